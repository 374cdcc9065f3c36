/*
 * Binds one notice to a swipeable row (avatar, title, message, date, unread dot and a marker icon)
 * and then rebuilds the row's swipe actions. getResId and inflateView give the layout and look up
 * its views; refreshView takes the notice as its first argument and sets every view from it. The
 * date is shortened by age, and the offered swipe actions depend on the notice's read flag.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.NoticesAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.NoticeBean;

/**
 * 消息item的viewHolder
 */

public class NoticeViewHolder2 extends SweepViewHolder {

    private ImageView avatarImage;
    private TextView titleText;
    private TextView contentText;
    private TextView dateText;
    private ImageView rebookIcon;
    private ImageView unreadDot;//未读标记

    @Override
    protected int getResId() {
        return R.layout.item_main_notices_read;
    }

    @Override
    protected void inflateView() {
        avatarImage = view.findViewById(R.id.avatar_iv);
        titleText = view.findViewById(R.id.title_tv);
        contentText = view.findViewById(R.id.content_tv);
        dateText = view.findViewById(R.id.date_tv);
        rebookIcon = view.findViewById(R.id.rebook_icon);
        unreadDot = view.findViewById(R.id.unread_dot);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... datas) {
        // With no arguments the row keeps whatever it showed before.
        if(datas == null || datas.length < 1){
            return;
        }
        NoticeBean bean = (NoticeBean) datas[0];
        // Type "032" shows an image and title taken from the notice's business data as the avatar;
        // every other type shows the type's own image as the background.
        if("032".equals(bean.getType())){
            String url = bean.getBusinessDataValue("image");
            String content = bean.getBusinessDataValue("title");
            //加载业务图片作为头像
            GlideImageUtils.loadAvatarOrText(context,url,content,avatarImage);
        }else{
            // Clearing the Glide request first stops an earlier load for this reused view from
            // later replacing the background set below.
            Glide.with(context).clear(avatarImage);
            avatarImage.setImageDrawable(null);
            avatarImage.setBackgroundResource(bean.getTypeImage());
        }
        titleText.setText(bean.getName());
        contentText.setText(bean.getMessage());

        String time = bean.getModifyTime();
        // The dot follows isUnreadStatus, while the swipe actions below follow getReadFlag.
        if(bean.isUnreadStatus()){
            unreadDot.setVisibility(View.VISIBLE);
        }else {
            unreadDot.setVisibility(View.GONE);
        }
        // A time from today shows only hours and minutes, one from earlier this year shows month
        // and day, and an older one shows the full year, month and day.
        if(DateUtils.isToday(time)){
            dateText.setText(DateUtils.reformatDateAuto(time,"HH:mm"));
        }else if(DateUtils.isThisYear(time)){
            dateText.setText(DateUtils.reformatDateAuto(time,"MM-dd"));
        }else {
            dateText.setText(DateUtils.reformatDateAuto(time,"yyyy-MM-dd"));
        }
        // Only type "017" shows the rebook icon; every other type hides it so a reused row does
        // not keep it.
        if("017".equals(bean.getType())){
            rebookIcon.setVisibility(View.VISIBLE);
        }else{
            rebookIcon.setVisibility(View.GONE);
        }

        //判断item的状态
        sweepView.clearAction();
        NoticesAction moveTopFilterAction = new NoticesAction();
        moveTopFilterAction.setAction(NoticesAction.UNREAD);

        NoticesAction deleteFilterAction = new NoticesAction();
        deleteFilterAction.setAction(NoticesAction.DELETE);

        NoticesAction noticeReadedAction = new NoticesAction();
        noticeReadedAction.setAction(NoticesAction.READED);
        NoticesAction topNoticesAction = new NoticesAction();
        topNoticesAction.setAction(NoticesAction.WAIT_REMAID);

        // Unread ("000") gets read (READED), top (WAIT_REMAID) and delete (DELETE), with a null
        // fourth slot. Read gets move-top (UNREAD) and delete.
        if("000".equals(bean.getReadFlag())){//未读
            sweepView.addOperaAction(noticeReadedAction,topNoticesAction,deleteFilterAction,null);
        }else{
            sweepView.addLeftAndRightAction(moveTopFilterAction,deleteFilterAction);
        }
    }
}
