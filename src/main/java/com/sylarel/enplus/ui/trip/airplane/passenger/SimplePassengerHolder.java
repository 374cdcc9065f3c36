/*
 * Binds a compact passenger row showing a name and an avatar, or a text fallback, with skinning
 * applied once when the view is inflated. Each refresh that receives a PassengerBean also adds a
 * delete action to the row's right swipe menu.
 */
package com.sylarel.enplus.ui.trip.airplane.passenger;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

public class SimplePassengerHolder extends SweepViewHolder {

    private ImageView logoImg;
    private TextView nameTxt;

    @Override
    protected int getResId() {
        return R.layout.item_passenger_information;
    }

    @Override
    protected void inflateView() {
        logoImg = (ImageView) view.findViewById(R.id.passenger_info_logo_img);
        nameTxt = (TextView) view.findViewById(R.id.passenger_info_name_txt);
        // Skinning runs once, right after the child views are found, not on every refresh.
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        if(objects.length > 0){
            PassengerBean passengerBean = (PassengerBean) objects[0];
            nameTxt.setText(passengerBean.getName());
            GlideImageUtils.loadAvatarOrText(SessionHolder.context,passengerBean.getUserLogo(),passengerBean.getName(),logoImg);
            // The delete action is added whatever the other arguments are. No clearAction call
            // comes first.
            BillPayeeAction action = new BillPayeeAction();
            action.setAction(BillPayeeAction.DELETE);
            sweepView.addRightAction(action);
        }
    }

}
