/*
 * Shows one hotel's rooms for a stay. The hotel, check-in and check-out dates and a route id come
 * from the launching intent, and initData then starts two independent requests: one for the hotel
 * detail (pictures, header and data for the detail page) and one for room rates over the date
 * range. Both callbacks end in onRequestFinished, which flips a shared flag so the loading dialog
 * closes only when the second one arrives. New dates picked in the calendar come back through
 * onActivityResult, which refreshes the date labels, passes the dates to the room adapter and
 * reloads only the rates. Header pictures page through PictureAdapter, which records each page
 * view in pictureViews so a tap can open it in the full-screen ImageWatcher, and that watcher is
 * asked first when back is pressed.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.customview.GestureViewPager;
import com.sylarel.enplus.ui.common.customview.bigimg.ImageWatcher;
import com.sylarel.enplus.ui.common.customview.bigimg.MessagePicturesLayout;
import com.sylarel.enplus.ui.trip.hotel.adapter.HotelRoomAdapter;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelDetailBean;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelRateBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * describe: 酒店房型
 */
public class RoomListActivity extends BaseActivity implements ImageWatcher.OnPictureLongPressListener, MessagePicturesLayout.Callback{

    /**
     * Intent key for the parcelable HotelBean; the other three extras use inline key strings that
     * must match exactly between start and readIntentData.
     */
    public static final String EXTRA_HOTEL_BEAN = "extra_hotel_bean";

    /**
     * Request code passed to the hotel calendar; onActivityResult applies returned dates only when
     * the result carries this code. The parameter of the same name there shadows this field, hence
     * the this. prefix.
     */
    private final int requestCode = 1001;

    // 使用intent传递过来的数据
    private HotelBean hotelBean;
    private Date arrivalDate;// 上一页传递过来的入住日期
    private Date departureDate;
    /**
     * Passed on to HotelRoomAdapter; nothing else on this screen reads it.
     */
    private String routeId;

    // 酒店房型数据
    private HotelRoomAdapter roomAdapter;
    /**
     * Backing list shared by reference with roomAdapter; it is cleared and refilled in place
     * rather than replaced, so the adapter keeps seeing the same list object.
     */
    private List<HotelRateBean> rateList = new ArrayList<>();

    /**
     * Toggle shared by the two requests started in initData: the first finished request sets it
     * true, and the second closes the dialog and resets it to false.
     */
    private boolean loading = false;

    /**
     * Assigned by RoomListActivity_ViewBinding from the layout; these stay null until that binding
     * has run.
     */
    @BindView(R.id.room_list_content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.room_list_no_picture_iv)
    ImageView noPictureIv;
    @BindView(R.id.room_list_hotel_picture_vp)
    GestureViewPager hotelPictureVp;
    @BindView(R.id.room_list_hotel_name_tv)
    TextView hotelNameTv;
    @BindView(R.id.room_list_hotel_type_tv)
    TextView hotelTypeTv;
    @BindView(R.id.room_list_picture_num_tv)
    TextView pictureNumTv;
    @BindView(R.id.room_list_hotel_address_tv)
    TextView hotelAddressTv;
    @BindView(R.id.room_list_arrival_date_tv)
    TextView arrivalDateTv;
    @BindView(R.id.room_list_arrival_week_tv)
    TextView arrivalWeekTv;
    @BindView(R.id.room_list_number_of_days_tv)
    TextView numberOfDaysTv;
    @BindView(R.id.room_list_departure_date_tv)
    TextView departureDateTv;
    @BindView(R.id.room_list_departure_week_tv)
    TextView departureWeekTv;
    @BindView(R.id.room_list_rv)
    RecyclerView roomListRv;
    @BindView(R.id.room_list_no_room_tv)
    TextView noRoomTv;

    @BindView(R.id.v_image_watcher)
    ImageWatcher vImageWatcher;

    // 定义返回的酒店详情数据
    private HotelDetailBean hotelDetail;

