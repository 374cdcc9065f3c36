/*
 * Binds one passenger row in a swipeable list. inflateView looks up the avatar, name and mobile
 * views from item_taxi_passenger and applies the skin. refreshView then fills those views from a
 * PassengerBean and attaches a right-side delete action the first time it runs with data.
 */
package com.sylarel.enplus.ui.trip.car_rental.passenger;

import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

public class PassengerViewHolder extends SweepViewHolder {
    
    ImageView headPortraitIv;
    TextView nameTv;
    TextView mobileTv;
    private boolean deleteActionAdded;

    @Override
    protected int getResId() {
        return R.layout.item_taxi_passenger;
    }

    @Override
    protected void inflateView() {
        headPortraitIv = view.findViewById(R.id.item_taxi_passenger_head_portrait_iv);
        nameTv = view.findViewById(R.id.item_taxi_passenger_name_tv);
        mobileTv = view.findViewById(R.id.item_taxi_passenger_mobile_tv);

        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objs) {
        // An empty argument list leaves the row untouched. A first argument that is not a
        // PassengerBean fails with ClassCastException.
        if(objs.length>0){
            PassengerBean passengerBean = (PassengerBean)objs[0];

            nameTv.setText(passengerBean.getName());
            mobileTv.setText(passengerBean.getMobile());

            // Passes both the logo and the name to the helper, using SessionHolder.context rather
            // than a context taken from the row's own views.
            GlideImageUtils.loadAvatarOrText(SessionHolder.context,passengerBean.getUserLogo(),passengerBean.getName(),headPortraitIv);

            // 侧滑删除按钮
            if (!deleteActionAdded) {
                ComEditAction deleteAction = new ComEditAction();
                deleteAction.setAction(ComEditAction.DELETE);
                sweepView.addRightAction(deleteAction);
                deleteActionAdded = true;
            }
        }
    }

}
