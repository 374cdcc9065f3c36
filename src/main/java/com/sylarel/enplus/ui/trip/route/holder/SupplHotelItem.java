/*
 * Renders one hotel entry of a trip route list. inflateView looks up the layout's views, bindData
 * fills in the hotel name and a night count taken from the bean's arrival and departure dates, and
 * applyGrayStyle switches to gray icons and dims the texts when the bean asks for the gray view.
 * The fields assigned in inflateView are read by the other two methods, so inflateView has to run
 * before either of them.
 */
package com.sylarel.enplus.ui.trip.route.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.Date;

/**
 *  description:酒店
 */
public class SupplHotelItem extends RouteItemHolder {

    /**
     * The name and the night count are filled by bindData; applyGrayStyle dims both.
     */
    private TextView nameText;    //酒店名
    private TextView durationText;  //入住时长
    private ImageView iconView;

    @Override
    protected int getResId() {
        return R.layout.item_route_supple_hotel;
    }

    @Override
    protected void inflateView() {
        // The inherited overproofIcon and statusText are looked up here too, because
        // applyGrayStyle recolors them.
        titleLayout = (LinearLayout) view.findViewById(R.id.list_item_title_layout);
        titleText = (TextView) view.findViewById(R.id.list_item_title_txt);
        topEmptyView = view.findViewById(R.id.list_item_top_empty);
        overproofIcon = view.findViewById(R.id.iv_overproof);
        nameText = view.findViewById(R.id.route_item_supple_hotel_name_txt);
        durationText = view.findViewById(R.id.route_item_supple_hotel_duration_txt);
        statusText = view.findViewById(R.id.route_item_supple_hotel_status_txt);
        iconView = view.findViewById(R.id.route_item_supple_hotel_icon_img);

        // Skinning runs once, after every view lookup, over the whole inflated view.
        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void bindData() {
        // The hotel icon comes from a local mipmap resource, so this is the normal-state icon that
        // applyGrayStyle later replaces.
        GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.a08_05_bdjd,iconView);

        nameText.setText(getFieldValue("name"));

        // Both dates are parsed with the same yyyy-MM-dd pattern, so the arrivalDate and
        // departureDate fields are expected in that form.
        Date csDate = DateUtils.parseDate(getFieldValue("arrivalDate"),"yyyy-MM-dd");
        Date ldDate = DateUtils.parseDate(getFieldValue("departureDate"),"yyyy-MM-dd");

        // The label is whatever TripDateHelper.dayCount returns for the two parsed dates with 晚
        // appended, so a result of 2 shows as 2晚.
        durationText.setText(TripDateHelper.dayCount(csDate,ldDate) + "晚");

    }

    @Override
    protected void applyGrayStyle() {
        // Nothing changes unless the bean's isShowDrayView flag is set. When it is, the hotel and
        // overproof icons are swapped for gray images, and the status, name and duration texts all
        // take color_ae.
        if(localBean.isShowDrayView()){
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_gray_hotel,iconView);
            GlideImageUtils.loadImage(SessionHolder.context,R.mipmap.icon_route_overproof_gray,overproofIcon);

            statusText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            nameText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            durationText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
        }
    }
}
