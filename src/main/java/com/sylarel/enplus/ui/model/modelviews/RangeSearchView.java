/*
 * A search condition made of a minimum box and a maximum box that reads and writes its value as
 * one "min-max" string. setDefaultValue splits such a string into the two boxes, getValue joins
 * them back, and getConditionBean stores that string in the condition bean before returning it.
 * The isTextInput flag only chooses the input limits, set once at construction.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.callback.PasswordFocusListener;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;

public class RangeSearchView extends LinearLayout implements ConditionView {
    private Context context;
    private TextView fieldNameText;
    private EditText minEdit;
    private EditText maxEdit;
    private View bottomLine;

    private boolean isTextInput;
    /**
     * Shared with the caller; each getConditionBean call overwrites its value.
     */
    private ModelSearchConditionBean conditionBean;

    @Override
    public ModelSearchConditionBean getConditionBean() {
        conditionBean.setValue(getValue());
        return conditionBean;
    }

    public RangeSearchView(Context context, boolean isTextInput, @NonNull ModelSearchConditionBean conditionBean) {
        super(context);
        this.context = context;
        this.isTextInput = isTextInput;
        this.conditionBean  = conditionBean;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.report_range_layout, this);
        fieldNameText = (TextView) view.findViewById(R.id.bill_field_key_txt);
        minEdit = (EditText) view.findViewById(R.id.report_range_least_et);
        maxEdit = (EditText) view.findViewById(R.id.report_range_max_et);
        bottomLine = view.findViewById(R.id.bill_field_bottom_line);

        fieldNameText.setText(conditionBean.getFieldName());
        setupInputs();
        SkinHelper.applySkinToViews(view);
    }

    public void setDefaultValue(String value) {

        // A value without a dash is ignored and leaves both boxes as they are.
        if(value != null && value.contains("-")) {
            // 保留空的后半段，只填了最小值时也能取到两段
            String[] values = value.split("-", -1);
            // Example: "10-" gives min 10 and an empty max; "-20" gives an empty min and max 20.
            minEdit.setText(values[0]);
            maxEdit.setText(values[1]);
        }
    }

    private void setupInputs() {
        // Both branches use the two-decimal filter; true adds a 16-character limit, an unsigned
        // decimal keyboard and a PasswordFocusListener, while false allows a sign and sets no
        // length limit.
        if (isTextInput) {
            minEdit.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(16)});
            minEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            minEdit.setOnFocusChangeListener(new PasswordFocusListener());

            maxEdit.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(16)});
            maxEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            maxEdit.setOnFocusChangeListener(new PasswordFocusListener());

        } else {
            minEdit.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter});
            minEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            maxEdit.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter});
            maxEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    public void setBottomLine(boolean isVisible) {
        if (bottomLine != null) {
            bottomLine.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public String getValue() {
        String value = "";

        // 区间搜索只要有一个框有数据就行
        if(!TextUtils.isEmpty(minEdit.getText())||!TextUtils.isEmpty(maxEdit.getText())) {
            StringBuilder builder = new StringBuilder();
            // Either side may be empty: min 10 with an empty max gives "10-", the same shape
            // setDefaultValue reads; both empty leaves the result "".
            builder.append(StringUtils2.toText(minEdit.getText())).append("-").append(StringUtils2.toText(maxEdit.getText()));
            value = builder.toString();
        }

        return value;
    }
}
