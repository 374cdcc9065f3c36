/*
 * Shows a paged, pull-to-refresh list of the login authorizations granted to the current user, and
 * lets the user log in with one of them. initView wires a BaseSweepAdapter over the shared
 * authorizeList and adds the refresh and retry listeners, and initData then requests the first
 * page. Each request goes through loadAuthorizeList, whose success path appends records in
 * onRecordsLoaded. Pull-to-refresh resets pageIndex to 1 and empties the list first, while
 * load-more raises pageIndex. A row's login click asks for confirmation, switches the session
 * account and requests an authorized login; on success it saves the new user and restarts the main
 * flow.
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
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.CacheKeys;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.UnlockSetActivity;
import com.sylarel.enplus.ui.more.bean.LoginAuthorizeBean;
import com.sylarel.enplus.ui.more.holder.AuthorizeLoginToMeViewHolder;
import com.sylarel.enplus.ui.more.listener.LoginActionListener;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's SweepMoveDelegate, and is passed to each row holder through refreshView;
 * onLoginClick is its LoginActionListener callback.
 */
public class AuthorizeToMeFragment extends BaseFragment implements SweepMoveDelegate, LoginActionListener {

    @BindView(R.id.tome_data_error_layout)
    DataErrorView meErrorView;

    @BindView(R.id.authorize_login_tome_lv)
    ListView authorizeLoginTomeLv;

    @BindView(R.id.tome_list_refresh)
    PullToRefreshLayout pullToRefresh;

    private BaseSweepAdapter adapter;

    /**
     * Backing list shared with the adapter and the sweep delegate; each page is appended to it, so
     * a refresh must clear it before it requests page 1.
     */
    private List<LoginAuthorizeBean> authorizeList = new ArrayList<>();

    /**
     * 1-based page number sent with each request; the page size is fixed at 20.
     */
    private int pageIndex = 1;

    private View rootView;
    /**
     * Replaced on every onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public static AuthorizeToMeFragment newInstance() {
        AuthorizeToMeFragment authorizeToMeFragment = new AuthorizeToMeFragment();
        return authorizeToMeFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in rootView, so a recreated view reuses the first layout
        // instead of inflating again; the bindings are renewed each time.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_baselist, container, false);
        }
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void initView() {
        // The adapter reads authorizeList through AuthorizeSweepDelegate, so changes to the list
        // show only after notifyDataSetChanged.
        adapter = new BaseSweepAdapter(getActivity(), authorizeList, new AuthorizeSweepDelegate());
        adapter.setSweepMoveDelegate(this);
        authorizeLoginTomeLv.setAdapter(adapter);

        pullToRefresh.setHeaderView(new PullRefreshHeader(getActivity()));
        pullToRefresh.setFooterView(new PullRefreshFoot(getActivity()));

        pullToRefresh.setRefreshListener(new AuthorizeRefreshListener());
        meErrorView.setDataRetryListener(new AuthorizeRetryListener());
    }

    @Override
    public void initData() {
        // Requests page 1, since pageIndex starts at 1.
        loadAuthorizeList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; rootView itself is kept, so the next onCreateView binds
        // the same views again.
        unbinder.unbind();
    }

    /**
     * Swipe actions, item clicks and long presses are ignored; the only row interaction handled is
     * onLoginClick.
     */
    @Override
    public void operationAction(SlideAction slideAction, int position) {
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLong(int position) {

    }

    // 加载授权列表
    private void loadAuthorizeList() {
        // The page number is sent as a string with a fixed page size of "20", the same size
        // onRecordsLoaded uses to detect the last page.
        ApiClient.getMessageApi().getAuthorizeToMeList(pageIndex + "", "20")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<LoginAuthorizeBean>>>(){
                    @Override
                    public void onSuccess(BasePage<List<LoginAuthorizeBean>> basePage) {
                        // A null page is shown as retry warning 1006 rather than as an empty list.
                        if (basePage != null) {
                            onRecordsLoaded(basePage.getRecords());
                        } else {
                            // 数据异常
                            meErrorView.setRetryWarn(1006);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Both indicators are closed because the request may have come from either
                        // a pull-down refresh or a load-more.
                        pullToRefresh.finishRefresh();
                        pullToRefresh.finishLoadMore();
                        meErrorView.setRetryWarn(1005);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        pullToRefresh.finishRefresh();
                        pullToRefresh.finishLoadMore();
                        // Unlike onFailed, which always shows 1005, errors pass their own code to
                        // the warning view.
                        meErrorView.setRetryWarn(code);
                    }
                },2));

    }

