/*
 * Renders one miscellaneous-expense entry of a trip route list, showing only an icon and the
 * expense explanation. inflateView looks up the views, bindData fills them from the bean, and
 * applyGrayStyle dims them when the bean asks for the gray view. Both later methods read fields
 * set in inflateView, so inflateView has to run first.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;

/**
 *  description: 其他
 */
public class SupplOtherItem extends RouteItemHolder {

    private TextView nameText;    //费用说明
    private ImageView iconView;

    @Override
    protected int getResId() {
        return R.layout.item_route_supple_other;
    }

    @Override
    protected void inflateView() {

        // The inherited overproofIcon and statusText must be found here, since applyGrayStyle
        // recolors them.
        titleLayout = (LinearLayout) view.findViewById(R.id.list_item_title_layout);
        titleText = (TextView) view.findViewById(R.id.list_item_title_txt);
        topEmptyView = view.findViewById(R.id.list_item_top_empty);
        overproofIcon = view.findViewById(R.id.iv_overproof);
        nameText = view.findViewById(R.id.route_item_supple_other_name_txt);
        statusText = view.findViewById(R.id.route_item_supple_other_status_txt);
        iconView = view.findViewById(R.id.route_item_supple_other_icon_img);

        // Skinning runs once, after every lookup, over the whole inflated view.
        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void bindData() {
        // The icon is always the fixed normal-state mipmap, whatever the bean holds.
        GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.a08_05_bdqt,iconView);

        // The single text comes from the bean's explain field, not from a field named name.
        nameText.setText(getFieldValue("explain"));

    }

    @Override
    protected void applyGrayStyle() {
        // Only when isShowDrayView is true are the icon and overproof icon replaced by gray images
        // and the status and name texts set to color_ae. Otherwise the views keep their current
        // look.
        if(localBean.isShowDrayView()) {
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_gray_other, iconView);
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_route_overproof_gray, overproofIcon);

            statusText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            nameText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
        }
    }
}
