/*
 * A plain RecyclerView holder for one rule row that uses the same view ids as the swipeable rule
 * holder. The constructor caches the views and applies the skin. bind shows the name and content,
 * and shows the attr icon when isHasAttr is true.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.rules.bean.RulesBean;

public class RulesViewHolder extends RecyclerView.ViewHolder{
    private TextView titleTv;
    private TextView contentTv;
    private ImageView attrIv;
    private View bottomLine;

    public RulesViewHolder(View itemView) {
        super(itemView);
        titleTv = (TextView) itemView.findViewById(R.id.main_rules_title_tv);
        contentTv = (TextView) itemView.findViewById(R.id.main_rules_content_tv);
        attrIv = (ImageView) itemView.findViewById(R.id.main_rules_attr_iv);
        bottomLine = itemView.findViewById(R.id.main_rules_bottom_line);
        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(RulesBean rulesBean, int position, int totalCount) {
        // GONE, not INVISIBLE, lets the title and content take the icon's space when there is no
        // attr.
        if (rulesBean.isHasAttr()) {
            attrIv.setVisibility(View.VISIBLE);
        } else {
            attrIv.setVisibility(View.GONE);
        }
        titleTv.setText(rulesBean.getName());
        contentTv.setText(rulesBean.getContentStr());
    }
}
