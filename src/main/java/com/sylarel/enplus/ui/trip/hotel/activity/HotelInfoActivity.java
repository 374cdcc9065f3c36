/*
 * Shows a hotel's room facilities in a three-column grid and its introduction as expandable HTML
 * text, with a call action in the title bar when a phone number is given. start packs the facility
 * codes, introduction and telephone into intent extras, and onCreate copies them into fields that
 * initView and initData then use. The facility string is split on commas. Beyond nine entries only
 * the first nine show, and a load-more row toggles the shared displayed list between nine and all.
 * Two helpers size a grid from the measured height of one item per three-item row.
 */
package com.sylarel.enplus.ui.trip.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ExpandableTextView;
import com.sylarel.enplus.ui.trip.hotel.adapter.RoomFacilityAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 携带的数据： String facility;
 * 携带的数据： String introduce;
 */
public class HotelInfoActivity extends BaseActivity {
    private static final String TAG = HotelInfoActivity.class.getSimpleName();

    @BindView(R.id.hotel_info_room_facility_gv)
    GridView hotelInfoRoomFacilityGv;
    @BindView(R.id.expandable_text)
    TextView hotelInfoIntroduceTv;

    @BindView(R.id.expand_text_view)
    ExpandableTextView expandTextView;
    @BindView(R.id.tv_hotel_name)
    TextView tvHotelName;

    private static final String EXTRA_ROOM_FACILITY = "extra_room_facility";
    private static final String EXTRA_HOTEL_INTRODUCE = "extra_hotel_introduce";
    private static final String EXTRA_HOTEL_TELEPHONE = "extra_hotel_telephone";
    private String roomFacility;
    private String hotelIntroduce;
    private String hotelTelephone;
    private ViewGroup.LayoutParams layoutParams;
    @BindView(R.id.desc_line)
    View descLine;
    @BindView(R.id.load_more)
    LinearLayout loadMoreFacility;
    @BindView(R.id.tv_load_tips)
    TextView loadTipsTv;
    @BindView(R.id.load_tips_iv)
    ImageView loadTipsIv;

    /**
     * Facility codes travel as one comma-separated string; for example "a,b,c" later becomes three
     * grid entries.
     */
    public static void start(Context context, String facilityCodes, String introduce, String telephone) {
        Intent intent = new Intent(context, HotelInfoActivity.class);
        intent.putExtra(EXTRA_ROOM_FACILITY, facilityCodes);
        intent.putExtra(EXTRA_HOTEL_INTRODUCE, introduce);
        intent.putExtra(EXTRA_HOTEL_TELEPHONE, telephone);
        context.startActivity(intent);
    }

