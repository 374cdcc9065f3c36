/*
 * Shows a record's operation log in a ListView, 15 entries per page, with pull-to-refresh and
 * load-more. initData picks one of two log APIs by modelType and requests pageNo. The first
 * non-empty result creates the adapter in showList, and later results go through appendList, which
 * replaces the rows on page 1 and appends them on later pages. refresh and loadMore only change
 * pageNo before calling initData. A failed request undoes a load-more increment.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.adapter.ModelLogFlowAdapter;
import com.sylarel.enplus.ui.model.bean.ModelLogFlowBean;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LogFlowListActivity extends BaseActivity implements AdapterView.OnItemClickListener,BaseRefreshListener {
    @BindView(R.id.log_opera_refresh)
    PullToRefreshLayout logOperaRefresh;
    @BindView(R.id.log_opera_lv)
    ListView logOperaLv;
    private String modelType;
    private String id;
    private String templateId;
    private List<ModelLogFlowBean> logFlowList = new ArrayList<>();
    private ModelLogFlowAdapter adapter;
    /**
     * Pages are numbered from 1, and the same pageSize is sent to the server and used to detect
     * the last page.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * firstLoad stays true until showList has a non-empty list, so the list is always empty while
     * firstLoad is true.
     */
    private boolean firstLoad = true;

    /**
     * The extra keys, including "teamplate_id", must match the ones read in initView.
     */
    public static void launch(Context context, String modelType, String id, String templateId) {
        Intent intent = new Intent(context, LogFlowListActivity.class);
        intent.putExtra("extra_model_type", modelType);
        intent.putExtra("extra_id", id);
        intent.putExtra("teamplate_id", templateId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_log_opera);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("操作日志");
        modelType = getIntent().getStringExtra("extra_model_type");
        id = getIntent().getStringExtra("extra_id");
        templateId = getIntent().getStringExtra("teamplate_id");
        logOperaRefresh.setRefreshListener(this);
        logOperaRefresh.setHeaderView(new PullRefreshHeader(LogFlowListActivity.this));
        logOperaRefresh.setFooterView(new PullRefreshFoot(LogFlowListActivity.this));
        logOperaLv.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // A reply can no longer be requested once the activity is destroyed, so no load is started
        // then.
        if (!LogFlowListActivity.this.isDestroyed()) {
            Observable observable;
            // modelType "1" uses queryLogList, and any other value, including null, uses
            // queryBaseOpLogList. Page numbers are sent as strings.
            if ("1".equals(modelType)) {
                observable = ApiClient.getUserApi().queryLogList(pageNo + "", pageSize + "", id,templateId);
            } else {
                observable = ApiClient.getUserApi().queryBaseOpLogList(pageNo + "", pageSize + "", id,templateId);
            }
            showLoadDialog(OperationState.LOAD);
            observable.compose(new ResultTransformer<BasePage<List<ModelLogFlowBean>>>())
                    .subscribe(getSubscriber(new ResultCallback<BasePage<List<ModelLogFlowBean>>>() {
                        @Override
                        public void onSuccess(BasePage<List<ModelLogFlowBean>> data) {
                            handlePage(data);
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            // Undoes the load-more increment so that retrying asks for the same
                            // page. Page 1 is never lowered.
                            if (pageNo > 1) pageNo--;
                            logOperaRefresh.finishRefresh();
                            logOperaRefresh.finishLoadMore();
                            // The list area is hidden only when no rows have been shown yet.
                            // Otherwise the earlier rows stay visible.
                            if (logFlowList.size() == 0) logOperaRefresh.setVisibility(View.GONE);
                        }
                        @Override
                        public void onError(int errorCode, Throwable ex) {
                            if (pageNo > 1) pageNo--;
                            logOperaRefresh.finishRefresh();
                            logOperaRefresh.finishLoadMore();
                            if (logFlowList.size() == 0) logOperaRefresh.setVisibility(View.GONE);
                        }

                        public void handlePage(BasePage<List<ModelLogFlowBean>> page) {
                            if (page != null) {
                                dataErrorView.hide();
                                logOperaRefresh.setVisibility(View.VISIBLE);
                                // Until the first non-empty load, records are added to the list
                                // and showList creates the adapter. After that, appendList updates
                                // the existing adapter.
                                if(firstLoad) {
                                    if(page.getRecords() != null) {
                                        logFlowList.addAll(page.getRecords());
                                    }
                                    showList();
                                } else {
                                    appendList(page.getRecords());
                                }
                            } else {
                                // A null page with rows already shown leaves the list as it is.
                                if (logFlowList == null || logFlowList.size() == 0) {
                                    dataErrorView.setRetryWarn(1006);
                                    logOperaRefresh.setVisibility(View.GONE);
                                }
                            }
                        }
                    },2));
        }
    }

    private void showList() {
        if(logFlowList != null && logFlowList.size() > 0) {
            firstLoad = false;
            adapter = new ModelLogFlowAdapter(this,logFlowList);
            logOperaLv.setAdapter(adapter);
            logOperaRefresh.setVisibility(View.VISIBLE);
            // A first page shorter than pageSize is also the last page. For example, 9 rows is
            // fewer than 15, so load-more is turned off.
            if(logFlowList.size() < pageSize) { //首个就是最后一页
                logOperaRefresh.setCanLoadMore(false);
            }
        } else {
            // An empty first page keeps firstLoad true, so the next refresh takes the first-load
            // path again.
            dataErrorView.setRetryWarn(1006);
            logOperaRefresh.setVisibility(View.GONE);
        }
    }

    private void appendList(List<ModelLogFlowBean> modelLogFlowBeanList) {
        // Both indicators are stopped, whichever of refresh or load-more started the request.
        logOperaRefresh.finishRefresh();
        logOperaRefresh.finishLoadMore();
        if (modelLogFlowBeanList == null) modelLogFlowBeanList = new ArrayList<>();
        // On page 1, which is a refresh, the old rows are dropped so the reply replaces them.
        if (pageNo == 1) logFlowList.clear();
        logFlowList.addAll(modelLogFlowBeanList);
        if(logFlowList != null) {
            // Load-more is re-enabled after a refresh only when the page returned rows.
            if (logFlowList.size() > 0 && modelLogFlowBeanList.size() > 0) {
                logOperaRefresh.setCanLoadMore(true);
            }
            if (logFlowList == null || logFlowList.size() == 0) {
                logOperaRefresh.setVisibility(View.GONE);
                dataErrorView.setRetryWarn(1006);
            } else {
                logOperaRefresh.setVisibility(View.VISIBLE);
                dataErrorView.hide();
                adapter.notifyDataSetChanged();
            }

            // A short page ends paging. For example, pages of 15 and then 7 rows disable load-more
            // after the second page.
            if(modelLogFlowBeanList.size() <pageSize) {
                logOperaRefresh.setCanLoadMore(false);
            }
        } else {
            logOperaRefresh.setCanLoadMore(false);
        }
    }

    @Override
    public void refresh() {
        // After the first successful load, firstLoad is false, so a refresh goes through
        // appendList and reuses the existing adapter; the rows are replaced when the reply arrives.
        pageNo = 1;
        // If the first load came back empty, firstLoad is still true, so this refresh goes through
        // showList and builds the adapter.
        initData();
    }

    @Override
    public void loadMore() {
        // The page number is advanced before the request and is rolled back if the request
        // fails.
        pageNo++;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
