/*
 * Shows a paged list of records for one template and lets the user search, filter, select and run
 * batch operations on them. initView reads the intent extras (template id, optional filter JSON,
 * screen and filter visibility) and wires both pull-to-refresh layouts. initData calls loadHeader,
 * and its response supplies the columns, filter fields and action buttons before loadList is first
 * called. loadList requests 20 rows per page from pageNum, searchKeyword, filterFieldJson and
 * screen, and listMode decides whether the rows go to objectList (main mode) or searchList (search
 * mode). A long press turns on a checkable mode in which selectedItems, shared by both adapters,
 * feeds delete, share and other operations, whose results come back through onActivityResult or
 * AlertResultDialog.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ListRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.common.activity.BaseBottomSelectActivity;
import com.sylarel.enplus.ui.common.activity.SelectPersonUI;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.operabtn.OnOperaBtnSelectDelegate;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectDialog;
import com.sylarel.enplus.ui.common.customview.single_select.SingleSelectListener;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.adapter.FilterObjectListItemAdapter;
import com.sylarel.enplus.ui.model.adapter.ObjectListAdapter;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.bean.ObjectHeaderBean;
import com.sylarel.enplus.ui.model.bean.ObjectSearchfieldBean;
import com.sylarel.enplus.ui.model.bean.OperaResultBean;
import com.sylarel.enplus.ui.model.customview.AlertResultDialog;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 业务对象 - 数据列表
 */

public class ModelObjectListActivity extends BaseBottomSelectActivity implements View.OnClickListener,TextView.OnEditorActionListener,ClearableEditText.OnEditChangeDelegate , OnOperaBtnSelectDelegate, AlertResultDialog.AlertResultListener{
    private static final String TAG = ModelObjectListActivity.class.getSimpleName();
    /**
     * Request code passed to OperaProcessActivity; onActivityResult matches it and shows the
     * returned OperaResultBean under pendingOperaBtn's name.
     */
    protected final int requestOperaResult = 10002;
    @BindView(R.id.model_object_lv) ListView objectLv;
    @BindView(R.id.model_object_refresh) PullToRefreshLayout refreshLayout;
    @BindView(R.id.model_operation_view) OperaBtnView operaView;
    @BindView(R.id.model_object_search_layout) LinearLayout searchLayout;
    @BindView(R.id.common_search_edit) ClearableEditText searchEdit;
    @BindView(R.id.model_object_search_lv) ListView searchLv;
    @BindView(R.id.model_object_search_refresh) PullToRefreshLayout searchRefreshLayout;
    @BindView(R.id.tf_filter_condition_ry) RecyclerView tfFilterConditionRy;
    @BindView(R.id.data_content_layout)
    LinearLayout dataContentLayout;
    /**
     * Kept so that onDestroy can unsubscribe from the EventBus refresh stream.
     */
    private Subscription subscription;

    /**
     * Both adapters are created together in bindListViews and share the column list and
     * selectedItems, but each holds its own row list; both stay null until the first non-empty
     * page has been bound.
     */
    private ObjectListAdapter objectAdapter;
    private ObjectListAdapter searchAdapter;


    /**
     * Request code for ModelListFilterActivity; its result replaces selectedFilters in
     * onActivityResult.
     */
    protected final int requestFilter = 10001;
    private String templateId;// 模板id
    /**
     * Holds the raw JSON array from the intent until buildFilterParams or buildSearchFilterParams
     * replaces it with URL-encoded JSON; loadList sends whatever it currently holds.
     */
    private String filterFieldJson;//筛选字段
    private String screen;//筛选条件
    private FilterObjectListItemAdapter filterAdapter;
    /**
     * Mirrors the bottom bar's select-all state. selectAll reads the old value to choose between
     * adding and removing, and then stores the new one; deselecting a single row resets it to
     * false.
     */
    private boolean allSelected;
    private ObjectHeaderBean headerBean; // 表头
    private List<Map<String, Object>> objectList = new ArrayList<>(); // 对象列表
    private List<Map<String, Object>> searchList = new ArrayList<>(); // 对象搜索列表
    /**
     * Keyed by String.valueOf(row.get("id")), so the same record chosen from the main list and the
     * search list counts once; each value is the row map itself.
     */
    private Map<String, Map<String,Object>> selectedItems = new HashMap<>(); // 所有选中项
    /**
     * Set before the share dialog or the process screen opens, because the matching result only
     * arrives later in onActivityResult.
     */
    private OperaBtnBean pendingOperaBtn; // 当前待处理操作

