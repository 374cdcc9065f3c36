/*
 * Holds one static, process-wide chat flag written through setEnabled.
 */
package com.sylarel.enplus.ui.chat.cache;

/**
 * 聊天的全局开关（Application 中打开）
 */
public class ChatSettings {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        ChatSettings.enabled = enabled;
    }
}