    private void readExtras() {
        Intent intent = getIntent();
        roomFacility = intent.getStringExtra(EXTRA_ROOM_FACILITY);
        hotelIntroduce = intent.getStringExtra(EXTRA_HOTEL_INTRODUCE);
        hotelTelephone = intent.getStringExtra(EXTRA_HOTEL_TELEPHONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is installed, so the stored strings are already set
        // when the view setup uses them.
        readExtras();
        setContentViewId(R.layout.activity_hotel_info);
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("酒店信息");

        // TextUtils.isEmpty treats null and an empty string alike, so the call action is added
        // only for a non-empty number.
        if (!TextUtils.isEmpty(hotelTelephone)) {
            titlebar.addRightAction("a00_01_yc_dh", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneUtils.callPhone(HotelInfoActivity.this, hotelTelephone);
                }
            });
        }
    }

    private String[] facilityArray;
    private List<String> allFacilities;
    private RoomFacilityAdapter facilityAdapter;
    private boolean showFacilities = true;

    /**
     * This is the one list the adapter holds. Expanding and collapsing refill it in place rather
     * than replacing it, so notifyDataSetChanged is enough for the grid to follow.
     */
    private List<String> displayedFacilities = new ArrayList<>();

    private List<String> facilityNames;

    @Override
    public void initData() {
        super.initData();
        // Arrays.asList wraps the split array as a fixed-size view, so the entries on screen are
        // kept in the separate displayedFacilities list instead of being trimmed here.
        facilityArray = roomFacility.split(",");
        allFacilities = Arrays.asList(facilityArray);
        // 初始化试图
        if (facilityArray.length > 9) {
            // With 12 codes, entries 0 to 8 are shown and the load-more row appears; with 9 or
            // fewer, all are shown and the row stays hidden.
            displayedFacilities.addAll(allFacilities.subList(0, 9));
            showLoadMore();
        } else {
            displayedFacilities.addAll(allFacilities);
        }
        facilityAdapter = new RoomFacilityAdapter(this, displayedFacilities);
        hotelInfoRoomFacilityGv.setAdapter(facilityAdapter);
        // Three columns lay out the nine-entry collapsed view as three full rows.
        hotelInfoRoomFacilityGv.setNumColumns(3);
        // The introduction is parsed as HTML so its markup renders as styled text.
        expandTextView.setText(Html.fromHtml(hotelIntroduce));
        facilityAdapter.notifyDataSetChanged();
    }

    //<------------------------------------- 设施信息加载更多 --------------------------------------------->
    private void showLoadMore() {
        // Only reached when there are more than nine facilities, so subList(0, 9) in
        // collapseFacilities always stays in range.
        descLine.setVisibility(View.VISIBLE);
        loadMoreFacility.setVisibility(View.VISIBLE);
        loadMoreFacility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // facilitiesExpanded starts false, so the first tap expands. The flag is flipped
                // only after the action runs, and each later tap alternates.
                if (facilitiesExpanded) {
                    collapseFacilities();
                } else {
                    expandFacilities();
                }
                facilitiesExpanded = !facilitiesExpanded;
            }
        });
    }

    private boolean facilitiesExpanded = false;

    /**
     * Returns to the first nine entries and restores the load-all text and the down arrow,
     * mirroring expandFacilities.
     */
    private void collapseFacilities() {
        displayedFacilities.clear();
        displayedFacilities.addAll(allFacilities.subList(0, 9));
        facilityAdapter.notifyDataSetChanged();
        loadTipsTv.setText(R.string.load_all_facilities);
        loadTipsIv.setBackgroundResource(R.drawable.a00_04_xx_down);
    }

    private void expandFacilities() {
        loadTipsTv.setText(R.string.hide_expand);
        displayedFacilities.clear();
        displayedFacilities.addAll(allFacilities);
        facilityAdapter.notifyDataSetChanged();
        loadTipsIv.setBackgroundResource(R.drawable.a00_04_xx_up);
    }

    /**
     * Sums one measured item height per row and adds 16dp per gap between rows. For example, 7
     * items give 3 rows and 2 gaps.
     */
    public static void fitGridHeightWithPadding(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter(); //得到适配器
        // Without an adapter there is nothing to measure, so the grid keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // 每行取第一个item项的高度累加
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so each item
            // reports its natural height.
            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();
            Log.e(TAG, "getMeasuredHeight: " + listItem.getMeasuredHeight());
            // Together with the loop's i++, this advances by three, so items 0, 3, 6 and so on are
            // measured, one per row.
            i += 2;
        }
        // This is ceiling division: 7 items give 7 / 3 = 2, plus 1 for the remainder, so 3 rows;
        // the 2 gaps add dpToPx(32).
        int row = listAdapter.getCount() % 3 > 0 ? listAdapter.getCount() / 3 + 1 : listAdapter.getCount() / 3;
        int itemPadding = row - 1;
        // 再加上行与行之间16dp的间距
        totalHeight += ScreenUtil2.dpToPx(itemPadding * 16);
        // 设置列表的参数
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        params.height = totalHeight;
        // 设置参数
        gridView.setLayoutParams(params);
    }

    // 动态设置GridView最高度
    public void fitGridHeight(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter(); //得到适配器

        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int numColumns = gridView.getNumColumns();


        int totalHeight = 0;
        // 每行取第一个item项的高度累加
        for (int i = 0; i < listAdapter.getCount(); i += 3) {
            // The step of three measures one item per three-item row. Unlike the helper above, no
            // gap between rows is added, and the plain ViewGroup params accept any parent.
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();

        }
        // 设置列表的参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // 设置参数
        gridView.setLayoutParams(params);
    }
}
