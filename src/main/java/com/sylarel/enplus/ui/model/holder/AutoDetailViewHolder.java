/*
 * Shows one record as up to four lines of text. data[0] is a map of the record's values and
 * data[1] is the ordered list of fields to show. refreshView binds the first four fields, in
 * order, to the four text views and hides the views that this record does not fill. bindField
 * takes each line's text from the shared ListFieldLogicHelper and its colour from fieldColor.
 * inflateView has to run before refreshView, because it looks up the views that refreshView writes
 * to.
 */
package com.sylarel.enplus.ui.model.holder;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.pub.ListFieldLogicHelper;

import java.util.List;
import java.util.Map;

public class AutoDetailViewHolder extends SweepViewHolder {

    private ImageView checkIcon;
    private ImageView headIcon;
    private TextView contentText1;
    private TextView contentText2;
    private TextView contentText3;
    private TextView contentText4;
    private LinearLayout contentLayout;
    private ImageView arrowIcon;
    private List<ObjectFieldBean> fieldList;
    private Map<String, Object> rowData;
    private Drawable arrowDrawable;
    /**
     * One helper per holder. bindField uses it to turn a field definition and the current rowData
     * into display text.
     */
    private ListFieldLogicHelper fieldLogic = new ListFieldLogicHelper();

    @Override
    protected int getResId() {
        return R.layout.item_auto_detail_layout;
    }

    @Override
    protected void inflateView() {
        contentLayout = view.findViewById(R.id.detail_ref_item_content_layout2);
        checkIcon = view.findViewById(R.id.detail_ref_item_check_iv);
        headIcon = view.findViewById(R.id.detail_ref_item_head_iv);
        contentText1 = view.findViewById(R.id.detail_ref_item_content_tv1);
        contentText2 = view.findViewById(R.id.detail_ref_item_content_tv2);
        contentText3 = view.findViewById(R.id.detail_ref_item_content_tv3);
        contentText4 = view.findViewById(R.id.detail_ref_item_content_tv4);
        arrowIcon = view.findViewById(R.id.detail_ref_item_arrow_iv);

        // The arrow image is looked up by name through the skin helper and set once here.
        // refreshView then hides the arrow on every bind.
        arrowDrawable = SkinHelper.getMipmapDrawable("a00_04_xyd1");
        arrowIcon.setImageDrawable(arrowDrawable);
    }

    @Override
    public void refreshView(Object... data) {
        if (data.length > 0) {
            // Both casts are unchecked. The caller must pass the row map first and the field list
            // second.
            rowData = (Map<String, Object>) data[0];
            fieldList = (List<ObjectFieldBean>) data[1];

            // These three visibilities are reset on every bind, so a reused row never keeps an
            // icon state from an earlier record.
            headIcon.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);

            // Each level needs the field before it. For example, with two fields, text 1 and text
            // 2 are bound, and text 3, text 4 and the content layout are hidden. A reused row can
            // still hold a longer record's views, so every slot the current record does not fill
            // is set to GONE here.
            if (fieldList.size() > 0) {
                bindField(fieldList.get(0), contentText1);
                if (fieldList.size() > 1) {
                    bindField(fieldList.get(1), contentText2);
                    if (fieldList.size() > 2) {
                        // The second block is shown only when there is a third field.
                        contentLayout.setVisibility(View.VISIBLE);
                        bindField(fieldList.get(2), contentText3);
                        if (fieldList.size() > 3) {
                            bindField(fieldList.get(3), contentText4);
                        } else
                            contentText4.setVisibility(View.GONE);
                    } else {
                        contentText3.setVisibility(View.GONE);
                        contentText4.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                    }
                } else {
                    contentText2.setVisibility(View.GONE);
                    contentText3.setVisibility(View.GONE);
                    contentText4.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
            SkinHelper.applySkinToViews(view);
        }
    }

    /**
     * Visibility is set back to VISIBLE first, which undoes a GONE left by a shorter record on the
     * same row. A null text from the helper is passed through toSafeString before it is shown.
     */
    private void bindField(ObjectFieldBean bean, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(StringUtils2.toSafeString(fieldLogic.getFieldTxtValue(bean, rowData)));
        textView.setTextColor(ContextCompat.getColor(context, fieldColor(bean)));
    }

    /**
     * Returns a colour resource id, not a colour value. A field of type "10" takes its status from
     * a companion key in the row. For example, field "stage" is looked up as
     * "stage_progressStatus", and that status name is mapped to a colour. Every other type gets
     * color_84.
     */
    private int fieldColor(ObjectFieldBean field) {
        if ("10".equals(field.getFieldType())) {
            String statusName = StringUtils2.toSafeString(rowData.get(field.getField() + "_progressStatus"));
            return StatusColorMapper.getStatusColor(statusName);
        }
        return R.color.color_84;
    }
}
