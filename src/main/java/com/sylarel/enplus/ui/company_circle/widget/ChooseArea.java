/*
 * Draws an adjustable four-corner selection over an ImageView and crops the selected quadrilateral
 * from it into a rectangular bitmap. setAttachView must come first: it posts initArea, which sizes
 * the overlay to the image, places the corners an eighth of the smaller side inside its edges, and
 * then signals onAreaAttached. Touches drag either a corner or an edge midpoint and keep corners
 * and midPoints in step. On release, corners are reordered clockwise, valid is recomputed and the
 * listener gets the live arrays. getCroppedBitmap then maps that quadrilateral onto its bounding
 * box.
 */
package com.sylarel.enplus.ui.company_circle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylarel.enplus.tools.BitmapUtils2;

public class ChooseArea extends View {
    /**
     * 顶点坐标
     */
    private Point topLeft, topRight, bottomLeft, bottomRight;
    /**
     * Clockwise from top-left: corners 0 to 3 are the top-left, top-right, bottom-right and
     * bottom-left handles. midPoints[i] lies on the edge between corners[i-1] and corners[i],
     * wrapping at 0, so midPoints[0] is the left edge and midPoints[1] the top edge.
     */
    private Point[] corners = null, midPoints = null;
    /**
     * 当前移动的坐标（角标）
     */
    private int activeIndex = -1;
    /**
     * 点画笔
     */
    private static Paint cornerPaint;
    /**
     * 选中之后半透明区画笔
     */
    private static Paint pathPaint;
    /**
     * 边框画笔
     */
    private static Paint borderPaint;

    /**
     * 宽高，视图宽高
     */
    private int width, height;
    /**
     * True when each interior angle of the quadrilateral is between about 45 and 135 degrees;
     * recomputed only on finger release.
     */
    public boolean valid = true;
    /**
     * Hit radius for grabbing a handle, set to 50dp in initArea, which is much larger than the
     * 10dp circles drawn.
     */
    private int cornerRadius;
    private LocationChangeListener locationListener;
    // 被关联的视图
    private ImageView attachView = null;

    /**
     * Receives the live arrays, not copies, so a listener that edits them moves the handles.
     */
    public interface LocationChangeListener {
        /**
         * 当位置改变时调用
         */
        void onPointsChanged(Point[] corners, Point[] midPoints);

        /**
         * Called once the area has been set up after setAttachView, before the first redraw.
         */
        void onAreaAttached();
    }

    public ChooseArea(Context context) {
        super(context);
    }

    public ChooseArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置被关注的ImageView
     *
     * @param imageView
     */
    public void setAttachView(ImageView imageView) {
        // Setting the same view again does nothing. A new view defers setup with post, so the
        // view's size is read later rather than during this call.
        if (imageView == null) {
            // 必须先设置关联视图
            throw new IllegalStateException("you must set the attach view !");
        }
        // 初始化关联视图
        if (attachView != imageView) {
            attachView = imageView;
            // 视图加载完毕后，初始化相应数据
            post(new Runnable() {
                @Override
                public void run() {
                    // 初始化选区
                    initArea();
                    if (locationListener != null) {
                        locationListener.onAreaAttached();
                    }
                    postInvalidate();
                }
            });
        }
    }

