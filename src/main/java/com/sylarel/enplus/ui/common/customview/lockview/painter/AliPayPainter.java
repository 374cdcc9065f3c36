/*
 * Draws the points and connecting path of a gesture lock in three looks: a grey ring for an
 * untouched point, a ring with a filled centre dot for a selected point, and the same in the error
 * colour. The three Paint objects are built once and reused, and every draw call sets its colour
 * and stroke width from the given radius first, so the calls need no particular order.
 */
package com.sylarel.enplus.ui.common.customview.lockview.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 支付宝样式的手势点画笔：未选中为灰色圆环，选中为蓝色圆环加实心圆点，错误时为红色，连线同色
 */
public class AliPayPainter {

    private static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");
    private static final int PRESS_COLOR = Color.parseColor("#2D8CF0");
    private static final int ERROR_COLOR = Color.parseColor("#F04134");

    private final Paint ringPaint;
    private final Paint dotPaint;
    private final Paint linePaint;

    public AliPayPainter() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** 未选中的点 */
    public void drawNormalPoint(Canvas canvas, float cx, float cy, float radius) {
        ringPaint.setColor(NORMAL_COLOR);
        // The ring's stroke grows with the radius, plus one pixel so that a tiny radius still
        // shows a ring; a radius of 32 gives a stroke of 3.
        ringPaint.setStrokeWidth(radius / 16f + 1);
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }

    /** 选中的点 */
    public void drawPressPoint(Canvas canvas, float cx, float cy, float radius) {
        drawSelectedPoint(canvas, cx, cy, radius, PRESS_COLOR);
    }

    /** 错误状态下选中的点 */
    public void drawErrorPoint(Canvas canvas, float cx, float cy, float radius) {
        drawSelectedPoint(canvas, cx, cy, radius, ERROR_COLOR);
    }

    private void drawSelectedPoint(Canvas canvas, float cx, float cy, float radius, int color) {
        ringPaint.setColor(color);
        ringPaint.setStrokeWidth(radius / 16f + 1);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        dotPaint.setColor(color);
        // The inner dot is a third of the ring radius and is filled in the same colour as the
        // ring.
        canvas.drawCircle(cx, cy, radius / 3f, dotPaint);
    }

    /** 点之间的连线 */
    public void drawLine(Canvas canvas, Path path, float radius, boolean isError) {
        linePaint.setColor(isError ? ERROR_COLOR : PRESS_COLOR);
        // Relative to the radius, the line is twice as thick as a ring: a radius of 32 gives a 5
        // pixel line.
        linePaint.setStrokeWidth(radius / 8f + 1);
        canvas.drawPath(path, linePaint);
    }
}
