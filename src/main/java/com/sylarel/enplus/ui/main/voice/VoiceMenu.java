package com.sylarel.enplus.ui.main.voice;

/**
 * 语音识别出的功能，code 对应对话第一步的 TtsMenu（TtsMenu.fromCode）
 */
public enum VoiceMenu {
    AIRPLANE(1),    // 预订机票
    HOTEL(2),       // 预订酒店
    CAR(3),         // 用车
    ATTENDANCE(4),  // 考勤打卡
    OPEN_ACT(5),    // 打开模块
    BTN_ACT(6),     // 列表操作（删除、打开、播报）
    ADD_ACT(7),     // 新增
    OTHER(0);       // 其它

    private final int code;

    VoiceMenu(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
