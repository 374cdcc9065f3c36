/*
 * Maps status text and status codes to color and background resource IDs. getStatusColor and
 * getStatusBackground test the text against fixed groups of literal strings in order and return on
 * the first group that matches, so a string listed in two groups always takes the earlier one.
 * getColorResName turns a color ID returned by getStatusColor back into its resource name.
 * getProcessNodeColor and getStatusCodeColor switch on the codes "000" to "008". Every method is
 * static and keeps no state.
 */
package com.sylarel.enplus.ui.common.animation;

import com.sylarel.enplus.R;

/**
 * 状态颜色映射工具类
 */
public class StatusColorMapper {

    /**
     * 根据状态文本获取对应的颜色资源ID
     */
    public static int getStatusColor(String status) {
        // 第一类状态
        if ("未提交".equals(status) || "未执行".equals(status) || "未使用".equals(status) ||
                "未报销".equals(status) || "未查验".equals(status) || "未生效".equals(status) ||
                "存续".equals(status) || "在业".equals(status) || "迁入".equals(status) ||
                "迁出".equals(status) || "开业".equals(status) || "A级".equals(status)) {
            // Each test calls equals on the literal, so a null status matches nothing and falls
            // through to the default color instead of throwing.
            return R.color.bill_process_agree;
        }
        // 第二类状态
        else if ("已终止".equals(status) || "已结束".equals(status) || "已使用".equals(status) ||
                "已退票".equals(status) || "已取消".equals(status) || "已驳回".equals(status) ||
                "已失效".equals(status) || "停业".equals(status) || "未开始".equals(status) ||
                "进行中".equals(status) || "已完成".equals(status)) {
            return R.color.bill_process_submit;
        }
        // 第三类状态
        else if ("已预订".equals(status) || "已出票".equals(status) || "已改签".equals(status) ||
                "已提交".equals(status) || "已审批".equals(status) || "已执行".equals(status) ||
                "已报销".equals(status) || "真票".equals(status) || "B级".equals(status) ||
                "年假".equals(status)) {
            // 已报销 matches here, so the seventh group below never sees it.
            return R.color.bill_process_recall;
        }
        // 第四类状态
        else if ("使用中".equals(status) || "审批中".equals(status) || "执行中".equals(status) ||
                "预订中".equals(status) || "报销中".equals(status) || "退票中".equals(status) ||
                "改签中".equals(status) || "出票中".equals(status) || "处理中".equals(status) ||
                "查验中".equals(status) || "生效中".equals(status) || "预警中".equals(status) ||
                "逾期完成".equals(status) || "清算".equals(status) ||
                "C级".equals(status) || "异常".equals(status) || "脱岗".equals(status) ||
                "调休".equals(status) || "早退".equals(status)) {
            return R.color.state_middle_color;
        }
        // 第五类状态
        else if ("待处理".equals(status) || "待报销".equals(status)) {
            return R.color.company_circle_blue;
        }
        // 第六类状态
        else if ("订失败".equals(status) || "查验失败".equals(status) ||
                "查无此票".equals(status) || "已延期".equals(status) || "吊销".equals(status) ||
                "注销".equals(status) ||
                "D级".equals(status) || "迟到".equals(status) || "加班".equals(status)) {
            // 已延期, 吊销 and 注销 appear only here, so they reliably get the reject color.
            return R.color.slide_action_reject;
        }
        // 第七类状态
        else if ("已报销".equals(status) || "已作废".equals(status) || "已失效".equals(status) ||
                "停业".equals(status) || "歇业".equals(status) || "未打卡".equals(status)) {
            // Of this group's six strings, 已报销 is caught by the third group, and 已失效 and 停业 by the
            // second. Only 已作废, 歇业 and 未打卡 actually return bill_icon_text.
            return R.color.bill_icon_text;
        }
        // 默认颜色
        else {
            // Any status not listed above, including an empty string or null, gets
            // background_color.
            return R.color.background_color;
        }
    }

