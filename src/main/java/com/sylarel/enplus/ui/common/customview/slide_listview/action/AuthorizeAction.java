/*
 * Supplies the strip text, background color and icon for the two swipe actions of an authorization
 * list: STOP and COPY. Each getter switches on the inherited action code, and unknown codes fall
 * back to the defaults set before the switch.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

import com.sylarel.enplus.R;

/**
 * @description 授权库列表侧滑按钮
 */
public class AuthorizeAction extends SlideAction {
    /**终止*/
    public static final int STOP = 10001;
    /**复制授权码*/
    public static final int COPY = 10002;

    @Override
    public int getOperaBgColor() {
        // COPY and any unknown code keep the agree color; only STOP turns to the reject color.
        int operaBgColor = R.color.slide_action_agree;
        switch (action){
            case AuthorizeAction.STOP:
                operaBgColor = R.color.slide_action_reject;
                break;
            case AuthorizeAction.COPY:
                break;
        }
        return operaBgColor;
    }


    @Override
    public String getOperaTxtStr() {
        // Unknown codes give an empty label rather than null.
        String operaTxt = "";
        switch (action){
            case AuthorizeAction.STOP:
                operaTxt = "终止";
                break;
            case AuthorizeAction.COPY:
                operaTxt = "复制授权码";
                break;
        }
        return operaTxt;
    }

    @Override
    public int getOperaIcon() {
        // Unknown codes give 0, meaning no drawable id.
        int operaIcon = 0;

        switch (action){
            case AuthorizeAction.STOP:
                operaIcon = R.mipmap.a00_02_zz;
                break;
            case AuthorizeAction.COPY:
                operaIcon = R.mipmap.a00_02_fuzsqm;
                break;
        }
        return operaIcon;
    }
}
