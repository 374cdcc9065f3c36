/*
 * Builds a labelled pair of text fields for entering the lower and upper bound of a range in a
 * report form. The constructor stores the input type and label, then inflates the layout into this
 * view and configures both fields from the input type. Callers read the pair through
 * getSubmitValueStr, validate it with checkInput, and can hide the divider with setBottomLine.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.content.Context;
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
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.common.callback.PasswordFocusListener;

public class ReportRangeView extends LinearLayout {

    private TextView keyTextView;
    private EditText leastEditText;
    private EditText maxEditText;
    private View bottomLine;
    private Context context;
    /**
     * Only "money" and "number" change the fields; any other value, null included, leaves them as
     * the layout defines them.
     */
    private String inputType;
    private String label;


    public ReportRangeView(Context context, String inputType, String label) {
        super(context);
        this.context = context;
        this.inputType = inputType;
        this.label = label;
        initViews();
    }

    private void initViews(){
        // Passing this as the root attaches the layout to this LinearLayout, so the lookups below
        // search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.report_range_layout, this);
        keyTextView = (TextView) view.findViewById(R.id.bill_field_key_txt);
        leastEditText = (EditText) view.findViewById(R.id.report_range_least_et);
        maxEditText = (EditText) view.findViewById(R.id.report_range_max_et);
        bottomLine = view.findViewById(R.id.bill_field_bottom_line);
        keyTextView.setText(label);
        this.applyInputFilters();
        SkinHelper.applySkinToViews(view);
    }

    private void applyInputFilters(){
        if("money".equals(inputType)){
            // Money fields get the two-decimal filter, a 16-character cap and a decimal keypad
            // without the signed flag.
            leastEditText.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(16)});
            leastEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            leastEditText.setOnFocusChangeListener(new PasswordFocusListener());

            maxEditText.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(16)});
            maxEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            maxEditText.setOnFocusChangeListener(new PasswordFocusListener());
        } else if("number".equals(inputType)){
            // Number fields keep the same filter but drop the length cap and the focus listener,
            // and add the signed flag so negative values can be keyed.
            leastEditText.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter});
            leastEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

            maxEditText.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter});
            maxEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
    }


    /**
     * Returns "" only when both fields are empty; otherwise each side passes through
     * normalizeAmount and the two are joined with "-", even when just one side was filled.
     */
    public String getSubmitValueStr(){
        if(TextUtils.isEmpty(leastEditText.getText()) && TextUtils.isEmpty(maxEditText.getText())){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String leastStr = DecimalUtils.normalizeAmount(StringUtils2.toStringValue(leastEditText.getText()));
        String maxStr = DecimalUtils.normalizeAmount(StringUtils2.toStringValue(maxEditText.getText()));
        builder.append(leastStr).append("-").append(maxStr);
        return builder.toString();
    }

    public BillCheckInfo checkInput(){
        BillCheckInfo checkInfo;
        // Both bounds are required here, unlike getSubmitValueStr: either field empty gives a
        // message of a fixed prompt followed by the label, otherwise a default BillCheckInfo.
        if ("".equals(leastEditText.getText().toString()) || "".equals(maxEditText.getText().toString())){
            checkInfo = new BillCheckInfo("请输入"+ label);
        }else {
            checkInfo = new BillCheckInfo();
        }

        return checkInfo;
    }

    public void setBottomLine(boolean visible) {
        if (bottomLine != null) {
            bottomLine.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
