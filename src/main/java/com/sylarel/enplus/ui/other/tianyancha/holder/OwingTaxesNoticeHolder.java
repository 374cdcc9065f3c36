/*
 * Lists one tax-arrears notice: the tax category as the row title, then the outstanding balance,
 * amount owed, department and publish date from a record map. inflateView binds five text views
 * and applies the skin. refreshView fills them once those fields are bound, and returns without
 * change when no record is given.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.format.FormatUtils;

import java.util.Map;

/**欠税公告
 */
public class OwingTaxesNoticeHolder extends SweepViewHolder {

    private TextView taxCategoryText;//标题

    private TextView ownTaxBalanceText;  //欠税余额

    private TextView ownTaxAmountText;  //欠税金额

    private TextView departmentText;  //检验机关

    private TextView publishDateText; //发布日期

    @Override
    protected int getResId() {
        return R.layout.item_tyc_owing_taxes_notice;
    }

    @Override
    protected void inflateView() {
        taxCategoryText = view.findViewById(R.id.owing_taxes_notice_name_tv);
        ownTaxBalanceText = view.findViewById(R.id.owing_taxes_notice_info_tv1);
        ownTaxAmountText = view.findViewById(R.id.owing_taxes_notice_info_tv2);
        departmentText = view.findViewById(R.id.owing_taxes_notice_info_tv3);
        publishDateText = view.findViewById(R.id.owing_taxes_notice_info_tv4);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects == null || objects.length < 1) return;
        // Unchecked cast: a first argument that is not a Map throws here.
        Map<String,Object> map = (Map<String,Object>)objects[0];
        // The category uses textOf; the other fields use textOrDash.
        taxCategoryText.setText(StringUtils2.textOf(map.get("taxCategory")));
        ownTaxBalanceText.setText(FormatUtils.textOrDash(map.get("ownTaxBalance")));
        ownTaxAmountText.setText(FormatUtils.textOrDash(map.get("ownTaxAmount")));
        departmentText.setText(FormatUtils.textOrDash(map.get("department")));
        // The publish date is shown as received through textOrDash, not passed through formatDate
        // as other holders do with their dates.
        publishDateText.setText(FormatUtils.textOrDash(map.get("publishDate")));
    }
}
