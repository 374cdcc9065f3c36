/*
 * Maps workflow actions and route actions to the labels, icon resource names, colour resources and
 * mipmap ids that the bill screens display. It also turns node and bill status codes into Chinese
 * labels. Every method is a static lookup with no shared state: a switch or an if-else chain over
 * the input, starting from a fallback value that stands when no case matches. The two
 * getNodeStatusCh overloads share one code table, and the three-argument form adds an in-approval
 * check ahead of it.
 */
package com.sylarel.enplus.ui.bill.pub;

import com.sylarel.enplus.R;

/**
 * 描述：单据流程操作按钮的属性
 */

public class BillOperaAction
{
    /**
     * Every lookup below switches on the constant by name, so no method depends on the order of
     * the constants.
     */
    public enum OperaAction
    {
        SUBMIT,         //提交
        APPROVE,        //同意
        REJECT,         //退回
        DESTRIBUTE,     //拟办
        RECALL,         //收回
        ADDSIGN,        //加签
        END,            //终止
        PROCESS,        //查看流程
        CANCELLATION,   //作废
        /**
         * DESTRIBUTEMORE shares every lookup with DESTRIBUTE except getMainOperaIcon, where it
         * falls to the default approve icon.
         */
        DESTRIBUTEMORE,
        OPPOSE,         //驳回
        READ,           //已读
        UNREAD,         //未读
        DELETE,         //删除
        /**
         * NOTHING has no case anywhere. It gets the fallback icon names, an empty label, the agree
         * colour and the approve mipmap.
         */
        NOTHING         //无意义的暂定
    }

    // 操作按钮图标资源名
    public static String getBillOperaIcon(OperaAction action)
    {
        // Returns a drawable resource name, not an id. REJECT and OPPOSE share one icon, as do the
        // two distribute actions. READ, UNREAD, DELETE and NOTHING fall to the default name.
        String resName = "";
        switch(action){
            case SUBMIT:
                resName = "a06_fc_b_tijiao";
                break;
            case APPROVE:
                resName = "a06_fc_b_ty";
                break;
            case REJECT:
            case OPPOSE:
                resName = "a06_fc_b_boh";
                break;
            case DESTRIBUTE:
            case DESTRIBUTEMORE:
                resName = "a06_fc_b_nib";
                break;
            case RECALL:
                resName = "a06_fc_b_shh";
                break;
            case ADDSIGN:
                resName = "a06_fc_b_jiaq";
                break;
            case END:
                resName = "a06_fc_b_zhz";
                break;
            case PROCESS:
                resName = "a06_fc_b_cklc";
                break;
            case CANCELLATION:
                resName = "a06_fc_b_zuof";
                break;
            default:
                resName = "a06_fc_s_gbfc";
                break;

        }

        return resName;
    }

    public static String getBillCommonOperaIcon(OperaAction action)
    {
        // Uses the same grouping as getBillOperaIcon but returns the small-icon names. Here the
        // two distribute actions map to an empty name instead of the default, so callers get ""
        // for them.
        String resName = "";
        switch(action){
            case SUBMIT:
                resName = "a06_fc_s_tij";
                break;
            case APPROVE:
                resName = "a06_fc_s_tongy";
                break;
            case REJECT:
            case OPPOSE:
                resName = "a06_fc_s_booh";
                break;
            case DESTRIBUTE:
            case DESTRIBUTEMORE:
                resName = "";
                break;
            case RECALL:
                resName = "a06_fc_s_shouh";
                break;
            case ADDSIGN:
                resName = "a06_fc_s_jiaq";
                break;
            case END:
                resName = "a06_fc_s_zhonz";
                break;
            case PROCESS:
                resName = "a06_fc_s_chaklc";
                break;
            case CANCELLATION:
                resName = "a06_fc_s_zuof";
                break;
            default:
                resName = "a06_fc_s_gbfc";
                break;

        }

        return resName;
    }

    public static String getOperaStr(OperaAction action)
    {
        // 统一操作对应字段
        String operaStr = "";
        // There is no default branch, so NOTHING keeps the empty start value. REJECT and OPPOSE
        // share icons and colours but get different labels here.
        switch(action){
            case SUBMIT:
                operaStr = "提交";
                break;
            case APPROVE:
                operaStr = "同意";
                break;
            case REJECT:
                operaStr = "退回";
                break;
            case OPPOSE:
                operaStr = "驳回";
                break;
            case DESTRIBUTE:
            case DESTRIBUTEMORE:
                operaStr = "拟办";
                break;
            case RECALL:
                operaStr = "收回";
                break;
            case ADDSIGN:
                operaStr = "加签";
                break;
            case END:
                operaStr = "终止";
                break;
            case PROCESS:
                operaStr = "查看流程";
                break;
            case CANCELLATION:
                operaStr = "作废";
                break;
            case READ:
                operaStr = "已读";
                break;
            case UNREAD:
                operaStr = "未读";
                break;
            case DELETE:
                operaStr = "删除";
                break;
        }

        return operaStr;
    }

