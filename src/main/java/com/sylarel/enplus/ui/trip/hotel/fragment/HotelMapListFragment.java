/*
 * Shows hotel search results as priced markers on an AMap map, with the stay dates and the
 * landmark name above it. onCreate reads the two dates from the arguments set by newInstance.
 * onCreateView binds the views and starts the MapView with the state kept from onCreate; initView
 * must come after it, since it takes the map from the bound view, sets zoom 12 and fills the date
 * labels. The HotelListView callbacks add batches to allHotels and pass them to refreshMarkers,
 * which centres the camera and adds one marker per hotel, each holding its HotelBean. Header taps
 * and marker info-window requests go to the presenter given through setPresenter.
 */
package com.sylarel.enplus.ui.trip.hotel.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;
import com.sylarel.enplus.ui.trip.hotel.listener.HotelItemListener;
import com.sylarel.enplus.ui.trip.hotel.callback.HotelListView;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 酒店列表地图模式
 */
public class HotelMapListFragment extends BaseFragment implements HotelListView,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {

    @BindView(R.id.hotel_list_back_iv)
    ImageView hotelListBackIv;
    @BindView(R.id.hotel_list_landmark_tv)
    TextView landmarkTv;
    @BindView(R.id.hotel_list_switch_iv)
    ImageView hotelListSwitchIv;
    @BindView(R.id.hotel_list_title_layout)
    LinearLayout hotelListTitleLayout;
    @BindView(R.id.hotel_list_map_view)
    MapView mMapView;
    @BindView(R.id.hotel_list_check_in_tv)
    TextView hotelListCheckInTv;
    @BindView(R.id.hotel_list_leave_date_tv)
    TextView hotelListLeaveDateTv;

    /**
     * Taken from mMapView in initView and null before that, so the hotel callbacks below depend on
     * initView having run.
     */
    private AMap aMap;
    //入住时间
    private Date arrivalDate;
    //离店时间
    private Date departureDate;
    /**
     * Kept from onCreate because mMapView.onCreate can only run once the view is bound in
     * onCreateView.
     */
    private Bundle savedState;
    /**
     * Activity inflater set in initView and used by createOverlayBitmap to build the marker view.
     */
    private LayoutInflater layoutInflater;
    /**
     * One overlay view, inflated on first use and reused for every marker: each call rewrites its
     * texts and then snapshots it into a bitmap, so marker bitmaps are made one at a time.
     */
    private View overlayView = null;
    /**
     * The last non-empty batch given to appendHotels; appendMoreHotels and replaceHotels leave it
     * unchanged.
     */
    private List<HotelBean> hotelList;
    /**
     * Every hotel with a marker on the map: the append callbacks add to it and replaceHotels
     * clears and refills it.
     */
    private List<HotelBean> allHotels = new LinkedList<>();

    /**
     * Gets landmark, tab-switch and room-list requests; every use checks it for null, so without
     * one those taps do nothing.
     */
    private HotelItemListener presenter;