    /**
     * The paints are static, so this call replaces them for every ChooseArea instance.
     */
    private void initArea() {
        cornerRadius = dpToPx(50);
        // 初始化画笔
        pathPaint = new Paint();
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStrokeWidth(10);
        pathPaint.setAlpha(80);
        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setStrokeWidth(8);
        cornerPaint.setColor(Color.argb(100, 0, 221, 255));
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(Color.argb(100, 0, 221, 255));

        // The overlay takes the attached view's current size, and the corner positions below
        // depend on it; a view that still measures 0 gives a degenerate area.
        width = attachView.getWidth();
        height = attachView.getHeight();

        int[] location = new int[2];
        attachView.getLocationInWindow(location);
        // The overlay's layout params are rebuilt as FrameLayout params with the image's width and
        // height.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        lp.setMargins(location[0], 0, location[0] + lp.width, lp.height);
        setLayoutParams(new FrameLayout.LayoutParams(lp));

        // The four outer points frame the whole view; onDraw shades the band between them and the
        // selection.
        topLeft = new Point(0, 0);
        topRight = new Point(width + 0, 0);
        bottomRight = new Point(width + 0, height + 0);
        bottomLeft = new Point(0, height);
        // Inset used for the starting corners. For an 800x600 view it is 600/8 = 75, giving
        // corners (75,75), (725,75), (725,525), (75,525) and midpoints left (75,300), top
        // (400,75), right (725,300), bottom (400,525).
        int dvalue = Math.min(width, height) / 8;

        /* 顶点标定 */
        // 左上
        corners = new Point[4];
        corners[0] = new Point(0 + dvalue, 0 + dvalue);
        // 右上
        corners[1] = new Point(width + 0 - dvalue, 0 + dvalue);
        // 右下
        corners[2] = new Point(width + 0 - dvalue, height + 0 - dvalue);
        // 左下
        corners[3] = new Point(0 + dvalue, height + 0 - dvalue);

        // 中间点标定
        midPoints = new Point[4];
        // 左中
        midPoints[0] = new Point(0 + dvalue, height / 2 + 0);
        // 上中
        midPoints[1] = new Point(width / 2 + 0, 0 + dvalue);
        // 右中
        midPoints[2] = new Point(width + 0 - dvalue, height / 2 + 0);
        // 下中
        midPoints[3] = new Point(width / 2 + 0, height + 0 - dvalue);
    }

    /**
     * 视图是否未初始化
     */
    public boolean isUninitialized() {
        // Both outer points stay null until the posted initArea has run.
        return topLeft == null && topRight == null;
    }