    /**
     * Actions on a route row. Each one takes its label from getRouteOperaStr and its colour from
     * getRouteOperaColor.
     */
    public enum RouteOperaAction{
        EDIT,       //编辑
        DELETE,     //删除
        STOP,       //终止
        CANCEL      //取消
    }

    public static String getRouteOperaStr(RouteOperaAction action){
        // All four constants have a case, so every route action gets a non-empty label.
        String str = "";
        switch(action){
            case EDIT:
                str = "编辑";
                break;
            case STOP:
                str = "终止";
                break;
            case CANCEL:
                str = "取消";
                break;
            case DELETE:
                str = "删除";
        }
        return str;
    }

    public static String getNodeStatusCh(String status)
    {
        // 状态码说明
        // 000：未提交  001：订失败 002：预订中 003：已预订 004：已使用 005：已提交 006：已取消 007:退票中  008 ：已退票
        // 009：改签中  010：已改签 011：已出票 012：出票中 013：已审批 014：未使用 015：使用中
        String statusStr = "";
        // The literal is compared first, so a null status matches no branch and ends at the
        // abnormal-status label (状态异常), while "" counts as not submitted. For example, "007" gives
        // 退票中 and "016" gives 状态异常.
        if("".equals(status) || "000".equals(status)) //节点状态为空或者 000 时为未提交
        {
            statusStr = "未提交";
        }
        else if("001".equals(status)) //订失败
        {
            statusStr = "订失败";
        }
        else if("002".equals(status)) //预订中
        {
            statusStr = "预订中";
        }
        else if("003".equals(status)) //已预订
        {
            statusStr = "已预订";
        }
        else if ("004".equals(status)) //已使用
        {
            statusStr = "已使用";
        }
        else if("005".equals(status)) //已提交
        {
            statusStr = "已提交";
        }
        else if("006".equals(status)) //已取消
        {
            statusStr = "已取消";
        }
        else if("007".equals(status)) //退票中
        {
            statusStr = "退票中";
        }
        else if("008".equals(status)) //已退票
        {
            statusStr = "已退票";
        }
        else if("009".equals(status)) //改签中
        {
            statusStr = "改签中";
        }
        else if("010".equals(status)) //已改签
        {
            statusStr = "已改签";
        }
        else if("011".equals((status))) //已出票
        {
            statusStr = "已出票";
        }
        else if("012".equals(status)) //出票中
        {
            statusStr = "出票中";
        }
        else if("013".equals(status)) //已审批
        {
            statusStr = "已审批";
        }
        else if("014".equals(status)) //未使用
        {
            statusStr = "未使用";
        } else if("015".equals(status)) //使用中
        {
            statusStr = "使用中";
        }else
        {
            statusStr = "状态异常";
        }
        return statusStr;
    }

    /**
     * 获取单据批复中的状态文字
     * @param otherStatus 为 001 或 002 且 previousStatus 为 000 时显示审批中
     * @param previousStatus 前一个状态码
     * @param currentStatus 当前状态码
     * @return 返回单据申请状态文字
     */
    public static String getNodeStatusCh(String otherStatus,String previousStatus,String currentStatus)
    {
        String statusStr = "";
        // This overload uses the same table as the one-argument form, but the in-approval check
        // comes second. With currentStatus "005", otherStatus "001" and previousStatus "000", the
        // result is 审批中, not 已提交. An empty or "000" current status still gives 未提交 before that
        // check.
        if("".equals(currentStatus) || "000".equals(currentStatus)) //节点状态为空或者 000 时为未提交
        {
            statusStr = "未提交";
        }
        else if(("002".equals(otherStatus) || "001".equals(otherStatus)) && "000".equals(previousStatus)) //审批中
        {
            statusStr = "审批中";
        }
        else if("001".equals(currentStatus)) //订失败
        {
            statusStr = "订失败";
        }
        else if("002".equals(currentStatus)) //预订中
        {
            statusStr = "预订中";
        }
        else if("003".equals(currentStatus)) //已预订
        {
            statusStr = "已预订";
        }
        else if ("004".equals(currentStatus)) //已使用
        {
            statusStr = "已使用";
        }
        else if("005".equals(currentStatus)) //已提交
        {
            statusStr = "已提交";
        }
        else if("006".equals(currentStatus)) //已取消
        {
            statusStr = "已取消";
        }
        else if("007".equals(currentStatus)) //退票中
        {
            statusStr = "退票中";
        }
        else if("008".equals(currentStatus)) //已退票
        {
            statusStr = "已退票";
        }
        else if("009".equals(currentStatus)) //改签中
        {
            statusStr = "改签中";
        }
        else if("010".equals(currentStatus)) //已改签
        {
            statusStr = "已改签";
        }
        else if("011".equals((currentStatus))) //已出票
        {
            statusStr = "已出票";
        }
        else if("012".equals(currentStatus)) //出票中
        {
            statusStr = "出票中";
        }
        else if("013".equals(currentStatus)) //已审批
        {
            statusStr = "已审批";
        }
        else if("014".equals(currentStatus)) //未使用
        {
            statusStr = "未使用";
        } else if("015".equals(currentStatus)) //使用中
        {
            statusStr = "使用中";
        }else
        {
            statusStr = "状态异常";
        }
        return statusStr;
    }

