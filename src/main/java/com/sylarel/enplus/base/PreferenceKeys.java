/*
 * Names the keys under which small flags and values are saved, mostly one per guide page, plus a
 * session count limit.
 */
package com.sylarel.enplus.base;

/**
 * 摘要: SharedPreference key 值
 */
public class PreferenceKeys {


    public static final String TRIP_GUIDE = "trip_guide";//出差申请，首页引导页
    public static final String HOME_PAGE_GUIDE = "home_page_guide";//首页引导页
    public static final String HOME_PEND_GUIDE = "home_pend_guide";//首页引导页
    public static final String SEND_THEME_GUIDE = "send_theme_guide";//主题
    public static final String ADD_BANK_CARD_GUIDE = "add_bank_card_guide";
    public static final String ADD_ROUTE_GUIDE = "add_route_guide";
    public static final String ADD_NODE_GUIDE = "add_node_guide";
    public static final String BILL_OPERATE_GUIDE = "bill_operate_guide";
    public static final String MENU_PAGE_GUIDE = "menu_page_guide";
    public static final String MENU_COMMON_GUIDE = "menu_common_guide";
    public static final String MODEL_CHAT_GUIDE = "model_chat_guide";
    public static final String BILL_FLOW_GUIDE = "bill_flow_guide";
    /**
     * Unlike the others, this key is a fixed digit string rather than a word. Changing it, or any
     * key here, would leave values stored under the old name unreachable.
     */
    public static final String UNIQUE_ID = "180824142656336515";
    public static final String UPDATE_CANCEL_DATE = "update_cancel_date";
    public static final String SESSION_TIME = "session_time";
    public static final String BUG_USER_HISTORY = "bug_user_history";
    public static final String HOT_UPDATE_VERSION = "hot_update_version";


    /**
     * This is an int limit kept among the keys rather than a key itself.
     */
    public static final int MAX_SESSION_COUNT = 20;
}
