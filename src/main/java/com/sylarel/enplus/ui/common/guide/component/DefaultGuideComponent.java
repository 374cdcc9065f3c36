/*
 * Guide tip asking the user to manage bank cards here, bottom-anchored and centre-fit.
 */
package com.sylarel.enplus.ui.common.guide.component;

/**
 * 个人信息页银行卡的引导
 */
public class DefaultGuideComponent extends TextTipComponent {

    public DefaultGuideComponent() {
        super("在这里管理您的银行卡", ANCHOR_BOTTOM, FIT_CENTER);
    }
}
