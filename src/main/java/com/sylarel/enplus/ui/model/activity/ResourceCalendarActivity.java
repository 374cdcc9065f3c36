/*
 * Shows a calendar screen for one resource. The launching intent supplies the template, the
 * resource, its name and the starting day. The calendar marks the days of the visible month that
 * have entries, and the list below shows the entries of the selected day. A month change rewrites
 * schemeDate and reloads the marks, and a day selection rewrites curDate and reloads the list. A
 * DataChangeEvent on the bus reruns both queries until onDestroy unsubscribes. Picking another
 * resource through ModelResourceDsActivity swaps resourceId and also reruns both queries.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.calendar.model.DateInfo;
import com.sylarel.enplus.frame.calendarview.CalendarDate;
import com.sylarel.enplus.frame.calendarview.CalendarLayout;
import com.sylarel.enplus.frame.calendarview.CalendarView;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.DataChangeEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.activity.datasource.ModelResourceDsActivity;
import com.sylarel.enplus.ui.model.adapter.ResourceCalendarAdapter;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ModelResourceBean;
import com.sylarel.enplus.ui.model.bean.ResourceBean;
import com.sylarel.enplus.ui.model.bean.ResourceIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Shows one resource's entries as a month calendar with marked days, plus a list for the selected
 * day. curDate ("yyyy-MM-dd") drives the day list query; schemeDate drives the month marks query.
 */
