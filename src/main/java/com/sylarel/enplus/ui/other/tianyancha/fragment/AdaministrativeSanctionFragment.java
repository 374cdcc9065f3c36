/*
 * Shows one company's administrative sanction records as a paged list inside
 * TycAdministrativeSanctionActivity and opens each record's detail page in a web view. newInstance
 * stores the company id and name as arguments, and initView reads them and wires the list, adapter
 * and pull layout. initData, which needs the items and adapter that initView creates, posts a
 * request with module code 401, the refresh flag and the page number. Results are appended to
 * items, which the adapter delegate reads by position, and the host's tab count is updated.
 * Load-more raises pageIndex before fetching and failures step it back, while reload clears the
 * list and restarts from page one.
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
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.WebActivity;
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
import com.sylarel.enplus.ui.other.tianyancha.bean.TycDataBean;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;
import com.sylarel.enplus.ui.other.tianyancha.holder.AdministrativeSanctionHolder2;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行政处罚
 */

public class AdaministrativeSanctionFragment extends BaseFragment implements SweepMoveDelegate {


    /**
     * Sent as the second argument of getTycData; reload sets it to "0" only while its own initData
     * call builds the request, then restores "1".
     */
    private String refreshFlag = "1";       //浏览刷新
    /**
     * 1-based page number sent as pageNum; loadMore raises it before requesting, and failures undo
     * that step but never go below 1.
     */
    private int pageIndex = 1;
    /**
     * Holds rows from every page loaded so far; each row is a field map, and the click handler
     * opens its "url" entry.
     */
    private List<Map<String,Object>> items;
    private String companyId;
    private String companyName;
    @BindView(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.content_lv)
    ListView contentLv;

    private BaseSweepAdapter adapter;

    private View rootView;
    private Unbinder unbinder;

