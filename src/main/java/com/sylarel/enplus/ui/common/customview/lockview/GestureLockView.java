package com.sylarel.enplus.ui.common.customview.lockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylarel.enplus.ui.common.customview.lockview.listener.OnGestureLockListener;
import com.sylarel.enplus.ui.common.customview.lockview.painter.AliPayPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势解锁：手指划过的点依次连线，点的序号0-8按行排列，
 * 抬起时把连上的点的序号串通过OnGestureLockListener.onComplete返回
 */
public class GestureLockView extends View {

    private static final int COUNT = 3;

    private AliPayPainter painter = new AliPayPainter();
    private OnGestureLockListener gestureLockListener;

    private final float[] centerX = new float[COUNT * COUNT];
    private final float[] centerY = new float[COUNT * COUNT];
    private float radius;

    private final List<Integer> selected = new ArrayList<>();
    private float moveX;
    private float moveY;
    private boolean touching;
    private boolean errorStatus;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearView();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPainter(AliPayPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.gestureLockListener = listener;
    }

    /**
     * 显示错误状态，millis毫秒后清除
     */
    public void showErrorStatus(long millis) {
        errorStatus = true;
        invalidate();
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, millis);
    }

    /**
     * 清除已绘制的手势
     */
    public void clearView() {
        removeCallbacks(clearRunnable);
        selected.clear();
        errorStatus = false;
        touching = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / (float) COUNT;
        radius = cell / 4f;
        for (int i = 0; i < COUNT * COUNT; i++) {
            centerX[i] = cell * (i % COUNT) + cell / 2f;
            centerY[i] = cell * (i / COUNT) + cell / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (painter == null) {
            return;
        }
        if (!selected.isEmpty()) {
            Path path = new Path();
            int first = selected.get(0);
            path.moveTo(centerX[first], centerY[first]);
            for (int i = 1; i < selected.size(); i++) {
                int index = selected.get(i);
                path.lineTo(centerX[index], centerY[index]);
            }
            if (touching) {
                path.lineTo(moveX, moveY);
            }
            painter.drawLine(canvas, path, radius, errorStatus);
        }
        for (int i = 0; i < COUNT * COUNT; i++) {
            if (!selected.contains(i)) {
                painter.drawNormalPoint(canvas, centerX[i], centerY[i], radius);
            } else if (errorStatus) {
                painter.drawErrorPoint(canvas, centerX[i], centerY[i], radius);
            } else {
                painter.drawPressPoint(canvas, centerX[i], centerY[i], radius);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearView();
                touching = true;
                checkPoint(moveX, moveY);
                break;
            case MotionEvent.ACTION_MOVE:
                checkPoint(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (!selected.isEmpty() && gestureLockListener != null) {
                    gestureLockListener.onComplete(getPassword());
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 手指落在某个未选中的点内时选中它
     */
    private void checkPoint(float x, float y) {
        for (int i = 0; i < COUNT * COUNT; i++) {
            if (selected.contains(i)) {
                continue;
            }
            float dx = x - centerX[i];
            float dy = y - centerY[i];
            if (dx * dx + dy * dy <= radius * radius) {
                selected.add(i);
                if (gestureLockListener != null) {
                    if (selected.size() == 1) {
                        gestureLockListener.onStarted();
                    }
                    gestureLockListener.onProgress(getPassword());
                }
                break;
            }
        }
    }

    private String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (Integer index : selected) {
            sb.append(index);
        }
        return sb.toString();
    }
}