public class ResourceCalendarActivity extends BaseActivity implements CalendarView.OnDateSelectedListener,
        CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener,
        MoveMenuView.TripMoveClickDelegate {

    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.title_chage_iv)
    ImageView chageIv;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;

    @BindView(R.id.choose_date_view)
    LinearLayout chooseDateView;

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;

    @BindView(R.id.show_month_view)
    TextView monthTv;
    @BindView(R.id.show_year_view)
    TextView yearTv;
    @BindView(R.id.privious_month)
    RelativeLayout preMonth;
    @BindView(R.id.next_month)
    RelativeLayout nextMonth;

    @BindView(R.id.im_arrow)
    ImageView ivArrow;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.resource_calendar_lv)
    RecyclerView listview;

    /**
     * Starts in initDate as the calendar's own current day, not curDate, then holds the last
     * selected CalendarDate whose month and day are zero-padded in onDateSelected.
     */
    private CalendarDate currentDate;
    private ResourceCalendarAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * must be notified after each change.
     */
    private List<ResourceBean> resourceBeans;

    /**
     * Request code for ModelResourceDsActivity; onActivityResult only acts on results that carry
     * this code.
     */
    private static final int REQ_CODE_CHOOSE_CHART = 6007;

    /**
     * Updated only by the CalendarLayout expand listener, never by the click handlers, so it
     * follows the layout's reported state.
     */
    private boolean calendarExpanded = false;   //日历展开状态

    @BindView(R.id.move_view)
    MoveMenuView plusView;

    private Subscription refreshSubscription;

    
	/**
	 * Static, so it outlives this activity and can be read from other classes; it is written on
	 * each day selection together with SessionHolder.
	 */
	public static CalendarDate selectedDate = null;

    private String templateId;
    private String resourceId;
    private ResourceIntent resourceIntent;
    /**
     * The selected day as "yyyy-MM-dd"; it is used as both ends of the day-list range, so the list
     * covers exactly one day.
     */
    private String curDate;
    /** A "yyyy-MM-dd" day in the month whose marks are shown. */
    private String schemeDate;
    /**
     * Built from curDate once in initDate and used only for the first header text and the first
     * scroll target.
     */
    private DateInfo dateInfo;


    /**
     * 进入资源日历页面
     *
     * @param context
     */
    public static void start(Context context, ResourceIntent resourceIntent) {
        // The ResourceIntent travels as a Serializable extra under "resource_intent", the same key
        // that initView reads back.
        Intent intent = new Intent(context, ResourceCalendarActivity.class);
        intent.putExtra("resource_intent", resourceIntent);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_resource_calendar2);
    }

    @Override
    public void initView() {
        titlebar.hide();
        resourceIntent = (ResourceIntent) getIntent().getSerializableExtra("resource_intent");
        if (resourceIntent != null) {
            templateId = resourceIntent.getTemplateId();
            resourceId = resourceIntent.getResourceId();
            curDate  = resourceIntent.getCurDate();
            // schemeDate starts equal to curDate, so the first marks query covers the month of the
            // starting day.
            schemeDate = curDate;
            titleNameTv.setText(resourceIntent.getResourceName());
        }
        plusView.setTripMoveClickDelegate(this);
        resourceBeans = new ArrayList<>();
        listview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ResourceCalendarAdapter(this, resourceBeans);
        listview.setAdapter(adapter);
	
		// The shared date listener is reset to null on open; onDateSelected later sets it to each
		// picked day.
		SessionHolder.setDateListener(null);

        // Listeners are attached before initDate scrolls the calendar, so any date or month
        // callbacks fired by that scroll reach this activity.
        bindListeners();
        initDate();
        subscribeRefresh();
    }


    private void subscribeRefresh() {
        // The subscription is kept in a field so that onDestroy can end it and stop bus events
        // from calling into this activity.
        refreshSubscription = EventBus.getDefault().observe(DataChangeEvent.class).subscribe(new Action1<DataChangeEvent>() {
            @Override
            public void call(DataChangeEvent event) {
                // Events that arrive while the activity is finishing or destroyed are dropped, so
                // neither query touches torn-down views.
                if (!isFinishing() && !isDestroyed()) {
                    loadSchemes();
                    loadResources();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadSchemes();
        loadResources();
    }

    @Override
    protected void onDestroy() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    //设置日历表示
    private void loadSchemes() {

        // The range string is the first and last day of schemeDate's month, each "yyyy-MM-dd", joined
        // by a comma. That way the marks cover the whole visible month.
        ApiClient.getUserApi().getResourceDates(templateId, "all", DateUtils.firstDayOfMonth(schemeDate,"yyyy-MM-dd") + "," + DateUtils.lastDayOfMonth(schemeDate,"yyyy-MM-dd"), resourceId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelResourceBean>>() {
            @Override
            public void onSuccess(List<ModelResourceBean> result) {
                applySchemes(result);
            }

            /**
             * 展示资源的日期
             * @param result
             */
            private void applySchemes(List<ModelResourceBean> result) {
                // A null or empty answer clears the existing marks.
                List<CalendarDate> schemeDatas = new ArrayList<>();
                if (result != null && !result.isEmpty()) {

                    for (ModelResourceBean modelResourceBean : result) {
                        // Only entries flagged by isHasDataSize become marks; dateStrs holds the
                        // year, month and day as strings in that order, each parsed with
                        // NumberParser.toInt.
                        if (modelResourceBean.isHasDataSize()) {
                            String[] dateStrs = modelResourceBean.getDateStrs();
                            if (dateStrs != null) {
                                CalendarDate date = createSchemeDate(NumberParser.toInt(dateStrs[0]), NumberParser.toInt(dateStrs[1]), NumberParser.toInt(dateStrs[2]));
                                schemeDatas.add(date);
                            }
                        }
                    }

                }
                mCalendarView.setSchemeDate(schemeDatas);
            }

            // Failures and errors do nothing, so the marks from the last successful query stay on
            // the calendar.
            @Override
            public void onFailed(int resultCode, String errorMsg) {

            }

            @Override
            public void onError(int errorCode, Throwable e) {

            }
        }, 0, false));
    }

    //获取日期表项
    private void loadResources() {

        // loadDialog comes from BaseActivity and may be null; when present it is shown while the
        // day query runs.
        if (loadDialog != null) {
            loadDialog.show();
        }
        // For example, a curDate of "yyyy-MM-dd" is sent as "yyyy-MM-dd,yyyy-MM-dd", a one-day
        // range.
        ApiClient.getUserApi().getResourceData(templateId, "all", curDate + "," + curDate, resourceId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelResourceBean>>() {
                    @Override
                    public void onSuccess(List<ModelResourceBean> result) {
                        applyResources(result);
                    }

                    private void applyResources(List<ModelResourceBean> result) {
                        if (result != null && !result.isEmpty()) {
                            // Only the first element of the result fills the list.
                            ModelResourceBean modelResourceBean = result.get(0);
                            if (modelResourceBean.isHasData()) {
                                // The list is cleared only when new data arrives, so on a refresh
                                // the old rows stay visible until they are replaced.
                                resourceBeans.clear();
                                dataErrorView.hide();
                                listview.setVisibility(View.VISIBLE);
                                resourceBeans.addAll(modelResourceBean.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                // With no data, the empty state appears only if the list is
                                // already empty. Callers that switch day or resource clear
                                // resourceBeans first so that this branch can show it, while a
                                // plain refresh keeps the old rows.
                                if (resourceBeans == null || resourceBeans.size() == 0) {
                                    listview.setVisibility(View.GONE);
                                    dataErrorView.setRetryWarn(1006);
                                }
                            }

                        } else {
                            if (resourceBeans == null || resourceBeans.size() == 0) {
                                listview.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }

                    }

                    @Override
                    public void onFailed(int resultCode, String errorMsg) {
                        // Failures hide the list only when it is empty, and unlike the no-data
                        // branch they set no retry warning.
                        if (resourceBeans == null || resourceBeans.size() == 0) {
                            listview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        if (resourceBeans == null || resourceBeans.size() == 0) {
                            listview.setVisibility(View.GONE);
                        }
                    }

                }, 2));
    }

    private void bindListeners() {
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);

        //进行展开折叠
        rlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only asks the layout to expand or collapse; calendarExpanded changes
                // later, when the layout reports its new state to the listener below.
                if (calendarExpanded) {
                    mCalendarLayout.collapse();
                } else {
                    mCalendarLayout.expand();
                }
            }
        });

        mCalendarLayout.setExpandStatusListener(new CalendarLayout.OnExpandStatusListener() {
            @Override
            public void onExpandStatusChanged(boolean expand) {
                calendarExpanded = expand;
                // The arrow image is switched on each reported change, so it always matches the
                // layout's state.
                ivArrow.setBackgroundResource(expand ? R.mipmap.a13_fp_xl1 : R.mipmap.a13_fp_xl);
            }
        });

    }

    private void initDate() {
        // DateInfo splits curDate into year, month and day for the header and the initial scroll.
        dateInfo = new DateInfo(curDate);
        yearTv.setText(dateInfo.getYear() + "年");
        monthTv.setText("" + dateInfo.getMonth());

        currentDate = new CalendarDate();
        currentDate.setYear(mCalendarView.getCurYear());
        currentDate.setMonth(mCalendarView.getCurMonth());
        currentDate.setDay(mCalendarView.getCurDay());

        // Scrolling to the intent's day makes the calendar open on that month instead of its
        // current one.
        mCalendarView.scrollToDate(dateInfo.getYear(), dateInfo.getMonth(), dateInfo.getDay());
    }


    @OnClick({R.id.title_back_iv,R.id.model_board_classify_flag_ll, R.id.title_chage_iv,R.id.privious_month, R.id.next_month})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_chage_iv:
                // The shown day is copied into the intent so that the chart screen opens on the
                // same date; this screen then finishes, so the two screens swap instead of
                // stacking.
                resourceIntent.setCurDate(curDate);
                ResourceChartActivity.start(this, resourceIntent);
                finish();
                break;
            case R.id.privious_month:
                // Paging to another month expands a collapsed calendar first.
                if (!calendarExpanded) {
                    mCalendarLayout.expand();
                }
                mCalendarView.toPreviousMonth();

                break;
            case R.id.next_month:
                if (!calendarExpanded) {
                    mCalendarLayout.expand();
                }
                mCalendarView.toNextMonth();
                break;

            //选择资源
            case R.id.model_board_classify_flag_ll:
                // The picker receives the template id and returns its choice through
                // onActivityResult under REQ_CODE_CHOOSE_CHART.
                ModelIntent intent = new ModelIntent();
                intent.setFieldName("资源");
                intent.putItemMap("templateId", templateId);
                ModelResourceDsActivity.start(this, intent,REQ_CODE_CHOOSE_CHART);
                break;
        }

    }

    @Override
    public void onMoveClick() {
        // Opens BusinessModelActivity in NEW mode for this screen's template.
        BusinessModelActivity.launch(this, new ModelActIntent.Builder().setTemplateId(templateId).setModelType(ModelType.NEW).build());
    }

    @Override
    public void onYearSelected(int year) {

    }

    @Override
    public void onYearMonthChanged(int year, int month) {
        // The header text is updated and the marks for the shown month are loaded.
        yearTv.setText(year + "年");
        monthTv.setText("" + month);
        // The month is zero-padded and the day is fixed at 01; for example, year Y and month 3
        // give "Y-03-01". Any day of the month would work, because loadSchemes widens it to the
        // month's first and last day.
        schemeDate = year + "-" + (month < 10 ? "0" + month : "" + month) + "-01";
        loadSchemes();
    }

    @Override
    public void onDateSelected(CalendarDate calendarDate, boolean fromUser) {

		// The picked day is published through SessionHolder and the static selectedDate before the
		// list reloads.
		SessionHolder.setDateListener(calendarDate);
        selectedDate = calendarDate; //更新当前选中日期

        currentDate = calendarDate;
        // A month or day below 10 gets a leading zero so that curDate matches "yyyy-MM-dd"; for
        // example, month 3 and day 7 give "03" and "07".
        String mm = currentDate.getMonth() < 10 ? "0" + currentDate.getMonth() : "" + currentDate.getMonth();
        String dd = currentDate.getDay() < 10 ? "0" + currentDate.getDay() : "" + currentDate.getDay();
        curDate = calendarDate.getYear() + "-" + mm + "-" + dd;

        // Clearing first lets loadResources show the empty state when the new day has no entries,
        // instead of keeping the previous day's rows.
        resourceBeans.clear();
        loadResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results with the chooser's request code and a "model_intent" extra are handled.
        if(resultCode == RESULT_OK){
            if (requestCode == REQ_CODE_CHOOSE_CHART&&data!=null&&data.hasExtra("model_intent")) {
                ModelIntent modelIntent = (ModelIntent) data.getSerializableExtra("model_intent");
                if(modelIntent.isHasItemObj()){
                    // The unchecked cast and the map reads sit inside a try, so a result of the
                    // wrong shape is logged and ignored.
                    try {
                        List<Map<String,Object>> selectInfo = (List<Map<String,Object>>)modelIntent.getItemObj();
                        if(selectInfo!=null&&selectInfo.size()>0){
                            // Only the first chosen entry is used: its "name" becomes the title
                            // and its "id" becomes the new resourceId.
                            Map<String, Object> data1 = selectInfo.get(0);
                            titleNameTv.setText(StringUtils2.toText(data1.get("name")));
                            resourceId = StringUtils2.toText(data1.get("id"));

                            // The list is cleared so the new resource's empty state can show, then
                            // both queries rerun for the same month and day.
                            resourceBeans.clear();
                            loadSchemes();
                            loadResources();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 创建显示在日历上的标记日期
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    private CalendarDate createSchemeDate(int year, int month, int day) {
        // Each mark carries a main color and text plus two scheme entries: one default Scheme and
        // one with its own color and text.
        CalendarDate calendarDate = new CalendarDate();
        calendarDate.setYear(year);
        calendarDate.setMonth(month);
        calendarDate.setDay(day);

        calendarDate.setSchemeColor(0xffdf1356);
        calendarDate.setSchemeText("假");

        calendarDate.addScheme(new CalendarDate.Scheme());
        calendarDate.addScheme(0xff008800, "节");

        return calendarDate;
    }
}
