/*
 * Edits one text, multi-line, number or money field of a model form. initView sets up the editor
 * by field type (filters, keyboard, watchers), and initData sets the title and hint, applies the
 * default for new records, shows the value and locks read-only or auto-coded fields. Display text
 * and stored data differ. setViewValue formats numbers for display, while getEditeTextValue and
 * toDataValue turn the text back into data for hasChanged and getSubmitData. The currentValue
 * field is shared by setViewValue and TextChangeWatcher, which calls notifyValueChanged on real
 * edits. Fields with a code rule show the "自动生成" placeholder and are left out of hasValue,
 * hasChanged and the required check.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.callback.PasswordFocusListener;
import com.sylarel.enplus.ui.common.customview.LinearInterceptLayout;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelFieldBean;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.model.tools.StringUtils;
import com.sylarel.enplus.ui.report_form.customview.FullFieldDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class BModelTextView extends BModelFieldView {

    @BindView(R.id.model_field_key_txt)
    TextView keyTxt;
    @BindView(R.id.model_field_value_edit)
    MutilEditText valueEdit;
    @BindView(R.id.model_field_tag_img)
    ImageView tagIv;
    @BindView(R.id.model_field_content_layout)
    LinearInterceptLayout contentLayout;
    @BindView(R.id.model_field_value_suffix)
    TextView suffixTxt;

    /**
     * The field's decimal setting as text: "0" selects integer-only input, and any other value is
     * passed to the decimal filter and the formatting and scaling helpers.
     */
    private String decimalPlaces;
    /**
     * True only when initData filled in the field default; formatNumberValue then formats a
     * percent value without calling removePercentSign.
     */
    private boolean defaultApplied;
    /**
     * Baseline text for TextChangeWatcher. setViewValue sets it from the raw data object, the
     * watcher updates it, and it becomes null after a numerically equal edit.
     */
    private String currentValue;

    private final int requestCode = 10000;

    public BModelTextView(BViewContainer superView, BModelDataProvider dataProvider) {
        super(superView, dataProvider);
    }

    @Override
    public int getResourcesId() {
        return R.layout.view_model_field_text;
    }

    @Override
    public void initView() {
        // decimalPlaces must be read before configureEditor, because the NUMBER case picks its
        // filters from it.
        decimalPlaces = container.getFieldBean().getReserverDecimal();
        configureEditor();
        // Only when the container's isShowRight() is true does a double tap on the content layout
        // hand the current text to FullFieldDialog.showIfNotEmpty.
        if(container.isShowRight()) {
            contentLayout.setDoubleClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullFieldDialog.showIfNotEmpty(container.getActivity(),
                            valueEdit.getText().toString());
                }
            });
        }
    }

    @Override
    protected void initData() {

        ModelFieldBean fieldBean = container.getFieldBean();
        decimalPlaces = fieldBean.getReserverDecimal();

        keyTxt.setText(fieldBean.getAppFieldName()); // 设置标题

        // The hint is set only outside detail modes and only when editable, and instructions win
        // over "请输入". A null instruction does not equal "" and is passed to setHint unchanged.
        if(container.getModelType() != ModelType.DETAIL &&
                container.getModelType() != ModelType.DETAIL_SUB) {
            if(container.isEditRight()) { // 可编辑的时候
                if (!"".equals(fieldBean.getInstructions())) { // 设置提示语句，提示语句优先
                    valueEdit.setHint(fieldBean.getInstructions());
                } else {
                    valueEdit.setHint("请输入");
                }
            }
        }

        // 判断默认值
        if(container.getModelType() == ModelType.NEW || container.getModelType() == ModelType.NEW_SUB) {
            if(container.isDataObjEmpty()) {
                if(fieldBean.getDefaults() != null && !"".equals(fieldBean.getDefaults()) && isDefaultAllowed(fieldBean)) {
                    container.setDataObj(fieldBean.getDefaults());
                    defaultApplied = true;
                } else {
                    defaultApplied = false;
                }
            }
        }

        // 设置值
        setViewValue(container.getDataObj());
        // Read-only fields are both disabled and unfocusable, so they cannot be edited or focused.
        if(!container.isEditRight()) {
            valueEdit.setEnabled(false);
            valueEdit.setFocusable(false);
        }

        // Code-rule fields are always disabled and show "自动生成" when empty; toDataValue turns that
        // placeholder back into "".
        if(fieldBean.isSetCodeRule()){ // 动态编码的时候，设置为不可编辑状态
            valueEdit.setEnabled(false);
            if("".equals(getEditeTextValue())) {
                setEditeTextValue("自动生成");
            }
        }
    }


    /**
     * @return true 表示默认值允许赋值， false 表示不允许
     */
    private boolean isDefaultAllowed(ModelFieldBean fieldBean) {
        // Allowed for every field except "code"; a "code" field gets its default only while the
        // container has no data.
        return !"code".equals(fieldBean.getField()) || container.isDataObjEmpty();

    }

    public void setViewValue(Object dataObj) {
        // The baseline is the raw value, not the formatted text. Setting the text below fires the
        // watcher, and isTextChanged treats numerically equal strings such as "5" and "5.0" as
        // unchanged.
        currentValue = StringUtils2.toStr(dataObj); // 保存初始值
        ModelFieldBean fieldBean = container.getFieldBean();

        // Money and number fields get the optional suffix and number formatting; every other type
        // shows the plain string.
        if(fieldBean.getFiledType() == FieldType.MONEY || fieldBean.getFiledType() == FieldType.NUMBER) {
            if(fieldBean.isHasSuffix()) { // 是否需要显示后缀
                suffixTxt.setText(fieldBean.getSuffix());
                suffixTxt.setVisibility(View.VISIBLE);
            } else {
                suffixTxt.setVisibility(View.GONE);
            }
            formatNumberValue(fieldBean.getFiledType(), dataObj);
        } else {
            setEditeTextValue(currentValue);
        }
    }

    /**
     * 格式化数据
     */
    private void formatNumberValue(FieldType fieldType, Object dataObj) {
        String tmpValue = StringUtils2.toStr(dataObj);
        // An empty value returns without touching the edit box, so for number and money fields any
        // earlier text stays on screen.
        if("".equals(tmpValue)) return;

        String retString = "";
        if(fieldType == FieldType.MONEY) {
            retString = DecimalUtils.formatAmountString(tmpValue);
        } else if(fieldType == FieldType.NUMBER) {
            // For a percent field, a stored value has its percent sign removed before formatting,
            // while an applied default is formatted as is. If that throws, the raw text is
            // formatted instead.
            if(container.getFieldBean().isPercentValue()) {
                try {
                    retString = defaultApplied ? DecimalUtils.formatStringWithDecimals(tmpValue, decimalPlaces)
                            : DecimalUtils.formatStringWithDecimals(StringUtils2.removePercentSign(tmpValue), decimalPlaces);
                } catch (Exception e) {
                    retString = DecimalUtils.formatStringWithDecimals(tmpValue, decimalPlaces);
                }

            } else {
                retString = DecimalUtils.formatStringWithDecimals(tmpValue, decimalPlaces);
            }
        }

        setEditeTextValue(retString);
    }


    /**
     * 配置输入框
     */
    private void configureEditor() {
        // Each type gets its own filters and keyboard; NOKNOW hides the whole field, and types
        // without a case keep the layout's editor settings.
        switch (container.getFieldBean().getFiledType()) {
            case MTEXT: // 多行文本
                valueEdit.setMultiText(3, 200);
                break;
            case NUMBER:
                // An integer-only field is limited to 12 characters and uses a digits-only
                // keyboard with no sign or decimal point.
                if(decimalPlaces != null && "0".equals(decimalPlaces)) { // 数据小数位为 0
                    valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    // The decimal filter for decimalPlaces comes before the 12-character limit,
                    // and the keyboard allows a sign and a decimal point.
                    valueEdit.setFilters(new InputFilter[]{DecimalUtils.createDecimalFilter(decimalPlaces), new InputFilter.LengthFilter(12)});
                    valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                valueEdit.addTextChangedListener(new TextChangeWatcher());
                break;
            case MONEY:
                // A money field allows six decimals with the wan suffix and otherwise uses the
                // two-decimal filter, up to 24 characters in both cases.
                if(StringUtils.isWanSuffix(container.getFieldBean())) {
                    valueEdit.setFilters(new InputFilter[]{DecimalUtils.createDecimalFilter("6"),new InputFilter.LengthFilter(24)});
                } else {
                    valueEdit.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(24)});
                }
                valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                valueEdit.setOnFocusChangeListener(new PasswordFocusListener());
                valueEdit.addTextChangedListener(new TextChangeWatcher());
                break;
            case NOKNOW:
                setVisibility(View.GONE);
                break;
        }

        // A "bankAccountNo" field gets a numeric keyboard whatever its type, so this step must
        // come after the switch to win.
        if("bankAccountNo".equals(container.getFieldBean().getField())) {
            valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

    }

    public boolean hasValue() {
        // 自动编码特殊处理
        if(container.getFieldBean().isSetCodeRule()) {
            return false;
        }

        // 处理普通的
        return !"".equals(getEditeTextValue());
    }

    public String getTextValue() {
        return getEditeTextValue();
    }

    @Override
    public boolean hasChanged() {
        boolean ischanged = false;


        // 自动编码需要特殊处理
        if(container.getFieldBean().isSetCodeRule()){
            ischanged = false;
        } else {
            // The baseline is the container's data object, which setViewValue never updates. For
            // example, stored "1" against edited "1.00" in a NUMBER field compares as floats and
            // is not a change.
            String origalV = StringUtils2.toStr(container.getDataObj());
            String newV = StringUtils2.toStr(toDataValue(getEditeTextValue()));

            // Money is compared as exact decimals and numbers as floats, so "1" and "1.0" are not a change.
            if(container.getFieldBean().getFiledType() == FieldType.MONEY ||
                    container.getFieldBean().getFiledType() == FieldType.NUMBER) { // 金额和数字类型
                boolean equal = container.getFieldBean().getFiledType() == FieldType.MONEY
                        ? isAmountEqual(origalV, newV)
                        : NumberParser.isFloatEqual(DecimalUtils.toFloat(origalV), DecimalUtils.toFloat(newV));
                if(!equal) {
                    ischanged = true;
                }
            } else {
                 if(!origalV.equals(newV)) {
                     ischanged = true;
                 }
            }
        }


        return ischanged;
    }

    /**
     * BigDecimal compareTo ignores scale, so "1.0" equals "1.00". If either string fails to parse,
     * for example "", both are compared as floats from DecimalUtils.toFloat instead.
     */
    private static boolean isAmountEqual(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (RuntimeException e) {
            return NumberParser.isFloatEqual(DecimalUtils.toFloat(a), DecimalUtils.toFloat(b));
        }
    }

    @Override
    public CheckInfo getCheckInfo() {
        CheckInfo checkInfo;
        ModelFieldBean fieldBean = container.getFieldBean();
        String sValue = getEditeTextValue();
        // The format check runs only on non-empty text, and its error is returned before the
        // required check.
        if(fieldBean.isFormatCheck() && !"".equals(sValue)) { // 需要校验格式

            checkInfo = StringUtils.checkTextInputStyle(getEditeTextValue(),
                    fieldBean.getFormatCheck(), fieldBean.getAppFieldName());
            if(checkInfo.isError()) {
                return checkInfo;
            }
        }

        // Code-rule fields skip the required check, because their value is generated.
        if(!fieldBean.isSetCodeRule()) {
            if (fieldBean.isNotNull()) {
                if ("".equals(getEditeTextValue())) {
                    return new CheckInfo("请输入" + fieldBean.getAppFieldName());
                }
            }
        }

        return new CheckInfo();
    }

    @Override
    public Map<String, Object> getSubmitData() {
        // Returns an empty map, never null, when the text is empty. Otherwise the value goes
        // through toDataValue: money becomes a BigDecimal, a number is scaled, and the code-rule
        // placeholder becomes "".
        Map<String, Object> mData = new HashMap<>();
        String sValue = getEditeTextValue();
        if(sValue != null && !"".equals(sValue)) {
            mData.put(container.getFieldBean().getField(), toDataValue(sValue));
        }
        return mData;
    }

    @Override
    public SubmitBusinessData getSubmitBusinessData() {
        // This view never adds business data.
        return new SubmitBusinessData();
    }

    // 数据转换
    private Object toDataValue(String sValue) {
        Object resultv = sValue;

        // 处理自动编码问题
        if (container.getFieldBean().isSetCodeRule()) {
            resultv = "自动生成".equals(resultv) ? "" : resultv;
        } else {
            if (container.getFieldBean().getFiledType() == FieldType.MONEY) {
                // Money text is normalized before it is parsed to an exact decimal.
                String amount = DecimalUtils.normalizeAmount(sValue);
                try {
                    resultv = new BigDecimal(amount);
                } catch (RuntimeException e) {
                    resultv = DecimalUtils.toFloat(amount);  // 转成Float
                }
            } else if (container.getFieldBean().getFiledType() == FieldType.NUMBER) {

                // A number is padded to decimalPlaces before scaling. A percent field has its
                // commas removed first and falls back to the padded text if that throws.
                String padded = DecimalUtils.padDecimals(sValue, decimalPlaces);
                if(container.getFieldBean().isPercentValue()) {
                    try {
                        resultv = DecimalUtils.toFloatWithScale(StringUtils2.removeCommas(padded), decimalPlaces);
                    } catch (Exception e) {
                        resultv = DecimalUtils.toFloatWithScale(padded, decimalPlaces);
                    }
                } else {
                    resultv = DecimalUtils.toFloatWithScale(padded, decimalPlaces);
                }
            } else if (sValue == null) {
                // For other types only null text is replaced with ""; any other text is returned
                // unchanged.
                resultv = "";
            }
        }

        return resultv;
    }

    /**
     * 当用户为编辑状态时，如果编辑框为空，则在刷新的时候进行更新数值
     */
    public void refreshIfEmpty(Object dataObj) {
        // Only an editable field whose box is empty is refilled, and a null dataObj is ignored, so
        // user input is never overwritten.
        if(container.isEditRight()){ // 确定可编辑
            if("".equals(getEditeTextValue())) { // 编辑框里的值为空
                if(dataObj != null) {
                    setViewValue(dataObj);
                }
            }
        }
    }

    class TextChangeWatcher implements  TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // There are three cases. A real change notifies and becomes the new baseline. An equal
            // text with an empty baseline does nothing. An equal text with a non-empty baseline,
            // such as "1" becoming "1.0", still notifies and sets the baseline to null.
            String endValue = s.toString();

            // A real change notifies listeners (unless suppressChange is set) and becomes the new
            // baseline.
            if(isTextChanged(endValue, currentValue)) {
                if(!suppressChange) {
                    notifyValueChanged(); // 通知值改变
                }
                currentValue = endValue;
            } else if(currentValue == null || "".equals(currentValue)) { // 如果之前的值是空的，反正现在的也是，没必要进行下去

            } else {
                if(!suppressChange) {
                    notifyValueChanged(); // 通知值改变
                }
                currentValue = null;

            }
        }
    }

    /**
     * 判断文本值是否发生改变
     * @return true 值发生了改变
     */
    private boolean isTextChanged(String currentValue, String oldValue) {
        // The parameter currentValue shadows the field; the new text is passed first. Equal
        // strings are unchanged, a non-numeric side counts as changed, and two numeric strings are
        // compared as doubles. A NumberFormatException counts as unchanged.
        if(currentValue.equals(oldValue)) return false;

        try { // 两者都是数字的时候进行判断
            if(!StringUtils2.isNumeric(currentValue) || !StringUtils2.isNumeric(oldValue)) {
                return true;
            }

            if(NumberParser.toDouble(currentValue) != NumberParser.toDouble(oldValue)) {
                return true;
            }

        } catch (NumberFormatException ex) {
        }

        return false;
    }

    @Override
    protected void setValueFromText(String newText) {
        // After the superclass handles the text, setViewValue shows it and also resets the watcher
        // baseline.
        super.setValueFromText(newText);
        setViewValue(newText);
    }

    @Override
    public void setMappingValue(Object value) {
        // Null or empty mapped values are ignored, and code-rule fields keep their generated code,
        // so a mapping never blanks or replaces them.
        super.setMappingValue(value);
        // 如果是自动生成的，不可编辑的情况下需要特殊处理
        if(value != null && !"".equals(StringUtils2.toStr(value))) {
            if(container.getFieldBean().isSetCodeRule()) return;

            setViewValue(value);
        }
    }


    /**
     * 获取输入数据
     */
    private String getEditeTextValue() {
        // Every read goes through StringUtils.getRealTextValue and every write through
        // getUnitTextValue, so callers see the converted text rather than the raw edit box
        // content.
        String sValue = valueEdit.getText().toString();
        sValue = StringUtils.getRealTextValue(container.getFieldBean(), sValue);
        return sValue;
    }

    /**
     * 设置输入框的值
     */
    private void setEditeTextValue(String sValue) {
        sValue = StringUtils.getUnitTextValue(container.getFieldBean(), sValue);
        valueEdit.setText(sValue);
    }
}
