/*
 * Renders one bill in a swipeable row. getResId names the layout, and inflateView caches the icon,
 * title, message and status views from the base class's view field. refreshView fills those views
 * from a BillBean and rebuilds the swipe actions. It offers a right-side delete action only when
 * the bean carries a delete button.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.BillBean;
import com.sylarel.enplus.ui.main.bean.MainOperaProcessAction;

/**
 * 我的报账
 **/
public class BillViewHolder2 extends SweepViewHolder {
    private ImageView avatarIv;
    private TextView titleTv;
    private TextView contentTv;
    private TextView dateTv;

    BillBean bill;


    @Override
    protected int getResId() {
        return R.layout.item_main_my_bill;
    }

    @Override
    protected void inflateView() {
        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        dateTv = (TextView) view.findViewById(R.id.date_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... bindObject) {
        // Only the first bind argument is used. With no arguments the row keeps whatever it showed
        // before.
        if (bindObject != null && bindObject.length > 0) {
            BillBean bean = (BillBean)bindObject[0];
            avatarIv.setImageResource(BitmapUtils2.getMipmapId(SessionHolder.context, bean.getIconStr()));
            titleTv.setText(bean.getName());
            contentTv.setText(bean.getMessage());
            dateTv.setText(bean.getStatusTxt());
            // StatusColorMapper maps the bill status to a color resource, which ContextCompat
            // resolves against the holder's context.
            dateTv.setTextColor(ContextCompat.getColor(context, StatusColorMapper.getProcessNodeColor(bean.getBillStatus())));
            // Actions are cleared before any are added, so a recycled row does not keep swipe
            // actions from the bill it showed before.
            sweepView.clearAction();
            if(bean.isHasBtn()){
                // The delete action appears only if the bean has buttons and one of them matches
                // DELETE's key. Its label is that button's name.
                OperaBtnBean deleteBtn = bean.getBtnByKey(OperaProcessBtn.DELETE.getKey());
                if(deleteBtn != null) {
                    MainOperaProcessAction deleteAction = new MainOperaProcessAction(OperaProcessBtn.DELETE, deleteBtn.getBtnName());
                    sweepView.addRightAction(deleteAction);
                }
            }else {
                sweepView.clearAction();
            }

        }
    }
}
