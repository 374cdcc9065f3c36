/*
 * Renders a supplementary car entry in the itinerary, showing only the departure and arrival
 * cities under the heading, badge and status managed by the parent. The parent's refreshView calls
 * bindData, which loads the car logo and city names. It then calls applyGrayStyle, which swaps in
 * the grey logo and colours when the bean asks for it.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;

/**
 * 补订用车行程Item Holder
 */
public class RouteSuppleCarHolder extends RouteItemHolder {


    private TextView goCityText;      // 出发城市
    private TextView backCityText;    // 到达城市
    private ImageView carIcon;         // 用车 logo

    @Override
    protected int getResId() {
        return R.layout.item_route_supple_car;
    }

    @Override
    protected void inflateView() {
        // 日期标题区（属于 item_route_supple_car 布局中）
        titleLayout = view.findViewById(R.id.list_item_title_layout);
        titleText = view.findViewById(R.id.list_item_title_txt);
        topEmptyView = view.findViewById(R.id.list_item_top_empty);
        overproofIcon = view.findViewById(R.id.iv_overproof);

        goCityText = view.findViewById(R.id.route_item_supple_car_gocity_txt);
        backCityText = view.findViewById(R.id.route_item_supple_car_backcity_txt);
        statusText = view.findViewById(R.id.route_item_supple_car_status_txt);
        carIcon = view.findViewById(R.id.route_item_supple_car_icon_img);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void bindData() {
        GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.a08_05_bdyc, carIcon);
        // Both cities go through getFieldValue, so missing keys display as empty text.
        goCityText.setText(getFieldValue("startCity"));
        backCityText.setText(getFieldValue("arrivalCity"));
    }

    @Override
    protected void applyGrayStyle() {
        // bindData reloads the normal logo on each refresh, so the grey logo lasts only for rows
        // that ask for it; text colours change only in this branch.
        if (localBean.isShowDrayView()) {
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_gray_car, carIcon);
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_route_overproof_gray, overproofIcon);
            statusText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            goCityText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            backCityText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
        }
    }
}
