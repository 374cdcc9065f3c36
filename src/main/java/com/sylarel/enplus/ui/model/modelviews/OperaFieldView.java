/*
 * Shows one labelled process field and collects its value, with behaviour chosen by the bean's
 * field type string. Types "1" to "4" use the editable text box, "5" uses a list of selected items
 * set from outside through setSelectValue, and any other type gets no special setup, always passes
 * check and submits an empty string. check and getSubmitData read the same type to decide whether
 * to look at the text or at the selection.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.common.callback.PasswordFocusListener;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.OperaFieldBean;

import java.util.List;
import java.util.Map;

public class OperaFieldView extends LinearLayout {
    private Context context;
    private LinearLayout contentLayout;
    private TextView keyText;
    private MutilEditText valueEdit;
    private ImageView tagImage;
    private View bottomLine;

    private OperaFieldBean fieldBean;
    /**
     * Null until setSelectValue is called; for type "5" this list is the submitted value.
     */
    private List<Map<String, String>> selectItems;

    public OperaFieldView(Context context, OperaFieldBean data) {
        super(context);
        this.context = context;
        fieldBean = data;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_opera_process_field, this);
        contentLayout = (LinearLayout)view.findViewById(R.id.field_content_layout);
        keyText = (TextView) view.findViewById(R.id.field_key_txt);
        valueEdit = (MutilEditText)view.findViewById(R.id.field_value_edit);
        tagImage = (ImageView) view.findViewById(R.id.field_tag_img);
        bottomLine = view.findViewById(R.id.field_bottom_line);

        keyText.setText(fieldBean.getName());
        updateFieldStyle();
    }

    public void updateFieldStyle() {
        String fieldType = fieldBean.getFieldType();
        // The setters here only add settings and never reset earlier ones, so calling this again
        // after the type changes keeps the old filters and input type.
        if ("1".equals(fieldType) || "2".equals(fieldType) || "3".equals(fieldType) || "4".equals(fieldType)) {
            tagImage.setVisibility(INVISIBLE);

            if ("3".equals(fieldType)) {
                // Type "3": two-decimal filter with at most 12 characters and a signed decimal
                // number keyboard.
                valueEdit.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(12)});
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_SIGNED|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            if ("4".equals(fieldType)) {
                // Type "4" takes up to 24 characters with a text keyboard, still through the
                // two-decimal filter, and gets a PasswordFocusListener on focus changes.
                valueEdit.setFilters(new InputFilter[]{DecimalUtils.twoDecimalFilter, new InputFilter.LengthFilter(24)});
                valueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                valueEdit.setOnFocusChangeListener(new PasswordFocusListener());
            }
        } else if ("5".equals(fieldType)) {
            // Type "5" is not typed into; the tag image shows and the value comes from
            // selectItems.
            valueEdit.setCanEdit(false);
            tagImage.setVisibility(VISIBLE);
        }
    }

    public void setValue(String value) {
        valueEdit.setText(value);
    }

    /**
     * The list is stored as given; check and getSubmitData read it later.
     */
    public void setSelectValue(List<Map<String, String>> items) {
        selectItems = items;
    }

    public OperaFieldBean getFieldBean() {
        return fieldBean;
    }

    public void markLastItem() {
        // Hides the separator line under this field.
        bottomLine.setVisibility(GONE);
    }

    /**
     * 校验
     */
    public CheckInfo check() {
        CheckInfo checkInfo = new CheckInfo();
        if (fieldBean.isNotNull()) {    //判断是否为必填字段
            String fieldType = fieldBean.getFieldType();
            if ("1".equals(fieldType) || "2".equals(fieldType) || "3".equals(fieldType) || "4".equals(fieldType)) {
                // Only an exactly empty string fails, so whitespace counts as a value.
                if ("".equals(valueEdit.getText().toString())) {
                    checkInfo = new CheckInfo("请输入" + fieldBean.getName());
                }
            } else if ("5".equals(fieldType)) {
                // Fails when the selection is null or empty.
                if (!hasSelectedItems()) {
                    checkInfo = new CheckInfo("请选择" + fieldBean.getName());
                }
            }
        }
        return checkInfo;
    }

    /**
     * 获取接口提交的数据结构
     */
    public Object getSubmitData() {
        String fieldType = fieldBean.getFieldType();
        Object data;

        if ("1".equals(fieldType) || "2".equals(fieldType) || "3".equals(fieldType) || "4".equals(fieldType)) {
            data = valueEdit.getText().toString();
        } else if ("5".equals(fieldType)) {
            // Null if setSelectValue was never called.
            data = selectItems;
        } else {
            data = "";
        }

        return data;
    }

    private boolean hasSelectedItems() {
        return selectItems != null && selectItems.size() > 0;
    }
}
