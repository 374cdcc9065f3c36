/*
 * A pie slice: the value is kept in y with x set to 0, plus an optional label and icon, and the
 * constructors cover every combination of label, icon and attached data.
 */
package com.sylarel.enplus.ui.common.customview.charting.data;

import android.graphics.drawable.Drawable;

/**
 * 饼图的一块：数值和名称
 */
public class PieEntry extends Entry {

    private String label;
    /**
     * Transient, so a slice read back from serialization has a null icon.
     */
    private transient Drawable icon;

    public PieEntry(float value) {
        // Every constructor passes 0 as x; only the inherited setX can change it.
        super(0f, value);
    }

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }

    public PieEntry(float value, Drawable icon) {
        super(0f, value);
        this.icon = icon;
    }

    public PieEntry(float value, Drawable icon, Object data) {
        super(0f, value, data);
        this.icon = icon;
    }

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public PieEntry(float value, String label, Object data) {
        super(0f, value, data);
        this.label = label;
    }

    public PieEntry(float value, String label, Drawable icon) {
        super(0f, value);
        this.label = label;
        this.icon = icon;
    }

    public PieEntry(float value, String label, Drawable icon, Object data) {
        super(0f, value, data);
        this.label = label;
        this.icon = icon;
    }

    public float getValue() {
        // Same as getY, so setY changes the slice value.
        return getY();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
