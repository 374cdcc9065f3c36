/*
 * Supplies strip color, label and icon for the CANCEL and DELETE swipe actions of an approval
 * template list. Both share one background color but differ in label and icon.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

import com.sylarel.enplus.R;

/**
 * 描述：审批模板的侧滑事件类
 */
public class ModelAction extends SlideAction {
    /**作废*/
    public static final int CANCEL = 10001;
    public static final int DELETE = 10002;


    @Override
    public int getOperaBgColor() {
        // CANCEL and DELETE both keep the delete color; every other code turns it into 0.
        int operaBgColor = R.color.route_node_delete_color;
        switch (action){
            case ModelAction.CANCEL:
            case ModelAction.DELETE:
                break;
            default:
                operaBgColor = 0;
        }
        return operaBgColor;
    }


    @Override
    public String getOperaTxtStr() {
        // Unknown codes give a null label, not an empty string.
        String operaTxt = null;
        switch (action){
            case ModelAction.CANCEL:
                operaTxt = "作废";
                break;
            case ModelAction.DELETE:
                operaTxt = "删除";
                break;
        }
        return operaTxt;
    }

    @Override
    public int getOperaIcon() {
        int operaIcon = 0;

        switch (action){
            case ModelAction.CANCEL:
                operaIcon = R.mipmap.icon_business_cancel;
                break;
            case ModelAction.DELETE:
                operaIcon = R.mipmap.a00_02_sc;
                break;
        }
        return operaIcon;
    }


}
