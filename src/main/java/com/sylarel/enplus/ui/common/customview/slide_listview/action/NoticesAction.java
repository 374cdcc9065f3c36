/*
 * Supplies strip color, label and icon for the swipe actions on a notice list. These cover
 * single-item actions (UNREAD, READED, DELETE, WAIT_REMAID) and bulk ones (ALL_DELETE, ALL_READED,
 * ALL_APPROVE). Each getter switches on the inherited action code. Unknown codes still get the
 * agree color and an empty label but no icon, so the defaults differ per getter.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

import com.sylarel.enplus.R;

/**
 * 描述：任务动态侧滑事件
 */
public class NoticesAction extends SlideAction {

    /**未读*/
    public static final int UNREAD = 10001;
    /**已读*/
    public static final int READED = 10002;
    /**删除*/
    public static final int DELETE = 10003;
    /**稍后提醒*/
    public static final int WAIT_REMAID = 10004;
    /**全部删除*/
    public static final int ALL_DELETE = 10005;
    /**全部已读*/
    public static final int ALL_READED = 10006;
    /**全部同意*/
    public static final int ALL_APPROVE = 10007;

    @Override
    public int getOperaBgColor() {
        // Colors group by meaning: read, approve and unknown codes use agree; the delete actions
        // use reject; UNREAD and WAIT_REMAID use the unread color.
        int operaBgColor = R.color.slide_action_agree;
        switch (action){
            case NoticesAction.UNREAD:
                operaBgColor = R.color.slide_action_unread;
                break;
            case NoticesAction.READED:
                operaBgColor = R.color.slide_action_agree;
                break;
            case NoticesAction.DELETE:
                operaBgColor = R.color.slide_action_reject;
                break;
            case NoticesAction.WAIT_REMAID:
                operaBgColor = R.color.slide_action_unread;
                break;
            case NoticesAction.ALL_DELETE:
                operaBgColor = R.color.slide_action_reject;
                break;
            case NoticesAction.ALL_READED:
                operaBgColor = R.color.slide_action_agree;
                break;
            case NoticesAction.ALL_APPROVE:
                operaBgColor = R.color.slide_action_agree;
                break;

        }
        return operaBgColor;
    }


    @Override
    public String getOperaTxtStr() {
        String operaTxt = "";
        switch (action){
            case NoticesAction.UNREAD:
                operaTxt = "未读";
                break;
            case NoticesAction.READED:
                operaTxt = "已读";
                break;
            case NoticesAction.DELETE:
                operaTxt = "删除";
                break;
            case NoticesAction.WAIT_REMAID:
                operaTxt = "稍后提醒";
                break;
            case ALL_DELETE:
                operaTxt = "全部删除";
                break;
            case ALL_READED:
                operaTxt = "全部已读";
                break;
            case ALL_APPROVE:
                // The embedded newline splits the label over two lines in the strip's text view.
                operaTxt = "全部\n同意";
                break;
        }
        return operaTxt;
    }

    @Override
    public int getOperaIcon() {
        // This initial value is always overwritten: every listed code sets its own icon and the
        // default branch sets 0.
        int operaIcon = R.mipmap.icon_has_read;

        switch (action){
            case NoticesAction.UNREAD:
                operaIcon = R.mipmap.icon_unread;
                break;
            case NoticesAction.READED:
                operaIcon = R.mipmap.icon_has_read;
                break;
            case NoticesAction.DELETE:
                operaIcon = R.mipmap.icon_delete_white;
                break;
            case NoticesAction.WAIT_REMAID:
                operaIcon = R.mipmap.a00_02_tixing;
                break;
            case NoticesAction.ALL_DELETE:
                operaIcon = R.mipmap.icon_delete_white;
                break;
            case NoticesAction.ALL_READED:
                operaIcon = R.mipmap.icon_has_read;
                break;
            case NoticesAction.ALL_APPROVE:
                operaIcon = R.mipmap.a00_02_ty;
                break;
            default:
                operaIcon = 0;
                break;
        }
        return operaIcon;
    }
}
