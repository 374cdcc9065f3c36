/*
 * Holds what one chat screen shares with its helpers: the activity, the session account and type,
 * the root view and the InputProxy, all fixed at construction. It also keeps a mutable string map
 * for extra parameters passed between screens.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import android.view.View;

import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.chat.ui.listener.InputProxy;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个聊天界面的上下文：所在界面、会话、根视图、输入代理，以及界面之间传递的附加参数
 */
public class ChatContainer {

    public final BaseActivity activity;
    public final String account;
    public final View rootView;
    public final SessionTypeEnum sessionType;
    public final InputProxy proxy;

    private final Map<String, String> params = new HashMap<>();

    public ChatContainer(BaseActivity activity, String account, View rootView, SessionTypeEnum sessionType, InputProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.rootView = rootView;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }

    public void putParamValue(String key, String value) {
        params.put(key, value);
    }

    public String getParamValue(String key) {
        // Returns null for a key that was never put.
        return params.get(key);
    }
}
