package com.sylarel.enplus.ui.common.customview.range_seek_bar;

/**
 * 点按滑块（没有拖动）的回调
 */
public interface OnClickSeekBarListener {
    /**
     * @param isLeft 是否为左侧滑块
     * @param jumpTo 该滑块当前的值
     */
    void onClick(boolean isLeft, float jumpTo);
}
