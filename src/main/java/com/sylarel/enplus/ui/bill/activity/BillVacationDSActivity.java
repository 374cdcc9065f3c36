/*
 * Lets the user pick a leave type or an overtime rule from a tree of CommonDsBean nodes, fetched
 * once in initData. The user browses the tree level by level or searches it, and the choice goes
 * back to the caller through setResult. Launch data arrives as either a "bill_intent" or a
 * "model_intent" extra; only the model one can turn on multi-select and carry earlier choices.
 * pathPositions, the breadcrumb views in pathLayout and listAdapter's current items together
 * describe where the user is, and enterLevel, goBackLevel and the breadcrumb click handlers change
 * them together. In single-select a leaf pick finishes at once; in multi-select picks toggle
 * entries in selectedMap until the confirm icon returns them.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.adapter.CommonDsAdapter;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择假期类型或加班规则，支持多层级浏览、搜索以及单选/多选
 */
public class BillVacationDSActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ClearableEditText.OnEditChangeDelegate {

    /**
     * The views below are assigned by BillVacationDSActivity_ViewBinding when the layout is bound,
     * and set back to null by its unbind.
     */
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.bill_common_ds_search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    @BindView(R.id.title_sure_iv)
    ImageView sureIv;
    @BindView(R.id.title_title_txt)
    TextView titleTxt;
    /**
     * contentRefresh wraps the tree list and searchRefresh wraps the search list; onEditorAction
     * and onTextChange show one of them and hide the other.
     */
    @BindView(R.id.bill_common_content_refresh)
    PullToRefreshLayout contentRefresh;
    @BindView(R.id.bill_common_ds_listview)
    ListView listview;
    @BindView(R.id.bill_common_search_refresh)
    PullToRefreshLayout searchRefresh;
    @BindView(R.id.bill_common_ds_search_lv)
    ListView searchLv;
    /**
     * Breadcrumb row: child 0 is the root entry and each further child stands for one entry of
     * pathPositions, so while browsing childCount is pathPositions.size() + 1.
     */
    @BindView(R.id.bill_common_ds_path_layout)
    LinearLayout pathLayout;

    /**
     * formId comes from whichever intent is present; mainId is set only in the bill flow and stays
     * null in the model flow when passed to getOverTimeRules.
     */
    private String formId, mainId;
    private CommonDsAdapter listAdapter, searchAdapter;
    /**
     * dataList holds the whole fetched tree and is not reassigned after initView; searchResults is
     * the flat list behind searchAdapter; childList only keeps the level last entered.
     */
    private List<CommonDsBean> dataList, searchResults, childList;
    /**
     * Child indices from the top level down to the level on screen, e.g. [2, 0] means
     * dataList.get(2).getNodes().get(0).getNodes() is shown; an empty list means the top level.
     */
    private List<Integer> pathPositions;
    private LayoutInflater inflater;
    /**
     * Text submitted with the last search action; it is null until the first search, which
     * onTextChange treats as different from the empty string.
     */
    private String searchKeyword;
    private BillIntent billIntent;
    private ModelIntent modelIntent;

    /**
     * In this class viewMode is set when a search runs or is cleared, and read in onItemSelected
     * to pick which adapter to refresh after a multi-select toggle.
     */
    protected final int TYPE_SINGLE = 1, TYPE_MULTI = 2;
    protected int viewMode = TYPE_SINGLE;
    private String templateType = "1"; // 模板类型  1：单据，2：模型
    /**
     * Selection mode; it only changes from true when the model intent says so, so the bill flow
     * always picks exactly one item.
     */
    private boolean singleSelect = true;
    /**
     * Chosen ids mapped to names for multi-select. The same map instance is given to both
     * adapters, so a toggle shows in whichever list is redrawn. It is pre-filled in initView from
     * the model intent's earlier items.
     */
    private Map<String, String> selectedMap = new HashMap<>();

