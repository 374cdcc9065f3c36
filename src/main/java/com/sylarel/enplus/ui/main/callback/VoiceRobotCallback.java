package com.sylarel.enplus.ui.main.callback;

/**
 * 语音机器人（语音考勤等）的回调
 */
public interface VoiceRobotCallback {

    /** 机器人回复的消息，end为true时对话结束 */
    void onMessage(String msg, boolean end);

    /** 操作完成 */
    void onComplete();
}
