/*
 * Single callback for a listener to be told a scroll has ended.
 */
package com.sylarel.enplus.ui.task.customviews;

/**
 * 滚动结束监听
 */
public interface ScrollLisentener {

    void onFinished();
}