    /**
     * Opens the picker for the model flow; the caller gets the updated "model_intent" extra back
     * in onActivityResult under requestCode.
     */
    public static void start(Activity context, ModelIntent modelIntent, int requestCode){
        Intent intent = new Intent(context,BillVacationDSActivity.class);
        intent.putExtra("model_intent",modelIntent);
        context.startActivityForResult(intent,requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_common_ds);
        // Kept for addPathItem, which inflates one breadcrumb view per level.
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void initView() {
        titlebar.hide();

        Intent intent = getIntent();
        // The bill extra wins when both extras are present; only the model branch reads the
        // selection mode and the items chosen earlier.
        if(intent.hasExtra("bill_intent")){
            billIntent = (BillIntent) intent.getSerializableExtra("bill_intent");
        }else if(getIntent().hasExtra("model_intent")){
            modelIntent = (ModelIntent)getIntent().getSerializableExtra("model_intent");
            singleSelect = modelIntent.isSingleSelect();
            // Earlier choices arrive as a list of maps with "id" and "name" keys; each pair is
            // copied into selectedMap so those rows start out selected.
            if(modelIntent.getItemObj() != null && modelIntent.getItemObj() instanceof ArrayList){
                List<Map> list = (List<Map>) modelIntent.getItemObj();
                for (Map map: list) {
                    ((Map) selectedMap).put(map.get("id"), map.get("name"));
                }
            }
        }
        // The title text set here is reused as the root breadcrumb label, so it must be set before
        // handleList runs.
        if(billIntent == null && modelIntent == null){
            titleTxt.setText("选择内容");
        }else{
            String title;
            if(modelIntent != null){
                title = modelIntent.getFieldName();
            }else{
                title = billIntent.getFieldName();
            }
            titleTxt.setText("选择"+title);
        }
        // The confirm icon is needed only in multi-select, because single-select returns on the
        // first leaf picked.
        if(!singleSelect){
            sureIv.setVisibility(View.VISIBLE);
        }

        // fieldId is only known in the bill flow; it is passed to listAdapter but not to
        // searchAdapter.
        String fieldId = null;
        if(billIntent != null){
            formId = billIntent.getFormId();
            mainId = billIntent.getMainId();
            fieldId = billIntent.getFieldId();
            templateType = "1";
        }else if(modelIntent != null){
            // The model flow reads its form id from the item map value under "teamplate_id";
            // templateType becomes "2" so the server call can tell the flows apart.
            formId = StringUtils2.toStr(modelIntent.getItemMapValue("teamplate_id"));
            templateType = "2";
        }

        // Starts empty, which means the top level is showing.
        pathPositions = new ArrayList<>();

        SkinHelper.applySkinToViews(backIv,sureIv,cancelIv,titleTxt,titleLayout);

        dataList = new ArrayList<>();
        listAdapter = new CommonDsAdapter(this,dataList,fieldId, selectedMap,singleSelect);
        listAdapter.setOnItemSelectListener(new ListSelectListener());
        listview.setAdapter(listAdapter);
        listview.setOnItemClickListener(new ListItemClickListener());
        contentRefresh.setCanRefresh(false);
        contentRefresh.setCanLoadMore(false);

        searchResults = new ArrayList<>();
        // searchAdapter shares selectedMap with listAdapter; search rows are always picked and
        // never entered, so they are shown with setHideChildren(true).
        searchAdapter = new CommonDsAdapter(this,searchResults,null, selectedMap,singleSelect);
        searchAdapter.setHideChildren(true);
        searchAdapter.setOnItemSelectListener(new SearchSelectListener());
        searchLv.setVisibility(View.VISIBLE);
        searchLv.setAdapter(searchAdapter);
        searchLv.setOnItemClickListener(new SearchItemClickListener());
        searchRefresh.setCanRefresh(false);
        searchRefresh.setCanLoadMore(false);

        // Text changes and the IME search action drive the switch between the tree list and the
        // search list.
        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The field key picks the endpoint; it is read from the model intent when present and
        // otherwise from the bill intent, so one of the two extras must have been supplied.
        String fieldKey ;
        if (modelIntent != null) {
            fieldKey = modelIntent.getFieldKey();
        } else {
            fieldKey = billIntent.getFieldKey();
        }

        showLoadDialog(OperationState.LOAD);
        // Overtime rules load for "overTimeRule" or ModelKey.OVERTIMETYPE, and leave types for
        // ModelKey.LEAVETYPE; any other key sends no request.
        if("overTimeRule".equals(fieldKey) || ModelKey.OVERTIMETYPE.equals(fieldKey)){
            // Passes formId, mainId (null in the model flow), the field key, "ruleName" and
            // templateType ("1" for bill, "2" for model).
            ApiClient.getAccountApi().getOverTimeRules(formId, mainId, fieldKey, "ruleName", templateType)
                    .compose(new ResultTransformer<List<CommonDsBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<CommonDsBean>>() {
                        @Override
                        public void onSuccess(List<CommonDsBean> data) {
                            handleList(data);
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }

                        @Override
                        public void onError(int code, Throwable e) {

                        }

                        // Appends the fetched top level to dataList, then adds the root
                        // breadcrumb, whose tag is null since pathPositions is still empty. A null
                        // or empty reply leaves dataList empty and shows the no-data view instead
                        // of the list and search bar.
                        public void handleList(List<CommonDsBean> data){
                            closeLoadDialog();
                            if(data != null && data.size() > 0) {
                                dataList.addAll(data);
                                listAdapter.notifyDataSetChanged();
                                if(dataList != null && dataList.size() > 0){
                                    addPathItem(null);
                                    refreshPathStyles();
                                }
                            }
                            if(dataList == null || dataList.size() == 0){
                                dataErrorView.setNodata();
                                contentRefresh.setVisibility(View.GONE);
                            }else {
                                dataErrorView.hide();
                                searchLayout.setVisibility(View.VISIBLE);
                                contentRefresh.setVisibility(View.VISIBLE);
                            }
                        }
                    },2));
        }else if (ModelKey.LEAVETYPE.equals(fieldKey)){
            // Leave types take no arguments; the reply is handled the same way as in the overtime
            // branch.
            ApiClient.getAccountApi().getLeaveTypes()
                    .compose(new ResultTransformer<List<CommonDsBean>>())
                    .subscribe(getSubscriber(new ResultCallback<List<CommonDsBean>>() {
                        @Override
                        public void onSuccess(List<CommonDsBean> data) {
                            handleList(data);
                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }

                        @Override
                        public void onError(int code, Throwable e) {

                        }

                        public void handleList(List<CommonDsBean> data){
                            closeLoadDialog();
                            if(data != null && data.size() > 0) {
                                dataList.addAll(data);
                                listAdapter.notifyDataSetChanged();
                                if(dataList != null && dataList.size() > 0){
                                    addPathItem(null);
                                    refreshPathStyles();
                                }
                            }
                            if(dataList == null || dataList.size() == 0){
                                contentRefresh.setVisibility(View.GONE);
                                dataErrorView.setNodata();
                            }else {
                                searchLayout.setVisibility(View.VISIBLE);
                                contentRefresh.setVisibility(View.VISIBLE);
                                dataErrorView.hide();
                            }
                        }
                    },2));
        }
    }

