/*
 * Shows a paged list of hotels for one city, optionally narrowed by a landmark, in two pages of a
 * view pager: a list fragment and a map fragment built with the same stay dates and route id. The
 * search inputs arrive through the intent. Area, price and sort choices come from three dialogs
 * that are built on first use. Every change ends in loadHotels, which picks coordinates, a
 * landmark name and a location flag; requestHotels then sends them with the current filters and
 * page number. showHotels merges each response into the shared hotels list and pushes it to the
 * fragments, which call back here to load more, refresh, switch page, or open the calendar,
 * landmark picker or room list.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.adapter.MainFragmentPagerAdapter;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelData;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelFilterBean;
import com.sylarel.enplus.ui.trip.hotel.bean.LandmarkBean;
import com.sylarel.enplus.ui.trip.hotel.bean.TripPositionBean;
import com.sylarel.enplus.ui.trip.hotel.fragment.HotelListFragment;
import com.sylarel.enplus.ui.trip.hotel.fragment.HotelMapListFragment;
import com.sylarel.enplus.ui.trip.hotel.listener.HotelItemListener;
import com.sylarel.enplus.ui.trip.hotel.listener.HotelListListener;
import com.sylarel.enplus.ui.trip.hotel.widget.AreaFilterDialog;
import com.sylarel.enplus.ui.trip.hotel.widget.PriceFilterDialog;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Listens for both fragments and both filter dialogs, so every user action that changes the search
 * comes back into this one object and the fields it shares.
 */
public class HotelListActivity extends BaseActivity implements HotelItemListener, HotelListListener, AreaFilterDialog.OnFilterConfirmListener, PriceFilterDialog.FilterConfirmListener{

    /**
     * Intent extra keys shared by start and parseIntent; each value that start writes is read back
     * under the same name.
     */
    public static final String extraRouteId = "extra_route_id";
    public static final String extraCity = "extra_city";
    public static final String extraIsLocationCity = "extra_is_location_city";
    public static final String extraLandmark = "extra_landmark";
    public static final String extraArrivalDate = "extra_arrival_date";
    public static final String extraDepartureDate = "extra_departure_date";
    /**
     * The beans are read back with getParcelableExtra and the dates with getSerializableExtra, so
     * callers must pass Parcelable beans. The city must not be null, because every search reads
     * its codes. The landmark may be null, which makes a search over the whole city.
     */
    public static void start(Context context, CityBean city, boolean isLocationCity, LandmarkBean landmark, Date goDate, Date backDate, String routeId){
        Intent intent = new Intent(context, HotelListActivity.class);
        intent.putExtra(extraCity, city);
        intent.putExtra(extraIsLocationCity, isLocationCity);
        intent.putExtra(extraLandmark, landmark);
        intent.putExtra(extraArrivalDate, goDate);
        intent.putExtra(extraDepartureDate, backDate);
        intent.putExtra(extraRouteId, routeId);
        context.startActivity(intent);
    }

    @BindView(R.id.hotel_list_vp)ScrollViewPager hotelListVp;
    @BindView(R.id.hotel_list_filter_area_tv)TextView areaFilterTv;
    @BindView(R.id.hotel_list_filter_area_iv)ImageView areaFilterIv;
    @BindView(R.id.hotel_list_filter_price_tv)TextView priceFilterTv;
    @BindView(R.id.hotel_list_filter_price_iv)ImageView priceFilterIv;
    @BindView(R.id.hotel_list_filter_sort_tv)TextView sortFilterTv;
    @BindView(R.id.hotel_list_filter_sort_iv)ImageView sortFilterIv;
    @BindView(R.id.hotel_list_filter_area_layout)LinearLayout areaFilterLayout;
    @BindView(R.id.hotel_list_filter_price_layout)LinearLayout priceFilterLayout;
    @BindView(R.id.hotel_list_filter_sort_layout)LinearLayout sortFilterLayout;
    @BindView(R.id.flight_list_bottom_layout)LinearLayout bottomLayout;
    @BindView(R.id.flight_list_botton_line)View bottonLine;
    /**
     * Both fragments are built in initView and are used directly by showHotels and the request
     * callbacks.
     */
    private HotelListFragment listFragment;
    private HotelMapListFragment mapFragment;
    /**
     * Search inputs taken from the intent; arrivalDate, departureDate and landmark are later
     * replaced by the results of the calendar and the landmark picker.
     */
    private CityBean city;
    private boolean isLocationCity;
    private LandmarkBean landmark;
    private Date arrivalDate;
    private Date departureDate;
    private String routeId;
    /**
     * Request codes that onActivityResult uses to tell calendar results from landmark results.
     */
    private final int calendarRequestCode = 1001;
    private final int landmarkRequestCode = 1002;
    /**
     * Paging starts at page 1 with 10 hotels per request; the two lists are created here because
     * their fields are declared further down without initializers.
     */
    public HotelListActivity() {
        pageSize = 10;
        pageNum = 1;
        fragments = new ArrayList<>();
        hotels = new LinkedList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and initData read the route, city, landmark and dates, so the extras must be
        // copied into fields before either of them runs.
        parseIntent();
        setContentViewId(R.layout.activity_hotel_list);
    }

