/*
 * Draws one entry of a partner hierarchy from a ChildrenBean rather than a Map: an expand arrow,
 * an avatar, the name, the share percent and the paid amount. inflateView binds the five views in
 * the inherited view, and refreshView fills them from the bean's getters.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.other.tianyancha.bean.ChildrenBean;

public class SharePartnerHolder extends SweepViewHolder {

    private ImageView expand;
    private ImageView head;
    private TextView name;
    private TextView percent;
    private TextView paidMoney;

    @Override
    protected int getResId() {
        return R.layout.item_share_partner;
    }

    @Override
    protected void inflateView() {
        expand = view.findViewById(R.id.expand_iv);
        head = view.findViewById(R.id.partner_head_iv);
        name = view.findViewById(R.id.partner_name);
        percent = view.findViewById(R.id.partner_percent);
        paidMoney = view.findViewById(R.id.partner_paid_money);
    }

    @Override
    public void refreshView(Object... data) {
        if(data != null && data.length > 0) {
            ChildrenBean bean = (ChildrenBean) data[0];
            // The expand arrow is visible only when bean.hasChildren() is true; otherwise it is
            // set to GONE and takes no space in the layout.
            expand.setVisibility(bean.hasChildren() ? View.VISIBLE : View.GONE);
            // No image URL is passed here, only the bean's name and the target view.
            GlideImageUtils.loadAvatarByName(context, null, bean.getName(), head);
            name.setText(bean.getName());
            percent.setText(bean.getPercent());
            paidMoney.setText(bean.getAmount());
        }
    }
}
