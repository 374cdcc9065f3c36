/*
 * Shows one hotel on an AMap map and lets the user open it in another installed map app. onCreate
 * keeps the saved state and reads the HotelBean from the intent before setting the content view.
 * initView binds the text, hands the saved state to the MapView and takes the AMap instance. Each
 * onResume clears the map and adds one marker, whose icon is drawn from an inflated layout and
 * whose info window comes from getInfoWindow. Tapping the location icon opens a bottom dialog of
 * the names from ThirdMapPackageBean, and picking one launches that app with the hotel's
 * coordinates.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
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
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;
import com.sylarel.enplus.ui.trip.hotel.bean.ThirdMapPackageBean;

import java.util.List;

/**
 * 酒店地图
 */
public class HotelMapActivity extends BaseActivity implements  AMap.InfoWindowAdapter{
	@BindView(R.id.search_hotel_map_view)
    MapView mMapView;
    @BindView(R.id.hotel_map_name)
	TextView hotelName;
    @BindView(R.id.hotel_map_address_detail)
	TextView hotelAddress;
    @BindView(R.id.hotel_map_location)
	ImageView locatIcon;
	
	
    private AMap aMap;
    private LayoutInflater inflater;
    private HotelBean hotel;
    private View overlayView = null;
    private View infoWindowView = null;
    private Bundle savedState;

    private Dialog thirdMapDialog;
    private List<String> thirdMapNames;
    private ThirdMapPackageBean thirdMapPackage;

    /**
     * Key shared by start and loadHotelFromIntent; both must use the same string or the hotel is
     * not found.
     */
    private static final String EXTRA_HOTEL_KEY = "extra_hotel_been";
    
    /**
     * Entry point for callers; the hotel travels as a Parcelable extra under EXTRA_HOTEL_KEY.
     */
    public static void start(Context context, HotelBean hotel) {
    	Intent intent = new Intent(context, HotelMapActivity.class);
        intent.putExtra(EXTRA_HOTEL_KEY, hotel);
        context.startActivity(intent);
    }

    private void loadHotelFromIntent() {
        Intent intent = getIntent();
        // Precondition: the activity must be started through start, because with no extra the
        // hotel is null and initView's getName call fails.
        hotel = intent.getParcelableExtra(EXTRA_HOTEL_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so initView can pass it to mMapView.onCreate.
        savedState = savedInstanceState;
        loadHotelFromIntent();
        setContentViewId(R.layout.activity_hotel_map);
    }

    @Override
    public void initView() {
    	hotelName.setText(hotel.getName());
		hotelAddress.setText(hotel.getAddress());
		titlebar.setTitleText("酒店地址");
		// MapView needs onCreate with the saved bundle before its map is used; onResume, onPause
		// and onDestroy below pass on the rest of the lifecycle.
		mMapView.onCreate(savedState);
		inflater = getLayoutInflater();
		// The guard makes the zoom and UI settings apply only when aMap is first obtained.
		if (aMap == null) {
			aMap = mMapView.getMap();
			// Zoom level 15 stays in force, because showHotelMarker only moves the camera's
			// center.
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			aMap.getUiSettings().setZoomControlsEnabled(false);
		}
        thirdMapPackage = ThirdMapPackageBean.getInstance();
		// A null or empty list means no map app is available; onClick, the item listener and the
		// adapter all check for this.
		thirdMapNames = thirdMapPackage.getThirdMapName(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    //显示图标
	private void showHotelMarker(HotelBean hotel) {
		LatLng latLng = new LatLng(hotel.getBaiduLat(), hotel.getBaiduLon());

		// The camera moves before clear, so the new center holds even though all markers are
		// removed.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		// Clearing first stops repeated onResume calls from stacking markers.
		aMap.clear();
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		// The window's text comes from getInfoWindow, not from this empty title and snippet.
		markerOption.title("").snippet("");
		// Uses the field rather than the parameter; the only caller passes the field, so both are
		// the same.
		markerOption.icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(this.hotel)));
		// The adapter must be set before showInfoWindow below, so the custom view is the one
		// shown.
		aMap.setInfoWindowAdapter(this);
		aMap.addMarker(markerOption).showInfoWindow();
	}
    
    //自定义一个图标view
	private Bitmap createMarkerIcon(HotelBean hotel){
		// Inflated once and reused; getInfoWindow() keeps its own view.
		if(overlayView == null){
			overlayView = inflater.inflate(R.layout.item_search_hotel_location, null);
		}
		TextView hotelName = (TextView)overlayView.findViewById(R.id.hotel_overlay_name_tv);
		hotelName.setText(hotel.getName()); //酒店名称
		// Marker icons take bitmaps, so the view is drawn into one, and its name text must be set
		// before this call.
		return KeyboardUtil.createBitmapFromView(overlayView, 38);
	}
	//显示地图选择Dialog
    private void showThirdMapDialog() {
        // A new dialog is built on each call and replaces the field, so onDestroy only sees the
        // latest one.
        thirdMapDialog = new Dialog(this, R.style.BaseDialog);
        View thirdDialogView = getLayoutInflater().inflate(R.layout.dialog_hotel_third_map, null);
        final TextView cancelTextView = (TextView) thirdDialogView.findViewById(R.id.hotel_third_map_cancel_txt);
        ListView thirdMapListView = (ListView) thirdDialogView.findViewById(R.id.hotel_third_map_listview);
        HotelMapAdapter adapter = new HotelMapAdapter();
        thirdMapListView.setAdapter(adapter);

        // The skin is applied to the whole dialog view tree before it is shown.
        SkinHelper.applySkinToViews(thirdDialogView);
        
        Window dialogWindow = thirdMapDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        thirdMapDialog.getWindow().setAttributes(lp);
        // The dialog sits at the bottom, full screen width, with height wrapping its rows.
        thirdMapDialog.setContentView(thirdDialogView, new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        thirdMapDialog.setCanceledOnTouchOutside(true);
        thirdMapDialog.show();

        thirdMapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes thirdMapNames directly, because adapter row i shows
                // thirdMapNames.get(i).
                if(thirdMapNames!=null&&thirdMapNames.size()>0) {
                    String mapName = thirdMapNames.get(position);
                    // Joined as "lat,lon", for example 31.2 and 121.5 give "31.2,121.5"; only one
                    // branch uses this form, while the first passes the two values as separate
                    // strings.
                    String latLngStr = hotel.getBaiduLat()+","+hotel.getBaiduLon();
                    if     ("高德地图".equals(mapName)) {
                        thirdMapPackage.startUriGaoDeMap(HotelMapActivity.this, "", hotel.getBaiduLat()+"", hotel.getBaiduLon()+"", hotel.getAddress());
                    } else if("百度地图".equals(mapName)) {
                        thirdMapPackage.startUriBaiduMap(HotelMapActivity.this, "", latLngStr, hotel.getAddress());
                    } else if("腾讯地图".equals(mapName)) {
                        // The coordinates are converted with map_bd2hx before this app is
                        // launched.
                        String hx = ThirdMapPackageBean.map_bd2hx(hotel.getBaiduLat(), hotel.getBaiduLon());
                        thirdMapPackage.startTencentUriMap(HotelMapActivity.this, "", "", hotel.getName(), hx, hotel.getAddress());
                    } else if("搜狗地图".equals(mapName)) {
                        // The last two branches pass no hotel data, and a name matching no branch
                        // does nothing.
                        thirdMapPackage.startSogouMap(HotelMapActivity.this);
                    } else if("谷歌地图".equals(mapName)) {
                        thirdMapPackage.startGoogleMap(HotelMapActivity.this);
                    }
                }
            }
        });

