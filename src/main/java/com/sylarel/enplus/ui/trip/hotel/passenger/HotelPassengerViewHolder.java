/*
 * Binds one row of the hotel room-passenger list. An empty room shows an add icon. A room with a
 * passenger shows the avatar and name, plus a right-swipe delete action. The room number is shown
 * in both cases.
 */
package com.sylarel.enplus.ui.trip.hotel.passenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.hotel.bean.RoomPassengerBean;

public class HotelPassengerViewHolder extends SweepViewHolder {

    private ImageView headPortraitView;
    private ImageView addIconView;//添加乘机人图标
    private TextView roomNumberText;
    private TextView nameText;

    @Override
    protected int getResId() {
        return R.layout.item_hotel_passenger;
    }

    @Override
    protected void inflateView() {
        // view is the row inflated from getResId; these lookups depend on the ids in that layout.
        headPortraitView =  view.findViewById(R.id.hotel_passenger_head_portrait_iv);
        addIconView = view.findViewById(R.id.hotel_passenger_add_iv);
        roomNumberText = view.findViewById(R.id.hotel_passenger_room_number_tv);
        nameText = view.findViewById(R.id.hotel_passenger_name_tv);
        // Applies the skin after the child views are found, so that they are restyled too.
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... objects) {
        // Only the first argument is used. A missing argument, or one that is not a
        // RoomPassengerBean, leaves the row unchanged.
        if(objects == null || objects.length == 0)return;
        Object obj = objects[0];
        if(obj instanceof RoomPassengerBean) {
            RoomPassengerBean bean = (RoomPassengerBean)obj;
            roomNumberText.setText(bean.getRoomNumber()); //设置房间号

            PassengerBean passengerBean = bean.getPassengerBean();
            if(passengerBean == null) { //判断是否为空,填充相对信息
                headPortraitView.setVisibility(View.INVISIBLE);
                nameText.setVisibility(View.INVISIBLE);
                addIconView.setVisibility(View.VISIBLE);
                // The swipe actions are cleared because a reused row may still hold the delete
                // action from an earlier passenger.
                sweepView.clearAction();
            }else {
                headPortraitView.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                addIconView.setVisibility(View.INVISIBLE);

                GlideImageUtils.loadAvatarOrText(SessionHolder.context, passengerBean.getUserLogo(), passengerBean.getName(), headPortraitView);
                nameText.setText(passengerBean.getName());
                // Clearing before adding keeps repeated binds from stacking several delete actions
                // onto the same row.
                sweepView.clearAction();
                ComEditAction action = new ComEditAction();
                action.setAction(ComEditAction.DELETE);
                sweepView.addRightAction(action);
            }

        }


    }

}
