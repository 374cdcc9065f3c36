/*
 * Base view for one field of a business-object form. The constructor inflates the subclass layout
 * into itself, applies the skin and binds views; setupField then runs initView and initData with
 * suppressChange raised. When notifyValueChanged runs, each view whose formula uses this field
 * calls refreshCalculation, which collects the submit data of every operand, evaluates the formula
 * and writes the result through setMappingValue. The container supplies the field definition and,
 * for sub-table fields, the key and row that keep this linking inside one row.
 */
package com.sylarel.enplus.ui.model.bmodelviews;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.model.bean.BModelViewInfo;
import com.sylarel.enplus.ui.model.bean.BViewContainer;
import com.sylarel.enplus.ui.model.bean.CalculateRuleBean;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.listener.BModelDataProvider;
import com.sylarel.enplus.ui.model.listener.ModelValueCallback;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.tools.CalculateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基础数据（业务对象）表单中一个字段的视图基类。
 * 子类提供布局、视图初始化、数据填充和取值；本类负责绑定视图、值改变后的计算联动和跳转参数。
 */
public abstract class BModelFieldView extends LinearLayout {

    protected BViewContainer container;
    /**
     * May be null, in which case neither recalculation step does anything.
     */
    protected BModelDataProvider dataProvider;
    /**
     * 初始化（填充原始数据）期间为 true，此时值的改变不通知联动计算
     */
    protected boolean suppressChange;

    public BModelFieldView(BViewContainer container, BModelDataProvider dataProvider) {
        super(container.getActivity());
        this.container = container;
        this.dataProvider = dataProvider;
        // getResourcesId is called from the constructor before subclass fields are initialized, so
        // an override must not depend on those fields.
        View view = LayoutInflater.from(container.getActivity()).inflate(getResourcesId(), this);
        SkinHelper.applySkinToViews(view);
        ButterKnife.bind(this);
    }

    /**
     * 初始化视图并填充数据。
     * 创建者在构造完成后调用一次：此时子类自身的字段已初始化，不会覆盖这里设置的值
     */
    public void setupField() {
        // The flag is raised around both steps, so initView and initData see suppressChange as
        // true while the original value is filled in.
        suppressChange = true;
        initView();
        initData();
        suppressChange = false;
    }

    public abstract int getResourcesId();

    /** 初始化视图 */
    protected abstract void initView();

    /** 填充字段数据 */
    protected abstract void initData();

    /** 值是否被修改过 */
    public abstract boolean hasChanged();

    /** 校验字段的值 */
    public abstract CheckInfo getCheckInfo();

    public abstract Map<String, Object> getSubmitData();

    public abstract SubmitBusinessData getSubmitBusinessData();

    public BViewContainer getContainer() {
        return container;
    }

    public boolean isEditable() {
        return container.isEditRight();
    }

    /**
     * 是否是收集字段：可编辑且不是编码规则生成的字段
     */
    public boolean isCollect() {
        return container.isEditRight() && !container.getFieldBean().isSetCodeRule();
    }

    /**
     * 选择页返回的结果
     */
    public void handleActivityResult(int requestCode, ModelIntent intent) {

    }

    /**
     * Does nothing unless overridden, so a field that never opens another screen can ignore
     * results.
     */
    public void handleActivityResult(int requestCode, Intent data) {

    }

    /**
     * 设置的直接值
     */
    public void setMappingValue(Object value) {

    }

    /**
     * 以文本设置值
     */
    protected void setValueFromText(String text) {

    }

    /**
     * Builds the intent a picker screen receives, keyed by the field's key and display name;
     * sub-table fields also carry the sub-table key and row index.
     */
    protected ModelIntent getBaseIntent() {
        ModelIntent intent = new ModelIntent();
        intent.setFieldKey(container.getFieldBean().getField());
        intent.setFieldName(container.getFieldBean().getAppFieldName());
        // 子表中的字段带上子表Key和行，返回时才能找到对应的行
        if (container.isSubAreaField()) {
            intent.setDetailFieldKey(container.getSubFieldKey());
            intent.setDetailIndex(container.getSubIndex());
        }
        return intent;
    }

