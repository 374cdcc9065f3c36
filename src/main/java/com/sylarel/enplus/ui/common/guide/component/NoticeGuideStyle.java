/*
 * Guide tip saying a notice reaches everyone, bottom-anchored and start-fit.
 */
package com.sylarel.enplus.ui.common.guide.component;

/**
 * 发布主题时公告的引导
 */
public class NoticeGuideStyle extends TextTipComponent {

    public NoticeGuideStyle() {
        super("设为公告，所有人都会收到", ANCHOR_BOTTOM, FIT_START);
    }
}
