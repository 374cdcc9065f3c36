/*
 * Renders a hotel stay in the itinerary: hotel name, latest arrival time and number of nights,
 * plus the shared heading, badge and status handled by the parent. The parent calls bindData and
 * then applyGrayStyle on each refresh, so the grey colours set here override the status colour it
 * chose.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.NumberParser;

/**
 * 酒店行程Item Holder
 */
public class RouteHotelHolder extends RouteItemHolder {

    private ImageView hotelLogo;
    private TextView nameText;        // 酒店名称
    private TextView lastTimeText;    // 最晚到店时间
    private TextView durationText;    // 入住晚数
    @Override
    protected int getResId() {
        return R.layout.item_route_hotel;
    }

    @Override
    protected void inflateView() {
        // 日期标题区（属于 item_route_hotel 布局中）
        titleLayout = view.findViewById(R.id.list_item_title_layout);
        titleText = view.findViewById(R.id.list_item_title_txt);
        topEmptyView = view.findViewById(R.id.list_item_top_empty);
        overproofIcon = view.findViewById(R.id.iv_overproof);

        nameText = view.findViewById(R.id.route_item_hotel_name_txt);
        lastTimeText = view.findViewById(R.id.route_item_hotel_lasttime_txt);
        durationText = view.findViewById(R.id.route_item_hotel_duration_txt);
        statusText = view.findViewById(R.id.route_item_hotel_status_txt);
        hotelLogo = view.findViewById(R.id.route_item_hotel_logo_img);

        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void bindData() {
        // Text comes through getFieldValue, so missing keys show as empty text rather than null.
        GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.a08_07_xc_jiud, hotelLogo);
        nameText.setText(getFieldValue("hotelName"));
        lastTimeText.setText(getFieldValue("latestArrivalTime"));
        String totalDays = getFieldValue("totalDays");
        // Nights are shown as the parsed number followed by 晚, so a value of "3" displays 3晚. When
        // totalDays is empty, durationText is left as it was.
        if (!"".equals(totalDays)) {
            int days = NumberParser.toInt(totalDays);
            durationText.setText(days + "晚");
        }
    }

    @Override
    protected void applyGrayStyle() {
        // There is only a grey branch; with the flag off, colours keep whatever they already hold.
        if (localBean.isShowDrayView()) {
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_gray_hotel, hotelLogo);
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_route_overproof_gray, overproofIcon);
            statusText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            nameText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            lastTimeText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            durationText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
        }
    }
}
