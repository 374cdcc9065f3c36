/*
 * Maps workflow operation codes to enum constants, and each constant to the assets for its button.
 * TypeOfcode turns an incoming code string into a constant. The four getters then use switches to
 * pick two icon name strings, a slide-action icon resource id and a background colour resource id.
 * Constants without a case in a switch get that switch's default.
 */
package com.sylarel.enplus.ui.common.customview.operabtn;

import com.sylarel.enplus.R;

public enum OperaProcessBtn {
    DRAFT("draft"), // 草稿
    SUBMITSTART("submitStart"), // START
    SUBMIT("submit"), // 提交
    APPROVE("agree"),//同意
    REJECT("reject"),//退回
    REBUT("rebut"),//驳回
    DESTRIBUTE("propose"),//下一节点
    DESTRONITETO("proposeTo"),//指定节点
    RECALL("getback"),//收回
    ADDSIGN("signed"),//加签
    END("stop"),//终止
    PROCESS("seeflow"),//查看流程
    DELETE("del"),//作废
    DESTRIBUTEMORE("proposeTo"),//多选多传
    PREVIEW("previewPlan"),//查看计划流程
    EDIT("loacl_edit"),
    NOKNOW("");//未知
    /**
     * Matched by TypeOfcode; DESTRONITETO and DESTRIBUTEMORE both hold "proposeTo", so their keys
     * are not unique.
     */
    private String key;
    /**
     * No constructor sets this, so it stays null until setName is called; each enum constant is a
     * single shared instance, so a name set here is seen by every user of that constant.
     */
    private String name;

    OperaProcessBtn(String key) {
        this.key = key;
    }

    /**
     * Scans the constants in declaration order and returns the first whose key equals typecode, so
     * "proposeTo" always yields DESTRONITETO and never DESTRIBUTEMORE; an unmatched code yields
     * NOKNOW, and typecode must not be null because equals is called on it.
     */
    public static OperaProcessBtn TypeOfcode(String typecode) {
        OperaProcessBtn[] businesType = OperaProcessBtn.values();
        for (OperaProcessBtn btntype : businesType) {
            if(typecode.equals(btntype.getKey())){
                return btntype;
            }
        }
        return NOKNOW;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * REJECT and REBUT share one name, as do DESTRONITETO and DESTRIBUTE; DRAFT, SUBMITSTART,
     * DESTRIBUTEMORE, EDIT and NOKNOW have no case and get the default string.
     */
    public final String getBtnIcon(){
        String btnIcon = "";
        switch (this){
            case SUBMIT:
                btnIcon = "a06_fc_b_tijiao";
                break;
            case APPROVE:
                btnIcon = "a06_fc_b_ty";
                break;
            case REJECT:
            case REBUT:
                btnIcon = "a06_fc_b_boh";
                break;
            case DESTRONITETO:
            case DESTRIBUTE:
                btnIcon = "a06_fc_b_nib";
                break;
            case RECALL:
                btnIcon = "a06_fc_b_shh";
                break;
            case ADDSIGN:
                btnIcon = "a06_fc_b_jiaq";
                break;
            case END:
                btnIcon = "a06_fc_b_zhz";
                break;
            case PROCESS:
                btnIcon = "a06_fc_b_cklc";
                break;
            case DELETE:
                btnIcon = "a06_fc_b_zuof";
                break;
            case PREVIEW:
                btnIcon = "a14_01_businessbtn_17";
                break;
            default:
                btnIcon = "a06_fc_s_gbfc";
                break;
        }

        return btnIcon;
    }

    /**
     * Uses the same cases and the same default string as getBtnIcon but different names, so a
     * constant added to one switch needs a matching case here.
     */
    public final String getComBtnIcon(){
        String btnIcon = "";
        switch (this){
            case SUBMIT:
                btnIcon = "a06_fc_s_tij";
                break;
            case APPROVE:
                btnIcon = "a06_fc_s_tongy";
                break;
            case REJECT:
            case REBUT:
                btnIcon = "a06_fc_s_booh";
                break;
            case DESTRONITETO:
            case DESTRIBUTE:
                btnIcon = "a06_fc_s_nib";
                break;
            case RECALL:
                btnIcon = "a06_fc_s_shouh";
                break;
            case ADDSIGN:
                btnIcon = "a06_fc_s_jiaq";
                break;
            case END:
                btnIcon = "a06_fc_s_zhonz";
                break;
            case PROCESS:
                btnIcon = "a06_fc_s_chaklc";
                break;
            case DELETE:
                btnIcon = "a06_fc_s_zuof";
                break;
            case PREVIEW:
                btnIcon = "a14_01_businessbtn_17_1";
                break;
            default:
                btnIcon = "a06_fc_s_gbfc";
                break;
        }

        return btnIcon;
    }

    public final int getOperaBtnSlideIcon(){
        // The starting value equals APPROVE's icon and the default branch leaves it unchanged, so
        // RECALL, PROCESS, PREVIEW, DRAFT, SUBMITSTART, DESTRIBUTEMORE, EDIT and NOKNOW all return
        // APPROVE's icon.
        int slideBtnIcon = R.mipmap.a00_02_ty;
        switch (this){
            case APPROVE:
                slideBtnIcon = R.mipmap.a00_02_ty;
                break;
            case SUBMIT:
                slideBtnIcon = R.mipmap.a00_02_tijiao;
                break;
            case REJECT:
            case REBUT:
                slideBtnIcon = R.mipmap.a00_02_tuih;
                break;
            case DESTRONITETO:
            case DESTRIBUTE:
                slideBtnIcon = R.mipmap.a00_02_nib;
                break;
            case ADDSIGN:
                slideBtnIcon = R.mipmap.a00_02_jiaq;
                break;
            case END:
                slideBtnIcon = R.mipmap.a00_02_zz;
                break;
            case DELETE:
                slideBtnIcon = R.mipmap.a00_02_sc;
                break;
            default:
                break;
        }

        return slideBtnIcon;
    }

    public final int getOperaBgColor(){

        // The starting value equals SUBMIT's colour and is what unlisted constants return; APPROVE
        // and PROCESS get the unread colour, and REJECT, REBUT, RECALL, END and DELETE share the
        // reject colour.
        int operaBgColor =  R.color.slide_action_agree;
        switch (this){
            case APPROVE:
                operaBgColor =  R.color.slide_action_unread;
                break;
            case SUBMIT:
                operaBgColor =  R.color.slide_action_agree;
                break;
            case REJECT:
            case REBUT:
                operaBgColor =  R.color.slide_action_reject;
                break;
            case DESTRONITETO:
            case DESTRIBUTE:
                operaBgColor =  R.color.slide_action_addsign;
                break;
            case RECALL:
                operaBgColor =  R.color.slide_action_reject;
                break;
            case ADDSIGN:
                operaBgColor =  R.color.slide_action_addsign;
                break;
            case END:
                operaBgColor =  R.color.slide_action_reject;
                break;
            case PROCESS:
                operaBgColor =  R.color.slide_action_unread;
                break;
            case DELETE:
                operaBgColor =  R.color.slide_action_reject;
                break;
            default:
                break;
        }

        return operaBgColor;
    }
}
