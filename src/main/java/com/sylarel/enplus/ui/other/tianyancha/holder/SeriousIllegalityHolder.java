/*
 * Shows a serious-illegality listing as two triples from the Map in data[0]. The first triple is
 * why, by whom and when the entity was put on the list; the second is why, by whom and when it was
 * removed. inflateView binds the six TextViews, tv1 through tv6 in that order, and applies the
 * skin before refreshView fills them.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

public class SeriousIllegalityHolder extends SweepViewHolder {

    private TextView putReason;
    private TextView putDepartment;
    private TextView putDate;
    private TextView removeReason;
    private TextView removeDepartment;
    private TextView removeDate;

    @Override
    protected int getResId() {
        return R.layout.item_tyc_serious_illegality;
    }

    @Override
    protected void inflateView() {
        putReason = view.findViewById(R.id.serious_illegality_info_tv1);
        putDepartment = view.findViewById(R.id.serious_illegality_info_tv2);
        putDate = view.findViewById(R.id.serious_illegality_info_tv3);
        removeReason = view.findViewById(R.id.serious_illegality_info_tv4);
        removeDepartment = view.findViewById(R.id.serious_illegality_info_tv5);
        removeDate = view.findViewById(R.id.serious_illegality_info_tv6);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... data) {
        // Null or empty data leaves all six views as they were.
        if(data != null && data.length > 0) {
            Map map = (Map) data[0];
            putReason.setText(FormatUtils.textOrDash(map.get("putReason")));
            putDepartment.setText(FormatUtils.textOrDash(map.get("putDepartment")));
            // Both dates, putDate and removeDate, go through FormatUtils.formatDate, while the
            // reasons and departments use FormatUtils.textOrDash.
            putDate.setText(FormatUtils.formatDate(map.get("putDate")));
            removeReason.setText(FormatUtils.textOrDash(map.get("removeReason")));
            removeDepartment.setText(FormatUtils.textOrDash(map.get("removeDepartment")));
            removeDate.setText(FormatUtils.formatDate(map.get("removeDate")));
        }
    }
}
