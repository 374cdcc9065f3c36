/*
 * Callback interface that receives a single int position when it changes.
 */
package com.sylarel.enplus.ui.task.listener;

/**
 * 功能描述：位置改变时的回调
 */

public interface OnPositionChangedListener {
    void onPositionChanged(int position);
}
