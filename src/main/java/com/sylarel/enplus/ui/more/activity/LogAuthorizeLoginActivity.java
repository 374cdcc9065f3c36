/*
 * Shows a paged list of authorization login log entries fetched from the message API for one
 * authorization password, with pull-to-refresh and load-more. Each load goes through initData,
 * which requests page pageNo of size pageSize. The first non-empty result builds the adapter in
 * showLogList, and later results go through appendLogs, which adds to the same logs list and
 * notifies the adapter. refresh and loadMore only change pageNo (and, for refresh, clear logs)
 * before calling initData again. A failed request rolls pageNo back so the same page is asked for
 * next time.
 */
package com.sylarel.enplus.ui.more.activity;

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
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.more.adapter.AuthorizeLoginLogAdapter;
import com.sylarel.enplus.ui.more.bean.AuthorizeLoginLogBean;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 授权登陆日志
 */
public class LogAuthorizeLoginActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseRefreshListener {
    @BindView(R.id.log_refresh)
    PullToRefreshLayout logRefresh;
    @BindView(R.id.log_lv)
    ListView logListView;
    /**
     * One-based page index: loadMore increments it, refresh resets it to 1, and a failed request
     * for a page above 1 decrements it again.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Stays true until showLogList sees at least one record, so an empty first result sends the
     * next successful load through showLogList again rather than appendLogs.
     */
    private boolean isFirstLoad = true;
    private String authorizePassword;
    private AuthorizeLoginLogAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter by reference, so appendLogs can add rows
     * and just call notifyDataSetChanged.
     */
    private List<AuthorizeLoginLogBean> logs = new ArrayList<>();

    /**
     * The password travels as the "authorize_password" extra, which initView reads back with the
     * same key.
     */
    public static void open(Context context, String authorizePassword) {
        Intent intent = new Intent(context, LogAuthorizeLoginActivity.class);
        intent.putExtra("authorize_password", authorizePassword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_log_authorize_login);
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("授权登录日志");
        // Read once here and then sent unchanged with every page request made by initData.
        authorizePassword = getIntent().getStringExtra("authorize_password");
        logRefresh.setRefreshListener(this);
        logListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Skips the request when the activity has already been destroyed, for example when a
        // refresh or load-more callback arrives late.
        if (isDestroyed()) {
            return;
        }
        showLoadDialog(OperationState.LOAD);
        // Page number and size are sent as strings; the first call asks for page "1" with size
        // "15".
        ApiClient.getMessageApi().getAuthorizeLoginLogs("" + pageNo, "" + pageSize, authorizePassword)
                .compose(new ResultTransformer<BasePage<List<AuthorizeLoginLogBean>>>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<AuthorizeLoginLogBean>>>() {

                    @Override
                    public void onSuccess(BasePage<List<AuthorizeLoginLogBean>> result) {
                        handlePage(result);
                    }

                    @Override
                    public void onFailed(int code, String errorMsg) {
                        // Example: loadMore raised pageNo from 2 to 3 and the request failed, so
                        // pageNo goes back to 2 and the next loadMore asks for page 3 again; page
                        // 1 is never decremented.
                        if (pageNo > 1) pageNo--;
                        dataErrorView.setRetryWarn(1005);
                        logRefresh.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        if (pageNo > 1) pageNo--;
                        dataErrorView.setRetryWarn(code);
                        logRefresh.setVisibility(View.GONE);
                    }

                    private void handlePage(BasePage<List<AuthorizeLoginLogBean>> page) {
                        if (page != null) {
                            dataErrorView.hide();
                            logRefresh.setVisibility(View.VISIBLE);

                            // After the adapter exists, refresh results also take the append path,
                            // because refresh clears logs but does not reset isFirstLoad.
                            if (isFirstLoad) {
                                if (page.getRecords() != null) {
                                    logs.addAll(page.getRecords());
                                }
                                showLogList();
                            } else {
                                appendLogs(page.getRecords() != null ? page.getRecords() : new ArrayList<AuthorizeLoginLogBean>());
                            }
                        } else if (logs == null || logs.size() == 0) {
                            dataErrorView.setRetryWarn(1006);
                            logRefresh.setVisibility(View.GONE);
                        }
                    }
                }, 2));
    }

    /**
     * 加载列表
     */
    private void showLogList() {
        // The adapter is created only for a non-empty list; setting isFirstLoad to false here is
        // what moves later pages to appendLogs.
        if (logs != null && logs.size() > 0) {
            isFirstLoad = false;
            adapter = new AuthorizeLoginLogAdapter(this, logs);
            logListView.setAdapter(adapter);
            logRefresh.setVisibility(View.VISIBLE);
            // A first page shorter than a full page, such as 9 of 15 records, means there is
            // nothing more, so load-more is turned off.
            if (logs.size() < pageSize) {
                logRefresh.setCanLoadMore(false);
            }
        } else {
            dataErrorView.setRetryWarn(1006);
            logRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both pull indicators first, then merges the page into logs and shows either the list or
     * the retry warning depending on whether logs is empty.
     */
    private void appendLogs(List<AuthorizeLoginLogBean> list) {
        logRefresh.finishRefresh();
        logRefresh.finishLoadMore();
        logs.addAll(list);
        if (logs != null) {
            // A page that brought at least one record turns load-more back on, unless the size
            // check below turns it off again.
            if (logs.size() > 0 && list.size() > 0) {
                logRefresh.setCanLoadMore(true);
            }
            if (logs != null && logs.size() != 0) {
                logRefresh.setVisibility(View.VISIBLE);
                dataErrorView.hide();
                adapter.notifyDataSetChanged();
            } else {
                logRefresh.setVisibility(View.GONE);
                dataErrorView.setRetryWarn(1006);
            }
            // Example: a page of 15 keeps load-more enabled, while a page of 7 (or an empty page)
            // disables it.
            if (list.size() < pageSize) {
                logRefresh.setCanLoadMore(false);
            }
        } else {
            logRefresh.setCanLoadMore(false);
        }
    }

    @Override
    public void refresh() {
        logRefresh.finishRefresh();
        logRefresh.setCanLoadMore(true);
        pageNo = 1;
        logs.clear();
        initData();
    }

    @Override
    public void loadMore() {
        logRefresh.finishLoadMore();
        pageNo++;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
