/*
 * Callbacks for first message load and toggling or acting on multiselect.
 */
package com.sylarel.enplus.ui.chat.ui.listener;

/**
 * 消息列表的回调：首次加载完成、多选状态切换
 */
public interface MessageFirstLoadListener {

    void loadComplete();

    void onMutiTaskSelected(boolean select);

    /**
     * 多选后删除或创建任务
     */
    void deleteOrGotoTask();
}
