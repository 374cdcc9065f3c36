package com.sylarel.enplus.ui.chat.ui.listener;

import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;

import java.util.List;

/**
 * 消息加载的结果回调
 */
public interface OnMessageResultListener {

    /**
     * 一页消息，加载失败时为 null
     */
    void OnMsgResult(List<EnMessage> result);

    /**
     * 同步服务器消息结束
     */
    void OnSyncFinish();
}
