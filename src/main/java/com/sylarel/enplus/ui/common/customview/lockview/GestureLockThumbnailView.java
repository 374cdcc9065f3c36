package com.sylarel.enplus.ui.common.customview.lockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势的缩略图：九个小圆点，已连上的点（序号0-8组成的字符串）填充显示
 */
public class GestureLockThumbnailView extends View {

    private static final int COUNT = 3;
    private static final int NORMAL_COLOR = Color.parseColor("#CCCCCC");
    private static final int SELECT_COLOR = Color.parseColor("#2D8CF0");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String progress = "";
    private int selectColor = SELECT_COLOR;

    public GestureLockThumbnailView(Context context) {
        this(context, null);
    }

    public GestureLockThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示已连上的点
     * @param progress 点的序号串
     * @param color 选中点的颜色，-1为默认颜色
     */
    public void setThumbnailView(String progress, int color) {
        this.progress = progress == null ? "" : progress;
        this.selectColor = color == -1 ? SELECT_COLOR : color;
        invalidate();
    }

    public void clearView() {
        progress = "";
        selectColor = SELECT_COLOR;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = Math.min(getWidth(), getHeight()) / (float) COUNT;
        float radius = cell / 4f;
        for (int i = 0; i < COUNT * COUNT; i++) {
            float cx = cell * (i % COUNT) + cell / 2f;
            float cy = cell * (i / COUNT) + cell / 2f;
            boolean selected = progress.indexOf(Character.forDigit(i, 10)) >= 0;
            paint.setColor(selected ? selectColor : NORMAL_COLOR);
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
