/*
 * Edits a numeric range as a minimum and a maximum input for one ObjectFieldBean inside the
 * BaseSelectView framework. Only the four-argument constructor inflates the layout, applies input
 * filters by field type and fills the inputs from the bean's selected value. getSelectedResult
 * normalizes both inputs, swaps them if they are out of order and stores "min,max" back into the
 * bean. getSubmitValueStr instead joins them with "-", and reset clears both inputs.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.callback.PasswordFocusListener;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;

import java.util.List;

/**
 * 数字范围选择
 *
 */
public class NumberRangeView extends BaseSelectView {
    private final int requestCode = 10001;

    private List<PersonBean> personList;
    /**
     * 字段信息
     */
    private ObjectFieldBean fieldBean;

    /**
     * 只读
     */
    private boolean readOnly;
    /**
     * 头部隐藏
     */
    private boolean hideTop;
    /**
     * 字段名称 TextView
     */
    private TextView keyTxt;
    /**
     * 最小值 EditText
     */
    private EditText leastEdit;
    /**
     * 最大值
     */
    private EditText maxEdit;

    private View topLine;

    private Activity activity;


    public NumberRangeView(Activity activity) {
        super(activity, null);
    }

    public NumberRangeView(Activity activity, @Nullable AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
    }

    /**
     * The flags must be set before initViews because it reads them: readOnly adds a top margin and
     * hides the top line, and hideTop only hides the line.
     */
    public NumberRangeView(Activity activity, ObjectFieldBean fieldBean, boolean readOnly,boolean hideTop){
        super(activity);
        this.activity = activity;
        this.fieldBean = fieldBean;
        this.hideTop = hideTop;
        this.readOnly = readOnly;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(activity).inflate(R.layout.report_range_layout,this);
        LinearLayout content = (LinearLayout) root.findViewById(R.id.content);
        keyTxt = (TextView) root.findViewById(R.id.bill_field_key_txt);
        leastEdit = (EditText) root.findViewById(R.id.report_range_least_et);
        maxEdit = (EditText) root.findViewById(R.id.report_range_max_et);
        topLine = root.findViewById(R.id.top_line);

        if(readOnly){
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) content.getLayoutParams();
            // Sets an 8dp top margin, converted to pixels, on the content layout.
            params.setMargins(0,ScreenUtil2.dpToPx(8.0F),0,0);
        }

        if(readOnly||hideTop){
            topLine.setVisibility(GONE);
        }
        // Filters are installed before fillValues, so prefilled text also passes through them.
        applyFilters();
        SkinHelper.applySkinToViews(root);

        fillValues();
    }

    private void fillValues() {
        keyTxt.setText(fieldBean.getAppFieldName());

        // Example: "10,20" fills both inputs, ",20" gives a min hint and max "20", and "10,"
        // splits to one element, so nothing is filled. A value without a comma fills nothing and
        // sets no hints.
        String selectedValue = fieldBean.getSelectedValue();
        if (TextUtils.isEmpty(selectedValue)) {
            leastEdit.setHint(activity.getResources().getString(R.string.min_number));
            maxEdit.setHint(activity.getResources().getString(R.string.max_number));
        } else {
            if (selectedValue.contains(",")) {
                String[] valueArr = selectedValue.split(",");
                if (valueArr.length > 1) {
                    if (!TextUtils.isEmpty(valueArr[0])) {
                        leastEdit.setText(valueArr[0]);
                    } else {
                        leastEdit.setHint(activity.getResources().getString(R.string.min_number));
                    }
                    if (!TextUtils.isEmpty(valueArr[1])) {
                        maxEdit.setText(valueArr[1]);
                    } else {
                        maxEdit.setHint(activity.getResources().getString(R.string.min_number));
                    }
                }
            }
        }
    }

    private void applyFilters(){
        // Type "3" gets the two-decimal filter plus a 16-character limit, and type "4" gets the
        // two-decimal filter plus a PasswordFocusListener; other types get no filter.
        if("3".equals(fieldBean.getFieldType())){
            leastEdit.setFilters(new InputFilter[] {DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(16)});
            maxEdit.setFilters(new InputFilter[] {DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(16)});
        }
        else if("4".equals(fieldBean.getFieldType())){
            leastEdit.setFilters(new InputFilter[] {DecimalUtils.twoDecimalFilter});
            leastEdit.setOnFocusChangeListener(new PasswordFocusListener());
            maxEdit.setFilters(new InputFilter[] {DecimalUtils.twoDecimalFilter});
            maxEdit.setOnFocusChangeListener(new PasswordFocusListener());
        }
    }

    /**
     * 最小值与最大值以-组合
     * @return
     */
    public String getSubmitValueStr() {
        StringBuilder valueStr = new StringBuilder();
        String leastValueStr = "";
        String maxValueStr = "";
        // If either side has text, both sides go through normalizeAmount and are joined with "-".
        if (!TextUtils.isEmpty(leastEdit.getText()) || !TextUtils.isEmpty(maxEdit.getText())) {
            leastValueStr = DecimalUtils.normalizeAmount(StringUtils2.toStr(leastEdit.getText()));
            maxValueStr = DecimalUtils.normalizeAmount(StringUtils2.toStr(maxEdit.getText()));
            
            valueStr.append(leastValueStr).append("-").append(maxValueStr);
            return valueStr.toString();
        } else {
            return "";
        }
    }

    /**
     * 校验输入是否正确
     * @return
     */
    public BillCheckInfo validateInput() {
        // Requires both inputs, whereas getSelectedResult accepts a single side.
        if ("".equals(leastEdit.getText().toString()) || "".equals(maxEdit.getText().toString())) {
            return new BillCheckInfo("请输入" + fieldBean.getAppFieldName());
        } else {
            return new BillCheckInfo();
        }
    }

    @Override
    public void bind(int requestCode, ModelIntent ei) {

    }

    @Override
    public ObjectFieldBean getSelectedResult() {
        // Returns null when both inputs are empty; type "3" keeps the raw text and other types are
        // normalized.
        if (TextUtils.isEmpty(leastEdit.getText()) && TextUtils.isEmpty(maxEdit.getText())) {
            return null;
        } else {
            StringBuilder valueStr = new StringBuilder();
            String leastValueStr = "";
            String maxValueStr = "";
            if("3".equals(fieldBean.getFieldType())){
                leastValueStr = StringUtils2.toStr(leastEdit.getText());
                maxValueStr = StringUtils2.toStr(maxEdit.getText());
            }else{
                leastValueStr = DecimalUtils.normalizeAmount(StringUtils2.toStr(leastEdit.getText()));
                maxValueStr = DecimalUtils.normalizeAmount(StringUtils2.toStr(maxEdit.getText()));
            }

            //判断大小，如果左边输入框的值大于右边输入框，将两个值对调
            if (!TextUtils.isEmpty(leastValueStr) && !TextUtils.isEmpty(maxValueStr)) {
                int e = Float.compare(Float.valueOf(leastValueStr), Float.valueOf(maxValueStr));
                if (e == 1) {//first > second
                    String temp=leastValueStr;
                    leastValueStr=maxValueStr;
                    maxValueStr=temp;
                }
            }
            valueStr.append(leastValueStr).append(",").append(maxValueStr);
            fieldBean.setSelectedValue(valueStr.toString());
            // If both sides end up empty, null is returned, but the bean's selected value has
            // already been set to ",".
            if (",".equals(fieldBean.getSelectedValue())) {
                return null;
            } else {
                return fieldBean;
            }
        }
    }


    @Override
    public void reset() {
        leastEdit.getText().clear();
        maxEdit.getText().clear();
    }
}
