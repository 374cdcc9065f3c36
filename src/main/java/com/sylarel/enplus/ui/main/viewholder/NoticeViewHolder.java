/*
 * Renders one notice in a swipeable row. inflateView caches the views, applies the skin and
 * registers one left and one right swipe action, once per holder. refreshView fills the views from
 * a NoticeBean. It chooses the avatar source and the rebook icon's visibility from the notice type
 * code, and formats the modify time according to how recent it is.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.NoticesAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.NoticeBean;

/**
 * 通知消息
 **/
public class NoticeViewHolder extends SweepViewHolder {
    private ImageView avatarIv;
    private TextView titleTv;
    private TextView contentTv;
    private TextView dateTv;
    private ImageView rebookIcon;

    @Override
    protected int getResId() {
        return R.layout.item_main_notices_unread;
    }

    @Override
    protected void inflateView() {
        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        dateTv = (TextView) view.findViewById(R.id.date_tv);
        rebookIcon = (ImageView) view.findViewById(R.id.rebook_icon);


        SkinHelper.applySkinToViews(view);
        // The left swipe carries UNREAD and the right swipe carries DELETE. They are set once here
        // rather than in refreshView because they do not depend on the bound notice.
        NoticesAction leftAction = new NoticesAction();
        leftAction.setAction(NoticesAction.UNREAD);
        NoticesAction rightAction = new NoticesAction();
        rightAction.setAction(NoticesAction.DELETE);
        sweepView.addLeftAndRightAction(leftAction, rightAction);
    }

    @Override
    public void refreshView(Object... bindObject) {
        if (bindObject != null && bindObject.length > 0) {
            NoticeBean bean = (NoticeBean)bindObject[0];
            // For type "032" the avatar comes from the business data's image and title values,
            // passed to GlideImageUtils.loadAvatarOrText.
            if("032".equals(bean.getType())){
                String imgUrl = bean.getBusinessDataValue("image");
                String title = bean.getBusinessDataValue("title");
                GlideImageUtils.loadAvatarOrText(context, imgUrl, title, avatarIv);
            }else {
                // Any pending Glide load is cancelled and the drawable removed first. Without
                // this, a recycled row that last loaded an avatar could draw it over the type
                // background.
                Glide.with(context).clear(avatarIv);
                avatarIv.setImageDrawable(null);
                avatarIv.setBackgroundResource(bean.getTypeImage());
            }
            titleTv.setText(bean.getName());
            contentTv.setText(bean.getMessage());

            String timeStr = bean.getModifyTime();
            // Shows HH:mm for today, MM-dd for earlier this year and yyyy-MM-dd otherwise. For
            // example, a notice modified today at 09:05 shows "09:05".
            if (DateUtils.isToday(timeStr)) {
                dateTv.setText(DateUtils.reformatDateAuto(timeStr, "HH:mm"));
            } else if (DateUtils.isThisYear(timeStr)) {
                dateTv.setText(DateUtils.reformatDateAuto(timeStr, "MM-dd"));
            } else {
                dateTv.setText(DateUtils.reformatDateAuto(timeStr, "yyyy-MM-dd"));
            }


            // Only type "017" shows the rebook icon. The else branch hides it again for recycled
            // rows.
            if("017".equals(bean.getType())){
                rebookIcon.setVisibility(View.VISIBLE);
            }else {
                rebookIcon.setVisibility(View.GONE);
            }
        }

    }


}
