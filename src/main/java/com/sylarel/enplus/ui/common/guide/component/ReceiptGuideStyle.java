/*
 * Guide tip saying a receipt shows who has read, top-anchored and start-fit.
 */
package com.sylarel.enplus.ui.common.guide.component;

/**
 * 发布主题时回执的引导
 */
public class ReceiptGuideStyle extends TextTipComponent {

    public ReceiptGuideStyle() {
        super("开启回执，可查看谁已阅读", ANCHOR_TOP, FIT_START);
    }
}
