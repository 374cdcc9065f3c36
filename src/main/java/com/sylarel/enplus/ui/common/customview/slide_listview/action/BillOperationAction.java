/*
 * Maps workflow action codes (submit, approve, reject and so on) to the strip label, background
 * color, icon and a lowercase button key. The codes 0 to 10 double as indexes into operates, so
 * getBtnNameKey turns a code into its key, while NOTHING (99) falls outside the array. A non-empty
 * alias set by setAlias replaces the built-in label, but color and icon still follow the action
 * code.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

import com.sylarel.enplus.R;

/**
 * 描述：业务工作流操作事件类
 */
public class BillOperationAction extends SlideAction {
    /**提交*/
    public static final int SUBMIT = 0;
    /**同意*/
    public static final int APPROVE = 1;
    /**退回*/
    public static final int REJECT = 2;
    /**拟办*/
    public static final int DESTRIBUTE = 3;
    /**收回*/
    public static final int RECALL = 4;
    /**加签*/
    public static final int ADDSIGN = 5;
    /**终止*/
    public static final int END = 6;
    /**查看流程*/
    public static final int PROCESS = 7;
    /**作废*/
    public static final int CANCELLATION = 8;
    /**分办*/
    public static final int DESTRIBUTEMORE = 9;
    /**驳回*/
    public static final int OPPOSE = 10;
    /**未设置*/
    public static final int NOTHING = 99;

    /**
     * When non-null and non-empty it overrides the built-in label; null or "" falls back to the
     * switch.
     */
    private String alias;

    /**
     * Indexed by action code, so order must match the constants: index 0 is SUBMIT, and both
     * DESTRIBUTE (3) and DESTRIBUTEMORE (9) map to "propose". Adding a code means appending here
     * at the matching index.
     */
    private String[] operates = {
            "submit",
            "agree",
            "reject",
            "propose",
            "getback",
            "signed",
            "stop",
            "seeflow",
            "disabled",
            "propose",
            "rebut"
    };

    @Override
    public int getOperaBgColor() {
        // APPROVE, SUBMIT, CANCELLATION, NOTHING and unknown codes keep the agree color. REJECT,
        // OPPOSE, END and RECALL share the reject color; DESTRIBUTE, DESTRIBUTEMORE and ADDSIGN
        // share the add-sign color.
        int operaBgColor = R.color.slide_action_agree;
        switch (action){
            case BillOperationAction.APPROVE:
                break;
            case BillOperationAction.REJECT:
            case BillOperationAction.OPPOSE:
                operaBgColor = R.color.slide_action_reject;
                break;
            case BillOperationAction.DESTRIBUTE:
            case BillOperationAction.DESTRIBUTEMORE:
                operaBgColor = R.color.slide_action_addsign;
                break;
            case BillOperationAction.END:
                operaBgColor = R.color.slide_action_reject;
                break;
            case BillOperationAction.RECALL:
                operaBgColor = R.color.slide_action_reject;
                break;
            case BillOperationAction.ADDSIGN:
                operaBgColor = R.color.slide_action_addsign;
                break;
            case BillOperationAction.PROCESS:
                operaBgColor = R.color.slide_action_unread;
                break;
        }
        return operaBgColor;
    }


    @Override
    public String getOperaTxtStr() {
        String operaTxt = "";
        // For example, alias "OK" with action REJECT shows "OK" on the reject-colored strip with
        // the reject icon.
        if(alias != null && !"".equals(alias)){
            operaTxt = alias;
        }else{
            switch (action){
                case BillOperationAction.APPROVE:
                    operaTxt = "同意";
                    break;
                case BillOperationAction.REJECT:
                    operaTxt = "退回";
                    break;
                case BillOperationAction.DESTRIBUTE:
                case BillOperationAction.DESTRIBUTEMORE:
                    operaTxt = "拟办";
                    break;
                case BillOperationAction.END:
                    operaTxt = "终止";
                    break;
                case BillOperationAction.RECALL:
                    operaTxt = "收回";
                    break;
                case BillOperationAction.ADDSIGN:
                    operaTxt = "加签";
                    break;
                case BillOperationAction.SUBMIT:
                    operaTxt = "提交";
                    break;
                case BillOperationAction.OPPOSE:
                    operaTxt = "驳回";
                    break;
                case BillOperationAction.CANCELLATION:
                    operaTxt = "作废";
                    break;
                case BillOperationAction.PROCESS:
                    operaTxt = "查看流程";
                    break;
            }
        }
        return operaTxt;
    }

    @Override
    public int getOperaIcon() {
        // The approve icon is the fallback, so APPROVE, RECALL, PROCESS, CANCELLATION and NOTHING
        // all show it.
        int operaIcon = R.mipmap.a00_02_ty;

        switch (action){
            case BillOperationAction.OPPOSE:
            case BillOperationAction.REJECT :
                operaIcon = R.mipmap.a00_02_tuih;
                break;
            case BillOperationAction.DESTRIBUTE:
            case BillOperationAction.DESTRIBUTEMORE:
                operaIcon = R.mipmap.a00_02_nib;
                break;
            case BillOperationAction.END:
                operaIcon = R.mipmap.a00_02_zz;
                break;
            case BillOperationAction.ADDSIGN:
                operaIcon = R.mipmap.a00_02_jiaq;
                break;
            case BillOperationAction.SUBMIT:
                operaIcon = R.mipmap.a00_02_tijiao;
                break;
        }
        return operaIcon;
    }


    public void setAlias(String alias){
        this.alias = alias;
    }

    public String getBtnNameKey(){
        // Bounds check keeps NOTHING (99), negative and unknown codes from throwing. For example,
        // action 4 (RECALL) gives "getback" and 99 gives "".
        if(action >= 0 && action < operates.length){
            return operates[action];
        }else{
            return "";
        }

    }
}