    /**
     * Returning false on ACTION_DOWN when no handle is hit means the view gets no further events
     * of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Clamps the event in place so every coordinate read below lies within 0..width and
        // 0..height.
        clampEvent(event, width, height);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A second finger cancels the current drag instead of letting two pointers compete.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                activeIndex = -1;
                return result;
            // Records which handle is under the finger; corners win over midpoints when both are
            // in range.
            case MotionEvent.ACTION_DOWN:
                // 处理点击事件
                int index = findTouchedIndex(event.getX(), event.getY());
                if (index != -1) {
                    activeIndex = index;
                } else {
                    return result;
                }
                break;
            // Only a drag that started on a handle moves anything.
            case MotionEvent.ACTION_MOVE:
                if (activeIndex != -1) {
                    // 标定的点
                    if (activeIndex < 4) {
                        // 四个边角
                        corners[activeIndex].x = (int) event.getX();
                        corners[activeIndex].y = (int) event.getY();
                        // 修改角标那两点
                        // 左
                        int tmp = activeIndex - 1;
                        if (tmp == -1) {
                            tmp = 3;
                        }
                        // A moved corner touches two edges, so both their midpoints are
                        // recomputed. Dragging corner 0 updates midPoints[0] (with corner 3) and
                        // midPoints[1] (with corner 1).
                        midPoints[activeIndex].x = (corners[activeIndex].x + corners[tmp].x) / 2;
                        midPoints[activeIndex].y = (corners[activeIndex].y + corners[tmp].y) / 2;
                        // 右
                        tmp = activeIndex + 1;
                        if (tmp > 3) {
                            tmp = 0;
                        }
                        midPoints[tmp].x = (corners[activeIndex].x + corners[tmp].x) / 2;
                        midPoints[tmp].y = (corners[activeIndex].y + corners[tmp].y) / 2;
                    } else {// 中间的点
                        // 在这个点上的索引
                        int tmp = activeIndex - 4;
                        // A midpoint drag moves both corners of its edge by the same offset.
                        // Dragging the top midpoint (index 5) by (0,+20) shifts corners 1 and 0
                        // down 20, each clamped to the view.
                        int moveX = (int) event.getX() - midPoints[tmp].x;
                        int moveY = (int) event.getY() - midPoints[tmp].y;
                        // 移动中点两侧的顶点
                        corners[tmp].x = Math.max(0, Math.min(width, corners[tmp].x + moveX));
                        corners[tmp].y = Math.max(0, Math.min(height, corners[tmp].y + moveY));
                        // Steps back to the edge's other corner, wrapping from 0 to 3.
                        tmp -= 1;
                        if (tmp < 0) {
                            tmp = 3;
                        }
                        corners[tmp].x = Math.max(0, Math.min(width, corners[tmp].x + moveX));
                        corners[tmp].y = Math.max(0, Math.min(height, corners[tmp].y + moveY));
                        // 更新中间四点
                        // 左
                        midPoints[0].x = (corners[3].x + corners[0].x) / 2;
                        // All four midpoints are rebuilt because both end corners moved, and
                        // clamping may have moved them by different amounts.
                        midPoints[0].y = (corners[3].y + corners[0].y) / 2;
                        // 上
                        midPoints[1].x = (corners[0].x + corners[1].x) / 2;
                        midPoints[1].y = (corners[0].y + corners[1].y) / 2;
                        // 右
                        midPoints[2].x = (corners[1].x + corners[2].x) / 2;
                        midPoints[2].y = (corners[1].y + corners[2].y) / 2;
                        // 下
                        midPoints[3].x = (corners[2].x + corners[3].x) / 2;
                        midPoints[3].y = (corners[2].y + corners[3].y) / 2;
                    }
                } else {
                    return result;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // 校正corner的排列和计算valid的值
                normalizeCorners();
                // The release clears the drag and reports the normalised points.
                activeIndex = -1;
                if (locationListener != null) {
                    locationListener.onPointsChanged(corners, midPoints);
                }
                break;
            default:
                return result;
        }
        invalidate();
        return true;
    }

    /**
     * Points outside the view are snapped to its nearest edge, so (-10, 900) in an 800x600 view
     * becomes (0, 600).
     */
    private void clampEvent(MotionEvent event, int width, int height) {
        float x = event.getX(), y = event.getY();
        if (x < 0) x = 0;
        else if (x > width) x = width;
        if (y < 0) y = 0;
        else if (y > height) y = height;
        event.setLocation(x, y);
    }

    /**
     * 查找顶点下标，查找不到返回-1
     */
    private int findTouchedIndex(float x, float y) {
        // Until initArea has run there are no handles, so no touch can select one.
        if (corners == null || corners.length == 0) {
            return -1;
        }
        for (int i = 0; i < 4; ++i) {
            // 先查找角点
            Point a = corners[i];
            double d = Math.sqrt((a.x - x) * (a.x - x) + (a.y - y) * (a.y - y));
            if (d - cornerRadius <= 0) {
                return i;
            }
        }
        // 再查找中间点
        Point a;
        double d = 0;
        for (int i = 0; i < 4; ++i) {
            a = midPoints[i];
            d = Math.sqrt((a.x - x) * (a.x - x) + (a.y - y) * (a.y - y));
            if (d - cornerRadius <= 0) {
                return i + 4;
            }
        }
        return -1;
    }

