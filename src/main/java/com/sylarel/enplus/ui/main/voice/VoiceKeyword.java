/*
 * Holds the words searched for in recognized speech, each constant carrying its search text. The
 * constant's ordinal doubles as its numeric index, and fromIndex maps that index back, so
 * reordering constants changes every index already in use.
 */
package com.sylarel.enplus.ui.main.voice;

/**
 * 语音关键字：text 为在识别文字中查找的词；index 为声明顺序，OPEN_COMPANY_CIRCLE 到 OPEN_REPORT 之间为可打开的模块
 */
public enum VoiceKeyword {
    AIRPLANE("机票"),
    AIRPLANE_1("飞机"),
    HOTEL("酒店"),
    CAR("用车"),
    ATTENDANCE("打卡"),
    ATTENDANCE_1("考勤"),
    OPEN_1("打开"),
    OPEN_2("进入"),
    OPEN_COMPANY_CIRCLE("企业圈"),
    OPEN_ATTENDANCE("签到"),
    OPEN_MYBILL("我的报账"),
    OPEN_MYORDER("我的订单"),
    OPEN_MYTRIP("我的行程"),
    OPEN_MYPEND("待批"),
    OPEN_BILLTYPE("单据类型"),
    OPEN_APPROVED("已批"),
    OPEN_UNREAD_NOTICES("未读通知"),
    OPEN_READ_NOTICES("已读通知"),
    OPEN_RULES("制度"),
    OPEN_CONTACTS("联系人"),
    OPEN_MYTASK("我的任务"),
    OPEN_INVOICE("发票"),
    OPEN_START_CHAT("发起沟通"),
    OPEN_REPORT("报表"),
    DElETE("删除"),
    BROADCAST("播报"),
    ADD_1("新增"),
    ADD_2("新建"),
    ADD_3("添加"),
    LIST_NO("第"),
    LIST_FRONT("前"),
    LIST_ALL("全部"),
    NOKNOW("未知");

    private final String text;

    VoiceKeyword(String text) {
        this.text = text;
    }

    /**
     * getText and getValue return the same string.
     */
    public String getText() {
        return text;
    }

    /** 关键字的文字 */
    public String getValue() {
        return text;
    }

    public int getIndex() {
        return ordinal();
    }

    /**
     * An out-of-range index yields NOKNOW instead of throwing; for example, both fromIndex(-1) and
     * fromIndex(values().length) return NOKNOW.
     */
    public static VoiceKeyword fromIndex(int index) {
        VoiceKeyword[] keywords = values();
        return index >= 0 && index < keywords.length ? keywords[index] : NOKNOW;
    }
}