    /**
     * 获取颜色资源的字符串标识
     */
    public static String getColorResName(int colorResId) {
        // Case labels must be compile-time constants, so this switch compiles only while the
        // R.color fields are final. It covers the seven non-default colors that getStatusColor can
        // return.
        switch (colorResId) {
            case R.color.bill_process_agree:
                return "bill_process_agree";
            case R.color.bill_process_submit:
                return "bill_process_submit";
            case R.color.bill_process_recall:
                return "bill_process_recall";
            case R.color.state_middle_color:
                return "state_middle_color";
            case R.color.company_circle_blue:
                return "company_circle_blue";
            case R.color.slide_action_reject:
                return "slide_action_reject";
            case R.color.bill_icon_text:
                return "bill_icon_text";
            default:
                // background_color, the default of getStatusColor, and any other ID all fall here
                // and get the fixed string "C11".
                return "C11";
        }
    }

    /**
     * 获取状态背景样式
     * 返回对应的背景drawable资源ID
     */
    public static int getStatusBackground(String status) {
        // 第一类状态 - 绿色背景
        if ("未提交".equals(status) || "未执行".equals(status) || "未使用".equals(status)) {
            // These groups are smaller subsets of the groups in getStatusColor. For example, 已驳回
            // gets a color there but only the default background here.
            return R.drawable.shape_solid_green_radius_10;
        }
        // 第二类状态 - 深灰色背景
        else if ("已终止".equals(status) || "已结束".equals(status) || "已使用".equals(status) ||
                 "已退票".equals(status) || "已取消".equals(status)) {
            return R.drawable.shape_solid_darkgrey_radius_10;
        }
        // 第三类状态 - 蓝色背景
        else if ("已预订".equals(status) || "已出票".equals(status) || "已改签".equals(status) ||
                 "已提交".equals(status) || "已审批".equals(status) || "已执行".equals(status)) {
            return R.drawable.shape_solid_blue_radius_10;
        }
        // 第四类状态 - 黄色背景
        else if ("使用中".equals(status) || "审批中".equals(status) || "执行中".equals(status) ||
                 "预订中".equals(status) || "报销中".equals(status) || "退票中".equals(status) ||
                 "改签中".equals(status) || "出票中".equals(status)) {
            return R.drawable.shape_solid_yellow_radius_10;
        }
        // 第五类状态 - 深蓝色背景
        else if ("待处理".equals(status) || "待报销".equals(status)) {
            return R.drawable.shape_solid_darkblue_radius_10;
        }
        // 第六类状态 - 红色背景
        else if ("订失败".equals(status)) {
            return R.drawable.shape_solid_red_radius_10;
        }
        // 第七类状态 - 浅灰色背景
        else if ("已报销".equals(status) || "已作废".equals(status)) {
            return R.drawable.shape_solid_grey_radius_10;
        }
        // 默认背景
        else {
            // The default reuses the first group's green shape, so an unknown or null status looks
            // the same as 未提交.
            return R.drawable.shape_solid_green_radius_10;
        }
    }

    /**
     * 获取流程节点颜色
     */
    public static int getProcessNodeColor(String nodeCode) {
        // Null is checked first because a switch on a null String throws NullPointerException.
        // Null then gets the same color as an unlisted code.
        if (nodeCode == null) {
            return R.color.color_33;
        }
        
        switch (nodeCode) {
            case "000":
                return R.color.bill_process_agree;
            case "001":
                return R.color.bill_process_pend;
            case "002":
                return R.color.bill_process_approve;
            case "003":
            case "004":
            case "005":
            case "006":
            case "007":
            case "008":
                // Codes 003 through 008 share one color, so only 000, 001 and 002 are told apart.
                return R.color.route_node_cancel_color;
            default:
                return R.color.color_33;
        }
    }

    /**
     * 根据状态码获取状态颜色
     */
    public static int getStatusCodeColor(String statusCode) {
        // This method has no null check, so a null statusCode throws NullPointerException at the
        // switch.
        switch (statusCode) {
            case "000":
                return R.color.bill_status_color_92d300;
            case "001":
                return R.color.bill_status_color_5a99af;
            case "002":
                return R.color.bill_status_color_f7bf27;
            case "003":
                return R.color.bill_status_color_999999;
            case "004":
                // Several codes share a color: 002 and 005, 003 and 004, 006 and 008.
                return R.color.bill_status_color_999999;
            case "005":
                return R.color.bill_status_color_f7bf27;
            case "006":
                return R.color.bill_status_color_12b7f5;
            case "007":
                return R.color.bill_status_color_c7c7cc;
            case "008":
                return R.color.bill_status_color_12b7f5;
            default:
                // An unlisted code gets the same color as 000.
                return R.color.bill_status_color_92d300;
        }
    }

}
