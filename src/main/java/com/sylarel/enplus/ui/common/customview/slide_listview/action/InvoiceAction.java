/*
 * Supplies strip color, label and icon for the single DELETE swipe action of an online invoice
 * list.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

import com.sylarel.enplus.R;

/***
 * 描述：在线开票侧滑操作
 */
public class InvoiceAction extends SlideAction {
    public static final int DELETE = 10001;

    @Override
    public int getOperaBgColor() {
        // The reject color is returned for every code, DELETE included, since the switch never
        // changes it.
        int operaBgColor = R.color.slide_action_reject;
        switch (action){
            case InvoiceAction.DELETE:
                break;
        }
        return operaBgColor;
    }


    @Override
    public String getOperaTxtStr() {
        // Unlike most siblings, unknown codes give a null label, not "".
        String operaTxt = null;
        switch (action){
            case InvoiceAction.DELETE:
                operaTxt = "删除";
                break;
        }
        return operaTxt;
    }

    @Override
    public int getOperaIcon() {
        int operaIcon = 0;

        switch (action){
            case InvoiceAction.DELETE:
                operaIcon = R.mipmap.a00_01_yc_sc;
                break;
        }
        return operaIcon;
    }
}
