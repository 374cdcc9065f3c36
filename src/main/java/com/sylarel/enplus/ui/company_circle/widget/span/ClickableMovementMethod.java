/*
 * Touch handling for a TextView whose text holds ClickableSpans. On press it finds the span under
 * the finger, tints it and selects its range. On release it clears the tint and fires the span
 * only if the finger is still over that same span. Touches that miss every span go to
 * BaseMovementMethod and set isNormalClick, so callers can tell a plain tap from a span tap.
 */
package com.sylarel.enplus.ui.company_circle.widget.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点到可点击文字（ClickableSpan）时按下显示背景色、抬起时响应该文字；没有点到时为普通点击（isNormalClick），交给 TextView 自己的点击
 */
public class ClickableMovementMethod extends BaseMovementMethod {

    private final int clickableBgColor;
    private final int normalBgColor;
    /**
     * Tint span added on press and removed by clearPressed; null while nothing is pressed.
     */
    private BackgroundColorSpan pressedSpan;
    private ClickableSpan touchedSpan;
    private boolean isNormalClick = true;

    /**
     * @param clickableBgColor 按下可点击文字时的背景色
     */
    public ClickableMovementMethod(int clickableBgColor) {
        this(clickableBgColor, 0);
    }

    /**
     * @param normalBgColor 按下其他文字时整行的背景色，0 为不显示
     */
    public ClickableMovementMethod(int clickableBgColor, int normalBgColor) {
        this.clickableBgColor = clickableBgColor;
        this.normalBgColor = normalBgColor;
    }

    public boolean isNormalClick() {
        return isNormalClick;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchedSpan = findSpan(widget, buffer, event);
            isNormalClick = touchedSpan == null;
            if (touchedSpan != null) {
                pressedSpan = new BackgroundColorSpan(clickableBgColor);
                buffer.setSpan(pressedSpan, buffer.getSpanStart(touchedSpan), buffer.getSpanEnd(touchedSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(touchedSpan), buffer.getSpanEnd(touchedSpan));
            } else if (normalBgColor != 0) {
                widget.setBackgroundColor(normalBgColor);
            }
            return touchedSpan != null || super.onTouchEvent(widget, buffer, event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Saved before clearPressed nulls touchedSpan, so the click below can still run.
            ClickableSpan span = touchedSpan;
            clearPressed(widget, buffer);
            if (span != null) {
                // Pressing a span, then sliding off it or onto another span and lifting, fires
                // nothing; a CANCEL never fires.
                if (action == MotionEvent.ACTION_UP && span == findSpan(widget, buffer, event)) {
                    span.onClick(widget);
                }
                return true;
            }
        }
        // Other actions, such as ACTION_MOVE, are consumed while a span is held, so the press
        // stays with that span.
        return touchedSpan != null || super.onTouchEvent(widget, buffer, event);
    }

    private void clearPressed(TextView widget, Spannable buffer) {
        if (pressedSpan != null) {
            buffer.removeSpan(pressedSpan);
            pressedSpan = null;
        }
        if (normalBgColor != 0) {
            widget.setBackgroundColor(0);
        }
        touchedSpan = null;
        Selection.removeSelection(buffer);
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing the total padding and adding
        // the scroll: a tap at x=50 with 10 px left padding and no scroll becomes x=40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        if (x > layout.getLineWidth(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
