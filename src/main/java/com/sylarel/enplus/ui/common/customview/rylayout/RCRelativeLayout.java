/*
 * Clips every child of a RelativeLayout to a rounded rectangle. onSizeChanged rebuilds the clip
 * path for the new size, and dispatchDraw applies that path around the children's drawing and then
 * restores the canvas.
 */
package com.sylarel.enplus.ui.common.customview.rylayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 圆角的RelativeLayout：子View按圆角裁剪
 */
public class RCRelativeLayout extends RelativeLayout {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radius, fixed at 6 dp converted to pixels in the constructor.
     */
    private float radius;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // Before the first size change the path is empty, so children draw unclipped.
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        // Restoring to the saved count keeps the clip from affecting whatever draws on this canvas
        // afterwards.
        canvas.restoreToCount(save);
    }
}
