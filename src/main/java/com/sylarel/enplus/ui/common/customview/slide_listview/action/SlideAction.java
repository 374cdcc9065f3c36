/*
 * Subclasses supply the look of a swipe button, while the int action, which can be changed after
 * construction, tells handlers which operation was chosen. The no-argument constructor leaves
 * action at 0.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview.action;

/**
 * 描述：列表侧滑操作的基类，action 为操作类型，子类给出按钮的文字、背景色和图标
 */
public abstract class SlideAction {
    /** 操作类型，取值由子类的常量定义 */
    protected int action;

    public SlideAction() {
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /** 背景色的资源 id */
    public abstract int getOperaBgColor();

    /** 按钮文字 */
    public abstract String getOperaTxtStr();

    /** 图标的资源 id，0 为无图标 */
    public abstract int getOperaIcon();
}
