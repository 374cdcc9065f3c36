/*
 * Base for the buttons in a chat's action panel. Each action holds an icon key and a label for
 * display, plus a request code. It reaches the host activity, the peer account, the session type
 * and the message sender through a ChatContainer. setContainer must be called before any getter or
 * sendMessage is used. Subclasses implement onClick and, when they start an activity for a result,
 * override onActivityResult.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import android.app.Activity;
import android.content.Intent;

import com.sylarel.enplus.ui.chat.ui.pub.ChatContainer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * 基类Action
 */
public abstract class BaseAction implements Serializable {

    /**
     * Because the field is transient, it is null after deserialization until setContainer is
     * called again.
     */
    protected transient ChatContainer container; // 不参与序列化
    /**
     * Starts at 0; subclasses pass getCode() as the request code to startActivityForResult.
     */
    private int code = 0; // for onActivityResult
    private String iconResId;
    private String iconName;

    protected BaseAction(String iconResId, String iconName) {
        this.iconResId = iconResId;
        this.iconName = iconName;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.account;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    public String getIconResId() {
        return iconResId;
    }
    public String getIconName() {
        return iconName;
    }
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ChatContainer getContainer() {
        return container;
    }

    /**
     * 点击事件响应.
     */
    public abstract void onClick();

    /**
     * 界面回调（可选）
     *
     * @param requestCode 对应原始setCode设置值
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 发送消息
     */
    protected void sendMessage(IMMessage message) {
        // Sending goes through the container's proxy, so it needs the container to be bound.
        container.proxy.sendMessage(message);
    }

    /**
     * 初始化绑定Container
     */
    public void setContainer(ChatContainer container) {
        this.container = container;
    }
}
