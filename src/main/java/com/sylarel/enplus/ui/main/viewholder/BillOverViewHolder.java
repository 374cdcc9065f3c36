/*
 * Shows one overview row of a bill as one or two "fieldName :   value" lines taken from the bean's
 * value list. The constructor caches both text views and the divider and applies the skin. bind
 * picks the one-line or two-line form from the list size and shows or hides the divider as the
 * caller asks. When the bean reports no list, it shows a fixed error text instead.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.BillOverBean;

import java.util.Map;

/**
 * 单据总览对象
 */
public class BillOverViewHolder extends RecyclerView.ViewHolder {
    private TextView valueTv1;
    private TextView valueTv2;
    private View bottomLine;

    public BillOverViewHolder(View itemView) {
        super(itemView);
        valueTv1 = (TextView) itemView.findViewById(R.id.main_bill_over_value_tv1);
        valueTv2 = (TextView) itemView.findViewById(R.id.main_bill_over_value_tv2);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(BillOverBean billOverBean, boolean hideBootomLine) {
        if (billOverBean.isHasList()) {
            // With exactly one entry the second line is hidden. Any other size goes to the else
            // branch, which reads indexes 0 and 1, so that branch expects at least two entries.
            if (billOverBean.getValList().size() == 1) {
                // Entries are raw maps read by key. For example, fieldName "Amount" and value 12
                // give "Amount :   12".
                Map map1 = (Map) billOverBean.getValList().get(0);
                valueTv1.setText(StringUtils2.toStringOrEmpty(map1.get("fieldName")) + " :   "
                        + StringUtils2.toStringOrEmpty(map1.get("value")));
                valueTv2.setVisibility(View.GONE);
            } else {
                Map map1 = (Map) billOverBean.getValList().get(0);
                valueTv1.setText(StringUtils2.toStringOrEmpty(map1.get("fieldName")) + " :   "
                        + StringUtils2.toStringOrEmpty(map1.get("value")));

                // The second line is made visible again explicitly because a recycled holder may
                // have hidden it during an earlier one-entry bind.
                valueTv2.setVisibility(View.VISIBLE);
                Map map2 = (Map) billOverBean.getValList().get(1);
                valueTv2.setText(StringUtils2.toStringOrEmpty(map2.get("fieldName")) + " :   "
                        + StringUtils2.toStringOrEmpty(map2.get("value")));
            }

            // The divider flag only takes effect when the bean has a list, because the error
            // branch below always hides the divider.
            if (hideBootomLine) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            valueTv1.setText("数据异常");
            valueTv2.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }
}
