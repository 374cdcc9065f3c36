/*
 * Provides the shared behaviour of the task list screens, with subclasses supplying the views and
 * the loading through setupViews, requestData and loadData. onCreateView inflates and binds the
 * layout and creates an empty dataList. initView then calls setupViews, wires pull-to-refresh,
 * makes the first request and starts a 500 ms debounced search stream. Paging, search and status
 * state live in shared fields that buildFilterParams and buildSearchParams turn into request
 * filters, and results come back through onDataLoaded, which merges pages and toggles load-more
 * and the empty view.
 */
package com.sylarel.enplus.ui.task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.task.bean.TaskBean;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 任务共有的fragment
 */

public abstract class BaseTaskFragment<T> extends BaseFragment implements TextView.OnEditorActionListener, ClearableEditText.OnEditChangeDelegate {

    protected final int primaryType = 1 ;
    protected final int secondaryType = 2 ;
    protected FragmentActivity activity;
    protected LayoutInflater inflater;

    protected DataErrorView errorView;
    protected PullToRefreshLayout refreshLayout;
    /**
     * Replaced only in onCreateView; onDataLoaded appends pages into it and the search handlers
     * clear it.
     */
    protected List<T> dataList;
    protected BaseSweepAdapter adapter;
    protected int searchMode = 1;//1 未搜索 2 搜索中
    protected String searchKeyword;
    /*搜索布局*/
    public   LinearLayout searchLayout;
    /*搜索框*/
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    /*顶部栏*/
    @BindView(R.id.ll_search_top)
    LinearLayout llSearchTop;

    @BindView(R.id.landmark_back_iv)
    ImageView landBackIv;
    @BindView(R.id.task_list_plus_iv)
    ImageView plusIv;
    @BindView(R.id.task_list_content_layout)
    protected LinearLayout contentLayout;

    /**
     * Empty means no status filter; only "1" adds a completeFlag filter in buildFilterParams.
     */
    protected String statusFilter = "";

    /**
     * False by default, so the plus button stays hidden until setHideCompleted(true).
     */
    private boolean showPlus = false;

    private int delayMs = 300;
    private Animation showAnimation = null;
    private Animation hideAnimation = null;