    /**
     * Launches this screen; the dates travel as Serializable Date extras, so a null date stays
     * null after readIntentData.
     */
    public static void start(Context context, HotelBean hotelBean, Date arrivalDate, Date departureDate, String routeId) {
        Intent intent = new Intent(context, RoomListActivity.class);
        intent.putExtra(EXTRA_HOTEL_BEAN, hotelBean);
        intent.putExtra("extra_arrival_date", arrivalDate);
        intent.putExtra("extra_departure_date", departureDate);
        intent.putExtra("extra_route_id", routeId);
        context.startActivity(intent);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        hotelBean = intent.getParcelableExtra(EXTRA_HOTEL_BEAN);
        arrivalDate = (Date) intent.getSerializableExtra("extra_arrival_date");
        departureDate = (Date) intent.getSerializableExtra("extra_departure_date");
        routeId = intent.getStringExtra("extra_route_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initView and initData both use hotelBean and the dates.
        readIntentData();
        setContentViewId(R.layout.activity_room_list);
    }

    @Override
    public void initView() {
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout draw under the status bar, which is then made transparent so the
            // header picture shows through; below API 21 the status bar keeps its default look.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //for API level 21 and over
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The layout has its own back control, room_list_back_layout, so the action bar is hidden.
        getSupportActionBar().hide();
        // The adapter gets the same rateList instance that loadRates fills, plus the hotel, dates
        // and route id it uses for the room rows.
        roomAdapter = new HotelRoomAdapter(this, rateList, hotelBean, arrivalDate, departureDate, routeId);
        roomListRv.setLayoutManager(new LinearLayoutManager(this));
        roomListRv.setAdapter(roomAdapter);

        setupImageWatcher();
    }

    private void setupImageWatcher() {
        // Looks the watcher up again by id, then sets a fallback picture for failed loads and this
        // activity as its long-press listener.
        vImageWatcher = findViewById(R.id.v_image_watcher);
        vImageWatcher.setErrorImageRes(R.mipmap.default_no_picture);

        vImageWatcher.setOnPictureLongPressListener(this);
        vImageWatcher.setData(this,false);
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests start together; only loadHotelDetail shows the dialog, and
        // onRequestFinished closes it after both callbacks have arrived.
        loadHotelDetail();
        loadRates();
    }

    /**
     * 请求酒店详情
     */
    private void loadHotelDetail() {
        loadDialog.show();
        // hotelBean comes from the intent, so it must be non-null here or this call throws.
        ApiClient.getModuleApi().getHotelDetail(hotelBean.getCode())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<HotelDetailBean>() {
                    @Override
                    public void onSuccess(HotelDetailBean hotelDetailBean) {
                        onDetailLoaded(hotelDetailBean);
                    }

                    // Clears any earlier error state, shows the content and hides the placeholder
                    // before binding; bindHotelDetail may show the placeholder again if the
                    // picture string cannot be split.
                    public void onDetailLoaded(HotelDetailBean hotelDetailBean) {
                        dataErrorView.hide();
                        contentLayout.setVisibility(View.VISIBLE);
                        noPictureIv.setVisibility(View.GONE);
                        bindHotelDetail(hotelDetailBean);
                        // Kept for the hotel detail click, which does nothing until this field is
                        // set.
                        hotelDetail = hotelDetailBean;
                        onRequestFinished();
                    }

                    @Override
                    public void onFailed(int i, String errMsg) {
                        // The content is hidden and the error view gets the code i, and the
                        // request still counts toward closing the loading dialog.
                        dataErrorView.setRetryWarn(i);
                        contentLayout.setVisibility(View.GONE);
                        onRequestFinished();
                    }

                    @Override
                    public void onError(int i, Throwable throwable) {
                        dataErrorView.setRetryWarn(i);
                        contentLayout.setVisibility(View.GONE);
                        onRequestFinished();
                    }
                }, 2, false));
    }

    /**
     * 显示酒店详细信息
     */
    private void bindHotelDetail(HotelDetailBean hotelDetailBean) {
        hotelNameTv.setText(hotelBean.getName());
        // Category codes 1 to 5 map to star-level labels; any other value, including 0, shows the
        // generic label.
        switch (hotelBean.getCategory()) {
            case 1:
                hotelTypeTv.setText("经济型");
                break;
            case 2:
                hotelTypeTv.setText("二星及其他");
                break;
            case 3:
                hotelTypeTv.setText("三星及舒适");
                break;
            case 4:
                hotelTypeTv.setText("四星及高档");
                break;
            case 5:
                hotelTypeTv.setText("五星及豪华");
                break;
            default:
                hotelTypeTv.setText("其他");
                break;
        }

        List<String> pictureUrls = new ArrayList<>();
        // Any exception while splitting, such as getHotelPics returning null, falls back to the
        // no-picture placeholder.
        try {
            // The pictures arrive as one comma-separated string; for example "a.jpg,b.jpg" gives
            // two URLs, two pager pages and the count text 2张.
            String[] urlArray = hotelDetailBean.getHotelPics().split(",");
            if (urlArray.length > 0) {
                for (String url : urlArray) {
                    pictureUrls.add(url);
                }
                hotelPictureVp.setAdapter(new PictureAdapter(pictureUrls).setImageClickListener(new ImageClickListener() {
                    @Override
                    public void onImageClick(ImageView imageView) {
                        // pictureViews holds each position's latest page, so the watcher finds the
                        // touched page at its position in the full URL list.
                        vImageWatcher.show(imageView,pictureViews,pictureUrls);
                    }
                }));
                pictureNumTv.setText(pictureUrls.size() + "张");
            } else {
                showNoPicture();
            }
        } catch (Exception e) {
            showNoPicture();
        }
        hotelAddressTv.setText(hotelBean.getAddress());
        // Each date shows as month and day, with a day label from TripDateHelper followed by a
        // check-in or check-out suffix.
        arrivalDateTv.setText(DateUtils.formatDate(arrivalDate, "MM月dd日"));
        arrivalWeekTv.setText(TripDateHelper.dayLabel(arrivalDate) + "入住");
        departureDateTv.setText(DateUtils.formatDate(departureDate, "MM月dd日"));
        departureWeekTv.setText(TripDateHelper.dayLabel(departureDate) + "离店");
        // The night count is written only when both dates are present; otherwise the label keeps
        // whatever text it already has.
        if (arrivalDate != null && departureDate != null) {
            int nightNum = TripDateHelper.dayCount(arrivalDate, departureDate);
            numberOfDaysTv.setText("共" + nightNum + "晚");
        }
    }

    /**
     * Swaps the pager and picture count out for the static placeholder image.
     */
    private void showNoPicture() {
        noPictureIv.setVisibility(View.VISIBLE);
        hotelPictureVp.setVisibility(View.GONE);
        pictureNumTv.setVisibility(View.GONE);
    }

    /**
     * 加载酒店的对应房型
     */
    private void loadRates() {
        // Dates are sent as yyyy-MM-dd; this runs from initData and again after a calendar pick,
        // each time reading the current arrivalDate and departureDate fields.
        ApiClient.getModuleApi()
                .getHotelRates(hotelBean.getCode(), DateUtils.formatDate(arrivalDate, "yyyy-MM-dd"), DateUtils.formatDate(departureDate, "yyyy-MM-dd"))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<HotelRateBean>>() {

                    @Override
                    public void onSuccess(List<HotelRateBean> list) {
                        onRatesLoaded(list);
                    }

                    public void onRatesLoaded(List<HotelRateBean> list) {
                        // Cleared first so a reload after a date change never mixes old and new
                        // rates; a null or empty result shows the no-room text instead of the
                        // list.
                        rateList.clear();
                        if (list == null || list.isEmpty()) {
                            noRoomTv.setVisibility(View.VISIBLE);
                            roomListRv.setVisibility(View.GONE);
                        } else {
                            noRoomTv.setVisibility(View.GONE);
                            roomListRv.setVisibility(View.VISIBLE);
                            rateList.addAll(list);
                        }
                        // Called in both branches so an emptied list is redrawn as well.
                        roomAdapter.notifyDataSetChanged();
                        onRequestFinished();
                    }

                    @Override
                    public void onFailed(int i, String errMsg) {
                        // A failed rate request leaves the previous list and its visibility
                        // unchanged and only counts toward closing the dialog.
                        onRequestFinished();
                    }

                    @Override
                    public void onError(int i, Throwable throwable) {
                        onRequestFinished();
                    }
                }, 0, false));
    }

    /**
     * 酒店信息和房型信息请求都结束后，关闭加载对话框
     */
    private void onRequestFinished() {
        // Example: the detail returns first, loading goes from false to true and the dialog stays
        // open; the rates return next, loading is true, so the dialog closes and the flag goes
        // back to false.
        if (loading) {
            closeLoadDialog();
            loading = false;
        } else {
            loading = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                // The calendar returns both dates as millisecond values under goDate and backDate;
                // a missing extra gives 0.
                long time = data.getLongExtra("goDate", 0);
                arrivalDate = new Date(time);
                time = data.getLongExtra("backDate", 0);
                departureDate = new Date(time);
                arrivalDateTv.setText(DateUtils.formatDate(arrivalDate, "MM月dd日"));
                arrivalWeekTv.setText(TripDateHelper.dayLabel(arrivalDate) + "入住");
                departureDateTv.setText(DateUtils.formatDate(departureDate, "MM月dd日"));
                departureWeekTv.setText(TripDateHelper.dayLabel(departureDate) + "离店");
                // The adapter gets the new dates before the rates reload.
                roomAdapter.updateDates(arrivalDate, departureDate);
                loadRates();
            }
        }
    }

    @OnClick({R.id.room_list_back_layout,R.id.room_list_hotel_detail_tv, R.id.room_list_hotel_address_tv, R.id.room_list_date_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.room_list_back_layout:
                finish();
                break;
            case R.id.room_list_hotel_detail_tv:// 酒店详情
                // Does nothing until the detail request has succeeded.
                if (hotelDetail != null)
                    HotelInfoActivity.start(this, hotelDetail.getRoomAmenities(), hotelDetail.getIntroEditor(), hotelDetail.getTelePhone());
                break;
            case R.id.room_list_hotel_address_tv:// 酒店位置
                HotelMapActivity.start(this, hotelBean);
                break;
            case R.id.room_list_date_layout:
                // Opens the calendar with the current dates and a default that TripDateHelper
                // derives from the arrival date; the chosen dates come back in onActivityResult
                // under requestCode.
                CalendarUI.startHotelCalendar(this, arrivalDate, departureDate, TripDateHelper.adjustedDefaultDate(arrivalDate), requestCode);
                break;
        }
    }

    /**
     * Pager over the hotel picture URLs that builds a new ImageView for each page and records it
     * in pictureViews by position.
     */
    class PictureAdapter extends PagerAdapter {
        private List<String> urls;
        private ImageClickListener listener;

        public PictureAdapter(List<String> urls) {
            this.urls = urls;
        }

        /**
         * Returns this so the listener can be set in the same expression that creates the adapter.
         */
        public PictureAdapter setImageClickListener(ImageClickListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        public View createPageView(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            // Loads the URL with a center crop and a default hotel picture, using the context held
            // by SessionHolder.
            GlideImageUtils.loadImageCenterCrop(SessionHolder.context, urls.get(position), R.mipmap.a00_03_jiudmrdt, imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            while (pictureViews.size() <= position) pictureViews.add(null);
            // The loop above pads pictureViews with nulls up to position so set works when pages
            // are created out of order, for example page 3 before pages 1 and 2; a page rebuilt
            // for a position replaces the older view.
            pictureViews.set(position, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(imageView);
                    }
                }
            });
            // The view itself is the page key, matched in isViewFromObject and removed in
            // destroyItem.
            return imageView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; its slot in pictureViews still holds it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Callback for a tap on a hotel picture page, receiving the tapped ImageView.
     */
    public interface ImageClickListener {
        void onImageClick(ImageView imageView);
    }

    /**
     * One page view a position, set by PictureAdapter.createPageView (a rebuilt page replaces the
     * one before) and read when a picture is tapped.
     */
    private List<ImageView> pictureViews = new ArrayList<>();

    @Override
    public void onThumbPictureClick(ImageView imageView, List<ImageView> imageViewList, List<String> urlList) {
        // Thumbnail taps from a MessagePicturesLayout open the same full-screen watcher as the
        // header pictures.
        vImageWatcher.show(imageView,imageViewList,urlList);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onPictureLongPress(ImageView pictureImageView, String pictureUrl, int pos) {

    }

    @Override
    public void onBackPressed() {
        // If the watcher reports that it did not handle back, the default behaviour runs and the
        // screen is left.
        if (!vImageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

}
