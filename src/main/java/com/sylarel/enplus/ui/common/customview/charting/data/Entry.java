/*
 * A single x/y point with an attached object of any type. It is mutable, so BarData.groupBars can
 * rewrite x in place.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import java.io.Serializable;

/**
 * 图表的一个数据点：x、y和附带的业务数据
 */
public class Entry implements Serializable {

    private float x = 0f;
    private float y = 0f;
    /**
     * Serializing an entry also serializes this object, so the object must itself be Serializable
     * or writing fails.
     */
    private Object data;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
