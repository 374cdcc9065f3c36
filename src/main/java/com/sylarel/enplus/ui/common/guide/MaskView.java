/*
 * Draws a translucent layer over its whole area with a hole at targetRect, and positions each
 * child hint around that rect according to its LayoutParams. Guide sets the rect, colour, alpha,
 * corner, shape and overlay flag before attaching the view, and reads targetRect back to hit-test
 * touches. Children are measured against the mask's full size, placed by anchor and alignment, and
 * shifted by dp offsets. A child that overflows below the target is flipped above it, and every
 * child is clamped inside the mask.
 */
package com.sylarel.enplus.ui.common.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导的遮罩：整屏半透明，高亮区域留空，提示View按LayoutParams放在高亮区域的四周
 */
class MaskView extends ViewGroup {

    private final RectF targetRect = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private int corner = 0;
    private int style = Component.ROUNDRECT;
    private boolean overlayTarget = false;

    MaskView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, and without this call the mask would not paint.
        setWillNotDraw(false);
        maskPaint.setColor(Color.BLACK);
        // This default alpha applies until setFullingAlpha is called.
        maskPaint.setAlpha(150);
    }

    void setTargetRect(Rect rect) {
        targetRect.set(rect);
        invalidate();
    }

    void setFullingAlpha(int alpha) {
        maskPaint.setAlpha(alpha);
    }

    void setFullingColor(int color) {
        // setColor also replaces the alpha with the colour's own, so the current alpha is saved
        // and restored; colour and alpha can therefore be set in either order.
        int alpha = maskPaint.getAlpha();
        maskPaint.setColor(color);
        maskPaint.setAlpha(alpha);
    }

    void setHighTargetCorner(int corner) {
        this.corner = corner;
    }

    void setHighTargetGraphStyle(int style) {
        this.style = style;
    }

    void setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
    }

    RectF getTargetRect() {
        return targetRect;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // An explicit size is used exactly, MATCH_PARENT gets exactly the mask's size, and
            // WRAP_CONTENT may use at most that size.
            int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(wSpec, hSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float left;
            float top;
            switch (lp.targetAnchor) {
                case LayoutParams.ANCHOR_LEFT:
                    // The child's right edge meets the target's left edge; the other anchors
                    // likewise put the child just outside the matching side, and ANCHOR_OVER
                    // centres it on the target.
                    left = targetRect.left - w;
                    top = alignVertical(lp.targetParentPosition, h);
                    break;
                case LayoutParams.ANCHOR_RIGHT:
                    left = targetRect.right;
                    top = alignVertical(lp.targetParentPosition, h);
                    break;
                case LayoutParams.ANCHOR_TOP:
                    left = alignHorizontal(lp.targetParentPosition, w);
                    top = targetRect.top - h;
                    break;
                case LayoutParams.ANCHOR_OVER:
                    left = targetRect.centerX() - w / 2f;
                    top = targetRect.centerY() - h / 2f;
                    break;
                case LayoutParams.ANCHOR_BOTTOM:
                default:
                    left = alignHorizontal(lp.targetParentPosition, w);
                    top = targetRect.bottom;
                    break;
            }
            // Offsets are in dp, so with density 3 an offsetY of 10 moves the child 30 px.
            left += lp.offsetX * density;
            top += lp.offsetY * density;
            // 下方放不下时放到高亮区域上方
            if (lp.targetAnchor == LayoutParams.ANCHOR_BOTTOM && top + h > getHeight()) {
                // The vertical offset is mirrored so the gap stays on the target side. For
                // example, a 300 px hint below a target whose bottom is at 1800 on a 1920 px mask
                // would end at 2100, so it is placed above instead.
                top = targetRect.top - h - lp.offsetY * density;
            }
            // 不超出遮罩
            left = Math.max(0, Math.min(left, getWidth() - w));
            top = Math.max(0, Math.min(top, getHeight() - h));
            child.layout((int) left, (int) top, (int) left + w, (int) top + h);
        }
    }

    private float alignHorizontal(int position, int w) {
        if (position == LayoutParams.PARENT_END) {
            return targetRect.right - w;
        } else if (position == LayoutParams.PARENT_CENTER) {
            return targetRect.centerX() - w / 2f;
        }
        // PARENT_START and any unknown value fall through to aligning with the target's left edge.
        return targetRect.left;
    }

    private float alignVertical(int position, int h) {
        if (position == LayoutParams.PARENT_END) {
            return targetRect.bottom - h;
        } else if (position == LayoutParams.PARENT_CENTER) {
            return targetRect.centerY() - h / 2f;
        }
        return targetRect.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        // Even-odd filling leaves the area covered by both the full rect and the shape unpainted,
        // which cuts the hole.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // No hole is cut when the mask should cover the target or the rect is empty.
        if (!overlayTarget && !targetRect.isEmpty()) {
            if (style == Component.CIRCLE) {
                // The circle's diameter equals the longer side of the target rect.
                float radius = Math.max(targetRect.width(), targetRect.height()) / 2f;
                maskPath.addCircle(targetRect.centerX(), targetRect.centerY(), radius, Path.Direction.CW);
            } else {
                maskPath.addRoundRect(targetRect, corner, corner, Path.Direction.CW);
            }
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Child params of any other type are converted by generateLayoutParams, which keeps only
        // width and height, so those children fall back to a bottom anchor with centre alignment.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    /**
     * 提示View的位置：targetAnchor为相对高亮区域的方位，targetParentPosition为在该边上的对齐，偏移单位为dp
     */
    static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Anchor values and alignment values use separate ranges, 0x01..0x05 and 0x10..0x30.
         */
        static final int ANCHOR_LEFT = 0x01;
        static final int ANCHOR_TOP = 0x02;
        static final int ANCHOR_RIGHT = 0x03;
        static final int ANCHOR_BOTTOM = 0x04;
        static final int ANCHOR_OVER = 0x05;

        static final int PARENT_START = 0x10;
        static final int PARENT_CENTER = 0x20;
        static final int PARENT_END = 0x30;

        int targetAnchor = ANCHOR_BOTTOM;
        int targetParentPosition = PARENT_CENTER;
        int offsetX = 0;
        int offsetY = 0;

        LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
