/*
 * Supplies the strip color, label and icon for the single DELETE swipe action on a payee list. Any
 * other action code gets 0 for color and icon and an empty label.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

import com.sylarel.enplus.R;

/**
 * 描述：收款人的侧滑事件类
 */
public class BillPayeeAction extends SlideAction {
    /**删除*/
    public static final int DELETE = 10001;

    @Override
    public int getOperaBgColor() {
        // 0 is not a color resource id, so only DELETE yields a usable color.
        int operaBgColor = 0;
        switch (action){
            case BillPayeeAction.DELETE:
                operaBgColor = R.color.route_node_delete_color;
                break;
        }
        return operaBgColor;
    }


    @Override
    public String getOperaTxtStr() {
        String operaTxt = "";
        switch (action){
            case BillPayeeAction.DELETE:
                operaTxt = "删除";
                break;
        }
        return operaTxt;
    }

    @Override
    public int getOperaIcon() {
        int operaIcon = 0;

        switch (action){
            case BillPayeeAction.DELETE:
                operaIcon = R.mipmap.icon_delete_white;
                break;
        }
        return operaIcon;
    }
}
