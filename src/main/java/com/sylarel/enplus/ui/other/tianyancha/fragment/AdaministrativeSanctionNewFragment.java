/*
 * Shows a paged list of administrative sanction records for one search name, loaded from
 * `ApiClient.getMessageApi().getTycData` and appended page by page. `initView` reads the name from
 * the arguments, sets up the pull-to-refresh layout and builds a `BaseSweepAdapter` over
 * `dataList`. `initData` sends a request built from `searchName` and `pageNum`, and its callback
 * appends the returned items to that same list, which `SweepDelegate` reads to bind rows.
 * Load-more is turned on only after a page comes back with at least 20 items. The host must be a
 * `TycAdministrativeSanctionActivity`, because the loading check and the tab count cast
 * `getActivity()` to it.
 */
package com.sylarel.enplus.ui.other.tianyancha.fragment;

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
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycAdministrativeSanctionActivity;
import com.sylarel.enplus.ui.other.tianyancha.activity.TycAdministrativeSanctionDetailActivity;
import com.sylarel.enplus.ui.other.tianyancha.bean.MapTransBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.TycDataBean;
import com.sylarel.enplus.ui.other.tianyancha.holder.AdministrativeSanctionHolder;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdaministrativeSanctionNewFragment extends BaseFragment implements SweepMoveDelegate {
    private Unbinder unbinder;
    private View rootView;
    /**列表*/
    @BindView(R.id.content_lv)
    ListView contentLv;

    @BindView(R.id.refresh_layout) PullToRefreshLayout refreshLayout;

    /**
     * 当前页数
     */
    private int pageNum = 1;

    /**
     * Read from the "extra_name" argument in `initView` and sent as "name" in every request.
     */
    private String searchName;

    /**
     * Second argument to `getTycData`; it is "1" for ordinary loads, and `reload` sets it to "0"
     * only while its own call to `initData` runs.
     */
    private String loadFlag = "1";

    private BaseSweepAdapter adapter;

    /**
     * The list shared by the adapter delegate, `handleData` and `reload`; the adapter is built
     * around this instance in `initView`, so it is cleared and appended to but never reassigned.
     */
    private List<Map<String,Object>> dataList;

    /**
     * Stores the name under "extra_name", the same key `initView` reads back.
     */
    public static AdaministrativeSanctionNewFragment newInstance(String searchName) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_name",searchName);
        AdaministrativeSanctionNewFragment administrativeSanctionNewFragment = new AdaministrativeSanctionNewFragment();
        administrativeSanctionNewFragment.setArguments(bundle);
        return administrativeSanctionNewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so rows already
        // loaded stay on screen; binding runs on every call so `unbinder` holds the current
        // binding.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_tyc_list, container,false);
            ButterKnife.bind(this,rootView);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchName = bundle.getString("extra_name");
        }
        dataList = new ArrayList<>();
        // Both gestures start off; `handleData` turns load-more on once a full page arrives, and
        // pull-down refresh stays off.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setHeaderView(new PullRefreshHeader(getActivity()));
        refreshLayout.setFooterView(new PullRefreshFoot(getActivity()));
        refreshLayout.setRefreshListener(new RefreshListener());

        adapter = new BaseSweepAdapter(getActivity(), dataList, new SweepDelegate());
        adapter.setSweepMoveDelegate(this);
        contentLv.setAdapter(adapter);
    }

    /**
     * Starts over from page 1 with an empty list; the adapter is notified before the request so
     * old rows disappear right away. `loadFlag` is read when `initData` builds the call, so
     * setting it back to "1" afterwards affects only later loads.
     */
    public void reload() {
        loadFlag = "0";
        dataList.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        initData();
        loadFlag = "1";
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog shows only when the host's current page is 1; every callback path dismisses
        // it.
        if (shouldShowLoading()) {
            getBaseActivity().getLoadDialog().showDialog(OperationState.LOAD.getTipMessage());
        }
        ApiClient.getMessageApi()
                .getTycData("399", loadFlag, buildParams())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleData((TycDataBean) data);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // Undoes the page advance made by `loadMore` so the next pull asks for the
                        // same page again; for example 2 becomes 3 in `loadMore` and is set back
                        // to 2 here, while page 1 is never lowered.
                        if (pageNum > 1) pageNum--;
                        refreshLayout.finishLoadMore();
                        dataErrorView.setRetryWarn(errorCode);
                        getBaseActivity().getLoadDialog().dismiss();
                    }

                    @Override
                    public void onError(int errorCode, Throwable throwable) {
                        if (pageNum > 1) pageNum--;
                        refreshLayout.finishLoadMore();
                        dataErrorView.setRetryWarn(errorCode);
                        getBaseActivity().getLoadDialog().dismiss();
                    }

                    // Appends rather than replaces, so each page adds to what is shown; a non-null
                    // bean is expected to carry a non-null result.
                    void handleData(TycDataBean bean) {
                        refreshLayout.finishLoadMore();
                        getBaseActivity().getLoadDialog().dismiss();
                        dataErrorView.hide();
                        if (bean != null) {
                            dataList.addAll(bean.getTycResult().getItems());
                            refreshCount();
                            adapter.notifyDataSetChanged();
                            // A short page is taken as the last one: 20 items keeps load-more on
                            // so the next pull asks for `pageNum + 1`, while 7 items turns it off.
                            if(bean.getTycResult().getItemSize() < 20){
                                refreshLayout.setCanLoadMore(false);
                            }else {
                                refreshLayout.setCanLoadMore(true);
                            }
                            // An empty list after appending means no rows have loaded at all, so
                            // the retry view is shown with code 1006.
                            if (dataList.size() == 0) {//没有数据提示重试
                                dataErrorView.setRetryWarn(1006);
                            }
                        } else {
                            dataErrorView.setRetryWarn(1006);
                        }
                    }
                }, 2));
    }

    /**
     * Maps every row to `AdministrativeSanctionHolder` as a single view type, binding it with that
     * row's map from `dataList`.
     */
    class SweepDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return AdministrativeSanctionHolder.class;
        }

        @Override
        public int getDataCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder viewHolder) {
            if(dataList != null){
                viewHolder.refreshView(dataList.get(position));
            }
        }
    }

    class RefreshListener implements BaseRefreshListener {
        @Override
        public void refresh() {//下拉
        }

        @Override
        public void loadMore() {//上拉
            // The page number is advanced before the request because buildParams reads pageNum at
            // call time. It is rolled back on failure.
            pageNum++;
            // `buildParams` reads `pageNum` when the request is built, so the page is advanced
            // first; a failure rolls it back.
            initData();
        }
    }

    /**
     * 刷新总结果数量
     */
    private void refreshCount() {
        // Sends the number of rows loaded so far, not a server-side total, to the host's second
        // tab; when the list is empty the tab is left as it was.
        if(dataList == null || dataList.size() == 0) return;
        ((TycAdministrativeSanctionActivity)getActivity()).updateSecondTabCount(dataList.size());
    }

    /**
     * 如果当前页是第二页，进行显示加载中布局
     */
    private boolean shouldShowLoading() {
        // Casts without a check, so this fragment only works inside
        // `TycAdministrativeSanctionActivity`.
        TycAdministrativeSanctionActivity activity = (TycAdministrativeSanctionActivity)getActivity();
        return activity.getCurrentPage() == 1;
    }

    @Override
    public void operationAction(SlideAction slideAction, int dataPosition) {
    }

    @Override
    public void onItemClick(int dataPosition) {
        // Wraps the tapped row's map in a `MapTransBean` for the detail screen.
        MapTransBean bean = new MapTransBean();
        bean.setMap(dataList.get(dataPosition));
        TycAdministrativeSanctionDetailActivity.start(getBaseActivity(), bean,0);
    }

    @Override
    public void onItemLong(int dataPosition) {

    }


    /**
     * Builds for example {"name": searchName, "pageNum": 2} and encodes it with
     * `JsonUtils.toUrlEncodedJson` as the request's third argument.
     */
    private String buildParams(){
        Map<String,Object> params = new HashMap<>();
        params.put("name",searchName);
        params.put("pageNum",pageNum);
        return JsonUtils.toUrlEncodedJson(params);
    }
}
