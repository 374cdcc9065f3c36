/*
 * Single-method callback receiving an IM cache event together with its untyped data.
 */
package com.sylarel.enplus.ui.chat.im.manager.listener;

import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;

/**
 * ImManager 注册的 IM 事件监听的回调
 */
public interface ImOperationListener2 {
    void observerCallback(ChatCacheEvent event, Object data);
}
