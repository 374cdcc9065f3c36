package com.sylarel.enplus.ui.chat.ui.pub.avchatkit.config;

/**
 * 音视频模块的配置
 */
public class AVChatOptions {

    /**
     * 通话通知栏的图标
     */
    public int notificationIconRes;
}
