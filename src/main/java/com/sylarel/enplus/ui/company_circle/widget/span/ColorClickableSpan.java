package com.sylarel.enplus.ui.company_circle.widget.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 指定颜色、不带下划线的可点击文字
 */
public abstract class ColorClickableSpan extends ClickableSpan {

    private final int textColor;

    public ColorClickableSpan(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
