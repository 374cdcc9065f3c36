/*
 * Binds one TaskBean to a swipeable approval and read list row. inflateView caches the item's
 * child views from the inherited view and applies skin. refreshView then fills those views from
 * the bean passed as its first argument. The avatar is loaded from the creator's logo, with the
 * creator name passed alongside it. The title shows that name, and the date slot carries the
 * status text, coloured by bill status.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.main.bean.TaskBean;

/**
 * [待审批待阅列表项显示刷新类]
 */
public class ApprovedViewHolder extends SweepViewHolder {

    // view
    private ImageView avatarImage;      // 头像
    private TextView titleText;         // 标题
    private TextView contentText;       // 内容
    private TextView dateText;          // 日期
    private ImageView delegateImage;    // 待办标识
    private View bottomLine;            // 底边线


    @Override
    protected int getResId() {
        return R.layout.item_main_approved;
    }

    @Override
    protected void inflateView() {
        avatarImage = (ImageView) view.findViewById(R.id.avatar_iv);
        titleText = (TextView) view.findViewById(R.id.title_tv);
        contentText = (TextView) view.findViewById(R.id.content_tv);
        dateText = (TextView) view.findViewById(R.id.date_tv);
        bottomLine = view.findViewById(R.id.bottom_line);
        delegateImage = (ImageView) view.findViewById(R.id.delegate_iv);
        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... args) {
        // Calls with no arguments leave the row untouched; only args[0] is read, and it must be a
        // TaskBean or the cast fails.
        if(args != null && args.length > 0){
            TaskBean bean = (TaskBean) args[0];

            // 头像
            GlideImageUtils.loadAvatarOrText(SessionHolder.context, bean.getUserLogo(),bean.getCreateName(),avatarImage);
            // 姓名
            titleText.setText(bean.getCreateName());
            // 内容
            contentText.setText(bean.getMessage());
            // 状态
            dateText.setTextColor(context.getResources().getColor(StatusColorMapper.getProcessNodeColor(bean.getBillStatus())));
            dateText.setText(bean.getStatusTxt());

            // 待办标识
            if(bean.isPendTask()){
                delegateImage.setVisibility(View.VISIBLE);
            }else{
                delegateImage.setVisibility(View.GONE);
            }
        }
    }
}