    @Override
    public void onPause() {
        super.onPause();
        // The MapView has to be given each lifecycle event of its host; onResume and onDestroy
        // below forward theirs the same way.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    public void setPresenter(HotelItemListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Puts both dates and the route id into the argument bundle; onCreate reads back only the two
     * dates.
     */
    public static HotelMapListFragment newInstance(Date arrivalDate, Date departureDate, String routeId) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_arrival_date", arrivalDate);
        arguments.putSerializable("extra_departure_date", departureDate);
        arguments.putSerializable("extra_route_id", routeId);

        HotelMapListFragment fragment = new HotelMapListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;

        Bundle argument = getArguments();
        // Expects the bundle from newInstance; a fragment made without arguments fails here
        // because getArguments returns null.
        arrivalDate = (Date) argument.getSerializable("extra_arrival_date");
        departureDate = (Date) argument.getSerializable("extra_departure_date");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_list_map, null);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, which is what assigns mMapView.
        mMapView.onCreate(savedState);
        return view;
    }

    @Override
    public void initView() {
        aMap = mMapView.getMap();
        // Zoom is set only here; refreshMarkers later moves just the centre with changeLatLng, so
        // the zoom level stays at 12.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        layoutInflater = getActivity().getLayoutInflater();

        //设置入住离店时间
        hotelListCheckInTv.setText("住" + DateUtils.formatDate(arrivalDate, "MM-dd"));
        // Both labels use the "MM-dd" pattern, with 住 before the check-in day and 离 before the
        // check-out day.
        hotelListLeaveDateTv.setText("离" + DateUtils.formatDate(departureDate, "MM-dd"));

        SkinHelper.applySkinToViews(hotelListBackIv, hotelListSwitchIv, landmarkTv, hotelListTitleLayout, hotelListSwitchIv);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({R.id.hotel_list_back_iv, R.id.hotel_list_landmark_tv, R.id.hotel_list_switch_iv})
    public void onClick(View view) {
        // Back closes the host activity; the landmark label and the switch icon go to the
        // presenter, the latter passing tab value 1002.
        switch (view.getId()) {
            case R.id.hotel_list_back_iv:
                getActivity().finish();
                break;
            case R.id.hotel_list_landmark_tv:
                if (presenter != null) {
                    presenter.openLandmarkSelect();
                }
                break;
            case R.id.hotel_list_switch_iv:
                if (presenter != null) {
                    presenter.switchTab(1002);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void appendHotels(List<HotelBean> hotels, String landmark) {
        // The landmark label is updated even when the batch is empty.
        setLandmarkName(landmark);

        // A null or empty batch leaves the map and both lists as they are.
        if (hotels == null || hotels.isEmpty()) {
            return;
        }

        hotelList = hotels;
        // Adds to what is already kept and draws markers for the new batch only.
        allHotels.addAll(hotelList);
        // The camera moves to the middle hotel of this batch, not of allHotels.
        refreshMarkers(hotelList);
    }

    @Override
    public void replaceHotels(List<HotelBean> hotels, String landmark) {
        setLandmarkName(landmark);

        // aMap.clear removes every marker before the whole list is drawn again; with a null or
        // empty list the map stays empty, because refreshMarkers returns at once.
        allHotels.clear();
        if (hotels != null && !hotels.isEmpty()) {
            allHotels.addAll(hotels);
        }
        aMap.clear();
        refreshMarkers(allHotels);
    }

    @Override
    public void appendMoreHotels(List<HotelBean> hotels, String landmark) {
        // Same as appendHotels except that hotelList is not updated.
        setLandmarkName(landmark);

        if (hotels == null || hotels.isEmpty()) {
            return;
        }

        allHotels.addAll(hotels);
        refreshMarkers(hotels);
    }

    private void setLandmarkName(String landmark) {
        landmarkTv.setText(landmark);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    private void refreshMarkers(List<HotelBean> hotelList) {
        if (hotelList == null || hotelList.isEmpty()) {
            return;
        }

        // The camera centres on the middle element: with 5 hotels index 5/2 = 2 (the third), with
        // 4 index 2 as well. Any exception here is only printed, and the markers are still added.
        try {
            HotelBean hotel = hotelList.get(hotelList.size() / 2);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(hotel.getBaiduLat(), hotel.getBaiduLon())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (HotelBean hotel : hotelList) {
            LatLng latLng = new LatLng(hotel.getBaiduLat(), hotel.getBaiduLon());
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.title("").snippet("");
            // Each hotel gets its own bitmap icon, made from the shared overlay view holding its
            // name and price.
            options.icon(BitmapDescriptorFactory.fromBitmap(createOverlayBitmap(hotel)));

            // The HotelBean is attached to the marker so getInfoWindow can read it back when the
            // marker is used.
            aMap.addMarker(options).setObject(hotel);
        }
        // Registered again on each call; it is the same fragment every time, so repeating it
        // changes nothing.
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    private Bitmap createOverlayBitmap(HotelBean hotel) {
        if (overlayView == null) {
            overlayView = layoutInflater.inflate(R.layout.item_search_hotel_overlay, null);
        }
        TextView overlayNameTv = (TextView) overlayView.findViewById(R.id.hotel_overlay_name_tv);
        TextView overlayPriceTv = (TextView) overlayView.findViewById(R.id.hotel_overlay_price_tv);

        overlayNameTv.setText(hotel.getName());
        // The lowest price is turned into a string by concatenation, formatted by DecimalUtils and
        // followed by 起.
        overlayPriceTv.setText(DecimalUtils.formatIntegerString("" + hotel.getLowerPrice()) + "起");

        // The bitmap is taken at once, before the next hotel overwrites the shared view's texts.
        return KeyboardUtil.createBitmap(overlayView);
    }

    /**
     * Used as the marker tap hook: when AMap asks for a marker's info window, the attached
     * HotelBean goes to the presenter's room list. Returning null here and from getInfoContents
     * supplies no custom view.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        if (presenter != null) {
            presenter.openRoomList((HotelBean) marker.getObject());
        }

        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

}
