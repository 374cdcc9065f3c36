/*
 * Binds one passenger row in a swipeable list. It shows the name, a numbered "乘客" label and an
 * avatar, or a text fallback, loaded through GlideImageUtils. It then sets the row's right swipe
 * action from an optional second argument: only a value above 0 gets a delete action. The
 * inherited view, sweepView and position fields are used after inflateView has found the child
 * views.
 */
package com.sylarel.enplus.ui.trip.airplane.passenger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.BillPayeeAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

public class PassengerInfoHolder extends SweepViewHolder {

    private ImageView logoImg;
    private TextView nameTxt;
    private TextView countTxt;
    private View topLine;

    @Override
    protected int getResId() {
        return R.layout.book_item_passenger_information;
    }

    @Override
    protected void inflateView() {
        logoImg = (ImageView) view.findViewById(R.id.passenger_info_logo_img);
        nameTxt = (TextView) view.findViewById(R.id.passenger_info_name_txt);
        countTxt = (TextView) view.findViewById(R.id.passenger_info_count_txt);
        topLine = view.findViewById(R.id.passenger_info_top_line);
    }

    @Override
    public void refreshView(Object... objects) {
        if ( objects.length > 0 ) {
            // The first argument must be a PassengerBean, otherwise the cast throws.
            PassengerBean passengerBean = (PassengerBean) objects[0];
            nameTxt.setText(passengerBean.getName());
            // The pre-increment writes back to the inherited position, so index 0 shows "乘客1" and
            // the field stays one higher afterwards.
            countTxt.setText("乘客" + ++position);
            GlideImageUtils.loadAvatarOrText(SessionHolder.context,passengerBean.getUserLogo(),passengerBean.getName(),logoImg);
            // The second argument is unboxed as an Integer. When it is absent, pos is 0 and the
            // row gets no delete action.
            int pos = (objects.length > 1) ? ((int) objects[1]) : 0;
            // Only a value above 0 adds the delete swipe action. Otherwise earlier
            // actions are cleared, so reused rows lose a stale action.
            if(pos > 0){
                sweepView.clearAction();
                BillPayeeAction action = new BillPayeeAction();
                action.setAction(BillPayeeAction.DELETE);
                sweepView.addRightAction(action);
            }else {
                sweepView.clearAction();
            }
        }
    }

}
