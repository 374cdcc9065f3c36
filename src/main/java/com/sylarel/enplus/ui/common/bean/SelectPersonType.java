package com.sylarel.enplus.ui.common.bean;

/**
 * Tells the picker which flow opened it. Java serializes enum constants by name, so renaming one
 * breaks stored values.
 */
public enum SelectPersonType {
    START_CHAT,  // 选择人进入聊天
    GROUP_ADD_MEMBER,  // 群成员添加人员
    COMPANY_CIRCLE,  // 公司圈选择发布圈可查看人
    COMPANY_CIRCLE_RECEIPT,
    TRIP_SHARE, // 行程分享的选择人
    BILL_NOTICES, // 表单选择成员
    BILL_APPROVE, // 拟稿指派
    BILL_PERSON, // 表单选择人员(公共)
    BILL_ADDSIGN, //加签方式选人
    REPORT_PERSON, // 报表重新指派
    SELECT_RESEND_PERSON, //报表重新指派报销单信息
    SELECT_SHARE_PERSON, //分享人员选择
    SELECT_SHARE_BIG_IMG,
    HOTEL_SELECT, //酒店预定
    AIRPOT_SELECT, //机票预定（选择乘机人）
    SELECT_PIC_RESEND_PERSON, //单据转发 选择人员(图片上传)
    SELECT_SHARERE_CENT_PERSON, //报销单 选择人员 指派
    //选择任务负责人
    TASK_TRANSFER_PRINCIPAL,
}
