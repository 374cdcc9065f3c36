/*
 * Maps a row's swipe position to the text, icon and background shown in its swipe status bar. The
 * getLayoutId, initView and bindData hooks forward to the abstract getLayoutResId, then initViews
 * followed by findViews, and bindItem, so a subclass supplies the layout and the binding. A
 * subclass sets leftMode or rightMode and fills the matching operation list; updateStatus then
 * picks the operation for a MoveStatus and applyStatus draws it. The static enabled flag is one
 * value shared by every instance of every subclass.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.selectperson.SelectPersonBaseView;
import com.sylarel.enplus.ui.main.bean.OperationBean;
import com.sylarel.enplus.ui.main.model.MoveStatus;
import com.sylarel.enplus.ui.main.model.SlideType;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作ViewHolder的父类 用于定义一些流程操作和自定义操作栏的基本变量
 */

public abstract class BaseOperaViewHolder extends SelectPersonBaseView{
    /**
     * 是否允许操作
     */
    protected static boolean enabled = true;
    protected LinearLayout contentLayout;//滑动条的内容布局
    protected RelativeLayout statusLayout;//滑动状态布局
    protected TextView leftStatusText, rightStatusText;//滑动左右文字
    protected ImageView leftStatusImage, rightStatusImage;//滑动左右图片

    /**
     * Both sides default to a NOTHING mode, so updateStatus draws nothing for a swipe until a
     * subclass sets a mode and fills the matching list.
     */
    protected SlideType leftMode = SlideType.LEFT_NOTHING, rightMode = SlideType.RIGHT_NOTHING;
    /**
     * In a ONE mode only index 0 is read; in a TWO mode index 0 serves the MIDDLE state and index
     * 1 the FULL state, so the list needs at least that many entries.
     */
    protected List<OperationBean> leftOperations = new ArrayList<>(), rightOperations = new ArrayList<>();
    /**
     * Starts null; updateStatus stores here the state it was last asked to draw, but only when the
     * status views exist.
     */
    protected MoveStatus currentState;//无滑动为 VOID

    @Override
    protected int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    protected void initView() {
        initViews();
        // initViews runs before findViews, so the status and content fields are still unassigned
        // while a subclass's initViews runs.
        findViews();
    }

    @Override
    public void bindData(Object object) {
        bindItem(object);
    }

    /**
     * 获取布局ID
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化界面
     */
    protected abstract void initViews();

    /**
     * 绑定item
     * @param object ViewHolder数据
     */
    public abstract void bindItem(Object object);

    /**
     * 回收资源
     */
    public abstract void release();

    /**
     * 点击事件
     */
    public abstract void onClick();

    /**
     * 布局初始化
     */
    protected void findViews() {
        // A layout without these ids leaves the fields null; hasStatusViews then turns
        // updateStatus into a no-op.
        contentLayout = (LinearLayout) view.findViewById(R.id.list_item_content_layout);
        statusLayout = (RelativeLayout) view.findViewById(R.id.list_item_status_layout);
        leftStatusText = (TextView) view.findViewById(R.id.list_item_left_status_tv);
        rightStatusText = (TextView) view.findViewById(R.id.list_item_right_status_tv);
        leftStatusImage = (ImageView) view.findViewById(R.id.list_item_left_status_iv);
        rightStatusImage = (ImageView) view.findViewById(R.id.list_item_right_status_iv);
    }

    public MoveStatus getCurrentState() {
        return currentState;
    }

