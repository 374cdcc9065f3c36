package com.sylarel.enplus.ui.common.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可盖一层半透明遮罩的图片（如已选中的图片）
 */
@SuppressLint("AppCompatCustomView")
public class MaskImageView extends ImageView {

    private boolean mask = false;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMask(boolean mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask) {
            canvas.drawColor(Color.argb(0x80, 0, 0, 0));
        }
    }
}
