/*
 * Lets the user pick one basic data record for a bill and returns it inside the BillIntent as this
 * activity's result. It pages records from getBasicDataList, narrows them with a 500 ms debounced
 * search box, and shows them through BusinessModelAdapter. The relate ids and range come from the
 * bill_intent extra. Raw object maps are copied into index-aligned string maps for display. Pull
 * refresh resets to page 1, load-more advances pageNo, and both failure callbacks give back a page
 * whose load-more request failed.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.AssociatedDsBean;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.business_modeling.adapter.BusinessModelAdapter;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 单据详情 关联数据 具体内容
 */

public class BillBasicDataDsActivity extends BaseActivity implements SweepMoveDelegate, BaseRefreshListener {

    /**
     * The bound views are package-private, not private, because
     * BillBasicDataDsActivity_ViewBinding assigns and clears these fields directly.
     */
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.bill_basic_data_ds_listview)
    ScrollListView listview;
    @BindView(R.id.list_refresh)
    PullToRefreshLayout refreshLayout;

    //显示的数据
    private List<Map<String, String>> displayRecords;
    //原始数据
    private List<Map<String, Object>> records;

    /**
     * Built over displayRecords in initView; each successful load rebuilds that list and then
     * calls notifyDataSetChanged on this adapter.
     */
    private BusinessModelAdapter adapter;

    //筛选关键字
    private String searchKeyword;

    //对应参数
    private BillIntent billIntent;

    // 当前加载状态
    private int loadMode = MODE_REFRESH;
    /**
     * loadMode decides whether a success replaces the rows (MODE_REFRESH) or appends to them
     * (MODE_LOAD_MORE). Only refresh and loadMore change it, so the initial load and searches run
     * in whichever mode was set last.
     */
    private static final int MODE_REFRESH = 0x65;
    private static final int MODE_LOAD_MORE = 0x66;

    /**
     * 1-based page index sent with each request; with pageSize it also decides whether load-more
     * stays enabled.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Receives every search text change; the pipeline built in initView debounces these into
     * loadData calls.
     */
    private PublishSubject<String> searchSubject = PublishSubject.create();
    private Subscription searchSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_basic_data_ds_layout);
    }

    @Override
    protected void onDestroy() {
        // Stopping the search pipeline here keeps a pending debounced text from calling loadData
        // after the activity is gone.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("关联数据");


        // The bill_intent extra is a precondition: billIntent is used at once to build the adapter
        // and later for every request and for the result.
        billIntent = (BillIntent) getIntent().getSerializableExtra("bill_intent");
        records = new ArrayList<>();
        displayRecords = new ArrayList<>();
        adapter = new BusinessModelAdapter(this, displayRecords, billIntent.getDataRelateType(), false);
        adapter.setMoveDelegate(this);
        listview.setAdapter(adapter);

        // 添加刷新时的头与尾
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        refreshLayout.setRefreshListener(this);

        // Only a text that stays unchanged for 500 ms reaches loadData, and it is delivered on the
        // main thread. For example, typing abc quickly sends one request with abc.
        searchSubscription = searchSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onDebounced(s);
                    }

                    public void onDebounced(String s) {
                        loadData(s);
                    }
                })
                .subscribe();

        // 搜索框
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lists are cleared and the page reset at once, before the debounced request
                // fires, so old results vanish while the user types; the adapter receives the
                // filter text right away as well.
                searchKeyword = s.toString();
                if (records.size() > 0) {
                    records.clear();
                }
                if (displayRecords.size() > 0) {
                    displayRecords.clear();
                }
                pageNo = 1;
                adapter.setFilterText(searchKeyword);
                searchSubject.onNext(searchKeyword);

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadData("");
    }

    private void loadData(String keyword) {
        // The load dialog is shown for every request, including searches and pull actions.
        loadDialog.show();
        String searchType = null;
        // searchType is sent only when there is search text; an empty or null keyword leaves it
        // null.
        if (keyword != null && !"".equals(keyword)) {
            searchType = "001";
        }
        // Note the argument order: relate ids come before relate range here, and no business type
        // is sent.
        ApiClient.getAccountApi().getBasicDataList(searchType, keyword, String.valueOf(pageNo), String.valueOf(pageSize), billIntent.getDataRelateIds(), billIntent.getDataRelateRange())
                .compose(new ResultTransformer<AssociatedDsBean>())
                .subscribe(getSubscriber(new ResultCallback<AssociatedDsBean>() {

                    @Override
                    public void onSuccess(AssociatedDsBean data) {
                        // On refresh the old rows are dropped only once the response arrives; on
                        // load-more the new page is appended.
                        if (loadMode == MODE_REFRESH) {
                            records.clear();
                            displayRecords.clear();
                        }

                        // A null result or an empty page adds nothing, but the display list is
                        // still rebuilt and the layout updated below.
                        if (data != null && data.getRecords().size() > 0) {
                            records.addAll(data.getRecords());
                        }
                        // Rebuilds every display row from records, so replaced pages and appended
                        // pages end up in one string list.
                        buildDisplayList();
                        // 更新
                        adapter.notifyDataSetChanged();

                        // Focus goes back to the search box after each successful load, including
                        // load-more.
                        searchEdit.requestFocus();

                        refreshLayout.finishRefresh();

                        if (records.size() <= 0) {
                            listview.setVisibility(View.GONE);
                            dataErrorView.setNodata();
                        } else {
                            listview.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            // Load-more stays enabled only while records holds at least
                            // pageSize*pageNo rows. For example, on page 3 with pageSize 10, 30
                            // rows keep it on and 25 turn it off.
                            if (records.size() < pageSize * pageNo) {

                                refreshLayout.setCanLoadMore(false);
                            } else {
                                refreshLayout.setCanLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String message) {
                        // On failure the list visibility is updated and a failed load-more
                        // page is given back. The rows stay as they were.
                        if (loadMode == MODE_LOAD_MORE && pageNo > 1) {
                            pageNo--;
                        }
                        if (records.size() <= 0) {
                            listview.setVisibility(View.GONE);
                        } else {
                            listview.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(int errCode, Throwable e) {
                        // Transport errors give back a failed load-more page like onFailed, but
                        // leave the list visibility unchanged.
                        if (loadMode == MODE_LOAD_MORE && pageNo > 1) {
                            pageNo--;
                        }
                    }
                }, 2));
    }

    /**
     * Clears and refills displayRecords from records in the same order, using String.valueOf, so a
     * null value shows as the text null; row i on screen always matches records row i.
     */
    private void buildDisplayList() {
        displayRecords.clear();

        for (Map<String, Object> map : records) {
            Map<String, String> displayMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                displayMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            displayRecords.add(displayMap);
        }
    }


    @Override
    public void onItemClick(int pos) {
        // pos indexes records, matching the display row. The picked row's id and code become the
        // field id and value, the whole map becomes the relevance data, and the BillIntent goes
        // back to the caller with RESULT_OK.
        Map<String, Object> map = records.get(pos);
        billIntent.setFieldId(StringUtils2.toStr(map.get("id")));
        billIntent.setFieldValue(StringUtils2.toStr(map.get("code")));
        billIntent.setRelevanceData(map);

        Intent data = new Intent();
        data.putExtra("bill_intent", billIntent);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemLong(int pos) {

    }

    @Override
    public void operationAction(SlideAction action, int pos) {

    }

    @Override
    public void refresh() {
        // The pull indicator is finished at once and load-more is re-enabled; the success handler
        // disables load-more again if the result is short.
        refreshLayout.finishRefresh();
        refreshLayout.setCanLoadMore(true);
        loadMode = MODE_REFRESH;
        pageNo = 1;
        loadData(searchKeyword);
    }

    @Override
    public void loadMore() {
        // pageNo is advanced before the request; both failure callbacks decrement it again if the
        // request fails.
        refreshLayout.finishLoadMore();
        loadMode = MODE_LOAD_MORE;
        pageNo++;
        loadData(searchKeyword);
    }
}
