/*
 * Shows a screen that saves a set of form fields as a collection template (create or edit) or lets
 * the user pick fields to quote (check), chosen by type. Create mode takes field definitions and
 * values straight from the launching CollectionIntent. The other modes fetch them with
 * getCollectTemplate. bindFields then builds one row per plain field and one grouped block per
 * detail area, and records each in fieldViewMap. The base bottom bar's selection counts are
 * recomputed from that map after row changes and select-all. The confirm action either posts the
 * template through saveTemplate or returns the chosen values to the caller as a result.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.CollectTemplateRefreshEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BaseBottomSelectActivity;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;
import com.sylarel.enplus.ui.model.listener.SelectionCountListener;
import com.sylarel.enplus.ui.model.adapter.CollectionColorAdapter;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.CollectFieldInfo;
import com.sylarel.enplus.ui.model.bean.CollectQuoteBean;
import com.sylarel.enplus.ui.model.bean.CollectTemplateBean;
import com.sylarel.enplus.ui.model.bean.CollectionColorBean;
import com.sylarel.enplus.ui.model.bean.CollectionIntent;
import com.sylarel.enplus.ui.model.modelviews.CollectConditionManager;
import com.sylarel.enplus.ui.model.modelviews.ModelFieldCollector;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加收藏 页面
 *
 */
public class AddCollectionActivity extends BaseBottomSelectActivity implements View.OnClickListener {

