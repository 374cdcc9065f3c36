package com.sylarel.enplus.ui.chat.ui.listener;

import android.text.Editable;

/**
 * 输入框文字变化的监听（群聊中输入 @ 时选择成员）
 */
public interface MessageEditWatcher {

    /**
     * @param start 变化开始的位置
     * @param count 新输入的字数
     */
    void afterTextChanged(Editable editable, int start, int count);
}
