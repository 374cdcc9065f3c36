/*
 * Supplies strip color, label and icon for the generic list-edit swipe actions: DELETE, EDIT,
 * STOP, CANCEL and MOVE. The action code is set through the int constructor or inherited field,
 * and each getter switches on it. Codes outside these five give 0 for color and icon and an empty
 * label, so callers should only build it with one of the constants.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

import com.sylarel.enplus.R;

/**
 * 描述：通用的列表编辑元素操作类型
 */
public class ComEditAction extends SlideAction {
    /**删除*/
    public static final int DELETE = 10001;
    /**编辑*/
    public static final int EDIT = 10002;
    /**终止*/
    public static final int STOP = 10003;
    /**取消*/
    public static final int CANCEL = 10004;
    /**移动*/
    public static final int MOVE = 10005;

    /**
     * Leaves the action code at whatever default the parent class gives it.
     */
    public ComEditAction(){
        super();
    }

    /**
     * Sets the code right after the parent constructor, so the getters reflect it at once; for
     * example, new ComEditAction(ComEditAction.EDIT) shows the edit color, label and icon.
     */
    public ComEditAction(int action){
        super();
        this.action = action;
    }

    @Override
    public int getOperaBgColor() {
        // Each code has its own color except MOVE, which reuses the add-sign color used elsewhere.
        int operaBgColor = 0;
        switch (action){
            case ComEditAction.DELETE:
                operaBgColor = R.color.route_node_delete_color;
                break;
            case ComEditAction.EDIT:
                operaBgColor = R.color.route_node_edit_color;
                break;
            case ComEditAction.STOP:
                operaBgColor = R.color.route_node_stop_color;
                break;
            case ComEditAction.CANCEL:
                operaBgColor = R.color.route_node_cancel_color;
                break;
            case ComEditAction.MOVE:
                operaBgColor = R.color.slide_action_addsign;
                break;
        }
        return operaBgColor;
    }


    @Override
    public String getOperaTxtStr() {
        String operaTxt = "";
        switch (action){
            case ComEditAction.DELETE:
                operaTxt = "删除";
                break;
            case ComEditAction.EDIT:
                operaTxt = "编辑";
                break;
            case ComEditAction.STOP:
                operaTxt = "终止";
                break;
            case ComEditAction.CANCEL:
                operaTxt = "取消";
                break;
            case ComEditAction.MOVE:
                operaTxt = "移动";
                break;
        }
        return operaTxt;
    }

    @Override
    public int getOperaIcon() {
        int operaIcon = 0;

        switch (action){
            case ComEditAction.DELETE:
                operaIcon = R.mipmap.a00_02_sc;
                break;
            case ComEditAction.EDIT:
                operaIcon = R.mipmap.a00_02_bianj;
                break;
            case ComEditAction.STOP:
                operaIcon = R.mipmap.a00_02_zz;
                break;
            case ComEditAction.CANCEL:
                operaIcon = R.mipmap.a00_02_qux;
                break;
            case ComEditAction.MOVE:
                operaIcon = R.mipmap.a00_02_yid;
                break;
        }
        return operaIcon;
    }
}
