/*
 * Lets the user pick one or more values for a report filter from a flat or multi-level list, then
 * hands the updated ReportIntent back to the caller as the activity result. initView reads the
 * intent and the pre-selected ids, and initData runs exactly one loader chosen by the intent's
 * flags. Each loader fills dataList and the shared CommonDsAdapter. Tapping a node with children
 * pushes its position onto pathIndexes and adds a breadcrumb to pathLayout. Breadcrumbs, the title
 * back button and system back trim that path, then walk dataList again from the root to find the
 * level to show. For the remote loaders, pathLayout holds a root crumb followed by one crumb per
 * entry in pathIndexes, and every path change keeps the two in step.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.report_form.adapter.CommonDsAdapter;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the ListView's item listener, so each row tap goes to onItemClick, which either
 * descends a level or toggles a leaf.
 */
public class ReportCommonDsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.title_cancel_iv) ImageView cancelIv;
    @BindView(R.id.title_sure_iv) ImageView sureIv;
    @BindView(R.id.title_title_txt) TextView titleTxt;
    @BindView(R.id.bill_common_ds_path_scrollview) HorizontalScrollView hscrollView;
    @BindView(R.id.bill_common_ds_listview) ListView listview;
    @BindView(R.id.bill_common_ds_path_layout) LinearLayout pathLayout;
    /**
     * Both refresh layouts have pull-to-refresh and load-more turned off in initView, so the list
     * is fetched only once per screen.
     */
    @BindView(R.id.bill_common_content_refresh) protected PullToRefreshLayout contentRefresh;
    @BindView(R.id.bill_common_search_refresh) protected PullToRefreshLayout searchRefresh;

    /**
     * One adapter serves every level: its data list is swapped to the level being shown, while
     * dataList always stays the root.
     */
    private CommonDsAdapter adapter;

    private LayoutInflater inflater;
    private ReportIntent reportIntent;
    /**
     * Root level of the list; every path walk starts here with the first entry of pathIndexes.
     */
    private List<CommonDsBean> dataList;
    /**
     * 在多级列表浏览中，当前正在显示的节点
     */
    private List<CommonDsBean> currentNodes;
    /**
     * Each entry is a position within the level above it. For example, [2,0] shows the children of
     * dataList.get(2).getNodes().get(0).
     */
    private List<Integer> pathIndexes;//保存多级列表的各级下标
    /**
     * Keys are item ids. When the map is built from the comma-separated id string, every value is
     * null.
     */
    private Map<String, CommonDsBean> selectedIds;//默认已选择的参数值

    /**
     * The caller gets the same ReportIntent back under "report_intent" in onActivityResult when
     * the user confirms.
     */
    public static void start(Activity activity, ReportIntent reportIntent, int requestCode) {
        Intent it = new Intent(activity, ReportCommonDsActivity.class);
        it.putExtra("report_intent", reportIntent);
        activity.startActivityForResult(it, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_common_ds);
    }

    @Override
    public void initView() {
        titlebar.hide();
        sureIv.setVisibility(View.VISIBLE);

        inflater = LayoutInflater.from(this);
        // If the extra is absent, reportIntent stays null and initData loads nothing.
        reportIntent = (ReportIntent) getIntent().getSerializableExtra("report_intent");
        if(reportIntent != null){
            titleTxt.setText("选择" + reportIntent.getFieldName());
            dataList = new ArrayList<>();
            // A selection map saved by an earlier confirm takes priority. Only when it is absent
            // are ids parsed from the comma string.
            selectedIds = reportIntent.getSelectId();
            if(selectedIds == null){
                parseSelectIds();
            }
        }else{
            titleTxt.setText("选择内容");
        }
        // Created whether or not an intent was passed, so onItemClick and popPath can always read
        // it.
        pathIndexes = new ArrayList<>();

        contentRefresh.setCanLoadMore(false);
        contentRefresh.setCanRefresh(false);
        searchRefresh.setCanLoadMore(false);
        searchRefresh.setCanRefresh(false);
    }

    /**
     * 解析页面传过来的默认已选择的id
     */
    private void parseSelectIds(){
        // For example, "a,b" becomes {"a": null, "b": null}. A null or empty string leaves
        // selectedIds unchanged, which is null when called from initView.
        String ids = reportIntent.getIds();
        if(ids != null && !"".equals(ids)){
            String[] idAry = ids.split(",");
            if(selectedIds == null){
                selectedIds = new HashMap<>();
            }else {
                selectedIds.clear();
            }
            for(String id : idAry){
                selectedIds.put(id, null);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Exactly one loader runs, picked by the first true flag in this order: dept tree,
        // process, status, custom data, attendance type, otherwise object list.
        if(reportIntent != null){
            dataList = new ArrayList<>();
            // The adapter gets single or multi mode and the starting selection map before any data
            // arrives.
            adapter = new CommonDsAdapter(this, dataList, reportIntent.isSingle(), selectedIds);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(this);
            if(reportIntent.isSelectDeptTree()){
                loadDeptTreeData();
            }else if(reportIntent.isSelectProcess()){
                loadProcessData();
            }else if(reportIntent.isSelectStatus()){
                loadStatusData();
            }else if(reportIntent.isCustomData()){
                loadCustomData();
            } else if(reportIntent.isQueryAttendanceType()){//查询考勤类型
                loadAttendanceTypeData();
            }else {
                loadObjectData();
            }
        }
    }

    private void loadCustomData(){
        showLoadDialog(OperationState.LOAD);
        // Sends the ref id, the field key, an empty string and the pre-selected ids.
        ApiClient.getTaskApi().queryCustomData(reportIntent.getRefId(), reportIntent.getFieldKey(), "", reportIntent.getIds())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<ArrayList<Map<String, String>>>() {
                    @Override
                    public void onSuccess(ArrayList<Map<String, String>> result) {
                        handleList(result);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // A failed result only hides the list and adds no entries.
                        listview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errType, Throwable error) {

                    }

                    // Closes the dialog, converts the rows and appends them to dataList. The root
                    // breadcrumb is added only when something was loaded.
                    public void handleList(List<Map<String, String>> list) {
                        closeLoadDialog();
                        if(list != null && list.size() > 0){
                            List<CommonDsBean> namedList = toCustomBeans(list);
                            if(namedList != null && namedList.size() > 0){
                                dataList.addAll(namedList);
                                adapter.setSelectedMap(selectedIds);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if(dataList == null || dataList.size() == 0){
                            dataErrorView.setRetryWarn(1006);
                            listview.setVisibility(View.GONE);
                        }else{
                            // With pathIndexes empty at this point, the root crumb's tag is null
                            // and its label copies the title.
                            addPathView(null);
                            refreshPathViews();
                            dataErrorView.hide();
                        }
                    }
                }, 2, true));
    }

    /**
     * 获取流程
     */
    private void loadProcessData(){
        showLoadDialog(OperationState.LOAD);
        ApiClient.getTaskApi().getFormList()
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<ArrayList<Map<String, String>>>() {
                    @Override
                    public void onSuccess(ArrayList<Map<String, String>> result) {
                        handleList(result);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        listview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errType, Throwable error) {

                    }

                    public void handleList(List<Map<String, String>> list) {
                        closeLoadDialog();
                        if(list != null && list.size() > 0){
                            // Rows are read by their "id" and "name" keys, unlike the custom
                            // loader, which uses "dataName" for both.
                            List<CommonDsBean> namedList = toNamedBeans(list);
                            if(namedList != null && namedList.size() > 0){
                                dataList.addAll(namedList);
                                adapter.setSelectedMap(selectedIds);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        if(dataList == null || dataList.size() == 0){
                            dataErrorView.setRetryWarn(1006);
                            listview.setVisibility(View.GONE);
                        }else{
                            addPathView(null);
                            refreshPathViews();
                            dataErrorView.hide();
                        }
                    }
                }, 2, true));
    }

    private void loadStatusData(){
        // The status list is flat, so the breadcrumb bar is hidden and no root crumb is added.
        hscrollView.setVisibility(View.GONE);
        // An empty or missing status list leaves dataList empty and shows no error view.
        if(reportIntent.getStatus() != null && reportIntent.getStatus().size() > 0){
            List<CommonDsBean> statusBeans = buildStatusBeans();
            // In multi mode, beans whose id appears in the intent's selectValue are pre-marked. In
            // single mode the list is added as built, with only the selection map applied.
            if(!reportIntent.isSingle()){
                List<CommonDsBean> selectedList = markSelected(statusBeans);
                dataList.addAll(selectedList);
            }else{
                dataList.addAll(statusBeans);
            }
            adapter.setSelectedMap(selectedIds);
            adapter.notifyDataSetChanged();
            if(dataList == null || dataList.size() == 0){
                listview.setVisibility(View.GONE);
                dataErrorView.setRetryWarn(1006);
            }
        }
    }

    private void loadAttendanceTypeData(){
        hscrollView.setVisibility(View.GONE);
        if(reportIntent.getStatus() != null && reportIntent.getStatus().size() > 0){
            // Uses the same status strings as loadStatusData, but ids are 1-based positions, e.g.
            // ["a","b"] gives ids "1" and "2".
            List<CommonDsBean> statusBeans = buildAttendanceBeans();
            if(!reportIntent.isSingle()){
                List<CommonDsBean> selectedList = markSelected(statusBeans);
                dataList.addAll(selectedList);
            }else{
                dataList.addAll(statusBeans);
            }
            adapter.setSelectedMap(selectedIds);
            adapter.notifyDataSetChanged();
            if(dataList == null || dataList.size() == 0){
                listview.setVisibility(View.GONE);
                dataErrorView.setRetryWarn(1006);
            }
        }
    }

    /**
     * Returns the same list with matching beans flagged, or a new empty list when the input is
     * null or empty. It compares every bean with every selected entry.
     */
    private List<CommonDsBean> markSelected(List<CommonDsBean> list){
        if(list != null && list.size() > 0){
            List<Map<String, String>> selectList = reportIntent.getSelectValue();
            if(selectList != null && selectList.size() > 0){
                for(CommonDsBean bean : list){
                    for(Map<String, String> map : selectList){
                        // nullToEmpty lets a selected entry without an "id" key be compared
                        // without a null dereference.
                        if(StringUtils2.nullToEmpty(map.get("id")).equals(bean.getId())){
                            bean.setSelect(true);
                        }
                    }
                }
            }
        }else{
            list = new ArrayList<>();
        }
        return list;
    }

    private void loadDeptTreeData(){
        showLoadDialog(OperationState.LOAD);
        // The server returns CommonDsBean objects that may already carry child nodes, and
        // enterNode later navigates into them.
        ApiClient.getTaskApi().getDeptTree()
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<CommonDsBean>>() {
                    @Override
                    public void onSuccess(List<CommonDsBean> result) {
                        handleList(result);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        listview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errType, Throwable error) {

                    }

                    public void handleList(List<CommonDsBean> list){
                        closeLoadDialog();
                        if(list != null && list.size() > 0){
                            dataList.addAll(list);
                            adapter.setSelectedMap(selectedIds);
                            adapter.notifyDataSetChanged();
                        }
                        if(dataList == null || dataList.size() == 0){
                            dataErrorView.setRetryWarn(1006);
                            listview.setVisibility(View.GONE);
                        }else{
                            addPathView(null);
                            refreshPathViews();
                            dataErrorView.hide();
                        }
                    }
                }, 2, true));
    }

    private void loadObjectData(){
        showLoadDialog(OperationState.LOAD);
        // Passes the object type id, the pre-selected ids, the ref id, the object data type and
        // the dept type.
        ApiClient.getTaskApi().getObjectList(reportIntent.getObjectTypeId(),
                reportIntent.getIds(), reportIntent.getRefId(), reportIntent.getObjectDataType(),
                reportIntent.getDeptType())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<CommonDsBean>>() {
                    @Override
                    public void onSuccess(List<CommonDsBean> result) {
                        handleList(result);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        listview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errType, Throwable error) {

                    }

                    public void handleList(List<CommonDsBean> list){
                        closeLoadDialog();
                        if(list != null && list.size() > 0){
                            dataList.addAll(list);
                            adapter.setSelectedMap(selectedIds);
                            adapter.notifyDataSetChanged();
                        }
                        if(dataList == null || dataList.size() == 0){
                            dataErrorView.setRetryWarn(1006);
                            listview.setVisibility(View.GONE);
                        }else{
                            addPathView(null);
                            refreshPathViews();
                            dataErrorView.hide();
                        }
                    }
                }, 2, true));
    }

    /**
     * 获取的名称列表的值转成bean，id和文本都取dataName
     */
    private List<CommonDsBean> toCustomBeans(List<Map<String, String>> data){
        List<CommonDsBean> list = new ArrayList<>();
        for(Map<String, String> item : data){
            CommonDsBean bean = new CommonDsBean();
            bean.setText(StringUtils2.nullToEmpty(item.get("dataName")));
            bean.setId(StringUtils2.nullToEmpty(item.get("dataName")));
            list.add(bean);
        }
        return list;
    }

    /**
     * 获取的名称列表的值转成bean
     */
    private List<CommonDsBean> toNamedBeans(List<Map<String, String>> data){
        List<CommonDsBean> list = new ArrayList<>();
        for(Map<String, String> item : data){
            CommonDsBean bean = new CommonDsBean();
            bean.setText(StringUtils2.nullToEmpty(item.get("name")));
            bean.setId(StringUtils2.nullToEmpty(item.get("id")));
            list.add(bean);
        }
        return list;
    }

    /**
     * 考勤类型
     */
    private List<CommonDsBean> buildAttendanceBeans(){
        List<CommonDsBean> list = new ArrayList<>();
        int index = 0;
        for(String status : reportIntent.getStatus()){
            CommonDsBean bean = new CommonDsBean();
            bean.setText(status);
            // The index is incremented before setId, so the first entry gets "1", not "0".
            index++;
            bean.setId(index+"");
            list.add(bean);
        }
        return list;
    }

    private List<CommonDsBean> buildStatusBeans(){
        List<CommonDsBean> list = new ArrayList<>();
        for(String status : reportIntent.getStatus()){
            CommonDsBean bean = new CommonDsBean();
            bean.setText(status);
            // The id is the status code, so later matching against selected ids uses codes rather
            // than labels.
            bean.setId(statusToCode(status));
            list.add(bean);
        }
        return list;
    }


    /**
     * 状态转状态码
     */
    public String statusToCode(String value){
        // A label not listed below gives an empty id. For example, "审批中" gives "002".
        String res = "";
        if("未提交".equals(value)){
            res = "000";
        }else if("待处理".equals(value)){
            res = "001";
        }else if("审批中".equals(value)){
            res = "002";
        }else if("已结束".equals(value)){
            res = "003";
        }else if("已终止".equals(value)){
            res = "004";
        }else if("已审批".equals(value)){
            res = "006";
        }else if("已作废".equals(value)){
            res = "007";
        }else if("已提交".equals(value)){
            res = "008";
        }
        return res;
    }

    /**
     * One handler serves cancel, confirm and the title back button, with clicks wired by the view
     * binding.
     */
    @OnClick({R.id.title_cancel_iv, R.id.title_sure_iv, R.id.title_back_iv})
    public void onClick(View view){
        switch (view.getId()){
        // Finishes without setResult, so the caller receives RESULT_CANCELED and its ReportIntent
        // is left unchanged.
        case R.id.title_cancel_iv://取消页面
            finish();
            break;
        case R.id.title_sure_iv://确认选择
            // Confirming needs at least one selected item at any level.
            if(adapter.hasSelection()){
                // Confirm is refused only when all three hold: budget mode, pre-select-parent
                // mode, and a selected item that has children. For example, budget=true,
                // preSelectParent=true with a parent selected shows the toast.
                if(!reportIntent.isBudget() || !reportIntent.isPreSelectParent() || !adapter.hasSelectedWithChildren()){
                    reportIntent.setSelectValue(adapter.getSelectedParams());
                    reportIntent.setSelectId(adapter.getSelectedMap());
                    // In budget mode, selectParent is set to true when the selection includes a
                    // node with children. It is never set back to false here.
                    if(reportIntent.isBudget()){
                        if(adapter.hasSelectedWithChildren()){
                            reportIntent.setSelectParent(true);
                        }
                    }
                    Intent it = new Intent();
                    // Uses the same extra key as start, so the caller reads the result the same
                    // way it passed the input.
                    it.putExtra("report_intent", reportIntent);
                    setResult(RESULT_OK, it);
                    finish();
                }else {
                    showToast("只能选择一个父节点");
                }
            }else{
                showToast("请至少选择一条");
            }
            break;

        case R.id.title_back_iv://回退事件
            // Goes up one level, or finishes the screen when already at the root.
            popPath();
            break;
        }
    }

    /**
     * 回退当前选择的层级
     */
    private boolean popPath(){
        // Returns true when a level was popped. At the root it finishes the activity and returns
        // false.
        boolean back = false;
        if(pathIndexes != null && pathIndexes.size() > 0){
            // Removes the last index and the last crumb together, keeping the crumb count at one
            // more than the path length.
            pathIndexes.remove(pathIndexes.size() - 1);
            pathLayout.removeViewAt(pathLayout.getChildCount() - 1);
            List<CommonDsBean> currNodes = null;
            if(pathIndexes.size() > 0){
                // Walks the shortened path from the root. For example, popping [2,0] to [2] shows
                // dataList.get(2).getNodes().
                for(int position : pathIndexes){
                    if(currNodes == null){
                        currNodes = dataList.get(position).getNodes();
                    }else{
                        currNodes = currNodes.get(position).getNodes();
                    }
                }
            }else{
                // An empty path means the root level is shown again.
                currNodes = dataList;
            }
            adapter.setDataList(currNodes);
            adapter.notifyDataSetChanged();
            updateCancelVisibility();
            refreshPathViews();
            back = true;
        }else{
            finish();
        }
        return back;
    }

    /**
     * 添加层级
     */
    private void addPathView(CommonDsBean bean){
        // A non-null bean adds a crumb for the level just entered. A null bean adds the root
        // crumb.
        if(bean != null){
            View view = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            nameTv.setText(bean.getText());
            // The tag records the path at this moment. enterNode has already pushed the position,
            // so the crumb for path [2,0] is tagged "2,0".
            view.setTag(buildPathTag());
            pathLayout.addView(view);
            SkinHelper.applySkinToViews(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    if(tag != null){
                        try {
                            String[] idAry = tag.split(",");
                            // A crumb whose tag has k entries sits at child index k, after the
                            // root at 0. For example, with crumbs root, "2", "2,0", "2,0,1",
                            // tapping "2" removes the last two crumbs and trims pathIndexes to
                            // [2].
                            if(pathLayout.getChildCount() > idAry.length + 1){
                                while(pathLayout.getChildCount() > idAry.length + 1){
                                    pathLayout.removeViewAt(idAry.length + 1);
                                }
                                // Removes from the end so the remaining indexes stay valid while
                                // the list shrinks.
                                for(int i = pathIndexes.size() -1; i >= idAry.length; i--){
                                    pathIndexes.remove(i);
                                }
                            }
                            List<CommonDsBean> currNodes = null;
                            int position;
                            // Walks the tag's own indexes from the root. After the trim these
                            // match pathIndexes.
                            for(String index : idAry){
                                position = NumberParser.toInt(index);
                                if(currNodes == null){
                                    currNodes = dataList.get(position).getNodes();
                                }else{
                                    currNodes = currNodes.get(position).getNodes();
                                }
                            }
                            adapter.setDataList(currNodes);
                            adapter.notifyDataSetChanged();
                            updateCancelVisibility();
                            refreshPathViews();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{
            View view = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            // The root crumb shows the screen title, such as "选择" plus the field name.
            nameTv.setText(titleTxt.getText());
            view.setTag(buildPathTag());
            SkinHelper.applySkinToViews(view);
            pathLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the root keeps only the first crumb, clears the path and shows
                    // dataList.
                    while(pathLayout.getChildCount() > 1){
                        pathLayout.removeViewAt(1);
                    }
                    if(pathIndexes != null && pathIndexes.size() > 0){
                        pathIndexes.clear();
                    }
                    adapter.setDataList(dataList);
                    adapter.notifyDataSetChanged();
                    updateCancelVisibility();
                    refreshPathViews();
                }
            });
        }
        // Runs for both kinds of crumb so the cancel button and arrow styling match the new depth.
        updateCancelVisibility();
        refreshPathViews();
    }

    /**
     * 根据保存的pathIndexes创建管理数据的标签
     */
    private String buildPathTag(){
        // Returns null for an empty path, otherwise the indexes joined by commas, e.g. [2,0,1]
        // gives "2,0,1".
        String res = null;
        StringBuilder sb = null;
        for(int index : pathIndexes){
            if(sb == null){
                sb = new StringBuilder();
                sb.append(index);
            }else{
                sb.append(",");
                sb.append(index);
            }
        }
        if(sb != null){
            res  = sb.toString();
        }
        return res;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // At the root, the tapped position indexes dataList directly.
        if(pathIndexes.size() <= 0){
            enterNode(dataList.get(position), position);
        }else{
            // Walks down pathIndexes to the level being shown. The empty starting list is replaced
            // at the first step.
            List<CommonDsBean> currNodes = new ArrayList<>();
            for(int index : pathIndexes){
                if(currNodes.size() <= 0){
                    currNodes = dataList.get(index).getNodes();
                }else{
                    currNodes = currNodes.get(index).getNodes();
                }
            }
            // The position is relative to the current level, not to dataList.
            enterNode(currNodes.get(position), position);
        }
        updateCancelVisibility();
        refreshPathViews();
    }

    private void enterNode(CommonDsBean node, int position){
        // A tap on a node with children descends into it; only taps on leaves reach toggleSelect.
        if(node.isHasChildren()){
            // The position is pushed before addPathView so the new crumb's tag includes it.
            pathIndexes.add(position);
            currentNodes = node.getNodes();
            adapter.setDataList(currentNodes);
            adapter.notifyDataSetChanged();
            addPathView(node);
        }else{
            adapter.toggleSelect(position);
        }
    }

    /**
     * 刷新层级图标
     */
    private void refreshPathViews(){
        if(pathLayout != null){
            // The last crumb is the level being shown: it hides its arrow, and its skin tag
            // differs from the other crumbs' unless it is also the root.
            int count = pathLayout.getChildCount(), i;
            View view;
            TextView nameTv;
            ImageView tagIv;
            for(i = 0; i < count; i++){
                view = pathLayout.getChildAt(i);
                nameTv = (TextView) view.findViewById(R.id.name_tv);
                tagIv = (ImageView) view.findViewById(R.id.tag_iv);
                if(i == count - 1){//当前进入层级，无右箭头标志
                    tagIv.setVisibility(View.GONE);
                    if(count == 1) {//在最顶层
                        nameTv.setTag("skin:Z16:textColor");
                    } else {
                        nameTv.setTag("skin:Z15:textColor");
                    }
                }else{
                    tagIv.setVisibility(View.VISIBLE);
                    nameTv.setTag("skin:Z16:textColor");
                }
                // Skin is applied again after the tags change so the new text color and arrow take
                // effect.
                SkinHelper.applySkinToViews(nameTv, tagIv);
            }
        }
    }

    /**
     * 多级列表中更新取消按钮的可见性，当多级列表有几个节点，取消按钮可见
     */
    private void updateCancelVisibility(){
        // Called after every path change, so visibility tracks the current depth.
        if(pathIndexes != null && pathIndexes.size() > 0){
            cancelIv.setVisibility(View.VISIBLE);
        }else{
            cancelIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // System back first pops a level. At the root, popPath has already called finish and super
        // still runs.
        if(!popPath()){
            super.onBackPressed();
        }
    }

}
