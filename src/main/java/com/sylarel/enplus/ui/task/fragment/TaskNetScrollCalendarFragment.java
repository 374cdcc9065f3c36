/*
 * Shows a month calendar above the task list for one day, backed by two network requests: one
 * fetches the days of a month that carry markers, the other fetches the tasks of one date.
 * Calendar callbacks for date selection and year or month paging update currentDate and
 * selectedDate and start these requests, while the switch and the previous/next buttons drive
 * CalendarLayout and CalendarView. Both requests send the filter JSON from buildFilterJson, built
 * from showIncompleteOnly and searchText. Toggling a task row sends an update request, then
 * changes the local TaskBean, posts an EventBus message and refreshes the adapter. Views must be
 * bound in onCreateView before initView runs, because initView reads the calendar and list views.
 */
package com.sylarel.enplus.ui.task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.calendar.util.CurrentDateInfo;
import com.sylarel.enplus.frame.calendarview.CalendarDate;
import com.sylarel.enplus.frame.calendarview.CalendarLayout;
import com.sylarel.enplus.frame.calendarview.CalendarView;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.task.activity.TaskSearchListActivity;
import com.sylarel.enplus.ui.task.adapter.TaskSlideAdapter;
import com.sylarel.enplus.ui.task.bean.CalendarDotBean;
import com.sylarel.enplus.ui.task.bean.TaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the calendar, the search field and the slide list, so every
 * callback works on the same fields declared here.
 */
