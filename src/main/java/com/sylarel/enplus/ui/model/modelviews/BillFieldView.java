/*
 * Renders one search condition row bound to a ModelSearchConditionBean, with the field name as
 * label and an editable value. refreshTagState picks one of three modes from the bean's field
 * type: type "2" is a multi-line input without a tag icon, and the clickable types are read-only
 * with a tag icon. A tap on a clickable row is forwarded to the ItemClickListener with the bean.
 * All other types are plain text input. applyValue writes a picked value back into both the edit
 * and the bean, and getValue reads the edit's current text.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;

public class BillFieldView extends LinearLayout implements ConditionView {
    private LinearLayout contentLayout;
    private TextView keyTxt;
    private MutilEditText valueEdit;
    private ImageView tagImg;
    private View topEmpty;
    private View bottomLine;
    /**
     * Read inside the click handler at tap time, so it may be set after construction.
     */
    private ItemClickListener itemClickListener;
    private Context context;
    private ModelSearchConditionBean conditionBean;

    @Override
    public ModelSearchConditionBean getConditionBean() {
        return conditionBean;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The bean must be non-null because initViews reads it at once.
     */
    public BillFieldView(Context context, @NonNull ModelSearchConditionBean conditionBean){
        super(context);
        this.context = context;
        this.conditionBean = conditionBean;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_bill_field,this);
        contentLayout = (LinearLayout) root.findViewById(R.id.bill_field_content_layout);
        keyTxt = (TextView) root.findViewById(R.id.bill_field_key_txt);
        valueEdit = (MutilEditText) root.findViewById(R.id.bill_field_value_edit);
        tagImg = (ImageView) root.findViewById(R.id.bill_field_tag_img);

        topEmpty = root.findViewById(R.id.bill_field_top_empty);
        bottomLine = root.findViewById(R.id.bill_field_bottom_line);

        keyTxt.setText(conditionBean.getFieldName());
        refreshTagState();
        // Only a non-empty value text is copied into the edit at creation.
        if(!"".equals(conditionBean.getValueText())){
            valueEdit.setText(conditionBean.getValueText());
        }
        SkinHelper.applySkinToViews(root);
    }

    /**
     * Ignores null, unlike setValue, which passes any value through.
     */
    public void setDefaultValue(String value){
        if(value!=null){
            valueEdit.setText(value);
        }
    }

    public void setValue(String value) {
        valueEdit.setText(value);
    }

    /**
     * The shown text, valueText and initValueText all become value, and only the bean's submitted
     * value can differ. Example: type "5" with value "A" and valuetext "1" shows "A" but stores
     * value "1"; type "6" stores "A".
     */
    public void applyValue(String value, String valuetext) {
        valueEdit.setText(value);
        conditionBean.setValueText(value);
        conditionBean.setInitValueText(value);
        //类型5、15及单据状态字段的值取自valuetext
        String fieldType = conditionBean.getFieldType();
        if("5".equals(fieldType) || "15".equals(fieldType) || "billStatus".equals(conditionBean.getFieldKey())){
            conditionBean.setValue(valuetext);
        }else{
            conditionBean.setValue(value);
        }
    }

    /**
     * Each call on a clickable row replaces the content layout's click listener, so repeated calls
     * do not stack handlers.
     */
    public void refreshTagState() {
        if (isCategoryType()) {
            topEmpty.setVisibility(VISIBLE);
            bottomLine.setVisibility(GONE);
            tagImg.setVisibility(GONE);
            valueEdit.setMultiText(3, 200);
        } else if (isClickableType()) {
            valueEdit.setCanEdit(false);//不可手动输入
            tagImg.setVisibility(VISIBLE);
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(conditionBean);
                    }
                }
            });
        } else {
            valueEdit.setHint("请输入");
            valueEdit.clearFocus();
            // INVISIBLE keeps the icon's space so text lines up with rows that show a tag, whereas
            // the category mode uses GONE.
            tagImg.setVisibility(INVISIBLE);
        }
    }

    public interface ItemClickListener {
        void onItemClick(ModelSearchConditionBean conditionBean);
    }

    /**
     * True only for field type "1"; a null bean gives false.
     */
    public boolean isNumberType() {
        if (conditionBean != null && "1".equals(conditionBean.getFieldType())) {
            return true;
        }
        return false;
    }

    public boolean isCategoryType() {
        if (conditionBean != null && "2".equals(conditionBean.getFieldType())) {
            return true;
        }
        return false;
    }

    /**
     * The "billStatus" key makes a row clickable whatever its field type.
     */
    public boolean isClickableType() {
        if (conditionBean != null) {
            String fieldType = conditionBean.getFieldType();
            if ("5".equals(fieldType)
                    || "6".equals(fieldType)
                    || "10".equals(fieldType)
                    || "11".equals(fieldType)
                    || "15".equals(fieldType)
                    || "99".equals(fieldType)
                    || "billStatus".equals(conditionBean.getFieldKey())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getValue() {
        // Converts the edit's text through StringUtils2.toStr before returning it.
        return StringUtils2.toStr(valueEdit.getText().toString());
    }
}
