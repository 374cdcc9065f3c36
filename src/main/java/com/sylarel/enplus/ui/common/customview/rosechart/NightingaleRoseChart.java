/*
 * Draws a rose chart from a BaseRoseAdapter: each item gets an equal wedge, starting at twelve
 * o'clock and going clockwise, and each wedge's radius scales with the item's absolute value
 * relative to the largest absolute value. setAdapter can run an 800 ms animation that raises a
 * shared phase factor from 0 to 1, and every radius is multiplied by that factor. Labels appear
 * only once phase has reached 1. A short tap is mapped back to a wedge by its angle and radius and
 * reported through OnClickItemListener.
 */
package com.sylarel.enplus.ui.common.customview.rosechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.sylarel.enplus.ui.common.customview.charting.utils.ColorTemplate;

/**
 * 南丁格尔玫瑰图：各扇区角度相同，半径按数值相对最大值的比例，扇区外侧可写文字
 */
public class NightingaleRoseChart extends View {

    private BaseRoseAdapter<?> adapter;
    /**
     * Checked only inside setAdapter, so it must be set before the adapter to have an effect.
     */
    private boolean canAnimation = true;
    private boolean showChartLable = true;
    private int lableTextColor = Color.DKGRAY;
    private OnClickItemListener onClickItemListener;
    /**
     * Factor from 0 to 1 applied to every radius and to hit testing; at 1 the chart is fully
     * drawn.
     */
    private float phase = 1f;
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float downX, downY;

    public NightingaleRoseChart(Context context) {
        this(context, null);
    }

    public NightingaleRoseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Label size is 10sp converted to pixels with the display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setAdapter(BaseRoseAdapter<?> adapter) {
        this.adapter = adapter;
        if (canAnimation) {
            // Each call starts a new animator from 0, so replacing the data regrows the chart from
            // the centre.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    phase = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            phase = 1f;
            invalidate();
        }
    }

    public void setCanAnimation(boolean canAnimation) {
        this.canAnimation = canAnimation;
    }

    public void setShowChartLable(boolean show) {
        this.showChartLable = show;
        invalidate();
    }

    public void setLableTextColor(int color) {
        this.lableTextColor = color;
        invalidate();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.onClickItemListener = listener;
    }

    private float maxRadius() {
        // Room for labels is four text sizes, and half of it comes off the radius. Example: 30 px
        // text gives 120, so a 600 by 600 view with no padding gets a radius of 300 - 60 = 240.
        float labelSpace = showChartLable ? textPaint.getTextSize() * 4 : 0f;
        // Only the top padding is subtracted, and the result never drops below 0.
        return Math.max(0f, Math.min(getWidth(), getHeight()) / 2f - labelSpace / 2f - getPaddingTop());
    }

    private float maxValue() {
        float max = 0f;
        // Assumes a non-null adapter; both callers check for one first.
        for (int i = 0; i < adapter.getCount(); i++) {
            max = Math.max(max, Math.abs(adapter.getValue(i)));
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = maxRadius();
        float max = maxValue();
        // Every wedge gets the same angle, for example 60 degrees each with 6 items.
        float sweep = 360f / count;
        textPaint.setColor(lableTextColor);
        for (int i = 0; i < count; i++) {
            float ratio = max == 0f ? 0f : Math.abs(adapter.getValue(i)) / max;
            // 最小留出三分之一半径，小扇区也看得见
            float radius = maxRadius * (0.3f + 0.7f * ratio) * phase;
            // Canvas arcs measure clockwise from three o'clock, so -90 starts the first wedge at
            // the top.
            float start = -90f + i * sweep;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Colours repeat once the items outnumber the palette.
            sectorPaint.setColor(ColorTemplate.CHART_PIE_COLORS[i % ColorTemplate.CHART_PIE_COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, sectorPaint);
            if (showChartLable && phase >= 1f) {
                double mid = Math.toRadians(start + sweep / 2f);
                // The label anchor lies one text size beyond the wedge's edge, along the wedge's
                // middle angle.
                float lx = (float) (cx + Math.cos(mid) * (radius + textPaint.getTextSize()));
                float ly = (float) (cy + Math.sin(mid) * (radius + textPaint.getTextSize()));
                // Text is left-aligned on the right half and right-aligned on the left half, so it
                // always runs away from the chart.
                textPaint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                String name = adapter.getName(i);
                // Shifting by a third of the text size roughly centres the text vertically on the
                // anchor.
                canvas.drawText(name == null ? "" : name, lx, ly + textPaint.getTextSize() / 3f, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // The tap tolerance is a fixed 20 pixels, whatever the screen density.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) < 20 && onClickItemListener != null) {
                    int position = positionAt(event.getX(), event.getY());
                    if (position >= 0) {
                        onClickItemListener.onItemClick(position);
                    }
                }
                return true;
            // Every other action is consumed too, so that the ACTION_UP reaches this view.
            default:
                return true;
        }
    }

    private int positionAt(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double distance = Math.hypot(x - cx, y - cy);
        // Taps outside the largest possible circle hit nothing.
        if (distance > maxRadius()) {
            return -1;
        }
        // Adding 90 and normalising puts 0 at twelve o'clock, increasing clockwise as in onDraw. A
        // tap straight right of the centre gives 90, which is wedge 1 when there are 4 items.
        double angle = Math.toDegrees(Math.atan2(y - cy, x - cx)) + 90;
        angle = (angle % 360 + 360) % 360;
        // The min keeps float rounding near 360 from producing an index past the last item.
        int position = Math.min((int) (angle / (360f / adapter.getCount())), adapter.getCount() - 1);
        float max = maxValue();
        float ratio = max == 0f ? 0f : Math.abs(adapter.getValue(position)) / max;
        // The tap must also lie inside that wedge's own drawn radius, scaled by the current phase.
        if (distance > maxRadius() * (0.3f + 0.7f * ratio) * phase) {
            return -1;
        }
        return position;
    }

    /** 点击扇区的回调 */
    public interface OnClickItemListener {
        void onItemClick(int position);
    }
}
