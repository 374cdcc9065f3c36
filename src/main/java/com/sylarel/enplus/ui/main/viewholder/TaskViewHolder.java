/*
 * Renders one workflow task in a swipeable list that also has a multi-select mode. refreshView
 * stores the bound TaskBean in the task field and sets the selection and unread markers. Outside
 * select mode, and when the task has buttons, it rebuilds the swipe actions from those buttons.
 * addLeftActions and addRightActions read the task field, so they must only run after refreshView
 * has assigned it. The avatar, title, message, delegate icon and date are then filled in.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaBtnBean;
import com.sylarel.enplus.ui.common.customview.operabtn.OperaProcessBtn;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.MainOperaProcessAction;
import com.sylarel.enplus.ui.main.bean.TaskBean;

/**
 * 待办、抄送、已办
 **/
public class TaskViewHolder extends SweepViewHolder {
    private ImageView avatarIv;
    private TextView titleTv;
    private TextView contentTv;
    private TextView dateTv;

    private ImageView delegateIv;
    private ImageView unreadDot;

    private ImageView selectIv;
    private TaskBean task;

    @Override
    protected int getResId() {
        return R.layout.item_main_bill_pend;
    }

    @Override
    protected void inflateView() {
        selectIv = (ImageView) view.findViewById(R.id.select_iv);

        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        dateTv = (TextView) view.findViewById(R.id.date_tv);

        delegateIv = (ImageView) view.findViewById(R.id.delegate_iv);
        unreadDot = (ImageView) view.findViewById(R.id.unread_dot);

        SkinHelper.applySkinToViews(view);
    }

    @Override
    public void refreshView(Object... bindObject) {
        if (bindObject != null && bindObject.length > 0) {
            task = (TaskBean) bindObject[0];
            // The select icon reflects the task's own selected flag, switching between a checked
            // mipmap and a hollow round shape.
            if (task.isSelected()) {
                selectIv.setImageResource(R.mipmap.a00_04_duox2);
            } else {
                selectIv.setImageResource(R.drawable.shape_round_hollow);
            }
            if (task.isUnread()) {
                unreadDot.setVisibility(View.VISIBLE);
            } else {
                unreadDot.setVisibility(View.GONE);
            }

            boolean showSelect = false;
            // The second argument carries the select-mode flag, so the array must have at least
            // two entries. If that entry is not a Boolean, showSelect stays false and the select
            // icon keeps its previous visibility.
            if (bindObject[1] instanceof Boolean) {
                showSelect = (boolean) bindObject[1];
                if (showSelect) {
                    selectIv.setVisibility(View.VISIBLE);
                } else {
                    selectIv.setVisibility(View.GONE);
                }
            }
            // Actions are cleared on every bind. This stops swipe actions from a previous task, or
            // from before select mode was entered, from lingering.
            sweepView.clearAction();
            if (task.isHasBtn() && !showSelect) {
                // 只有非编辑状态的待办任务，才有滑动的功能
                addLeftActions(OperaProcessBtn.APPROVE, OperaProcessBtn.SUBMIT);

                // Each side gets at most one action: the first button in the given order that the
                // task has. For example, a task with REBUT and END buttons gets only REBUT on the
                // right.
                addRightActions(OperaProcessBtn.REJECT, OperaProcessBtn.REBUT, OperaProcessBtn.END);
            }

            // The creator's name is used as the title and is also passed, with the user logo, to
            // loadAvatarOrText.
            GlideImageUtils.loadAvatarOrText(SessionHolder.context, task.getUserLogo(), task.getCreateName(), avatarIv);

            titleTv.setText(task.getCreateName());
            contentTv.setText(task.getMessage());
            if(task.isPendTask()) {
                delegateIv.setVisibility(View.VISIBLE);
            } else {
                delegateIv.setVisibility(View.GONE);
            }


            // Shows HH:mm for today, MM-dd for earlier this year and yyyy-MM-dd otherwise.
            String timeStr = task.getModifyTime();
            if (DateUtils.isToday(timeStr)) {
                dateTv.setText(DateUtils.reformatDateAuto(timeStr, "HH:mm"));
            } else if (DateUtils.isThisYear(timeStr)) {
                dateTv.setText(DateUtils.reformatDateAuto(timeStr, "MM-dd"));
            } else {
                dateTv.setText(DateUtils.reformatDateAuto(timeStr, "yyyy-MM-dd"));
            }
        }
    }


    /**
     * Scans opts in order and adds the first one the task has as the single left action. APPROVE
     * is skipped when the task also has a DESTRIBUTE button, so such a task falls through to
     * SUBMIT if it has that button.
     */
    private void addLeftActions(OperaProcessBtn... opts) {
        OperaBtnBean opt;
        for(OperaProcessBtn opp : opts){
            opt = task.getBtnByKey(opp.getKey());
            if(opt != null){
                if (opp == OperaProcessBtn.APPROVE){
                    if (task.isHasBtnByKey(OperaProcessBtn.DESTRIBUTE.getKey()) || task.isHasBtnByKey(OperaProcessBtn.DESTRIBUTE.getKey())){
                        continue;
                    }
                }

                MainOperaProcessAction act = new MainOperaProcessAction(opp, opt.getBtnName());
                sweepView.addLeftActionOnly(act);
                // break stops at the first match, so this call adds at most one left action.
                break;
            }
        }
    }

    /**
     * The same first-match scan as addLeftActions, but with no exclusions and adding to the right
     * side. For example, REJECT wins over REBUT and END when the task has all three.
     */
    private void addRightActions(OperaProcessBtn... opts) {
        OperaBtnBean opt;
        for(OperaProcessBtn opp : opts){
            opt = task.getBtnByKey(opp.getKey());
            if(opt != null){
                MainOperaProcessAction act = new MainOperaProcessAction(opp, opt.getBtnName());
                sweepView.addRightActionOnly(act);
                break;
            }
        }
    }
}