    /**
     * A missing boolean extra reads as false, which selects the branch of loadHotels that never
     * asks for a location fix.
     */
    private void parseIntent(){
        Intent intent = getIntent();
        routeId = intent.getStringExtra(extraRouteId);
        city = intent.getParcelableExtra(extraCity);
        isLocationCity = intent.getBooleanExtra(extraIsLocationCity, false);
        landmark = intent.getParcelableExtra(extraLandmark);
        arrivalDate = (Date) intent.getSerializableExtra(extraArrivalDate);
        departureDate = (Date) intent.getSerializableExtra(extraDepartureDate);
    }

    @Override
    public void initView() {
        titlebar.hide();
        // The list and map fragments get the same dates and route id; the list reports item and
        // paging events, while the map gets this activity as its presenter.
        listFragment = HotelListFragment.newInstance(arrivalDate, departureDate, routeId);
        listFragment.setHotelItemListener(this);
        listFragment.setHotelListListener(this);
        mapFragment = HotelMapListFragment.newInstance(arrivalDate, departureDate, routeId);
        mapFragment.setPresenter(this);
        // Order matters: index 0 is the list and index 1 is the map, and switchTab relies on this.
        fragments.add(listFragment);
        fragments.add(mapFragment);
        hotelListVp.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        hotelListVp.setNoScroll(true);
        hotelListVp.setCurrentItem(0);
        SkinHelper.applySkinToViews(areaFilterLayout, priceFilterLayout, sortFilterLayout, bottomLayout, bottonLine);
    }

    @Override
    public void initData() {
        super.initData();
        // First load: INIT shows the blocking load dialog and keeps pageNum at 1.
        loadHotels(LoadType.INIT);
    }

