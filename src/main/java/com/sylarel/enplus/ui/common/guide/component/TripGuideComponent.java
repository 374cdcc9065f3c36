/*
 * Guide tip pointing at the button that links a trip, top-anchored and end-fit.
 */
package com.sylarel.enplus.ui.common.guide.component;

/**
 * 预订页行程按钮的引导
 */
public class TripGuideComponent extends TextTipComponent {

    public TripGuideComponent() {
        super("点击这里关联行程", ANCHOR_TOP, FIT_END);
    }
}
