/*
 * Shows a paged, pull-to-refresh list of the authorizations the current user has granted, with
 * swipe actions to revoke one or copy its details. initView wires the sweep adapter and the
 * refresh and retry listeners and subscribes to RefreshEvent on the event bus; initData requests
 * page 1. Pages are appended to the shared authorizeList through onRecordsLoaded. A refresh, a
 * successful revoke and a RefreshEvent each reset pageIndex to 1 and clear the list before
 * reloading. A RefreshEvent that arrives while the view is gone is kept in refreshPending and
 * applied on the next onCreateView.
 */
package com.sylarel.enplus.ui.more.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.RefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.ClipboardUtils;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.AuthorizeAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.more.bean.LoginAuthorizeBean;
import com.sylarel.enplus.ui.more.holder.AuthorizeLoginMeViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @desc: 我授权的列表
 */

public class MyAuthorizeFragment extends BaseFragment implements SweepMoveDelegate {

    @BindView(R.id.tome_data_error_layout)
    DataErrorView meErrorView;

    @BindView(R.id.authorize_login_tome_lv)
    ListView authorizeLoginTomeLv;

    @BindView(R.id.tome_list_refresh)
    PullToRefreshLayout pullToRefresh;

    private BaseSweepAdapter adapter;

    private List<LoginAuthorizeBean> authorizeList = new ArrayList<>();

    private int pageIndex = 1;

    /**
     * Set when a RefreshEvent arrives while getView() is null; the next onCreateView reads and
     * clears it.
     */
    private boolean refreshPending;

    private View rootView;
    Unbinder unbinder;

    /**
     * Kept so onDestroy can end the RefreshEvent subscription, which outlives the view; that is
     * why refreshPending is needed.
     */
    private Subscription refreshSubscription;

