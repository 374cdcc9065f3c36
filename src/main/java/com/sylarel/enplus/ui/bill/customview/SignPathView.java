/*
 * Collects finger strokes into a white offscreen bitmap and shows it, so the signature survives
 * redraws. onTouchEvent builds the stroke in progress in path; on lift the stroke is painted into
 * cacheBitmap and path is reset. onSizeChanged must have run with a nonzero size before strokes
 * are kept or save can work. clear repaints the bitmap white and shows the hint view again. save
 * writes the bitmap as JPEG, optionally cropped to the inked area by clearBlank.
 */
package com.sylarel.enplus.ui.bill.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名画板：手指划过的笔画画在白色画布上，可清空，可保存为jpg图片。
 * 有提示文字时，落笔后隐藏提示，清空后重新显示。
 */
public class SignPathView extends View {

    /**
     * Round-capped, round-joined black stroke 10 px wide, used both on screen and when committing
     * to the bitmap, so saved strokes match what was shown.
     */
    private final Paint paint = new Paint();
    /**
     * Holds only the stroke in progress; finished strokes live in cacheBitmap.
     */
    private final Path path = new Path();
    /**
     * Null until the view first gets a nonzero size; save and stroke commits depend on it.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * Previous touch point, used as the curve control point on the next move.
     */
    private float lastX;
    private float lastY;
    /**
     * Set by any move or lift and cleared only by clear.
     */
    private boolean hasSignature;
    /**
     * Optional hint view, hidden on touch-down and shown again by clear.
     */
    private TextView textView;

    public SignPathView(Context context) {
        this(context, null);
    }

    public SignPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(10);
        paint.setColor(Color.BLACK);
    }

    /**
     * 提示文字，落笔后隐藏
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero or negative sizes, so no bitmap is made until the view
        // is laid out.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The old bitmap is copied onto the new one at the origin so strokes survive a resize. If
        // the view shrinks, strokes outside the new bounds are lost.
        Bitmap old = cacheBitmap;
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        // Filling white first matters because JPEG has no alpha channel and clearBlank treats
        // exact white as background.
        cacheCanvas.drawColor(Color.WHITE);
        if (old != null) {
            cacheCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        // Drawn after the bitmap so the live stroke appears on top of finished ones.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                path.moveTo(x, y);
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 用二次贝塞尔曲线让笔画平滑
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                // Set here and on lift, so a tap with no movement still counts as a signature.
                hasSignature = true;
                break;
            case MotionEvent.ACTION_UP:
                // Extends the stroke to the lift point, since the curve segments stop at
                // midpoints.
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    // Commits the stroke to the bitmap; without a bitmap the stroke is dropped
                    // when path is reset below.
                    cacheCanvas.drawPath(path, paint);
                }
                // Resetting keeps path to one stroke, so onDraw never paints committed strokes
                // twice.
                path.reset();
                hasSignature = true;
                break;
            default:
                break;
        }
        invalidate();
        // Consuming every event, including the first down, is what makes the view receive the move
        // and up events that follow.
        return true;
    }

    /**
     * 清空画板
     */
    public void clear() {
        // Drops any half-drawn stroke as well as the committed ones.
        path.reset();
        if (cacheCanvas != null) {
            // Repaints the same bitmap white instead of reallocating it, so its size stays the
            // view's size.
            cacheCanvas.drawColor(Color.WHITE);
        }
        hasSignature = false;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    /**
     * 画板上是否有笔画
     */
    public boolean hasSignature() {
        return hasSignature;
    }

    /**
     * 保存签名为jpg图片
     *
     * @param path       图片路径
     * @param clearBlank 是否裁掉四周空白
     * @param blank      裁剪后保留的边距
     */
    public void save(String path, boolean clearBlank, int blank) throws IOException {
        // Thrown when the view never had a nonzero size, not when the board is merely blank; a
        // blank board saves a white image.
        if (cacheBitmap == null) {
            throw new IOException("nothing drawn");
        }
        Bitmap bitmap = cacheBitmap;
        if (clearBlank) {
            // The cropped bitmap is a new one; cacheBitmap itself is left unchanged.
            bitmap = clearBlank(bitmap, blank);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // Missing parent folders are created first so FileOutputStream can open the file.
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 100; the quality value is what Bitmap.compress takes for lossy
            // formats.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closed in finally so the stream is released even if compress or flush throws.
            out.close();
        }
    }

    /**
     * 裁掉白色边缘，只留笔画所在的矩形并四周留出 blank 像素
     */
    private Bitmap clearBlank(Bitmap bitmap, int blank) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Starts at impossible bounds (left at width, right at -1) so the first inked pixel sets
        // all four.
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            // Reads one row at a time, so only one row of pixels is held in memory.
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                // Any pixel that is not exactly opaque white counts as ink, including the grey
                // anti-aliased edges of strokes.
                if (row[x] != Color.WHITE) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        // Right still at -1 means no ink was found, so the full uncropped bitmap is saved.
        if (right < 0) {
            return bitmap;
        }
        // Margins are clamped to the image. For example, width 300, ink from x 50 to 120 and blank
        // 10 give left 40 and right 130, so the crop is 91 pixels wide.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(width - 1, right + blank);
        bottom = Math.min(height - 1, bottom + blank);
        // Both ends are inclusive, hence the +1 on width and height.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
