/*
 * Lets the user pick one or several entries from a tree that the server hands out a page of 20 at
 * a time, and returns the choice to the calling activity. initView reads the caller's ModelIntent
 * or BModelIntent. initData then loads the root level. Tapping a row with children drills down
 * through loadContent and pushes a crumb onto the path bar, and goBack or a crumb tap pops back
 * up. The content list, the search list and the confirm button all share selectedMap, which
 * collectSelected or setSelectResult turn into id/name maps for the result Intent.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.business_modeling.bean.BModelIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.adapter.ModelDsAdapter;
import com.sylarel.enplus.ui.model.bean.ModelDsBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据数据源-通用的选择数据源
 */
public class ModelComDsActivity extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener,ClearableEditText.OnEditChangeDelegate {


    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.title_title_txt)
    TextView titleTxt;
    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    @BindView(R.id.title_sure_iv)
    ImageView sureIv;
    @BindView(R.id.bill_common_content_refresh)
    protected PullToRefreshLayout contentRefresh;
    @BindView(R.id.bill_common_search_refresh)
    protected PullToRefreshLayout searchRefresh;
    @BindView(R.id.bill_common_ds_listview)
    ListView listview;
    @BindView(R.id.bill_common_ds_search_lv)
    ListView searchLv;
    @BindView(R.id.bill_common_ds_search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.bill_common_ds_path_layout)
    LinearLayout pathLayout;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.bill_common_ds_path_scrollview)
    HorizontalScrollView pathScroll;

    /**
     * Built once in initView; addPathItem uses it to inflate each crumb of the path bar.
     */
    private LayoutInflater inflater;                        // 加载view
    /**
     * Rows of the current level in the content list, owned by listAdapter; loadContent appends
     * each page, so callers clear it and reset contentPageNo before switching levels.
     */
    private List<ModelDsBean> listData;
    /**
     * Beans of the crumbs after the root crumb: the bean at index i belongs to the path view at
     * index i+1, so pathLayout normally has one more child than this list.
     */
    private List<ModelDsBean> pathBeans=new ArrayList<>();  // 层级列表
    /**
     * Chosen beans keyed by id and shared with both adapters; a LinkedHashMap keeps insertion
     * order, so the first entry is the earliest pick and collectSelected returns items in pick
     * order.
     */
    protected Map<String,ModelDsBean> selectedMap=new LinkedHashMap<>();
    private ModelDsAdapter listAdapter,searchAdapter;
    /**
     * Id/name maps passed in by the caller; markSelected reads each map's "id", and filterList may
     * remove entries so they are not marked again.
     */
    private List<Map<String, String>> selectedValues;       // 原来已经选择过的内容
    private ModelIntent modelIntent;
    private BModelIntent bModelIntent;

    private List<ModelDsBean> searchData,pendingData;
    /**
     * Level last loaded by loadContent or loadSearch (null at root); the load-more listeners
     * reload this same level for their next page.
     */
    private ModelDsBean currentParent;
    protected String ids,deptType,objectTypeId;
    private String filterId;                                // 选择数据源需要过滤的id
    private String searchKeyword;                           // 搜索关键词
    private String choiceRule;
    /**
     * "0" is the root parent id sent to the server whenever no parent bean is given.
     */
    protected String parentId="0";
    /**
     * Page numbers start at 1 and are set back to 1 whenever a list is cleared for a new level or
     * a new search.
     */
    private int contentPageNo=1,searchPageNo=1;
    private boolean isMultiSelect ;                         // 是否多选
    private boolean hasAutoEvaluation;
    private boolean hasMainAutoEvaluation;
    private boolean hasDetailAutoEvaluation;
    private String objType;

    /**
     * 进入传参数的通用方法
     */
    public static void start(Activity activity ,ModelIntent modelIntent,int request){
        // Both start overloads store their argument under the same "model_intent" key, which is
        // why initView has to work out which of the two types it received.
        Intent intent=new Intent(activity,ModelComDsActivity.class);
        intent.putExtra("model_intent",modelIntent);
        activity.startActivityForResult(intent,request);
    }
    /**
     * Same as the overload above, but carries a BModelIntent, whose fields initView reads through
     * getters instead of the item map.
     */
    public static void start(BaseActivity activity , BModelIntent bModelIntent, int request){
        Intent intent=new Intent(activity,ModelComDsActivity.class);
        intent.putExtra("model_intent",bModelIntent);
        activity.startActivityForResult(intent,request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_common_ds);

    }

    /**
     * Reads the request, sets up the title bar and both adapters, and wires the two
     * pull-to-refresh layouts; it has to run before initData because loadContent writes into the
     * adapters and lists set up here.
     */
    @Override
    public void initView() {
        titlebar.hide();
        inflater=LayoutInflater.from(this);
        if (getIntent().hasExtra("model_intent")){
            // The extra is first cast to ModelIntent; when the caller sent a BModelIntent that
            // cast throws, and the catch reads the same extra as a BModelIntent.
            try {
                modelIntent= (ModelIntent) getIntent().getSerializableExtra("model_intent");
            }catch (Exception e){
                bModelIntent= (BModelIntent) getIntent().getSerializableExtra("model_intent");
            }
        }

        if (modelIntent!=null){
            titleTxt.setText("选择"+modelIntent.getFieldName());
            // An ArrayList in itemObj is taken as the caller's earlier selection, a list of maps
            // holding at least an "id" key.
            if (modelIntent.getItemObj()!=null&&modelIntent.getItemObj() instanceof ArrayList){
                selectedValues= (List<Map<String, String>>) modelIntent.getItemObj();
            }
            if (modelIntent.isItemMapKey("filterId")){
                filterId= (String) modelIntent.getItemMapValue("filterId");
            }
            if (modelIntent.isItemMapKey("isMultiSelect")){
                isMultiSelect= (Boolean) modelIntent.getItemMapValue("isMultiSelect");
            }
            if (modelIntent.isItemMapKey("objType")){
                objType= (String) modelIntent.getItemMapValue("objType");
            }
            // These keys are read without an isItemMapKey check, so absent keys leave the fields
            // null and null is then sent to the server.
            ids = (String) modelIntent.getItemMapValue("ids");
            objectTypeId = (String) modelIntent.getItemMapValue("objectTypeId");
            deptType = modelIntent.getDeptType();
            choiceRule= (String) modelIntent.getItemMapValue("choiceRule");

            Object hasObj=modelIntent.getItemMapValue("hasAutoEvaluation");
            Object hasMainObj=modelIntent.getItemMapValue("hasMainAutoEvaluation");
            Object hasDetailObj=modelIntent.getItemMapValue("hasDetailAutoEvaluation");
            // The main and detail flags are read only when hasAutoEvaluation is present; without
            // it both stay false, so the detail step after confirming is skipped.
            if (hasObj!=null){
                hasAutoEvaluation= (Boolean) hasObj;
                if (hasMainObj!=null){
                    hasMainAutoEvaluation= (Boolean) hasMainObj;
                }
                if (hasDetailObj!=null){
                    hasDetailAutoEvaluation= (Boolean) hasDetailObj;
                }
            }
        }else if(bModelIntent!=null){
            titleTxt.setText("选择"+bModelIntent.getFieldName());
            isMultiSelect=bModelIntent.isMultiSelect();
            ids = bModelIntent.getIds();
            objectTypeId = bModelIntent.getObjectTypeId();
            deptType = bModelIntent.getDeptType();
        }else {
            titleTxt.setText("选择内容");
        }

        // Only multi-select shows the confirm button; in single-select mode a tap on a leaf
        // finishes at once through selectAndFinish.
        if (isMultiSelect){
            sureIv.setTag("skin:a00_01_yc_qd:src");
            sureIv.setVisibility(View.VISIBLE);
        }

        SkinHelper.applySkinToViews(backIv,sureIv,cancelIv,titleTxt,titleLayout);

        // Both adapters share selectedMap with this activity, so picks made in the search list
        // show in the content list and the other way round.
        listData=new ArrayList<>();
        listAdapter = new ModelDsAdapter(this, markSelected(listData),selectedMap,choiceRule);
        listAdapter.setSelectMode(false, isMultiSelect, true);
        listAdapter.setListener(new ListSelectListener());
        listview.setAdapter(listAdapter);
        listview.setOnItemClickListener(new ListItemClickListener());

        searchData = new ArrayList<>();
        searchAdapter = new ModelDsAdapter(this, markSelected(searchData),selectedMap,choiceRule);
        searchAdapter.setSelectMode(true, isMultiSelect, true);
        searchAdapter.setListener(new SearchSelectListener());
        searchLv.setVisibility(View.VISIBLE);
        searchLv.setAdapter(searchAdapter);
        searchLv.setOnItemClickListener(new SearchItemClickListener());

        // Pull-down refresh is off and load-more is on; each loadMore increments the page and
        // reloads currentParent, and loadContent or loadSearch turn load-more off again once a
        // short page arrives.
        contentRefresh.setCanLoadMore(true);
        contentRefresh.setCanRefresh(false);
        contentRefresh.setHeaderView(new PullRefreshHeader(this));
        contentRefresh.setFooterView(new PullRefreshFoot(this));
        contentRefresh.setRefreshListener(new ContentRefreshListener());

        searchRefresh.setCanLoadMore(true);
        searchRefresh.setCanRefresh(false);
        searchRefresh.setHeaderView(new PullRefreshHeader(this));
        searchRefresh.setFooterView(new PullRefreshFoot(this));
        searchRefresh.setRefreshListener(new SearchRefreshListener());
        // This activity is both the clear/text-change delegate and the IME action listener of the
        // search box, so onTextChange and onEditorAction switch between the two panels.
        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        // Loads the root level and adds the root crumb, which stays as child 0 of pathLayout.
        loadContent((ModelDsBean) null);
        addPathItem(null);
    }

    /**
     * 加载内容
     */
    protected void loadContent(final ModelDsBean bean) {
        // A null bean means the root: currentParent is cleared and parentId goes back to "0".
        if (bean != null) {
            currentParent = bean;
            parentId = bean.getId();
        } else {
            currentParent=null;
            parentId = "0";
        }
        showLoadDialog(OperationState.LOAD);
        // Requests page contentPageNo with a page size of "20" under parentId, with no keyword;
        // the results are appended to listData, never replacing it.
        ApiClient.getUserApi().getModelDsList(parentId, null, objectTypeId,objType, contentPageNo + "", "20", ids, deptType)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                onLoaded((List<ModelDsBean>) data);
            }

            public void onLoaded(List<ModelDsBean> data) {
                contentRefresh.finishLoadMore();
                if (data!=null&&data.size()>0) {
                    // filterList runs before markSelected, so children it has just unmarked and
                    // removed from selectedValues are not marked again by markSelected.
                    listData.addAll(markSelected(filterList(data,bean)));
                    listAdapter.notifyDataSetChanged();
                }

                // Load-more stays on only for a full page: a page of 20 rows keeps it enabled, and
                // a page of 13 or an empty result turns it off.
                if (data != null && data.size() == 20) {
                    contentRefresh.setCanLoadMore(true);
                } else {
                    contentRefresh.setCanLoadMore(false);
                }

                // The empty state depends on the whole accumulated listData, not on this page, so
                // an empty later page still keeps the list visible.
                if (listData!=null&&listData.size()!=0){
                    searchLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    listview.setVisibility(View.VISIBLE);
                }else {
                    listview.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure or error only the load-more spinner is stopped; listData and the page
                // number are left as they were.
                contentRefresh.finishLoadMore();
            }

            @Override
            public void onError(int errorCode, Throwable error) {
                contentRefresh.finishLoadMore();
            }

        },2));
    }

    /**
     * 加载搜索内容
     */
    private void loadSearch(final ModelDsBean bean) {
        // Writes the same currentParent and parentId as loadContent, so a later content load-more
        // uses whichever level was loaded last.
        if (bean != null) {
            currentParent = bean;
            parentId = bean.getId();
        } else {
            currentParent=null;
            parentId = "0";
        }
        // A top-level search (bean null) sends the keyword with no parent id; drilling into a
        // search result sends that result's id with no keyword, listing its children.
        String keyword = bean==null?searchKeyword:null;
        showLoadDialog(OperationState.LOAD);
        loadDialog.showDialog("正在加载中");
        ApiClient.getUserApi().getModelDsList(bean==null?null:parentId, keyword, objectTypeId, objType,searchPageNo + "",
                "20", ids, deptType)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                onLoaded((List<ModelDsBean>) data);
            }

            public void onLoaded(List<ModelDsBean> data) {
                searchRefresh.finishLoadMore();

                if (data!=null&&data.size()>0){
                    // Same filter-then-mark order as in loadContent, applied to the search list.
                    searchData.addAll(markSelected(filterList(data,bean)));
                    searchAdapter.notifyDataSetChanged();

                    // A non-empty result adds a root crumb when the path bar has none, and restyles it.
                    if (searchData != null && searchData.size() > 0 && pathLayout.getChildCount() == 0) {
                        addPathItem(null);
                        refreshPathStyles();
                    }
                }

                // Same page-size rule as the content list: exactly 20 rows keeps search load-more
                // on.
                if (data != null && data.size() == 20) {
                    searchRefresh.setCanLoadMore(true);
                } else {
                    searchRefresh.setCanLoadMore(false);
                }

                if (searchData!=null&&searchData.size()!=0){
                    searchLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    searchLv.setVisibility(View.VISIBLE);
                }else {
                    searchLv.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                searchRefresh.finishLoadMore();
            }

            @Override
            public void onError(int errorCode, Throwable error) {
                searchRefresh.finishLoadMore();
            }
        },2));


    }

    /**
     * 如果原来已经选择过内容,标记selected
     */
    private List<ModelDsBean> markSelected(List<ModelDsBean> mData){
        // Does nothing when the list or selectedValues is empty; otherwise every bean whose id
        // equals some earlier value's "id" is flagged selected and added to selectedMap, and the
        // same list is returned.
        if (mData!=null&&mData.size()>0&&selectedValues!=null&&selectedValues.size()>0){
            for (ModelDsBean bean :mData){
                for (Map<String, String> valueMap :selectedValues){
                    if (valueMap.get("id").equals(bean.getId())){
                        bean.setSelect(true);
                        selectedMap.put(bean.getId(),bean);
                    }
                }
            }
        }
        return mData;
    }

    // 过滤列表
    private List<ModelDsBean> filterList(List<ModelDsBean> data,ModelDsBean parent){
        // When the parent being opened is in selectedMap, its flag is set first so its children
        // can copy it below.
        if (!(selectedMap==null||selectedMap.isEmpty())&&parent!=null){
            if (selectedMap.containsKey(parent.getId())){
                parent.setSelect(true);
            }
        }

        // With a filterId set, the bean having that id is dropped from the page and every other
        // bean copies the parent's flag when a parent is given; nothing is removed from
        // selectedMap or selectedValues in this branch.
        if (filterId!=null&& !"".equals(filterId)){
            Iterator<ModelDsBean> dataIterator = data.iterator();
            while (dataIterator.hasNext()){
                ModelDsBean bean = dataIterator.next();
                if (filterId.equals(bean.getId())){
                    dataIterator.remove();
                }else {
                    if (parent!=null){
                        bean.setSelect(parent.isSelect());
                    }
                }
            }
        }else if(parent!=null){
            // Without a filterId, every child copies the parent's flag; for an unselected parent
            // each child id is also removed from selectedMap and from selectedValues.
            for (ModelDsBean bean :data){
                bean.setSelect(parent.isSelect());
                if (!parent.isSelect()){
                    selectedMap.remove(bean.getId());
                    if (!(selectedValues==null||selectedValues.isEmpty())){
                        Iterator<Map<String,String>> valueIterator = selectedValues.iterator();
                        while (valueIterator.hasNext()){
                            Map<String,String> valueMap = valueIterator.next();
                            if (valueMap.get("id").equals(bean.getId())){
                                valueIterator.remove();
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    @Override
    @OnClick({R.id.title_back_iv, R.id.title_cancel_iv,R.id.title_sure_iv})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back_iv:
                goBack();
                break;
            case R.id.title_cancel_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                // collectSelected returns an empty list, not null, when nothing is chosen, which
                // triggers the toast and keeps the screen open.
                List<Map<String,String>> data=collectSelected();
                if (data==null||data.size()==0){
                    ToastUtils.showToast("请至少选择一个");
                }else {
                    Intent intent = new Intent();
                    if (modelIntent!=null){
                        // data is non-empty here, so selectedMap holds at least one entry and
                        // iterator().next() cannot fail.
                        modelIntent.setItemObj(data);
                        // 记录第一个选中项的 autoMainAreaId
                        Map.Entry<String, ModelDsBean> entry = selectedMap.entrySet().iterator().next();
                        putAutoMainArea(entry.getValue());
                        intent.putExtra("model_intent", modelIntent);
                    }else if (bModelIntent!=null){
                        bModelIntent.setSelectValue(data);
                        intent.putExtra("model_intent", bModelIntent);
                    }
                    //明细表自动计算
                    if (hasDetailAutoEvaluation && modelIntent != null) {
                        // With detail auto-evaluation the result is not set here; request code
                        // 6004 is handled in onActivityResult, which finishes this screen only
                        // when that step reports finish.
                        ModelDetailChooseDsActivity.start(ModelComDsActivity.this,modelIntent,6004);
                    } else {
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 返回
     */
    private boolean goBack() {
        // Drops the last crumb and its bean. Example: crumbs [root, A, B] with beans [A, B] become
        // [root, A], so getChildCount() - 1 is 1 and bean B at index 1 is removed, then level A is
        // reloaded.
        if (pathBeans!=null&&pathBeans.size()>0){
            pathLayout.removeViewAt(pathLayout.getChildCount() - 1);
            pathBeans.remove(pathLayout.getChildCount() - 1);
            if (pathBeans.size() > 0) {
                ModelDsBean bean = pathBeans.get(pathBeans.size() - 1);
                contentPageNo=1;
                listData.clear();
                loadContent(bean);
            }else {
                contentPageNo=1;
                listData.clear();
                loadContent((ModelDsBean) null);
            }
            // Runs after the pop so the cancel icon hides once pathBeans is back to empty.
            updateCancelVisibility();
            refreshPathStyles();
            return true;
        }else {
            // At root level, back closes the screen; returning false lets onBackPressed know that
            // no level was popped.
            finish();
            return false;
        }
    }

    /**
     * 加路径
     */
    private void addPathItem(ModelDsBean bean) {
        // A bean crumb records its index in pathBeans as its tag before the bean is added, so the
        // first drilled level gets tag "0" and sits at view index 1.
        if (bean != null) {
            View view = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView textView = (TextView) view.findViewById(R.id.name_tv);
            ImageView tagIv = (ImageView) view.findViewById(R.id.tag_iv);
            textView.setText(bean.getName());
            view.setTag(pathBeans.size() + "");
            pathLayout.addView(view);
            SkinHelper.applySkinToViews(textView, tagIv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    try {
                        // Tapping crumb i reloads bean i and trims every deeper crumb. Example:
                        // beans [A, B, C] with views [root, A, B, C]; tapping B (tag "1") removes
                        // view 3 and bean 2 while the child count is above 3.
                        int index = NumberParser.toInt(tag);
                        ModelDsBean bean = pathBeans.get(index);
                        contentPageNo = 1;
                        listData.clear();
                        loadContent(bean);
                        while (pathLayout.getChildCount() > index + 2) {
                            pathLayout.removeViewAt(index + 2);
                            pathBeans.remove(index + 1);
                        }
                        updateCancelVisibility();
                        refreshPathStyles();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
            pathBeans.add(bean);
        } else {
            // The root crumb has no bean and no tag; tapping it rebuilds the bar from scratch with
            // only a new root crumb.
            View view = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView textView = (TextView) view.findViewById(R.id.name_tv);
            ImageView tagIv = (ImageView) view.findViewById(R.id.tag_iv);
            SkinHelper.applySkinToViews(textView, tagIv);
            textView.setText("选择内容");
            pathLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentPageNo = 1;
                    listData.clear();
                    loadContent((ModelDsBean) null);
                    pathLayout.removeAllViews();
                    pathBeans.clear();
                    updateCancelVisibility();
                    addPathItem(null);
                    refreshPathStyles();
                }
            });
        }

    }

    // 键盘搜索
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action switches to the search panel, hiding the path bar and
        // starting a fresh search from page 1 with the typed keyword.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchRefresh.setVisibility(View.VISIBLE);
            contentRefresh.setVisibility(View.GONE);
            searchKeyword = v.getText().toString();
            searchPageNo = 1;
            searchData.clear();
            pathScroll.setVisibility(View.GONE);
            loadSearch(null);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    // 搜索框清除
    @Override
    public void onTextChange(String s) {
        // Runs when the box is cleared, unless searchKeyword is exactly "" (a null keyword still
        // passes); it switches back to the content panel but leaves searchKeyword unchanged.
        if ("".equals(s)&& !"".equals(searchKeyword)){
            searchRefresh.setVisibility(View.GONE);
            contentRefresh.setVisibility(View.VISIBLE);
            pathScroll.setVisibility(View.VISIBLE);
            searchData.clear();
        }
    }

    /**
     * 直接选择并退出
     */
    private void selectAndFinish(ModelDsBean bean) {
        // Used in single-select mode: the tapped bean alone becomes the result, whatever is in
        // selectedMap.
        setSelectResult(bean);
        Intent intent = new Intent();
        if (modelIntent!=null) {
            intent.putExtra("model_intent", modelIntent);
        } else {
            intent.putExtra("model_intent", bModelIntent);
        }
        //明细表自动计算
        if (hasDetailAutoEvaluation && modelIntent != null) {
            // Same detail auto-evaluation step as the confirm button, using request code 6004.
            ModelDetailChooseDsActivity.start(ModelComDsActivity.this,modelIntent,6004);
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 收集选中的内容
     */
    private List<Map<String,String>> collectSelected(){
        // Turns each selectedMap entry into an id/name map in insertion order, including any
        // parent entries added when all children were picked.
        List<Map<String,String>> dataList = new ArrayList<>();
        if (!(selectedMap==null||selectedMap.isEmpty())){
            for (Map.Entry<String,ModelDsBean> entry:selectedMap.entrySet()){
                Map<String, String> map=new HashMap<>();
                map.put("id", entry.getValue().getId());
                map.put("name", entry.getValue().getName());
                dataList.add(map);
            }
        }
        return dataList;
    }

    /**
     * 设置选中内容
     */
    private void setSelectResult(ModelDsBean bean){
        // A null bean yields an empty list; for a ModelIntent the list becomes itemObj, and
        // autoMainAreaId is written only when the bean is non-null.
        List<Map<String, String>> dataList = new ArrayList<>();
        if (bean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("id", bean.getId());
            map.put("name", bean.getName());
            dataList.add(map);
        }
        if (modelIntent != null) {
            modelIntent.setItemObj(dataList);
            // 记录选中项的 autoMainAreaId
            putAutoMainArea(bean);
        }else if (bModelIntent!=null){
            bModelIntent.setSelectValue(dataList);
        }
    }

    /**
     * 把选中项的id存为 autoMainAreaId
     */
    private void putAutoMainArea(ModelDsBean entrys){
        // Writes the id into the ModelIntent's item map; callers reach this only when modelIntent
        // is non-null.
        if (entrys!=null){
            modelIntent.putItemMap("autoMainAreaId", entrys.getId());
        }
    }

    /**
     * 刷新路径样式
     */
    private void refreshPathStyles() {
        // The last crumb hides its arrow icon and uses Z15, or Z16 when it is the only crumb;
        // earlier crumbs keep the arrow and Z16. Example: three crumbs give arrows on 0 and 1 and
        // Z15 on 2.
        if (pathLayout != null) {
            int count = pathLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = pathLayout.getChildAt(i);
                TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
                ImageView tagIv = (ImageView) view.findViewById(R.id.tag_iv);
                if (i == count - 1) {
                    tagIv.setVisibility(View.GONE);
                    if (count == 1) {
                        nameTv.setTag("skin:Z16:textColor");
                    } else {
                        nameTv.setTag("skin:Z15:textColor");
                    }
                } else {
                    tagIv.setVisibility(View.VISIBLE);
                    nameTv.setTag("skin:Z16:textColor");
                }
                SkinHelper.applySkinToViews(nameTv, tagIv);
            }
        }
    }

    /**
     * 更新取消按钮的状态
     */
    private void updateCancelVisibility() {
        // Cancel is shown only when at least one level below root is open.
        if (pathBeans != null && pathBeans.size() > 0) {
            cancelIv.setVisibility(View.VISIBLE);
        } else {
            cancelIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs only when goBack did not pop a level; in that case goBack has already called
        // finish.
        if (!goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request 6004 whose "finish" extra is true: it takes the
        // ModelIntent returned by that activity, passes it on with finish=true and closes; any
        // other result keeps this screen open.
        if (resultCode==RESULT_OK&&requestCode==6004){
            boolean finish = data.getBooleanExtra("finish", false);
            if (finish) {
                modelIntent= (ModelIntent) data.getSerializableExtra("model_intent");
                Intent intent=new Intent();
                intent.putExtra("model_intent",modelIntent);
                intent.putExtra("finish",true);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    /**
     * 搜索列表加载更多
     */
    class SearchRefreshListener implements BaseRefreshListener {

        @Override
        public void refresh() {
        }

        @Override
        public void loadMore() {
            // Asks for the next search page of currentParent; the new rows are appended to
            // searchData.
            searchPageNo++;
            loadSearch(currentParent);
        }
    }

    class ContentRefreshListener implements BaseRefreshListener {

        @Override
        public void refresh() {
        }

        @Override
        public void loadMore() {
            // Asks for the next content page of currentParent; the new rows are appended to
            // listData.
            contentPageNo++;
            loadContent(currentParent);
        }
    }

    class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows still under approval cannot be opened or picked.
            ModelDsBean bean = listData.get(position);
            if (bean.isApproval()) {  //已有的审批,直接不可选
                ToastUtils.showToast("当前数据正在审批中,暂无法使用");
            } else {
                // A row with children opens its level: the page is reset and the list cleared
                // before loading, and a crumb is pushed so back and the path bar can return here.
                if (bean.isHasChildren()) {
                    contentPageNo = 1;
                    listData.clear();
                    loadContent(bean);
                    addPathItem(bean);
                    updateCancelVisibility();
                    refreshPathStyles();
                } else {
                    // In multi-select, a leaf tap toggles both its selectedMap entry and its
                    // isSelect flag; the parent is not updated here, unlike in ListSelectListener.
                    if (isMultiSelect){
                        if (selectedMap.containsKey(bean.getId())) {
                            ModelDsBean selectedObj = selectedMap.get(bean.getId());
                            selectedMap.remove(bean.getId());
                        }else {
                            selectedMap.put(bean.getId(),bean);
                        }
                        bean.setSelect(!bean.isSelect());
                        listAdapter.notifyDataSetChanged();
                    }else {
                        selectAndFinish(bean);
                    }
                }
            }
        }
    }

    class SearchItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Works like ListItemClickListener but on searchData.
            ModelDsBean bean = searchData.get(position);
            if (bean.isApproval()) {  //已有的审批,直接不可选
                ToastUtils.showToast("当前数据正在审批中,暂无法使用");
            } else {
                // Drilling into a search result reloads the search list with that result's
                // children and pushes no crumb, so the path bar and pathBeans stay as they were.
                if (bean.isHasChildren()) {
                    searchPageNo = 1;
                    searchData.clear();
                    loadSearch(bean);
                } else {
                    if (isMultiSelect){
                        if (selectedMap.containsKey(bean.getId())) {
                            selectedMap.remove(bean.getId());
                        }else {
                            selectedMap.put(bean.getId(),bean);
                        }
                        bean.setSelect(!bean.isSelect());
                        searchAdapter.notifyDataSetChanged();
                    }else {
                        selectAndFinish(bean);
                    }
                }
            }
        }
    }

    /**
     * Handles selection callbacks from listAdapter, which, unlike row clicks, also keep the parent
     * entry of selectedMap in step.
     */
    class ListSelectListener implements ModelDsAdapter.OnItemSelectListener {

        @Override
        public void onItemSelected(ModelDsBean bean) {
            if (bean.isApproval()) {
                ToastUtils.showToast("当前数据正在审批中,暂无法使用");
            } else {
                if (isMultiSelect) {
                    if (selectedMap.containsKey(bean.getId())) {
                        ModelDsBean selectedObj = selectedMap.get(bean.getId());
                        selectedMap.remove(bean.getId());
                        bean.setSelect(false);
                        // Deselecting a child also removes its parent's id from selectedMap, so a
                        // parent picked through "all children selected" drops out again.
                        if (!"".equals(bean.getParentId())) {  //向上取消选择状态
                            if (selectedMap.containsKey(bean.getParentId())) {
                                selectedMap.remove(bean.getParentId());
                            }
                        }
                    } else {
                        selectedMap.put(bean.getId(), bean);
                        bean.setSelect(true);
                        // When the adapter's isAllSelected returns true inside a parent, that
                        // parent is added too. Example: under P with children a and b, picking a
                        // and then b adds P, so the result lists a, b and P.
                        if (listAdapter.isAllSelected() && currentParent != null) {  //选择父节点
                            selectedMap.put(currentParent.getId(), currentParent);
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                } else {
                    selectAndFinish(bean);
                }
            }
        }
    }

    /**
     * Same rules as ListSelectListener, applied to the search list and searchAdapter.
     */
    class SearchSelectListener implements ModelDsAdapter.OnItemSelectListener {

        @Override
        public void onItemSelected(ModelDsBean bean) {
            if (bean.isApproval()) {
                ToastUtils.showToast("当前数据正在审批中,暂无法使用");
            } else {
                if (isMultiSelect) {
                    if (selectedMap.containsKey(bean.getId())) {
                        selectedMap.remove(bean.getId());
                        bean.setSelect(false);
                        if (!"".equals(bean.getParentId())) {  //向上取消选择状态
                            if (selectedMap.containsKey(bean.getParentId())) {
                                selectedMap.remove(bean.getParentId());
                            }
                        }
                    } else {
                        selectedMap.put(bean.getId(), bean);
                        bean.setSelect(true);
                        // currentParent here may have been set by loadSearch while drilling
                        // through search results, so the parent added is the level last loaded.
                        if (searchAdapter.isAllSelected() && currentParent != null) {  //选择父节点
                            selectedMap.put(currentParent.getId(), currentParent);
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                } else {
                    selectAndFinish(bean);
                }
            }
        }
    }
}
