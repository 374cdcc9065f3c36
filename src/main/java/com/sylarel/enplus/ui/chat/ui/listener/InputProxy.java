package com.sylarel.enplus.ui.chat.ui.listener;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 聊天界面交给输入面板、消息列表和更多操作的接口（由 ChatFragment 实现）
 */
public interface InputProxy {

    /**
     * 发送消息，返回是否发出
     */
    boolean sendMessage(IMMessage message);

    /**
     * 转发消息，返回是否发出
     */
    boolean transpondSendMessage(IMMessage message);

    /**
     * 输入面板展开
     */
    void onInputPanelExpand();

    /**
     * 收起输入面板
     */
    void shouldCollapseInputPanel();

    /**
     * 消息是否可以长按
     */
    boolean isLongClickEnabled();
}
