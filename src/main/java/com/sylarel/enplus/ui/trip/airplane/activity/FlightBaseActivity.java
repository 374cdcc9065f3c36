/*
 * An abstract flight-list screen that shows one leg's flights for a single date. Date stepping, a
 * price calendar, sorting by takeoff time or price, a bottom filter sheet, and a bottom bar that
 * slides away on scroll all work on that list. The "data" parcelable read in initView becomes the
 * shared intent field: it holds the trip type, cities, go and back dates and the nearby-day price
 * map, and currentDate follows whichever date isGoDirection picks. Subclasses supply
 * requestFlights, which runs after every date change. Sorting reorders filteredList in place,
 * while applying a filter rebuilds filteredList from flightList or backFlightList and swaps in a
 * new adapter.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.CalendarUI;
import com.sylarel.enplus.ui.common.bean.CalendarConfig;
import com.sylarel.enplus.ui.common.customview.ObservableListView;
import com.sylarel.enplus.ui.common.customview.SlideListener;
import com.sylarel.enplus.ui.trip.airplane.adapter.FlightFilterAdapter;
import com.sylarel.enplus.ui.trip.airplane.adapter.FlightListAdapter;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtType;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightFilterInfo;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 去程航班列表和返程航班列表页面
 */
public abstract class FlightBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener, SlideListener {

    private final static String TAG = FlightBaseActivity.class.getSimpleName();
    /**
     * ButterKnife binds these views from activity_flight_list. The title views here stand in for
     * the base title bar, which initView hides.
     */
    @BindView(R.id.base_title_back_layout)
    LinearLayout backLayout;
    @BindView(R.id.base_title_center_iv)
    ImageView centerIv;
    @BindView(R.id.base_title_maintitle_txt)
    TextView mainTitleTxt;
    @BindView(R.id.base_title_maintitle_right_txt)
    TextView subTitleTxt;
    @BindView(R.id.flight_list_date_layout)
    LinearLayout dateLayout;
    @BindView(R.id.flight_list_date_icon)
    ImageView dateIcon;
    @BindView(R.id.flight_list_date_txt)
    TextView dateTxt;
    @BindView(R.id.flight_list_week_txt)
    TextView weekTxt;
    @BindView(R.id.flight_list_previous_day_layout)
    LinearLayout previousLayout;
    @BindView(R.id.flight_list_previous_day_tv)
    TextView previousTxt;
    @BindView(R.id.flight_list_previous_day_praise_tv)
    TextView previousPriTxt;
    @BindView(R.id.flight_list_lv)
    ObservableListView flightListLv;
    @BindView(R.id.flight_list_next_day_layout)
    LinearLayout nextLayout;
    @BindView(R.id.flight_list_next_day_tv)
    TextView nextDayTxt;
    @BindView(R.id.flight_list_next_day_praise_tv)
    TextView nextPriTxt;
    @BindView(R.id.flight_bottom_filter_layout)
    LinearLayout filterLayout;
    @BindView(R.id.flight_bottom_filter_icon)
    ImageView filterIcon;
    @BindView(R.id.flight_bottom_filter_text)
    TextView filterTxt;
    @BindView(R.id.flight_list_botton_line)
    View bottomLine;
    @BindView(R.id.flight_bottom_time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.flight_bottom_time_icon)
    ImageView timeIcon;
    @BindView(R.id.flight_bottom_time_txt)
    TextView bottomTimeTxt;
    @BindView(R.id.flight_bottom_price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.flight_bottom_price_icon)
    ImageView priceIcon;
    @BindView(R.id.flight_bottom_price_txt)
    TextView bottomPriceTxt;
    @BindView(R.id.flight_list_bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.flight_list_top_space)
    View topSpace;
    @BindView(R.id.activity_flight_content)
    LinearLayout contentFram;
    @BindView(R.id.flight_list_main_layout)
    LinearLayout listContentLayout;
    /**
     * A new dialog is built on each tap of the filter tab. This field holds the latest one so its
     * cancel and confirm handlers can dismiss it.
     */
    private Dialog filterDialog;
    // 筛选信息
    private List<FlightFilterInfo> flightFilters;
    /**
     * Each option list keeps the "不限" (no limit) entry at index 0. The dialog adapters wrap these
     * same lists, so selections made in one dialog opening are still there the next time it opens.
     * fillFilters rebuilds the lists only when it gets a non-empty flight list.
     */
    private List<FlightFilterInfo> timeFilters;
    private List<FlightFilterInfo> companyFilters;
    private List<FlightFilterInfo> departPortFilters;
    private List<FlightFilterInfo> arrPortFilters;
    /**
     * These adapters are recreated on every dialog opening over the lists above. The item-click
     * and reset handlers notify them after changing select flags.
     */
    private FlightFilterAdapter timeFilterAdapter;
    private FlightFilterAdapter companyFilterAdapter;
    private FlightFilterAdapter departPortAdapter;
    private FlightFilterAdapter arrPortAdapter;
    // 航班列表数据源
    protected List<FlightListBean> flightList;  // 航班列表
    /**
     * The filter reads this list instead when the screen shows the return leg of a round trip.
     */
    protected List<FlightListBean> backFlightList;  //返程航班列表
    /**
     * Both sort tabs reorder this list in place. The filter's confirm button replaces it with a
     * new list, and refreshList empties it before each reload.
     */
    protected List<FlightListBean> filteredList;  // 过滤后的列表
    protected FlightListAdapter adapter;
    // 全局信息
    protected Date currentDate;
    protected FilghtIntent intent;
    /**
     * Keys are "yyyy-MM-dd" strings, as looked up in updateAdjacentPrices. Values are price
     * strings.
     */
    protected Map<String, String> priceMap;
    // 请求参数
    protected final int defaultRequestCode = 10001;
    protected final int calendarRequestCode = 10002;
    // 响应参数
    protected boolean filtered = false;  // 是否过滤过
    /**
     * Each tap flips this flag before sorting. Because it starts true, the first time-tab tap
     * sorts latest first and shows "从晚到早".
     */
    protected boolean timeAscending = true; // 是否按照起飞时间ascending排序
    /**
     * Because this starts false, the first price-tab tap flips it to true and sorts cheapest
     * first.
     */
    protected boolean priceAscending = false; // 是否按照价格ascending排序
    protected int currentIndex = 0;
    // 底部tab的弹出隐藏动画
    private int disappearDistance;
    private int animDuration = 400;
    private Animation hideBottomAnimation = null;
    private Animation showBottomAnimation = null;

