/*
 * Shows a scrollable board of charts for one model and lets the user filter them or drill down
 * from them. initView reads the model name, id and type from the launching Intent and seeds
 * filterIntent. initData then chains requests: the chart list, then the search conditions, which
 * bindConditionsToPics attaches to the charts before initAdapter builds the list. For business
 * models ("1") it also loads the classify list, which openTemplate and the template dialog use to
 * resolve template ids. filterIntent, searchConditions and selectedPosition are shared between the
 * filter screen launch and onActivityResult.
 */
package com.sylarel.enplus.ui.model.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.model.adapter.PicListAdapter;
import com.sylarel.enplus.ui.model.bean.FilterIntent;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.ModelClassifyObjectBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.bean.ResourceIntent;
import com.sylarel.enplus.ui.model.customview.ModelBoardTastDialog;
import com.sylarel.enplus.ui.model.listener.PositionCallback;
import com.sylarel.enplus.ui.task.activity.TaskListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 看板
 */

public class ModelBoardActivity extends BaseScreenActivity implements OnChartValueSelectedListener, PositionCallback {

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.title_filter_iv)
    ImageView filterIv;
    @BindView(R.id.model_board_chart_rv)
    RecyclerView chartRv;
    /**
     * Hidden in initData unless classOrObject is "1", since only business models have the classify
     * screen.
     */
    @BindView(R.id.model_board_classify_flag_iv)
    ImageView classifyFlagIv;

    private PicListAdapter adapter;

    /**
     * Filled from the getPicList response; adapter positions index into it in onPositionSelected
     * and onItemValueChanged.
     */
    private List<PicListBean> picList;
    /**
     * Stays null until the first successful classify load, and holds only entries whose
     * isEnableShow is true; findClassifyObject returns null while it is null.
     */
    List<ModelClassifyBean> classifyList;

    String modelId;
    String modelName;
    /**
     * "1", "3" and "4" select different drill-down targets; any other value falls through to the
     * object list screen.
     */
    String modelType;
    /**
     * "1" when modelType is "1", otherwise "2"; sent to the server as the chart and condition
     * type.
     */
    String classOrObject;
    /**
     * Optional JSON list of preset conditions; applyConditions uses it only when it is non-null,
     * non-empty and not "[]".
     */
    private String conditionJson;

    /**
     * Shared with the adapter and passed to BoardFilterActivity; onActivityResult replaces it with
     * the returned parcelable.
     */
    FilterIntent filterIntent;
    /**
     * Stays null until applyConditions finds server conditions or preset conditions.
     */
    ArrayList<ModelSearchConditionBean> searchConditions;

    private String selectedPicId = "";
    /**
     * -1 means the next filter result applies to the whole board; any other value is the chart
     * index whose value was tapped.
     */
    private int selectedPosition = -1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the board from a non-activity context.
     */
    public static void start(Context context, String modelName, String modelId, String modelType){
        Intent intent = new Intent(context, ModelBoardActivity.class);
        intent.putExtra("extra_model_name", modelName);
        intent.putExtra("extra_model_id", modelId);
        intent.putExtra("extra_model_type", modelType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * openTemplate also uses this to open a nested board with type "2" and the drill-down
     * conditions as preset JSON.
     */
    public static void startWithCondition(Context context, String modelName, String modelId, String modelType, String conditionJson){
        Intent intent = new Intent(context, ModelBoardActivity.class);
        intent.putExtra("extra_model_name", modelName);
        intent.putExtra("extra_model_id", modelId);
        intent.putExtra("extra_model_type", modelType);
        intent.putExtra("extra_model_conditionJson", conditionJson);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_model_board);
    }

    @Override
    public void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        chartRv.setLayoutManager(manager);
        Intent intent = getIntent();
        modelName = intent.getStringExtra("extra_model_name");
        titleNameTv.setText(modelName);
        modelId = intent.getStringExtra("extra_model_id");
        modelType = intent.getStringExtra("extra_model_type");
        // Without the extra, conditionJson stays null and applyConditions takes the plain flow.
        if (intent.hasExtra("extra_model_conditionJson")) {
            conditionJson = intent.getStringExtra("extra_model_conditionJson");
        }
        // Example: modelType "3" gives classOrObject "2"; only "1" passes through unchanged.
        if ("1".equals(modelType)) {
            classOrObject = modelType;
        } else {
            classOrObject = "2";
        }
        //初始化数据拼装参数
        filterIntent = new FilterIntent();
        filterIntent.setModelId(modelId);
        filterIntent.setClassOrObject(classOrObject);
    }

    @Override
    public void initData() {
        super.initData();
        // The classify list is only needed to resolve business templates when drilling down.
        if ("1".equals(classOrObject)) {
            loadClassifies();
        } else {
            //非业务模块不显示切换按钮
            classifyFlagIv.setVisibility(View.GONE);
        }
        loadPicList(modelId, classOrObject);
    }

    private void loadPicList(String modelId, String classOrObject) {
        loadDialog.show();
        // classOrObject is already "1" or "2"; this maps any other value to "2".
        String type = "1".equals(classOrObject) ? classOrObject : "2";
        ApiClient.getUserApi().getPicList(modelId, type).compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<PicListBean>>() {
            @Override
            public void onSuccess(List<PicListBean> result) {
                applyPicList(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure only the dialog closes; no adapter is built, so the list stays empty.
                closeLoadDialog();
            }

            @Override
            public void onError(int code, Throwable e) {
                closeLoadDialog();
            }

            // An empty or null list shows the retry warning and ends the chain. Otherwise the
            // condition request follows, using the activity fields rather than this method's
            // parameters.
            private void applyPicList(List<PicListBean> result) {
                picList = result;
                if (picList == null || picList.isEmpty()) {
                    dataErrorView.setRetryWarn(1006);
                    closeLoadDialog();
                } else {
                    loadConditions(ModelBoardActivity.this.modelId, ModelBoardActivity.this.classOrObject);
                }
            }
        }, 2, false));
    }

    /**
     * Final step of every load path. It wires this activity as both the position listener and the
     * chart value listener, so chart taps reach onValueSelected and onItemValueChanged.
     */
    private void initAdapter() {
        dataErrorView.hide();
        adapter = new PicListAdapter(this, picList);
        adapter.setFilterIntent(filterIntent);
        adapter.setModelListener(this);
        adapter.setChartValueListener(this);
        chartRv.setAdapter(adapter);
        chartRv.setHasFixedSize(true);
    }

    //获取搜索条件
    private void loadConditions(String modelId, String classOrObject) {
        loadDialog.show();
        ApiClient.getUserApi().queryConditions(modelId, classOrObject).compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelSearchConditionBean>>() {

            @Override
            public void onSuccess(List<ModelSearchConditionBean> result) {
                onConditionsLoaded(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed condition request still builds the adapter, so the charts appear
                // without filters.
                initAdapter();
            }

            @Override
            public void onError(int code, Throwable e) {
                initAdapter();
            }

            public void onConditionsLoaded(List<ModelSearchConditionBean> result) {
                applyConditions(result);
            }
        }));
    }

    /**
     * Has three cases: server conditions, possibly merged with presets; presets only; or none.
     * conditionBeanMap records server conditions that a preset overrode, keyed to their totalPicId
     * string, for bindConditionsToPics.
     */
    private void applyConditions(List<ModelSearchConditionBean> result) {
        Map<ModelSearchConditionBean, String> conditionBeanMap = new HashMap<>();
        //条件单转换成数据模型
        if (result != null && !result.isEmpty()) {
            searchConditions = new ArrayList<>();
            //过滤条件触发加载
            if (conditionJson != null && !"".equals(conditionJson) && !"[]".equals(conditionJson)) {
                List<ModelSearchConditionBean> specialBeans = parseConditionsFromJson();
                //从初始条件中查找数据,如果不存在则直接加入搜索条件
                for (ModelSearchConditionBean resultBean : result) {
                    // Stays true when no preset shares this server condition's fieldNameVariable.
                    boolean isNeedFilter = true;
                    for (ModelSearchConditionBean specialBean : specialBeans) {
                        // Matches by fieldNameVariable. The preset bean goes into
                        // searchConditions, while the server bean takes the preset value and goes
                        // into the map. Example: server [A, B] and preset A with filterValue "x"
                        // give searchConditions [presetA, B], data A="x" and map
                        // {serverA→serverA.totalPicId}.
                        if (resultBean != null && resultBean.getFieldNameVariable().equals(specialBean.getFieldNameVariable())) {
                            isNeedFilter = false;
                            Map<String, String> data = filterIntent.getData();
                            data.put(resultBean.getFieldNameVariable(), specialBean.getFilterValue());
                            filterIntent.setData(data);
                            searchConditions.add(specialBean);
                            resultBean.setValueText(specialBean.getFilterValue());
                            resultBean.setValue(specialBean.getFilterValue());
                            resultBean.setInitValue(specialBean.getFilterValue());
                            resultBean.setInitValueText(specialBean.getFilterValue());
                            conditionBeanMap.put(resultBean, resultBean.getTotalPicId());
                        }
                    }
                    if (isNeedFilter) {
                        searchConditions.add(resultBean);
                    }
                }
                //合并筛选的数据,获取所有的筛选条件
                mergeConditions(specialBeans);
            } else {
                //正常筛选流程,条件加载
                Map<String, String> data = filterIntent.getData();
                for (ModelSearchConditionBean modelSearchConditionBean : result) {
                    // Plain flow: every field starts at its server initValueText.
                    data.put(modelSearchConditionBean.getFieldNameVariable(), modelSearchConditionBean.getInitValueText());
                }
                filterIntent.setData(data);
                searchConditions.addAll(result);
            }
            bindConditionsToPics(conditionBeanMap);
            filterIntent.setFieldTemplate(searchConditions);
            // The filter button appears only when the server returned conditions.
            filterIv.setVisibility(View.VISIBLE);
        } else if (conditionJson != null && !"".equals(conditionJson) && !"[]".equals(conditionJson)) {
            searchConditions = new ArrayList<>();
            List<ModelSearchConditionBean> specialBeans = parseConditionsFromJson();
            for (ModelSearchConditionBean resultBean : specialBeans) {
                Map<String, String> data = filterIntent.getData();
                String initValueText = resultBean.getInitValueText();
                // Falls back to value when initValueText is null or empty.
                if (initValueText == null || "".equals(initValueText)) {
                    initValueText = resultBean.getValue();
                }
                data.put(resultBean.getFieldNameVariable(), initValueText);
                filterIntent.setData(data);
                searchConditions.add(resultBean);
            }
            bindConditionsToPics(conditionBeanMap);
            filterIntent.setFieldTemplate(searchConditions);
            //过滤条件触发加载时不显示筛选按钮
            filterIv.setVisibility(View.GONE);
        } else {
            // No conditions and no presets: the charts are shown with no filters attached.
            initAdapter();
        }
    }

    //将条件添加到搜索条件队列中
    private void mergeConditions(List<ModelSearchConditionBean> specialBeans) {
        List<ModelSearchConditionBean> mergeList = new ArrayList<>();
        for (ModelSearchConditionBean specialBean : specialBeans) {
            boolean isNeedFilter = true;
            for (ModelSearchConditionBean searchConditionBean : searchConditions) {
                if (specialBean.getFieldNameVariable().equals(searchConditionBean.getFieldNameVariable())) {
                    isNeedFilter = false;
                }
            }
            if (isNeedFilter) {
                Map<String, String> data = filterIntent.getData();
                data.put(specialBean.getFieldNameVariable(), specialBean.getFilterValue());
                filterIntent.setData(data);
                mergeList.add(specialBean);
            }
        }
        searchConditions.addAll(mergeList);
    }

    /**
     * Results are appended to classifyList rather than replacing it. Failures are ignored, so a
     * list that was never loaded stays null and openTemplate retries the load.
     */
    private void loadClassifies(){
        loadDialog.show();
        ApiClient.getUserApi().getModelClassifyList("0").compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelClassifyBean>>() {

            @Override
            public void onSuccess(List<ModelClassifyBean> result) {
                onClassifiesLoaded(result);
            }

            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onError(int code, Throwable e) {

            }

            public void onClassifiesLoaded(List<ModelClassifyBean> result) {
                if (classifyList == null) {
                    classifyList = new ArrayList<>();
                }
                if (result != null && result.size() > 0) {
                    Iterator<ModelClassifyBean> iterator = result.iterator();
                    for (; iterator.hasNext(); ) {
                        ModelClassifyBean temp = iterator.next();
                        // Only classifies flagged isEnableShow are kept.
                        if (temp.isEnableShow()) {
                            classifyList.add(temp);
                        }
                    }
                }
            }
        }));
    }

    @OnClick({R.id.title_back_iv, R.id.title_filter_iv, R.id.model_board_classify_flag_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_filter_iv:
                // Board-wide filter: clearing selectedPosition and picDataBean makes
                // onActivityResult take the whole-board branch.
                selectedPosition = -1;
                filterIntent.setPicDataBean(null);
                filterIntent.setFieldTemplate(searchConditions);
                if (searchConditions != null && searchConditions.size() > 0) {
                    Map<String, String> data = filterIntent.getData();
                    for (ModelSearchConditionBean searchConditionBean : searchConditions) {
                        // Each field is reset to its initial value before the filter screen opens.
                        data.put(searchConditionBean.getFieldNameVariable(), searchConditionBean.getInitValueText());
                    }
                    filterIntent.setData(data);
                }
                BoardFilterActivity.start(this, filterIntent);
                break;
            case R.id.model_board_classify_flag_ll:
                // The classify screen applies only to business models, matching the hidden flag
                // icon.
                if ("1".equals(classOrObject)) {
                    ModelObjectClassifyActivity.launch(this, modelId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is treated as a filter result regardless of requestCode; the
        // FilterIntent is read from the "intent" extra.
        if (resultCode == Activity.RESULT_OK) {
            filterIntent = data.getParcelableExtra("intent");
            List<ModelSearchConditionBean> result = filterIntent.getSearchConditionBeen();

            adapter.setFilterIntent(filterIntent);

            // A tapped chart gets only its own data updated; otherwise the shared searchConditions
            // contents are replaced and every chart is refreshed.
            if (selectedPosition != -1) {
                adapter.updateItemData(result, filterIntent.getPicDataBean(), selectedPosition);
                adapter.notifyDataSetChanged();
            } else {
                searchConditions.clear();
                searchConditions.addAll(result);

                adapter.updateConditionData(result);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 将筛选条件和图表结合，最终结果用于弹出筛选
     */
    private void bindConditionsToPics(Map<ModelSearchConditionBean, String> conditions) {
        if (picList != null && !picList.isEmpty() && searchConditions != null && !searchConditions.isEmpty()) {
            //遍历职责,以条件为锚点
            for (ModelSearchConditionBean condition : searchConditions) {
                //前期过滤条件加载
                if (TextUtils.isEmpty(condition.getValue()) && !TextUtils.isEmpty(condition.getInitValue())) {
                    condition.setValue(condition.getInitValue());
                }
                //条件中的所属图表id可用，具有固定的 图表-条件对应关系
                if (!"1".equals(condition.getIsShow())) {
                    //图表id
                    String[] picIds = condition.getTotalPicId().split(",");
                    if (picIds.length > 0) {
                        for (String picId : picIds) {
                            for (PicListBean picListBean : picList) {
                                //绑定
                                if (picListBean.getId().equals(picId)) {
                                    // The same condition object is appended to each matching
                                    // chart, so several charts' lists share one instance.
                                    List<ModelSearchConditionBean> cons = picListBean.getConditionData();
                                    if (cons == null || cons.isEmpty()) {
                                        cons = new ArrayList<>();
                                        cons.add(condition);
                                    } else {
                                        cons.add(condition);
                                    }
                                    picListBean.setConditionData(cons);
                                }
                            }
                        }
                    }
                } else {
                    //条件中的所属图表不可用，寻找可能的对应关系，若不存在则直接加入图表条件
                    //遍历图表，尝试图表从conditions找到对应的条件
                    for (PicListBean picListBean : picList) {
                        List<ModelSearchConditionBean> cons = picListBean.getConditionData();
                        boolean isNew = true;
                        // A map entry counts for this chart only when its pic id list contains the
                        // chart id and its field equals the current condition's field.
                        for (Map.Entry<ModelSearchConditionBean, String> entry : conditions.entrySet()) {
                            String[] picIds = entry.getValue().split(",");
                            for (String picId : picIds) {
                                //此条件属于此图表
                                if (picId.equals(picListBean.getId()) && entry.getKey().getFieldNameVariable().equals(condition.getFieldNameVariable())) {
                                    if (cons == null || cons.isEmpty()) {
                                        cons = new ArrayList<>();
                                        cons.add(entry.getKey());
                                    } else {
                                        cons.add(entry.getKey());
                                    }
                                    picListBean.setConditionData(cons);
                                    isNew = false;
                                }
                            }
                        }
                        //图表条件中不存在此条件
                        if (isNew) {
                            if (cons == null || cons.isEmpty()) {
                                cons = new ArrayList<>();
                                cons.add(condition);
                            } else {
                                cons.add(condition);
                            }
                            picListBean.setConditionData(cons);
                        }
                    }
                }
            }
        }

        // Reached even when picList or searchConditions is empty, so the adapter is always built
        // here.
        initAdapter();
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Turns each JSON map into a bean, reading "picId" into totalPicId. isShow is set to "1" so
     * bindConditionsToPics treats these as presets. A null or empty parse yields an empty list.
     */
    private List<ModelSearchConditionBean> parseConditionsFromJson() {
        List<Map> tempList = JsonUtils.parseToList(conditionJson, Map.class);
        List<ModelSearchConditionBean> conditions = new ArrayList<>();
        if (tempList != null && !tempList.isEmpty()) {
            for (Map temp : tempList) {
                ModelSearchConditionBean conditionBean = new ModelSearchConditionBean();
                conditionBean.setFieldName(StringUtils2.asString(temp.get("fieldName")));
                conditionBean.setFieldNameVariable(StringUtils2.asString(temp.get("fieldNameVariable")));
                conditionBean.setArea(StringUtils2.asString(temp.get("area")));
                conditionBean.setFieldType(StringUtils2.asString(temp.get("fieldType")));
                conditionBean.setBaseDataType(StringUtils2.asString(temp.get("baseDataType")));
                conditionBean.setBaseDataTableType(StringUtils2.asString(temp.get("baseDataTableType")));
                conditionBean.setValue(StringUtils2.asString(temp.get("value")));
                conditionBean.setValueText(StringUtils2.asString(temp.get("valueText")));
                conditionBean.setTotalPicId(StringUtils2.asString(temp.get("picId")));
                conditionBean.setIsShow("1");
                conditions.add(conditionBean);
            }
        }
        return conditions;
    }

    /**
     * 按模块类型跳转对应页面
     * @param position
     */
    @Override
    public void onPositionSelected(int position) {
        if ("1".equals(modelType)) {
            if (picList.get(position).getTempIdList().size() > 1) {
                showTemplateDialog(picList.get(position).getTempIdList(), "");
            } else {
                openTemplate(picList.get(position).getTemplateId(), "");
            }
        } else if ("3".equals(modelType)) {
            ResourceChartActivity.start(this, new ResourceIntent(modelId, modelName));
        } else if ("4".equals(modelType)) {
            TaskListActivity.start(this, true);
        } else {
            ModelObjectListActivity.startWithFilter(this, modelId, conditionJson, "6");
        }
    }

    @Override
    public void onItemValueChanged(int position, Object data) {
        ModelBoardBean boardBean = (ModelBoardBean) data;
        PicListBean picListBean = picList.get(position);
        if (boardBean != null && boardBean.getPicData() != null) {
            selectedPicId = boardBean.getPicId();
            // Lets onActivityResult update only this chart.
            locateSelectedPosition();

            filterIntent.setPicDataBean(boardBean.getPicData());

            if (picListBean != null && !picListBean.isConditionEmpty()) {
                Map<String, String> data1 = filterIntent.getData();
                List<ModelSearchConditionBean> conditionData = picListBean.getConditionData();
                for (ModelSearchConditionBean conditionBean : conditionData) {
                    data1.put(conditionBean.getFieldNameVariable(), conditionBean.getInitValueText());
                }
                filterIntent.setData(data1);
                filterIntent.setFieldTemplate(conditionData);
            } else {
                filterIntent.setData(null);
                filterIntent.setFieldTemplate(null);
            }
            BoardFilterActivity.start(this, filterIntent);
        }
    }

    /**
     * If no chart id matches, selectedPosition keeps its previous value.
     */
    private void locateSelectedPosition() {
        int size = picList.size();
        for (int i = 0; i < size; i++) {
            PicListBean item = picList.get(i);
            if (selectedPicId.equals(item.getId())) {
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * Ids not found in classifyList are skipped. Example: ids ["t1","t2"] with only t1 known give
     * a dialog with one entry. The conditions string is passed through to openTemplate when an
     * entry is chosen.
     */
    private void showTemplateDialog(List<String> templateIds, final String conditions) {
        int listSize = templateIds.size();
        List<ModelClassifyObjectBean> list = new ArrayList<>();
        for (int i = 0; i < listSize; i++) {
            ModelClassifyObjectBean bean = findClassifyObject(templateIds.get(i));
            if (bean != null) {
                bean.setTemplateId(templateIds.get(i));
                list.add(bean);
            }
        }
        ModelBoardTastDialog dialog = new ModelBoardTastDialog(this, list);
        dialog.setOnTemplateSelectListener(new ModelBoardTastDialog.OnTemplateSelectListener() {
            @Override
            public void onTemplateSelected(ModelClassifyObjectBean bean) {
                openTemplate(bean.getTemplateId(), conditions);
            }
        });
        dialog.show();
    }

    /**
     * Has four outcomes. With no classify list loaded, it starts a load and navigates nowhere, so
     * the user must tap again. An unknown template shows a toast. A template with a board opens a
     * nested board typed "2". Otherwise the object list opens, filtered by conditions.
     */
    private void openTemplate(String templateId, String conditions) {
        ModelClassifyObjectBean templateDetail = findClassifyObject(templateId);
        if (templateDetail == null && classifyList == null) {
            loadClassifies();
        } else if (templateDetail == null) {
            showToast("该业务模块未配置权限，请联系管理员！");
        } else if (templateDetail.isHasBoard()) {
            startWithCondition(ModelBoardActivity.this, templateDetail.getName(), templateDetail.getId(), "2", conditions);
        } else {
            if ("3".equals(modelType)) {
                ResourceChartActivity.start(this, new ResourceIntent(modelId, modelName));
            } else if ("4".equals(modelType)) {
                TaskListActivity.start(this, true);
            } else {
                ModelObjectListActivity.startWithFilter(ModelBoardActivity.this, templateId, conditions, "6");
            }
        }
    }

    /**
     * Returns the first template with this id across all classifies. It returns null when
     * classifyList is not loaded, picList is empty or the id is null or empty.
     */
    private ModelClassifyObjectBean findClassifyObject(String templateId) {
        if (classifyList == null || picList.isEmpty() || templateId == null || "".equals(templateId)) {
            return null;
        }
        for (ModelClassifyBean classifyBean : classifyList) {
            List<ModelClassifyObjectBean> templateList = classifyBean.getTemplateList();
            if (templateList != null && !templateList.isEmpty()) {
                for (ModelClassifyObjectBean template : templateList) {
                    if (templateId != null && templateId.equals(template.getId())) {
                        return template;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Object data = e.getData();
        if(data instanceof ModelBoardBean.GroupDataBean){
            ModelBoardBean.GroupDataBean groupData = (ModelBoardBean.GroupDataBean)data;
            // The aggregated "其他" group cannot be drilled into, so only a toast is shown.
            if("其他".equals(groupData.getShowName())){
                showToast("暂不支持穿透");
            }else {

                List<ModelSearchConditionBean> conditionBeanList = groupData.getConditionData();
                if ("1".equals(modelType)) {
                    if (groupData.getCurrIdList().size() > 1) {
                        showTemplateDialog(groupData.getCurrIdList(), JsonUtils.toJson(conditionBeanList));
                    } else {
                        openTemplate(groupData.getTemplateId(), JsonUtils.toJson(conditionBeanList));
                    }
                } else if ("3".equals(modelType)) {
                    ResourceChartActivity.start(this, new ResourceIntent(modelId, modelName));
                } else if ("4".equals(modelType)) {
                    TaskListActivity.start(this, true);
                } else {
                    // Unlike onPositionSelected, this passes the group's conditions and a false
                    // visibility flag to the object list.
                    ModelObjectListActivity.startWithFilterAndVisibility(this, modelId, JsonUtils.toJson(conditionBeanList), "6", false);
                }
            }
        }
    }

}