    @BindView(R.id.rl_content_layout)
    RelativeLayout rlContentLayout;
    @BindView(R.id.template_title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.template_color_layout)
    RelativeLayout colorLayout;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.template_title_edit)
    MutilEditText nameEt;
    @BindView(R.id.collect_color_rv)
    RecyclerView colorRV;
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;
    @BindView(R.id.switch_tv)
    TextView switchTv;

    private LayoutInflater inflater;

    /**
     * Row controllers keyed by field name, each either a CollectFieldInfo for a plain field or a
     * ModelFieldCollector for a detail area. Insertion order follows the order rows are added, so
     * the switch, select-all, counting and both submit paths walk rows in display order. A
     * repeated field name replaces the earlier value but keeps its first position.
     */
    private Map<String, Object> fieldViewMap = new LinkedHashMap<>();

    private CollectionColorAdapter colorAdapter;

    /**
     * 创建 / 编辑 / 校验 标志
     */
    private int type;       //1 创建  2 编辑  3 校验

    /**
     * 模板 信息
     */
    private String collectColor, templateId, templateVersion, collectId;

    /**
     * Launch parameters passed to start; in create mode it also carries the field definitions and
     * data map used directly.
     */
    private CollectionIntent intent;


    /**
     * Field definitions and their values, from the intent in create mode or from the loaded
     * template otherwise. dataMap must be non-null whenever conditionList has entries, because
     * every entry is looked up in it, and submitCollect sends it back unchanged as collectData.
     */
    private List<CollectDataBean> conditionList;
    private Map<String, Object> dataMap;

    /**
     * Opens the screen for a result; the caller gets submitQuote's result in onActivityResult with
     * this requestCode. The extra key must match the one read in initView.
     */
    public static void start(BaseActivity activity, CollectionIntent collectionIntent, int requestCode) {
        Intent intent = new Intent(activity, AddCollectionActivity.class);
        intent.putExtra("extra_collect_intent", collectionIntent);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_add_collection);
    }

    @Override
    public void initView() {
        inflater = getLayoutInflater();

        // The screen must be opened through start, because the extra is dereferenced on the next
        // lines without a null check.
        intent = (CollectionIntent) getIntent().getSerializableExtra("extra_collect_intent");

        templateId = StringUtils2.toStr(intent.getParamValue(ModelKey.TEMPLATE_ID));
        templateVersion = StringUtils2.toStr(intent.getParamValue(ModelKey.TEMPLATE_VERSION));
        collectId = StringUtils2.toStr(intent.getParamValue(ModelKey.COLLECT_ID));
        // Mode is read with 1 passed as the fallback argument; 1 creates, 2 edits, 3 checks a
        // quote.
        type = (int) intent.getParamValue(ModelKey.TYPE, 1);

        String templateName = StringUtils2.toStr(intent.getParamValue(ModelKey.TEMPLATE_NAME));
        nameEt.setText(templateName);
        nameEt.setMultiText(1, 20);

        // Check mode hides the name and colour sections, since submitQuote sends neither a name
        // nor a colour.
        if (type == 1) {
            titlebar.setTitleText("创建模板");
            switchTv.setText("显示可收藏字段");
        } else if (type == 2) {
            titlebar.setTitleText("编辑模板");
            switchTv.setText("显示可收藏字段");
        } else if (type == 3) {
            titlebar.setTitleText("引用校验");
            switchTv.setText("显示可引用字段");
            titleLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
        }
        // Adds the confirm action to the title bar with this activity as its listener; onClick
        // handles it.
        titlebar.addRightAction("a00_01_yc_qd", this);
        nameEt.clearFocus();   //移除焦点

        // Create mode already has everything in the intent, so it makes no network call; the other
        // modes fetch the stored template first.
        if (type == 1) {
            //直接绑定数据
            conditionList = intent.getFieldAttr();
            dataMap = intent.getDataMap();
            bindFields();
        } else {
            loadTemplate();
        }

    }

    private void loadTemplate() {
        // The server flag is 0 for edit and 1 for check; create mode never reaches this method.
        int type2 = type == 2 ? 0 : 1;
        loadDialog.show();
        ApiClient.getUserApi().getCollectTemplate(templateId, collectId, templateVersion, type2).
                compose(new ResultTransformer<>()).
                subscribe(getSubscriber(new ResultCallback<CollectTemplateBean>() {
            @Override
            public void onSuccess(CollectTemplateBean data) {
                // The stored colour is set before bindFields so that initColorList can preselect
                // it.
                collectColor = data.getCollectColor();

                //标题
                nameEt.setText(data.getName());

                conditionList = data.getCollectCondition();
                dataMap = data.getCollectData();

                bindFields();
            }


            @Override
            public void onFailed(int code, String error) {
                // On failure the whole content area is hidden instead of showing an empty form.
                rlContentLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, Throwable e) {
                rlContentLayout.setVisibility(View.GONE);
            }
        }, 2, true));
    }

    /**
     * Builds the colour picker, then the field rows, then turns the switch on. An empty or missing
     * condition list adds no rows and leaves the bottom counts unset. The switch listener is
     * registered in initColorList before setChecked(true), so a change to checked can run it over
     * the rows just added.
     */
    private void bindFields() {

        initColorList();

        // 字段
        if (conditionList != null && conditionList.size() > 0) {
            addFieldViews(conditionList, dataMap, null);
        }

        switchBtn.setChecked(true);
    }

    private void initColorList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRV.setLayoutManager(layoutManager);

        List<CollectionColorBean> list = new ArrayList<>();
        String[] colors = ColorTemplate.MODEL_COLLECTION_COLORS;
        List<String> colorList = new ArrayList<>(colors.length);
        Collections.addAll(colorList, colors);

        // indexOf gives -1 when collectColor is null or not in the palette, and the first colour
        // is then checked; create mode never sets collectColor, so it always lands here. Example:
        // a stored colour equal to the palette's fourth entry gives ind 3, and only bean 3 is
        // checked.
        int ind = colorList.indexOf(collectColor);
        for (int i = 0; i < colorList.size(); i++) {
            CollectionColorBean bean = new CollectionColorBean(colorList.get(i));
            if (ind == -1 && i == 0) {
                bean.setCheck(true);
            } else if (ind == i) {
                bean.setCheck(true);
            }
            list.add(bean);
        }
        colorAdapter = new CollectionColorAdapter(this, list, type);
        colorRV.setAdapter(colorAdapter);

        //开关 控制 字段显示
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Checked passes false to every plain row's setVisible and every detail block's
            // updateVisibility, unchecked passes true. What each of them hides is decided in those
            // classes.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (Map.Entry<String, Object> entry : fieldViewMap.entrySet()) {
                    if (entry.getValue() instanceof CollectFieldInfo) {
                        CollectFieldInfo field = (CollectFieldInfo) entry.getValue();
                        field.setVisible(!isChecked);
                    } else if (entry.getValue() instanceof ModelFieldCollector) {   //明细
                        ModelFieldCollector collector = (ModelFieldCollector) entry.getValue();
                        collector.updateVisibility(!isChecked);
                    }
                }
            }
        });
    }

    /**
     * Adds one view per entry and registers it in fieldViewMap. Views go into secondLayout, or
     * into contentLayout when it is null, as in every call here. An editable entry that is chosen
     * adds one to selectSize; an editable one that is not chosen clears isSelectAll; non-editable
     * entries affect neither. Example: chosen and editable, unchosen and editable, unchosen and
     * not editable give a count of 1 with select-all off.
     */
    private void addFieldViews(List<CollectDataBean> list, Map<String, Object> dataMap, LinearLayout secondLayout) {
        int selectSize = 0;         //已选中的数量
        boolean isSelectAll = true;
        // Position of the current entry in list, used to look at its neighbours. It advances for
        // every non-null entry, including detail areas that get no view.
        int index = 0;

        for (CollectDataBean data : list) {
            if (data != null) {

                if (!data.isDetailArea()) {
                    // In check mode every unchosen field gets allow flag "1" before its row is
                    // built, so the row is created with that flag.
                    if (type == 3 && !data.isChoose()) {   //引用
                        data.setIsAllowFlag("1");
                    }

                    CollectFieldInfo fieldInfo = new CollectFieldInfo(this, data, new SelectionStateUpdater());
                    fieldInfo.setViewValue(dataMap.get(data.getField()));

                    // The first row and any row right after a detail area hide their top divider.
                    // Example: for [A, detail, B], A has index 0 and hides it; B has index 2,
                    // list.get(1) is the detail area, so B hides it too.
                    if (index == 0) {
                        fieldInfo.hideViewTopLine();
                    } else if (list.size() > index - 1) {
                        CollectDataBean field = list.get(index - 1);
                        if (field.isDetailArea()) {
                            fieldInfo.hideViewTopLine();
                        }
                    }

                    if (secondLayout != null) {
                        secondLayout.addView(fieldInfo.getFieldView());
                    } else {
                        contentLayout.addView(fieldInfo.getFieldView());
                    }

                    fieldViewMap.put(data.getField(), fieldInfo);

                    index++;

                    if (data.isChoose() && data.allowEdite()) {
                        selectSize++;
                    } else if (data.allowEdite()) {
                        isSelectAll = false;
                    }

                } else {   //明细

                    Object object = dataMap.get(data.getField());

                    // A detail area is drawn only when its template flag is set and its value is
                    // an ArrayList of record maps. Otherwise nothing is added for it, but index
                    // still advances.
                    if (data.isHasAreaTeamplate() && object != null && object instanceof ArrayList) {
                        List<Map<String, Object>> dataList = (List<Map<String, Object>>) object;
                        ModelFieldCollector areaCollector = new ModelFieldCollector(data, dataList);

                        LinearLayout areaLayout = (LinearLayout) inflater.inflate(R.layout.view_collect_detail_area, null);

                        LinearLayout llRoot = (LinearLayout) areaLayout.findViewById(R.id.collect_detail_root_layout);
                        TextView titleTv = (TextView) areaLayout.findViewById(R.id.collect_detail_title_txt);
                        TextView numberTv = (TextView) areaLayout.findViewById(R.id.collect_detail_number_txt);
                        View topLine = areaLayout.findViewById(R.id.collect_detail_top_empty);
                        View bottomLine = areaLayout.findViewById(R.id.collect_detail_bottom_empty);
                        SkinHelper.applySkinToViews(areaLayout);

                        titleTv.setText(data.getAppFieldName());

                        int size = dataList != null ? dataList.size() : 0;
                        // The record count appears only for more than one record; 3 records give
                        // "(3条记录)", and a single record shows nothing.
                        if (size > 1) {       //明细数量显示
                            numberTv.setText("(" + size + "条记录)");
                        } else {
                            numberTv.setText("");
                        }

                        areaCollector.setSecondaryLayout(llRoot);
                        areaCollector.setLayout(areaLayout);

                        //先创建明细数据
                        CollectConditionManager areaReader = new CollectConditionManager();
                        // One item block, keyed "0", is built however many records there are, and
                        // it stands for the whole area.
                        LinearLayout areaItemLayout = (LinearLayout) inflater.inflate(R.layout.view_collect_detail_item_area, null);

                        View topEmptyView = areaItemLayout.findViewById(R.id.collect_detail_item_top_empty);
                        View topLineView = areaItemLayout.findViewById(R.id.collect_detail_item_top_line);
                        LinearLayout llRoot2 = (LinearLayout) areaItemLayout.findViewById(R.id.collect_detail_item_root_layout);

                        // The single item needs no separator of its own, so its top spacer and
                        // line are hidden.
                        topEmptyView.setVisibility(View.GONE);
                        topLineView.setVisibility(View.GONE);

                        SkinHelper.applySkinToViews(areaItemLayout);

                        areaReader.setLayout(areaItemLayout);
                        areaCollector.addSubView("0", areaReader);
                        llRoot.addView(areaItemLayout);

                        List<CollectDataBean> dataBeenList = data.getSub();         //字段信息
                        for (int i = 0; i < dataBeenList.size(); i++) {
                            CollectDataBean childData = dataBeenList.get(i);

                            if (type == 3 && !childData.isChoose()) {   //引用
                                childData.setIsAllowFlag("1");
                            }

                            CollectFieldInfo childInfo = new CollectFieldInfo(this, childData, new SelectionStateUpdater());

                            // Each child's value comes from the first record only, because the
                            // loop breaks after one pass. An empty record list leaves o null.
                            Object o = null;
                            for (Map<String, Object> areaData : dataList) {
                                o = areaData.get(childData.getField());
                                break;
                            }
                            childInfo.setViewValue(o);
                            areaReader.putField(childData.getField(), childInfo);
                            llRoot2.addView(childInfo.getFieldView());

                            // Children count toward the totals by the same chosen-and-editable
                            // rule as plain fields.
                            if (childData.isChoose() && childData.allowEdite()) {
                                selectSize++;
                            } else if (childData.allowEdite()) {
                                isSelectAll = false;
                            }
                        }

                        //最后一个 field 控制
                        updateBottomEmptyVisibility(list, dataMap, index, bottomLine);
                        // When contentLayout is still empty this block comes first, so both its
                        // spacers are hidden, overriding what updateBottomEmptyVisibility just
                        // set.
                        if (contentLayout.getChildCount() == 0) {   //上分割线
                            topLine.setVisibility(View.GONE);
                            bottomLine.setVisibility(View.GONE);
                        }

                        if (secondLayout != null) {
                            secondLayout.addView(areaCollector.getLayout());
                        } else {
                            contentLayout.addView(areaCollector.getLayout());
                        }

                        // Stored under the area's own field name, so counting and submitting treat
                        // the whole area as one collector.
                        fieldViewMap.put(data.getField(), areaCollector);
                    }
                    index++;

                }
            }
        }

        // Reports the totals to the base bottom bar once, after all rows and children are counted.
        setIsSelectedAll(isSelectAll);          //选中计数 控制
        setBottomSelectedCount(selectSize);
    }

    /**
     * Sets the spacer below a detail area from the entries that follow it, starting after index.
     * Detail areas whose value is null are skipped. The first detail area with a value hides the
     * spacer and the first plain field shows it; if neither follows, the view keeps its
     * visibility. Example: for [detail0, detail1 with null value, field2] at index 0, list[1] is
     * skipped and list[2] makes it visible.
     */
    private void updateBottomEmptyVisibility(List<CollectDataBean> list, Map<String, Object> dataMap, int index, View bottomEmptyView) {
        for (int i = index; list.size() > i + 1; i++) {
            CollectDataBean nextData = list.get(i + 1);
            Object nextObject = dataMap.get(nextData.getField());
            if (nextObject != null && nextData.isDetailArea()) {
                bottomEmptyView.setVisibility(View.GONE);
                break;
            } else if (!nextData.isDetailArea()) {
                bottomEmptyView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only the confirm action is handled: modes 1 and 2 save a template, any other mode
        // returns a quote.
        switch (view.getId()) {
            case R.id.base_title_action_layout1:
                if (type == 1 || type == 2) {       //创建 / 编辑
                    submitCollect();
                } else {
                    submitQuote();
                }
                break;
        }
    }

    /**
     * Gathers values from selected rows for return. A selected plain row adds getQuoteData under
     * its field. A detail area with a valid sub-view adds its filtered record list under its field
     * key. If nothing contributes, a toast is shown and the screen stays open. Gson's
     * LinkedTreeMap keeps insertion order.
     */
    private void submitQuote() {
        Map<String, Object> resultMap = new LinkedTreeMap<>();

        boolean select = false;
        //遍历字段集合
        for (Map.Entry<String, Object> entry : fieldViewMap.entrySet()) {
            if (entry.getValue() instanceof CollectFieldInfo) {
                CollectFieldInfo field = (CollectFieldInfo) entry.getValue();
                if (field.isSelect()) {        //选中的控件
                    Object o = field.getQuoteData();
                    resultMap.put(field.getField(), o);
                    select = true;
                }
            } else if (entry.getValue() instanceof ModelFieldCollector) {
                ModelFieldCollector collector = (ModelFieldCollector) entry.getValue();
                if (collector.hasValidSubView()) {
                    List<Map<String, Object>> dataList = collector.filterSubmitData();
                    resultMap.put(collector.getFieldKey(), dataList);
                    select = true;
                }
            }
        }

        if (!select) {
            showToast("至少需要选择一个字段");
        } else {
            CollectQuoteBean bean = new CollectQuoteBean();
            bean.setCollectField(resultMap);
            bean.setIsQuoteFlag("1");

            // The bean goes back through setResult with RESULT_OK under "extra_collect_quote", for
            // the caller's onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("extra_collect_quote", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Only an exactly empty name is rejected. Every row's condition goes into the submitted list,
     * selected or not, so it covers all rows. Saving still needs at least one selected row or a
     * detail area with a valid sub-view.
     */
    private void submitCollect() {

        String name = nameEt.getText().toString();
        if ("".equals(name)) {
            showToast("请输入模板名称");
        } else {

            List<CollectDataBean> dataBeanList = new ArrayList<>();
            boolean select = false;

            //遍历字段集合
            for (Map.Entry<String, Object> entry : fieldViewMap.entrySet()) {
                if (entry.getValue() instanceof CollectFieldInfo) {
                    CollectFieldInfo field = (CollectFieldInfo) entry.getValue();
                    dataBeanList.add(field.getCondition());
                    if (field.isSelect()) {        //选中的控件
                        select = true;
                    }
                } else if (entry.getValue() instanceof ModelFieldCollector) {
                    ModelFieldCollector collector = (ModelFieldCollector) entry.getValue();
                    CollectDataBean data = collector.buildCollectBean();

                    dataBeanList.add(data);
                    if (collector.hasValidSubView()) {
                        select = true;
                    }
                }
            }

            if (!select) {
                showToast("请至少选择一个控件");
            } else {

                // The adapter's current choice replaces any colour loaded from the server.
                if (colorAdapter != null) {
                    collectColor = colorAdapter.getSelectedColor();
                }

                // dataMap is sent back as it was received; only the condition list carries the
                // user's choices.
                String collectData = JsonUtils.toUrlEncodedJson(dataMap);
                String collectCondition = JsonUtils.toUrlEncodedJson(dataBeanList);

                saveTemplate(name, collectData, collectCondition);
            }
        }
    }

    private void saveTemplate(String name, String collectData, String collectCondition) {
        loadDialog.show();
        ApiClient.getUserApi().saveCollectTemplate(templateId, collectId, name, collectColor, collectData, collectCondition, templateVersion).
                compose(new ResultTransformer<>()).
                subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
            @Override
            public void onSuccess(BaseMapData data) {       //保存成功

                // Only edits post a refresh event, so subscribers to CollectTemplateRefreshEvent
                // can reload the changed template.
                if (type == 2) {        //编辑
                    EventBus.getInstance().post(new CollectTemplateRefreshEvent());
                }
                promptDialog.successActivity();
            }

            @Override
            public void onFailed(int code, String error) {
            }

            @Override
            public void onError(int code, Throwable e) {
            }
        }));
    }

    /**
     * Applies select-all to every row and recounts. A plain row is counted by reading isSelect
     * back after setSelect, not by assuming the new state. A detail area adds its sub-view counts
     * only when checking, so unchecking adds zero.
     */
    @Override
    protected void selectAll(boolean isCheck) {
        int selectCount = 0;
        for (Map.Entry<String, Object> entry : fieldViewMap.entrySet()) {
            if (entry.getValue() instanceof CollectFieldInfo) {
                CollectFieldInfo info = (CollectFieldInfo) entry.getValue();
                info.setSelect(isCheck);

                if (info.isSelect()) {
                    selectCount++;
                }
            } else if (entry.getValue() instanceof ModelFieldCollector) {
                ModelFieldCollector collector = (ModelFieldCollector) entry.getValue();
                collector.applyToSubViews(isCheck);

                if (isCheck) {
                    selectCount += collector.sumSubViewCounts();
                }
            }
        }
        //改变计数
        setBottomSelectedCount(selectCount);
    }

    /**
     * Recounts over the whole fieldViewMap whenever a single row changes; each row gets its own
     * instance, but all of them read the activity's shared map. Only editable plain rows count or
     * block select-all. A detail area blocks select-all when allSubViewsPass is false and always
     * adds sumSubViewCounts.
     */
    class SelectionStateUpdater implements SelectionCountListener {
        @Override
        public void onSelectionChanged() {
            int selectCount = 0;
            boolean isSelectAll = true;
            for (Map.Entry<String, Object> entry : fieldViewMap.entrySet()) {
                if (entry.getValue() instanceof CollectFieldInfo) {
                    CollectFieldInfo info = (CollectFieldInfo) entry.getValue();

                    if (info.isAllowEdite()) {
                        if (info.isSelect()) {
                            selectCount++;
                        } else {
                            isSelectAll = false;
                        }
                    }

                } else if (entry.getValue() instanceof ModelFieldCollector) {
                    ModelFieldCollector collector = (ModelFieldCollector) entry.getValue();
                    if (!collector.allSubViewsPass()) {
                        isSelectAll = false;
                    }
                    selectCount += collector.sumSubViewCounts();
                }
            }
            setIsSelectedAll(isSelectAll);
            setBottomSelectedCount(selectCount);
        }
    }

}