    /**
     * Hook called from initView after the refresh layout is set up and before the first
     * requestData; empty by default.
     */
    protected void initData2() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        this.inflater = inflater;
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_task,container,false);
        searchLayout = (LinearLayout) v.findViewById(R.id.task_list_search_layout);

        // Binding has to come before the next lines, because searchEdit is null until ButterKnife
        // fills it.
        ButterKnife.bind(this,v);

        SkinHelper.applySkinToViews(v);

        searchEdit.setOnEditChangeDelegate(this);
        dataList = new ArrayList<>();
        return v;
    }


    @Override
    public void initView(){

        // setupViews runs first because initRefreshLayout uses refreshLayout, and onDataLoaded
        // later uses errorView and adapter; this class assigns none of these.
        setupViews();

        initRefreshLayout();
        initData2();
        requestData();

        // Text changes arrive through searchSubject. debounce waits until 500 ms pass with no new
        // text, so typing "abc" quickly leads to one requestData rather than three, and observeOn
        // runs it on the main thread.
        mCompositeSubscription.add(searchSubject.debounce(500,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        requestData();
                    }
                }).subscribe());

        updatePlusVisibility();
    }


    private void initRefreshLayout(){
        refreshLayout.setHeaderView(new PullRefreshHeader(getActivity()));
        refreshLayout.setFooterView(new PullRefreshFoot(getActivity()));
        refreshLayout.setRefreshListener(new RefreshListener());
        // Load-more starts disabled; onDataLoaded turns it on once a non-empty page arrives.
        refreshLayout.setCanLoadMore(false);
    }

    /**
     * Uses the session extras as form parameters when present, otherwise a fresh map with the task
     * source set to "1" and type "3". It then opens a new-record form for a fixed template id.
     */
    @OnClick(R.id.task_list_plus_iv)
    public void onViewClicked() {
        Map<String, Object> map = null;
        if (SessionHolder.getSessionExtras() != null) {
            map = SessionHolder.getSessionExtras();
        }else{
            map = new HashMap<>();
            map.put(ChatKey.TASK_SESSION_SOURCE,"1");
            map.put("type","3");
        }

        ModelActIntent intent = new ModelActIntent.Builder().setTemplateId("180824142656336515")
                .setParams(map).setModelType(ModelType.NEW).build();

        BusinessModelActivity.launch(getActivity(),intent);
    }


    class RefreshListener implements BaseRefreshListener {
        @Override
        public void refresh() {
            // Closes the refresh header right away and leaves the reload to the subclass's
            // loadData.
            refreshLayout.finishRefresh();
            loadData();
        }

        @Override
        public void loadMore() {
            // Advances the page before requesting so the result is appended rather than replacing
            // the list; at pageIndex 2 the second page goes after the first.
            pageIndex++;
            requestData();
        }
    }

    protected void onDataLoaded(List<T> dataList) {
        // Errors from finishing refresh or load-more are logged and ignored, so the list update
        // below still runs.
        try {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }catch(Exception e){
            e.printStackTrace();
        }

        if (dataList != null){

            // Page 1 replaces the current contents; later pages append.
            if (pageIndex == 1){
                this.dataList.clear();
            }

            this.dataList.addAll(dataList);

            // Load-more is turned on when both the merged list and the new page are non-empty; a
            // short page turns it off again below.
            if (this.dataList.size() > 0 && dataList.size() > 0){
                refreshLayout.setCanLoadMore(true);
            }

            // An empty merged list hides the refresh layout and shows the no-data view; otherwise
            // the list is shown and the adapter redraws.
            if (this.dataList == null || this.dataList.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                errorView.setNodata();

            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                errorView.hide();

                adapter.notifyDataSetChanged();
            }

            // A page with fewer than 20 items is taken as the last: a page of 20 leaves load-more
            // on, a page of 12 turns it off.
            if (dataList.size() < 20) {
                refreshLayout.setCanLoadMore(false);
            }
        }else{
            // A null page stops paging but leaves the current list and its visibility as they
            // were.
            refreshLayout.setCanLoadMore(false);
        }


        // An empty list never allows load-more, whatever the branches above set.
        if (this.dataList.size() == 0){
            refreshLayout.setCanLoadMore(false);
        }


    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action key starts a search, restarting from page 1 with an empty list.
        // Returning false leaves the event unconsumed so the editor still handles it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            searchMode = 2;
            searchKeyword = searchEdit.getText().toString();
            hideKeyboard(searchEdit);
            pageIndex = 1;
            dataList.clear();
            requestData();
        }
        return false;
    }

    /**
     * 1-based page counter; each new search sets it back to 1, and loadMore advances it.
     */
    protected int pageIndex = 1;

    protected abstract void setupViews();

    /**
     * Called for the first load, for each search change and for each next page; pageIndex and
     * searchKeyword hold the state at the time of the call.
     */
    protected abstract void requestData();

    /**
     * Called on pull-to-refresh, on a status-filter change and after a task's completion flag is
     * updated.
     */
    public abstract void loadData();


    /**************顶部搜索*********************/


    private PublishSubject<String> searchSubject = PublishSubject.create();


    /**
     * Clearing the box resets to non-search mode and reloads at once. Because null is not equal to
     * "", this also happens when no keyword was set. Any other new text clears the list, stores
     * the keyword and goes through the debounced subject, so the request comes 500 ms after typing
     * stops. Text equal to the stored keyword does nothing.
     */
    @Override
    public void onTextChange(String s) {
        if ("".equals(s) && !"".equals(searchKeyword)){
            searchMode = 1;
            searchKeyword = null;
            pageIndex = 1;
            dataList.clear();
            requestData();
        }else if (!s.equals(searchKeyword)){
            searchMode = 2;
            dataList.clear();
            pageIndex = 1;
            searchKeyword = searchEdit.getText().toString();
            searchSubject.onNext(s);
        }
    }

    /**
     * Reloads through loadData with the new filter value already in place.
     */
    public void setCompleteFilter(String statusFilter){
        this.statusFilter = statusFilter;
        loadData();
    }

    /**
     * Sends completeFlag 0 for the task; on success it notifies the my-task list through EventBus
     * and reloads. A failure with code 908 shows the server message in a dialog; other failures
     * and errors get no extra handling here.
     */
    public void completeTask(TaskBean taskBean){
        loadDialog.show();
        ApiClient.getReportApi().updateTask(taskBean.getId(),taskBean.getTemplateId(),buildCompleteParams(true))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData baseMapData) {
                        showToast("已标记为完成");

                        //刷新我的任务列表
                        EventBus.getInstance().post(new EventMessage(MainMenuType.MY_TASK));
                        loadData();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (code == 908){
                            showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));


    }

    /**
     * Same request as completeTask, but with completeFlag 1 and a different toast.
     */
    public void uncompleteTask(TaskBean taskBean){
        loadDialog.show();
        ApiClient.getReportApi().updateTask(taskBean.getId(),taskBean.getTemplateId(),buildCompleteParams(false))
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData baseMapData) {
                        showToast("已标记为未完成");
                        //刷新我的任务列表
                        EventBus.getInstance().post(new EventMessage(MainMenuType.MY_TASK));
                        loadData();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (code == 908){
                            showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));

    }

    /**
     * Maps true to completeFlag 0 and false to completeFlag 1, then URL-encodes the JSON passed to
     * updateTask.
     */
    private String buildCompleteParams(boolean isCompleted){
        Map<String,Object> params = new HashMap<>();
        if (isCompleted){
            params.put("completeFlag",0);
        }else{
            params.put("completeFlag",1);
        }

        return JsonUtils.toUrlEncodedJson(params);
    }

    //提取名字
    private String[] extractNames(List<Map<String,String >> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = StringUtils2.valueOf(list.get(i).get("name"));
        }
        return names;
    }

    /**
     * statusFilter "1" adds a completeFlag equals "1" entry (colType "8"), and a non-empty keyword
     * adds a name entry (colType "1"). With statusFilter "1" and keyword "abc" the list has two
     * entries; with neither, the method returns null rather than an empty list.
     */
    protected String buildFilterParams(){
        List<Map<String,Object>> list = new ArrayList<>();
        if ("1".equals(statusFilter)){
            Map<String,Object> filter = new HashMap<>();
            filter.put("nameVariable","completeFlag");
            filter.put("value","1");
            filter.put("colType","8");
            list.add(filter);
        }
        if (searchKeyword != null && !"".equals(searchKeyword)){
            Map<String,Object> filter = new HashMap<>();
            filter.put("nameVariable","name");
            filter.put("value",searchKeyword);
            filter.put("colType","1");
            list.add(filter);
        }
        return list.size() > 0 ? JsonUtils.toUrlEncodedJson(list) : null;
    }

    //查询
    protected String buildSearchParams(){

        // Same name filter as buildFilterParams, without the status filter; null when there is no
        // keyword.
        List<Map<String,Object>> list = new ArrayList<>();
        if (searchKeyword != null && !"".equals(searchKeyword)){
            Map<String,Object> filter = new HashMap<>();
            filter.put("nameVariable","name");
            filter.put("value",searchKeyword);
            filter.put("colType","1");
            list.add(filter);
        }
        return list.size() > 0 ? JsonUtils.toUrlEncodedJson(list) : null;
    }


    /**
     * Shows msg as HTML in a dialog with a title and no action buttons; touching outside closes
     * it.
     */
    private void showErrorDialog(String msg){
        BaseCommonDialog dialog = new BaseCommonDialog(getContext());
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setHtmlText(msg);
        dialog.showTitle("提示");
        dialog.hideOperaBtn();
    }

    /**
     * Stores the flag that controls the plus button, with true meaning visible, and applies it at
     * once if the button is bound.
     */
    public void setHideCompleted(boolean showPlus){
        this.showPlus = showPlus;
        updatePlusVisibility();
    }

    /**
     * plusIv is null before binding, so setHideCompleted can be called early. initView applies the
     * stored flag once the views exist.
     */
    private void updatePlusVisibility(){
        if (plusIv != null){
            if (showPlus){
                plusIv.setVisibility(View.VISIBLE);
            }else{
                plusIv.setVisibility(View.GONE);
            }
        }
    }
}
