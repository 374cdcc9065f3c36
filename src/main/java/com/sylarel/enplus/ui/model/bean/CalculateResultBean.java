/*
 * Mutable pair of a result string and a calculate flag; the flag defaults to false and the value
 * to null until the setters are called.
 */
package com.sylarel.enplus.ui.model.bean;

/**
 * 公式中一项的取值结果；calculate 为 false 时 value 直接作为计算结果，不再参与运算
 */
public class CalculateResultBean {

    private boolean calculate;
    private String value;

    public boolean isCalculate() {
        return calculate;
    }

    public void setCalculate(boolean calculate) {
        this.calculate = calculate;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
