/*
 * Guide tip telling the user to swipe left to see more, bottom-anchored and centre-fit.
 */
package com.sylarel.enplus.ui.common.guide.component;

/**
 * 单据页左滑的引导
 */
public class GuideHighlightStyle extends TextTipComponent {

    public GuideHighlightStyle() {
        super("向左滑动，查看更多内容", ANCHOR_BOTTOM, FIT_CENTER);
    }
}
