package com.sylarel.enplus.ui.chat.ui.listener;

/**
 * 列表停止滚动（由可变变为不可变）时通知 ViewHolder
 */
public interface IScrollStateListener {

    /**
     * 列表停止滚动
     */
    void onImmutable();

    /**
     * 视图被回收
     */
    void reclaim();
}
