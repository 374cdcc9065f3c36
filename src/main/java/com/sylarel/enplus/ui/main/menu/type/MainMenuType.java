/*
 * Each constant pairs a fixed base key with mutable key and dataId fields. MainListFragment
 * restores key to the base key right after reading it, so an appended id applies to one event
 * only, but it leaves dataId as set.
 */
package com.sylarel.enplus.ui.main.menu.type;

/**
 * 主页菜单（卡片）类型，也用作刷新主页卡片的事件参数：EventMessage 带上类型，主页刷新该类型的卡片。
 * key 为类型的键，发送方可在其后拼接 id 只刷新该 id 的卡片；dataId 为被操作数据的 id，
 * 卡片据此判断是否需要刷新（见 MenuItemView.shouldRefresh）。
 * 枚举常量是共享的，设置的 key、dataId 一直保留到下次设置。
 */
public enum MainMenuType {

    NOKNOW("noknow"),
    REFRESH_VIEW("refresh_view"),
    SETTING_HOME_MENU("setting_home_menu"),
    RECENT("recent"),
    UNREAD_NOTICES("unread_notices"),
    READED_NOTICES("readed_notices"),
    BILL_PEND("bill_pend"),
    BILL_APPROVE("bill_approve"),
    BILL_APPROVED("bill_approved"),
    BILL_LIST("bill_list"),
    BILL_OVER("bill_over"),
    MY_TASK("my_task"),
    MY_RESOURCE("my_resource"),
    MY_SERVICE("my_service"),
    MY_INVOICE("my_invoice"),
    ATTENDANCE("attendance"),
    TRIP_BOOK("trip_book"),
    TRIP_ORDER("trip_order"),
    TRIP_LIST("trip_list"),
    CLASSIFY_MENU("classify_menu"),
    BUSINESS_MENU("business_menu"),
    BUSINESS_MODEL("business_model"),
    REPORT_FORM("report_form"),
    RULES("rules");

    private final String baseKey;
    private String key;
    private String dataId;

    MainMenuType(String baseKey) {
        this.baseKey = baseKey;
        // key starts equal to baseKey, so a type sent without an appended id refreshes all of its
        // cards.
        this.key = baseKey;
    }

    public String getBaseKey() {
        return baseKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        // A null dataId is read by MainListFragment as an empty string.
        this.dataId = dataId;
    }
}