    /**
     * Appends one page and sets the load-more switch. Example: page 1 brings 20 records, so the
     * list holds 20 and load-more stays on; page 2 then brings 7, so the list holds 27 and, since
     * 7 < 20, load-more is turned off.
     */
    protected void onRecordsLoaded(List<LoginAuthorizeBean> records) {
        pullToRefresh.finishRefresh();
        pullToRefresh.finishLoadMore();
        if(records != null){
            authorizeList.addAll(records);
            // Load-more is enabled only when this page brought at least one record.
            if(authorizeList.size() > 0 && records.size() > 0){
                pullToRefresh.setCanLoadMore(true);
            }
            // After addAll the list can be empty only if both the list and this page were empty,
            // which shows the no-data view.
            if (authorizeList == null || authorizeList.size() == 0) {
                meErrorView.setNodata();
            } else {
                pullToRefresh.setVisibility(View.VISIBLE);
                meErrorView.hide();
                adapter.notifyDataSetChanged();
            }

            // A page shorter than 20 is taken as the last one; this check runs after the enable
            // above, so it wins.
            if(records.size() < 20){
                pullToRefresh.setCanLoadMore(false);
            }

        }else{
            // A null record list ends paging.
            pullToRefresh.setCanLoadMore(false);
        }
    }

    @Override
    public void onLoginClick(int position) {
        // The position indexes authorizeList directly, matching the count the delegate reports.
        LoginAuthorizeBean bean = authorizeList.get(position);
        BaseCommonDialog mExitDialog = new BaseCommonDialog(getActivity());
        mExitDialog.show();
        mExitDialog.canceledOnTouchOutside(false);
        mExitDialog.setText("是否立即登录", "否", "是");
        mExitDialog.setCancelListener(null, false);
        mExitDialog.setSureListener(null, false);
        // The authorized login starts from cancelDialogAction; sureDialogAction does nothing.
        mExitDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object obj) {

            }

            @Override
            public void cancelDialogAction(Object obj) {
                loginWithAuthorization(bean);
            }
        });
    }

    // 授权登录
    private void loginWithAuthorization(LoginAuthorizeBean bean) {
        // The current account is saved first, so the failure callbacks can restore it after the
        // session account is switched to the authorized login account.
        String account = SessionHolder.getCurrentUser().getAccount();
        // The switch happens before the request, so the session already carries the authorized
        // account while the login is in flight.
        SessionHolder.getCurrentUserOrEmpty().setAccount(bean.getLoginAccount());
        // Sends the authorization password and the current user id, with null as the first
        // argument.
        ApiClient.getFileApi().authorizeLogin(null,bean.getAuthPassword(),SessionHolder.getCurrentUser().getUserId())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo user) {
                        handleUserInfo(user);
                    }

                    private void handleUserInfo(UserInfo user){
                        if(user != null){
                            // Stores the returned user as the logged-in user, under the authorized
                            // login account and the password the server sent back.
                            SessionHolder.saveLoginUser(user, bean.getLoginAccount(), user.getPassword());
                            GuideUtils.markGuidesRead(user.getLoadAppMap());
                            // If MainActivity is still on the stack, its fragments are refreshed
                            // for the new user before the other activities are finished.
                            MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().findActivity(MainActivity.class);
                            if(mainActivity != null){
                                mainActivity.refreshFragments();
                            }
                            // Finishes the hosting activity and every non-main activity before the
                            // next screen is chosen.
                            getActivity().finish();
                            ActivityStack.getInstance().finishNonMainActivity();

                            // getFirstLaunchKey() picks the next screen: MainActivity when the flag
                            // is set, UnlockSetActivity otherwise.
                            boolean isfirst = SharedPrefsUtil.getFlag(CacheKeys.getFirstLaunchKey());
                            if(isfirst){
                                MainActivity.start(getActivity());
                            }else{
                                UnlockSetActivity.launch(getActivity());
                            }
                        }else{
                            showToast("数据异常");
                        }
                    }

                    // 登录失败时恢复原账号
                    @Override
                    public void onFailed(int code, String msg) {
                        SessionHolder.getCurrentUserOrEmpty().setAccount(account);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        // Errors restore the original account in the same way as failures.
                        SessionHolder.getCurrentUserOrEmpty().setAccount(account);
                    }
                }));
    }

    /**
     * Retry from the error view reloads the current pageIndex without clearing the list.
     */
    class AuthorizeRetryListener implements DataErrorView.OnDataRetryListener {

        @Override
        public void onClickRetry() {
            loadAuthorizeList();
        }
    }

    class AuthorizeRefreshListener implements BaseRefreshListener {

        @Override
        public void refresh() {
            // The list is emptied and the adapter notified before pageIndex is reset, so no stale
            // rows stay on screen and page 1 is not appended after old rows.
            authorizeList.clear();
            adapter.notifyDataSetChanged();
            // Load-more is turned back on because a short last page may have turned it off.
            pullToRefresh.setCanLoadMore(true);
            pageIndex = 1;
            loadAuthorizeList();
        }

        @Override
        public void loadMore() {
            // pageIndex is raised before the request, and the new page is appended to the existing
            // rows in onRecordsLoaded.
            pageIndex++;
            loadAuthorizeList();
        }
    }

    /**
     * Feeds authorizeList to the sweep adapter with a single row type.
     */
    class AuthorizeSweepDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return AuthorizeLoginToMeViewHolder.class;
        }

        @Override
        public int getDataCount() {
            return authorizeList == null ? 0 : authorizeList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            // The holder receives the row bean, this fragment as its listener, and the total row
            // count.
            holder.refreshView(authorizeList.get(position), AuthorizeToMeFragment.this, authorizeList.size());
        }
    }
}
