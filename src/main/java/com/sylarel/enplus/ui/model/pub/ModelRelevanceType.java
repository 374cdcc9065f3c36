package com.sylarel.enplus.ui.model.pub;

/**
 * Declaration order fixes ordinal() values, so keep the order when adding constants.
 */
public enum  ModelRelevanceType {
    BASEDATA,// 基础数据
    BILL,// 业务单据
    MODEL,// 建模
    MANAGEOBJECT;// 管控
}
