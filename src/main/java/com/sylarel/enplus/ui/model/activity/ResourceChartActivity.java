/*
 * Lists resource rows for one template and date in a pull-to-refresh list, twenty per page, and
 * hands the picked date plus the first row's resource to a calendar screen. initView reads the
 * ResourceIntent extra, sets up the list and refresh handler, subscribes to data-change events and
 * starts the first load. Every reload path (pull to refresh, a data-change event, a newly picked
 * date) resets pageIndex to 1 and clears resourceList before calling loadData. Load-more only
 * bumps pageIndex, so pages append to the same list the adapter holds. The event subscription is
 * dropped in onDestroy.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.DataChangeEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.data.Type;
import com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener.OnDateSetListener;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.adapter.ResourceChartAdapter;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelResourceBean;
import com.sylarel.enplus.ui.model.bean.ResourceIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ResourceChartActivity extends BaseScreenActivity implements MoveMenuView.TripMoveClickDelegate {

    /**
     * The L suffix keeps the math in long: 100 * 365 * 86,400,000 is 3,153,600,000,000 ms, far
     * past int range. Years count as 365 days, so leap days are ignored.
     */
    private static final long PAST_RANGE_MILLIS = 100L * 365 * 24 * 60 * 60 * 1000;
    /**
     * 20 * 365 * 86,400,000 = 630,720,000,000 ms, about twenty years ahead of now, again with
     * 365-day years.
     */
    private static final long FUTURE_RANGE_MILLIS = 20L * 365 * 24 * 60 * 60 * 1000;

    @BindView(R.id.tv_title)                    TextView titleTv;
    @BindView(R.id.resource_chart_date_tv)      TextView dateTv;
    @BindView(R.id.title_sure_iv)               ImageView sureIv;
    @BindView(R.id.resource_chart_rv)           RecyclerView listview;
    @BindView(R.id.resource_chart_refresh)      PullToRefreshLayout refreshLayout;
    @BindView(R.id.move_view)                   MoveMenuView plusView;

    /**
     * Created in initView and handed by reference to the adapter, so rows added or cleared here
     * are what it shows after its next notify.
     */
    private List<ModelResourceBean> resourceList = null;
    private ResourceChartAdapter adapter;

    /**
     * resourceId and resourceName come from the first row of the loaded list and stay null until a
     * non-empty page arrives; curDate is held as yyyy-MM-dd text.
     */
    private String curDate, resourceId, resourceName;
    private ResourceIntent resourceIntent;

    /**
     * One-based page number sent with each request and reset to 1 on every full reload.
     */
    private int pageIndex = 1;
    private String templateId;
    private Subscription dataChangeSubscription;

    /**
     * Passes the intent under "resource_intent", the key initView reads back;
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void start(Context context, ResourceIntent resourceIntent) {
        Intent starter = new Intent(context, ResourceChartActivity.class);
        starter.putExtra("resource_intent", resourceIntent);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_resource_chart2);
    }

    @Override
    protected void onDestroy() {
        if (dataChangeSubscription != null && !dataChangeSubscription.isUnsubscribed()) {
            dataChangeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        sureIv.setTag("skin:a00_01_yc_shit:src");
        SkinHelper.applySkinToViews(sureIv);

        // Without the extra, templateId, curDate and the title stay unset, and the date view gets
        // null text.
        resourceIntent = (ResourceIntent) getIntent().getSerializableExtra("resource_intent");
        if (resourceIntent != null) {
            templateId = resourceIntent.getTemplateId();
            curDate = resourceIntent.getCurDate();
            titleTv.setText(resourceIntent.getTitleStr());
        }
        dateTv.setText(curDate);

        plusView.setTripMoveClickDelegate(this);

        // Load-more starts off and is turned on only once a full page of 20 rows arrives.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setCanRefresh(true);
        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        refreshLayout.setRefreshListener(new RefreshHandler());

        resourceList = new ArrayList<>();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        listview.setLayoutManager(mLinearLayoutManager);
        adapter = new ResourceChartAdapter(this, this.resourceList);
        listview.setAdapter(adapter);

        subscribeDataChange();
        loadData();
    }

    /**
     * Requests page pageIndex of 20 rows for templateId and curDate. Results append to
     * resourceList rather than replace it, so a caller wanting a fresh list clears it and resets
     * pageIndex first.
     */
    private void loadData() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getUserApi().getResourceChartList(templateId, "all", curDate, "" + pageIndex, "20")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelResourceBean>>() {
                    @Override
                    public void onSuccess(List<ModelResourceBean> resultList) {
                        onListLoaded(resultList);
                    }

                    @Override
                    public void onFailed(int failedCode, String msg) {
                        // The list is hidden only when nothing has been shown yet; a failed later
                        // page leaves the loaded rows in place.
                        if (resourceList == null || resourceList.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        if (resourceList == null || resourceList.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                    public void onListLoaded(List<ModelResourceBean> resultList) {
                        if (resultList != null && !resultList.isEmpty()) {
                            dataErrorView.hide();
                            refreshLayout.setVisibility(View.VISIBLE);
                            resourceList.addAll(resultList);
                            adapter.notifyDataSetChanged();
                            // A short page means there is no more to fetch: 20 rows turn load-more
                            // on, 13 rows turn it off.
                            if (resultList.size() < 20) {
                                refreshLayout.setCanLoadMore(false);
                            } else {
                                refreshLayout.setCanLoadMore(true);
                            }

                            // 默认取列表第一个资源，供跳转日历使用
                            ModelResourceBean resourceBean = resourceList.get(0);
                            // Reads index 0 of the whole list, not of this page, so the first row
                            // stays the pick as later pages append.
                            if (resourceBean != null) {
                                resourceName = resourceBean.getName();
                                resourceId = resourceBean.getId();
                            }
                        } else {
                            // An empty or null page hides the list and shows the retry notice only
                            // when no rows are held; after earlier pages it changes nothing.
                            if (resourceList == null || resourceList.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                dataErrorView.setRetryWarn(1006);
                            }
                        }
                    }
                }, 2));
    }

    private void subscribeDataChange() {
        // Any DataChangeEvent posted on the bus, whatever it carries, triggers a full reload.
        dataChangeSubscription = EventBus.getInstance().toObservable(DataChangeEvent.class).subscribe(new Action1<DataChangeEvent>() {
            @Override
            public void call(DataChangeEvent dataChangeEvent) {
                onDataChanged(dataChangeEvent);
            }

            public void onDataChanged(DataChangeEvent event) {
                // Events can still arrive after finish() and before onDestroy unsubscribes, so the
                // reload is skipped then.
                if (!isFinishing() && !isDestroyed()) {
                    pageIndex = 1;
                    resourceList.clear();
                    loadData();
                }
            }
        });
    }

    /**
     * Handles pull gestures from the refresh layout; each closes its own indicator at once, before
     * the request ends, and then loads.
     */
    class RefreshHandler implements BaseRefreshListener {
        @Override
        public void refresh() {
            refreshLayout.finishRefresh();
            pageIndex = 1;
            resourceList.clear();
            loadData();
        }

        @Override
        public void loadMore() {
            refreshLayout.finishLoadMore();
            // Advances to the next page and appends to the list; the layout offers load-more only
            // after a full page.
            pageIndex += 1;
            loadData();
        }
    }

    @OnClick({R.id.title_back_iv, R.id.title_sure_iv, R.id.resource_chart_date_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            // Copies the first loaded row's id and name, the current date and the shown title into
            // the same ResourceIntent, opens the calendar with it and closes this screen.
            case R.id.title_sure_iv:
                resourceIntent.setResourceId(resourceId);
                resourceIntent.setResourceName(resourceName);
                resourceIntent.setCurDate(curDate);
                resourceIntent.setTitleStr(titleTv.getText().toString());
                ResourceCalendarActivity.start(this, resourceIntent);
                finish();
                break;
            case R.id.resource_chart_date_layout:
                showDatePicker();
                break;
        }
    }

    @Override
    public void onMoveClick() {
        // Opens a new model form for the same template.
        BusinessModelActivity.launch(this, new ModelActIntent.Builder()
                .setTemplateId(templateId).setModelType(ModelType.NEW).build());
    }

    private void showDatePicker() {
        // The dialog starts at the shown date, parsed as yyyy-MM-dd, and allows dates from about
        // 100 years back to 20 years ahead of now.
        long curMills = DateUtils.parseDate(dateTv.getText().toString(), "yyyy-MM-dd").getTime();
        long minMillis = System.currentTimeMillis() - PAST_RANGE_MILLIS;
        long maxMillis = System.currentTimeMillis() + FUTURE_RANGE_MILLIS;
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMilliseconds(minMillis)
                .setMaxMilliseconds(maxMillis)
                .setCurMilliseconds(curMills)
                .setCallback(new OnDateSetListener() {
                    @Override
                    public void onDateSet(DateScrollerDialog dialog, long millis) {
                        // curDate is set before the reload so the new request uses the picked
                        // date.
                        curDate = DateUtils.formatMillis(millis, "yyyy-MM-dd");
                        // 日期变化时重新加载列表
                        if (!dateTv.getText().toString().equals(curDate)) {
                            pageIndex = 1;
                            resourceList.clear();
                            loadData();
                        }
                        dateTv.setText(curDate);
                    }
                })
                .build();
        // isAdded keeps a second copy of the dialog fragment from being shown while one is already
        // attached.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }
}
