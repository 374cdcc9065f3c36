/*
 * Keeps one rose-chart sector as plain data. The constructor sets the drawing value and the real
 * value to the same number. After that, only the real value, the share and the attached object can
 * change.
 */
package com.sylarel.enplus.ui.common.customview.rosechart;

import java.io.Serializable;

/**
 * 南丁格尔玫瑰图的一个扇区：画图用的数值、实际数值、名称、占比和附带的业务数据
 */
public class RoseChartBean implements Serializable {

    private float value;
    /**
     * Starts equal to value, and setRealValue can later make the shown figure differ from the
     * value used for drawing.
     */
    private float realValue;
    private String name;
    /** 在全部扇区中的占比，0~1，由BaseRoseAdapter算出 */
    private float per;
    private Object object;

    public RoseChartBean(float value, String name) {
        this.value = value;
        this.realValue = value;
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public float getRealValue() {
        return realValue;
    }

    public void setRealValue(float realValue) {
        this.realValue = realValue;
    }

    public String getName() {
        return name;
    }

    public float getPer() {
        return per;
    }

    /**
     * Package-private, so only code in this package can set the share.
     */
    void setPer(float per) {
        this.per = per;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
