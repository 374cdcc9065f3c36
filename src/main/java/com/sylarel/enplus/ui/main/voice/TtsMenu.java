/*
 * Steps chain by declaration order and code: next() walks one feature's run, fromCode finds where
 * a run begins, and getText prefers a set message over the fixed prompt.
 */
package com.sylarel.enplus.ui.main.voice;

/**
 * 语音对话的步骤：code 为所属功能（VoiceMenu 的 code），value 为步骤序号，text 为进入该步骤时播报的内容。
 * 同一功能的步骤按声明顺序排列，next() 进入下一步。机器人回复的内容用 setMessage 设置在步骤上。
 */
public enum TtsMenu {
    AIRPLANE(1, 1, "好的，为您预订机票"),
    AIRPLANE_DATE(1, 2, "请问您哪天出发？"),
    AIRPLANE_CITY(1, 3, "请问您从哪里出发，到哪里？"),
    HOTEL(2, 4, "好的，为您预订酒店"),
    HOTEL_CITY(2, 5, "请问您要住哪个城市？"),
    HOTEL_DATE(2, 6, "请问您哪天入住？"),
    ATTENDDANCE(4, 7, "正在为您打卡"),
    ATTENDDANCE_ASK(4, 8, ""),
    BTN_ACT(6, 9, "请问您要进行什么操作？"),
    BTN_ACT_ASK(6, 10, "请确认是否执行此操作？"),
    LAST(0, 0, "好的");

    private final int code;
    private final int value;
    private final String text;
    /**
     * message lives on the shared constant, so it persists across conversations until it is
     * replaced.
     */
    private String message;

    TtsMenu(int code, int value, String text) {
        this.code = code;
        this.value = value;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }

    /** 播报的内容：设置了机器人回复时为回复，否则为步骤的提问 */
    public String getText() {
        // An empty message counts as unset; ATTENDDANCE_ASK, whose text is empty, returns "" until
        // a message is set.
        return message != null && !message.isEmpty() ? message : text;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** 同一功能的下一步，最后一步之后为 LAST */
    public TtsMenu next() {
        TtsMenu[] menus = values();
        // For example, AIRPLANE_DATE.next() is AIRPLANE_CITY, and AIRPLANE_CITY.next() is LAST
        // because HOTEL has code 2; LAST.next() is LAST because no constant follows it.
        if (ordinal() + 1 < menus.length && menus[ordinal() + 1].code == code) {
            return menus[ordinal() + 1];
        }
        return LAST;
    }

    /** 功能对话的第一步，没有对话的功能为 LAST */
    public static TtsMenu fromCode(int code) {
        for (TtsMenu menu : values()) {
            // Returns the first constant declared with that code: fromCode(2) is HOTEL, while
            // fromCode(3) falls through to LAST.
            if (menu.code == code) {
                return menu;
            }
        }
        return LAST;
    }
}
