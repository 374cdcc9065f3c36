package com.sylarel.enplus.ui.common.customview;

/**
 * 列表上下滑动方向的回调
 */
public interface SlideListener {
    /** @param isUp 是否向上滑 */
    void onSlide(boolean isUp);
}
