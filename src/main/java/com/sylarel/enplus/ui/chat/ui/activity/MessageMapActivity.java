/*
 * Shows one location on an AMap map. start passes longitude, latitude and address as extras, and
 * onCreate reads them back, with 0.0 as the default for missing coordinates. initView hands the
 * saved state to the MapView and sets zoom 15 the first time the map is obtained. Each onResume
 * re-centres the camera and adds a marker whose custom info window shows the address. The
 * MapView's resume, pause and destroy calls follow the activity's own.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

/**
 *
 * 消息地图
 */
public class MessageMapActivity extends BaseActivity implements AMap.InfoWindowAdapter{

    public static void start(Context context, double lon, double lat, String address){
        Intent intent = new Intent(context, MessageMapActivity.class);
        intent.putExtra("extra_lon", lon);
        intent.putExtra("extra_lat", lat);
        intent.putExtra("extra_address", address);
        context.startActivity(intent);
    }
    private Bundle bundle;
    private double mLon, mLat;
    private String mAddress;

    @BindView(R.id.location_message_map_view)
    MapView mMapView;
    private AMap aMap;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because mMapView.onCreate needs it later, in initView, once the view is bound.
        this.bundle = savedInstanceState;
        parseIntent();
        setContentViewId(R.layout.activity_message_map);
    }

    private void parseIntent(){
        Intent intent = getIntent();
        mLon = intent.getDoubleExtra("extra_lon",0.0);
        mLat = intent.getDoubleExtra("extra_lat",0.0);
        mAddress = intent.getStringExtra("extra_address");
        
    }

    @Override
    public void initView() {
        titlebar.hideActionBar();
        mMapView.onCreate(bundle);
        inflater = getLayoutInflater();
        // The null check keeps the zoom-to-15 to the first time the map is fetched.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
    }

    private void initMap(){
        // LatLng takes latitude first, the reverse of start's (lon, lat) parameter order.
        LatLng latLng = new LatLng(mLat,mLon);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("").snippet("");
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(),R.mipmap.icon_gcoding)));
        Marker marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
        aMap.setInfoWindowAdapter(this);
    }

    private View  infoWindow = null;
    @Override
    public View getInfoWindow(Marker marker) {
        // The inflated view is reused, but its text is reset on every call.
        if (infoWindow == null) {
            infoWindow = inflater.inflate(
                    R.layout.item_search_hotel_overlay, null);
        }
        TextView name = (TextView) infoWindow
                .findViewById(R.id.hotel_overlay_name_tv);
        TextView price = (TextView) infoWindow
                .findViewById(R.id.hotel_overlay_price_tv);

        name.setText(mAddress);
        // The layout's second text view is hidden, leaving only the address.
        price.setVisibility(View.GONE);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here is fine, since getInfoWindow already supplies the whole window.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Runs on every resume, after the map view itself has resumed.
        initMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
