/*
 * Renders a BillBean into a swipeable bill list row and rebuilds the row's swipe actions on each
 * refresh. inflateView caches the avatar, title, content and date views. refreshView reads the
 * bean from args[0] and sets an icon resolved from the bean's icon name. It shows the status text
 * in the date slot, coloured through StatusColorMapper, then rebuilds the right-side actions from
 * the bill's button list.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.main.bean.BillBean;
import com.sylarel.enplus.ui.main.bean.MainOperaProcessAction;

/**
 * [单据列表项显示刷新类]
 */

public class BillViewHolder extends SweepViewHolder {

    /**
     * refreshView does not assign this package-private field; the bean shown comes only from its
     * arguments.
     */
    BillBean bill;


    private ImageView avatarImage;      // 头像
    private TextView titleText;         // 标题
    private TextView contentText;       // 内容
    private TextView dateText;          // 日期

    @Override
    protected int getResId() {
        return R.layout.item_main_bill_list;
    }

    @Override
    protected void inflateView() {
        avatarImage = (ImageView)view.findViewById(R.id.avatar_iv);
        titleText = (TextView)view.findViewById(R.id.title_tv);
        contentText = (TextView)view.findViewById(R.id.content_tv);
        dateText = (TextView)view.findViewById(R.id.date_tv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {

        if(args != null && args.length > 0){

            BillBean bean = (BillBean) args[0];

            // 头像
            avatarImage.setImageResource(BitmapUtils2.getMipmapId(SessionHolder.context,bean.getIconStr()));

            // 标题
            titleText.setText(bean.getName());
            // 内容
            contentText.setText(bean.getMessage());
            // 状态
            dateText.setText(bean.getStatusTxt());
            // StatusColorMapper turns the bill status into a colour resource id, which
            // ContextCompat resolves to a colour int using the context held by the base holder.
            dateText.setTextColor(ContextCompat.getColor(context, StatusColorMapper.getProcessNodeColor(bean.getBillStatus())));

            // A delete action is added only when the bill lists a DELETE button, and it uses that
            // button's name as its label. With buttons but no DELETE, no action is shown;
            // with no buttons, all actions are cleared.
            if(bean.isHasBtn()){
                // Clearing first stops a reused row from keeping the previous bill's actions, or
                // piling up copies, before the DELETE action is added again.
                sweepView.clearAction();
                // 有删除按钮时添加删除操作
                OperaBtnBean btnBean = bean.getBtnByKey(OperaProcessBtn.DELETE.getKey());
                if(btnBean != null){
                    MainOperaProcessAction action = new MainOperaProcessAction(OperaProcessBtn.DELETE, btnBean.getBtnName());
                    sweepView.addRightAction(action);
                }
            }else{
                sweepView.clearAction();
            }
        }
    }
}
