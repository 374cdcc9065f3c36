/*
 * Extends EditText to show a clear icon as the right compound drawable while the field is focused
 * and non-empty, and clears the text when the icon is tapped. It is its own focus listener and
 * text watcher, and both recompute the icon. afterTextChanged forwards every change, including
 * clearing, to OnEditChangeDelegate. needUseDelete and canEdit can each keep the icon hidden.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除图标，点击清空
 * 文字每次变化都通过OnEditChangeDelegate告知
 */
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private OnEditChangeDelegate editChangeDelegate;
    private boolean needUseDelete = true;
    private boolean canEdit = true;
    private OnFocusChangeListener outFocusListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // setCompoundDrawables draws using the drawable's bounds, so a square 1.2 times the
            // text size is set here. For example, 40 px text gives a 48 px icon.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        // Uses super because the override below only stores outside listeners and would not
        // register this one.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // 保留清除图标的焦点处理，外部监听在其后调用
        this.outFocusListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. It is non-null only while the icon is shown, so taps
        // there while it is hidden fall through.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            // The icon area lies between the total right padding (padding plus drawable) and the
            // plain right padding, measured from the right edge.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                // Clearing goes through the text watcher, which hides the icon and sends an empty
                // string to the delegate.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
        if (outFocusListener != null) {
            outFocusListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] ds = getCompoundDrawables();
        // The icon shows only if all three conditions hold. The left, top and bottom drawables are
        // kept as they are.
        Drawable right = visible && needUseDelete && canEdit ? clearDrawable : null;
        setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable != null) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editChangeDelegate != null) {
            editChangeDelegate.onTextChange(s.toString());
        }
    }

    public void setOnEditChangeDelegate(OnEditChangeDelegate delegate) {
        this.editChangeDelegate = delegate;
    }

    /** 是否显示清除按钮 */
    public void setNeedUseDelete(boolean needUseDelete) {
        this.needUseDelete = needUseDelete;
        setClearIconVisible(hasFocus() && length() > 0);
    }

    /** "false"时不可编辑 */
    public void setCanEdit(String canEdit) {
        // Any value other than the exact string "false", including null, leaves editing on.
        this.canEdit = !"false".equals(canEdit);
        setFocusable(this.canEdit);
        setFocusableInTouchMode(this.canEdit);
        // Always hides the icon here. While canEdit is false, setClearIconVisible cannot bring it
        // back.
        setClearIconVisible(false);
    }

    /** 文字变化的回调 */
    public interface OnEditChangeDelegate {
        void onTextChange(String text);
    }
}
