/*
 * Pairs two field configurations in a Serializable object, so ReportFilterItemBean must be
 * serializable as well. Either getter may return null.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.io.Serializable;

/**
 * 关联模板的字段对应：field 为本报表的字段，refField 为关联模板中对应的字段
 */
public class FieldContent implements Serializable {

    private ReportFilterItemBean field;
    private ReportFilterItemBean refField;

    public ReportFilterItemBean getField() {
        return field;
    }

    public ReportFilterItemBean getRefField() {
        return refField;
    }
}
