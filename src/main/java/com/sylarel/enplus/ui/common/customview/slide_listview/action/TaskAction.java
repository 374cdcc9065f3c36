/*
 * Supplies strip color, label and icon for marking a task done (TAG) or undoing that mark
 * (CANCEL).
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

import com.sylarel.enplus.R;

/**
 * 描述：任务侧滑事件类
 */
public class TaskAction extends SlideAction {
    /**标记完成*/
    public static final int TAG = 10001;
    /**取消标记*/
    public static final int CANCEL = 10002;

    @Override
    public int getOperaBgColor() {
        // TAG and unknown codes keep the agree color; only CANCEL switches to the unread color.
        int operaBgColor = R.color.slide_action_agree;
        switch (action){
            case TaskAction.CANCEL:
                operaBgColor = R.color.slide_action_unread;
                break;
        }
        return operaBgColor;
    }


    @Override
    public String getOperaTxtStr() {
        // Unknown codes give a null label.
        String operaTxt = null;
        switch (action){
            case TAG:
                operaTxt = "标记完成";
                break;
            case CANCEL:
                operaTxt = "取消标记";
                break;
        }
        return operaTxt;
    }

    @Override
    public int getOperaIcon() {
        // TAG and CANCEL both keep the same has-read icon; every other code gets 0.
        int operaIcon = R.mipmap.icon_has_read;

        switch (action){
            case TaskAction.TAG:
                break;
            case TaskAction.CANCEL:
                break;
            default:
                operaIcon = 0;
                break;
        }
        return operaIcon;
    }
}
