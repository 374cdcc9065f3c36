/*
 * Base Android View for charts that holds the data, legend and description, and turns touches into
 * highlight and listener callbacks. Each onDraw sizes the view port, measures the legend without
 * drawing it, lets the subclass reserve space in calculateOffsets, then draws the chart, the
 * legend strip at the bottom and the description. Touch events pass from onTouchEvent through a
 * GestureDetector to the inner handler, which records the last gesture and, on a single tap, asks
 * the subclass for a Highlight and toggles it. phaseY is state that animateY drives from 0 to 1
 * and that subclasses can read while drawing.
 */
package com.sylarel.enplus.ui.common.customview.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sylarel.enplus.ui.common.customview.charting.components.Description;
import com.sylarel.enplus.ui.common.customview.charting.components.Legend;
import com.sylarel.enplus.ui.common.customview.charting.data.ChartData;
import com.sylarel.enplus.ui.common.customview.charting.data.DataSet;
import com.sylarel.enplus.ui.common.customview.charting.data.Entry;
import com.sylarel.enplus.ui.common.customview.charting.formatter.DefaultValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.formatter.IValueFormatter;
import com.sylarel.enplus.ui.common.customview.charting.highlight.Highlight;
import com.sylarel.enplus.ui.common.customview.charting.listener.ChartTouchListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartGestureListener;
import com.sylarel.enplus.ui.common.customview.charting.listener.OnChartValueSelectedListener;
import com.sylarel.enplus.ui.common.customview.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的基类：数据、图例、描述、点选和手势回调、y方向的入场动画。
 * 子类在drawChart中按viewPortHandler的绘图区域画数据，在getHighlightByTouchPoint中找出点中的数据点。
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    /**
     * May be null. isEmpty treats null or zero entries as empty, and both drawing and touch
     * handling bail out in that case.
     */
    protected T mData;
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected OnChartValueSelectedListener selectionListener;
    protected OnChartGestureListener gestureListener;
    /**
     * Null means nothing is highlighted. highlightValues turns an empty array into null, so other
     * code only has to test for null.
     */
    protected Highlight[] indicesToHighlight;
    protected boolean touchEnabled = true;
    protected boolean highlightPerTapEnabled = true;
    protected boolean logEnabled = false;
    /**
     * The setter clamps this to the range 0 to 0.999.
     */
    protected float dragDecelerationFrictionCoef = 0.9f;
    /**
     * Held in pixels; the setters convert from dp.
     */
    protected float extraLeftOffset, extraTopOffset, extraRightOffset, extraBottomOffset;
    /** y方向动画的进度，0~1 */
    protected float phaseY = 1f;
    /**
     * Gesture recognised during the current touch sequence. It is reset to NONE on ACTION_DOWN and
     * passed to onChartGestureEnd on UP or CANCEL.
     */
    protected ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;

    /**
     * Shared by the empty-state text, the legend and the description. Each of them sets size,
     * colour and alignment before drawing because they overwrite one another.
     */
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fallback used when a data set has no formatter of its own.
     */
    private final DefaultValueFormatter defaultValueFormatter = new DefaultValueFormatter();
    private final GestureDetector gestureDetector;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent black overlay used by drawHighlightRect.
        highlightPaint.setColor(0x55000000);
        gestureDetector = new GestureDetector(context, new ChartGestureHandler());
    }

    public void setData(T data) {
        this.mData = data;
        // Old highlight indices may not exist in the new data, so they are dropped before the
        // ranges are recalculated.
        this.indicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** 数据改变后重新计算范围 */
    public void notifyDataSetChanged() {
        calcMinMax();
        invalidate();
    }

    protected void calcMinMax() {
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // For example, 1.2 becomes 0.999 and -0.5 becomes 0.
        this.dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /** 四周额外留白，单位dp */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = dp(left);
        extraTopOffset = dp(top);
        extraRightOffset = dp(right);
        extraBottomOffset = dp(bottom);
        invalidate();
    }

    /** 底部额外留白，单位dp */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = dp(offset);
        invalidate();
    }

    /** 选中数据点，null为取消选中 */
    public void highlightValues(Highlight[] highlights) {
        // Normalises an empty array to null so that sameAsHighlighted and callers see a single
        // "none" state.
        this.indicesToHighlight = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return indicesToHighlight;
    }

    /** y方向从0长到实际值的动画 */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame stores the progress and redraws.
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Set to 0 before start so the chart is drawn collapsed until the first update arrives,
        // not at its previous phase.
        phaseY = 0f;
        animator.start();
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    protected float dp(float value) {
        // With display density 2, for example, 6dp gives 12px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    protected String formatValue(DataSet<?> set, float value, Entry entry, int dataSetIndex) {
        // The data set's own formatter wins. A null result becomes "" so drawText is never handed
        // null.
        IValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : defaultValueFormatter;
        String text = formatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
        return text == null ? "" : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view port gets the current size on every frame, before offsets are computed from it.
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        // With no data, only centred grey text is drawn; the legend and description are skipped.
        if (isEmpty()) {
            textPaint.setColor(0xFF999999);
            textPaint.setTextSize(sp(13));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // The legend is measured (canvas null) before the chart draws, so calculateOffsets can
        // keep that height free at the bottom.
        float legendHeight = legend.isEnabled() ? legendHeight() : 0f;
        calculateOffsets(legendHeight);
        drawChart(canvas);
        if (legend.isEnabled()) {
            // The legend strip starts legendHeight above the bottom edge.
            drawLegend(canvas, getHeight() - legendHeight);
        }
        drawDescription(canvas);
    }

    /** 按各部件算出绘图区域，legendHeight为图例占的高度 */
    protected abstract void calculateOffsets(float legendHeight);

    protected abstract void drawChart(Canvas canvas);

    /** 点(x, y)处的数据点，没有时为null */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** 图例的各项：颜色和文字 */
    protected List<Object[]> getLegendEntries() {
        // Only data sets with a non-empty label appear. Each item is {colour, label}, and
        // layoutLegend casts item[0] to Integer.
        List<Object[]> entries = new ArrayList<>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                entries.add(new Object[]{set.getColor(), set.getLabel()});
            }
        }
        return entries;
    }

    protected float legendHeight() {
        int lines = layoutLegend(null, 0f);
        // Each line takes text size + 6dp, plus 6dp of top padding. For example, with 22px text,
        // 6dp = 12px and 2 lines: 2 × 34 + 12 = 80px.
        return lines == 0 ? 0f : lines * (sp(legend.getTextSize()) + dp(6)) + dp(6);
    }

    protected void drawLegend(Canvas canvas, float top) {
        layoutLegend(canvas, top);
    }

    /** 排列图例，canvas为null时只计算行数；返回行数 */
    private int layoutLegend(Canvas canvas, float top) {
        List<Object[]> entries = getLegendEntries();
        if (entries.isEmpty()) {
            return 0;
        }
        textPaint.setTextSize(sp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The colour square is 80% of the text size.
        float formSize = sp(legend.getTextSize()) * 0.8f;
        float lineHeight = sp(legend.getTextSize()) + dp(6);
        float startX = dp(8);
        // Items wrap once they would pass this limit, which is a fraction of the view width
        // measured from the 8dp left margin.
        float maxX = startX + getWidth() * legend.getMaxSizePercent();
        float x = startX;
        int line = 1;
        for (Object[] item : entries) {
            String label = String.valueOf(item[1]);
            // Item width is the square, a 4dp gap, the label text and 10dp of spacing before the
            // next item.
            float width = formSize + dp(4) + textPaint.measureText(label) + dp(10);
            // The x > startX test means the first item on a line is always placed even if it is
            // wider than the limit, so wrapping cannot loop onto empty lines. Without word wrap,
            // every later item is dropped and the line count stays at 1.
            if (x + width > maxX && x > startX) {
                if (!legend.isWordWrapEnabled()) {
                    break;
                }
                line++;
                x = startX;
            }
            if (canvas != null) {
                // The baseline sits below 6dp top padding and the earlier lines at 0.9 of the text
                // size. The square's bottom edge rests on that baseline.
                float baseline = top + dp(6) + (line - 1) * lineHeight + sp(legend.getTextSize()) * 0.9f;
                renderPaint.setStyle(Paint.Style.FILL);
                renderPaint.setColor((Integer) item[0]);
                canvas.drawRect(x, baseline - formSize, x + formSize, baseline, renderPaint);
                canvas.drawText(label, x + formSize + dp(4), baseline, textPaint);
            }
            x += width;
        }
        // Returns at least 1 whenever there are entries, so legendHeight is then non-zero.
        return line;
    }

    protected void drawDescription(Canvas canvas) {
        // Nothing is drawn when the description is disabled or its text is empty.
        if (!description.isEnabled() || description.getText().isEmpty()) {
            return;
        }
        textPaint.setTextSize(sp(description.getTextSize()));
        textPaint.setColor(description.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned 8dp from the right edge, with the baseline 4dp above the bottom.
        canvas.drawText(description.getText(), getWidth() - dp(8), getHeight() - dp(4), textPaint);
    }

    protected void drawHighlightRect(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, highlightPaint);
    }

    /** 拖动，返回是否处理 */
    protected boolean onDrag(float distanceX, float distanceY) {
        // The default does not consume scrolls, so the parent may still intercept them; a subclass
        // that pans returns true.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled or there is no data, ordinary View handling applies and no chart
        // callbacks fire.
        if (!touchEnabled || isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartTouchListener.ChartGesture.NONE;
            if (gestureListener != null) {
                gestureListener.onChartGestureStart(event, lastGesture);
            }
        }
        // The detector sees every event, including UP, so a tap or fling recognised on this event
        // is already in lastGesture when the end callback runs.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Releases the intercept block that onScroll requests while dragging.
            getParent().requestDisallowInterceptTouchEvent(false);
            if (gestureListener != null) {
                gestureListener.onChartGestureEnd(event, lastGesture);
            }
        }
        // Always consumes the event so the detector receives the whole sequence.
        return true;
    }

    private class ChartGestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // onTouchEvent ignores this return value and always returns true itself.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (gestureListener != null) {
                // The gesture listener hears about the tap even when highlighting is off.
                gestureListener.onChartSingleTapped(e);
            }
            if (!highlightPerTapEnabled) {
                return false;
            }
            Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
            Entry entry = h == null ? null : entryFor(h);
            // Tapping empty space, hitting an out-of-range index, or tapping the point already
            // highlighted clears the selection. For example, with (0,3) highlighted, tapping (0,3)
            // clears it and tapping (0,4) replaces it.
            if (h == null || entry == null || sameAsHighlighted(h)) {
                highlightValues(null);
                if (selectionListener != null) {
                    selectionListener.onNothingSelected();
                }
            } else {
                // A tap selects exactly one point, replacing any earlier highlights.
                highlightValues(new Highlight[]{h});
                if (selectionListener != null) {
                    selectionListener.onValueSelected(entry, h);
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (gestureListener != null) {
                gestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The drag is claimed only if the subclass handles it. Distances are negated because
            // GestureDetector reports previous minus current, so the listener gets the finger's
            // direction.
            if (onDrag(distanceX, distanceY)) {
                lastGesture = ChartTouchListener.ChartGesture.DRAG;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (gestureListener != null) {
                    gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are only recorded and reported; this class applies no deceleration.
            lastGesture = ChartTouchListener.ChartGesture.FLING;
            if (gestureListener != null) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }

    private boolean sameAsHighlighted(Highlight h) {
        if (indicesToHighlight == null) {
            return false;
        }
        for (Highlight old : indicesToHighlight) {
            // Points match on data-set index and entry index only.
            if (old.getDataSetIndex() == h.getDataSetIndex() && old.getEntryIndex() == h.getEntryIndex()) {
                return true;
            }
        }
        return false;
    }

    /** 选中项对应的数据点 */
    public Entry entryFor(Highlight h) {
        DataSet<? extends Entry> set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        // Bounds-checked, so a stale or out-of-range highlight returns null rather than indexing
        // past the set.
        if (set == null || h.getEntryIndex() < 0 || h.getEntryIndex() >= set.getEntryCount()) {
            return null;
        }
        return set.getEntryForIndex(h.getEntryIndex());
    }
}