    @Override
    @OnClick({R.id.title_back_iv,R.id.title_sure_iv,R.id.title_cancel_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back climbs one level or closes the page; cancel closes at once without setting a
            // result.
            case R.id.title_back_iv:
                goBackLevel();
                break;
            case R.id.title_cancel_iv:
                finish();
                break;
            // Confirm refuses an empty selection; only the model flow returns a result from here,
            // as one {id, name} map per selectedMap entry.
            case R.id.title_sure_iv:
                if(selectedMap.isEmpty()){
                    ToastUtils.showToast("请至少选择一个");
                    return;
                }
                if(modelIntent != null) {
                    Intent intent = new Intent();
                    List<Map> list = new ArrayList<>();
                    for (Map.Entry<String, String> entry : selectedMap.entrySet()) {
                        Map map = new HashMap();
                        map.put("id", StringUtils2.toStr(entry.getKey()));
                        map.put("name", StringUtils2.toStr(entry.getValue()));
                        list.add(map);
                        // setItemObj receives the same list object on every pass, so after the
                        // loop the intent holds all entries.
                        modelIntent.setItemObj(list);
                    }
                    intent.putExtra("model_intent", modelIntent);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 返回上一层级，已在顶层时关闭页面
     * @return 是否返回了上一层级
     */
    private boolean goBackLevel(){
        boolean consumed = false;
        if(pathPositions != null && pathPositions.size() > 0){
            // The last position and the last breadcrumb are dropped together, which keeps
            // childCount equal to pathPositions.size() + 1.
            pathPositions.remove(pathPositions.size()-1);
            pathLayout.removeViewAt(pathLayout.getChildCount()-1);
            List<CommonDsBean> nodes = null;
            if(pathPositions.size() > 0) {
                // Rebuilds the level on screen by walking from dataList through each remaining
                // index, e.g. leaving [2, 0] keeps [2] and shows dataList.get(2).getNodes().
                for (int pos : pathPositions) {
                    nodes = nodes == null ? dataList.get(pos).getNodes() : nodes.get(pos).getNodes();
                }
            }else{
                nodes = dataList;
            }
            listAdapter.setItems(nodes);
            listAdapter.notifyDataSetChanged();
            updateCancelVisibility();
            refreshPathStyles();
            consumed = true;
        }else {
            // At the top level the page closes and false is returned, so onBackPressed also calls
            // super.
            finish();
        }
        return consumed;
    }

    /**
     * Appends one breadcrumb. A null bean makes the root entry, labelled with the title, whose
     * click returns to the top level. Otherwise the entry shows bean.getText() and is tagged with
     * pathPositions after enterLevel has pushed the new index, so the tag names the level this
     * entry opens.
     */
    private void addPathItem(final CommonDsBean bean){
        View view;
        TextView nameTv;
        if(bean != null){
            view = inflater.inflate(R.layout.view_multi_level_title,null);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            nameTv.setText(bean.getText());
            view.setTag(buildPathTag());
            pathLayout.addView(view);
            SkinHelper.applySkinToViews(nameTv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String key = (String)v.getTag();
                    if(key != null){
                        try {
                            // Example: with entries root, "2", "2,0", "2,0,1" (four children),
                            // clicking "2,0" splits into two parts. Since 4 > 3, child 3 is
                            // removed and pathPositions drops index 2, leaving [2, 0]. The walk
                            // then shows dataList.get(2).getNodes().get(0).getNodes().
                            String[] pathPosData = key.split(",");
                            // 删除path中多余ITEM
                            if(pathLayout.getChildCount() > pathPosData.length + 1){
                                for(int i=pathLayout.getChildCount()-1; i>=pathPosData.length+1; i--){
                                    pathLayout.removeViewAt(i);
                                }
                                for(int i=pathPositions.size()-1; i>=pathPosData.length; i--){
                                    pathPositions.remove(i);
                                }
                            }
                            List<CommonDsBean> nodes = null;
                            // Each index is applied to the level reached so far, starting from
                            // dataList.
                            for (String posi : pathPosData) {
                                int pos = NumberParser.toInt(posi);
                                nodes = nodes == null ? dataList.get(pos).getNodes() : nodes.get(pos).getNodes();
                            }
                            listAdapter.setItems(nodes);
                            listAdapter.notifyDataSetChanged();
                            refreshPathStyles();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{
            view = inflater.inflate(R.layout.view_multi_level_title,null);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            String rootTxt = titleTxt.getText().toString();
            nameTv.setText(rootTxt);
            view.setTag(buildPathTag());
            pathLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps only child 0, the root entry, and clears pathPositions before showing
                    // dataList again.
                    while(pathLayout.getChildCount() > 1){
                        pathLayout.removeViewAt(1);
                    }
                    if(pathPositions != null && pathPositions.size() > 0){
                        pathPositions.clear();
                    }
                    listAdapter.setItems(dataList);
                    listAdapter.notifyDataSetChanged();
                    updateCancelVisibility();
                    refreshPathStyles();
                }
            });
        }
        // Both branches add a breadcrumb, so the cancel icon and the styles are recomputed for the
        // new path length.
        updateCancelVisibility();
        refreshPathStyles();
    }

    /**
     * Joins pathPositions with commas, e.g. [2, 0, 1] gives "2,0,1"; an empty list gives null,
     * which is the root entry's tag.
     */
    private String buildPathTag(){
        StringBuilder sb = null;
        for(int pathPos:pathPositions) {
            if (sb == null) {
                sb = new StringBuilder();
                sb.append(pathPos);
            } else {
                sb.append(",");
                sb.append(pathPos);
            }
        }
        return sb !=null?sb.toString():null;
    }

    /**
     *  搜索框输入完成
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a search. It swaps the tree list for the result list and
        // fills searchResults from the whole tree, not just the level on screen.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            searchRefresh.setVisibility(View.VISIBLE);
            contentRefresh.setVisibility(View.GONE);
            searchKeyword = v.getText().toString();
            searchResults.clear();
            searchTree(dataList);
            searchAdapter.notifyDataSetChanged();
            // While results are showing, TYPE_MULTI makes onItemSelected redraw searchAdapter
            // instead of listAdapter.
            viewMode = TYPE_MULTI;
            if(searchResults.size() <= 0){
                dataErrorView.setNodata();
            }else{
                dataErrorView.hide();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * 搜索框文字改变
     */
    @Override
    public void onTextChange(String text) {
        // Runs only when the box is emptied and the last submitted keyword was not "". Since
        // searchKeyword is null before any search, emptying the box then also resets to the tree
        // list. The search list is hidden and emptied, and viewMode returns to TYPE_SINGLE.
        if("".equals(text) && !"".equals(searchKeyword)){
            searchRefresh.setVisibility(View.GONE);
            contentRefresh.setVisibility(View.VISIBLE);
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
            viewMode = TYPE_SINGLE;
            if(dataList.size() <= 0){
                dataErrorView.setNodata();
            }else {
                dataErrorView.hide();
            }
        }
    }

    /**
     * 遍历树  获取搜索结果
     */
    private void searchTree(List<CommonDsBean> dataList) {
        // Every node is tested with isSearch, and any node with isHasChildren is descended into
        // even if it did not match. A matching parent therefore precedes its matching descendants.
        // The parameter shadows the field, which only the first call passes.
        if(dataList != null && dataList.size() > 0) {
            for (CommonDsBean bean : dataList) {
                if (bean.isSearch(searchKeyword)) {
                    searchResults.add(bean);
                }
                if(bean.isHasChildren()){
                    searchTree(bean.getNodes());
                }
            }
        }
    }

    /**
     * 选中项逻辑处理
     */
    private void enterLevel(CommonDsBean bean,int position){
        // A flag of "0" marks a node to open. Its index is pushed before addPathItem so the new
        // breadcrumb's tag includes it; any other flag treats the node as a pick.
        if("0".equals(bean.getFlg())){
            pathPositions.add(position);
            //当前选中项有子节点 继续展开
            childList = bean.getNodes();
            listAdapter.setItems(childList);
            listAdapter.notifyDataSetChanged();
            //添加新目录项
            addPathItem(bean);
        }else {
            //没有子节点 选中当前单据
            onItemSelected(bean);
        }
    }

    /*
        搜索结果点击 item监听
     */
    class SearchItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes searchResults directly, so a result is always picked and never
            // opened, even when it has children.
            CommonDsBean bean = searchResults.get(position);
            onItemSelected(bean);
        }
    }

    /*
        搜索结果（选中） 监听
     */
    class SearchSelectListener implements CommonDsAdapter.OnCommonDsSelectListener {
        @Override
        public void onItemSelected(CommonDsBean bean) {
            // Toggles from either adapter go through the same onItemSelected.
            BillVacationDSActivity.this.onItemSelected(bean);
        }
    }

    /*
        列表（选中）监听
     */
    class ListSelectListener implements CommonDsAdapter.OnCommonDsSelectListener {
        @Override
        public void onItemSelected(CommonDsBean bean) {
            BillVacationDSActivity.this.onItemSelected(bean);
        }
    }

    /**
     * 列表item点击监听
     */
    class ListItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position is an index in the level on screen, so below the top the bean is found by
            // walking pathPositions; enterLevel then decides whether to open it or pick it.
            if(pathPositions.size() <= 0){
                //从顶级 type 进入选中
                CommonDsBean bean = dataList.get(position);
                enterLevel(bean,position);
            }else{
                //逐层遍历 获取选中节点
                List<CommonDsBean> nodes = new ArrayList<>();
                for(int pathPos: pathPositions){
                    // An empty nodes list counts as the start of the walk, e.g. [3, 1] reads
                    // dataList.get(3).getNodes(), then .get(1).getNodes().
                    nodes = nodes.size() <= 0 ? dataList.get(pathPos).getNodes(): nodes.get(pathPos).getNodes();
                }
                //以下步骤同上
                CommonDsBean bean = nodes.get(position);
                enterLevel(bean,position);
            }
            updateCancelVisibility();
            refreshPathStyles();
        }
    }

