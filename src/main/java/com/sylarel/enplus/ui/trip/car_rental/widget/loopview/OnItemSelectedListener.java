/*
 * Receives from LoopView the clamped index of the row left in the middle after a user scroll
 * settles.
 */
package com.sylarel.enplus.ui.trip.car_rental.widget.loopview;

/**
 * LoopView 滚动停止后选中的行
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
