/*
 * A weighted treemap tile. Size and label are fixed at construction, and the object can be
 * attached later. MapLayoutView writes the bounds during layout and reads them for drawing and tap
 * tests.
 */
package com.sylarel.enplus.ui.common.customview.treemap;

import android.graphics.RectF;

/**
 * 矩形树图中的一块：按权重分面积，显示标签，可带一个业务对象
 */
public class AndroidMapItem {

    private double size;
    private String label;
    private Object objectGroup;
    /** 布局后在视图中的位置 */
    private final RectF bounds = new RectF();

    public AndroidMapItem(double size, String label) {
        this.size = size;
        this.label = label;
    }

    public double getSize() {
        return size;
    }

    public String getLabel() {
        return label;
    }

    public Object getObjectGroup() {
        return objectGroup;
    }

    public void setObjectGroup(Object objectGroup) {
        this.objectGroup = objectGroup;
    }

    /**
     * Returns the live rectangle, which the layout code changes in place.
     */
    RectF getBounds() {
        return bounds;
    }
}