    /**
     * Single-select writes the pick into whichever intent started the page, sets RESULT_OK and
     * finishes. Multi-select toggles the id in selectedMap and only redraws.
     */
    private void onItemSelected(CommonDsBean bean){
        if(singleSelect) {
            Intent intent = new Intent();
            if(billIntent != null) {
                billIntent.setFieldValue(bean.getText());
                billIntent.setFieldId(bean.getId());
                // leaveBalance is attached whenever it is not the empty string; a null value is
                // not equal to "" and is attached too.
                if(!"".equals(bean.getLeaveBalance())) {// 返回结果添加leaveBalance 字段
                    Map<String, Object> relevanceData = new HashMap<>();
                    relevanceData.put("leaveBalance", bean.getLeaveBalance());
                    billIntent.setRelevanceData(relevanceData);
                }
                intent.putExtra("bill_intent", billIntent);
                setResult(RESULT_OK, intent);
            }else if(modelIntent != null){
                // The model flow returns a one-element list holding a map with "name", "id" and,
                // under the same rule, "leaveBalance".
                List<Map> list = new ArrayList<>();
                Map map = new HashMap();
                map.put("name",bean.getText());
                map.put("id",bean.getId());
                if(!"".equals(bean.getLeaveBalance())) {
                    map.put("leaveBalance", bean.getLeaveBalance());
                }
                list.add(map);
                modelIntent.setItemObj(list);
                intent.putExtra("model_intent",modelIntent);
                setResult(Activity.RESULT_OK,intent);
            }
            finish();
        }else{
            // Keys and values pass through StringUtils2.toStr; the stored value is getName(),
            // whereas single-select returns getText().
            if(selectedMap.containsKey(StringUtils2.toStr(bean.getId()))){
                selectedMap.remove(StringUtils2.toStr(bean.getId()));
            }else {
                selectedMap.put(StringUtils2.toStr(bean.getId()), StringUtils2.toStr(bean.getName()));
            }
            // Only the list currently showing is redrawn, chosen by viewMode.
            if(viewMode == TYPE_SINGLE) {
                listAdapter.notifyDataSetChanged();
            }else {
                searchAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Restyles every breadcrumb. Each entry but the last shows its tag_iv image and gets the "Z16"
     * skin tag. The last entry hides tag_iv and uses "Z16" when it is the only, root entry, or
     * "Z15" otherwise. SkinHelper then reapplies the skin to both views.
     */
    private void refreshPathStyles(){
        if(pathLayout != null){
            int total = pathLayout.getChildCount();
            for(int i=0; i<total; i++){
                View view = pathLayout.getChildAt(i);
                TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
                ImageView tagIv = (ImageView) view.findViewById(R.id.tag_iv);
                if(i == total -1){
                    tagIv.setVisibility(View.GONE);
                    if(total == 1){
                        nameTv.setTag("skin:Z16:textColor"); //主干颜色
                    }else{
                        nameTv.setTag("skin:Z15:textColor"); //次干颜色
                    }
                }else{
                    tagIv.setVisibility(View.VISIBLE);
                    nameTv.setTag("skin:Z16:textColor");
                }
                SkinHelper.applySkinToViews(nameTv,tagIv);
            }
        }
    }

    private void updateCancelVisibility(){
        // The cancel icon appears only below the top level; at the top, back already closes the
        // page.
        if( pathPositions != null && pathPositions.size() > 0){
            cancelIv.setVisibility(View.VISIBLE);
        }else{
            cancelIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level when it can. At the top, goBackLevel has already called finish()
        // and returns false, so super.onBackPressed() runs as well.
        if(!goBackLevel()){
            super.onBackPressed();
        }
    }
}
