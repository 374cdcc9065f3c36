/*
 * Maps the string type codes carried by template field definitions to enum constants. TypeOfCode
 * scans every constant and falls back to NOKNOW ("-1") for a code that matches none.
 */
package com.sylarel.enplus.ui.model.pub;

/**
 * 字段类型
 */

public enum FieldType {
    TEXT("1"),
    MTEXT("2"),
    NUMBER("3"),
    MONEY("4"),
    SELECT("5"),
    RELEVANCE("6"),
    DATE("7"),
    FLAG("8"),
    ATTACHMENT("9"),
    PROGRESS("10"),
    DETAIL("11"),
    MUTILSELECT("15"),
    DIVIDE("16"),
    POST("18"),
    PAYEE("19"),
    BASEDATA("28"),
    ADDRESS("29"),
    SUB("30"),
    SEPARATOR("31"),
    PARENT("33"),
    TAB("34"),
    SUBSET("35"),
    IMAGE("36"),
    PAYMENT("37"),
    REFOBJECT("38"),
    TIMERSHAFT("39"),
    NOKNOW("-1");

    private String mCode;
    FieldType(String code) {
        this.mCode = code;
    }

    /**
     * A linear scan that calls equals on the argument, so code must be non-null or a
     * NullPointerException is thrown.
     */
    public static FieldType TypeOfCode(String code) {
        for (FieldType type : FieldType.values()) {
            if (code.equals(type.getmCode())) {
                return type;
            }
        }
        return NOKNOW;
    }

    public String getmCode() {
        return mCode;
    }

    /**
     * Changing a constant's code affects every later TypeOfCode lookup, because enum constants are
     * shared.
     */
    public void setmCode(String mCode) {
        this.mCode = mCode;
    }
}
