/*
 * Guide tip inviting a tap to set a common menu, bottom-anchored and centre-fit.
 */
package com.sylarel.enplus.ui.common.guide.component;

/**
 * 常用菜单的引导
 */
public class GuideShape extends TextTipComponent {

    public GuideShape() {
        super("点击设为常用菜单", ANCHOR_BOTTOM, FIT_CENTER);
    }
}