    public static MyAuthorizeFragment newInstance() {
        MyAuthorizeFragment authorizeFragment = new MyAuthorizeFragment();
        return authorizeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_baselist, container, false);
            // On first inflation the views are bound here and again just below; only the Unbinder
            // from the later bind is kept.
            ButterKnife.bind(this, rootView);
        }

        unbinder = ButterKnife.bind(this, rootView);
        // A pending refresh only resets paging and empties the list here; it does not start a
        // request.
        if (refreshPending) {
            refreshPending = false;
            pageIndex = 1;
            authorizeList.clear();
            adapter.notifyDataSetChanged();
        }
        return rootView;
    }

    @Override
    public void initView() {
        adapter = new BaseSweepAdapter(getActivity(), authorizeList, new MyAuthorizeSweepDelegate());
        adapter.setSweepMoveDelegate(this);
        authorizeLoginTomeLv.setAdapter(adapter);

        pullToRefresh.setHeaderView(new PullRefreshHeader(getActivity()));
        pullToRefresh.setFooterView(new PullRefreshFoot(getActivity()));

        pullToRefresh.setRefreshListener(new MyAuthorizeRefreshListener());
        meErrorView.setDataRetryListener(new MyAuthorizeRetryListener());

        // Subscribing in initView ties the subscription to the fragment's lifetime, not to a
        // single view.
        subscribeRefreshEvent();
    }

    @Override
    public void initData() {
        loadAuthorizeList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // 订阅更新事件
    private void subscribeRefreshEvent() {
        refreshSubscription = EventBus.getInstance().toObservable(RefreshEvent.class)
                .subscribe(new Action1<RefreshEvent>() {
                    @Override
                    public void call(RefreshEvent refreshEvent) {
                        handleRefresh(refreshEvent);
                    }

                    private void handleRefresh(RefreshEvent refreshEvent) {
                        // Without a view the widgets can't be updated, so the reset is deferred to
                        // onCreateView.
                        if (getView() == null) {
                            refreshPending = true;
                            return;
                        }
                        pageIndex = 1;
                        authorizeList.clear();
                        // The adapter is not notified before the request; it updates when
                        // onRecordsLoaded runs.
                        loadAuthorizeList();
                    }
                });
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLong(int position) {

    }

    // 加载授权列表
    private void loadAuthorizeList() {
        // Each page request shows the loading dialog first.
        loadDialog.showDialog(OperationState.LOAD.getTipMessage());
        ApiClient.getMessageApi().getMyAuthorizeList(pageIndex + "", "20")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<LoginAuthorizeBean>>>() {
                    @Override
                    public void onSuccess(BasePage<List<LoginAuthorizeBean>> basePage) {
                        if (basePage != null) {
                            onRecordsLoaded(basePage.getRecords(), 0);
                        } else {
                            // 数据异常
                            meErrorView.setRetryWarn(1006);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures and errors only set the warning, because the refresh listener
                        // closes the indicators before the request starts.
                        meErrorView.setRetryWarn(1005);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        meErrorView.setRetryWarn(code);
                    }
                }, 2));
    }

    /**
     * The only caller passes total as 0, so both total == 0 branches always run. Records are
     * appended, data or no-data is shown, and load-more is turned off when fewer than 20 records
     * arrive. Example: 20 records keep load-more on, and 5 records turn it off.
     */
    protected void onRecordsLoaded(List<LoginAuthorizeBean> records, int total) {
        pullToRefresh.finishRefresh();
        pullToRefresh.finishLoadMore();
        if (records != null) {
            if (total == 0) {
                authorizeList.addAll(records);
                if (authorizeList.size() > 0 && records.size() > 0) {
                    pullToRefresh.setCanLoadMore(true);
                }
            }
            if (total == 0) {
                if (authorizeList == null || authorizeList.size() == 0) {
                    meErrorView.setNodata();
                } else {
                    pullToRefresh.setVisibility(View.VISIBLE);
                    meErrorView.hide();
                    adapter.notifyDataSetChanged();
                }
            }

            if(records.size() < 20){
                pullToRefresh.setCanLoadMore(false);
            }
        }else{
            pullToRefresh.setCanLoadMore(false);
        }
    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // The position indexes authorizeList directly; the action code chooses revoke or copy, and
        // any other code does nothing.
        LoginAuthorizeBean bean = authorizeList.get(position);
        switch (action.getAction()) {
            case AuthorizeAction.STOP:
                //撤销授权
                revokeAuthorization(bean.getId());
                break;
            case AuthorizeAction.COPY:
                //复制授权码
                ClipboardUtils.copyToClipboard(getActivity(), buildShareText(bean));
                ToastUtils.showToast("授权码复制成功");
                break;
        }
    }

    // 撤销授权
    private void revokeAuthorization(String id) {
        // Shows the processing dialog while the revoke request runs.
        loadDialog.showDialog(OperationState.PROCESS.getTipMessage());
        ApiClient.getMessageApi().cancelAuthorize(id)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        showToast(OperationState.PROCESS.getSuccessMessage());
                        // After a revoke the whole list is reloaded from page 1 instead of
                        // removing the row locally.
                        pageIndex = 1;
                        authorizeList.clear();
                        loadAuthorizeList();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures show the server message, and errors show the throwable's
                        // message.
                        showToast(msg);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        showToast(e.getMessage());
                    }
                }));
    }

    // 分享文本
    private String buildShareText(LoginAuthorizeBean bean) {
        // Builds one line per field: the header, the account name, the password, the validity
        // range formatted as yyyy-MM-dd HH:mm at both ends, and then a closing note.
        StringBuffer shareText = new StringBuffer();
        shareText.append("授权登录 en+").append("\n");
        shareText.append("授权账号:" + bean.getUserName()).append("\n");
        shareText.append("授权码（密码）:" + bean.getAuthPassword()).append("\n");
        shareText.append("生效时间:" + DateUtils.formatDate(bean.getStartTime(), "yyyy-MM-dd HH:mm") + " 至 " + DateUtils.formatDate(bean.getEndTime(),"yyyy-MM-dd HH:mm")).append("\n");
        shareText.append("请对此保密。");
        return shareText.toString();
    }

    class MyAuthorizeRetryListener implements DataErrorView.OnDataRetryListener {

        @Override
        public void onClickRetry() {
            loadAuthorizeList();
        }
    }

    class MyAuthorizeRefreshListener implements BaseRefreshListener {

        @Override
        public void refresh() {
            authorizeList.clear();
            adapter.notifyDataSetChanged();
            // The indicator is closed at once, before the request starts; onRecordsLoaded closes
            // it again on success.
            pullToRefresh.finishRefresh();
            pullToRefresh.setCanLoadMore(true);
            pageIndex = 1;
            loadAuthorizeList();
        }

        @Override
        public void loadMore() {
            // Closes the footer and then raises pageIndex, so the request asks for the next page.
            pullToRefresh.finishLoadMore();
            pageIndex++;
            loadAuthorizeList();
        }
    }

    /**
     * Rows use AuthorizeLoginMeViewHolder and receive the bean and the total count but no
     * listener; the fragment handles swipes in operationAction as the adapter's SweepMoveDelegate.
     */
    class MyAuthorizeSweepDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return AuthorizeLoginMeViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return authorizeList == null ? 0 : authorizeList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            holder.refreshView(authorizeList.get(position), authorizeList.size());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the RefreshEvent subscription, so events stop reaching this fragment once it is
        // destroyed.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }
}
