/*
 * RangeSeekBar callbacks for each value change, flagged when a drag caused it, and for a thumb
 * touch starting and ending.
 */
package com.sylarel.enplus.ui.common.customview.range_seek_bar;

/**
 * 选择范围变化的回调
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser);
}
