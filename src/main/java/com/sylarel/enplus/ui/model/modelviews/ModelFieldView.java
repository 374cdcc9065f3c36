/*
 * Base view for one form field: the constructor inflates the subclass's layout into this
 * LinearLayout, applies the skin, binds ButterKnife views, sets the bottom divider and the
 * required star from the field bean, then runs the subclass's initLayout and initListeners and
 * hides itself when the field may not be shown. Beyond drawing, it links fields through the shared
 * ModelDataProvider: refreshSummary makes each summary target run refreshGatherDest, which
 * collects values from the main area, detail rows, subsets and sub views, filters them by roll-up
 * conditions and hands them to onGatherResult. In the same way, refreshCalculationGather makes
 * dependent views run runCalculation, which gathers operand submit data from views in the same
 * detail and subset row, has CalculateUtils evaluate it and hands the result to onCalculateResult.
 * Subclasses supply the layout, data access and validation, and override the empty hooks they
 * need.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.bean.CalculateRuleBean;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.GatherDestProperty;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelDetailInfo;
import com.sylarel.enplus.ui.model.bean.ModelDetailItemInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ModelSubsetInfo;
import com.sylarel.enplus.ui.model.bean.ModelSubsetItemInfo;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.sylarel.enplus.ui.model.bean.RollUpRuleBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.listener.ModelValueCallback;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.tools.CalculateUtils;
import com.sylarel.enplus.ui.model.tools.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ModelFieldView extends LinearLayout {


    /**
     * Supplies the field bean, the rights and the detail and subset position used throughout; it
     * must be non-null.
     */
    protected ViewContainer container;
    /**
     * May be null; every cross-field method returns early or does nothing when it is.
     */
    protected ModelDataProvider dataSource;
    /**
     * Either view may be null when the subclass layout lacks that id; initBottomLine then leaves
     * both alone.
     */
    protected View bottomLine;
    protected View bottomEmptyView;
    protected TextView starTextView;
    protected boolean currentTab;
    /**
     * True for the whole constructor, including the subclass's initLayout and initListeners calls,
     * and set false only as the constructor's last step.
     */
    protected boolean initializing = true;
    /**
     * Set false by the constructor when the field is hidden for lacking show right; unlike
     * isRightShown, it stays true for separators.
     */
    protected boolean rightVisible = true;



    public ModelFieldView(ViewContainer container,ModelDataProvider dataSource) {
        // Its activity is the context for both this view and the inflater, so the container must
        // not be null here.
        super(container.getActivity());
        this.container = container;
        this.dataSource = dataSource;
        // Inflating with this as root attaches the layout here, so findViewById in the init
        // methods sees its views.
        View view = LayoutInflater.from(container.getActivity()).inflate(getResourcesId(), this);
        SkinHelper.applySkinToViews(view);
        // Binding must follow inflation, because the bound views exist only after it.
        ButterKnife.bind(this);
        // These calls run from the superclass constructor, so when initLayout and initListeners
        // reach a subclass, that subclass's own field initializers and constructor body have not
        // run yet.
        initBottomLine();
        initStarView();
        initLayout();
        initListeners();
        // Separators stay visible even without show right; any other field is hidden and recorded
        // as not visible.
        if (!container.isShowRight() && container.getFieldBean().getFiledType() != FieldType.SEPARATOR) {
            view.setVisibility(GONE);
            rightVisible = false;
        }
        initializing = false;
    }

    public void setOldData(Object data){

    }


    /**
     * Empty by default, like setOldData and onActivityResult; a subclass overrides whichever of
     * these it uses.
     */
    public void onIntentResult(int requestCode, ModelIntent intent){

    }



    public void onActivityResult(int requestCode, Intent data){

    }


    public ViewContainer getContainer() {
        return container;
    }

    public abstract int getResourcesId() ;

    public abstract void initLayout() ;



    protected abstract void initListeners() ;


    /**
     * Picks the spacer and the divider from the current and next field types. With a next type: a
     * DETAIL field shows the spacer unless the next is also DETAIL; any other field shows the
     * spacer before MTEXT or DIVIDE or between two SUBSETs, and otherwise the divider unless the
     * next is DETAIL. With an empty next-type string, the divider shows for subset-area,
     * detail-area, image and tab-sub fields. Cases not named keep the visibility set by the
     * inflated layout.
     */
    private void initBottomLine(){

        bottomLine = findViewById(R.id.model_field_bottom_line);
        bottomEmptyView = findViewById(R.id.model_field_bottom_empty);

        if(bottomEmptyView != null && bottomLine != null){
            if (!"".equals(container.getFieldBean().getNextFieldTypeStr())) {
                FieldType ntype = container.getFieldBean().getNextFieldType();
                FieldType ctype = container.getFieldBean().getFiledType();
                if (ctype == FieldType.DETAIL) {
                    if (ntype == FieldType.DETAIL) {
                        bottomEmptyView.setVisibility(GONE);
                    } else {
                        bottomEmptyView.setVisibility(VISIBLE);
                    }
                }else{
                    if (ntype == FieldType.MTEXT || ntype == FieldType.DIVIDE){
                        bottomEmptyView.setVisibility(VISIBLE);
                    } else if(ntype == FieldType.SUBSET && ctype == FieldType.SUBSET){
                        // E.g. a SUBSET followed by a SUBSET shows the spacer and leaves the
                        // divider untouched.
                        bottomEmptyView.setVisibility(VISIBLE);
                    } else if (ntype != FieldType.DETAIL) {
                        bottomLine.setVisibility(VISIBLE);
                    }
                }
            } else if(container.isSubsetAreaField() || container.getFieldBean().getFiledType() == FieldType.IMAGE || container
                    .isDetailAreaField() || container.getFieldBean().isTabSubField()){
                bottomLine.setVisibility(VISIBLE);
            }

            // Applied last so it overrides every branch above: the last detail field never shows
            // the divider.
            if(container.getFieldBean().isLastDetailField()){
                bottomLine.setVisibility(GONE);
            }
        }
    }

    private void initStarView(){
        starTextView = (TextView) findViewById(R.id.model_field_star_tv);
        if (starTextView != null) {
            // The star appears only when the field is editable by right and flagged not null;
            // otherwise it is removed from layout.
            if (container.isEditRight() && container.getFieldBean().isNotNull()) {
                starTextView.setVisibility(VISIBLE);
            } else {
                starTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * Identifies the field for a result round trip. Detail key and index are added only inside a
     * detail area, subset key and index only inside a subset area, and a field in both areas gets
     * all four.
     */
    protected ModelIntent getBaseIntent() {
        ModelIntent intent = new ModelIntent();
        intent.setFieldKey(container.getFieldBean().getField());
        intent.setFieldName(container.getFieldBean().getAppFieldName());
        if(container.isDetailAreaField()){
            intent.setDetailFieldKey(container.getDetailFieldKey());
            intent.setDetailIndex(container.getDetailIndex());
        }
        if(container.isSubsetAreaField()){
            intent.setSubsetFieldKey(container.getSubsetFieldKey());
            intent.setSubsetIndex(container.getSubsetIndex());
        }
        return intent;
    }

    /**
     * 条件选子的数据收集
     */
    protected CollectDataBean getBaseCollectBean(){
        // Builds a new bean on each call, copying the field's identity and type from the field
        // bean and starting with both flags at 0.
        ModelFieldBean bean = container.getFieldBean();
        CollectDataBean collectDataBean = new CollectDataBean();
        collectDataBean.setField(bean.getField());
        collectDataBean.setName(bean.getName());
        collectDataBean.setAppFieldName(bean.getAppFieldName());
        collectDataBean.setFieldType(bean.getFieldType());
        collectDataBean.setSuffix(bean.getSuffix());

        collectDataBean.setIsChoose("0");   //0未选中       1选中
        collectDataBean.setIsAllowFlag("0");//0不可编辑       1可编辑
        return collectDataBean;
    }

    public abstract void refreshData();

    public abstract Object getViewData();

    public abstract void setViewValue(Object value);

    public abstract Map<String, Object> getSubmitData();
    public abstract SubmitBusinessData getSubmitBusinessData();

    public abstract boolean checkValid();

    public abstract CheckInfo getCheckInfo();

    public abstract String getMainTextValue();

    public abstract CollectDataBean getCollectSubmitData();

    public void refreshSummary(){
        // Does nothing without a data source, or when the field has neither gather nor condition
        // fields.
        if(dataSource == null || (!container.getFieldBean().isHasGatherField() && !container.getFieldBean().isHasConditionField())) return;
        ModelViewInfo info = dataSource.getModelViewInfo();
        if(info == null) return;
        List<String> summaryFields = container.getFieldBean().getSummaryFields();
        if(summaryFields != null && summaryFields.size() > 0){
            // Every view registered under a summary key is refreshed, so a key used in several
            // detail rows refreshes each row's view.
            for(String field : summaryFields){
                List<ModelFieldView> list = info.getView(field);
                if(list != null && list.size() > 0){
                    for(ModelFieldView view : list){
                        view.refreshGatherDest();
                    }
                }
            }
        }
    }

    public void refreshGatherDest(){
        // Builds one value list from the destination fields in list order, each key taking the
        // first branch that matches: a sub@ key, a main-area key, a detail key outside subsets,
        // or, when this view sits in a detail row, a key inside that row's subsets. Conditions are
        // checked only for main-area and detail keys, where a failing check adds the string "0"
        // instead of the value. onGatherResult is not called when nothing was collected.
        if (dataSource == null || !container.getFieldBean().isHasDestField()) return;
        ModelInfo info = dataSource.getModelInfo();
        List<GatherDestProperty> destFields = container.getFieldBean().getDestFields();
        List<Object> valueList = new ArrayList<>();
        for(GatherDestProperty property : destFields){
            String field = property.getField();
            // A sub@ key is summed by every ModelSubView among the top-level fields, giving one
            // sum per sub view.
            if(field.contains("sub@")){
                Iterator<Map.Entry<String, ModelBaseInfo>> iterator1 = info.getFieldInfoMap().entrySet().iterator();
                while (iterator1.hasNext()){
                    Map.Entry<String, ModelBaseInfo> entry = iterator1.next();
                    ModelBaseInfo fieldInfo = entry.getValue();
                    if(fieldInfo instanceof ModelFieldInfo){
                        ModelFieldInfo mfi = (ModelFieldInfo)fieldInfo;
                        if(mfi.getFieldView() instanceof ModelSubView){
                            ModelSubView subView = (ModelSubView)mfi.getFieldView();
                            // E.g. sub@amount becomes amount; the property is passed along with
                            // it.
                            String sum = subView.sumField(field.replace("sub@", ""),property);
                            valueList.add(sum);
                        }
                    }
                }
            }else if(info.isMainAreaField(field)){
                // A single condition check governs the single main-area value.
                boolean b = checkMainConditions(property);
                if(b){
                    ModelBaseInfo fieldInfo = info.getFieldInfo(field);
                    if(fieldInfo != null && fieldInfo instanceof ModelFieldInfo){
                        ModelFieldInfo mfi = (ModelFieldInfo)fieldInfo;
                        ModelFieldView fieldView = mfi.getFieldView();
                        if(fieldView != null) valueList.add(fieldView.getViewData());
                    }
                }else{
                    valueList.add("0");
                }
            }else if(info.isDetailAreaFieldNoSub(field)){
                Iterator<Map.Entry<String, ModelBaseInfo>> iterator1 = info.getFieldInfoMap().entrySet().iterator();
                while (iterator1.hasNext()){
                    Map.Entry<String, ModelBaseInfo> entry = iterator1.next();
                    ModelBaseInfo detailInfo = entry.getValue();
                    if(detailInfo instanceof ModelDetailInfo){
                        ModelDetailInfo di = (ModelDetailInfo)detailInfo;
                        // Every row of every detail that holds the key contributes one entry,
                        // checked against that row's own fields.
                        if(di.isHasFieldKey(field)){
                            Map<String, ModelDetailItemInfo> detailAreaInfoMap = di.getDetailAreaInfoMap();
                            if(detailAreaInfoMap != null && !detailAreaInfoMap.isEmpty()){
                                Iterator<Map.Entry<String, ModelDetailItemInfo>> iterator2 = detailAreaInfoMap.entrySet().iterator();
                                while (iterator2.hasNext()){
                                    Map.Entry<String, ModelDetailItemInfo> entry1 = iterator2.next();
                                    ModelDetailItemInfo itemInfo = entry1.getValue();
                                    boolean b = checkDetailConditions(itemInfo, property);
                                    if(b){
                                        ModelBaseInfo fieldInfo = itemInfo.getFieldInfo(field);
                                        if(fieldInfo != null && fieldInfo instanceof ModelFieldInfo){
                                            ModelFieldInfo mfi = (ModelFieldInfo)fieldInfo;
                                            ModelFieldView fieldView = mfi.getFieldView();
                                            if(fieldView != null) valueList.add(fieldView.getViewData());
                                        }
                                    }else{
                                        valueList.add("0");
                                    }
                                }
                            }
                        }
                    }
                }
            }else if(container.isDetailAreaField()){
                // Only this view's own detail row is searched. Within it, each subset containing
                // the key adds the value of every subset row, with no condition check.
                ModelBaseInfo collectInfo = info.getFieldInfo(container.getDetailFieldKey());
                if(collectInfo != null && collectInfo instanceof ModelDetailInfo){
                    ModelDetailInfo detailInfo = (ModelDetailInfo)collectInfo;
                    ModelDetailItemInfo detailItemInfo = detailInfo.getDetailItemInfo(container.getDetailIndex());
                    if(detailItemInfo != null){
                        Iterator<Map.Entry<String, ModelBaseInfo>> iterator1 = detailItemInfo.getFieldInfoMap().entrySet()
                                .iterator();
                        while (iterator1.hasNext()){
                            Map.Entry<String, ModelBaseInfo> entry = iterator1.next();
                            ModelBaseInfo subInfo = entry.getValue();
                            if(subInfo instanceof ModelSubsetInfo){
                                ModelSubsetInfo subsetInfo = (ModelSubsetInfo)subInfo;
                                if(subsetInfo != null && subsetInfo.isHasFieldKey(field)){
                                    Map<String, ModelSubsetItemInfo> subsetItemInfo = subsetInfo.getSubsetItemInfo();
                                    if(subsetItemInfo != null && !subsetItemInfo.isEmpty()){
                                        Iterator<Map.Entry<String, ModelSubsetItemInfo>> iterator2 = subsetItemInfo.entrySet()
                                                .iterator();
                                        while (iterator2.hasNext()){
                                            Map.Entry<String, ModelSubsetItemInfo> entry1 = iterator2.next();
                                            ModelSubsetItemInfo itemInfo = entry1.getValue();
                                            ModelFieldInfo mfi = itemInfo.getFieldInfo(field);
                                            ModelFieldView view = mfi.getFieldView();
                                            if(view != null){
                                                valueList.add(view.getViewData());
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            }
        }
        if(valueList.size() > 0) onGatherResult(valueList);
    }

    /**
     * 判断明细的规则是否符合
     */
    private boolean checkDetailConditions(ModelDetailItemInfo detailInfo,GatherDestProperty property){
        // Combines the rules strictly left to right with no precedence. The first rule sets the
        // result, and each rule's andOr decides how the next rule joins: 1 as and, 2 as or, and
        // any other value replaces the result. The last rule's andOr is read but not used. E.g.
        // rules A (andOr 2), B (andOr 1) and C, with A true, B false and C false: true, then true
        // or false gives true, then true and false gives false. No conditions means true.
        List<RollUpRuleBean> conditions = property.getConditions();
        if(conditions == null || conditions.isEmpty()){
            return true;
        }
        String value = "";
        String andOr = "-1";
        boolean isMeet = true;
        for(RollUpRuleBean rule : conditions){
            String field = rule.getField();
            value = "";
            ModelBaseInfo baseInfo = detailInfo.getFieldInfo(field);
            if(baseInfo != null && baseInfo instanceof ModelFieldInfo){
                ModelFieldInfo mfi = (ModelFieldInfo) baseInfo;
                ModelFieldView fieldView = mfi.getFieldView();
                if(fieldView != null){
                    if(fieldView instanceof ModelTextView){
                        // Text views are compared on their summary value, other views on their
                        // view data, both turned into strings.
                        value = StringUtils2.valueOf(((ModelTextView)fieldView).getSummaryValue());
                    }else{
                        value = StringUtils2.valueOf(fieldView.getViewData());
                    }
                }
            }
            boolean meet = false;
            // An empty value, or one containing a comma, fails the rule without calling
            // isMeetCondition.
            if(value != null && !"".equals(value) && !value.contains(",")){
                meet = StringUtils.isMeetCondition(rule.getOperator(),value,rule.getValue(),rule.getFieldType());
            }
            if("-1".equals(andOr)){
                isMeet = meet;
            }else if("1".equals(andOr)){   //且
                if(isMeet && meet){
                    isMeet = true;
                }else{
                    isMeet = false;
                }
            }else if("2".equals(andOr)){   //或
                if(isMeet || meet){
                    isMeet = true;
                }else{
                    isMeet = false;
                }
            }else{
                isMeet = meet;
            }
            andOr = rule.getAndOr();
        }
        return isMeet;
    }

    /**
     * 判断主表的规则是否符合
     */
    private boolean checkMainConditions(GatherDestProperty property){
        // Uses the same left-to-right and/or chaining as checkDetailConditions, but reads
        // getMainTextValue. A rule on a detail field is applied once per row of each detail that
        // holds it, each row being a separate chaining step, so with andOr 1 every row must pass:
        // a row that passes then a row that fails give true, then true and false, which is false.
        // A rule on a field in neither area is skipped and leaves andOr as it was. No conditions
        // means true.
        ModelInfo modelInfo = dataSource.getModelInfo();
        List<RollUpRuleBean> conditions = property.getConditions();
        if(conditions == null || conditions.isEmpty()) return true;
        boolean isMeet = true;
        String value = "";
        String andOr = "-1";
        for(RollUpRuleBean bean : conditions){
            String field = bean.getField();
            if(modelInfo.isDetailAreaFieldNoSub(field)){
                Iterator<Map.Entry<String, ModelBaseInfo>> iterator1 = modelInfo.getFieldInfoMap().entrySet().iterator();
                while (iterator1.hasNext()){
                    Map.Entry<String, ModelBaseInfo> entry = iterator1.next();
                    ModelBaseInfo fieldInfo = entry.getValue();
                    if(fieldInfo != null && fieldInfo instanceof ModelDetailInfo){
                        ModelDetailInfo detailInfo = (ModelDetailInfo) fieldInfo;
                        if(detailInfo.isHasFieldKey(field)){
                            Map<String, ModelDetailItemInfo> map = detailInfo.getDetailAreaInfoMap();
                            if(map != null && !map.isEmpty()){
                                Iterator<Map.Entry<String, ModelDetailItemInfo>> iterator2 = map.entrySet().iterator();
                                while (iterator2.hasNext()){
                                    Map.Entry<String, ModelDetailItemInfo> detailEntry = iterator2.next();
                                    ModelDetailItemInfo detailItemInfo = detailEntry.getValue();
                                    ModelBaseInfo baseInfo = detailItemInfo.getFieldInfo(field);
                                    if(baseInfo != null && baseInfo instanceof ModelFieldInfo){
                                        ModelFieldInfo mfi = (ModelFieldInfo) baseInfo;
                                        ModelFieldView fieldView = mfi.getFieldView();
                                        if(fieldView != null){
                                            value = fieldView.getMainTextValue();
                                            // A comma in the value sets the result to false
                                            // directly instead of chaining, but andOr is still
                                            // updated below.
                                            if(value.contains(",")){
                                                isMeet = false;
                                            }else{
                                                boolean meet = StringUtils.isMeetCondition(bean.getOperator(),value,bean.getValue(),bean.getFieldType());
                                                if("-1".equals(andOr)){
                                                    isMeet = meet;
                                                }else if("1".equals(andOr)){   //且
                                                    if(isMeet && meet){
                                                        isMeet = true;
                                                    }else{
                                                        isMeet = false;
                                                    }
                                                }else if("2".equals(andOr)){   //或
                                                    if(isMeet || meet){
                                                        isMeet = true;
                                                    }else{
                                                        isMeet = false;
                                                    }
                                                }else{
                                                    isMeet = meet;
                                                }
                                            }
                                            andOr = bean.getAndOr();
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }else if(modelInfo.isMainAreaField(field)){
                ModelBaseInfo baseInfo = modelInfo.getFieldInfo(field);
                if(baseInfo != null && baseInfo instanceof ModelFieldInfo){
                    ModelFieldInfo mfi = (ModelFieldInfo) baseInfo;
                    ModelFieldView fieldView = mfi.getFieldView();
                    if(fieldView != null){
                        value = fieldView.getMainTextValue();
                        if(value.contains(",")){
                            isMeet = false;
                        }else{
                            boolean meet = StringUtils.isMeetCondition(bean.getOperator(),value,bean.getValue(),bean.getFieldType());
                            if("-1".equals(andOr)){
                                isMeet = meet;
                            }else if("1".equals(andOr)){   //且
                                if(isMeet && meet){
                                    isMeet = true;
                                }else{
                                    isMeet = false;
                                }
                            }else if("2".equals(andOr)){   //或
                                if(isMeet || meet){
                                    isMeet = true;
                                }else{
                                    isMeet = false;
                                }
                            }else{
                                isMeet = meet;
                            }
                        }
                        andOr = bean.getAndOr();
                    }
                }
            }
        }
        return isMeet;
    }

    /**
     * Empty by default; the list holds sums, view data and the string "0" for failed conditions,
     * in collection order.
     */
    protected void onGatherResult(List<Object> value){

    }

    public void refreshCalculationGather(){
        // Asks each view of every calculation-gather key to recalculate. A target outside detail
        // areas is always asked. A detail-row target is asked when this view is outside detail
        // areas; when both are in detail areas, it is asked only if detail key, detail index,
        // subset key and subset index all match, i.e. they share a row.
        if(dataSource == null || !container.getFieldBean().isCalculationGatherField()) return;
        ModelViewInfo info = dataSource.getModelViewInfo();
        List<String> calculationGatherFields = container.getFieldBean().getCalculationGatherFields();
        if(calculationGatherFields != null && calculationGatherFields.size() > 0){
            for(String field : calculationGatherFields){
                List<ModelFieldView> list = info.getView(field);
                if(list != null && list.size() > 0){
                    for(ModelFieldView view : list){
                        if(view != null){
                            ViewContainer vc = view.getContainer();
                            if(!vc.isDetailAreaField()){
                                view.runCalculation();
                            }else{
                                if(container.isDetailAreaField()){
                                    boolean b1 = StringUtils2.isSame(container.getDetailFieldKey(), vc.getDetailFieldKey());
                                    boolean b2 = StringUtils2.isSame(container.getDetailIndex(), vc.getDetailIndex());
                                    boolean b3 = StringUtils2.isSame(container.getSubsetFieldKey(), vc.getSubsetFieldKey());
                                    boolean b4 = StringUtils2.isSame(container.getSubsetIndex(), vc.getSubsetIndex());
                                    if(b1 && b2 && b3 && b4) view.runCalculation();
                                }else{
                                    view.runCalculation();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void runCalculation(){
        // Collects the submit data of every operand field, then evaluates only if something was
        // found. A date rule with attribute params contributes its field1 and field2 instead of
        // its own field; a null one of these is skipped. A field named by several rules is
        // collected once per rule.
        if(dataSource == null || !container.getFieldBean().isCalculationDestFieldsField()) return;
        ModelViewInfo info = dataSource.getModelViewInfo();
        List<CalculateRuleBean> calculationDestFields = container.getFieldBean().getCalculationDestFields();
        List<Map<String, Object>> calculationInput = new ArrayList<>();//需要提交的数据
        if(calculationDestFields != null && calculationDestFields.size() > 0){
            for(CalculateRuleBean bean : calculationDestFields){
                if(bean.isDateCalculate() && bean.getAttrParams() != null) {
                    String field1 = bean.getAttrParams().getField1();
                    if(field1 != null) {
                        collectSubmitData(info,calculationInput,field1);
                    }
                    String field2 = bean.getAttrParams().getField2();
                    if(field2 != null) {
                        collectSubmitData(info,calculationInput,field2);
                    }
                    continue;
                }
                String cm = bean.getField();
                collectSubmitData(info,calculationInput,cm);
            }
            if (calculationInput.size() > 0) {
                evalCalculation(calculationInput);
            }
        }
    }

    private void collectSubmitData(ModelViewInfo info,List<Map<String,Object>> data,String cm){
        // Appends the submit map of each matching view, using the same row scoping as
        // refreshCalculationGather, so a detail-row calculation reads operands only from its own
        // row.
        List<ModelFieldView> list = info.getView(cm);
        if(list != null && list.size() > 0){
            for(ModelFieldView view : list){
                if(view != null){
                    ViewContainer vc = view.getContainer();
                    if(!vc.isDetailAreaField()){
                        data.add(view.getSubmitData());
                    }else{
                        if(container.isDetailAreaField()){
                            boolean b1 = StringUtils2.isSame(container.getDetailFieldKey(), vc.getDetailFieldKey());
                            boolean b2 = StringUtils2.isSame(container.getDetailIndex(), vc.getDetailIndex());
                            boolean b3 = StringUtils2.isSame(container.getSubsetFieldKey(), vc.getSubsetFieldKey());
                            boolean b4 = StringUtils2.isSame(container.getSubsetIndex(), vc.getSubsetIndex());
                            if(b1 && b2 && b3 && b4) data.add(view.getSubmitData());
                        }else{
                            data.add(view.getSubmitData());
                        }
                    }
                }
            }
        }
    }

    private void evalCalculation(List<Map<String, Object>> calculationInput) {
        // The rule list is read again here and passed on with the inputs, in the order they were
        // collected.
        List<CalculateRuleBean> calculationDestFields = container.getFieldBean().getCalculationDestFields();
        CalculateUtils.getInstance().evalResult(calculationDestFields, calculationInput, new ModelValueCallback() {
            @Override
            public void onValueChanged(String value) {
                // Numeric results pass through. A string with a detectable date format passes only
                // when this field's type code is DATE. Anything else clears the result to an empty
                // string, e.g. 12.5 passes, while a date on a non-date field becomes empty.
                if(StringUtils2.isNumeric(value)){
                    onCalculateResult(value);
                }else if(!StringUtils2.isEmpty(DateUtils.detectDateFormat(value))
                        && FieldType.DATE.getmCode().equals(container.getFieldBean().getFieldType())){
                    onCalculateResult(value);
                }else {
                    onCalculateResult("");
                }
            }
        });
    }

    /**
     * Empty by default; it receives a number, a date string for DATE fields, or an empty string.
     */
    protected void onCalculateResult(String value){
        
    }

    protected boolean hasSubsetData(){
        // True at the first SUB field that has data. A field whose info holds a ModelSubView asks
        // hasSubData; a field with no info in the model falls back to the raw data map, counting
        // only a non-empty ArrayList. A SUB field whose info exists but holds no sub view is
        // passed over without the fallback.
        if(dataSource != null){
            List<ModelFieldBean> fieldList = dataSource.getFieldList();
            if(fieldList != null && fieldList.size() > 0){
                for(ModelFieldBean fieldBean : fieldList){
                    if(fieldBean.getFiledType() == FieldType.SUB){
                        ModelInfo modelInfo = dataSource.getModelInfo();
                        ModelBaseInfo fieldInfo = modelInfo.getFieldInfo(fieldBean.getField());
                        if(fieldInfo != null){
                            if(fieldInfo instanceof ModelFieldInfo){
                                ModelFieldInfo mfi = (ModelFieldInfo)fieldInfo;
                                ModelFieldView fieldView = mfi.getFieldView();
                                if(fieldView != null){
                                    if(fieldView instanceof ModelSubView){
                                        ModelSubView msv = (ModelSubView)fieldView;
                                        boolean b = msv.hasSubData();
                                        if(b) return true;
                                    }
                                }
                            }
                        }else{
                            Map<String, Object> dataMap = dataSource.getDataMap();
                            if(dataMap != null && dataMap.containsKey(fieldBean.getField())){
                                Object o = dataMap.get(fieldBean.getField());
                                if(o instanceof ArrayList){
                                    List<?> list = (List<?>)o;
                                    if(list != null && list.size() > 0){
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public void setCurrentTabView(boolean isCurrent){
        this.currentTab = isCurrent;
    }

    /**
     * 设置的直接值
     */
    public void setMappingValue(Object value){

    }
    
    /**
     * Asks the container each time, whereas isRightVisible returns what the constructor decided.
     * The two differ for separators, which stay visible without show right.
     */
    public boolean isRightShown() {
        return container.isShowRight();
    }

    public boolean isRightVisible() {
        return rightVisible;
    }
}