    public void setCurrentState(MoveStatus currentState) {
        this.currentState = currentState;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    private boolean hasStatusViews() {
        // Only the layout and the two text views are checked here.
        return statusLayout != null
                && leftStatusText != null
                && rightStatusText != null;
    }

    public SlideType getLeftMode() {
        return leftMode;
    }

    public SlideType getRightMode() {
        return rightMode;
    }

    /**
     * 在有操作栏显示情况才进行操作栏文字图标设置
     * 也就是statusLayout, leftStatusText, rightStatusText均不为空的情况
     * @param moveStatus
     */
    public void updateStatus(MoveStatus moveStatus) {
        if (hasStatusViews()) {
            // VOID needs no operation: applyStatus hides both sides and restores the plain
            // background.
            if (moveStatus == MoveStatus.VOID) {
                applyStatus(moveStatus, null);
            } else if (isLeftStatus(moveStatus)) {
                // Example: with LEFT_TWO, LEFT_MIDDLE draws leftOperations index 0 and LEFT_FULL
                // draws index 1; with LEFT_ONE both left states draw index 0.
                if (leftMode == SlideType.LEFT_ONE) {
                    applyStatus(moveStatus, leftOperations.get(0));
                } else if (leftMode == SlideType.LEFT_TWO) {
                    if (moveStatus == MoveStatus.LEFT_MIDDLE) {
                        applyStatus(moveStatus, leftOperations.get(0));
                    } else if (moveStatus == MoveStatus.LEFT_FULL) {
                        applyStatus(moveStatus, leftOperations.get(1));
                    }
                }
            } else {
                // Every state that is neither VOID nor a left state is handled as a right state.
                if (rightMode == SlideType.RIGHT_ONE) {
                    applyStatus(moveStatus, rightOperations.get(0));
                } else if (rightMode == SlideType.RIGHT_TWO) {
                    if (moveStatus == MoveStatus.RIGHT_MIDDLE) {
                        applyStatus(moveStatus, rightOperations.get(0));
                    } else if (moveStatus == MoveStatus.RIGHT_FULL) {
                        applyStatus(moveStatus, rightOperations.get(1));
                    }
                }
            }
            // Recorded even when no mode matched and nothing was redrawn.
            currentState = moveStatus;
        }
    }

    /**
     * 判断移动方向 true为左移
     * @param moveStatus
     * @return
     */
    private boolean isLeftStatus(MoveStatus moveStatus) {
        return moveStatus == MoveStatus.LEFT_FULL || moveStatus == MoveStatus.LEFT_MIDDLE;
    }

    /**
     * 实际设置左右移动的状态显示，包括文字、图标与背景色
     * @param moveStatus
     * @param operationBean
     */
    private void applyStatus(MoveStatus moveStatus, OperationBean operationBean) {
        BillOperaAction.OperaAction action = null;
        // A null operation arrives only with VOID, where the action is never read.
        if(operationBean != null){
            action = operationBean.getOperaAction();
        }
        if (moveStatus == MoveStatus.VOID) {
            statusLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.background_color));
            leftStatusText.setVisibility(View.INVISIBLE);
            leftStatusImage.setVisibility(View.INVISIBLE);
            rightStatusText.setVisibility(View.INVISIBLE);
            rightStatusImage.setVisibility(View.INVISIBLE);
        } else if (isLeftStatus(moveStatus)) {
            leftStatusText.setVisibility(View.VISIBLE);
            // A non-empty alias replaces the action's default label; the icon and background
            // colour still come from the action.
            if(!operationBean.getAlias().equals("")){
                leftStatusText.setText(operationBean.getAlias());
            }else{
                leftStatusText.setText(BillOperaAction.getOperaStr(action));
            }
            // getOperaColor supplies a colour resource id, which ContextCompat resolves against
            // the holder's context.
            statusLayout.setBackgroundColor(ContextCompat.getColor(context,BillOperaAction.getOperaColor(action)));
            leftStatusImage.setVisibility(View.VISIBLE);
            leftStatusImage.setImageResource(BillOperaAction.getMainOperaIcon(action));
        } else {
            rightStatusText.setVisibility(View.VISIBLE);
            if(!operationBean.getAlias().equals("")){
                rightStatusText.setText(operationBean.getAlias());
            }else{
                rightStatusText.setText(BillOperaAction.getOperaStr(action));
            }
            statusLayout.setBackgroundColor(ContextCompat.getColor(context,BillOperaAction.getOperaColor(action)));
            rightStatusImage.setVisibility(View.VISIBLE);
            rightStatusImage.setImageResource(BillOperaAction.getMainOperaIcon(action));
        }
    }


    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        // Static, so this toggles the flag for all holders at once.
        BaseOperaViewHolder.enabled = enabled;
    }
}
