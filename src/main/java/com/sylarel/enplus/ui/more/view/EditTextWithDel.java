/*
 * Adds a clear icon to the right of an EditText. A text watcher shows the icon only while there is
 * text, and a touch on the icon's area empties the field, which in turn hides the icon again
 * through the same watcher.
 */
package com.sylarel.enplus.ui.more.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：有文字时右侧显示删除图标，点击图标清空文字
 */
public class EditTextWithDel extends EditText {

    private Drawable delDrawable;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        // Passing the platform editTextStyle keeps the normal EditText look when the view is
        // inflated without an explicit style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // If the drawable cannot be loaded, the icon never shows and touches fall through to the
        // normal EditText handling.
        delDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (delDrawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here. A
            // 40px text size gives a 48px square icon.
            int size = (int) (getTextSize() * 1.2f);
            delDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        // The text may already be set by the super constructor before the watcher exists, so the
        // initial state is applied once by hand.
        setDrawable();
    }

    /** 有文字时显示删除图标 */
    private void setDrawable() {
        Drawable[] ds = getCompoundDrawables();
        // Only the right slot is replaced. Any left, top or bottom drawables set elsewhere are
        // kept across updates.
        setCompoundDrawables(ds[0], ds[1], length() > 0 ? delDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up is checked, and only while the icon is visible, which is the same as
        // the field having text.
        if (delDrawable != null && event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            // The hit zone runs from the right drawable's left edge to the inner padding edge. For
            // example, with width 500, right padding 10 and a 48px icon, x between 442 and 490
            // clears the field.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                setText("");
                // Returning true consumes the event, so the EditText does not also move the cursor
                // for this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