    /**
     * 检查顶点的左右位置，以及向量的夹角
     */
    private void normalizeCorners() {
        boolean changed = false;
        // Each check swaps a neighbouring pair that crossed over. If corner 0 was dragged right of
        // corner 1, they trade places and the top-left stays leftmost.
        if (corners[0].x > corners[1].x) {
            changed = true;
            swapCorners(0, 1);
        }
        if (corners[1].y > corners[2].y) {
            changed = true;
            swapCorners(1, 2);
        }
        if (corners[2].x < corners[3].x) {
            changed = true;
            swapCorners(2, 3);
        }
        if (corners[3].y < corners[0].y) {
            changed = true;
            swapCorners(3, 0);
        }

        // 更新中点
        if (changed) {
            // 顺时针顺序为左中、上中、右中、下中
            midPoints[0].x = (corners[3].x + corners[0].x) / 2;
            // Midpoints are recomputed only after a swap, since only then do they no longer match
            // the corners.
            midPoints[0].y = (corners[3].y + corners[0].y) / 2;
            midPoints[1].x = (corners[0].x + corners[1].x) / 2;
            midPoints[1].y = (corners[0].y + corners[1].y) / 2;
            midPoints[2].x = (corners[1].x + corners[2].x) / 2;
            midPoints[2].y = (corners[1].y + corners[2].y) / 2;
            midPoints[3].x = (corners[2].x + corners[3].x) / 2;
            midPoints[3].y = (corners[2].y + corners[3].y) / 2;
        }
        // 取基长
        double baseA = Math.sqrt(
                Math.pow((corners[0].x - corners[1].x), 2) + Math.pow((corners[0].y - corners[1].y), 2)
        );
        // Side lengths run A top, B right, C bottom and D left, while BD and CE are the two
        // diagonals.
        double baseB = Math.sqrt(
                Math.pow((corners[1].x - corners[2].x), 2) + Math.pow((corners[1].y - corners[2].y), 2)
        );
        double baseC = Math.sqrt(
                Math.pow((corners[2].x - corners[3].x), 2) + Math.pow((corners[2].y - corners[3].y), 2)
        );
        double baseD = Math.sqrt(
                Math.pow((corners[3].x - corners[0].x), 2) + Math.pow((corners[3].y - corners[0].y), 2)
        );
        double baseBD = Math.sqrt(
                Math.pow((corners[0].x - corners[2].x), 2) + Math.pow((corners[0].y - corners[2].y), 2)
        );
        double baseCE = Math.sqrt(
                Math.pow((corners[1].x - corners[3].x), 2) + Math.pow((corners[1].y - corners[3].y), 2)
        );

        // Each check uses the law of cosines on two sides and the diagonal opposite their shared
        // corner, for example sides A and B with diagonal 0-2 for the angle at corner 1.
        valid = true;
        // 取四个向量，观察这四个向量跟另一个向量的夹角
        valid &= isValidAngle(baseA, baseB, baseBD);
        valid &= isValidAngle(baseB, baseC, baseCE);
        valid &= isValidAngle(baseC, baseD, baseBD);
        valid &= isValidAngle(baseD, baseA, baseCE);
    }

    /**
     * Copies the points rather than swapping references, so each slot ends up holding its own
     * Point object.
     */
    private void swapCorners(int i, int j) {
        Point t = new Point(corners[i]);
        corners[i] = new Point(corners[j]);
        corners[j] = new Point(t);
    }

    /**
     * 判断两边的夹角
     *
     * @param a 边 A
     * @param b 边 B
     * @param c A、B 夹角所对的边
     */
    private boolean isValidAngle(double a, double b, double c) {
        // The law of cosines gives the cosine of the angle between sides a and b; an absolute
        // value above 0.707 (about cos 45°) rejects it. A 650x450 rectangle gives cosine 0 and
        // passes.
        return !(Math.abs((a * a + b * b - c * c) / (2 * a * b)) > 0.707);
    }

    /**
     * Does nothing until initArea has run. After that it draws four shaded trapezoids, each
     * between one outer edge and the matching selection edge, then the selection outline, then
     * 10dp circles on all eight handles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (corners != null) {
            Path mask[] = new Path[4];
            // 其中corners（顶点）的位置按照:左上 右上 右下 左下
            /* 画遮罩 */
            mask[0] = buildPath(topLeft, topRight, corners[1], corners[0]);
            mask[1] = buildPath(topRight, bottomRight, corners[2], corners[1]);
            mask[2] = buildPath(bottomRight, bottomLeft, corners[3], corners[2]);
            mask[3] = buildPath(bottomLeft, topLeft, corners[0], corners[3]);
            for (int i = 0; i < 4; ++i) {
                canvas.drawPath(mask[i], pathPaint);
            }

            /* 画边 */
            Path borderPath = buildPath(corners[0], corners[1], corners[2], corners[3]);
            canvas.drawPath(borderPath, borderPaint);

