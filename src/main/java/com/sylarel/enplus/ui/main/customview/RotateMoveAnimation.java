/*
 * An Android Animation that rotates a view and moves it at the same time, driving both with the
 * same interpolated time. The constructor stores offsets as absolute pixel values and fixes the
 * pivot at the view's centre (0.5 relative to its own size). The framework calls initialize before
 * any frame, and it turns those settings into the pixel fields that applyTransformation reads on
 * every frame.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 封装平移旋转动画
 */
public class RotateMoveAnimation extends Animation{
    /**
     * Resolved start and end offsets and the pivot, in pixels. They are filled by initialize and
     * stay zero until it runs.
     */
    private float  fromX ;
    private float toX ;
    private float  fromY ;
    private float toY ;
    private float  pivotX ;
    private float pivotY ;
    private int fromXType = ABSOLUTE;
    private int toXType = ABSOLUTE;
    private int fromYType = ABSOLUTE;
    private int toYType = ABSOLUTE;
    private float fromXValue = 0.0f;
    private float toXValue = 0.0f;
    private float fromYValue = 0.0f;
    private float toYValue = 0.0f;
    private int pivotXType = ABSOLUTE;
    private int pivotYType = ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;
    private float fromDegrees ;
    private float toDegrees ;

    public RotateMoveAnimation(float fromXValue,float toXValue, float fromYValue, float toYValue, float fromDegrees, float toDegrees) {
        super();
        this.fromXValue = fromXValue;
        this.toXValue = toXValue;
        this.fromYValue = fromYValue;
        this.toYValue = toYValue;
        this.fromXType = ABSOLUTE;
        this.toXType = ABSOLUTE;
        this.fromYType = ABSOLUTE;
        this.toYType = ABSOLUTE;

        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotXValue = 0.5f;
        this.pivotXType = RELATIVE_TO_SELF;
        this.pivotYValue = 0.5f;
        this.pivotYType = RELATIVE_TO_SELF;
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Linear interpolation between the two angles. For example, from 0 to 90 degrees at
        // interpolated time 0.5 gives 45 degrees.
        float degree = fromDegrees + (toDegrees - fromDegrees)
                * interpolatedTime;
        // The pivot is half the view's width and height, so only a zero-size view takes the
        // origin-based rotation branch.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            t.getMatrix().setRotate(degree);
        } else {
            t.getMatrix().setRotate(degree, pivotX, pivotY);
        }
        float x=fromX,y=fromY;

        // When start and end are equal, the start offset is kept, so that axis does not move.
        if (fromX != toX) {
            x= fromX + ((toX - fromX) * interpolatedTime);
        }
        if (fromY != toY) {
            y= fromY + ((toY - fromY) * interpolatedTime);
        }
        // postTranslate is applied after the rotation, so the offset moves along the parent's
        // unrotated axes rather than the rotated ones.
        t.getMatrix().postTranslate(x, y);
    }

    /**
     * Resolves the translation offsets and the rotation pivot against the
     * view and parent sizes.
     */
    @Override
    public void initialize(int width, int height, int parentWidth,int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        fromX = resolveSize(fromXType, fromXValue, width, parentWidth);
        toX = resolveSize(toXType, toXValue, width, parentWidth);
        fromY = resolveSize(fromYType, fromYValue, height, parentHeight);
        toY = resolveSize(toYType, toYValue, height, parentHeight);
        // With the pivot at 0.5 relative to self, a 200 px wide view gives pivotX = 100.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }
}
