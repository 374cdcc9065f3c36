package com.sylarel.enplus.ui.common.customview.lockview.listener;

/**
 * 手势解锁的绘制回调，password为依次连上的点的序号（0-8）组成的字符串
 */
public interface OnGestureLockListener {

    /** 开始绘制（连上第一个点） */
    void onStarted();

    /** 每连上一个点，返回当前已连上的点 */
    void onProgress(String progress);

    /** 手指抬起，绘制完成 */
    void onComplete(String password);
}
