/*
 * Custom View with two thumbs whose values stay within [minValue, maxValue], snapped to
 * tickMarkNumber equal steps, with the left value never above the right. Setters and dragging both
 * pass values through snap and then clamp, store them on the two SeekBar objects, and call
 * notifyChanged, which redraws and reports to OnRangeChangedListener. onDraw paints the track, the
 * disabled spans in grey, the selected span (red when it overlaps a disabled span), tick labels
 * below the track and each thumb with an optional indicator bubble above it. A touch that grabs a
 * thumb but moves less than the touch slop is reported as a click instead of a drag.
 */
package com.sylarel.enplus.ui.common.customview.range_seek_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 范围选择条：左右两个滑块在[min, max]内按刻度取值，滑块上方显示指示文字，
 * 被占用的时段以灰色画在轨道上，点按滑块回调OnClickSeekBarListener，拖动回调OnRangeChangedListener
 */
public class RangeSeekBar extends View {

    private static final int COLOR_TRACK = 0xFFE0E0E0;
    private static final int COLOR_RANGE = 0xFF12B7F5;
    private static final int COLOR_DISABLED = 0xFF9E9E9E;
    private static final int COLOR_CONFLICT = 0xFFF44336;

    /**
     * Which object is the left thumb never changes: setValue swaps values, not objects.
     */
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final SeekBar rightSeekBar = new SeekBar(this);
    private final List<RangBean> disabledRanges = new ArrayList<>();
    private CharSequence[] tickMarkTextArray;
    private float minValue = 0f;
    private float maxValue = 100f;
    /**
     * The gap kept between the thumbs while dragging and in setLeftValue or setRightValue;
     * setValue does not apply it.
     */
    private float minInterval = 0f;
    /**
     * Number of equal steps across the range, at least 1, on which snap lands values.
     */
    private float tickMarkNumber = 1f;
    private boolean disableMove = false;

    private OnClickSeekBarListener onClickSeekBarListener;
    private OnRangeChangedListener onRangeChangedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private final float trackHeight;
    private final int touchSlop;

