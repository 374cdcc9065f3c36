/*
 * Shows one flight segment in a trip's itinerary list, inside the date heading, over-standard
 * badge, status text and swipe buttons that the shared parent manages. inflateView looks up the
 * layout's views once. On each refresh the parent calls bindData to fill the logo, airport lines
 * and clock times, then applyGrayStyle, which can repaint the same views grey.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;

/**
 * 机票行程Item Holder
 */
public class RouteAirplaneHolder extends RouteItemHolder {

    private ImageView logoImage;
    private TextView goDateText;      // 起飞时间
    private TextView goPortText;      // 起飞地点
    private TextView backDateText;     // 到达时间
    private TextView backPortText;    // 到达地点

    @Override
    protected int getResId() {
        return R.layout.item_route_airplane;
    }

    /**
     * The title, spacer, badge and status fields belong to the parent, which dereferences them in
     * refreshView, so each must be found here or binding fails with a NullPointerException.
     */
    @Override
    protected void inflateView() {
        // 日期标题区（属于 item_route_airplane 布局中）
        titleLayout = view.findViewById(R.id.list_item_title_layout);
        titleText = view.findViewById(R.id.list_item_title_txt);
        topEmptyView = view.findViewById(R.id.list_item_top_empty);

        logoImage = view.findViewById(R.id.route_item_airplane_logo_img);
        overproofIcon = view.findViewById(R.id.iv_overproof);
        goDateText = view.findViewById(R.id.route_item_airplane_godate_txt);
        goPortText = view.findViewById(R.id.route_item_airplane_goport_txt);
        backDateText = view.findViewById(R.id.route_item_airplane_backdate_txt);
        backPortText = view.findViewById(R.id.route_item_airplane_backport_txt);
        statusText = view.findViewById(R.id.route_item_airplane_status_txt);

        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void bindData() {
        GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.a08_07_xc_jip, logoImage);
        backDateText.setText(localBean.getValue("arriveTime"));
        // Each place line is city, airport and terminal joined by plain concatenation, with no
        // separator between the parts.
        goPortText.setText(localBean.getValue("depCityCh") + localBean.getValue("depAirportCh") + localBean.getValue("fromTerminal"));
        backPortText.setText(localBean.getValue("arrCityCh") + localBean.getValue("arrAirportCh") + localBean.getValue("arrTerminal"));
        String takeoffTime = localBean.getValue("takeoffTime");
        // Only the five characters at indices 11 to 15 are shown. A null time, or one of 16
        // characters or fewer, gives empty text, which also keeps substring from going out of
        // range.
        if (takeoffTime != null && takeoffTime.length() > 16) {
            goDateText.setText(takeoffTime.substring(11, 16));
        } else {
            goDateText.setText("");
        }
        // The arrival time is read again and replaces the full value written to backDateText
        // above, using the same slicing rule.
        String arriveTime = localBean.getValue("arriveTime");
        if (arriveTime != null && arriveTime.length() > 16) {
            backDateText.setText(arriveTime.substring(11, 16));
        } else {
            backDateText.setText("");
        }
    }

    @Override
    protected void applyGrayStyle() {
        // This runs after the parent has coloured the status, so these grey colours win. When the
        // flag is false, nothing here changes the colours.
        if (localBean.isShowDrayView()) {
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_gray_air, logoImage);
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_route_overproof_gray, overproofIcon);
            statusText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            goDateText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            goPortText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            backDateText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            backPortText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
        }
    }
}
