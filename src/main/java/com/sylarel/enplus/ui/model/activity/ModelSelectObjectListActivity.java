/*
 * Shows a paged list of business-object rows fetched for one relationData id and hands the row the
 * user taps back to the calling activity as its result. initView reads the passed ModelIntent,
 * then initData loads the column header, and only a header that has columns lets loadList fetch
 * pages. Two ListViews share one checkedMap: the normal list shows objectList and the search list
 * shows searchList. listMode decides which list a page response is appended to and which refresh
 * layout is shown. pageNo and searchKeyword are shared state that loadList reads, so every caller
 * sets them before calling it.
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.adapter.ObjectListAdapter;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.bean.ObjectHeaderBean;
import com.sylarel.enplus.ui.model.customview.AlertResultDialog;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务对象数据列表
 */

public class ModelSelectObjectListActivity extends BaseActivity implements TextView.OnEditorActionListener, ClearableEditText.OnEditChangeDelegate, AlertResultDialog.AlertResultListener {
    private ModelIntent modelIntent;// 上一个页面传递的业务对象类
    /**
     * Template id passed to both the header request and the list request; start() stores it in the
     * ModelIntent item map under "relationData".
     */
    private String relationData;
    private String relationRange;
    /**
     * Present only when the ModelIntent carried a "bintent" entry; when set, selectItem returns
     * the row inside it instead of inside modelIntent.
     */
    private BillIntent billIntent;