    /**
     * Per-gesture state: the thumb grabbed at ACTION_DOWN, or null when none was grabbed.
     */
    private SeekBar touching;
    private float downX;
    /**
     * Becomes true once the finger has gone past the slop and stays true for the rest of the
     * gesture, even if the finger comes back.
     */
    private boolean moved;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 4 * density;
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both thumbs start on minValue, which is 0 until setRange, so nothing is selected at
        // first.
        leftSeekBar.value = minValue;
        rightSeekBar.value = minValue;
    }

    public void setOnClickSeekBarListener(OnClickSeekBarListener listener) {
        this.onClickSeekBarListener = listener;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.onRangeChangedListener = listener;
    }

    /** 刻度文字，均匀地画在轨道下方（两个时两端各一个） */
    public void setTickMarkTextArray(CharSequence[] tickMarkTextArray) {
        this.tickMarkTextArray = tickMarkTextArray;
        requestLayout();
        invalidate();
    }

    /**
     * @param min 最小值
     * @param max 最大值
     * @param minInterval 两个滑块之间的最小间隔
     * @param tickMarkNumber 刻度数，滑块的值落在刻度上
     */
    public void setRange(float min, float max, float minInterval, float tickMarkNumber) {
        this.minValue = min;
        // A max below min is raised to min, giving an empty range in which snap leaves values
        // unchanged and clamp pins both thumbs to min.
        this.maxValue = Math.max(min, max);
        this.minInterval = Math.max(0f, minInterval);
        this.tickMarkNumber = Math.max(1f, tickMarkNumber);
        // Reapplies the current values under the new bounds; this also fires onRangeChanged with
        // fromUser false.
        setValue(leftSeekBar.value, rightSeekBar.value);
    }

    public void setIndicatorText(String text, boolean isLeft) {
        (isLeft ? leftSeekBar : rightSeekBar).indicatorText = text;
        invalidate();
    }

    /** 为true时滑块不能拖动，只能点按 */
    public void setDisableMove(boolean disableMove) {
        this.disableMove = disableMove;
    }

    public void setValue(float leftValue, float rightValue) {
        // Snapping first and clamping second keeps a rounded value from landing past either end.
        float left = clamp(snap(leftValue));
        float right = clamp(snap(rightValue));
        // Callers may pass the two values in either order.
        if (right < left) {
            float temp = left;
            left = right;
            right = temp;
        }
        leftSeekBar.value = left;
        rightSeekBar.value = right;
        notifyChanged(false);
    }

    public void setLeftValue(float value) {
        float left = clamp(snap(value));
        // Example with 0 to 100, 10 ticks, the right thumb on 50 and minInterval 20: 44 snaps to
        // 40 and is capped at 30. The outer floor wins when right minus the interval drops below
        // minValue.
        leftSeekBar.value = Math.max(minValue, Math.min(left, rightSeekBar.value - minInterval));
        notifyChanged(false);
    }

    public void setRightValue(float value) {
        float right = clamp(snap(value));
        // Mirror of setLeftValue: the value is raised to the left value plus minInterval, then
        // capped at maxValue.
        rightSeekBar.value = Math.min(maxValue, Math.max(right, leftSeekBar.value + minInterval));
        notifyChanged(false);
    }

    /** 被占用的时段，null表示没有 */
    public void setDisabledRangList(List<RangBean> list) {
        // The entries are copied, so adding to or removing from the caller's list later changes
        // nothing here until this is called again.
        disabledRanges.clear();
        if (list != null) {
            disabledRanges.addAll(list);
        }
        notifyChanged(false);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    /** 所选范围是否与被占用的时段重叠 */
    public boolean rangHasDisable() {
        for (RangBean range : disabledRanges) {
            // Strict comparisons, so spans that only touch the selection do not count: a disabled
            // 60 to 90 against a selection of 30 to 60 gives false.
            if (range.getMin() < rightSeekBar.value && range.getMax() > leftSeekBar.value) {
                return true;
            }
        }
        return false;
    }

    /** 是否选了一段（两个滑块不重合） */
    public boolean rangHasUse() {
        return rightSeekBar.value > leftSeekBar.value;
    }

    /**
     * Returns fresh copies, so changing them does not move the thumbs.
     */
    public SeekBarState[] getRangeSeekBarState() {
        SeekBarState left = new SeekBarState();
        left.value = leftSeekBar.value;
        SeekBarState right = new SeekBarState();
        right.value = rightSeekBar.value;
        return new SeekBarState[]{left, right};
    }

    private float snap(float value) {
        // Example with 0 to 1440 and 48 ticks: the step is 30, so 44 becomes round(1.47) = 1,
        // giving 30. A step of 0 when max equals min returns the input unchanged.
        float step = (maxValue - minValue) / tickMarkNumber;
        if (step <= 0) {
            return value;
        }
        return minValue + Math.round((value - minValue) / step) * step;
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    /**
     * Fires even when the values did not change, for example after setDisabledRangList.
     */
    private void notifyChanged(boolean fromUser) {
        invalidate();
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, fromUser);
        }
    }

    private float textHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Height of one text line; ascent is negative, so the result is positive.
        return metrics.descent - metrics.ascent;
    }

    /** 指示器占的高度：文字加上下边距，再留出错开指示器的10dp */
    private float indicatorHeight() {
        return textHeight() + 8 * density + 10 * density;
    }

    private float trackY() {
        // Vertical centre of the track: top padding, then the indicator area, a 4dp gap and the
        // thumb's radius.
        return getPaddingTop() + indicatorHeight() + 4 * density + thumbRadius;
    }

    private float trackLeft() {
        // The inset is at least 24dp, so labels and indicators centred over the ends have room
        // beside them.
        return getPaddingLeft() + Math.max(thumbRadius, 24 * density);
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - Math.max(thumbRadius, 24 * density);
    }

    private float valueToX(float value) {
        float range = maxValue - minValue;
        // An empty range maps every value to trackLeft.
        float ratio = range <= 0 ? 0 : (value - minValue) / range;
        return trackLeft() + ratio * (trackRight() - trackLeft());
    }

    private float xToValue(float x) {
        float width = trackRight() - trackLeft();
        float ratio = width <= 0 ? 0 : (x - trackLeft()) / width;
        // The ratio is clamped to 0..1, so a finger past either end maps to min or max.
        return minValue + Math.max(0f, Math.min(1f, ratio)) * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the track centre plus the thumb radius, a 4dp gap, one text row for tick
        // labels and the bottom padding. Width uses the default measurement.
        int height = (int) Math.ceil(trackY() + thumbRadius + 4 * density + textHeight() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        float left = trackLeft();
        float right = trackRight();
        float half = trackHeight / 2;
        paint.setStyle(Paint.Style.FILL);
        // 轨道
        paint.setColor(COLOR_TRACK);
        canvas.drawRoundRect(new RectF(left, y - half, right, y + half), half, half, paint);
        // 被占用的时段
        for (RangBean range : disabledRanges) {
            // Clamping draws spans that reach past the range only inside the track.
            float start = valueToX(clamp(range.getMin()));
            float end = valueToX(clamp(range.getMax()));
            paint.setColor(COLOR_DISABLED);
            canvas.drawRect(start, y - half, end, y + half, paint);
        }
        // 所选范围，与占用时段重叠时为红色
        float leftX = valueToX(leftSeekBar.value);
        float rightX = valueToX(rightSeekBar.value);
        // Red marks a selection that overlaps a disabled span, using the same strict test as
        // rangHasDisable.
        paint.setColor(rangHasDisable() ? COLOR_CONFLICT : COLOR_RANGE);
        canvas.drawRect(leftX, y - half, rightX, y + half, paint);
        // 刻度文字
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        if (tickMarkTextArray != null && tickMarkTextArray.length > 0) {
            textPaint.setColor(Color.GRAY);
            // Subtracting the negative ascent puts the top of the text exactly 4dp below the
            // thumb, matching the height reserved in onMeasure.
            float baseline = y + thumbRadius + 4 * density - metrics.ascent;
            for (int i = 0; i < tickMarkTextArray.length; i++) {
                CharSequence text = tickMarkTextArray[i];
                if (text == null) {
                    continue;
                }
                // Labels are spaced evenly: three labels sit at the left end, the middle and the
                // right end, and a single label sits at the left end.
                float x = tickMarkTextArray.length == 1 ? left : left + (right - left) * i / (tickMarkTextArray.length - 1);
                canvas.drawText(text.toString(), x, baseline, textPaint);
            }
        }
        // The right thumb is drawn first, so when the thumbs overlap the left thumb and its bubble
        // are painted on top.
        drawThumb(canvas, rightSeekBar, rightX, y, metrics);
        drawThumb(canvas, leftSeekBar, leftX, y, metrics);
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float x, float y, Paint.FontMetrics metrics) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(COLOR_RANGE);
        canvas.drawCircle(x, y, thumbRadius, paint);
        // No bubble is drawn for null or empty indicator text.
        if (seekBar.indicatorText == null || seekBar.indicatorText.isEmpty()) {
            return;
        }
        // 指示器：滑块上方的圆角框和文字
        float textWidth = textPaint.measureText(seekBar.indicatorText);
        float pad = 4 * density;
        // The bubble's bottom sits 2dp above the thumb, raised further by indicatorMargin.
        float bottom = y - thumbRadius - 2 * density - seekBar.indicatorMargin;
        float top = bottom - textHeight() - 2 * pad;
        // The box adds two paddings on each side of the text horizontally and one padding above
        // and below.
        RectF box = new RectF(x - textWidth / 2 - pad * 2, top, x + textWidth / 2 + pad * 2, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_RANGE);
        canvas.drawRoundRect(box, pad, pad, paint);
        textPaint.setColor(Color.WHITE);
        // Baseline chosen so that the top of the text sits one padding below the top of the box.
        canvas.drawText(seekBar.indicatorText, x, top + pad - metrics.ascent, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled, touches are not consumed.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press away from both thumbs is not consumed, so the parent gets the rest of
                // the gesture.
                touching = nearestSeekBar(x);
                if (touching == null) {
                    return false;
                }
                downX = x;
                moved = false;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onRangeChangedListener != null) {
                    onRangeChangedListener.onStartTrackingTouch(this, touching == leftSeekBar);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching == null) {
                    return false;
                }
                if (Math.abs(x - downX) > touchSlop) {
                    moved = true;
                }
                // With disableMove, moved is still set, so a long press-and-slide does not count
                // as a click.
                if (moved && !disableMove) {
                    float value = clamp(snap(xToValue(x)));
                    if (touching == leftSeekBar) {
                        // Worked case: with right at 20 and minInterval 30 the cap is -10, then
                        // the minValue floor of 0 wins.
                        value = Math.min(value, rightSeekBar.value - minInterval);
                        value = Math.max(value, minValue);
                    } else {
                        value = Math.max(value, leftSeekBar.value + minInterval);
                        value = Math.min(value, maxValue);
                    }
                    // Notifies only on a real change, so a finger held still does not flood the
                    // listener.
                    if (value != touching.value) {
                        touching.value = value;
                        notifyChanged(true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching == null) {
                    return false;
                }
                SeekBar seekBar = touching;
                // Cleared before the callbacks, so later MOVE events of this gesture are ignored.
                touching = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onRangeChangedListener != null) {
                    // Always reports isFromUser as true, for a click as well as a drag.
                    onRangeChangedListener.onStopTrackingTouch(this, true);
                }
                // Only an ACTION_UP without movement counts as a click; ACTION_CANCEL never does.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && onClickSeekBarListener != null) {
                    onClickSeekBarListener.onClick(seekBar == leftSeekBar, seekBar.value);
                }
                return true;
        }
        // Other actions, such as a second pointer, go to the default View handling.
        return super.onTouchEvent(event);
    }

    /** 按下位置附近的滑块；两个重合时按在右边取右滑块，否则取左滑块 */
    private SeekBar nearestSeekBar(float x) {
        float leftX = valueToX(leftSeekBar.value);
        float rightX = valueToX(rightSeekBar.value);
        // A press counts if it lands within two thumb radii of a thumb's centre.
        float reach = thumbRadius * 2;
        float leftDistance = Math.abs(x - leftX);
        float rightDistance = Math.abs(x - rightX);
        if (leftDistance > reach && rightDistance > reach) {
            return null;
        }
        // When the thumbs coincide, the side of the press decides, so the user can still drag
        // either one outward.
        if (leftX == rightX) {
            return x > leftX ? rightSeekBar : leftSeekBar;
        }
        // When the distances are equal, the left thumb is chosen.
        return leftDistance <= rightDistance ? leftSeekBar : rightSeekBar;
    }
}
