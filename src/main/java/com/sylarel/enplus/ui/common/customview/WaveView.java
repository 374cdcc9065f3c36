/*
 * Draws three filled waves in the same color, each shifted left by a different amount, and scrolls
 * them by animating dx from 0 to one wavelength forever. On each pass, onDraw rebuilds every path.
 * A path starts one wavelength left of the view, plus dx and minus its padding. It appends a crest
 * and a trough per wavelength until it passes the right edge, then closes down to the bottom
 * corners. startAnim begins the motion; attaching restarts a stopped animator and detaching
 * cancels it.
 */
package com.sylarel.enplus.ui.common.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sylarel.enplus.R;

/**
 * 登录页动态背景的波形图动画
 */
public class WaveView extends View {

    private Path mPath;                                 //波形图的路径画笔
    /**
     * Because the animator runs dx over exactly this length, jumping from 800 back to 0 draws the
     * same shape, so the loop looks seamless.
     */
    private int mItemWaveLength = 800;                  //波形图的宽度
    /**
     * This is the control-point offset; a quadratic curve reaches half of it, so crests sit at y =
     * 25 and troughs at y = 75.
     */
    private int mItemWaveHeight = 50;                   //波形图的高度

    private int dx;                                     //波形图移动的距离
    private Paint mPaint;                               /*画笔*/

    private Path mPath2,mPath3;
    private Paint mPaint2,mPaint3;
    private int dy;
    private int padding = 110;
    private int padding2 = 350;
    private ValueAnimator mAnimator;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.login_wave_color));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mPath2 = new Path();
        mPaint2 = new Paint();
        mPaint2.setColor(getResources().getColor(R.color.login_wave_color));
        mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);

        mPath3 = new Path();
        mPaint3 = new Paint();
        mPaint3.setColor(getResources().getColor(R.color.login_wave_color));
        mPaint3.setStyle(Paint.Style.FILL_AND_STROKE);
        dy = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 曲线长度的一半
        int sw = mItemWaveLength / 2;
        // 第一部分曲线的开始点坐标值
        mPath.reset();
        mPath.moveTo(-mItemWaveLength + dx, 50);
        // 如果有一半的曲线长度在界面内，没出现完整的曲线就需要加画一个波形
        for (int i = -mItemWaveLength; i <= getWidth() + mItemWaveLength; i += mItemWaveLength) {
            // 波形部分代码
            mPath.rQuadTo(sw / 2, -mItemWaveHeight, sw, 0);
            mPath.rQuadTo(sw / 2, mItemWaveHeight, sw, 0);
        }

        // These lines run to the bottom corners and close, so the fill covers everything below the
        // wave.
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(0,getHeight());
        mPath.close();

        //第一层波形的处理
        mPath2.reset();
        // Starting 110 px further left shifts this wave's phase, so its crests do not line up with
        // the first one's.
        mPath2.moveTo(-mItemWaveLength + dx - padding, 50);  // 将起点设置相对左边的padding值，绘制前面部分的波形
        for (int i = -mItemWaveLength; i <= getWidth() + mItemWaveLength; i += mItemWaveLength) {
            mPath2.rQuadTo(sw / 2, -mItemWaveHeight, sw, 0);
            mPath2.rQuadTo(sw / 2, mItemWaveHeight, sw, 0);
        }
        mPath2.lineTo(getWidth(), getHeight());
        // The bottom-left corner moves left by the same padding to match the shifted start.
        mPath2.lineTo(0 - padding,getHeight());
        mPath2.close();

        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(mPath2,mPaint2);

        //第二层波形的处理
        mPath3.reset();
        mPath3.moveTo(-mItemWaveLength + dx - padding2 ,50); //设置波形起点
        for (int i = -mItemWaveLength;i<= getWidth() + mItemWaveLength;i+= mItemWaveLength){
            mPath3.rQuadTo(sw / 2, -mItemWaveHeight, sw, 0);
            mPath3.rQuadTo(sw / 2, mItemWaveHeight, sw, 0);
        }

        mPath3.lineTo(getWidth(),getHeight());
        mPath3.lineTo(0-padding2,getHeight());
        mPath3.close();

        canvas.drawPath(mPath,mPaint);
        canvas.drawPath(mPath2,mPaint2);
        canvas.drawPath(mPath3,mPaint3);

    }

    /**
     * 开启动画
     */
    public void startAnim(){
        // 开启属性动画，移动一个完整的周期的距离
        if (mAnimator != null) {
            // Cancels any earlier animator, so calling this again does not leave two running at
            // once.
            mAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, mItemWaveLength);
        mAnimator = animator;
        // 2000 ms per 800 px wavelength, which is 400 px per second with the linear interpolator.
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dx = (int) animation.getAnimatedValue();
                // postInvalidate can be called from any thread and requests a redraw with the new
                // dx.
                postInvalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled animator reports isStarted() as false, so reattaching restarts the one
        // canceled on detach.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping it here ends the infinite redraw requests while the view is detached.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