    @BindView(R.id.data_content_layout)
    LinearLayout dataContentLayout;
    @BindView(R.id.model_object_search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.model_object_lv)
    ListView objectLv;
    @BindView(R.id.model_object_refresh)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.model_object_search_lv)
    ListView searchLv;
    @BindView(R.id.model_object_search_refresh)
    PullToRefreshLayout searchRefreshLayout;

    /**
     * Values for listMode; showList, refresh and the click listeners branch on which of the two is
     * active.
     */
    protected final int normalMode = 1;
    protected final int searchMode = 2;

    private ObjectHeaderBean objectHeader;
    /**
     * Stays null until the first page response arrives, then onPageLoaded creates it and the
     * normal adapter is built around this same list instance, so later pages are added in place.
     */
    private List<Map<String, Object>> objectList = null;    // 业务对象列表数据
    private List<Map<String, Object>> searchList = new ArrayList<>();    // 业务对象列表数据
    /**
     * One map handed to both adapters, so checked rows carry over between the normal and search
     * lists; refresh and resetSearch clear it.
     */
    private Map<String, Map<String, Object>> checkedMap = new HashMap<>();
    private ObjectListAdapter objectAdapter;    //列表界面适配器
    private ObjectListAdapter searchAdapter;

    protected int listMode = normalMode;

    /**
     * True until setupListViews runs; while true, a page response creates the lists and adapters
     * instead of appending through showList.
     */
    private boolean firstLoad = true;
    /**
     * One-based page index sent to the server; reset to 1 for a new search, a refresh or a reset,
     * and raised by one on each load-more.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private String searchKeyword = "";

    /**
     * Puts relationData both as a plain extra and inside a new ModelIntent, because initView reads
     * it only from the "intent" extra.
     */
    public static void start(Context mContext, String relationData) {
        Intent intent = new Intent(mContext, ModelSelectObjectListActivity.class);
        intent.putExtra("teamplate_id", relationData);
        ModelIntent modelIntent = new ModelIntent();
        modelIntent.putItemMap("relationData", relationData);
        intent.putExtra("intent", modelIntent);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_model_object_list);
    }

    @Override
    public void initView() {
        titlebar.setTitle("业务对象数据列表");
        titlebar.setLeftClickListener(new BackClickListener());
        // relationRange and "bintent" are read from the same item map; a ModelIntent built by
        // start() holds only relationData.
        if (getIntent().hasExtra("intent")) {
            modelIntent = (ModelIntent) getIntent().getSerializableExtra("intent");
            relationData = (String) modelIntent.getItemMapValue("relationData");
            relationRange = (String) modelIntent.getItemMapValue("relationRange");
            if (modelIntent.isItemMapKey("bintent")) {
                billIntent = (BillIntent) modelIntent.getItemMapValue("bintent");
            }
        }
        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadHeader();
    }

    /**
     * On success with usable columns the header is stored and initColList runs before loadList,
     * because loadList's search JSON, shown fields and common params all read objectHeader. A null
     * header or one without columns shows the retry warning and no list is requested.
     */
    private void loadHeader() {
        showLoadDialog(OperationState.LOAD);
        ApiClient.getUserApi().getObjectHeader(relationData)
                .compose(new ResultTransformer<ObjectHeaderBean>())
                .subscribe(getSubscriber(new ResultCallback<ObjectHeaderBean>() {

                    @Override
                    public void onSuccess(ObjectHeaderBean data) {
                        onHeaderLoaded(data);
                    }

                    public void onHeaderLoaded(ObjectHeaderBean objectHeaderBean) {
                        if (objectHeaderBean == null || !objectHeaderBean.isHasColList()) {
                            dataErrorView.setRetryWarn(1006);
                            return;
                        }
                        objectHeader = objectHeaderBean;
                        objectHeader.initColList();
                        loadList();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        closeLoadDialog();
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        closeLoadDialog();
                    }
                }, 2, false));
    }

    private void loadList() {
        // The activity may already be destroyed when a refresh or search triggers this, so the
        // load dialog is shown only while it is alive.
        if (!isDestroyed()) {
            showLoadDialog(OperationState.LOAD);
        }
        // buildSearchJson yields null when no keyword is set, so the same call serves both normal
        // paging and search, and pageNo and pageSize are sent as strings.
        ApiClient.getUserApi().getObjectDataList(relationData, pageNo + "", pageSize + "", buildSearchJson(), "", relationRange, "", "", "", getUserShowFields(), getCommParams())
                .compose(new ResultTransformer<BasePage<List<Map<String, Object>>>>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<Map<String, Object>>>>() {

                    @Override
                    public void onSuccess(BasePage<List<Map<String, Object>>> data) {
                        onPageLoaded(data);
                    }

                    // A null page with no rows shown yet replaces the content with the retry
                    // warning; a null page after earlier rows goes through showList(null), which
                    // turns off load-more and keeps the rows already shown.
                    public void onPageLoaded(BasePage<List<Map<String, Object>>> page) {
                        if (page != null) {
                            dataErrorView.hide();
                            dataContentLayout.setVisibility(View.VISIBLE);
                            if (firstLoad) {
                                objectList = new ArrayList<>();
                                if (page.getRecords() != null) {
                                    objectList.addAll(page.getRecords());
                                }
                                setupListViews();
                            } else {
                                showList(page.getRecords());
                            }
                        } else if (objectList == null || objectList.size() == 0) {
                            dataErrorView.setRetryWarn(1006);
                            dataContentLayout.setVisibility(View.GONE);
                        } else {
                            showList(null);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errType, Throwable e) {
                        dataContentLayout.setVisibility(View.GONE);
                    }
                }, 2));
    }

    /**
     * Appends a page to the list of the current mode, ends both pull gestures of that mode's
     * layout and chooses between content and retry warning. Load-more stays on only while a page
     * is full: with pageSize 15, a 15-row page keeps it on and a 7-row page turns it off. A null
     * page always turns off load-more on the normal layout.
     */
    protected void showList(List<Map<String, Object>> records) {
        if (listMode == normalMode) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            searchRefreshLayout.finishRefresh();
            searchRefreshLayout.finishLoadMore();
        }
        if (records != null) {
            if (listMode == normalMode) {
                objectList.addAll(records);
                // Load-more is turned back on here because onEditorAction and refresh may have
                // left it on or off from an earlier page.
                if (objectList.size() > 0 && records.size() > 0) {
                    refreshLayout.setCanLoadMore(true);
                }
            } else {
                searchList.addAll(records);
                if (searchList.size() > 0 && records.size() > 0) {
                    searchRefreshLayout.setCanLoadMore(true);
                }
            }
            if (listMode == normalMode) {
                if (objectList == null || objectList.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.GONE);
                    dataErrorView.setRetryWarn(1006);
                    dataContentLayout.setVisibility(View.GONE);
                } else {
                    dataContentLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    searchRefreshLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    objectAdapter.notifyDataSetChanged();
                }
            } else {
                if (searchList == null || searchList.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.GONE);
                    dataErrorView.setRetryWarn(1006);
                    dataContentLayout.setVisibility(View.GONE);
                } else {
                    dataContentLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    searchAdapter.notifyDataSetChanged();
                }
            }
            if (records.size() < pageSize) {
                if (listMode == normalMode) {
                    refreshLayout.setCanLoadMore(false);
                } else {
                    searchRefreshLayout.setCanLoadMore(false);
                }
            }
        } else {
            refreshLayout.setCanLoadMore(false);
        }

        // In normal mode with nothing to show, the search bar is hidden as well, since there is
        // nothing to filter.
        if (listMode == normalMode && objectList.size() == 0) {
            refreshLayout.setCanLoadMore(false);
            searchLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds both adapters from the same column list, icon and checkedMap, so the two lists render
     * rows the same way. Clearing firstLoad here makes every later page go through showList. A
     * first page shorter than pageSize means no further pages, so load-more starts disabled.
     */
    private void setupListViews() {
        if (objectHeader == null || objectList == null) {
            return;
        }
        titlebar.setTitle(objectHeader.getTemplateName());
        firstLoad = false;
        objectAdapter = new ObjectListAdapter(this, objectHeader.getColList(), objectList, checkedMap, objectHeader.getTemplateIconStr());
        objectLv.setAdapter(objectAdapter);
        objectLv.setOnItemClickListener(new ObjectItemClickListener());
        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        refreshLayout.setRefreshListener(new PullRefreshListener());

        searchAdapter = new ObjectListAdapter(this, objectHeader.getColList(), searchList, checkedMap, objectHeader.getTemplateIconStr());
        searchLv.setAdapter(searchAdapter);
        searchLv.setOnItemClickListener(new SearchItemClickListener());
        searchRefreshLayout.setHeaderView(new PullRefreshHeader(this));
        searchRefreshLayout.setFooterView(new PullRefreshFoot(this));
        searchRefreshLayout.setRefreshListener(new PullRefreshListener());
        dataErrorView.hide();
        refreshLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        if (objectList.size() < pageSize) {
            refreshLayout.setCanLoadMore(false);
        }
    }

    //------------------------------------搜索相关方法-----------------------------------

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search: the search list is emptied and pageNo
        // set to 1, so page 1 of the filtered results replaces any earlier search. Returning false
        // leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            listMode = searchMode;
            refreshLayout.setCanLoadMore(true);
            searchKeyword = searchEdit.getText().toString();
            pageNo = 1;
            searchList.clear();
            loadList();
        }
        return false;
    }

    @Override
    public void onTextChange(String text) {
        // Runs only when the box is cleared after a search. Normal mode comes back with its old
        // rows, and pageNo is set to the number of pages already held, rounded up, so load-more
        // continues after them: 31 rows with pageSize 15 gives (31 + 14) / 15 = 3, and an empty
        // list gives 0, raised to 1.
        if ("".equals(text) && !"".equals(searchKeyword)) {
            listMode = normalMode;
            searchKeyword = "";
            pageNo = Math.max(1, (objectList.size() + pageSize - 1) / pageSize);
            searchRefreshLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Copies the checkable state from the search adapter so a selection mode entered
            // during the search stays on.
            objectAdapter.setCheckable(searchAdapter.isCheckable());
            objectAdapter.notifyDataSetChanged();
        }
    }

    class ObjectItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(objectList, position);
        }
    }

    class SearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(searchList, position);
        }
    }

    /**
     * Rows whose enable value is "003" or whose billStatus is "002" are refused with a toast and
     * nothing is returned. Any other row is set as RESULT_OK data, inside billIntent under
     * "bill_intent" when billIntent exists, or else inside modelIntent under "model_intent", and
     * the activity finishes.
     */
    private void selectItem(List<Map<String, Object>> list, int position) {
        Map<String, Object> itemMap = list.get(position);
        String enable = StringUtils2.toStr(itemMap.get("enable"));
        String billStatus = StringUtils2.toStr(itemMap.get("billStatus"));
        if ("003".equals(enable) || "002".equals(billStatus)) {
            ToastUtils.showToast("当前数据正在审批中,暂无法使用");
            return;
        }

        if (billIntent != null) {
            billIntent.setFieldId(StringUtils2.toStr(itemMap.get("id")));
            billIntent.setFieldValue(StringUtils2.toStr(itemMap.get("barCode")));
            billIntent.setRelevanceData(itemMap);
            Intent intent = new Intent();
            intent.putExtra("bill_intent", billIntent);
            setResult(Activity.RESULT_OK, intent);
        } else {
            modelIntent.setItemObj(itemMap);
            Intent intent = new Intent();
            intent.putExtra("model_intent", modelIntent);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Goes back to normal mode and reloads from page 1. objectList is cleared first because, once
     * firstLoad is false, showList appends to it, so page 1 would otherwise land after the old
     * rows.
     */
    private void resetSearch() {
        listMode = normalMode;
        searchKeyword = "";
        searchRefreshLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        checkedMap.clear();
        pageNo = 1;
        objectList.clear();
        objectAdapter.setCheckable(false);
        searchAdapter.setCheckable(false);
        objectAdapter.notifyDataSetChanged();
        titlebar.setLeftIcon("a00_01_zc_fh");
        exitSelectMode();
        loadList();
    }

    private void exitSelectMode() {
        objectAdapter.setCheckable(false);
        searchAdapter.setCheckable(false);
        titlebar.setLeftIcon("a00_01_zc_fh");
    }

    @Override
    public void onAlertResult() {
        resetSearch();
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // While rows are checkable, back leaves selection mode instead of closing the screen.
            if (objectAdapter != null && objectAdapter.isCheckable()) {
                exitSelectMode();
            } else {
                finish();
            }
        }
    }

    class PullRefreshListener implements BaseRefreshListener {
        @Override
        public void refresh() {
            // Clearing the current mode's list before the reload keeps page 1 from being appended
            // onto the old rows. Checked rows are dropped too.
            checkedMap.clear();
            refreshLayout.finishRefresh();
            refreshLayout.setCanLoadMore(true);
            pageNo = 1;
            if (listMode == normalMode) {
                objectList.clear();
            } else {
                searchList.clear();
            }
            loadList();
        }

        @Override
        public void loadMore() {
            // Raises pageNo before loadList so the next page is requested; showList then appends
            // it to the list of the current mode.
            refreshLayout.finishLoadMore();
            pageNo += 1;
            loadList();
        }
    }

    //-------------------------------------工具方法---------------------------------------
    private String getCommParams() {
        // Returns null until a header with columns is loaded, so a request sent before that
        // carries no common params.
        if (objectHeader == null || !objectHeader.isHasColList()) {
            return null;
        }
        return objectHeader.getCommParams();
    }

    private String getUserShowFields() {
        if (objectHeader == null || !objectHeader.isHasColList()) {
            return null;
        }
        return objectHeader.getUserShowFields();
    }

    /**
     * Sends the same keyword against each of the first four columns, since the loop stops after
     * index 3: with six columns, maps are built for indexes 0 to 3, each holding the field name,
     * the keyword and the field type. The list is then turned into URL-encoded JSON.
     */
    private String buildSearchJson() {
        if (objectHeader == null || !objectHeader.isHasColList() || searchKeyword == null || "".equals(searchKeyword)) {
            return null;
        }
        List<ObjectFieldBean> colList = objectHeader.getColList();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < colList.size(); i++) {
            ObjectFieldBean field = colList.get(i);
            Map<String, Object> map = new HashMap<>();
            map.put("nameVariable", field.getField());
            map.put("value", searchKeyword);
            map.put("fieldType", field.getFieldType());
            list.add(map);
            if (i >= 3) {
                break;
            }
        }
        return JsonUtils.toUrlEncodedJson(list);
    }

}
