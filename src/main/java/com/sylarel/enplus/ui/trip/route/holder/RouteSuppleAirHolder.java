/*
 * Renders a supplementary flight entry in the itinerary: flight code, departure city and arrival
 * city. It is driven by the parent's refreshView through bindData and applyGrayStyle. The three
 * labels' text colours are captured once after skinning and restored on every bind, so a holder
 * greyed for one row shows normal colours when reused for another.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;

/**
 * 补订机票行程Item Holder
 */
public class RouteSuppleAirHolder extends RouteItemHolder {

    private TextView flightText;      // 航班号
    private TextView goCityText;      // 出发城市
    private TextView backCityText;    // 到达城市
    private ImageView airIcon;        // 航空 logo
    /**
     * A snapshot of the skinned colours, including any state-dependent variants, taken at inflate
     * time.
     */
    private ColorStateList flightTextColors;
    private ColorStateList goCityTextColors;
    private ColorStateList backCityTextColors;
    @Override
    protected int getResId() {
        return R.layout.item_route_supple_air;
    }

    @Override
    protected void inflateView() {
        // 日期标题区（属于 item_route_supple_air 布局中）
        titleLayout = view.findViewById(R.id.list_item_title_layout);
        titleText = view.findViewById(R.id.list_item_title_txt);
        topEmptyView = view.findViewById(R.id.list_item_top_empty);
        overproofIcon = view.findViewById(R.id.iv_overproof);

        flightText = view.findViewById(R.id.route_item_supple_air_flight_txt);
        goCityText = view.findViewById(R.id.route_item_supple_air_gocity_txt);
        backCityText = view.findViewById(R.id.route_item_supple_air_backcity_txt);
        statusText = view.findViewById(R.id.route_item_supple_air_status_txt);
        airIcon = view.findViewById(R.id.route_item_supple_air_icon_img);
        SkinHelper.applySkinToViews(view);
        // Captured after SkinHelper runs, so the snapshot holds the skinned colours rather than
        // the layout defaults.
        flightTextColors = flightText.getTextColors();
        goCityTextColors = goCityText.getTextColors();
        backCityTextColors = backCityText.getTextColors();
    }

    @Override
    protected void bindData() {
        GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.a08_05_bdjp, airIcon);
        // Restoring before setting text makes the colours start from the snapshot each time, and
        // applyGrayStyle, which runs later, can still override them.
        flightText.setTextColor(flightTextColors);
        goCityText.setTextColor(goCityTextColors);
        backCityText.setTextColor(backCityTextColors);
        flightText.setText(getFieldValue("code"));
        goCityText.setText(getFieldValue("startCity"));
        backCityText.setText(getFieldValue("arrivalCity"));
    }

    @Override
    protected void applyGrayStyle() {
        // The status colour is not in the snapshot; when the flag is off, it keeps the colour the
        // parent chose from the status text.
        if (localBean.isShowDrayView()) {
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_gray_air, airIcon);
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_route_overproof_gray, overproofIcon);
            statusText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            flightText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            goCityText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            backCityText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
        }
    }
}
