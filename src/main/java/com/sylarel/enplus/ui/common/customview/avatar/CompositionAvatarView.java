/*
 * Draws one to four drawables tiled inside a circle, which is centered in the padded area.
 * setDrawables replaces the whole set and setDrawable swaps one slot; both trigger a redraw.
 * onDraw computes each tile's rectangle from the tile count and the slot index, then hands it to
 * drawCentered. drawCentered crops the drawable to that rectangle around its center.
 */
package com.sylarel.enplus.ui.common.customview.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合头像：圆形区域内拼放1~4张头像（1张占满，2张左右各半，3张左半加右侧上下，4张四等分）
 */
public class CompositionAvatarView extends View {

    /**
     * Upper bound on tiles; setDrawables drops anything beyond it.
     */
    private static final int MAX_COUNT = 4;
    /**
     * Owned list whose slots may hold null, either from the caller's list or from setDrawable;
     * null slots leave their tile empty.
     */
    private final List<Drawable> drawables = new ArrayList<>();
    private final Path clipPath = new Path();
    private final Rect bounds = new Rect();

    public CompositionAvatarView(Context context) {
        super(context);
    }

    public CompositionAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置各头像，多于4张时只取前4张 */
    public void setDrawables(List<Drawable> list) {
        drawables.clear();
        if (list != null) {
            // Copies references into the view's own list, so later changes to the caller's list do
            // not affect what is drawn.
            for (int i = 0; i < list.size() && i < MAX_COUNT; i++) {
                drawables.add(list.get(i));
            }
        }
        invalidate();
    }

    /** 替换第index张头像 */
    public void setDrawable(int index, Drawable drawable) {
        // Indexes outside the current count are ignored silently, for example a late download for
        // slot 3 arriving after a rebind with only two drawables.
        if (index >= 0 && index < drawables.size()) {
            drawables.set(index, drawable);
            invalidate();
        }
    }

    public int getDrawableCount() {
        return drawables.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle's diameter is the smaller padded dimension; no size or no drawables means
        // nothing is drawn.
        int size = Math.min(width, height);
        if (size <= 0 || drawables.isEmpty()) {
            return;
        }
        // Centers the square along the longer dimension: a 120×100 padded area gives size 100 with
        // left offset 10.
        int left = getPaddingLeft() + (width - size) / 2;
        int top = getPaddingTop() + (height - size) / 2;
        int half = size / 2;
        // The save and restore pair keeps the circular clip from leaking into later drawing on
        // this canvas.
        int save = canvas.save();
        clipPath.reset();
        // Radius half places the circle exactly inside the square, so tile corners are cut off by
        // the clip.
        clipPath.addCircle(left + half, top + half, half, Path.Direction.CW);
        canvas.clipPath(clipPath);
        int count = drawables.size();
        for (int i = 0; i < count; i++) {
            switch (count) {
                case 1:
                    bounds.set(left, top, left + size, top + size);
                    break;
                case 2:
                    // Two tiles: i selects the left or right half, each the full height.
                    bounds.set(left + i * half, top, left + (i + 1) * half, top + size);
                    break;
                case 3:
                    if (i == 0) {
                        bounds.set(left, top, left + half, top + size);
                    } else {
                        // Three tiles: i=1 is the top-right quarter and i=2 the bottom-right. With
                        // size 100, i=1 covers y 0..50 and i=2 covers y 50..100.
                        bounds.set(left + half, top + (i - 1) * half, left + size, top + i * half);
                    }
                    break;
                default:
                    // Four tiles: i%2 picks the column and i/2 the row, giving top-left,
                    // top-right, bottom-left, bottom-right. half is an integer, so an odd size can
                    // leave a one-pixel strip.
                    bounds.set(left + (i % 2) * half, top + (i / 2) * half, left + (i % 2 + 1) * half, top + (i / 2 + 1) * half);
                    break;
            }
            // The bounds rectangle is reused for every tile, so drawCentered must not keep a
            // reference to it.
            drawCentered(canvas, drawables.get(i), bounds);
        }
        canvas.restoreToCount(save);
    }

    /** 按中心裁剪放入区域 */
    private void drawCentered(Canvas canvas, Drawable drawable, Rect area) {
        if (drawable == null) {
            return;
        }
        // The drawable is stretched to a square as large as the tile's longer side and centered on
        // the tile; clipRect then trims the overflow. A 50×100 half tile gets a 100×100 drawable
        // with 25 px cut from each side.
        int side = Math.max(area.width(), area.height());
        int save = canvas.save();
        canvas.clipRect(area);
        drawable.setBounds(area.centerX() - side / 2, area.centerY() - side / 2, area.centerX() + side / 2, area.centerY() + side / 2);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
