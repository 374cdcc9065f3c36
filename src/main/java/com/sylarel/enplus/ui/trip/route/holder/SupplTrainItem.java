/*
 * Renders one train-ticket entry of a trip route list, showing the train number and the departure
 * and arrival cities. inflateView looks up the views, bindData copies three bean fields into them,
 * and applyGrayStyle dims everything when the bean asks for the gray view. The later methods
 * depend on fields set in inflateView, so inflateView must run first.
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
 *  description:火车票
 */
public class SupplTrainItem extends RouteItemHolder {

    private TextView flightText;    //车次
    private TextView goCityText;    //出发城市
    private TextView backCityText;  //抵达城市
    private ImageView iconView;

    @Override
    protected int getResId() {
        return R.layout.item_route_supple_train;
    }

    @Override
    protected void inflateView() {
        // The inherited overproofIcon and statusText must be found here, since applyGrayStyle
        // recolors them along with the three route texts.
        titleLayout = (LinearLayout) view.findViewById(R.id.list_item_title_layout);
        titleText = (TextView) view.findViewById(R.id.list_item_title_txt);
        topEmptyView = view.findViewById(R.id.list_item_top_empty);
        overproofIcon = view.findViewById(R.id.iv_overproof);
        flightText = view.findViewById(R.id.route_item_supple_train_flight_txt);
        goCityText = view.findViewById(R.id.route_item_supple_train_gocity_txt);
        backCityText = view.findViewById(R.id.route_item_supple_train_backcity_txt);
        statusText = view.findViewById(R.id.route_item_supple_train_status_txt);
        iconView = view.findViewById(R.id.route_item_supple_train_icon_img);

        // Skinning runs once, after every lookup, over the whole inflated view.
        SkinHelper.applySkinToViews(view);
    }

    @Override
    protected void bindData() {
        // The train icon is a fixed local mipmap, and applyGrayStyle swaps it for a gray variant.
        GlideImageUtils.loadImage(SessionHolder.context,R.mipmap.a08_05_bdhc,iconView);

        // The bean's code field fills the text held in flightText, and the next two lines map
        // startCity and arrivalCity to the departure and arrival texts.
        flightText.setText(getFieldValue("code"));
        goCityText.setText(getFieldValue("startCity"));
        backCityText.setText(getFieldValue("arrivalCity"));
    }

    @Override
    protected void applyGrayStyle() {
        // Gray styling applies only when isShowDrayView is true. In that case both icons switch to
        // gray images, and all four texts (status, train number and both cities) take color_ae.
        if(localBean.isShowDrayView()) {
            GlideImageUtils.loadImage(SessionHolder.context, R.mipmap.icon_gray_train, iconView);
            GlideImageUtils.loadImage(SessionHolder.context,R.mipmap.icon_route_overproof_gray,overproofIcon);

            statusText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            flightText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            goCityText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
            backCityText.setTextColor(SessionHolder.context.getResources().getColor(R.color.color_ae));
        }
    }
}
