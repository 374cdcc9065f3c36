/*
 * BaseSweepAdapter passes this to every holder it binds, and each callback receives the row
 * position.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;

/**
 * 可滑动条目的操作回调：滑动触发的操作、点击、长按
 */
public interface SweepMoveDelegate {

    void operationAction(SlideAction slideAction, int position);

    void onItemClick(int position);

    void onItemLong(int position);
}
