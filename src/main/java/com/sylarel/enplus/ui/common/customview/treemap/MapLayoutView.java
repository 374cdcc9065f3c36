/*
 * Draws a treemap in which each item's area is proportional to its non-negative size. setData
 * copies the model's items and sorts them largest first, then layoutItems splits the padded area
 * into strips and stores each rectangle in the item's bounds; the layout runs again on every size
 * change. onDraw fills each non-empty tile with a cycling color, a border and a shortened label. A
 * tap that moves less than 20 px reports the first tile containing it.
 */
package com.sylarel.enplus.ui.common.customview.treemap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 矩形树图：每块的面积与其权重成正比（按“近似正方形”的方式排布），块内显示标签，点击回调该块
 */
public class MapLayoutView extends View {

    /**
     * Ten colors reused by index, so the eleventh item repeats the first color.
     */
    private static final int[] COLORS = {
            0xFF5B8FF9, 0xFF5AD8A6, 0xFFF6BD16, 0xFFE86452, 0xFF6DC8EC,
            0xFF945FB9, 0xFFFF9845, 0xFF1E9493, 0xFFFF99C3, 0xFF5D7092
    };

    private final List<AndroidMapItem> items = new ArrayList<>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IOnclickItemListener onClickItemListener;
    private float downX, downY;

    public MapLayoutView(Context context) {
        this(context, null);
    }

    public MapLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
    }

    public void setOnClickItemListener(IOnclickItemListener listener) {
        this.onClickItemListener = listener;
    }

    public void setData(TreeModel model) {
        items.clear();
        if (model != null) {
            items.addAll(Arrays.asList(model.getTreeItems()));
        }
        // 大的在前，排出的块更接近正方形
        Collections.sort(items, new Comparator<AndroidMapItem>() {
            @Override
            public int compare(AndroidMapItem o1, AndroidMapItem o2) {
                return Double.compare(o2.getSize(), o1.getSize());
            }
        });
        // Before layout the width and height are 0, so every tile's bounds stay empty until
        // onSizeChanged runs the layout again.
        layoutItems();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutItems();
    }

    /** 按权重把视图区域分给各块 */
    private void layoutItems() {
        RectF rect = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        double total = 0;
        for (AndroidMapItem item : items) {
            // Negative sizes count as zero here and in the areas below, so they get no space.
            total += Math.max(0, item.getSize());
        }
        if (items.isEmpty() || total <= 0 || rect.width() <= 0 || rect.height() <= 0) {
            for (AndroidMapItem item : items) {
                item.getBounds().setEmpty();
            }
            return;
        }
        // Converts weight to square pixels; a 400x300 area with total weight 12 gives 10000 per
        // unit, so an item of weight 3 gets 30000.
        double scale = rect.width() * rect.height() / total;
        double[] areas = new double[items.size()];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = Math.max(0, items.get(i).getSize()) * scale;
        }
        int start = 0;
        while (start < areas.length) {
            double side = Math.min(rect.width(), rect.height());
            int end = start;
            double sum = 0;
            double worst = Double.MAX_VALUE;
            // 一行里不断加入下一块，直到最差的长宽比变大
            while (end < areas.length) {
                double newSum = sum + areas[end];
                // The first item is always taken. Example: with side 300 and areas 60000 and
                // 30000, the first alone scores 1.5, adding the second scores 3, so the strip
                // keeps only the first.
                double newWorst = worstRatio(areas, start, end + 1, newSum, side);
                if (end > start && newWorst > worst) {
                    break;
                }
                worst = newWorst;
                sum = newSum;
                end++;
            }
            // If the rectangle is wider than tall, the strip is a column on the left whose
            // thickness is the strip area divided by the height; otherwise it is a row along the
            // top.
            boolean column = rect.width() >= rect.height();
            double thickness = side > 0 ? sum / side : 0;
            float pos = column ? rect.top : rect.left;
            for (int i = start; i < end; i++) {
                float length = (float) (thickness > 0 ? areas[i] / thickness : 0);
                RectF bounds = items.get(i).getBounds();
                if (column) {
                    // The last tile stretches to the rectangle's edge so that rounding leaves no
                    // gap.
                    bounds.set(rect.left, pos, rect.left + (float) thickness, i == end - 1 ? rect.bottom : pos + length);
                } else {
                    bounds.set(pos, rect.top, i == end - 1 ? rect.right : pos + length, rect.top + (float) thickness);
                }
                pos += length;
            }
            if (column) {
                // The used strip is cut off, and the next strip fills what remains.
                rect.left += thickness;
            } else {
                rect.top += thickness;
            }
            start = end;
        }
    }

    private static double worstRatio(double[] areas, int start, int end, double sum, double side) {
        double worst = 0;
        for (int i = start; i < end; i++) {
            // Zero areas are skipped so the ratio never divides by zero.
            if (areas[i] <= 0 || sum <= 0) {
                continue;
            }
            // The long-to-short side ratio of tile i placed in a strip of total area sum along
            // side; 1 means a square.
            double ratio = Math.max(side * side * areas[i] / (sum * sum), sum * sum / (side * side * areas[i]));
            worst = Math.max(worst, ratio);
        }
        return worst;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float padding = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            AndroidMapItem item = items.get(i);
            RectF bounds = item.getBounds();
            if (bounds.isEmpty()) {
                continue;
            }
            fillPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawRect(bounds, fillPaint);
            canvas.drawRect(bounds, borderPaint);
            String label = item.getLabel();
            // No label is drawn when the tile is shorter than one text line plus padding.
            if (TextUtils.isEmpty(label) || bounds.height() < metrics.descent - metrics.ascent + padding) {
                continue;
            }
            // 放不下的文字截短
            int count = textPaint.breakText(label, true, bounds.width() - 2 * padding, null);
            if (count <= 0) {
                continue;
            }
            // ascent is negative, so the text's top sits padding pixels below the tile's top.
            canvas.drawText(label, 0, count, bounds.left + padding, bounds.top + padding - metrics.ascent, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // 20 px is the tap tolerance and is not scaled by density.
                if (onClickItemListener != null && Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
                    for (AndroidMapItem item : items) {
                        if (item.getBounds().contains(event.getX(), event.getY())) {
                            onClickItemListener.onItemClick(item);
                            break;
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** 点击某一块 */
    public interface IOnclickItemListener {
        void onItemClick(AndroidMapItem item);
    }
}
