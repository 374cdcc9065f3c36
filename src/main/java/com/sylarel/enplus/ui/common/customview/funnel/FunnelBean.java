/*
 * Mutable holder for four android.graphics.Point corners, named left-top, right-top, right-bottom
 * and left-bottom, plus four strings. Each of the eight fields has a plain getter and setter, and
 * the constructor sets all of them at once.
 */
package com.sylarel.enplus.ui.common.customview.funnel;

import android.graphics.Point;

public class FunnelBean {
    /**
     * Getters hand back the stored Point object itself, so changing its x or y through a getter
     * also changes this bean.
     */
    private Point leftTopPoint;
    private Point rightTopPoint;
    private Point rightBottomPoint;
    private Point leftBottomPoint;
    private String leftText;
    private String contentValue;
    private String rightValue;

    /**
     * Only stored and returned in this class; nothing here parses or checks it.
     */
    private String showFormat;

    /**
     * Stores every argument as given, with no null checks and no copies, so nulls and Point
     * objects shared with the caller are kept as they are.
     */
    public FunnelBean(Point leftTopPoint, Point rightTopPoint, Point rightBottomPoint, Point leftBottomPoint, String leftText, String contentValue, String rightValue, String showFormat) {
        this.leftTopPoint = leftTopPoint;
        this.rightTopPoint = rightTopPoint;
        this.rightBottomPoint = rightBottomPoint;
        this.leftBottomPoint = leftBottomPoint;
        this.leftText = leftText;
        this.contentValue = contentValue;
        this.rightValue = rightValue;
        this.showFormat = showFormat;
    }

    public Point getLeftTopPoint() {
        return leftTopPoint;
    }

    public void setLeftTopPoint(Point leftTopPoint) {
        this.leftTopPoint = leftTopPoint;
    }

    public Point getRightTopPoint() {
        return rightTopPoint;
    }

    public void setRightTopPoint(Point rightTopPoint) {
        this.rightTopPoint = rightTopPoint;
    }

    public Point getRightBottomPoint() {
        return rightBottomPoint;
    }

    public void setRightBottomPoint(Point rightBottomPoint) {
        this.rightBottomPoint = rightBottomPoint;
    }

    public Point getLeftBottomPoint() {
        return leftBottomPoint;
    }

    public void setLeftBottomPoint(Point leftBottomPoint) {
        this.leftBottomPoint = leftBottomPoint;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightValue() {
        return rightValue;
    }

    public void setRightValue(String rightValue) {
        this.rightValue = rightValue;
    }

    public String getContentValue() {
        return contentValue;
    }

    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }

    public String getShowFormat() {
        return showFormat;
    }

    public void setShowFormat(String showFormat) {
        this.showFormat = showFormat;
    }
}
