/*
 * Shows one form field as an editable text box and handles plain text, multi-line text, numbers
 * and money, with an optional completion tag on text fields. initLayout sets input filters and
 * keyboard type by field type, and initListeners fills the label, hint and default value, then
 * shows the stored value through applyValue and locks the box for code-rule, read-only or summed
 * fields. On number and money fields, ValueWatcher refreshes summaries and calculations when the
 * text really changes. The programmaticChange flag tells those code-driven writes apart from
 * typing, and only typing marks a calculated field as manually modified. checkValid compares the
 * current value with the oldValue baseline, and toDataValue turns the shown text into submit
 * values for getSubmitData.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.callback.Callback;
import com.sylarel.enplus.ui.common.callback.PasswordFocusListener;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.LinearInterceptLayout;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.activity.datasource.SummaryInfoActivity;
import com.sylarel.enplus.ui.model.bean.AttendanceCalculateBean;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.CollectDataBean;
import com.sylarel.enplus.ui.model.bean.GatherDestProperty;
import com.sylarel.enplus.ui.model.bean.ModelBaseInfo;
import com.sylarel.enplus.ui.model.bean.ModelDetailInfo;
import com.sylarel.enplus.ui.model.bean.ModelDetailItemInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.ModelFieldInfo;
import com.sylarel.enplus.ui.model.bean.ModelPowerBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.bean.ViewContainer;
import com.sylarel.enplus.ui.model.customview.BudgetDialog2;
import com.sylarel.enplus.ui.model.listener.ModelDataProvider;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelAttendanceHelper;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.sylarel.enplus.ui.report_form.customview.FullFieldDialog;
import com.sylarel.enplus.ui.task.helper.TaskOperator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Also serves as the click listener for the content layout (cross-detail summary) and for the tag
 * image (completion toggle); onClick dispatches on the view id.
 */
public class ModelTextView extends ModelFieldView implements View.OnClickListener {

    @BindView(R.id.model_field_key_txt)
    TextView         keyTxt;
    @BindView(R.id.model_field_value_edit)
    MutilEditText    valueEdit;
    @BindView(R.id.model_field_value_suffix)
    TextView         suffixTxt;
    @BindView(R.id.model_field_tag_img)
    ImageView        tagIv;
    @BindView(R.id.model_field_tag_img1)
    ImageView        tagIv1;
    @BindView(R.id.model_field_content_layout)
    LinearInterceptLayout contentLayout;

    /**
     * Baseline for checkValid. It is set from the data when isSetOld is on, by setOldData, and by
     * formatValue, which resets it to the normalized display string on every numeric write.
     */
    private String  oldValue;
    /**
     * Completion state as loaded by applyFlagTag; checkValid reports a change on TEXT fields when
     * it differs from tagComplete.
     */
    private boolean oldCompleteFlag;
    /**
     * Current completion state; getCompleteFlag maps true to 0 and false to 1, the same coding
     * applyFlagTag reads.
     */
    private boolean tagComplete;
    /**
     * "1" means the user typed into a calculated field; onCalculateResult then ignores results,
     * and getSubmitData sends the flag under field + "_manual_modification".
     */
    private String manualModification;
    private String decimalPlaces;//保留小数位数 如：2
    /**
     * True when initListeners put the configured default into the data object; formatValue then
     * skips the percent conversion and getCollectSubmitData marks the field as not collectable.
     */
    private boolean defaultFilled;
    /**
     * Set just before a code-driven text write and cleared by ValueWatcher.afterTextChanged, so
     * each set covers one write and that write is not counted as typing.
     */
    private boolean programmaticChange;
    /**
     * Last text the watcher acted on; compared through isValueChanged so that a numerically equal
     * rewrite triggers no refresh.
     */
    private String lastText = "";
    /**
     * Set once onGatherResult has written a summed value; after that the watcher skips
     * refreshSummary but still runs refreshCalculationGather.
     */
    private boolean sumMode = false;

    private String attendanceDate; // 时间
    /**
     * Created only for the overtime, sell and leave duration fields; queryAttendance does nothing
     * while it is null.
     */
    private ModelAttendanceHelper attendanceHelper; // 工时计算助手
    private AttendanceCalculateBean attendanceResult; // 工时计算结果