            /* 画点 */
            for (int i = 0; i < 4; ++i) {
                canvas.drawCircle(corners[i].x, corners[i].y, dpToPx(10), cornerPaint);
                canvas.drawCircle(midPoints[i].x, midPoints[i].y, dpToPx(10), cornerPaint);
                Log.i("", i + "cornersX = " + corners[i].x + "cornersY = " + corners[i].y);
                Log.i("", i + "midX = " + midPoints[i].x + "midY = " + midPoints[i].y);
            }
        }
    }

    /**
     * Joins the points in order and closes the shape back to the first point.
     */
    private Path buildPath(Point... points) {
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; ++i) {
            path.lineTo(points[i].x, points[i].y);
        }
        path.close();
        return path;
    }

    /**
     * Rounds to the nearest pixel: 50dp at density 3.0 gives 150.5, truncated to 150.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density) + 0.5f);
        return px;
    }

    /**
     * 裁剪图片
     *
     * @return Bitmap
     */
    public Bitmap getCroppedBitmap() {
        // 取四点最大的矩形
        int minX = corners[0].x;
        // The crop works on the bounding box of the four corners, in view coordinates.
        int minY = corners[0].y;
        int maxX = corners[0].x;
        int maxY = corners[0].y;
        for (int i = 1; i < corners.length; ++i) {
            Point point = corners[i];
            if (minX > point.x) minX = point.x;
            if (maxX < point.x) maxX = point.x;
            if (minY > point.y) minY = point.y;
            if (maxY < point.y) maxY = point.y;
        }
        // 矩形大小
        int w = maxX - minX, h = maxY - minY;

        // The corners relative to the box's top-left; these are the positions that get moved.
        float[] dstPoint = {
                corners[0].x - minX, corners[0].y - minY,
                corners[1].x - minX, corners[1].y - minY,
                corners[2].x - minX, corners[2].y - minY,
                corners[3].x - minX, corners[3].y - minY,
        };

        // The box's own corners, in the same clockwise order as the corners, with the top-left at
        // (0,0).
        float[] srcPoint = {
                minX - minX, minY - minY,
                maxX - minX, minY - minY,
                maxX - minX, maxY - minY,
                minX - minX, maxY - minY
        };
        // 目的bitmap
        Bitmap dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Width and height must both be positive, because Bitmap.createBitmap throws when a side
        // is 0, for example when all corners share one x.
        Canvas canvas = new Canvas(dstBitmap);
        // The crop is taken from a snapshot of the attached view as drawn, not from its source
        // image.
        Bitmap viewBitmap = BitmapUtils2.createBitmapFromView(attachView);
        // 源bitmap
        Bitmap srcBitmap = Bitmap.createBitmap(viewBitmap, minX, minY, w, h);
        Matrix matrix = new Matrix();
        // Maps each corner onto the box corner of the same index, which stretches the
        // quadrilateral to fill the whole w by h bitmap.
        matrix.setPolyToPoly(dstPoint, 0, srcPoint, 0, 4);
        canvas.drawBitmap(srcBitmap, matrix, null);

        return dstBitmap;
    }

    /**
     * Copies values into the existing Point objects, so it needs initArea to have run and arrays
     * holding at least four points.
     */
    public void setPoints(Point[] corners, Point[] midPoints) {
        for (int i = 0; i < this.corners.length; ++i) {
            this.corners[i].x = corners[i].x;
            this.corners[i].y = corners[i].y;
            this.midPoints[i].x = midPoints[i].x;
            this.midPoints[i].y = midPoints[i].y;
        }
        invalidate();
    }

    /**
     * Returns the live array; changes made through it move the handles on the next draw.
     */
    public Point[] getCorners() {
        return corners;
    }

    public Point[] getMidPoints() {
        return midPoints;
    }

    /**
     * 设置选区改动监听
     */
    public void setLocationChangeListener(LocationChangeListener listener) {
        // A null listener switches callbacks off; each call on this view checks for it first.
        locationListener = listener;
    }
}