    /**
     * 值改变：通知以本字段为计算项的字段重新计算
     */
    protected void notifyValueChanged() {
        // Returns early unless this field is an operand of other formulas; a null provider, a null
        // view info or a null dependent list also stops the method here.
        if (dataProvider == null || !container.getFieldBean().isCalculationGatherField()) return;
        BModelViewInfo info = dataProvider.getModelViewInfo();
        List<String> gatherFields = container.getFieldBean().getCalculationGatherFields();
        if (info == null || gatherFields == null) return;
        for (String field : gatherFields) {
            List<BModelFieldView> views = info.getView(field);
            if (views == null) continue;
            for (BModelFieldView view : views) {
                // 子表中的字段只影响同一行及主表的计算字段，主表字段影响所有行
                if (view != null && (!container.isSubAreaField() || !view.getContainer().isSubAreaField()
                        || isSameArea(view.getContainer()))) {
                    // Reached for a main-table source, a main-table target, or a target in the
                    // same sub-table key and row. For example, a change in row 1 of sub-table A
                    // refreshes row 1 of A and the main-table targets, but skips row 2 of A.
                    view.refreshCalculation();
                }
            }
        }
    }

    /**
     * 收集计算项的值并按公式重新计算本字段
     */
    public void refreshCalculation() {
        // Returns early unless this field has its own formula, given as a list of rules with one
        // term per rule; a null provider, a null view info or an empty rule list leaves the value
        // untouched.
        if (dataProvider == null || !container.getFieldBean().isCalculationDestFieldsField()) return;
        BModelViewInfo info = dataProvider.getModelViewInfo();
        List<CalculateRuleBean> rules = container.getFieldBean().getCalculationDestFields();
        if (info == null || rules == null || rules.isEmpty()) return;
        // Each operand view adds its whole submit map in rule order, so a field used twice in the
        // formula is collected twice.
        List<Map<String, Object>> input = new ArrayList<>();
        for (CalculateRuleBean rule : rules) {
            // 日期计算取两个参数字段，其它取公式项自身的字段
            if (rule.isDateCalculate() && rule.getAttrParams() != null) {
                collectSubmitData(info, input, rule.getAttrParams().getField1());
                collectSubmitData(info, input, rule.getAttrParams().getField2());
            } else {
                collectSubmitData(info, input, rule.getField());
            }
        }
        // If no operand view exists, or every one is filtered out, evaluation is skipped and the
        // current value stays.
        if (input.isEmpty()) return;
        CalculateUtils.getInstance().evalResult(rules, input, new ModelValueCallback() {
            @Override
            public void onValueChanged(String value) {
                // 数字结果保留；日期格式的结果只给日期字段；其它清空
                if (StringUtils2.isNumeric(value)) {
                    // A numeric string is set as is; a string in a detectable date format is kept
                    // only when this field's type code equals FieldType.DATE's code.
                    setMappingValue(value);
                } else if (!StringUtils2.isEmpty(DateUtils.detectDateFormat(value))
                        && FieldType.DATE.getmCode().equals(container.getFieldBean().getFieldType())) {
                    setMappingValue(value);
                } else {
                    // Any other result, such as a date computed for a number field, clears the
                    // field to an empty string.
                    setMappingValue("");
                }
            }
        });
    }

    private void collectSubmitData(BModelViewInfo info, List<Map<String, Object>> data, String field) {
        // A rule without a field name adds nothing.
        if (field == null) return;
        List<BModelFieldView> views = info.getView(field);
        if (views == null) return;
        for (BModelFieldView view : views) {
            if (view == null) continue;
            // 子表中的计算字段只取同一行的计算项
            if (!view.getContainer().isSubAreaField() || !container.isSubAreaField() || isSameArea(view.getContainer())) {
                // Same filter as in notifyValueChanged, seen from the target side: a main-table
                // operand or a main-table target always contributes, while two sub-table fields
                // contribute only when both key and row match.
                data.add(view.getSubmitData());
            }
        }
    }

    private boolean isSameArea(BViewContainer other) {
        // Both the sub-table key and the row index must match; the same key in different rows
        // counts as a different area.
        return StringUtils2.isEqual(container.getSubFieldKey(), other.getSubFieldKey())
                && StringUtils2.isEqual(container.getSubIndex(), other.getSubIndex());
    }
}