    public ModelTextView(ViewContainer container, ModelDataProvider modelDataProvider) {
        super(container, modelDataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_text;
    }

    /**
     * decimalPlaces is read before setupInputByType because the NUMBER input filter is built from
     * it.
     */
    @Override
    public void initLayout() {
        ModelFieldBean modelFieldBean = container.getFieldBean();
        decimalPlaces=modelFieldBean.getReserverDecimal();
        setupInputByType();

        if (modelFieldBean != null &&
                (ModelKey.OVERTIMELONGTIME.equals(modelFieldBean.getField()) ||
                 ModelKey.SELLLONGTIME.equals(modelFieldBean.getField()) ||
                 ModelKey.LEAVELONGTIME.equals(modelFieldBean.getField()))){
            attendanceHelper = new ModelAttendanceHelper(container.getActivity());
        }

        // 初始化标准数据
        ModelPowerBean modelPowerBean = modelFieldBean.getPowerBean();
        // The standard icon opens RemoteDataClickListener, which fetches control standard values
        // for this field.
        if (modelPowerBean != null && modelPowerBean.isDisplayStandard()){
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageResource(R.mipmap.a00_04_tixi);
            tagIv.setOnClickListener(new RemoteDataClickListener());
        }


        // 增加取值说明
        if(container.isShowRight()) {
            // With the right to view, a double tap shows the full text in a dialog, for values too
            // long to read in the box.
            contentLayout.setDoubleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullFieldDialog.showIfNotEmpty(container.getActivity(), valueEdit.getText().toString());
                }
            });
        }
    }

    /**
     * Runs in a fixed order: label and hint, default value, applyValue with the baseline, manual
     * flag from the data map, summary icon, completion tag, edit lock, code-rule placeholder.
     * Later steps read what earlier ones set, for example the placeholder check reads the text
     * applyValue wrote.
     */
    @Override
    protected void initListeners() {
        ModelFieldBean modelFieldBean = container.getFieldBean();
        decimalPlaces = modelFieldBean.getReserverDecimal();
        keyTxt.setText(modelFieldBean.getAppFieldName());
        // A hint appears only on editable forms that are not detail views; empty instructions fall
        // back to the generic prompt.
        if(container.getModelType() != ModelType.DETAIL && container.getModelType() != ModelType.DETAIL_SUB) {
            if(container.isEditRight()) {
                if(!"".equals(modelFieldBean.getInstructions())) {
                    valueEdit.setHint(modelFieldBean.getInstructions());
                } else {
                    valueEdit.setHint("请输入");
                }
            }
        }
        // A default is used only on new forms whose data object is empty and whose current value
        // renders as an empty string; shouldFillDefault adds a further check for the "code" field.
        if((container.getModelType() == ModelType.NEW || container.getModelType() == ModelType.NEW_SUB) && container.isDataObjEmpty()) {
            if(modelFieldBean.getDefaults() != null && !"".equals(modelFieldBean.getDefaults()) && shouldFillDefault(modelFieldBean)
                    && "".equals(StringUtils2.objToString(container.getDataObj()))) {
                defaultFilled = true;
                container.setDataObj(modelFieldBean.getDefaults());
            } else {
                defaultFilled = false;
            }
        }
        // isSetOld decides whether this first value also becomes the oldValue baseline that
        // checkValid compares against.
        applyValue(container.getDataObj(), modelFieldBean.isSetOld());

        Map<String, Object> mapValue = dataSource.getDataMap();
        // The flag is read from the sibling key, for example "amount_manual_modification" for the
        // field "amount", so a manual edit saved earlier survives reloading.
        if (mapValue !=null && mapValue.containsKey(container.getFieldBean().getField() + "_manual_modification")) { //是否存在手动修改标识
            manualModification = StringUtils2.objToString(mapValue.get(container.getFieldBean().getField() + "_manual_modification"));
        }

        // In detail views, summary-target and decomposition fields become clickable and reuse
        // tagIv1 as an indicator; onClick opens SummaryInfoActivity for them.
        if ((modelFieldBean.isHasTotalDestField() || modelFieldBean.isFenjieField()) && isDetailType()) { //详情横向汇总字段
            contentLayout.setSingleClick(this);
            tagIv1.setTag("skin:a00_04_xyd1:src");
            SkinHelper.applySkinToViews(tagIv1);
            tagIv1.setVisibility(View.VISIBLE);
        }

        // The completion state is read from "completeFlag" for text-with-tag fields, otherwise
        // from the flag bean's own field.
        if (container.getFieldBean().getFiledType() == FieldType.TEXT) {
            if (container.getFieldBean().isTextAddTag()) {
                applyFlagTag("completeFlag");
            } else if (container.getFieldBean().isAddTag()) {
                applyFlagTag(container.getFieldBean().getFlagBean().getField());
            }
        }
        if (!container.isEditRight()) {
            valueEdit.setEnabled(false);
            valueEdit.setFocusable(false);
        } else {
            FieldType fieldType = modelFieldBean.getFiledType();
            // An editable numeric summary target is locked when it also has other destination
            // fields, when it feeds a destination outside any subset (initBottomLine), or when
            // subset data exists, so that only the gathered values supply it.
            if(fieldType == FieldType.NUMBER || fieldType == FieldType.MONEY) {
                if (modelFieldBean.isHasTotalDestField()) {
                    if (modelFieldBean.isHasOtherDestField()) {
                        valueEdit.setEnabled(false);
                        valueEdit.setFocusable(false);
                    } else if (initBottomLine()) {
                        valueEdit.setEnabled(false);
                        valueEdit.setFocusable(false);
                    } else if (hasSubsetData()) {
                        valueEdit.setEnabled(false);
                        valueEdit.setFocusable(false);
                    }
                }
            }
        }
        // Code-rule fields are never editable; an empty value shows the placeholder text, which
        // toDataValue turns back into "" and which checkValid and getCheckInfo skip.
        if (modelFieldBean.isSetCodeRule()) {
            valueEdit.setEnabled(false);
            if ("".equals(getEditeTextValue())) {
                setEditeTextValue("自动生成");
            }
        }

    }

    public boolean initBottomLine() {
        // 存在非子集的汇总目标字段
        for (GatherDestProperty gatherDestProperty:this.container.getFieldBean().getDestFields()) {
            if (!gatherDestProperty.getField().contains("sub@")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for every field other than "code"; for "code" it is true only when the data object is
     * empty.
     */
    private boolean shouldFillDefault(ModelFieldBean bean) {
        return !"code".equals(bean.getField())||container.isDataObjEmpty();
    }

    /**
     * Writes without touching the baseline, then puts the placeholder back on code-rule fields in
     * case the new value is empty.
     */
    @Override
    public void setViewValue(Object mViewValue) {
        applyValue(mViewValue,false);
        if (container.getFieldBean().isSetCodeRule()) {
            valueEdit.setEnabled(false);
            if ("".equals(getEditeTextValue())) {
                setEditeTextValue("自动生成");
            }
        }
    }

    /**
     * Number and money values go through formatValue, which also moves oldValue; other types are
     * written as plain strings. billStatus is then shown as its colored status name, and
     * initStarView reports the change to the detail delegate.
     */
    public void applyValue(Object mViewValue,boolean isSetOldData) {
        if (isSetOldData) {
            oldValue = StringUtils2.objToString(mViewValue);
        }
        ModelFieldBean mFieldBean = container.getFieldBean();
        if (mFieldBean.getFiledType() == FieldType.MONEY || mFieldBean.getFiledType() == FieldType.NUMBER) {
            if (mFieldBean.isHasSuffix()){
                suffixTxt.setText(mFieldBean.getSuffix());
                suffixTxt.setVisibility(View.VISIBLE);
            }else {
                suffixTxt.setVisibility(View.GONE);
            }
            formatValue(mFieldBean.getFiledType(), mViewValue);
        } else {
            // Flags the write so ValueWatcher does not take it for typing.
            programmaticChange = true;
            setEditeTextValue(StringUtils2.objToString(mViewValue));
        }
        //带有样式的
        if("billStatus".equals(container.getFieldBean().getField()) && dataSource!=null) {
            Map<String, Object> headData = dataSource.getDataMap();
            if (headData != null && headData.containsKey("billStatusName")) {
                String billStatusName = StringUtils2.objToString(headData.get("billStatusName"));
                String billStatusCode = StringUtils2.objToString(headData.get("billStatus"));
                SpannableString spannableString=new SpannableString(billStatusName);
                ForegroundColorSpan colorSpan=new ForegroundColorSpan(container.getActivity().getResources().getColor(StatusColorMapper.getStatusCodeColor(billStatusCode)));
                spannableString.setSpan(colorSpan, 0, billStatusName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setEditeTextValue(spannableString);
            }
        }
        initStarView();
    }

    /**
     * Reports only after initialization and only for detail-area fields. Subset fields send their
     * subset key, and other fields send their current getSubmitData map for the row at
     * getDetailIndex.
     */
    private void initStarView() {
        // 明细区字段值变化时通知变更代理
        if(!initializing && container.isDetailAreaField() && container.getChangeDelegate() != null) {
            if (container.isSubsetAreaField()) {
                container.getChangeDelegate().onFieldChanged(container.getDetailIndex(), container.getSubsetFieldKey());
            } else {
                container.getChangeDelegate().onDataChanged(container.getDetailIndex(), container.getFieldBean().getField(), getSubmitData());
            }
        }
    }

    /**
     * A null value sets the baseline to "", so checkValid's null-baseline branch no longer applies
     * after this call.
     */
    @Override
    public void setOldData(Object obj) {
        super.setOldData(obj);
        if(obj != null) {
            oldValue=StringUtils2.objToString(obj);
        } else {
            oldValue="";
        }
    }

    /**
     * 格式化字段数据类型
     * @param fieldType
     * @param obj
     */
    private void formatValue(FieldType fieldType,Object obj) {
        // Empty input clears the box. MONEY uses formatAmountString; NUMBER rounds to
        // decimalPlaces, and percent fields first convert the stored value to display form unless
        // a default was filled in, which is already in display form. If the conversion throws, the
        // raw value is formatted instead. The text is written only if normalizing it for oldValue
        // succeeds.
        String objString=StringUtils2.objToString(obj);
        if("".equals(objString)){
            programmaticChange = true;
            setEditeTextValue("");
        }else {
            String viewString="";
            if(fieldType == FieldType.MONEY){
                viewString=DecimalUtils.formatAmountString(objString);
            }else if(fieldType == FieldType.NUMBER){
                if (container.getFieldBean().isPercentValue()){//字段是否为百分比
                    try{
                        if (defaultFilled){ //是否设置默认值，如果设置了默认值直接取默认值
                            viewString=DecimalUtils.formatStringWithDecimals(objString,decimalPlaces);
                        }else {
                            viewString=DecimalUtils.formatStringWithDecimals(StringUtils2.percentToDisplay(objString),decimalPlaces);
                        }
                    }catch (Exception e){

                        viewString=DecimalUtils.formatStringWithDecimals(objString,decimalPlaces);
                    }
                }else {
                    viewString = DecimalUtils.formatStringWithDecimals(objString, decimalPlaces);
                }
            }
            programmaticChange = true;
            try {
                oldValue= DecimalUtils.normalizeAmount(viewString);
                setEditeTextValue(viewString);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 根据不同的字段设置输入框样式
     */
    private void setupInputByType(){
        // Only NUMBER and MONEY attach ValueWatcher, so summary and calculation refreshes come
        // only from those types. NUMBER with "0" decimals gets an integer keyboard; otherwise a
        // signed decimal keyboard with a decimal filter. MONEY allows six decimals with the wan
        // suffix and two otherwise, with a 24-character limit.
        switch (container.getFieldBean().getFiledType()) {
            case NUMBER:
                if (decimalPlaces!=null&&"0".equals(decimalPlaces)){
                    valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else {
                    valueEdit.setFilters(new InputFilter[]{DecimalUtils.createDecimalFilter(decimalPlaces), new InputFilter.LengthFilter(12)});
                    valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
                valueEdit.addTextChangedListener(new ValueWatcher());
                break;
            case MONEY:
                if(StringUtils.isWanSuffix(container.getFieldBean())){
                    valueEdit.setFilters(new InputFilter[]{DecimalUtils.createDecimalFilter("6"), new InputFilter.LengthFilter(24)});
                }else {
                    valueEdit.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(24)});
                }
                valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                valueEdit.setOnFocusChangeListener(new PasswordFocusListener());
                valueEdit.addTextChangedListener(new ValueWatcher());
                break;
            case TEXT:
                // Text fields with a tag show tagIv1 as a checkbox whose clicks go to onClick.
                if (container.getFieldBean().isTextAddTag()||container.getFieldBean().getFlagBean()!=null) { //是否为文字框带复选框
                    tagIv1.setTag("skin:a00_04_xuanzf:src");
                    SkinHelper.applySkinToViews(tagIv1);
                    tagIv1.setOnClickListener(this);
                    tagIv1.setVisibility(View.VISIBLE);
                }
                break;
            case MTEXT:
                valueEdit.setMultiText(3,200);
                break;
            // NOKNOW fields are hidden entirely.
            case NOKNOW:
                setVisibility(View.GONE);
                break;
            default:
                break;

        }

    }

    /**
     * 为文字框赋值完成状态
     * @param key
     */
    private void applyFlagTag(String key) {
        // A stored "0" means complete. It sets both tagComplete and oldCompleteFlag, so a state
        // that was just loaded does not count as a change, and strikes through the text; any other
        // value leaves the field incomplete.
        Map<String, Object> headData = dataSource.getDataMap();
        if (headData!=null) {
            String completeString = StringUtils2.objToString(headData.get(key));
            if ("0".equals(completeString)) {
                tagComplete = true;
                oldCompleteFlag = tagComplete;
                tagIv1.setTag("skin:a13_fp_yiwc:src");
                SkinHelper.applySkinToViews(tagIv1);
                valueEdit.getPaint().setFlags(valueEdit.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
    /**
     * For tag fields, the tag becomes complete only when every gathered value is "100"; ["100",
     * "80"] leaves it as it is, and this method never clears it. Other fields show the sum as a
     * double string, so 12.5 and 7.5 display as "20.0". A null or empty list changes nothing.
     */
    @Override
    protected void onGatherResult(List<Object> valueList) {
        super.onGatherResult(valueList);
        if (container.getFieldBean().isAddTag()) {
            if (valueList!=null&&valueList.size()>0) {
                boolean tagAllComplete = true;
                for (Object o : valueList) {
                    if (!"100".equals(StringUtils2.objToString(o))) {
                        tagAllComplete = false;
                    }
                }
                if (tagAllComplete) {
                    tagComplete = true;
                    tagIv1.setTag("skin:a13_fp_yiwc:src");
                    SkinHelper.applySkinToViews(tagIv1);
                    valueEdit.getPaint().setFlags(valueEdit.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        } else {
            if(valueList != null && valueList.size() > 0) {
                double sumValue = 0;
                for(Object object : valueList) {
                    sumValue = DecimalUtils.addObject(sumValue, object);
                }
                programmaticChange = true;
                sumMode = true;
                setEditeTextValue(sumValue + "");
            }
        }
    }

    /**
     * Returns true when the value differs from the baseline. Hidden tabs, code rules, creator,
     * department, company and status fields always count as unchanged. The current text goes
     * through toDataValue first, so it is compared in submit form.
     */
    @Override
    public boolean checkValid() {
        ModelFieldBean mFieldBean = container.getFieldBean();
        if (mFieldBean.isTabSubField() && !currentTab) { //判断选项卡是否被选中
            return false;
        }
        if (mFieldBean.isSetCodeRule()) { //判断编码规则
            return false;
        }

        if ("createName".equals(mFieldBean.getField())) { //判断创建人
            return false;
        }

        if ("createDepName".equals(mFieldBean.getField())) { //判断创建部门
            return false;
        }

        if ("createOrgName".equals(mFieldBean.getField())) { //判断创建公司
            return false;
        }

        if ("billStatus".equals(mFieldBean.getField())) { //判断单据状态
            return false;
        }

        String nowData = StringUtils2.objToString(toDataValue(getEditeTextValue()));

        // 原始值为空 且 当前值为空
        if (oldValue == null && ("".equals(nowData) || "0.0".equals(nowData))) {
            return false;
        }

        if (mFieldBean.getFiledType() == FieldType.MONEY || mFieldBean.getFiledType() == FieldType.NUMBER) { //比较数字类型
            // MONEY is compared as BigDecimal, so "10" equals "10.00"; NUMBER is compared as
            // floats with NumberParser.isFloatEqual.
            boolean equal = mFieldBean.getFiledType() == FieldType.MONEY
                    ? isAmountEqual(oldValue, nowData)
                    : NumberParser.isFloatEqual(DecimalUtils.toFloat(oldValue), DecimalUtils.toFloat(nowData));
            if (!equal) {
                return true;
            }
        } else { //比较文字类型
            if (oldCompleteFlag != tagComplete || (oldValue != null && !oldValue.equals(nowData))) {
                return true;
            }
        }

        return false;
    }

    /**
     * compareTo ignores scale. If either string is null or not numeric, the BigDecimal constructor
     * throws and the float comparison decides instead.
     */
    private static boolean isAmountEqual(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (RuntimeException e) {
            return NumberParser.isFloatEqual(DecimalUtils.toFloat(a), DecimalUtils.toFloat(b));
        }
    }

    /**
     * Skipped fields return a plain CheckInfo. The format check runs only on non-empty input and
     * returns its first error; after that the required check uses the prompt plus the field name.
     */
    @Override
    public CheckInfo getCheckInfo() {
        ModelFieldBean mFieldBean = container.getFieldBean();
        if (mFieldBean.isTabSubField() && !currentTab) { //判断选项卡是否被选中
            return new CheckInfo();
        }

        if (mFieldBean.isSetCodeRule()) { //判断编码规则
            return new CheckInfo();
        }

        if ("billStatus".equals(mFieldBean.getField())) { //判断单据状态
            return new CheckInfo();
        }

        String inputString=getEditeTextValue();
        if (mFieldBean.isFormatCheck()){ //校验是否需要格式校验
            if (!"".equals(inputString)){
                CheckInfo checkInfo=StringUtils.checkTextInputStyle(inputString,mFieldBean.getFormatCheck(),mFieldBean.getAppFieldName());
                if (checkInfo.isError()){
                    return checkInfo;
                }
            }
        }

        if (mFieldBean.isNotNull() && "".equals(getEditeTextValue())) {
            return new CheckInfo("请输入"+mFieldBean.getAppFieldName());
        }

        return new CheckInfo();
    }

    /**
     * Returns the raw box text, whereas getEditeTextValue passes it through
     * StringUtils.getRealTextValue.
     */
    public String getViewText() {
        return valueEdit.getText().toString();
    }

    @Override
    public Object getViewData() {
        return toDataValue(getEditeTextValue());
    }

    /**
     * Returns null for hidden tabs and billStatus. A non-empty value is stored under both the tab
     * main key and the field key, while an empty value adds neither. TEXT fields with a tag add
     * the 0/1 completion flag, and the manual flag is sent whenever it is "1".
     */
    @Override
    public Map<String, Object> getSubmitData() {
        Map map = null;
        if (container.getFieldBean().isTabSubField() && !currentTab) { //判断选项卡是否被选中
            return null;
        }
        if ("billStatus".equals(container.getFieldBean().getField())) { //判断单据状态
            return null;
        }
        map = new HashMap<String, Object>();
        String editValue = getEditeTextValue();
        if (editValue != null && !"".equals(editValue)) {
            map.put(container.getFieldBean().getTabMainFieldKey(), toDataValue(editValue));
            map.put(container.getFieldBean().getField(), toDataValue(editValue));
        }
        if(container.getFieldBean().getFiledType() == FieldType.TEXT) {
            int completeFlag=getCompleteFlag();
            if (container.getFieldBean().isTextAddTag()) {
                map.put("completeFlag", completeFlag);
            } else if (container.getFieldBean().getFlagBean()!=null) {
                map.put(container.getFieldBean().getFlagBean().getField(), completeFlag);
            }
        }
        if ((checkValid() && "1".equals(manualModification)) ||  "1".equals(manualModification)) { //存在手动修改标识时传给后台
            map.put(container.getFieldBean().getField() + "_manual_modification",manualModification);
        }
        return map;
    }

    /**
     * Each matching rule overwrites the instruction before it, so the last one wins. A field that
     * has a default and is also a calculation target ends with the calculation message.
     */
    @Override
    public CollectDataBean getCollectSubmitData() {
        ModelFieldBean mFieldBean = container.getFieldBean();
        CollectDataBean collectDataBean = getBaseCollectBean();
        collectDataBean.setPercentFlag(mFieldBean.getPercentFlag());
        if (mFieldBean.isTextAddTag()) {
            collectDataBean.setCollectInstructions("字段设置的控件不支持");
        }
        //一、设置了默认填写不支持收集
        if (defaultFilled) {
            collectDataBean.setCollectInstructions("设置了默认填写，不支持");
        }
        if (mFieldBean.isSetCodeRule()) {
            collectDataBean.setCollectInstructions("设置了编码规则，不支持");
        }
        if (!"".equals(mFieldBean.getGetObjField())) {
            collectDataBean.setCollectInstructions("设置了自动取值，不支持");
        }
        if (mFieldBean.isHasTotalDestField()) {
            collectDataBean.setCollectInstructions("设置了汇总关系，不支持");
        }
        if (mFieldBean.isCalculationDestFieldsField()) {
            collectDataBean.setCollectInstructions("设置了计算公式，不支持");
        }
        return collectDataBean;

    }


    /**
     * Applies only while the field is visible, editable and empty, so text the user entered is
     * never replaced; a null value is ignored.
     */
    public void setDefaultValue(Object defValue) {
        if (rightVisible && container.isEditRight() && ("".equals(getEditeTextValue()))){
            if (defValue != null) {
                setViewValue(defValue);
            }
        }
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        return new SubmitBusinessData();
    }

    public String getSummaryValue() {
        return TextUtils.isEmpty(getEditeTextValue())?"":getEditeTextValue();
    }

    /**
     * 输入框文本转换为提交数据
     * @param parama
     * @return
     */
    private Object toDataValue(String parama) {
        String realValue = parama;
        Object object = realValue; //默认为原始值

        if (container.getFieldBean().isSetCodeRule()) { //设置了编码规则
            if ("自动生成".equals(realValue)) {
                object = "";
            }
        } else {
            if (container.getFieldBean().getFiledType() == FieldType.MONEY) {
                String amount = DecimalUtils.normalizeAmount(realValue);
                try {
                    object = new BigDecimal(amount);
                } catch (RuntimeException e) {
                    object = DecimalUtils.toFloat(amount);
                }
            } else if (container.getFieldBean().getFiledType() == FieldType.NUMBER) {
                realValue=DecimalUtils.padDecimals(realValue,decimalPlaces);
                if (container.getFieldBean().isPercentValue()){//字段是否为百分比
                    try{
                        object=DecimalUtils.toFloatWithScale(StringUtils2.displayToPercent(realValue), decimalPlaces);
                    }catch (Exception e){
                        object = DecimalUtils.toFloatWithScale(realValue, decimalPlaces);
                    }
                }else {
                    object = DecimalUtils.toFloatWithScale(realValue, decimalPlaces);
                }
            } else if (realValue == null) {
                object = "";
            }
        }

        return object;
    }


    /**
     * 标签设置完成状态
     * @param complete
     */
    public void setTextTagValue(boolean complete) {
        if (container.getFieldBean().isAddTag() && container.getFieldBean().isRelevanceProgress()) {
            setTagComplete(complete);

        }
    }


    /**
     * Updates the icon and the linked progress views, then rewrites the same text with
     * programmaticChange set, so the watcher does not count it as typing. The strike-through
     * changes only when there is text.
     */
    private void setTagComplete(boolean complete) {
        tagComplete = complete;
        if (complete) {
            if (container.getFieldBean().isRelevanceProgress()) {
                setProgressRestore(true);
            }
            tagIv1.setTag("skin:a13_fp_yiwc:src");
            SkinHelper.applySkinToViews(tagIv1);
            if (!TextUtils.isEmpty(getEditeTextValue())) {
                String keyTxt = getEditeTextValue();
                programmaticChange = true;
                setEditeTextValue(keyTxt);
                valueEdit.getPaint().setFlags(valueEdit.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            if (container.getFieldBean().isRelevanceProgress()) {
                setProgressRestore(false);
            }
            tagIv1.setTag("skin:a00_04_xuanzf:src");
            SkinHelper.applySkinToViews(tagIv1);
            if (!TextUtils.isEmpty(getEditeTextValue())) {
                String keyTxt =  getEditeTextValue();
                programmaticChange = true;
                setEditeTextValue(keyTxt);
                valueEdit.getPaint().setFlags(valueEdit.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData() {
        ModelFieldBean modelFieldBean = container.getFieldBean();
        FieldType fieldType = modelFieldBean.getFiledType();
        if(fieldType == FieldType.NUMBER || fieldType == FieldType.MONEY) {
            if (modelFieldBean.isHasTotalDestField()) {
                if (modelFieldBean.isHasOtherDestField()) {
                    valueEdit.setEnabled(false);
                    valueEdit.setFocusable(false);
                } else if (hasSubsetData()) {
                    valueEdit.setEnabled(false);
                    valueEdit.setFocusable(false);
                }
            }
        }

    }

    @Override
    public String getMainTextValue() {
        return TextUtils.isEmpty(getEditeTextValue())?"":getEditeTextValue();
    }

    /**
     * Complete is 0 and incomplete is 1, matching the "0" that applyFlagTag reads as complete.
     */
    public int getCompleteFlag() {
        return tagComplete?0:1;
    }

    private boolean isDetailType() {
        return container.getModelType() == ModelType.DETAIL || container.getModelType() == ModelType.DETAIL_SUB;
    }

    /**
     * Content-layout clicks in a detail view open SummaryInfoActivity in mode "1" for
     * decomposition fields or "2" for summary targets, passing the record's dataId and the current
     * text.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.model_field_content_layout:
            {
                String dataId = "";
                if(dataSource != null) {
                    dataId = StringUtils2.objToString(dataSource.getValue("dataId"));
                }

                // 分解字段夸详情汇总展示
                if(container.getFieldBean().isFenjieField() && isDetailType()) {
                    SummaryInfoActivity.start(container.getActivity(), "1", container.getTemplateId(), container.getFieldBean(), dataId,StringUtils2.objToString(getEditeTextValue()));
                    break;
                }

                // 合计底数在跨详情汇总展示
                if(container.getFieldBean().isHasTotalDestField() && isDetailType()) {
                    SummaryInfoActivity.start(container.getActivity(), "2", container.getTemplateId(), container.getFieldBean(), dataId,StringUtils2.objToString(getEditeTextValue()));
                    break;
                }
            }
            // 不满足汇总展示条件时按复选框点击处理
            case R.id.model_field_tag_img1:
                // With edit rights the tag toggles locally. Unchecking always clears the
                // strike-through, while checking sets it only when there is text.
                if (container.isEditRight()){
                    if (tagComplete) {
                        tagComplete = false;
                        if (container.getFieldBean().isRelevanceProgress()) {
                            setProgressRestore(false);
                        }
                        tagIv1.setTag("skin:a13_fp_weiwc:src");
                        SkinHelper.applySkinToViews(tagIv1);

                        if (!TextUtils.isEmpty(getEditeTextValue())) {
                            String keyTxt = getEditeTextValue();
                            programmaticChange = true;
                            setEditeTextValue(keyTxt);
                        }
                        valueEdit.getPaint().setFlags(valueEdit.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                    } else {
                        tagComplete = true;
                        if (container.getFieldBean().isRelevanceProgress()) {
                            setProgressRestore(true);
                        }
                        tagIv1.setTag("skin:a13_fp_yiwc:src");
                        SkinHelper.applySkinToViews(tagIv1);

                        if (!TextUtils.isEmpty(getEditeTextValue())) {
                            String keyTxt =  getEditeTextValue();
                            programmaticChange = true;
                            setEditeTextValue(keyTxt);
                            valueEdit.getPaint().setFlags(valueEdit.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }
                } else { // 在任务类型下判断任务是否有编辑权限，如果有，按编辑权限处理
                    // Without edit rights, only task-type models whose task grants edit permission
                    // go on to complete or reopen through showTaskDialog.
                    ModelPowerBean editPower = container.getEditPower();
                    if (editPower != null && editPower.isEdit() && dataSource != null && dataSource.getModelBean()!= null && dataSource.getModelBean().getMdInfo().isTaskType()){
                        showTaskDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds every PROGRESS field view in the model and sets its restore flag; a PROGRESS entry's
     * view is cast to ModelProgressView.
     */
    private void setProgressRestore(boolean restore) {
        if (dataSource != null && container.getFieldBean().isAddTag() && container.getFieldBean().isRelevanceProgress()) {
            Map<String,ModelBaseInfo> map = dataSource.getModelInfo().getFieldInfoMap();
            if (map != null) {
                for (Map.Entry<String, ModelBaseInfo> entry : map.entrySet()) {
                    if (entry.getValue().getFieldBean().getFiledType() == FieldType.PROGRESS) {
                        ModelBaseInfo modelBaseInfo = entry.getValue();
                        if (modelBaseInfo != null && modelBaseInfo instanceof ModelFieldInfo) {
                            ModelFieldView modelFieldView = ((ModelFieldInfo) modelBaseInfo).getFieldView();
                            if (modelFieldView != null) {
                                ((ModelProgressView) modelFieldView).setRestoreOldData(restore);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     前后值是否发生了变化
     */
    private boolean isValueChanged(String now, String oldText) {
        if(oldText == null) {
            oldText = "";
        }
        if (!now.equals(oldText)) {
            if (StringUtils2.isNumeric(now) && StringUtils2.isNumeric(oldText)) {
                try {
                    double nd = NumberParser.toDouble(now);
                    double od = NumberParser.toDouble(oldText);
                    if (nd == od) {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Manual edits and read-only DETAIL views reject calculation results; any other result is
     * written without moving the baseline.
     */
    @Override
    protected void onCalculateResult(String result) {
        if("1".equals(manualModification)) { //手动修改不应该接收计算结果
            return;
        }
        if(container.getModelType() == ModelType.DETAIL && !container.isEditRight()) {
            return;
        }
        setViewValue(result);
    }

    /**
     * Null or empty mapped values leave the text alone, and code-rule fields keep their generated
     * value.
     */
    @Override
    public void setMappingValue(Object data) {
        super.setMappingValue(data);
        if (data != null && !"".equals(StringUtils2.objToString(data))) {
            if(container.getFieldBean().isSetCodeRule()) {
                return;
            }
            setViewValue(data);
        }
    }


    /**
     * 点击任务复选框，完成或重开任务
     */

    private void showTaskDialog(){
        TaskOperator.getInstance().setListener(new TaskOperator.TaskOperateListener() {
            @Override
            public void showLoading() {
                container.getActivity().getLoadDialog().show();

            }

            @Override
            public void hideLoading() {
                container.getActivity().getLoadDialog().dismiss();
            }


            @Override
            public void onSuccess() {
                setTagComplete(!tagComplete);

            }

            @Override
            public void showError(String msg) {
                 ToastUtils.showToast(msg);
            }


            @Override
            public void showHint(String msg) {
                showHtmlDialog(msg);

            }
        });
        String id=null;
        if(dataSource!= null) {
            Map<String, Object> headData = dataSource.getDataMap();
            if (headData != null && headData.containsKey("id")) {
                id = StringUtils2.objToString(headData.get("id"));
            }
            if (tagComplete) {
                TaskOperator.getInstance().reopenTask(id, container.getTemplateId());//重开
            } else {
                TaskOperator.getInstance().completeTask(id, container.getTemplateId());//完成
            }
        }
    }

    /**
     * The dialog is shown before it is set up; it has a title, no buttons and closes on an outside
     * touch.
     */
    private void showHtmlDialog(String content){
        BaseCommonDialog dialog = new BaseCommonDialog(getContext());
        dialog.show();
        dialog.canceledOnTouchOutside(true);
        dialog.setHtmlText(content);
        dialog.showTitle("提示");
        dialog.hideOperaBtn();
    }

    /**
     * Attached only to NUMBER and MONEY fields; afterTextChanged first decides the manual flag and
     * clears programmaticChange, then refreshes summaries and calculations when the value changed.
     */
    class ValueWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            container.getFieldBean().getAppFieldName();
            // Only calculation targets that are not set to keep computing become manual, and only
            // for writes not flagged as programmatic.
            if(container.getFieldBean().isCalculationDestFieldsField() && !container.getFieldBean().isContinueCompute() && !programmaticChange) {
                manualModification = "1";
            }
            programmaticChange = false;
            // 空字符串处理
            if(s == null || "".equals(s)) {
                // Clearing the box refreshes only when the previous text was non-empty, so
                // repeated empty writes do nothing.
                if(lastText == null || "".equals(lastText)) {
                    return;
                }
                if(!initializing) {
                    if(!sumMode) {
                        refreshSummary();
                    }
                    refreshCalculationGather();
                }
                lastText = "";
                return;
            }
            // 非空字符串处理
            String nowText = s.toString();
            // During initialization lastText is still updated but nothing is refreshed, so the
            // first later edit compares against the loaded value.
            if(isValueChanged(nowText, lastText)) {
                if(!initializing) {
                    if(!sumMode) {
                        refreshSummary();
                    }
                    refreshCalculationGather();
                }
                lastText = nowText;
            }
        }
    }

    /**
     * Flagged as programmatic so the balance does not set the manual-modification mark.
     */
    public void setAttendaceLeaveBalance(String balance){
        programmaticChange = true;
        setEditeTextValue(balance);
    }

    /**
     * 设置考勤时间段并查询时长
     *
     * @param date
     */
    public void setAtendanceDate(String date) {
        attendanceDate = date;
        queryAttendance();
    }

    /**
     * Needs both the helper and a date. The date is "start,end", and each part is reformatted to
     * yyyy-MM-dd HH:mm:ss; a single value sends no query. The callback writes the returned hours
     * through setViewValue.
     */
    private void queryAttendance() {
        if (attendanceHelper != null && attendanceDate != null){
            attendanceHelper.setDelegate(new Callback() {
                @Override
                public void onSelect(Object object) {
                    if (object != null && object instanceof AttendanceCalculateBean){
                        attendanceResult = (AttendanceCalculateBean) object;
                        setViewValue(attendanceResult.getHours());
                    }
                }
            });
            String [] times = attendanceDate.split(",");
            if (times.length > 1){
                String startDate = DateUtils.reformatDateAuto(times[0],"yyyy-MM-dd HH:mm:ss");
                String endDate = DateUtils.reformatDateAuto(times[1],"yyyy-MM-dd HH:mm:ss");
                if (startDate != null && endDate != null){
                    attendanceHelper.queryAtteandanceTimeduration(startDate,endDate,container.getFieldKey());
                }

            }
        }
    }

    /**
     * Text is read through getRealTextValue and written through getUnitTextValue. Only String and
     * SpannableString are written; any other type is ignored.
     */
    private String getEditeTextValue() {
        String inputString = valueEdit.getText().toString();
        return StringUtils.getRealTextValue(container.getFieldBean(), inputString);
    }

    private void setEditeTextValue(Object viewValue) {
        if (viewValue instanceof String){
            valueEdit.setText(StringUtils.getUnitTextValue(container.getFieldBean(), StringUtils2.objToString(viewValue)));
        } else if (viewValue instanceof SpannableString){
            valueEdit.setText((SpannableString) viewValue);
        }

    }


    /**
     * True for the leave-surplus key and the three duration keys for which initLayout creates the
     * attendance helper.
     */
    private boolean isTimeField(){
        return ModelKey.LEAVESURPLUSTIME.equals(container.getFieldKey()) ||
                ModelKey.OVERTIMELONGTIME.equals(container.getFieldKey()) ||
                ModelKey.SELLLONGTIME.equals(container.getFieldKey()) ||
                ModelKey.LEAVELONGTIME.equals(container.getFieldKey());
    }


    /**
     * Builds the query from the record's dataId. Detail fields add the row id from the detail
     * row's old data and use "detailKey.fieldKey" as the key. The loading dialog closes on
     * completion or error, and a successful response with data opens BudgetDialog2.
     */
    class RemoteDataClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            String masterId = StringUtils2.objToString(dataSource.getValue("dataId"));
            String subId = null;
            String fieldKey;
            if (container.isDetailAreaField()){ // 明细区字段
                ModelBaseInfo modelBaseInfo = dataSource.getModelInfo().getFieldInfo(container.getDetailFieldKey());
                if (modelBaseInfo instanceof ModelDetailInfo){
                    ModelDetailItemInfo modelDetailItemInfo = ((ModelDetailInfo) modelBaseInfo).getDetailItemInfo(container.getDetailIndex());
                    if (modelDetailItemInfo != null){
                        Map<String,Object> params = modelDetailItemInfo.getOldData(); //旧数据
                        if (params != null && params.containsKey("id")){
                            subId = StringUtils2.objToString(params.get("id"));
                        }
                    }
                }
                fieldKey = container.getDetailFieldKey()+"."+container.getFieldKey();
            }else {
                fieldKey = container.getFieldKey();
            }
            container.getActivity().showLoadDialog(OperationState.LOAD);
            ApiClient.getUserApi().queryControlStandardValue(masterId,subId,fieldKey)
                    .compose(new ResultTransformer<>())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            container.getActivity().closeLoadDialog();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            container.getActivity().closeLoadDialog();
                        }

                        @Override
                        public void onNext(Object result) {
                            showResult((BaseData<Map<String,String>>) result);
                        }

                        private void showResult(BaseData<Map<String,String>> data) {
                            if (data.isSuccess() && data.getRspData()!=null){
                                BudgetDialog2 budgetDialog = new BudgetDialog2(container.getActivity(),container.getFieldBean().getFieldType(),data.getRspData());
                                budgetDialog.show();
                            }
                        }

                    });

        }

    }
}
