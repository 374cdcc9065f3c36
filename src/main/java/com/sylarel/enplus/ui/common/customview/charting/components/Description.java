/*
 * Stores the description text and turns null into an empty string, so getText never returns null.
 */
package com.sylarel.enplus.ui.common.customview.charting.components;

/**
 * 图表右下角的描述文字
 */
public class Description extends ComponentBase {

    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }
}
