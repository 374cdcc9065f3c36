/*
 * Row for one report filter field. It inflates the bill field layout, shows the bean's name as the
 * label, and sets up the value box from the report type and the bean's type code. Rows whose value
 * is chosen elsewhere become read-only and report taps to FilterItemListener, and setValueEdit
 * writes text into the box. getEditValue, buildCheckInfo and getBudgetItemBean read the result.
 * Only the three-argument constructor inflates and wires the views; the other constructors leave
 * every view field null.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillCheckInfo;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportType;

import java.util.HashMap;
import java.util.Map;

public class ReportFilterItemView extends LinearLayout {
    private Context context;
    private ReportFilterItemBean itemBean;
    private LinearLayout contentLayout;
    private TextView keyText;
    private MutilEditText valueEdit;
    private ImageView tagImage;
    private View topEmpty;
    private View bottomLine;
    /**
     * Must be set before a tappable row is clicked, because the click handlers call it directly.
     */
    private FilterItemListener listener;
    private ReportType reportType;

    public interface FilterItemListener{
        void onItemClick(ReportFilterItemBean budgetItemBean,ReportType type);
    }

    public void setListener(FilterItemListener listener){
        this.listener = listener;
    }

    public ReportFilterItemView(Context context, ReportFilterItemBean itemBean, ReportType type) {
        super(context);
        this.itemBean = itemBean;
        this.context = context;
        // reportType and itemBean are assigned before initView because updateViewState reads both.
        this.reportType = type;
        initView();
    }

    public ReportFilterItemView(Context context) {
        super(context);

    }

    public ReportFilterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ReportFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_bill_field, this);
        contentLayout = (LinearLayout) view.findViewById(R.id.bill_field_content_layout);
        keyText = (TextView) view.findViewById(R.id.bill_field_key_txt);
        valueEdit = (MutilEditText) view.findViewById(R.id.bill_field_value_edit);
        tagImage = (ImageView) view.findViewById(R.id.bill_field_tag_img);
        topEmpty = view.findViewById(R.id.bill_field_top_empty);
        bottomLine = view.findViewById(R.id.bill_field_bottom_line);

        keyText.setText(itemBean.getName());
        updateViewState();
        // The skin is applied last, after visibility and edit state have been set.
        SkinHelper.applySkinToViews(view);
    }

    /**
     * 根据预算需要修改显示状态
     */
    public void updateViewState() {
        // The report type takes priority over the field type: a FIX_BUDGET row is always a
        // tappable picker, whatever the bean's type code.
        if(reportType == ReportType.FIX_BUDGET) {
            valueEdit.setCanEdit(false);
            tagImage.setVisibility(VISIBLE);
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemBean,reportType);
                }
            });
        }else if(isMultiTextType()){
            topEmpty.setVisibility(VISIBLE);
            tagImage.setVisibility(GONE);
            valueEdit.setMultiText(3,200);
        }else if(isDialogType()){
            valueEdit.setCanEdit(false);
            tagImage.setVisibility(VISIBLE);
            contentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemBean,reportType);
                }
            });
        } else{
            // All other types, including "1", keep the box as inflated. The tag is hidden but
            // still takes up its space.
            tagImage.setVisibility(INVISIBLE);
        }
    }

    public boolean isTextType(){
        // Type codes are strings on the bean. With a null bean all three checks return false.
        return itemBean != null && "1".equals(itemBean.getType());
    }
    public boolean isMultiTextType(){
        return itemBean != null && "2".equals(itemBean.getType());
    }
    public boolean isDialogType(){
        // Rows with codes "5", "6", "10", "11", "15" or "99" become read-only picker rows.
        return itemBean != null && ("5".equals(itemBean.getType()) || "6".equals(itemBean.getType())
                || "10".equals(itemBean.getType()) || "11".equals(itemBean.getType())
                || "15".equals(itemBean.getType()) || "99".equals(itemBean.getType()));
    }

    public void setValueEdit(String s){
        // Null or empty input is ignored, so this method never clears a value already shown.
        if(s != null && !"".equals(s)){
            valueEdit.setText(s);
        }
    }

    /**
     * 获取录入的数据
     */
    public String getEditValue(){
        return StringUtils2.toSafeString(valueEdit.getText().toString());
    }

    public BillCheckInfo buildCheckInfo() {
        // An empty box gives a BillCheckInfo whose prompt is built from "请选择" and the field name.
        // Any text, even spaces, gives the no-argument BillCheckInfo.
        if(valueEdit != null && "".equals(valueEdit.getText().toString())){
            return new BillCheckInfo("请选择"+itemBean.getName());
        }else{
            return new BillCheckInfo();
        }
    }

    public Map<String, String> getBudgetItemBean() {
        Map<String,String> map = new HashMap<>();
        // Returns the bean's field key and value under "key" and "value", not the text typed into
        // the box.
        map.put("key",itemBean.getFieldKey());
        map.put("value",itemBean.getValue());
        return map;
    }
}