public class TaskNetScrollCalendarFragment extends BaseFragment implements
        TextView.OnEditorActionListener,
        CalendarView.OnDateSelectedListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnMonthChangeListener,
        ClearableEditText.OnEditChangeDelegate,
        SlideListView.OnSlideItemClickDelegate, SlideListView.SlideMoveDelegate {

    @BindView(R.id.task_list_plus_iv)
    ImageView plusIv;

    /**
     * Cached in onCreateView and used as the Context for the layout manager, the adapter and the
     * search screen.
     */
    protected FragmentActivity activity;

    protected LinearLayout weekLayout;

    @BindView(R.id.show_month_view)
    TextView monthTv;

    @BindView(R.id.show_year_view)
    TextView yearTv;

    private CurrentDateInfo lunarCalendar;

    @BindView(R.id.choose_date_view)
    LinearLayout chooseDateView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;

    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;

    @BindView(R.id.privious_month)
    RelativeLayout preMonth;

    @BindView(R.id.next_month)
    RelativeLayout nextMonth;

    @BindView(R.id.im_arrow)
    ImageView ivArrow;

    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;

    @BindView(R.id.ll_click_search)
    LinearLayout llClickSearch;

    protected LayoutInflater layoutInflater;

    /**
     * Date whose tasks loadData requests; set from the calendar's current day in initCalendarDate
     * and replaced on each date selection.
     */
    private CalendarDate currentDate;

    /**
     * Stays null until onDateSelected first runs, yet the search callbacks pass it straight to
     * loadTasks.
     */
    public CalendarDate selectedDate;

    /**
     * The two search modes; modeTask is also sent as the first argument of getDayTasks and given
     * to getSubscriber for the task request.
     */
    protected final int modeDot = 0x01;
    protected final int modeTask = 0x02;

    /**
     * Switched to modeTask when a search is submitted and back to modeDot when the search text is
     * cleared.
     */
    protected int searchType = modeDot;

    /**
     * Null or empty means no search filter is added by buildFilterJson.
     */
    protected String searchText;

    protected int pageSize = 20;

    protected BaseAdapter listAdapter;

    /**
     * Shared with TaskSlideAdapter, so it is cleared and refilled in place rather than replaced,
     * keeping the adapter's reference valid.
     */
    protected List<TaskBean> taskList = new ArrayList<>();
    /**
     * Every dot item received so far across months; used only to skip a response whose items were
     * all seen before.
     */
    private List<CalendarDotBean> dotBeans = new ArrayList<>();
    /**
     * Marked dates handed to the calendar; it grows with each new dot response and is never
     * cleared here.
     */
    List<CalendarDate> schemeDates = new ArrayList<>();

    private TaskSlideAdapter slideAdapter;


    /**
     * 是否显示未完成的任务
     * 1-是 ；0-否
     */
    private int showIncompleteOnly;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_task_net_calendar, container, false);
        ButterKnife.bind(this, view);
        SkinHelper.applySkinToViews(view);
        return view;
    }

    /**
     * Runs after the views are bound: wires listeners, sets the start date, starts loading and
     * then builds the list.
     */
    @Override
    public void initView() {
        // Clears any date kept in SessionHolder; onDateSelected stores a new one each time a date
        // is picked.
        SessionHolder.setDateListener(null);
        bindListeners();
        initCalendarDate();

        // The request starts before slideAdapter is created, relying on the response arriving
        // later since handleTasks calls slideAdapter.
        loadData();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        slideAdapter = new TaskSlideAdapter(activity, taskList);
        recyclerView.setAdapter(slideAdapter);
        // The adapter reports row positions as indexes into taskList.
        slideAdapter.setListener(new TaskSlideAdapter.OnSlideActionListener() {
            @Override
            public void onToggleStatus(int position) {
                // The current finish state picks the request: a finished task is marked
                // incomplete, an open one complete.
                TaskBean task = taskList.get(position);
                if (task.isFinish()) {
                    markIncomplete(task, position);
                } else {
                    markComplete(task, position);
                }
            }

            @Override
            public void onItemClick(int position) {

                TaskBean task = taskList.get(position);

                // Opens the task in detail mode with only its id.
                ModelActIntent actIntent = new ModelActIntent.Builder()
                        .setDataId(task.getId())
                        .setModelType(ModelType.DETAIL)
                        .build();

                BusinessModelActivity.launch(getActivity(), actIntent);

            }
        });


        llClickSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(TaskSearchListActivity.class);
            }
        });

        addScrollListener();
        updatePlusVisibility();
    }

    /**
     * Requests the marked days and the current day's tasks again through reload, after initView
     * already did once.
     */
    @Override
    public void initData() {
        super.initData();
        reload();
    }

    /**
     * Registers this fragment for calendar events and keeps the arrow and the expanded flag in
     * step with the layout.
     */
    private void bindListeners() {
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        rlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // expanded is updated only by the expand status callback below, so the switch
                // reads the layout's last reported state.
                if (expanded) {
                    mCalendarLayout.collapse();
                } else {
                    mCalendarLayout.expand();
                }
            }
        });
        // Arrow image is picked from the new state: expanded uses a13_fp_xl1, collapsed uses
        // a13_fp_xl.
        mCalendarLayout.setExpandStatusListener(new CalendarLayout.OnExpandStatusListener() {
            @Override
            public void onExpandStatusChanged(boolean isExpanded) {
                expanded = isExpanded;
                ivArrow.setBackgroundResource(isExpanded ? R.mipmap.a13_fp_xl1 : R.mipmap.a13_fp_xl);
            }
        });
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll deltas between -10 and 10 leave the button as it is, so small jitters
                // don't toggle it. Scrolling up shows it when setPlusVisible allows it and scrolling
                // down hides it.
                if (dy < -10 && plusVisible) {
                    plusIv.setVisibility(View.VISIBLE);
                } else if (dy > 10) {
                    plusIv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The header text comes from CurrentDateInfo, while currentDate comes from CalendarView's
     * current year, month and day.
     */
    private void initCalendarDate() {
        lunarCalendar = new CurrentDateInfo();

        // Year is shown with the 年 suffix and the month as a bare number.
        yearTv.setText(lunarCalendar.getYear() + "年");
        monthTv.setText(lunarCalendar.getMonth() + "");

        currentDate = new CalendarDate();
        currentDate.setYear(mCalendarView.getCurYear());
        currentDate.setMonth(mCalendarView.getCurMonth());
        currentDate.setDay(mCalendarView.getCurDay());
    }

    /**
     * Public entry that repeats both requests for currentDate, keeping the current filters.
     */
    public void reload() {
        loadData();
    }

    /**
     * Marker days are requested for currentDate's month and tasks for currentDate itself.
     */
    protected void loadData() {
        loadDots(currentDate.getYear(), currentDate.getMonth());
        loadTasks(currentDate);
    }



    /**
     * Fetches the days of one month that carry markers and adds them to the calendar as scheme
     * dates; failures and errors are ignored.
     */
    private void loadDots(int year, int month) {
        // Month is zero padded to two digits, so month 3 gives "-03" and month 11 gives "-11".
        String dateStr = year + "-" + (month < 10 ? ("0" + month) : month);
        ApiClient.getReportApi().getCalendarDots(dateStr, buildFilterJson())
                .compose(new ResultTransformer<List<CalendarDotBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<CalendarDotBean>>() {
                    @Override
                    public void onSuccess(List<CalendarDotBean> result) {
                        handleDots(result);
                    }

                    public void handleDots(List<CalendarDotBean> result) {
                        // A response whose items are all already in dotBeans is skipped, so the
                        // same month loaded twice adds no duplicates; a partly new response adds
                        // every item again.
                        if (result != null && !dotBeans.containsAll(result)) {
                            dotBeans.addAll(result);
                            for (CalendarDotBean dotBean : result) {
                                // 计算标记在当月的第几天
                                String[] split = dotBean.getCurDay().split("-");

                                int year = NumberParser.toInt(split[0]);
                                int month = NumberParser.toInt(split[1]);
                                int day = NumberParser.toInt(split[2]);
                                schemeDates.add(createSchemeDate(year, month, day));
                            }
                            // The whole accumulated list is passed each time, so marks from months
                            // loaded earlier stay set.
                            mCalendarView.setSchemeDate(schemeDates);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable ex) {
                    }
                }, 0));
    }


    /**
     * Formats the date as year-MM-dd with zero padding, so day 5 of month 9 becomes "-09-05", then
     * replaces the list with that day's tasks.
     */
    private void loadTasks(CalendarDate selectedDate) {
        String month = selectedDate.getMonth() < 10 ? "0" + selectedDate.getMonth() : selectedDate.getMonth() + "";
        String day = selectedDate.getDay() < 10 ? "0" + selectedDate.getDay() : selectedDate.getDay() + "";
        String date = selectedDate.getYear() + "-" + month + "-" + day;
        //请求当天的任务数据
        ApiClient.getReportApi().getDayTasks(modeTask, date, buildFilterJson())
                .compose(new ResultTransformer<List<TaskBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<TaskBean>>() {
                    @Override
                    public void onSuccess(List<TaskBean> result) {
                        handleTasks(result);
                    }

                    public void handleTasks(List<TaskBean> result) {
                        // Cleared first so a null result shows the no-data view over an empty
                        // list.
                        taskList.clear();
                        if (result != null) {
                            dataErrorView.hide();
                            taskList.addAll(result);
                        } else {
                            dataErrorView.setNodata();
                        }
                        // Full refresh because the whole list may have changed.
                        slideAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable ex) {
                    }
                }, modeTask));
    }

    /**
     * 创建带标记的日期
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private CalendarDate createSchemeDate(int year, int month, int day) {

        CalendarDate calendarDate = new CalendarDate();
        calendarDate.setYear(year);
        calendarDate.setMonth(month);
        calendarDate.setDay(day);
        // Each marked day gets the same fixed colour and text plus one extra scheme entry; only
        // the day fields vary.
        calendarDate.setSchemeColor(0xffdf1356);
        calendarDate.setSchemeText("假");
        calendarDate.setScheme(new CalendarDate.Scheme());
        calendarDate.addScheme(0xff008800, "节");
        return calendarDate;
    }

    /**
     * Only "1" turns the incomplete-only filter on; any other value, null included, turns it off,
     * and both request types reload with the new filter.
     */
    public void setCompleteFilter(String completeFlag) {
        if ("1".equals(completeFlag)) {
            showIncompleteOnly = 1;
        } else {
            showIncompleteOnly = 0;
        }
        loadData();
    }

    /**
     * Both slide list callbacks are left empty; row actions come through TaskSlideAdapter's
     * listener instead.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {

    }



    /**
     * Builds a list of filter maps, each with nameVariable, value and colType: the completeFlag
     * filter with value "1" when showIncompleteOnly is 1, and the searchText filter with colType
     * "1" when search text is present.
     */
    protected String buildFilterJson() {
        List<Map<String, String>> filters = new ArrayList<>();
        if (1 == showIncompleteOnly) {
            Map<String, String> completeFilter = new HashMap<>();
            completeFilter.put("nameVariable", "completeFlag");
            completeFilter.put("value", "1");
            completeFilter.put("colType", "8");
            filters.add(completeFilter);
        }
        // 添加搜索过滤条件
        if (searchText != null && !"".equals(searchText)) {
            Map<String, String> searchFilter = new HashMap<>();
            searchFilter.put("nameVariable", "searchText");
            searchFilter.put("value", searchText);
            searchFilter.put("colType", "1");
            filters.add(searchFilter);
        }
        // With no filters null is returned, so the requests are sent with a null filter argument.
        return filters.size() > 0 ? JsonUtils.toUrlEncodedJson(filters) : null;
    }

    /**
     * 标记完成
     */

    public void markComplete(final TaskBean task, final int position) {
        // The loading dialog is shown before the request.
        loadDialog.show();
        ApiClient.getReportApi().updateTask(task.getId(), task.getTemplateId(), buildCompleteParams(true))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData result) {
                        handleComplete(result);
                    }

                    public void handleComplete(BaseMapData result) {
                        showToast("已标记为完成");
                        // Local flag follows buildCompleteParams(true), where completed is stored
                        // as "0".
                        task.setCompleteFlag("0");
                        EventBus.getDefault().post(new EventMessage(MainMenuType.MY_TASK));

                        // With the incomplete-only filter on, the completed task no longer
                        // matches, so it is removed from the list instead of redrawn.
                        if (showIncompleteOnly == 1) {
                            taskList.remove(position);
                            slideAdapter.notifyDataSetChanged();
                            if (taskList.size() == 0) {
                                dataErrorView.setNodata();
                            }
                        } else {
                            // Only this one row is redrawn when the task stays in the list.
                            slideAdapter.notifyItemChanged(position + 1);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Only failure code 908 shows its message in a dialog; other failures and
                        // errors get no message here.
                        if (code == 908) {
                            showErrorDialog(msg);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable ex) {

                    }
                }, 0));
    }


    /**
     * 标记未完成
     */
    public void markIncomplete(final TaskBean task, final int position) {
        // Mirror of markComplete, sending completeFlag 1; the task always stays in the list, even
        // with the incomplete-only filter on.
        loadDialog.show();
        ApiClient.getReportApi().updateTask(task.getId(), task.getTemplateId(), buildCompleteParams(false))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData result) {
                        handleIncomplete(result);
                    }

                    public void handleIncomplete(BaseMapData result) {
                        showToast("已标记为未完成");
                        // Local flag "1" matches the value buildCompleteParams(false) sends.
                        task.setCompleteFlag("1");
                        EventBus.getDefault().post(new EventMessage(MainMenuType.MY_TASK));
                        slideAdapter.notifyItemChanged(position + 1);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (code == 908) {
                            showErrorDialog(msg);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable ex) {

                    }
                }, 0));
    }

    /**
     * Completed maps to completeFlag 0 and not completed to 1; the map is URL encoded JSON, the
     * same encoding as the filters.
     */
    private String buildCompleteParams(boolean completed) {
        Map<String, Object> body = new HashMap<>();
        if (completed) {
            body.put("completeFlag", 0);
        } else {
            body.put("completeFlag", 1);
        }
        return JsonUtils.toUrlEncodedJson(body);
    }

    @Override
    public void onWeekSelected(int dayOfWeek) {

    }

    /**
     * Keeps the picked date in SessionHolder and in both date fields, then loads only that day's
     * tasks; marker days are loaded on year or month change.
     */
    @Override
    public void onDateSelected(CalendarDate date, boolean isClick) {
        SessionHolder.setDateListener(date);
        selectedDate = date;
        // Same object in both fields, so later loadData calls use the picked day.
        currentDate = date;
        loadTasks(date);
    }

    /**
     * @param year  当前年份
     * @param month 当前月份
     */
    @Override
    public void onYearChanged(int year, int month) {
        // Marker days are fetched for the shown month, and the header is set from the callback's
        // values rather than from CurrentDateInfo.
        loadDots(year, month);
        yearTv.setText(year + "年");
        monthTv.setText(month + "");

    }


    //mCalendarLayout使用到的参数：
    private boolean expanded = false;//mCalendarLayout当前展开状态，true为展开，false为收缩。默认为false

    /**
     * Month paging first expands the layout when it is collapsed, then scrolls the calendar by one
     * month.
     */
    @OnClick({R.id.privious_month, R.id.next_month, R.id.task_list_plus_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.privious_month:
                if (!expanded) {
                    mCalendarLayout.expand();
                }
                mCalendarView.scrollToPreviousMonth();
                break;
            case R.id.next_month:
                if (!expanded) {
                    mCalendarLayout.expand();
                }
                mCalendarView.scrollToNextMonth();
                break;
            case R.id.task_list_plus_iv:
                openAddTask();
                break;
        }
    }

    /**
     * Opens the task creation screen with a fixed template id and two params, a source of "1" and
     * a type of "3".
     */
    private void openAddTask() {
        Map<String, Object> map = new HashMap<>();
        map.put(ChatKey.TASK_SESSION_SOURCE, "1");
        map.put("type", "3");

        ModelActIntent intent = new ModelActIntent.Builder()
                .setTemplateId("180824142656336515")
                .setParams(map)
                .setModelType(ModelType.NEW)
                .build();

        BusinessModelActivity.launch(getActivity(), intent);
    }


    /**
     * 将list转换为array
     *
     * @param list 数据源
     */
    private String[] toNameArray(List<Map<String, String>> list) {
        // Each entry's "name" value goes through StringUtils2.asString in list order, so the array
        // has the list's size.
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = StringUtils2.asString(list.get(i).get("name"));
        }
        return strings;
    }


    /**
     * Only an emptied field matters: it drops the search filter and reloads the selected day's
     * tasks; other text waits for the search key.
     */
    @Override
    public void onTextChange(String text) {
        if ("".equals(text)) {
            searchType = modeDot;
            searchText = null;
            loadTasks(selectedDate);
        }
    }

    /**
     * Search action stores the field text and reloads the selected day's tasks with it as a
     * filter.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchText = v.getText().toString();
            searchType = modeTask;
            loadTasks(selectedDate);
        }
        // Returns false whatever the action, leaving the event for other handlers.
        return false;
    }

    /**
     * Shows the message as HTML in a titled dialog without action buttons that closes on an
     * outside touch.
     */
    private void showErrorDialog(String msg) {
        BaseCommonDialog dialog = new BaseCommonDialog(getContext());
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setHtmlText(msg);
        dialog.showTitle("提示");
        dialog.hideOperaBtn();
    }

    /**
     * Set by the host through setPlusVisible; the scroll listener shows the button only while this
     * is true.
     */
    private boolean plusVisible = false;

    /**
     * May be called before the views are bound; the value is kept and applied again in initView.
     */
    public void setPlusVisible(boolean visible) {
        this.plusVisible = visible;
        updatePlusVisibility();
    }

    private void updatePlusVisibility() {
        // plusIv is null before binding and after unbinding, so the visibility is then only
        // stored.
        if (plusIv != null) {
            if(plusVisible) {
                plusIv.setVisibility(View.VISIBLE);
            } else {
                plusIv.setVisibility(View.GONE);
            }
        }
    }
}