    /**
     * Called by refreshList and after every date change made with the previous, next or calendar
     * controls. intent already holds the new date when it runs.
     */
    protected abstract void requestFlights();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_flight_list);
    }

    /**
     * 隐藏顶端间隙
     */
    public void hideTopSpace() {
        topSpace.setVisibility(View.GONE);
    }

    @Override
    public void initView() {

        // Every later step dereferences intent, so the launching Intent must carry a FilghtIntent
        // under "data".
        intent = getIntent().getParcelableExtra("data");

        // The custom title views bound above take over from the base title bar.
        titlebar.hide();
        // Single trips show origin and destination as they are. Round trips add the "(去)" suffix
        // to the subtitle.
        if (intent.getType() == FilghtType.SINGLE) {
            mainTitleTxt.setText(intent.getGoCity().getEnCityName());
            subTitleTxt.setText(intent.getBackCity().getEnCityName());
        } else {
            mainTitleTxt.setText(intent.getGoCity().getEnCityName());
            subTitleTxt.setText(intent.getBackCity().getEnCityName() + "(去)");
        }

        priceMap = intent.getPriceMapData(); // 当前日期附近的日期价格
        // On the return leg of a round trip the screen starts on the back date. In every other
        // case it starts on the go date.
        currentDate = isGoDirection() ? intent.getGoDate() : intent.getBackDate();

        dateTxt.setText(DateUtils.formatDate(currentDate, "MM月dd日"));
        weekTxt.setText(DateUtils.weekdayName(currentDate));

        // Marks the time-sort tab active from the start, matching timeAscending's initial true.
        timeLayout.setSelected(true);

        adapter = new FlightListAdapter(this, flightList);
        flightListLv.setAdapter(adapter);
        flightListLv.setOnItemClickListener(this);
        flightListLv.setSlideListener(this);

        // If currentDate is today, refreshPreviousDayState disables the previous-day button, and
        // its price label is cleared and hidden here. Otherwise both neighbouring day prices are
        // looked up.
        if (refreshPreviousDayState()) {
            updateAdjacentPrices();
        } else {
            previousPriTxt.setText("");
            previousPriTxt.setVisibility(View.GONE);
        }

        disappearDistance = ScreenUtil2.dpToPx(50.0F);

        // The skin tags are set before applySkinToViews runs over contentFram, so that pass can
        // pick them up.
        nextDayTxt.setTag("skin:skin_air_flight_next_days_tv:textColor");
        nextPriTxt.setTag("skin:skin_air_flight_next_days_tv:textColor");
        dateTxt.setTag("skin:skin_air_flight_date_and_week_icon:textColor");
        weekTxt.setTag("skin:skin_air_flight_date_and_week_icon:textColor");
        SkinHelper.applySkinToViews(contentFram);
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.base_title_back_layout, R.id.flight_list_date_layout, R.id.flight_list_previous_day_layout,
            R.id.flight_list_next_day_layout, R.id.flight_bottom_time_layout, R.id.flight_bottom_price_layout,
            R.id.flight_bottom_filter_layout})
    public void onClick(View view) {
        // Holds the candidate date for the previous-day and next-day cases. It becomes currentDate
        // only after the round-trip check passes.
        Date nextDate = null;
        switch (view.getId()) {
            case R.id.base_title_back_layout:
                finish();
                break;
            // 点击日期
            case R.id.flight_list_date_layout:
                // The calendar gets the same price map and SINGLE selection for every case. The
                // argument slots differ by leg: the outbound call passes the go date first and the
                // back date last, while the return call passes the back date then the go date in
                // the middle slots.
                if (intent.getType() == FilghtType.SINGLE) {
                    CalendarUI.startPriceCalendar(this, intent.getPriceMapData(), intent.getGoDate(), null, null, null, CalendarConfig.SelectType.SINGLE, calendarRequestCode);
                } else if (intent.getType() == FilghtType.GOBACK) {
                    if (intent.isGoType()) { // 因为选日期的参数时间先后顺序的问题，会根据往返中的谁是去还是反做二次处理
                        CalendarUI.startPriceCalendar(this, intent.getPriceMapData(), intent.getGoDate(), null, null,
                                intent.getBackDate(), CalendarConfig.SelectType.SINGLE, calendarRequestCode);
                    } else {
                        CalendarUI.startPriceCalendar(this, intent.getPriceMapData(), null, intent.getBackDate(), intent.getGoDate(), null,
                                CalendarConfig.SelectType.SINGLE, calendarRequestCode);
                    }
                }

                break;
            // 前一天
            case R.id.flight_list_previous_day_layout:
                // The return leg may not move before the go date. Example: go and back both on the
                // 10th, so stepping back gives the 9th, which compares below the go date; the
                // toast shows and nothing else changes.
                nextDate = DateUtils.previousDay(currentDate);
                if ((intent.getType() == FilghtType.GOBACK) && !isGoDirection() && (nextDate.compareTo(intent.getGoDate()) < 0)) {
                    showToast("返程日期不能早于去程日期");
                    break;
                }

                // Only after the check passes do the labels, the leg's date in intent, and the
                // flight request all move to the new day.
                currentDate = nextDate;
                dateTxt.setText(DateUtils.formatDate(currentDate, "MM月dd日"));
                weekTxt.setText(DateUtils.weekdayName(currentDate));

                if (isGoDirection()) {
                    intent.setGoDate(currentDate);
                } else {
                    intent.setBackDate(currentDate);
                }

                requestFlights();

                // 改变日历按钮的状态，日历回到当前日期，按钮不可再点
                if (refreshPreviousDayState()) {
                    updateAdjacentPrices();
                } else {
                    updateAdjacentPrices();
                    previousPriTxt.setText("");
                    previousPriTxt.setVisibility(View.GONE);
                }
                break;
            // 后一天
            case R.id.flight_list_next_day_layout:
                // The outbound leg of a round trip may not move past the back date. Example: go on
                // the 10th and back on the 10th, so next gives the 11th, which compares above the
                // back date and is refused.
                nextDate = DateUtils.addOneDay(currentDate);
                if ((intent.getType() == FilghtType.GOBACK) && isGoDirection() && (nextDate.compareTo(intent.getBackDate()) > 0)) {
                    showToast("去程日期不能晚于返程日期");
                    break;
                }
                currentDate = nextDate;
                dateTxt.setText(DateUtils.formatDate(currentDate, "MM月dd日"));
                weekTxt.setText(DateUtils.weekdayName(currentDate));

                if (isGoDirection()) {
                    intent.setGoDate(currentDate);
                } else {
                    intent.setBackDate(currentDate);
                }

                requestFlights();

                // Moving forward always leaves a day before it, so the previous-day button is
                // re-enabled directly and its normal skin tags are restored.
                previousLayout.setEnabled(true);
                previousTxt.setTag("skin:skin_air_flight_next_days_tv:textColor");
                previousPriTxt.setTag("skin:skin_air_flight_next_days_tv:textColor");
                updateAdjacentPrices();
                break;
            // 打开筛选
            case R.id.flight_bottom_filter_layout:
                showFilterDialog();
                break;
            // 时间排序
            case R.id.flight_bottom_time_layout:
                // The loading dialog shows first. The sort then runs 1000 ms later on a Handler
                // for the current thread, and the runnable dismisses the dialog when done.
                loadDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The direction flips first and the matching comparator is applied. So
                        // each tap alternates between early-first and late-first.
                        if (timeAscending) {
                            timeAscending = false;
                            Collections.sort(filteredList, timeDescendingComparator);
                        } else {
                            timeAscending = true;
                            Collections.sort(filteredList, timeAscendingComparator);
                        }

                        if (timeAscending) {
                            bottomTimeTxt.setText("从早到晚");
                        } else {
                            bottomTimeTxt.setText("从晚到早");
                        }

                        // Only one bottom tab shows as selected at a time. The filter tab loses
                        // its highlight even though the filtered content stays.
                        filterLayout.setSelected(false);
                        timeLayout.setSelected(true);
                        priceLayout.setSelected(false);

                        adapter.notifyDataSetChanged();
                        // Jumps back to the first row so the newly sorted head of the list is
                        // visible.
                        flightListLv.setSelection(0);
                        if(loadDialog != null && loadDialog.isShowing()){
                            loadDialog.dismiss();
                        }
                    }
                },1000);
                break;
            // 价格排序
            case R.id.flight_bottom_price_layout:
                loadDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same toggle pattern as the time sort. true means cheapest first with the
                        // label "从低到高".
                        if (priceAscending) {
                            priceAscending = false;
                            Collections.sort(filteredList, priceDescendingComparator);
                        } else {
                            priceAscending = true;
                            Collections.sort(filteredList, priceAscendingComparator);
                        }

                        if (priceAscending) {
                            bottomPriceTxt.setText("从低到高");
                        } else {
                            bottomPriceTxt.setText("从高到低");
                        }

                        filterLayout.setSelected(false);
                        timeLayout.setSelected(false);
                        priceLayout.setSelected(true);

                        adapter.notifyDataSetChanged();
                        flightListLv.setSelection(0);
                        if(loadDialog != null && loadDialog.isShowing()){
                            loadDialog.dismiss();
                        }
                    }
                },1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // refreshList empties the old results and triggers a fresh request.
        super.initData();
        refreshList();

        // When the last row is already visible, the list gets a 50-pixel bottom margin. This is a
        // raw pixel value, unlike the dp-converted slide distance.
        if (flightList != null && flightListLv.getLastVisiblePosition() == flightList.size() - 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = 50;
            flightListLv.setLayoutParams(params);
        }
    }

    /**
     * 更新相邻日期的价格
     */
    private void updateAdjacentPrices() {
        // Neighbour dates are formatted as "yyyy-MM-dd" to match priceMap keys. Example: on the
        // 10th, the previous lookup uses the 9th's key and the next lookup uses the 11th's.
        String previousDay = DateUtils.formatDate(DateUtils.previousDay(currentDate), "yyyy-MM-dd");
        String nextDay = DateUtils.formatDate(DateUtils.addOneDay(currentDate), "yyyy-MM-dd");
        // With no price map, both labels keep whatever they showed before.
        if (priceMap != null) {
            String previousPrice = priceMap.get(previousDay);
            // A price is shown only when it is present, non-empty and parses above 0.1. So "0" or
            // a missing entry hides the label rather than showing a zero price.
            if (previousPrice != null && !previousPrice.equals("") && DecimalUtils.toDouble(previousPrice) > 0.1) {
                previousPriTxt.setVisibility(View.VISIBLE);
                previousPriTxt.setText("￥" + DecimalUtils.formatIntegerString(previousPrice));
            } else {
                previousPriTxt.setVisibility(View.GONE);
            }
        }
        if (priceMap != null) {
            String nextPrice = priceMap.get(nextDay);
            if (nextPrice != null && !nextPrice.equals("") && DecimalUtils.toDouble(nextPrice) > 0.1) {
                nextPriTxt.setVisibility(View.VISIBLE);
                nextPriTxt.setText("￥" + DecimalUtils.formatIntegerString(nextPrice));
            } else {
                nextPriTxt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新列表，清空以前的列表
     */
    private void refreshList() {
        // Clearing and passing the now-empty list to fillFilters hides the bottom bar until new
        // results arrive. The flight request always follows, even when filteredList is null.
        if (filteredList != null) {
            filteredList.clear();
            fillFilters(filteredList);
            adapter.notifyDataSetChanged();
        }
        requestFlights();

    }

    /**
     * 生成航司名称，起飞机场，降落机场
     */
    protected void fillFilters(List<FlightListBean> list) {
        // The maps remove duplicate names. For a carrier that appears several times, the icon
        // string from the last flight in list order is kept. Options come out in HashMap order,
        // not list order.
        Map<String, String> companyMap = new HashMap<>();
        Map<String, String> depAirportMap = new HashMap<>();
        Map<String, String> arrAirportMap = new HashMap<>();
        // An empty or null list only hides the bottom bar. The previous option lists stay as they
        // were.
        if (list != null && list.size() > 0) {  // 保证列表有数据才显示底部，否则隐藏底部
            bottomLayout.setVisibility(View.VISIBLE);
            FlightListBean bean = null;
            for (int i = 0; i < list.size(); i++) {
                bean = list.get(i);
                companyMap.put(bean.getCarrierName(), bean.getIconStr());
                depAirportMap.put(bean.getDepAirportCh(), "");
                arrAirportMap.put(bean.getArrAirportCh(), "");
            }

            // 筛选时间
            timeFilters = new ArrayList<>();
            // The bucket bounds are compared as "HH:mm" strings by isInTimeRange, with both ends
            // inclusive. So a 06:00 takeoff matches two adjacent buckets, and "24:00" covers every
            // time up to 23:59.
            timeFilters.add(new FlightFilterInfo("time", "不限", true));
            timeFilters.add(new FlightFilterInfo("time", "00:00 -- 06:00"));
            timeFilters.add(new FlightFilterInfo("time", "06:00 -- 12:00"));
            timeFilters.add(new FlightFilterInfo("time", "12:00 -- 18:00"));
            timeFilters.add(new FlightFilterInfo("time", "18:00 -- 24:00"));

            // 筛选航司
            companyFilters = new ArrayList<>();
            companyFilters.add(new FlightFilterInfo("company", "不限", true));
            // Example: three flights on two carriers give three company options, "不限" plus one per
            // distinct carrier name. Null or empty names are left out.
            for (Map.Entry<String, String> entry : companyMap.entrySet()) {
                if(entry.getKey()!=null && !"".equals(entry.getKey())){
                    companyFilters.add(new FlightFilterInfo("company", entry.getKey(), entry.getValue()));
                }
            }

            // 筛选起飞机场
            departPortFilters = new ArrayList<>();
            departPortFilters.add(new FlightFilterInfo("takeoff_port", "不限", true));
            for (Map.Entry<String, String> entry : depAirportMap.entrySet()) {
                if(entry.getKey()!=null && !"".equals(entry.getKey())){
                    departPortFilters.add(new FlightFilterInfo("takeoff_port", entry.getKey()));
                }
            }

            // 筛选降落机场
            arrPortFilters = new ArrayList<>();
            arrPortFilters.add(new FlightFilterInfo("load_port", "不限", true));
            for (Map.Entry<String, String> entry : arrAirportMap.entrySet()) {
                if(entry.getKey()!=null && !"".equals(entry.getKey())){
                    arrPortFilters.add(new FlightFilterInfo("load_port", entry.getKey()));
                }
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handled only when resultCode is RESULT_OK. The calendar must return data
        // with the chosen date as epoch milliseconds under "date"; if that key is missing, the
        // default 0 becomes the epoch date.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择日期
                case calendarRequestCode:
                    long millis = data.getLongExtra("date", 0);
                    Date date = new Date(millis);
                    // The chosen date is written to the leg being shown. Then currentDate and the
                    // labels follow, and the flight request runs after intent is updated.
                    if (isGoDirection()) {
                        intent.setGoDate(date);
                    } else {
                        intent.setBackDate(date);
                    }

                    currentDate = date;
                    dateTxt.setText(DateUtils.formatDate(currentDate, "MM月dd日"));
                    // The weekday label here comes from TripDateHelper.dayLabel, while the other
                    // date paths use DateUtils.weekdayName.
                    weekTxt.setText(TripDateHelper.dayLabel(date));
                    requestFlights();

                    // The return value is ignored, so neighbour prices are always refreshed here,
                    // even when the chosen date is today.
                    refreshPreviousDayState();
                    updateAdjacentPrices();

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSlide(boolean isScrollUp) {
        // Scrolling up hides the bar only if it is showing, and scrolling down shows it only if it
        // is hidden. Each animation's end callback sets the visibility these checks read.
        if (isScrollUp && bottomLayout.isShown()) {
            hideBottomBar();
        } else if (!isScrollUp && !bottomLayout.isShown()) {
            showBottomBar();
        }
    }

    /**
     * 隐藏底部bar
     */
    private void hideBottomBar() {
        // Slides the bar down by disappearDistance. fillAfter keeps it at the end position until
        // onAnimationEnd clears the animation and sets it GONE.
        if (hideBottomAnimation == null) {
            LogUtils.logVerbose("mDisappearDistance =" + disappearDistance);
            hideBottomAnimation = new TranslateAnimation(0, 0, 0, disappearDistance);
            hideBottomAnimation.setFillAfter(true);
            hideBottomAnimation.setDuration(animDuration);
            hideBottomAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomLayout.clearAnimation();
                    bottomLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
        }
        // A new slide starts only when no animation is attached or the current one has finished.
        // So repeated onSlide calls during a slide don't restart it.
        if (bottomLayout.getAnimation() == null || bottomLayout.getAnimation().hasEnded()) {
            bottomLayout.startAnimation(hideBottomAnimation);
        }
    }

    /**
     * 显示底部bar
     */
    private void showBottomBar() {
        if (showBottomAnimation == null) {
            // Runs in reverse of the hide animation, from disappearDistance back up to 0. The bar
            // becomes VISIBLE in onAnimationEnd.
            showBottomAnimation = new TranslateAnimation(0, 0, disappearDistance, 0);
            showBottomAnimation.setFillAfter(true);
            showBottomAnimation.setDuration(animDuration);
            showBottomAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomLayout.clearAnimation();
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (bottomLayout.getAnimation() == null || bottomLayout.getAnimation().hasEnded()) {
            bottomLayout.startAnimation(showBottomAnimation);
        }
    }

    /**
     * 显示过滤条件dialog
     */
    private void showFilterDialog() {

        // A fresh dialog and view tree are built on every opening. The option lists behind the new
        // adapters are reused, so earlier selections still show.
        filterDialog = new Dialog(this, R.style.BaseDialog);
        final View contentView = getLayoutInflater().inflate(R.layout.dialog_flight_list_fliter, null);

        final RelativeLayout titleLayout = (RelativeLayout) contentView.findViewById(R.id.dialog_title_layout);

        final TextView cancelTxt = (TextView) contentView.findViewById(R.id.flight_filter_dialog_cancel_txt);
        final TextView sureTxt = (TextView) contentView.findViewById(R.id.flight_filter_dialog_sure_txt);
        final TextView resetTxt = (TextView) contentView.findViewById(R.id.flight_filter_dialog_reset_txt);
        final TextView timeTxt = (TextView) contentView.findViewById(R.id.flight_filter_dialog_time_txt);
        final TextView companyTxt = (TextView) contentView.findViewById(R.id.flight_filter_dialog_company_txt);
        final TextView airportTxt = (TextView) contentView.findViewById(R.id.flight_filter_dialog_airport_txt);
        final LinearLayout timeContainer = (LinearLayout) contentView.findViewById(R.id.flight_filter_dialog_time_layout);
        final LinearLayout companyContainer = (LinearLayout) contentView.findViewById(R.id.flight_filter_dialog_company_layout);
        final LinearLayout airportContainer = (LinearLayout) contentView.findViewById(R.id.flight_filter_dialog_airport_layout);
        final ListView timeListView = (ListView) contentView.findViewById(R.id.flight_filter_dialog_time_listview); // 时间listview
        final ListView companyListView = (ListView) contentView.findViewById(R.id.flight_filter_dialog_company_listview); // 航司listview
        final ListView depListView = (ListView) contentView.findViewById(R.id.flight_filter_dialog_dep_listview); // 出发机场listview
        final ListView arrListView = (ListView) contentView.findViewById(R.id.flight_filter_dialog_arr_listview); // 降落机场listview
        final TextView goPortTitleTxt = (TextView) contentView.findViewById(R.id.flight_fliter_dialog_goport_title_txt);
        final TextView backPortTitleTxt = (TextView) contentView.findViewById(R.id.flight_fliter_dialog_backport_title_txt);

        SkinHelper.applySkinToViews(contentView);

        // The dialog opens with the time tab highlighted. Which container shows first comes from
        // the layout, and the tab handlers switch containers afterwards.
        timeTxt.setSelected(true);
        companyTxt.setSelected(false);
        airportTxt.setSelected(false);

        timeFilterAdapter = new FlightFilterAdapter(this, timeFilters);
        timeListView.setAdapter(timeFilterAdapter);
        companyFilterAdapter = new FlightFilterAdapter(this, companyFilters);
        companyListView.setAdapter(companyFilterAdapter);
        departPortAdapter = new FlightFilterAdapter(this, departPortFilters);
        depListView.setAdapter(departPortAdapter);
        arrPortAdapter = new FlightFilterAdapter(this, arrPortFilters);
        arrListView.setAdapter(arrPortAdapter);

        // On the return leg of a round trip the cities swap, so the takeoff title names the back
        // city and the landing title names the go city.
        if (intent.getType() == FilghtType.SINGLE) {
            goPortTitleTxt.setText(intent.getGoCity().getEnCityName() + "起飞");
            backPortTitleTxt.setText(intent.getBackCity().getEnCityName() + "降落");
        } else if (intent.getType() == FilghtType.GOBACK) {
            if (intent.isGoType()) {
                goPortTitleTxt.setText(intent.getGoCity().getEnCityName() + "起飞");
                backPortTitleTxt.setText(intent.getBackCity().getEnCityName() + "降落");
            } else {
                goPortTitleTxt.setText(intent.getBackCity().getEnCityName() + "起飞");
                backPortTitleTxt.setText(intent.getGoCity().getEnCityName() + "降落");
            }
        }

        // The sheet sits at the bottom, centred, at full screen width and content height, with the
        // CommonDialogWindow animations.
        Window window = filterDialog.getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams wmLayoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        filterDialog.getWindow().setAttributes(wmLayoutParams);
        filterDialog.setContentView(contentView, new ViewGroup.LayoutParams(ScreenUtil2.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        filterDialog.setCanceledOnTouchOutside(true);

        filterDialog.show();

        // 取消
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }
            }
        });
        // 确定
        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterDialog != null && filterDialog.isShowing()) {
                    filterDialog.dismiss();
                }

                filterLayout.setSelected(true);
                timeLayout.setSelected(false);
                priceLayout.setSelected(false);

                // Candidates come from getDisplayCount and getFlightAt, the leg's full list, not
                // from the current filteredList. So a new filter starts from all flights instead
                // of narrowing the last result.
                List<FlightListBean> list = new ArrayList<FlightListBean>();
                FlightListBean bean = null;
                int length = getDisplayCount();
                for (int i = 0; i < length; i++) {
                    // count goes up by one for each dimension a flight passes. It must be 1 after
                    // time, 2 after carrier, 3 after departure airport and 4 after arrival
                    // airport. Options selected within one dimension match if any one matches; all
                    // four dimensions must pass. Example: a 07:30 flight with 06:00–12:00 selected
                    // and the other three dimensions on "不限" reaches 4 and is kept.
                    int count = 0;
                    bean = getFlightAt(i);
                    // 时间比较
                    for (int j = 0; j < timeFilters.size(); j++) {
                        FlightFilterInfo info = timeFilters.get(j);
                        if (info.isSelect()) {
                            if ("不限".equals(info.getText())) {  // 时间不限情况
                                count++;
                                break;
                            } else {  // 选择了某个时间区间
                                // Compares only the "HH:mm" part of the takeoff time against the
                                // bucket text.
                                boolean result = isInTimeRange(info.getText(), bean.getTakeoffTime());
                                if (result) {
                                    count++;
                                    break;
                                }
                            }
                        }
                    }
                    if (count != 1) { // 时间不满足
                        continue;
                    }
                    // 航司比较
                    for (int j = 0; j < companyFilters.size(); j++) {
                        FlightFilterInfo info = companyFilters.get(j);
                        if (info.isSelect()) {
                            if ("不限".equals(info.getText())) {
                                count++;
                                break;
                            } else {
                                if (info.getText().equals(bean.getCarrierName())) {
                                    count++;
                                    break;
                                }
                            }
                        }
                    }
                    if (count != 2) { // 航司不满足
                        continue;
                    }
                    // 出发机场比较
                    for (int j = 0; j < departPortFilters.size(); j++) {
                        FlightFilterInfo info = departPortFilters.get(j);
                        if (info.isSelect()) {
                            if ("不限".equals(info.getText())) {
                                count++;
                                break;
                            } else {
                                if (info.getText().equals(bean.getDepAirportCh())) {
                                    count++;
                                    break;
                                }
                            }
                        }
                    }
                    if (count != 3) { // 出发机场不满足
                        continue;
                    }

                    // 降落机场比较
                    for (int j = 0; j < arrPortFilters.size(); j++) {
                        FlightFilterInfo info = arrPortFilters.get(j);
                        if (info.isSelect()) {
                            if ("不限".equals(info.getText())) {
                                count++;
                                break;
                            } else {
                                if (info.getText().equals(bean.getArrAirportCh())) {
                                    count++;
                                    break;
                                }
                            }
                        }
                    }
                    if (count != 4) { // 降落机场不满足
                        continue;
                    }
                    list.add(bean);
                }

                // filteredList is replaced right away. The list view switches to it only when the
                // delayed runnable builds a new adapter one second later.
                filteredList = list;

                loadDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filtered = true;

                        // A new adapter is built over the new list because the old adapter still
                        // wraps the previous list. The item click listener is set again alongside
                        // it.
                        adapter = new FlightListAdapter(FlightBaseActivity.this, filteredList);
                        flightListLv.setAdapter(adapter);
                        flightListLv.setOnItemClickListener(FlightBaseActivity.this);
                        if(loadDialog != null && loadDialog.isShowing()){
                            loadDialog.dismiss();
                        }
                    }
                },1000);
            }
        });
        // 重置
        resetTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only restores "不限" as the sole selection in each dimension and refreshes
                // the dialog lists. The flight list changes only when confirm is tapped.
                for (int i = 0; i < timeFilters.size(); i++) {
                    if (i == 0) {
                        timeFilters.get(i).setSelect(true);
                    } else {
                        timeFilters.get(i).setSelect(false);
                    }
                }
                for (int i = 0; i < companyFilters.size(); i++) {
                    if (i == 0) {
                        companyFilters.get(i).setSelect(true);
                    } else {
                        companyFilters.get(i).setSelect(false);
                    }
                }
                for (int i = 0; i < departPortFilters.size(); i++) {
                    if (i == 0) {
                        departPortFilters.get(i).setSelect(true);
                    } else {
                        departPortFilters.get(i).setSelect(false);
                    }
                }
                for (int i = 0; i < arrPortFilters.size(); i++) {
                    if (i == 0) {
                        arrPortFilters.get(i).setSelect(true);
                    } else {
                        arrPortFilters.get(i).setSelect(false);
                    }
                }
                timeFilterAdapter.notifyDataSetChanged();
                companyFilterAdapter.notifyDataSetChanged();
                departPortAdapter.notifyDataSetChanged();
                arrPortAdapter.notifyDataSetChanged();

            }
        });
        // 点击时间
        timeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab acts only when its container is hidden. It then highlights itself and
                // leaves exactly one container visible.
                if (timeContainer.getVisibility() == View.GONE) {
                    timeTxt.setSelected(true);
                    companyTxt.setSelected(false);
                    airportTxt.setSelected(false);
                    timeContainer.setVisibility(View.VISIBLE);
                    companyContainer.setVisibility(View.GONE);
                    airportContainer.setVisibility(View.GONE);
                }
            }
        });
        // 点击航司
        companyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyContainer.getVisibility() == View.GONE) {
                    timeTxt.setSelected(false);
                    companyTxt.setSelected(true);
                    airportTxt.setSelected(false);
                    timeContainer.setVisibility(View.GONE);
                    companyContainer.setVisibility(View.VISIBLE);
                    airportContainer.setVisibility(View.GONE);
                }
            }
        });
        // 点击机场
        airportTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (airportContainer.getVisibility() == View.GONE) {
                    timeTxt.setSelected(false);
                    companyTxt.setSelected(false);
                    airportTxt.setSelected(true);

                    timeContainer.setVisibility(View.GONE);
                    companyContainer.setVisibility(View.GONE);
                    airportContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // 点击时间筛选
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The item-click rules keep at least one option selected, and never "不限" together
                // with a specific option. Deselecting the last selected option re-selects index 0,
                // so tapping a selected "不限" leaves it selected. Picking "不限" clears the others,
                // and picking any other option clears "不限".
                FlightFilterInfo info = timeFilters.get(position);
                if (info.isSelect()) { // 取消选择
                    info.setSelect(false);
                    for (int i = 0; i < timeFilters.size(); i++) {
                        if (timeFilters.get(i).isSelect()) {
                            break;
                        } else {
                            if (i == timeFilters.size() - 1) {
                                timeFilters.get(0).setSelect(true);
                            }
                        }
                    }
                } else { // 选择
                    info.setSelect(true);
                    if (position == 0) { // 选择了不限
                        for (int i = 0; i < timeFilters.size(); i++) {
                            if (i != 0) {
                                timeFilters.get(i).setSelect(false);
                            }
                        }
                    } else {
                        timeFilters.get(0).setSelect(false);
                    }
                }

                timeFilterAdapter.notifyDataSetChanged();

            }
        });

        // 点击航司筛选
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Same selection rules as the time list. The clearing loop starts at 1, so index 0
                // keeps its fresh selection.
                FlightFilterInfo info = companyFilters.get(position);
                if (info.isSelect()) { // 取消选择
                    info.setSelect(false);
                    for (int i = 0; i < companyFilters.size(); i++) {
                        if (companyFilters.get(i).isSelect()) {
                            break;
                        } else {
                            if (i == companyFilters.size() - 1) {
                                companyFilters.get(0).setSelect(true);
                            }
                        }
                    }
                } else { // 选择
                    info.setSelect(true);
                    if (position == 0) { // 选择了不限
                        for (int i = 1; i < companyFilters.size(); i++) {
                            companyFilters.get(i).setSelect(false);
                        }
                    } else {
                        companyFilters.get(0).setSelect(false);
                    }
                }
                companyFilterAdapter.notifyDataSetChanged();
            }
        });

        // 点击出发机场筛选
        depListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Same selection rules as the time list, applied to departure airports.
                FlightFilterInfo info = departPortFilters.get(position);
                if (info.isSelect()) { // 取消选择
                    info.setSelect(false);
                    for (int i = 0; i < departPortFilters.size(); i++) {
                        if (departPortFilters.get(i).isSelect()) {
                            break;
                        } else {
                            if (i == departPortFilters.size() - 1) {
                                departPortFilters.get(0).setSelect(true);
                            }
                        }
                    }
                } else { // 选择
                    info.setSelect(true);
                    if (position == 0) { // 选择了不限
                        for (int i = 1; i < departPortFilters.size(); i++) {
                            if (i != 0) {
                                departPortFilters.get(i).setSelect(false);
                            }
                        }
                    } else {
                        departPortFilters.get(0).setSelect(false);
                    }
                }

                departPortAdapter.notifyDataSetChanged();
            }
        });

        // 点击降落机场筛选
        arrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Same selection rules as the time list, applied to arrival airports.
                FlightFilterInfo info = arrPortFilters.get(position);
                if (info.isSelect()) { // 取消选择
                    info.setSelect(false);
                    for (int i = 0; i < arrPortFilters.size(); i++) {
                        if (arrPortFilters.get(i).isSelect()) {
                            break;
                        } else {
                            if (i == arrPortFilters.size() - 1) {
                                arrPortFilters.get(0).setSelect(true);
                            }
                        }
                    }
                } else { // 选择
                    info.setSelect(true);
                    if (position == 0) { // 选择了不限
                        for (int i = 1; i < arrPortFilters.size(); i++) {
                            if (i != 0) {
                                arrPortFilters.get(i).setSelect(false);
                            }
                        }
                    } else {
                        arrPortFilters.get(0).setSelect(false);
                    }
                }
                arrPortAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Returns the size of the list for the leg being shown, or 0 when that list is null. The
     * filter loop therefore runs zero times on a missing list.
     */
    private int getDisplayCount() {
        int length = 0;
        if (isGoDirection()) {
            if (flightList != null) {
                length = flightList.size();
            }
        } else {
            if (backFlightList != null) {
                length = backFlightList.size();
            }
        }
        return length;
    }

    /**
     * Indexes the same list that getDisplayCount measures, so indices below that count stay in
     * range.
     */
    private FlightListBean getFlightAt(int index) {
        FlightListBean bean = null;
        if (isGoDirection()) {
            if (flightList != null) {
                bean = flightList.get(index);
            }
        } else {
            if (backFlightList != null) {
                bean = backFlightList.get(index);
            }
        }

        return bean;
    }

    // 从早到晚升序
    Comparator<FlightListBean> timeAscendingComparator = new Comparator<FlightListBean>() {
        public int compare(FlightListBean b1, FlightListBean b2) {
            return b1.getTakeoffTime().compareTo(b2.getTakeoffTime());
        }
    };
    // 从晚到早降序
    Comparator<FlightListBean> timeDescendingComparator = new Comparator<FlightListBean>() {
        public int compare(FlightListBean b1, FlightListBean b2) {
            return b2.getTakeoffTime().compareTo(b1.getTakeoffTime());
        }
    };
    // 从低到高升序
    Comparator<FlightListBean> priceAscendingComparator = new Comparator<FlightListBean>() {
        @Override
        public int compare(FlightListBean b1, FlightListBean b2) {
            // If parsing either price throws, the comparison falls back to 1, treating b1 as
            // larger.
            int ret = 1;
            try {
                double aPrice = DecimalUtils.toDouble(b1.getPrice());
                double bPrice = DecimalUtils.toDouble(b2.getPrice());
                ret = Double.compare(aPrice, bPrice);
            } catch (Exception e) {

            }
            return ret;
        }
    };
    // 从高到低降序
    Comparator<FlightListBean> priceDescendingComparator = new Comparator<FlightListBean>() {
        @Override
        public int compare(FlightListBean b1, FlightListBean b2) {
            // If parsing throws here, the fallback is 0, treating the two prices as equal.
            int ret = 0;
            try {
                double aPrice = DecimalUtils.toDouble(b1.getPrice());
                double bPrice = DecimalUtils.toDouble(b2.getPrice());
                ret = Double.compare(bPrice, aPrice);
            } catch (Exception e) {
            }
            return ret;
        }
    };

    protected boolean isGoDirection() {
        // Returns true for any trip type other than GOBACK. For GOBACK it returns the intent's
        // isGoType flag.
        return intent.getType() == FilghtType.SINGLE || intent.getType() != FilghtType.GOBACK || intent.isGoType();
    }

    /**
     * 判断起飞时间是否在时间区间
     */
    private boolean isInTimeRange(String timeRangeStr, String takeoffTimeStr) {
        // Example: a takeoff time whose characters 11 to 15 are "07:30", checked against "06:00 --
        // 12:00", splits into "06:00" and "12:00"; "07:30" lies between them, so the result is
        // true. The takeoff string must be at least 16 characters long, and the range text must
        // contain " -- ".
        boolean result = true;
        if ("不限".equals(timeRangeStr)) {
            return result;
        } else {
            String takeoffTime = takeoffTimeStr.substring(11, 16);
            String[] times = timeRangeStr.split(" -- ");
            String startTime = times[0];
            String endTime = times[1];
            if (takeoffTime.compareTo(startTime) >= 0 && takeoffTime.compareTo(endTime) <= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 刷新左边日期的状态
     */
    protected boolean refreshPreviousDayState() {
        boolean result;
        // Only today itself disables the button. The skin is reapplied right away in both branches
        // so the colour matches the enabled state.
        if (DateUtils.isToday(currentDate)) { // 如果是当前日期，则前一天不可点
            previousLayout.setEnabled(false);
            previousTxt.setTag("skin:Z20:textColor");
            previousPriTxt.setTag("skin:Z20:textColor");
            SkinHelper.applySkinToViews(previousTxt, previousPriTxt);
            result = false;
        } else {
            previousLayout.setEnabled(true);
            previousTxt.setTag("skin:skin_air_flight_next_days_tv:textColor");
            previousPriTxt.setTag("skin:skin_air_flight_next_days_tv:textColor");
            SkinHelper.applySkinToViews(previousTxt, previousPriTxt);
            result = true;
        }
        return result;
    }
}
