/*
 * Renders a car-hire leg of the itinerary, driven by the parent's refreshView. That method calls
 * bindData to show the pickup place, destination and departure clock time, then applyGrayStyle to
 * dim the row. Unlike the sibling holders, bindData here also rewrites the date heading from the
 * leg's own departureTime.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;

import java.util.Date;

/**
 * 用车行程Item Holder
 */
public class RouteCarHolder extends RouteItemHolder {

    private TextView startText;      // 出发地
    private TextView timeText;       // 出发时间
    private TextView destText;       // 目的地
    private ImageView carIcon;        // 用车logo

    @Override
    protected int getResId() {
        return R.layout.item_route_car;
    }

    @Override
    protected void inflateView() {
        // 日期标题区（属于 item_route_car 布局中）
        titleLayout = view.findViewById(R.id.list_item_title_layout);
        overproofIcon = view.findViewById(R.id.iv_overproof);
        titleText = view.findViewById(R.id.list_item_title_txt);
        topEmptyView = view.findViewById(R.id.list_item_top_empty);

        startText = view.findViewById(R.id.route_item_didi_gooff_txt);
        timeText = view.findViewById(R.id.route_item_didi_time);
        destText = view.findViewById(R.id.route_item_didi_dest_txt);
        statusText = view.findViewById(R.id.route_item_status_txt);
        carIcon = view.findViewById(R.id.route_item_car_icon);

        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void bindData() {
        GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.a08_07_xc_yc, carIcon);
        // departureTime is parsed once, and the same Date feeds both the heading date and the
        // HH:mm time, so the two always agree.
        Date date = DateUtils.parseDateTime(getFieldValue("departureTime"));
        String dateStr = DateUtils.formatDate(date, "yyyy-MM-dd");
        // This runs after the parent has written the heading from the bean's date, so the
        // departure date takes its place. The weekday is computed from the reformatted yyyy-MM-dd
        // string.
        titleText.setText(dateStr + "  " + DateUtils.weekdayOf(dateStr, "yyyy-MM-dd"));
        timeText.setText(DateUtils.formatDate(date, "HH:mm"));
        startText.setText(getFieldValue("startName"));
        destText.setText(getFieldValue("endName"));
        // The parent sets statusText again right after bindData returns, and it also uses the trip
        // type and approval pass flag. That later value is what stays on screen.
        statusText.setText(BillOperaAction.getNodeStatusCh(getFieldValue("status")));
    }

    @Override
    protected void applyGrayStyle() {
        if (localBean.isShowDrayView()) {
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_gray_car, carIcon);
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_route_overproof_gray, overproofIcon);
            statusText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            startText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            timeText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            destText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
        }
    }
}