    public static String getStatusStr(String localValue) {
        String dealType = "";
        // These are bill-level codes, separate from the node codes above. "000" to "005" map to
        // labels, and any other value, null included, returns "".
        if ("000".equals(localValue)) {
            dealType = "未提交";
        }
        else if ("001".equals(localValue)) {
            dealType = "待处理";
        }
        else if ("002".equals(localValue)) {
            dealType = "审批中";
        }
        else if ("003".equals(localValue)) {
            dealType = "审批结束";
        }
        else if ("004".equals(localValue)) {
            dealType = "终止";
        }
        else if("005".equals(localValue))
        {
            dealType = "暂缓";
        }
        return dealType;
    }

    public static int getOperaColor(OperaAction action)
    {
        // The agree colour is the start value, so SUBMIT and the actions without a case (READ,
        // CANCELLATION, NOTHING) all use it.
        int colorResId = R.color.slide_action_agree;
        switch(action){
            // APPROVE takes the unread colour, which it shares with PROCESS and UNREAD, not the
            // agree colour.
            case APPROVE:
                colorResId = R.color.slide_action_unread;
                break;
            case REJECT:
            case OPPOSE:
            case RECALL:
            case END:
            case DELETE:
                colorResId = R.color.slide_action_reject;
                break;
            case DESTRIBUTE:
            case ADDSIGN: //加签
            case DESTRIBUTEMORE:
                colorResId = R.color.slide_action_addsign;
                break;
            case SUBMIT: //提交
                colorResId = R.color.slide_action_agree;
                break;
            case PROCESS:
            case UNREAD:
                colorResId = R.color.slide_action_unread;
                break;
            default:
                break;
        }
        return colorResId;
    }

    public static int getRouteOperaColor(RouteOperaAction action){
        // Every constant has a case, and DELETE, STOP and CANCEL set the same reject colour again.
        // Only EDIT ends with a different colour.
        int colorId = R.color.slide_action_reject;
        switch(action){
            case EDIT:
                colorId = R.color.slide_action_agree;
                break;
            case DELETE:
            case STOP:
            case CANCEL:
                colorId = R.color.slide_action_reject;
                break;
        }
        return colorId;
    }

    /**
     * 工作流详情中操作对应的图标资源
     */
    public static int getMainOperaIcon(OperaAction action)
    {
        // Returns a mipmap id. APPROVE, and every action without a case (RECALL, OPPOSE, PROCESS,
        // CANCELLATION, DESTRIBUTEMORE, NOTHING), gets the approve icon.
        int resId = R.mipmap.a00_02_ty;
        switch(action){
            case APPROVE:
                resId = R.mipmap.a00_02_ty;
                break;
            case REJECT:
                resId = R.mipmap.a00_02_tuih;
                break;
            case DESTRIBUTE:
                resId = R.mipmap.a00_02_nib;
                break;
            case ADDSIGN:
                resId = R.mipmap.a00_02_jiaq;
                break;
            case SUBMIT:
                resId = R.mipmap.a00_02_tijiao;
                break;
            case END:
                resId = R.mipmap.a00_02_zz;
                break;
            case READ:
                resId = R.mipmap.a00_02_byd;
                break;
            case UNREAD:
                resId = R.mipmap.a00_02_bwd;
                break;
            case DELETE:
                resId = R.mipmap.a00_02_sc;
                break;
            default:
                break;
        }
        return resId;
    }
}
