/*
 * Shared request codes that pages pass when starting another page for a result and compare against
 * when the result comes back; a receiver can only tell apart results whose codes differ.
 */
package com.sylarel.enplus.pub.app;

/**
 * 请求码常量
 */
public interface RequestCodes {
    // 上行 start
    int REQUEST_SELECT_CITY = 1001;//选择城市
    int REQUEST_SELECT_BANK = 1002;//选择银行
    int REQUEST_CREATE_ACCOUNT = 1003; //创建账户
    int REQUEST_EDIT_ACCOUNT = 1004; //编辑账户
    int REQUEST_BANK_AGENT = 1005; //银行添加代理人删除代理人
    int REQUEST_BANK_SIGNATURE = 1006; //银行添加签名
    int REQUEST_PUBLISH_NOTICE = 1007;//发布公告
    int REQUEST_SELECT_COMPANY_ACCOUNT = 5;//选择公司交易账户
    int REQUEST_SELECT_REMIND = 3;//选择提醒谁
    int REQUEST_CODE_4 = 4;

    int REQUEST_CODE_2 = 2;
    int REQUEST_CODE_2001 = 2001;
    int REQUEST_CODE_5001 = 5001;
    int REQUEST_CODE_5002 = 5002;
    int REQUEST_CODE_5003 = 5003;
    int REQUEST_CODE_5004 = 5004;
    int REQUEST_CODE_6001 = 6001;
    int REQUEST_CODE_6002 = 6002;
    int REQUEST_CODE_6003 = 6003;
    int REQUEST_CODE_6004 = 6004;
    int REQUEST_CODE_6005 = 6005;
    int REQUEST_CODE_6006 = 6006;
    int REQUEST_CODE_6007 = 6007;
    int REQUEST_CODE_6008 = 6008;
    int REQUEST_CODE_6009 = 6009;
    int REQUEST_CODE_6010 = 6010;
    int REQUEST_CODE_6011 = 6011;

    int REQUEST_CODE_8001 = 8001;
    int REQUEST_CODE_8002 = 8002;


    /**
     * Same value as REQUEST_CODE_6002, so a result for either arrives with code 6002;
     * REQUEST_ENTERTAIN_APPLY likewise equals REQUEST_CODE_6003.
     */
    int REQUEST_TRIP_APPLY = 6002;  //差旅费申请
    int REQUEST_ENTERTAIN_APPLY = 6003;  //交际费申请
    //上行 end

    //上行活动跳转页面(人员选择)通用请求码
    int REQUEST_SELECT_PERSON = 10001;

    //上行活动跳转页面(图片选择)通用请求码
    int REQUEST_SELECT_IMAGE = 7001;

    //上行活动跳转页面(我的部门选择) -s
    int REQUEST_SELECT_DEPARTMENT = 10003;

}