    protected int listMode = 1; // 列表模式 1数据模式  2搜索模式
    protected final int modeMain = 1;
    protected final int modeSearch = 2;
    /**
     * Stays true until bindListViews runs. If the first page comes back empty, bindListViews is
     * skipped and the next load takes the first-page branch again, replacing objectList instead of
     * appending to it.
     */
    private boolean firstPage = true;
    /**
     * One-based page index; loadMore increments it and a failed load rolls it back.
     */
    private int pageNum = 1;
    /**
     * An empty value means main mode. buildSearchParams only builds its parameter for a non-empty
     * value, and the refresh-event handler ignores events while it is set.
     */
    private String searchKeyword = "";
    /**
     * Holds the same bean references as the header column list. Filter selections are written onto
     * these beans, and the list is passed to the filter screen.
     */
    private List<ObjectFieldBean> colFields = new ArrayList<>();// 所有筛选条件
    /**
     * filterAdapter is given this exact list instance, so it is cleared, filled and shrunk in
     * place and followed by notifyDataSetChanged rather than being replaced.
     */
    private List<ObjectFieldBean> selectedFilters=new ArrayList<>();//已选筛选条件
    /**
     * Filled by parseFilterFields from the intent's filter JSON; loadHeader prefers it over the
     * header's default search params.
     */
    List<ObjectSearchfieldBean> initialSearchFields=new ArrayList<>();
    /**
     * Field names of every column; buildFilterParams and buildSearchFilterParams drop any filter
     * whose field is not listed here.
     */
    private List<String> filterFieldNames = new ArrayList<>(); // 查询可过滤字段
    private boolean showFilter = true; // 是否显示筛选按钮
    /**
     * These two flags suppress the blocking load dialog while a pull gesture is running;
     * processDataAndLayout resets both.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    /**
     * Starts the list with only a template id. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * launch it.
     */
    public static void start(Context context, String templateId) {
        Intent intent = new Intent(context, ModelObjectListActivity.class);
        intent.putExtra("teamplate_id", templateId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * filterJson is expected to be a JSON array of maps with the keys parseFilterFields reads.
     * showFilter is not passed, so initView falls back to true.
     */
    public static void startWithFilter(Context context, String templateId,String filterJson,String screen ) {
        Intent intent = new Intent(context, ModelObjectListActivity.class);
        intent.putExtra("teamplate_id", templateId);
        intent.putExtra("filterFieldJson",filterJson);
        intent.putExtra("screen",screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passing false removes the title bar filter action, and exitSelectMode also checks it before
     * restoring that action.
     */
    public static void startWithFilterAndVisibility(Context context, String templateId,String filterJson,String screen,boolean showFilter) {
        Intent intent = new Intent(context, ModelObjectListActivity.class);
        intent.putExtra("teamplate_id", templateId);
        intent.putExtra("filterFieldJson",filterJson);
        intent.putExtra("screen",screen);
        intent.putExtra("showFilter",showFilter);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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

        Intent intent = getIntent();
        // The key "teamplate_id" must match the key the three start methods write, or templateId
        // arrives null.
        templateId = intent.getStringExtra("teamplate_id");
        // showFilter is read only when a filter JSON extra exists. start always shows the filter
        // button.
        if (intent.hasExtra("filterFieldJson")) {
            filterFieldJson = intent.getStringExtra("filterFieldJson");
            if(!TextUtils.isEmpty(filterFieldJson)){
                // An empty string leaves initialSearchFields empty; loadHeader then sees the same
                // empty value and uses the header's defaults.
                parseFilterFields();
            }
            showFilter = intent.getBooleanExtra("showFilter", true);
        }

        if(intent.hasExtra("screen")){
            screen=intent.getStringExtra("screen");
        }

        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);
        // Load-more starts off and is only switched on once bindListViews or processDataAndLayout
        // sees a full page.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        // Both layouts get a RefreshListener of the same class, and the list it reloads depends on
        // listMode at the moment the gesture fires.
        refreshLayout.setRefreshListener(new RefreshListener());

        searchRefreshLayout.setHeaderView(new PullRefreshHeader(this));
        searchRefreshLayout.setFooterView(new PullRefreshFoot(this));
        searchRefreshLayout.setRefreshListener(new RefreshListener());

        if (showFilter) {
            // Registers this activity as the click listener; onClick opens the filter screen.
            titlebar.addRightAction("a00_01_yc_xs", this);
        }
        subscribeRefreshEvent();
        // The bottom selection bar stays hidden until a long press enters select mode.
        llBottomLayout.setVisibility(View.GONE);
    }

    /**
     * 解析筛选字段json
     */
    private void parseFilterFields(){
        // Cleared first so that parsing again does not duplicate entries.
        initialSearchFields.clear();
        // Each element is read as an untyped Map. Both field and nameVariable take
        // "fieldNameVariable", and initFilterCondition matches columns on nameVariable. For
        // example, {"fieldNameVariable":"status","fieldType":"5","value":"2","valueText":"Closed"}
        // becomes a bean with nameVariable "status", value "2" and valueText "Closed".
        List filterJSONs = JsonUtils.parseToList(filterFieldJson, Map.class);
        if(filterJSONs!=null&&!filterJSONs.isEmpty()){
            for(Object o:filterJSONs){
                Map<String,Object> map=(Map<String,Object>)o;
                ObjectSearchfieldBean objectSearchfieldBean=new ObjectSearchfieldBean();
                objectSearchfieldBean.setFieldName(StringUtils2.toStr(map.get("fieldName")));
                objectSearchfieldBean.setField(StringUtils2.toStr(map.get("fieldNameVariable")));
                objectSearchfieldBean.setNameVariable(StringUtils2.toStr(map.get("fieldNameVariable")));
                objectSearchfieldBean.setFieldType(StringUtils2.toStr(map.get("fieldType")));
                objectSearchfieldBean.setAreaObjType(StringUtils2.toStr(map.get("baseDataType")));
                objectSearchfieldBean.setAreaObjTypeId(StringUtils2.toStr(map.get("baseDataTableType")));
                objectSearchfieldBean.setValue(StringUtils2.toStr(map.get("value")));
                objectSearchfieldBean.setValueText(StringUtils2.toStr(map.get("valueText")));
                initialSearchFields.add(objectSearchfieldBean);
            }
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The header must load first: loadList's extra parameters come from headerBean, and
        // bindListViews returns early without it, so loadHeader starts the first list load itself.
        loadHeader();
    }

    private void subscribeRefreshEvent() {
        // The bus observable is untyped here, so each event is cast to ListRefreshEvent before it
        // is handled.
        subscription = EventBus.getInstance().toObservable(ListRefreshEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRefreshEvent((ListRefreshEvent)o);
            }

            public void onRefreshEvent(ListRefreshEvent e) {
                // Events are only acted on in main mode. Clearing objectList in place keeps the
                // bound adapter's list, and because firstPage is already false the reload appends
                // into that same instance.
                if(searchKeyword == null || "".equals(searchKeyword)) {
                    pageNum = 1;
                    if (objectList != null && objectList.size() > 0) {
                        objectList.clear();
                    }
                    exitSelectMode();
                    loadList();
                }
            }
        });

    }

    /**
     * 加载表头
     */
    private void loadHeader() {
        // On success this dialog is left open, because loadList shows it again; the failure paths
        // close it.
        showLoadDialog(OperationState.LOAD);

        ApiClient.getUserApi().getObjectHeader(templateId)
                .compose(new ResultTransformer<ObjectHeaderBean>())
                .subscribe(getSubscriber(new ResultCallback<ObjectHeaderBean>() {
                    @Override
                    public void onSuccess(ObjectHeaderBean data) {
                        onHeaderLoaded(data);
                    }

                    public void onHeaderLoaded(ObjectHeaderBean data) {
                        if(data != null) {
                            headerBean = data;
                            // The operation view is shown only when the header has buttons, and it
                            // starts with the add-button list.
                            if(data.isHasBtnList()) {
                                operaView.setVisibility(View.VISIBLE);
                                operaView.loadView(headerBean.getAddBtnList(), ModelObjectListActivity.this);
                            }
                            if(data.isHasColList()) {
                                //显示中间条字段筛选条件
                                if (!TextUtils.isEmpty(filterFieldJson)){
                                    initFilterCondition(headerBean.getColList(),initialSearchFields);
                                }else {
                                    initFilterCondition(headerBean.getColList(),headerBean.defaultSearchParams());
                                }
                                headerBean.initColList();
                                loadList();
                            } else {
                                // Without columns nothing can be listed, so no list request is
                                // made and the loading dialog is closed directly.
                                dataErrorView.setRetryWarn(1006);
                                loadDialog.dismiss();
                            }
                        } else {
                            dataErrorView.setRetryWarn(1006);
                            loadDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        closeLoadDialog();
                    }

                    @Override
                    public void onError(int errorType, Throwable error) {
                        closeLoadDialog();
                    }
                }, 2, false));
    }

    /**
     * 初始化 顶部筛选条件
     *
     * @param searchFields
     */
    private void initFilterCondition(List<ObjectFieldBean> objectFields, List<ObjectSearchfieldBean> searchFields){
        // Columns are copied by reference, so the field-type and default-value changes below land
        // on the beans in the list passed in, not on copies.
        colFields.clear();
        colFields.addAll(objectFields);
        filterFieldNames.clear();
        Log.e(TAG, "initFilterCondition: "+colFields );
        if(searchFields==null||searchFields.size()==0){
            for(ObjectFieldBean orgFieldBean:colFields){
                // Status-select columns are forced to type "5". For this type buildFilterParams
                // sends selectedId as the value, and the chip shows defaultValue as text.
                if (orgFieldBean.isSatusSelect()) {
                    orgFieldBean.setFieldType("5");
                }
                orgFieldBean.setTemplatedId(templateId);
                filterFieldNames.add(orgFieldBean.getField());
            }
        }else {
            for(ObjectFieldBean orgFieldBean:colFields){
                if (orgFieldBean.isSatusSelect()){
                    orgFieldBean.setFieldType("5");
                }
                // A column is matched to a search field on field equals nameVariable, and every
                // match adds the column bean to selectedFilters. For type "5" with value "2" and
                // valueText "Closed", defaultValue becomes "Closed" and selectedId "2"; for other
                // types defaultValue takes value and selectedId stays null.
                for(ObjectSearchfieldBean objectSearchfieldBean:searchFields){
                    if(orgFieldBean.getField().equals(objectSearchfieldBean.getNameVariable())){
                        orgFieldBean.setDefaultValue("5".equals(objectSearchfieldBean.getFieldType())?objectSearchfieldBean.getValueText():objectSearchfieldBean.getValue());
                        orgFieldBean.setSelectedId("5".equals(objectSearchfieldBean.getFieldType())?objectSearchfieldBean.getValue():null);
                        orgFieldBean.setAreaObjTypeId(objectSearchfieldBean.getAreaObjTypeId());
                        orgFieldBean.setAreaObjType(objectSearchfieldBean.getAreaObjType());
                        orgFieldBean.setField(objectSearchfieldBean.getNameVariable());
                        selectedFilters.add(orgFieldBean);
                    }
                }
                orgFieldBean.setTemplatedId(templateId);
                filterFieldNames.add(orgFieldBean.getField());
            }
            // Only this branch rewrites filterFieldJson; with no search fields it keeps its
            // earlier value.
            buildSearchFilterParams(searchFields);
        }
        Log.e(TAG, "initFilterCondition: "+selectedFilters);
        // The adapter keeps a reference to selectedFilters, so later in-place edits followed by
        // notifyDataSetChanged refresh the chips.
        filterAdapter = new FilterObjectListItemAdapter(this, selectedFilters);
        tfFilterConditionRy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false) );
        tfFilterConditionRy.setAdapter(filterAdapter);

        filterAdapter.setOnCancelClickListener(new FilterObjectListItemAdapter.OnCancelClickListener() {
            @Override
            public void onClick(int position) {
                // The column state is reset before the chip is removed, because clearFilterValues
                // needs the bean. The parameters are then rebuilt from the remaining chips, and
                // paging restarts on the active list.
                clearFilterValues(selectedFilters.get(position));
                selectedFilters.remove(position);
                buildFilterParams();
                if (listMode == modeMain) {
                    objectList.clear();
                } else {
                    searchList.clear();
                }
                pageNum = 1;

                loadList();
                filterAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * 清除字段选择状态
     *
     * @param filter
     */
    private void clearFilterValues(ObjectFieldBean filter) {
        // Matches by field name, so every column sharing that field loses its selected value,
        // selected id and default value.
        for (ObjectFieldBean listField : colFields) {
            if (filter.getField().equals(listField.getField())) {
                listField.setSelectedValue(null);
                listField.setSelectedId(null);
                listField.setDefaultValue(null);
            }
        }
    }

    /**
     * 加载数据列表
     */
    private void loadList() {
        // Pull gestures already show their own indicator, so the dialog appears only for loads the
        // user did not start by pulling.
        if (!isRefreshing && !isLoadingMore) {
            showLoadDialog(OperationState.LOAD);
        }
        // The page size "20" must stay in step with the 20-row checks in processDataAndLayout and
        // bindListViews. buildSearchParams returns null outside search mode, and the empty strings
        // fill unused query slots.
        ApiClient.getUserApi().getObjectDataList(templateId, pageNum+"", "20", buildSearchParams(), filterFieldJson,
                "",screen,"","",getUserShowFields(),getCommParams())
                .compose(new ResultTransformer<BasePage<List<Map<String, Object>>>>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<Map<String, Object>>>>() {
                    @Override
                    public void onSuccess(BasePage<List<Map<String, Object>>> data) {
                        onPageLoaded(data);
                    }

                    public void onPageLoaded(BasePage<List<Map<String, Object>>> data) {
                        if(data != null) {
                            dataErrorView.hide();
                            dataContentLayout.setVisibility(View.VISIBLE);

                            // objectList is replaced rather than cleared because no adapter holds
                            // it yet. With null or empty records the error view appears and
                            // firstPage stays true.
                            if(firstPage) {
                                objectList = new ArrayList<>();
                                if (data.getRecords() != null) {
                                    objectList.addAll(data.getRecords());
                                }
                                if(objectList == null || objectList.size() == 0) {
                                    dataErrorView.setRetryWarn(1006);
                                    dataContentLayout.setVisibility(View.GONE);
                                } else {
                                    bindListViews();
                                }
                            } else {
                                processDataAndLayout(data.getRecords());
                            }
                        } else if(objectList != null && objectList.size() != 0) {
                            processDataAndLayout(null);
                        } else {
                            dataErrorView.setRetryWarn(1006);
                            dataContentLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                        // The page number is rolled back so that the next load-more asks for the
                        // same page again: a failure at page 3 leaves pageNum at 2, and the next
                        // loadMore requests 3 again.
                        if (pageNum > 1) pageNum--;
                        dataContentLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errorType, Throwable error) {
                        if (pageNum > 1) pageNum--;
                        dataContentLayout.setVisibility(View.GONE);
                    }
                }, 2));
    }

    /**
     * Ends the active gesture, appends the page to the list of the current mode and sets
     * visibility. Load-more is enabled for a non-empty page and then disabled again below 20 rows:
     * 20 rows leaves it on, 7 rows ends with it off, and 0 rows never turns it on.
     */
    protected void processDataAndLayout(List<Map<String, Object>> records) {
        isRefreshing = false;
        isLoadingMore = false;

        // Exceptions thrown while finishing the refresh or load-more animation are swallowed so
        // the data update below still runs.
        try {
            if(listMode == modeMain) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            } else {
                searchRefreshLayout.finishRefresh();
                searchRefreshLayout.finishLoadMore();
            }
        } catch (Exception e) {
            // 忽略结束刷新时的异常
        }
        if(records != null) {
            if(listMode == modeMain) {
                objectList.addAll(records);
                if (objectList.size() > 0 && records.size() > 0) {
                    refreshLayout.setCanLoadMore(true);
                }
            } else {
                searchList.addAll(records);
                if (searchList.size() > 0 && records.size() > 0) {
                    searchRefreshLayout.setCanLoadMore(true);
                }
            }

            // Main mode shows both refresh layouts, while search mode hides the main one so that
            // only search results are visible.
            if(listMode == modeMain) {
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

            if(records.size() < 20) {
                if(listMode == modeMain) {
                    refreshLayout.setCanLoadMore(false);
                } else {
                    searchRefreshLayout.setCanLoadMore(false);
                }
            }
        } else {
            // A null page turns off load-more on the main layout whatever the current mode.
            refreshLayout.setCanLoadMore(false);
        }
        if(listMode == modeMain){
            Log.e(TAG, "processDataAndLayout: "+selectedFilters );
            // With no rows and no active filter in main mode there is nothing to search, so the
            // search bar is hidden along with load-more.
            if(objectList.size()==0&&selectedFilters.size()==0){
                refreshLayout.setCanLoadMore(false);
                searchLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定列表界面
     */
    private void bindListViews() {
        // Runs only when the first non-empty page arrives, and clearing firstPage sends later
        // pages to processDataAndLayout. Both adapters get the same selectedItems map so check
        // marks agree across lists.
        if(headerBean == null || objectList == null)
            return;
        titlebar.setTitle(headerBean.getTemplateName());
        firstPage = false;
        objectAdapter = new ObjectListAdapter(this, headerBean.getColList(), objectList, selectedItems, headerBean.getTemplateIconStr());
        objectLv.setAdapter(objectAdapter);
        objectLv.setOnItemClickListener(new ObjectItemClickListener());

        searchAdapter = new ObjectListAdapter(this, headerBean.getColList(), searchList, selectedItems, headerBean.getTemplateIconStr());
        searchLv.setAdapter(searchAdapter);
        searchLv.setOnItemClickListener(new SearchItemClickListener());

        objectLv.setOnItemLongClickListener(new ItemLongClickListener());
        searchLv.setOnItemLongClickListener(new ItemLongClickListener());
        dataErrorView.hide();
        refreshLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        // Exactly 20 rows means another page may exist, so load-more is enabled; fewer rows
        // disable it.
        if (objectList.size() < 20) {
            refreshLayout.setCanLoadMore(false);
        } else {
            refreshLayout.setCanLoadMore(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action starts a search: it switches to search mode, resets
        // paging and empties the previous results. Returning false leaves the editor's default
        // handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            listMode = modeSearch;
            refreshLayout.setCanLoadMore(true);
            searchKeyword = searchEdit.getText().toString();
            pageNum = 1;
            searchList.clear();
            loadList();
        }
        return false;
    }

    @Override
    public void onTextChange(String text) {
        // Runs only when the box is cleared after a search. It returns to main mode without
        // reloading, since objectList still holds the main rows, and copies the checkable state so
        // select mode carries over.
        if("".equals(text) && !"".equals(searchKeyword)) {
            listMode = modeMain;
            searchKeyword = "";
            searchRefreshLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if(objectList != null && objectList.size() > 0) {
                dataErrorView.hide();
                dataContentLayout.setVisibility(View.VISIBLE);
            }
            if (searchAdapter != null) {
                objectAdapter.setCheckable(searchAdapter.isCheckable());
            }

            objectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The filter screen gets colFields with their current selections, and its answer returns
        // under requestFilter.
        switch (view.getId()) {
            case R.id.base_title_action_layout1:
                Log.e(TAG, "onClick: "+colFields );
                ModelListFilterActivity.launch(this, colFields, templateId, requestFilter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectOpera(OperaBtnBean bean) {
        // Every key except "add" needs at least one selected row. "add" opens a new record,
        // passing session extras for task-type headers; "delete" and "share" have their own flows;
        // "invoice" does nothing here; any other key goes to executeOpera.
        if (!"add".equals(bean.getBtnKey()) && selectedItems.isEmpty()) {
            this.showToast("请至少选择一项进行操作");
            return;
        }
        // 新建
        if("add".equals(bean.getBtnKey())) {
            ModelActIntent modelIntent = new ModelActIntent.Builder().setTemplateId(templateId).setModelType(ModelType.NEW).build();
            if(headerBean.isTaskType() && SessionHolder.getSessionExtras() != null) {
                modelIntent.setParams(SessionHolder.getSessionExtras());
            }
            if (headerBean.isBaseDataType()) {
                BaseDataModelActivity.start(this, modelIntent);
            } else {
                BusinessModelActivity.launch(this, modelIntent);
            }
            return;
        }
        // 批量删除
        if("delete".equals(bean.getBtnKey())) {
            confirmDelete(bean);
            return;
        }
        // 共享
        if("share".equals(bean.getBtnKey())) {
            pendingOperaBtn = bean;
            showShareDialog();
            return;
        }

        if(!"invoice".equals(bean.getBtnKey())) {//执行其他操作
            executeOpera(bean);
        }
    }

    /**
     * deleteSelected is called from the listener set through setCancelListener, while the one set
     * through setSureListener only dismisses the dialog. The message includes the current number
     * of selected rows.
     */
    private void confirmDelete(final OperaBtnBean bean) {
        final ComAlertDialog alertDialog = new ComAlertDialog(this);
        alertDialog.show();
        alertDialog.setText("是否删除已选择的" + selectedItems.size() + "条数据?", "否", "是");
        alertDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                deleteSelected(bean);
            }
        });
    }

    /**
     * Position 0 picks people through SelectPersonUI under request 1005, and onActivityResult
     * shares to them through pendingOperaBtn. Position 1 hands the selected ids, model type and
     * template name to ContactsActivity under request 1006. Both exclude the current user.
     */
    private void showShareDialog() {
        SingleSelectDialog selectDialog = new SingleSelectDialog(this, "数据共享", "沟通共享");
        selectDialog.setSelectListener(new SingleSelectListener() {
            @Override
            public void onDialogSelect(int position) {
                if (position == 0) {// 数据共享
                    SelectPersonOptions options = new SelectPersonOptions.Builder()
                            .setSelectType(SelectPersonType.TRIP_SHARE).setTitle("选择共享人")
                            .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                            .build();
                    SelectPersonUI.start(ModelObjectListActivity.this, options, 1005);
                } else { // 沟通共享
                    Map<String, Object> params = new HashMap<>();
                    params.put("shareType", "4");
                    params.put("ids", getSelectedIds());
                    params.put("modelType", headerBean.getType());
                    params.put("name",headerBean.getTemplateName());
                    SelectPersonOptions options = new SelectPersonOptions.Builder()
                            .setSelectType(SelectPersonType.SELECT_SHARE_PERSON)
                            .setTitle("选择共享人").isSingleSelect(true)
                            .isShowExitContacts(true).setParams(params)
                            .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build();
                    ContactsActivity.start(ModelObjectListActivity.this, options, 1006);
                }
            }
        });
        selectDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens leave state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005: // 选择共享人回调
                    // The chosen people are joined into a comma-separated id string and shared
                    // using the button stored before the dialog opened.
                    List<PersonBean> selectPersons = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                    shareToPersons(pendingOperaBtn,joinPersonIds(selectPersons));
                    break;
                case 1006:
                    showToast("分享成功");
                    break;
                case requestFilter: //筛选条件返回
                    // selectedFilters is refilled in place because filterAdapter holds this
                    // instance. The parameters are rebuilt before loadList reads them, and
                    // syncSelectedFilters updates colFields so the next filter screen opens with
                    // these values.
                    selectedFilters.clear();
                    ArrayList<ObjectFieldBean> newFilters = data.getParcelableArrayListExtra("model_filter");
                    selectedFilters.addAll(newFilters);
                    Log.e(TAG, "onActivityResult: "+selectedFilters );
                    buildFilterParams();
                    pageNum = 1;
                    if(listMode==modeMain) {
                        objectList.clear();
                    }else {
                        searchList.clear();
                    }
                    syncSelectedFilters();
                    loadList();
                    filterAdapter.notifyDataSetChanged();
                    break;
                case requestOperaResult: // 操作结果回调
                    OperaResultBean operaResult =  data.getParcelableExtra("result");
                    if(operaResult != null) {
                        // The dialog is given this activity as listener, so closing it reaches
                        // onAlertResult and reloads the main list.
                        new AlertResultDialog(this).showResult(pendingOperaBtn.getBtnName(), operaResult, this);
                    } else {
                        showToast("操作成功");
                    }
                    break;
            }
        }
    }

    /**
     * The Runnable is called directly, so it runs at once on the calling thread. Every column is
     * reset, and then it copies value and id from the first selected filter with the same field.
     * With columns [status, owner] and one status filter holding id "2", status gets "2" and owner
     * is cleared; defaultValue stays null on both.
     */
    private void syncSelectedFilters() {
        new Runnable() {
            @Override
            public void run() {
                for (ObjectFieldBean listField : colFields) {
                    listField.setSelectedValue(null);
                    listField.setSelectedId(null);
                    listField.setDefaultValue(null);
                    for (ObjectFieldBean filter : selectedFilters) {
                        if (filter.getField().equals(listField.getField())) {
                            listField.setSelectedValue(filter.getSelectedValue());
                            listField.setSelectedId(filter.getSelectedId());
                            break;
                        }
                    }
                }
            }
        }.run();
    }

    /**
     * 退出搜索模式
     */
    private void exitSearchMode() {
        // Called after a result dialog closes. It dereferences both adapters and headerBean
        // without null checks, so it needs a bound list. It clears keyword and selection, restores
        // add buttons and the icon, and reloads page 1 of the main list into the same objectList
        // instance.
        listMode = modeMain;
        searchKeyword = "";
        searchRefreshLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        selectedItems.clear();
        objectAdapter.setCheckable(false);
        searchAdapter.setCheckable(false);
        operaView.switchData(headerBean.getAddBtnList());
        titlebar.setLeftIcon("a00_01_zc_fh");
        exitSelectMode();
        pageNum = 1;
        objectList.clear();
        loadList();
    }

    /**
     * 退出选择模式
     */
    private void exitSelectMode() {
        //修改标题栏返回图标  显示头部筛选图标
        if (showFilter) {
            titlebar.showRightAction();
        }
        if (headerBean != null)
            operaView.switchData(headerBean.getAddBtnList());
        if (objectAdapter != null) {
            objectAdapter.setCheckable(false);
            searchAdapter.setCheckable(false);
        }
        selectedItems.clear();
        setIsSelectedAll(false);
        setBottomSelectedCount(selectedItems.size());
        llBottomLayout.setVisibility(View.GONE);
        titlebar.setLeftIcon("a00_01_zc_fh");
    }

    /**
     * 删除已选项
     */
    private void deleteSelected(final OperaBtnBean bean) {
        // Sends the comma-joined ids of every selected row. A returned result opens
        // AlertResultDialog, and through onAlertResult that reloads the list; a null result only
        // shows a toast and keeps the selection.
        showLoadDialog(OperationState.DELETE);

        ApiClient.getUserApi().deleteObject(templateId, getSelectedIds())
                .compose(new ResultTransformer<OperaResultBean>())
                .subscribe(getSubscriber(new ResultCallback<OperaResultBean>() {
                    @Override
                    public void onSuccess(OperaResultBean data) {
                        handleDeleteResult(data);
                    }

                    public void handleDeleteResult(OperaResultBean data) {
                        if(data != null) {
                            new AlertResultDialog(ModelObjectListActivity.this).showResult("删除", data, ModelObjectListActivity.this);
                        } else {
                            showToast(OperationState.DELETE.getSuccessMessage());
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                    }

                    @Override
                    public void onError(int errorType, Throwable error) {
                    }
                }));
    }

    /**
     * 共享给所选人员
     *
     * @param shareBtn
     * @param personIds
     */
    private void shareToPersons(final OperaBtnBean shareBtn, String personIds) {
        // Shares the selected record ids with the given comma-separated person ids; the button
        // name labels both the progress dialog and the result.
        loadDialog.showDialog("正在" + shareBtn.getBtnName());

        ApiClient.getUserApi().shareData(getSelectedIds(), personIds)
                .compose(new ResultTransformer<OperaResultBean>())
                .subscribe(getSubscriber(new ResultCallback<OperaResultBean>() {
                    @Override
                    public void onSuccess(OperaResultBean data) {
                        handleShareResult(data);
                    }

                    public void handleShareResult(OperaResultBean data) {
                        if(data != null) {
                            String title = shareBtn == null ? "" : shareBtn.getBtnName();
                            new AlertResultDialog(ModelObjectListActivity.this).showResult(title, data, ModelObjectListActivity.this);
                        } else {
                            showToast(shareBtn.getBtnName() + "成功");
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                    }

                    @Override
                    public void onError(int errorType, Throwable error) {
                    }
                }));
    }

    private void executeOpera(final OperaBtnBean btn) {
        // The ids are captured before the request so OperaProcessActivity receives the same ids
        // the operation ran on.
        final String dataIds = getSelectedIds();
        loadDialog.showDialog("正在" + btn.getBtnName());

        ApiClient.getUserApi().executeTopButton(templateId, btn.getBtnKey(), dataIds, "1", null)
                .compose(new ResultTransformer<OperaResultBean>())
                .subscribe(getSubscriber(new ResultCallback<OperaResultBean>() {
                    @Override
                    public void onSuccess(OperaResultBean data) {
                        handleOperaResult(data);
                    }

                    public void handleOperaResult(OperaResultBean data) {
                        if (data == null) {
                            showToast(btn.getBtnName() + "成功");
                            return;
                        }
                        // actionType "2" stores the button and opens the process screen for
                        // requestOperaResult. "4" opens a new list for the returned template. "5"
                        // opens a detail screen: templateType "1" passes the template id as
                        // objTypeId, "2" passes it as template id, and other values open nothing.
                        // Any other actionType shows the result dialog.
                        if ("2".equals(data.getActionType())) { //业务类型2-进入流程界面
                            pendingOperaBtn = btn;
                            OperaProcessActivity.start(ModelObjectListActivity.this, data, btn, templateId, dataIds, requestOperaResult);
                        } else if("4".equals(data.getActionType())) { //业务类型4-进入列表界面
                            ModelObjectListActivity.start(ModelObjectListActivity.this, data.getTemplateId()) ;
                        } else if("5".equals(data.getActionType())) { //业务类型5-进入业务或基础数据详情

                            if("1".equals(data.getTemplateType())) { //基础数据
                                ModelActIntent modelIntent = new ModelActIntent.Builder().setDataId(data.getTargetId())
                                        .setModelType(ModelType.DETAIL).build();
                                ModelIntent intent = new ModelIntent();
                                intent.putItemMap("objTypeId", data.getTemplateId());
                                modelIntent.setmIntent(intent);
                                BaseDataModelDetailActivity.start(ModelObjectListActivity.this, modelIntent);
                            } else if("2".equals(data.getTemplateType())){ // 业务数据
                                ModelActIntent modelIntent = new ModelActIntent.Builder().setDataId(data.getTargetId())
                                        .setTemplateId(data.getTemplateId()).setModelType(ModelType.DETAIL).build();
                                BusinessModelActivity.launch(ModelObjectListActivity.this, modelIntent);
                            }
                        } else {
                            new AlertResultDialog(ModelObjectListActivity.this).showResult(btn.getBtnName(), data, ModelObjectListActivity.this);
                        }
                    }

                    @Override
                    public void onFailed(int errorType, String errorMsg) {
                    }

                    @Override
                    public void onError(int errorType, Throwable error) {
                    }
                }));
    }

    @Override
    public void onAlertResult() {
        // Every AlertResultDialog in this activity registers this callback, so each finished
        // operation returns to main mode and reloads from page 1.
        exitSearchMode();
    }

    /**
     * Handles taps in search mode. In select mode it toggles the row by id, clearing the
     * all-selected flag and checkbox on a deselect; otherwise it opens the row's detail.
     */
    class SearchItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Map<String, Object> item = searchList.get(position);

            if(searchAdapter.isCheckable()) {
                // Selectability is decided by objectAdapter even here, so both lists follow one
                // rule.
                if(objectAdapter.isSelectable(item)) {
                    String key = String.valueOf(item.get("id"));
                    if(selectedItems.containsKey(key)) {
                        selectedItems.remove(key);
                        if (allSelected) {
                            allSelected = !allSelected;
                            setIsSelectedAll(allSelected);
                        }
                    } else {
                        selectedItems.put(key, item);
                    }
                    setBottomSelectedCount(selectedItems.size());
                    searchAdapter.notifyDataSetChanged();
                }
            } else {
                ModelActIntent modelIntent = new ModelActIntent.Builder().setTemplateId(templateId).setDataId(String.valueOf(item.get("id"))).setModelType(ModelType.DETAIL).build();
                if(headerBean.isBaseDataType()) {
                    BaseDataModelActivity.start(ModelObjectListActivity.this, modelIntent);
                } else {
                    BusinessModelActivity.launch(ModelObjectListActivity.this, modelIntent);
                }
            }
        }
    }

    /**
     * Handles taps in main mode, indexing objectList by position. Besides the same toggle-or-open
     * logic as search taps, it marks the intent as not business type for header type "4".
     */
    class ObjectItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Map<String, Object> item = objectList.get(position);

            if(objectAdapter.isCheckable()) {
                if(objectAdapter.isSelectable(item)) {
                    String key = String.valueOf(item.get("id"));
                    if(selectedItems.containsKey(key)) {
                        selectedItems.remove(key);
                        if (allSelected) {
                            allSelected = !allSelected;
                            setIsSelectedAll(allSelected);
                        }
                    } else {
                        selectedItems.put(key, item);
                    }
                    setBottomSelectedCount(selectedItems.size());
                    objectAdapter.notifyDataSetChanged();
                }
            } else {
                ModelActIntent modelIntent = new ModelActIntent.Builder().setTemplateId(templateId).setDataId(String.valueOf(item.get("id"))).setModelType(ModelType.DETAIL).build();
                if(headerBean.isBaseDataType()) {
                    BaseDataModelActivity.start(ModelObjectListActivity.this, modelIntent);
                } else {

                    if ("4".equals(headerBean.getType())){
                        modelIntent.setBusinessType(false);
                    }
                    BusinessModelActivity.launch(ModelObjectListActivity.this, modelIntent);
                }
            }
        }
    }

    /**
     * Consumes a long press without any action by returning true.
     */
    class EmptyItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            return true;
        }
    }

    /**
     * Toggles both adapters together so the two lists stay in the same mode. Entering select mode
     * shows the other-button list and swaps the back icon, and leaving goes through
     * exitSelectMode. Returning true consumes the long press so no item click follows it.
     */
    class ItemLongClickListener implements  AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            //展开底部选择栏
            llBottomLayout.setVisibility(View.VISIBLE);
            //修改标题栏返回图标  隐藏头部筛选图标
            titlebar.hideRightAction();
            operaView.setVisibility(View.VISIBLE);

            objectAdapter.toggleCheckable();
            searchAdapter.toggleCheckable();
            if(objectAdapter.isCheckable()) {
                titlebar.setLeftIcon("a00_01_zc_qx");
                operaView.switchData(headerBean.getOtherBtnList());
            } else {
                exitSelectMode();
            }
            return true;
        }
    }

    /**
     * 列表刷新及加载更多监听
     */
    class RefreshListener implements BaseRefreshListener {

        /**
         * Resets paging and empties only the list of the current mode. selectedItems is cleared
         * only when searchList has entries.
         */
        @Override
        public void refresh() {
            isRefreshing = true;
            if(selectedItems != null && !searchList.isEmpty()) {
                selectedItems.clear();
            }
            pageNum = 1;
            if(listMode == modeMain) {
                if(objectList != null && !objectList.isEmpty()) {
                    objectList.clear();
                }
            } else if(listMode == modeSearch) {
                if(searchList != null && !searchList.isEmpty()) {
                    searchList.clear();
                }
            }
            loadList();
        }

        @Override
        public void loadMore() {
            // Increments the page before loading; a failed request decrements it again in
            // loadList.
            isLoadingMore = true;
            refreshLayout.finishLoadMore();
            pageNum++;
            loadList();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // In select mode the title bar back button leaves select mode instead of closing the
            // screen.
            if(objectAdapter != null && objectAdapter.isCheckable()) {
                exitSelectMode();
            } else {
                ModelObjectListActivity.this.finish();
            }
        }
    }


    // 底部确认栏全选时回调
    @Override
    protected void selectAll(boolean check) {
        // Decides by the previous allSelected value rather than the check argument. If everything
        // was selected, it removes the id of each row in the current list; otherwise it adds rows
        // whose isShare is not "1". For 3 rows with one shared, starting unselected leaves 2
        // selected. Selections made in the other list are kept.
        if (listMode == modeMain) {
            for (Map<String, Object> item : objectList) {
                if (allSelected) {
                    removeSelectedKey(selectedItems, String.valueOf(item.get("id")));
                } else {
                    if (!"1".equals(StringUtils2.toStr(item.get("isShare")))){
                        selectedItems.put(String.valueOf(item.get("id")), item);
                    }
                }
            }
            objectAdapter.notifyDataSetChanged();
        } else {
            for (Map<String, Object> item : searchList) {
                if (allSelected) {
                    removeSelectedKey(selectedItems, String.valueOf(item.get("id")));
                } else {
                    if (!"1".equals(StringUtils2.toStr(item.get("isShare")))){
                        selectedItems.put(String.valueOf(item.get("id")), item);
                    }
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
        allSelected = check;
        setBottomSelectedCount(selectedItems.size());
    }

    /**
     * 获取已选项id的字符串拼接 以逗号分隔
     *
     * @return
     */
    private String getSelectedIds() {
        // Reads each row's "id" value rather than the map key. HashMap iteration order is
        // unspecified, so ids 7 and 9 may come out as "7,9" or "9,7"; an empty selection gives "".
        String ids = "";
        if (selectedItems != null && selectedItems.size() > 0) {
            StringBuffer idBuffer = new StringBuffer();
            Iterator<Map.Entry<String, Map<String,Object>>> it = selectedItems.entrySet().iterator();
            while (it.hasNext()) {
                if (!"".equals(idBuffer.toString())) {
                    idBuffer.append(",");
                }
                Map.Entry<String, Map<String,Object>> obj = it.next();
                idBuffer.append(StringUtils2.toStr(obj.getValue().get("id")));
            }
            ids = idBuffer.toString();
        }
        return ids;
    }

    /**
     * 拼接选择人员id字符串
     */
    private String joinPersonIds(List<PersonBean> selectPersons) {
        // Keeps the list order of the chosen people and returns "" for a null or empty list.
        String ids = "";
        if (selectPersons != null && selectPersons.size() > 0) {
            StringBuffer idBuffer = new StringBuffer();
            for (PersonBean persons : selectPersons) {
                if (!"".equals(idBuffer.toString())) {
                    idBuffer.append(",");
                }
                idBuffer.append(persons.getId());
            }
            ids = idBuffer.toString();
        }
        return ids;
    }

    /**
     * 通过id删除选中项
     * @param items
     * @param id
     */
    private void removeSelectedKey(Map<String, Map<String,Object>> items, String id) {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // key set; a map holds at most one matching key.
        Iterator<String> it = items.keySet().iterator();
        while(it.hasNext()) {
            String key = it.next();
            if(id.equals(key)) {
                it.remove();
            }
        }
    }

    /**
     * Both helpers return null until the header has loaded with columns, and loadList passes that
     * null on.
     */
    private String getCommParams() {
        return headerBean != null && headerBean.isHasColList() ? headerBean.getCommParams() : null;
    }
    private String getUserShowFields() {
        return headerBean != null && headerBean.isHasColList() ? headerBean.getUserShowFields() : null;
    }

    /**
     * 构建单字段搜索条件
     */
    private String buildSearchParams() {
        // Only runs for a non-empty keyword. It puts the same keyword on each column, up to the
        // first four, because the loop breaks once k reaches 3 (k = 0..3); six columns give four
        // entries.
        String result = null;
        if(headerBean != null && headerBean.isHasColList() && !"".equals(searchKeyword)) {
            List<ObjectFieldBean> fieldList = headerBean.getColList();
            List<Map<String,Object>> params = new ArrayList<>();
            for(int k = 0; k < fieldList.size(); k++) {
                ObjectFieldBean fieldBean = fieldList.get(k);
                Map<String, Object> map = new HashMap<>();
                map.put("nameVariable", fieldBean.getField());
                map.put("value", searchKeyword);
                map.put("fieldType", fieldBean.getFieldType());
                params.add(map);
                if( k >= 3) {
                    break;
                }
            }
            result = JsonUtils.toUrlEncodedJson(params);
        }

        return result;
    }

    /**
     * 构建查询过滤参数
     */
    private void buildFilterParams() {
        // Type "5" filters send selectedId, and others send selectedValue; the "billStatus" field
        // is always sent as type "1". A status filter of type "5" with id "2" becomes
        // {nameVariable:"status", value:"2", fieldType:"5"}. With no filters left, an encoded
        // empty list is stored.
        List<Map<String, Object>> params = new ArrayList<>();
        for (ObjectFieldBean filter : selectedFilters) {
            if (filterFieldNames.contains(filter.getField())) {
                Map<String, Object> map = new HashMap<>();
                map.put("nameVariable", filter.getField());
                map.put("value", "5".equals(filter.getFieldType()) ? filter.getSelectedId() : filter.getSelectedValue());
                map.put("fieldType", "billStatus".equals(filter.getField()) ? "1" : filter.getFieldType());
                params.add(map);
            }
        }
        filterFieldJson = JsonUtils.toUrlEncodedJson(params);
    }

    /**
     * 构建查询搜索条件
     */
    private void buildSearchFilterParams(List<ObjectSearchfieldBean> searchFields) {
        // Same shape as buildFilterParams but built from intent search fields, so the raw value is
        // always sent, whatever the type.
        List<Map<String, Object>> params = new ArrayList<>();
        for (ObjectSearchfieldBean filter : searchFields) {
            if (filterFieldNames.contains(filter.getNameVariable())) {
                Map<String, Object> map = new HashMap<>();
                map.put("nameVariable", filter.getNameVariable());
                map.put("value", filter.getValue());
                map.put("fieldType", "billStatus".equals(filter.getNameVariable()) ? "1" : filter.getFieldType());
                params.add(map);
            }
        }
        filterFieldJson = JsonUtils.toUrlEncodedJson(params);            }


    @Override
    protected void onDestroy() {
        // Unsubscribing stops further ListRefreshEvents from reaching this destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key mirrors the title bar: it leaves select mode first and closes the
        // screen only after that.
        if(objectAdapter != null && objectAdapter.isCheckable()) {
            exitSelectMode();
        } else {
            super.onBackPressed();
        }
    }
}