        faceBtnOnclickListener(cancelTextView);
	}

    //地图展示
    @OnClick(R.id.hotel_map_location)
    public void onClick(View view) {
        // The dialog opens only when at least one map name exists; otherwise a toast is shown.
        if(thirdMapNames!=null&&thirdMapNames.size()>0) {
            showThirdMapDialog();
        } else {
            showToast("请先安装地图软件");
        }
    }

    //取消按钮事件
	private void faceBtnOnclickListener(TextView cancelTextView) {
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdMapDialog.dismiss();
			}
		});
	}

	//自定义信息窗口
	@Override
	public View getInfoWindow(Marker marker) {
		if(infoWindowView == null){
			// A separate view from overlayView, so drawing the icon and showing the window never
			// share text.
			infoWindowView = inflater.inflate(R.layout.item_search_hotel_overlay, null);
		}
		// With no hotel, the window keeps whatever text the view last held.
		if(null!=hotel){
			TextView hotelName = (TextView)infoWindowView.findViewById(R.id.hotel_overlay_name_tv);
			TextView hotelPrice = (TextView)infoWindowView.findViewById(R.id.hotel_overlay_price_tv);
			hotelName.setText(hotel.getName());
			// The price row is hidden, so only the name shows.
			hotelPrice.setVisibility(View.GONE);
		}
		// Returning a view here supplies the whole window; getInfoContents below returns null.
		return infoWindowView;
	}

	//地图列表Adapter
	class HotelMapAdapter extends BaseAdapter {
		public HotelMapAdapter() {
		}

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, so the dialog then shows no rows.
			return thirdMapNames != null && thirdMapNames.size() > 0 ? thirdMapNames.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are reused through the ViewHolder stored in the view's tag, so findViewById
			// runs once per row view.
			if(view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.dialog_hotel_third_map_item, null);
				holder.nameView = (TextView) view.findViewById(R.id.dialog_hotel_third_map_item_txt);
				view.setTag(holder);
			} else{
				holder = (ViewHolder) view.getTag();
			}
			holder.nameView.setText(thirdMapNames.get(i));
			return view;
		}

		class ViewHolder {
			private TextView nameView;
		}
	}




	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();//生命周期管理方法
		// The marker is redrawn on every resume, which relies on initView having set aMap.
		showHotelMarker(hotel);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	protected void onDestroy() {
		// An open dialog is dismissed before the activity goes away, so its window is not left
		// attached.
		if (thirdMapDialog != null && thirdMapDialog.isShowing()) {
			thirdMapDialog.dismiss();
		}
		super.onDestroy();
		mMapView.onDestroy();
	}
}