    /**
     * The keys extra_id and extra_name must match what initView reads; companyId stays a String
     * until buildRequestParams parses it to a long.
     */
    public  static AdaministrativeSanctionFragment newInstance(String companyId,String companyName) {
        Bundle bundle = new Bundle();

        bundle.putString("extra_id",companyId);
        bundle.putString("extra_name",companyName);
        AdaministrativeSanctionFragment instance = new AdaministrativeSanctionFragment();
        instance.setArguments(bundle);
        return instance;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once and the same view is returned on later calls, so rows
        // already loaded stay in the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_tyc_list,container,false);
            ButterKnife.bind(this,rootView);
        }
        // Binding runs on every call so that unbinder refers to the latest binding; on the first
        // call the view is bound twice.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            companyId = bundle.getString("extra_id");
            companyName = bundle.getString("extra_name");
        }
        items = new ArrayList<>();
        // Pull-down refresh stays off, and load-more is also off until a full page of 20 rows
        // arrives.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setHeaderView(new PullRefreshHeader(getActivity()));
        refreshLayout.setFooterView(new PullRefreshFoot(getActivity()));
        refreshLayout.setRefreshListener(new SanctionRefreshListener());
        // The adapter reads items through the delegate, so items must exist before this line, and
        // later changes to it need notifyDataSetChanged.
        adapter = new BaseSweepAdapter(getActivity(),items,new SanctionAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        contentLv.setAdapter(adapter);
    }



    class SanctionRefreshListener implements BaseRefreshListener {

        @Override
        public void refresh() {

        }

        @Override
        public void loadMore() {
            // The page moves first so that buildRequestParams sends the next page number; onFailed
            // and onError move it back.
            pageIndex +=1;
            initData();
        }
    };

    class SanctionAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return AdministrativeSanctionHolder2.class;
        }

        @Override
        public int getDataCount() {
            return  items == null ? 0:items.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if (items != null ) {
                holder.refreshView(items.get(position));
            }
        }
    }

    /**
     * Only a non-empty list updates the host's first tab count, and it passes the total rows
     * loaded across all pages, not the size of the latest page.
     */
    private  void  updateActivityCount(){
        if (items == null || items.size() == 0) {

        }else{
            ((TycAdministrativeSanctionActivity)getActivity()).updateFirstTabCount(items.size());
        }
    }


    private boolean isLoadingFirstPage() {
       // The cast throws ClassCastException in any other host activity; the load dialog is shown
       // only when the host reports current page 0.
       return ((TycAdministrativeSanctionActivity)getActivity()).getCurrentPage() == 0;
    }

    /**
     * Rows are cleared and redrawn before fetching, so old entries disappear at once; the "0" flag
     * reaches the request because initData reads it synchronously.
     */
    public  void  reload() {
           refreshFlag = "0";
           items.clear();
           adapter.notifyDataSetChanged();
           pageIndex = 1;
           initData();
           refreshFlag = "1";
    }

    @Override
    public void initData() {
        super.initData();


        if (isLoadingFirstPage()) {
            getBaseActivity().getLoadDialog().showDialog(OperationState.LOAD.getTipMessage());
        }
        // The module code 401 is fixed here and matches one of the codes that TycActivityLauncher
        // routes to the sanction screen.
        ApiClient.getMessageApi().getTycData("401",refreshFlag,buildRequestParams())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<TycDataBean>() {
                    @Override
                    public void onSuccess(TycDataBean result) {
                        handleResult(result);
                    }

                    private  void handleResult(TycDataBean result){
                        getBaseActivity().getLoadDialog().dismiss();
                        refreshLayout.finishLoadMore();
                        dataErrorView.hide();
                        if (result != null) {

                            // Rows are appended rather than replaced, so pages add up; reload is
                            // the only path that clears them.
                            items.addAll(result.getTycResult().getItems());
                            updateActivityCount();
                            adapter.notifyDataSetChanged();
                            // A page with fewer than 20 rows is taken as the last one: 20 rows
                            // keep load-more on, 7 rows turn it off.
                            if(result.getTycResult().getItemSize() < 20){
                                refreshLayout.setCanLoadMore(false);
                            }else{
                                refreshLayout.setCanLoadMore(true);
                            }
                            // The retry warning appears only when no rows are loaded at all, even
                            // when the server answered.
                            if (items.size() == 0) {
                                dataErrorView.setRetryWarn(1006);
                            }
                        }else{
                            dataErrorView.setRetryWarn(1006);
                        }
                    }

                    @Override
                    public void onFailed(int status, String msg) {
                        // A failure dismisses the dialog, ends the footer and steps back a page that
                        // load-more moved on; items stay as they were.
                        getBaseActivity().getLoadDialog().dismiss();
                        refreshLayout.finishLoadMore();
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                    }

                    // Handles thrown errors the same way as onFailed and leaves dataErrorView as
                    // it was.
                    @Override
                    public void onError(int status, Throwable e) {
                        getBaseActivity().getLoadDialog().dismiss();
                        refreshLayout.finishLoadMore();
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                    }
                },2));
    }

    @Override
    public void operationAction(SlideAction type, int position) {

    }

    @Override
    public void onItemClick(int position) {
        // Reads the "url" field of the tapped row as text and opens it in WebActivity under a
        // fixed title.
        String sanctionUrl = StringUtils2.objectToString(items.get(position).get("url"));
        WebActivity.startWithUrlAndTitle(getActivity(),sanctionUrl,"行政处罚详情");
    }

    @Override
    public void onItemLong(int position) {

    }

    /**
     * 构建请求体参数
     */
    private String buildRequestParams() {
        Map<String,Object> data = new HashMap<>();
        // The id is parsed to a long so it goes out as a number; pageNum is read here, after any
        // increment from loadMore, and the map is then sent as URL-encoded JSON.
        data.put("id",FormatUtils.parseLong(companyId));
        data.put("name",companyName);
        data.put("pageNum",pageIndex);
        String params = JsonUtils.toUrlEncodedJson(data);
        return params;
    }

}
