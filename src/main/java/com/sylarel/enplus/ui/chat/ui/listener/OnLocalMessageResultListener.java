/*
 * Single callback fired when locally stored messages finish loading.
 */
package com.sylarel.enplus.ui.chat.ui.listener;

/**
 * 本地消息加载完的回调
 */
public interface OnLocalMessageResultListener {
    void onLoacalMessageEnd();
}
