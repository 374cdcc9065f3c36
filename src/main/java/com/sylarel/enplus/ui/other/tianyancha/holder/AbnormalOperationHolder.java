/*
 * Displays one abnormal-operation record as a list row. getResId names the row layout, inflateView
 * binds six text views and applies the skin, and refreshView copies six map values into those
 * views. The first argument to refreshView must be a Map keyed by the put and remove field names.
 * The text views stay null until inflateView has run, so refreshView depends on that order.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**异常经营
 */
public class AbnormalOperationHolder extends SweepViewHolder {

    private TextView putDateText;

    private TextView putReasonText;

    private TextView putDepartmentText;

    private TextView removeDateText;

    private TextView removeReasonText;

    private TextView removeDepartmentText;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_abnormal_operation;
    }

    @Override
    protected void inflateView() {
        putDateText = view.findViewById(R.id.abnormal_operation_info_tv1);
        putReasonText = view.findViewById(R.id.abnormal_operation_info_tv2);
        putDepartmentText = view.findViewById(R.id.abnormal_operation_info_tv3);
        removeDateText = view.findViewById(R.id.abnormal_operation_info_tv4);
        removeReasonText = view.findViewById(R.id.abnormal_operation_info_tv5);
        removeDepartmentText = view.findViewById(R.id.abnormal_operation_info_tv6);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        // With no arguments the method returns before touching any view, so the row keeps whatever
        // text it showed before.
        if(objects == null || objects.length < 1) return;
        // Unchecked cast: a first argument that is not a Map throws ClassCastException here.
        Map<String,Object> map = (Map<String,Object>)objects[0];
        putDateText.setText(FormatUtils.textOrDash(map.get("putDate")));
        putReasonText.setText(FormatUtils.textOrDash(map.get("putReason")));
        putDepartmentText.setText(FormatUtils.textOrDash(map.get("putDepartment")));
        removeDateText.setText(FormatUtils.textOrDash(map.get("removeDate")));
        removeReasonText.setText(FormatUtils.textOrDash(map.get("removeReason")));
        removeDepartmentText.setText(FormatUtils.textOrDash(map.get("removeDepartment")));
    }
}
