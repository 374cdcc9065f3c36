/*
 * Darkens an ImageView while it is pressed by registering itself as its own touch listener: a grey
 * MULTIPLY filter is set on ACTION_DOWN and replaced on ACTION_UP or ACTION_CANCEL.
 */
package com.sylarel.enplus.ui.company_circle.widget.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 拥有前景的ImageView, 会在点击时有按钮触摸效果...
 */

public class ForegroundImageView extends ImageView implements View.OnTouchListener{
    /**
     * 常用构造方法
     */
    public ForegroundImageView(Context context) {
        super(context);
        setupTouch();
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouch();
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouch();
    }

    /**
     * 设置触摸事件监听
     */
    private void setupTouch() {
        // Every constructor calls this; a later setOnTouchListener from outside replaces it, and
        // the press effect then stops.
        this.setOnTouchListener(this);
    }

    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ForegroundImageView.this.setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // setColorFilter(int) with colour 0 applies a fully transparent tint, so the image
                // draws as it did before the press.
                ForegroundImageView.this.setColorFilter(0);
                break;
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }

}