    /**
     * Chooses one of six query shapes from isLocationCity and the landmark, then hands off to
     * requestHotels. A location fix arrives asynchronously, so in those branches the request goes
     * out from the callback, after this method has returned. The flag is "000" only where a
     * landmark's own coordinates are sent, and "001" in every other branch.
     */
    private void loadHotels(final LoadType loadType){
        if(loadType == LoadType.INIT){
            loadDialog.show();
        }
        // Refresh restarts at page 1, while LOAD_MORE keeps the pageNum left by the last non-empty
        // response. Example: INIT fetches page 1 and leaves pageNum at 2, LOAD_MORE fetches 2 and
        // leaves 3, and REFRESH fetches page 1 again.
        if(loadType == LoadType.REFRESH){
            pageNum = 1;
        }
        if(isLocationCity){
            if(landmark == null){
                //地图指定城市不设地标，定位当前点
                new LocationTools(this).requestLocation(new LocationTools.LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        // Sends the device position with the city code and no landmark name.
                        requestHotels(loadType, String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()), HotelListActivity.this.city.getEnCityCode(), null, DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"), "001");
                    }

                    @Override
                    public void onLocationFailed() {
                        // Without a fix the same query goes out with null coordinates, so it is
                        // bounded only by the city.
                        requestHotels(loadType, null, null, HotelListActivity.this.city.getEnCityCode(), null, DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"), "001");
                    }
                });
            }else if(!landmark.isLocationLandmark()){
                //定位当前点，地标名模糊查找
                new LocationTools(this).requestLocation(new LocationTools.LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        // Sends the device position together with the landmark name.
                        requestHotels(loadType, String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()), HotelListActivity.this.city.getEnCityCode(), HotelListActivity.this.landmark.getName(), DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"), "001");
                    }

                    // A failed fix sends no coordinates, so the query falls back to the city and
                    // the landmark name.
                    @Override
                    public void onLocationFailed() {
                        requestHotels(loadType, null, null, HotelListActivity.this.city.getEnCityCode(), HotelListActivity.this.landmark.getName(), DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"), "001");
                    }
                });
            }else{
                //定位地标，地标经纬度
                requestHotels(loadType, landmark.getLat(), landmark.getLon(), city.getEnCityCode(), null, DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"), "000");
            }
        }else{
            // With isLocationCity false no fix is requested, so coordinates are sent only when the
            // landmark supplies them.
            if(landmark == null){
                //入参只城市，定位所有酒店
                requestHotels(loadType, null, null, city.getEnCityCode(), null, DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"), "001");
            }else if(!landmark.isLocationLandmark()){
                //地标名模糊查
                requestHotels(loadType, null, null, city.getEnCityCode(), landmark.getName(), DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"), "001");
            }else{
                //定位地标，经纬度查找
                requestHotels(loadType, landmark.getLat(), landmark.getLon(), city.getEnCityCode(), null, DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"), "000");
            }
        }
    }

    /**
     * Sends one page request with the current filters; priceRange, areaName, starLevel, sortField
     * and sortOrder stay null until a dialog sets them. The dates arrive already formatted as
     * yyyy-MM-dd. On success the content is shown and the data goes to showHotels. On either kind
     * of failure only the list fragment is told, and hotels and pageNum stay untouched, so the
     * next attempt asks for the same page.
     */
    private void requestHotels(final LoadType loadType, String latitude, String longitude, final String eCityCode, final String landmarkName, String arrivalDate, String departureDate, final String locationFlag){
        ApiClient.getModuleApi().getHotelList(eCityCode, landmarkName, priceRange, areaName, starLevel, arrivalDate, departureDate, latitude, longitude, pageSize, pageNum, sortField, sortOrder, locationFlag)
                .compose(new ResultTransformer<HotelData>())
                .subscribe(getSubscriber(new ResultCallback<HotelData>() {
                    @Override
                    public void onSuccess(HotelData hotelData) {
                        listFragment.showContent();
                        showHotels(loadType, hotelData);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        listFragment.stopLoading();
                        // A failed result is shown with the fixed code 1005 instead of the
                        // server's code, whereas onError passes its own code through.
                        listFragment.showError(1005);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        listFragment.stopLoading();
                        listFragment.showError(code);
                    }
                }, 0));
    }

    private List<BaseFragment> fragments;
    /**
     * The running set of hotels across all loaded pages; this same list instance is passed to the
     * fragments on every update.
     */
    private List<HotelBean> hotels;
    /**
     * Applies one response to hotels according to the load type, and moves pageNum forward only
     * when a non-empty page arrives.
     */
    private void showHotels(LoadType loadType, HotelData hotelData){
        // A null or empty response clears everything on INIT or REFRESH. An empty later page
        // only ends paging.
        if(hotelData == null || hotelData.getList() == null || hotelData.getList().isEmpty()){
            if(loadType == LoadType.LOAD_MORE){
                listFragment.setNoMoreData();
                return;
            }
            hotels.clear();
            // Each update passes the landmark's name to both fragments, or an empty string when
            // there is no landmark.
            listFragment.replaceHotels(hotels, landmark == null ? "" : landmark.getName());
            mapFragment.replaceHotels(hotels, landmark == null ? "" : landmark.getName());
        }else{
            // INIT appends to the list, which is still empty at that point. The map fragment is
            // updated on INIT and REFRESH, but not on LOAD_MORE.
            if(loadType == LoadType.INIT){
                hotels.addAll(hotelData.getList());
                listFragment.setHotels(hotels, landmark == null ? "" : landmark.getName());
                mapFragment.appendHotels(hotels, landmark == null ? "" : landmark.getName());
            }else if(loadType == LoadType.REFRESH){
                hotels.clear();
                hotels.addAll(hotelData.getList());
                listFragment.replaceHotels(hotels, landmark == null ? "" : landmark.getName());
                mapFragment.replaceHotels(hotels, landmark == null ? "" : landmark.getName());
            }else if(loadType == LoadType.LOAD_MORE){
                hotels.addAll(hotelData.getList());
                // The list fragment receives only the new page, whereas hotels keeps the running
                // total.
                listFragment.addHotels(hotelData.getList(), landmark == null ? "" : landmark.getName());
            }
            // hasNext decides whether the list stops offering further pages or only ends its
            // loading indicator.
            if(!hotelData.isHasNext()){
                listFragment.setNoMoreData();
            }else{
                listFragment.stopLoading();
            }
            // Points at the next page to fetch; for example, after page 3 arrives, pageNum becomes
            // 4.
            pageNum ++;
        }
    }

    private SingleSelectDialog sortDialog;
    private AreaFilterDialog areaDialog;
    private PriceFilterDialog priceDialog;
    /**
     * Marks the tapped filter's text and arrow as selected and clears the other two. The layouts'
     * own selected state is set only when a dialog choice is confirmed.
     */
    @OnClick({R.id.hotel_list_filter_area_layout, R.id.hotel_list_filter_price_layout, R.id.hotel_list_filter_sort_layout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.hotel_list_filter_area_layout:
                showAreaDialog();
                areaFilterTv.setSelected(true);
                areaFilterIv.setSelected(true);
                priceFilterTv.setSelected(false);
                priceFilterIv.setSelected(false);
                sortFilterTv.setSelected(false);
                sortFilterIv.setSelected(false);
                break;
            case R.id.hotel_list_filter_price_layout:
                showPriceDialog();
                areaFilterTv.setSelected(false);
                areaFilterIv.setSelected(false);
                priceFilterTv.setSelected(true);
                priceFilterIv.setSelected(true);
                sortFilterTv.setSelected(false);
                sortFilterIv.setSelected(false);
                break;
            case R.id.hotel_list_filter_sort_layout:
                showSortDialog();
                areaFilterTv.setSelected(false);
                areaFilterIv.setSelected(false);
                priceFilterTv.setSelected(false);
                priceFilterIv.setSelected(false);
                sortFilterTv.setSelected(true);
                sortFilterIv.setSelected(true);
                break;
        }
    }

    @Override
    public void switchTab(int type) {
        // 1001 shows the map page at index 1 and 1002 shows the list page at index 0; any other
        // value does nothing.
        if(type == 1001){
            hotelListVp.setCurrentItem(1);
        }else if(type == 1002){
            hotelListVp.setCurrentItem(0);
        }
    }

    @Override
    public void openRoomList(HotelBean hotelBean) {
        hotelBean.setCity(city.getCityCode());
        hotelBean.setCityName(city.getEnCityName());
        hotelBean.setEnCityCode(city.getEnCityCode());
        RoomListActivity.start(this, hotelBean, arrivalDate, departureDate, routeId);
    }

    @Override
    public void openLandmarkSelect() {
        // Started with landmarkRequestCode so that the pick comes back through onActivityResult.
        LandmarkActivity.start(this, city.getEnCityName(), null, null, landmarkRequestCode);
    }

    @Override
    public void openCalendar() {
        // The chosen dates return to onActivityResult as goDate and backDate, both millisecond
        // longs.
        CalendarUI.startHotelCalendar(this, arrivalDate, departureDate, TripDateHelper.adjustedDefaultDate(arrivalDate), calendarRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the search unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == calendarRequestCode){
                long goDate = data.getLongExtra("goDate", 0);
                arrivalDate = new Date(goDate);
                long backDate = data.getLongExtra("backDate", 0);
                departureDate = new Date(backDate);
                // The list fragment gets the new dates before the refresh reloads page 1 with
                // them.
                listFragment.setDates(arrivalDate, departureDate);
                loadHotels(LoadType.REFRESH);
            }else if(requestCode == landmarkRequestCode){
                landmark = data.getParcelableExtra(LandmarkActivity.EXTRA_LANDMARK);
                // Only a non-null landmark triggers a reload.
                if(landmark != null){
                    loadHotels(LoadType.REFRESH);
                }
            }
        }
    }

    @Override
    public void loadMore() {
        loadHotels(LoadType.LOAD_MORE);
    }

    @Override
    public void refresh() {
        loadHotels(LoadType.REFRESH);
    }

    /**
     * INIT shows the load dialog, REFRESH resets to page 1 and replaces both lists, and LOAD_MORE
     * appends the next page.
     */
    public enum LoadType{
        INIT, LOAD_MORE, REFRESH
    }

    /**
     * Filter and paging state read by every requestHotels call; each change to a filter is
     * followed by a REFRESH.
     */
    private int pageSize;
    private String priceRange;
    private String starLevel;
    private String areaName;
    private String sortField;
    private String sortOrder;
    private int pageNum;
    /**
     * The dialog is built once. Position 0 sorts by distance ascending, 1 by lowerPrice ascending
     * and 2 by lowerPrice descending. Any other position keeps the previous sort but still
     * refreshes.
     */
    private void showSortDialog(){
        if(sortDialog == null){
            sortDialog = new SingleSelectDialog(this, "距离从近到远", "价格从低到高", "价格从高到低");
            sortDialog.setSelectListener(new SingleSelectListener() {
                @Override
                public void onDialogSelect(int position) {
                    switch (position){
                        case 0:
                            sortField = "distance";
                            sortOrder = "ASC";
                            break;
                        case 1:
                            sortField = "lowerPrice";
                            sortOrder = "ASC";
                            break;
                        case 2:
                            sortField = "lowerPrice";
                            sortOrder = "DESC";
                            break;
                    }
                    loadHotels(LoadType.REFRESH);
                    // After a sort pick, only the sort layout stays marked.
                    areaFilterLayout.setSelected(false);
                    priceFilterLayout.setSelected(false);
                    sortFilterLayout.setSelected(true);
                }
            });
        }
        sortDialog.show();
    }

    /**
     * Built on the first tap and reused afterwards; this activity receives the chosen price and
     * star strings through onFilterConfirm.
     */
    private void showPriceDialog(){
        if(priceDialog == null){
            List<HotelFilterBean> priceFilters = new ArrayList<>();
            priceFilters.add(new HotelFilterBean(true, "不限"));
            priceFilters.add(new HotelFilterBean("¥200以下", "200"));
            priceFilters.add(new HotelFilterBean("¥200-300", "200-300"));
            priceFilters.add(new HotelFilterBean("¥300-500", "300-500"));
            priceFilters.add(new HotelFilterBean("¥500以上", "500"));
            List<HotelFilterBean> starFilters = new ArrayList<>();
            starFilters.add(new HotelFilterBean(true, "不限"));
            starFilters.add(new HotelFilterBean("经济型", "1"));
            starFilters.add(new HotelFilterBean("二星", "2"));
            starFilters.add(new HotelFilterBean("三星", "3"));
            starFilters.add(new HotelFilterBean("四星", "4"));
            starFilters.add(new HotelFilterBean("五星", "5"));
            priceDialog = new PriceFilterDialog(this, priceFilters, starFilters, this);
        }
        priceDialog.show();
    }

    /**
     * The area choices come from the server for each city, so the first tap fetches them behind
     * the load dialog and builds the dialog in the callback. If the request fails, areaDialog
     * stays null and the next tap fetches again.
     */
    private void showAreaDialog(){
        if(areaDialog == null){
            loadDialog.show();
            ApiClient.getModuleApi().getTripPosition(city.getEnCityCode())
                    .compose(new ResultTransformer<TripPositionBean>())
                    .subscribe(getSubscriber(new ResultCallback<TripPositionBean>() {
                        @Override
                        public void onSuccess(TripPositionBean tripPositionBean) {
                            loadDialog.dismiss();
                            // Each list starts with its leading entry. The first list then gets
                            // one entry per district and the second one per business zone, with
                            // the name passed as both strings.
                            List<HotelFilterBean> businessZoneFilters = new ArrayList<>();
                            businessZoneFilters.add(new HotelFilterBean(true, "不限"));
                            for (TripPositionBean.DistrictBean districtBean : tripPositionBean.getDistrict()){
                                businessZoneFilters.add(new HotelFilterBean(districtBean.getDistrict(), districtBean.getDistrict()));
                            }
                            List<HotelFilterBean> railwayStationFilters = new ArrayList<>();
                            railwayStationFilters.add(new HotelFilterBean(true, "不限"));
                            for (TripPositionBean.BusinessZoneBean railwayStationBean : tripPositionBean.getBusinessZone()){
                                railwayStationFilters.add(new HotelFilterBean(railwayStationBean.getBusinessZone(), railwayStationBean.getBusinessZone()));
                            }
                            areaDialog = new AreaFilterDialog(HotelListActivity.this, businessZoneFilters, railwayStationFilters, HotelListActivity.this);
                            areaDialog.show();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                        }

                        @Override
                        public void onError(int code, Throwable e) {
                        }
                    }));
        }else{
            areaDialog.show();
        }
    }

    @Override
    public void onFilterConfirmed(String businessZone) {
        areaName = businessZone;
        loadHotels(LoadType.REFRESH);
        areaFilterLayout.setSelected(true);
        priceFilterLayout.setSelected(false);
        sortFilterLayout.setSelected(false);
    }

    @Override
    public void onFilterConfirm(String price, String star) {
        this.priceRange = price;
        this.starLevel = star;
        loadHotels(LoadType.REFRESH);
        areaFilterLayout.setSelected(false);
        priceFilterLayout.setSelected(true);
        sortFilterLayout.setSelected(false);
    }
}
