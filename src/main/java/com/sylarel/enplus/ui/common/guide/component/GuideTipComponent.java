/*
 * Guide tip pointing at the button that creates a trip, bottom-anchored and end-fit.
 */
package com.sylarel.enplus.ui.common.guide.component;

/**
 * 行程列表新建按钮的引导
 */
public class GuideTipComponent extends TextTipComponent {

    public GuideTipComponent() {
        super("点击这里新建行程", ANCHOR_BOTTOM, FIT_END);
    }
}
