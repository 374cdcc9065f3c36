/*
 * Overlay layout that adds a fixed 240dp square child centred in itself. Each time it draws, it
 * shades everything outside that child and paints an L-shaped mark at each of the child's four
 * corners.
 */
package com.sylarel.enplus.frame.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 扫描框：居中的方形取景框（getFrameLayout），框外半透明遮罩，框的四角描边
 */
public class QrCodeFinderView extends RelativeLayout {

    private static final int FRAME_SIZE_DP = 240;

    private final FrameLayout frameLayout;
    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint();

    public QrCodeFinderView(Context context) {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw unless this flag is cleared, and then no mask or corners would
        // appear.
        setWillNotDraw(false);
        int size = dp(FRAME_SIZE_DP);
        frameLayout = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(frameLayout, lp);
        // ARGB value: black at alpha 0x60, a translucent dark shade.
        maskPaint.setColor(0x60000000);
        cornerPaint.setColor(0xff12b7f5);
        cornerPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 取景框 */
    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame bounds come from layout, so all of them are zero before the first layout pass.
        int l = frameLayout.getLeft();
        int t = frameLayout.getTop();
        int r = frameLayout.getRight();
        int b = frameLayout.getBottom();
        int w = getWidth();
        int h = getHeight();
        // Four bands: full width above and below the frame, and left and right strips only as tall
        // as the frame, so no area is shaded twice.
        canvas.drawRect(0, 0, w, t, maskPaint);
        canvas.drawRect(0, t, l, b, maskPaint);
        canvas.drawRect(r, t, w, b, maskPaint);
        canvas.drawRect(0, b, w, h, maskPaint);
        int len = dp(16);
        int th = dp(3);
        // Each corner is two bars, 16dp long and 3dp thick, meeting at the frame corner; at
        // density 2 that is 32 by 6 pixels.
        canvas.drawRect(l, t, l + len, t + th, cornerPaint);
        canvas.drawRect(l, t, l + th, t + len, cornerPaint);
        canvas.drawRect(r - len, t, r, t + th, cornerPaint);
        canvas.drawRect(r - th, t, r, t + len, cornerPaint);
        canvas.drawRect(l, b - th, l + len, b, cornerPaint);
        canvas.drawRect(l, b - len, l + th, b, cornerPaint);
        canvas.drawRect(r - len, b - th, r, b, cornerPaint);
        canvas.drawRect(r - th, b - len, r, b, cornerPaint);
    }
}
