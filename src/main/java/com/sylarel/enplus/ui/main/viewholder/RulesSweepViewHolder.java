/*
 * Renders one rule in a swipeable row. inflateView caches the title, content, attr icon and bottom
 * line views. refreshView shows the rule's name and content and toggles the attr icon from
 * isHasAttr.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.rules.bean.RulesBean;

public class RulesSweepViewHolder extends SweepViewHolder{
    private TextView titleTv;
    private TextView contentTv;
    private ImageView attrIv;
    private View bottomLine;

    @Override
    protected int getResId() {
        return R.layout.item_main_rules;
    }

    @Override
    protected void inflateView() {
        titleTv = (TextView) view.findViewById(R.id.main_rules_title_tv);
        contentTv = (TextView) view.findViewById(R.id.main_rules_content_tv);
        attrIv = (ImageView) view.findViewById(R.id.main_rules_attr_iv);
        bottomLine = view.findViewById(R.id.main_rules_bottom_line);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... bindObject) {
        // The first argument is cast without a length or null check, so callers must pass a
        // non-null RulesBean as the first argument.
        RulesBean rulesBean = (RulesBean) bindObject[0];
        if (rulesBean.isHasAttr()) {
            attrIv.setVisibility(View.VISIBLE);
        } else {
            attrIv.setVisibility(View.GONE);
        }
        titleTv.setText(rulesBean.getName());
        contentTv.setText(rulesBean.getContentStr());
    }
}
