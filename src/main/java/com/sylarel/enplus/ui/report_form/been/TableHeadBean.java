/*
 * Holds the settings for one report table column and turns a raw cell string into display text.
 * Callers fill it through the setters, since it is Serializable it can be passed around whole, and
 * they then call gettDealContent for each cell and the two gravity methods to align the header and
 * the cells. Formatting depends on type, numberFormat, permillage, reserverDecimal and timeFormat
 * together. Many getters return "" instead of null, but gettDealContent and the gravity methods
 * read the fields directly, so they see raw nulls.
 */
package com.sylarel.enplus.ui.report_form.been;

import android.view.Gravity;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.model.pub.FieldType;
import com.sylarel.enplus.ui.model.tools.TimeUtils;

import java.io.Serializable;

/**
 * 表头bean
 */
public class TableHeadBean implements Serializable {
    private String attrbuteId;
    private String baseDataType;
    private String dataRelateType;
    private String type;
    private RefTemplateType refTemplate;
    private String dataType;
    private String dataFormat;
    private String key;
    private String text;
    private String order;
    private String timeFormat;
    private String titleFormat;
    private String numberFormat;
    /**
     * Starts at "2", and getReserverDecimal also reports "2" for null; gettDealContent passes the
     * field itself to DecimalUtils, not the getter's value.
     */
    private String reserverDecimal = "2";
    private String permillage;//千分位
    private String version;
    private String defaultValue;
    private String noSort;//是否排序
    /**
     * Plain int with a starting value of 0, separate from the string noSort flag.
     */
    private int sort = 0;
    private boolean isShowIcon;//false不显示，true显示
    private String day;
    private String queryAttendanceType;

    public String getQueryAttendanceType() {
        return queryAttendanceType == null ? "" : queryAttendanceType;
    }

    public void setQueryAttendanceType(String queryAttendanceType) {
        this.queryAttendanceType = queryAttendanceType;
    }

    public String getDay() {
        return day == null ? "" : day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }

    public String getNoSort() {
        return noSort == null ? "" : noSort;
    }

    public void setNoSort(String noSort) {
        this.noSort = noSort;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDefaultValue() {
        return defaultValue == null ? "" : defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAttrbuteId() {
        return attrbuteId;
    }

    public void setAttrbuteId(String attrbuteId) {
        this.attrbuteId = attrbuteId;
    }

    public String getBaseDataType() {
        return baseDataType;
    }

    public void setBaseDataType(String baseDataType) {
        this.baseDataType = baseDataType;
    }

    public String getDataRelateType() {
        return dataRelateType;
    }

    public void setDataRelateType(String dataRelateType) {
        this.dataRelateType = dataRelateType;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RefTemplateType getRefTemplate() {
        return refTemplate;
    }

    public void setRefTemplate(RefTemplateType refTemplate) {
        this.refTemplate = refTemplate;
    }

    public String getDataType() {
        return dataType == null ? "" : dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }


    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text != null ? text : "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Only this getter maps null to ""; getTitleGravity reads the field, where null simply falls
     * to the default alignment.
     */
    public String getTitleFormat() {
        return titleFormat != null ? titleFormat : "";
    }

    public void setTitleFormat(String titleFormat) {
        this.titleFormat = titleFormat;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public String getReserverDecimal() {
        return reserverDecimal == null ? "2" : reserverDecimal;
    }

    public void setReserverDecimal(String reserverDecimal) {
        this.reserverDecimal = reserverDecimal;
    }

    public String getPermillage() {
        return permillage;
    }

    public void setPermillage(String permillage) {
        this.permillage = permillage;
    }

    /**
     * Empty or null content gives "". Otherwise the type field is compared with the FieldType
     * codes and the literal "96"; a null or unmatched type returns the content unchanged. NUMBER
     * and MONEY go through DecimalUtils using reserverDecimal as the decimal count, and DATE is
     * reformatted with a pattern derived from timeFormat.
     */
    public String gettDealContent(String content) {
        String result;
        if (content == null || content.isEmpty()) {
            result = "";
        } else {
            if (FieldType.NUMBER.getmCode().equals(type)) {
                String formatnumber;
                // The percent layout is checked before permillage, so a column with numberFormat
                // "2" ignores permillage; only this branch passes the content through
                // StringUtils2.toPlainNumber before formatting and then appends "%".
                if ("2".equals(numberFormat)) {//百分比
                    content = StringUtils2.toPlainNumber(content);
                    formatnumber = DecimalUtils.formatFlexibleDecimals(content, reserverDecimal) + "%";
                } else if ("0".equals(permillage)) {
                    formatnumber = DecimalUtils.formatStringWithDecimals(content, reserverDecimal);
                } else {
                    formatnumber = DecimalUtils.formatFlexibleDecimals(content, reserverDecimal);
                }
                result = formatnumber;
            } else if (FieldType.MONEY.getmCode().equals(type)) {
                // Money columns always use formatStringWithDecimals, whatever numberFormat or
                // permillage hold.
                String formatMoney = DecimalUtils.formatStringWithDecimals(content, reserverDecimal);
                result = formatMoney;
            } else if (FieldType.DATE.getmCode().equals(type)) {
                // timeFormat is first mapped through TimeUtils.getDataFormat, and the resulting
                // pattern is handed to DateUtils.reformatDateList together with the content.
                result = DateUtils.reformatDateList(content, TimeUtils.getDataFormat(timeFormat));
            } else if ("96".equals(type)) {
                result = content + "%";
            } else {
                result = content;
            }
        }


        return result;
    }


    /**
     * Maps titleFormat to Android Gravity flags: "2" gives CENTER, "3" gives RIGHT plus
     * CENTER_VERTICAL, and "1", null or any other value keeps LEFT plus CENTER_VERTICAL.
     */
    public int getTitleGravity() {
        int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        if ("1".equals(titleFormat)) {
            //默认
        } else if ("2".equals(titleFormat)) {
            gravity = Gravity.CENTER;
        } else if ("3".equals(titleFormat)) {
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        return gravity;
    }

    /**
     * Same mapping as getTitleGravity but driven by dataFormat, so a header and its cells can be
     * aligned differently.
     */
    public int getDataGravity() {
        int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        if ("1".equals(dataFormat)) {
            //默认
        } else if ("2".equals(dataFormat)) {
            gravity = Gravity.CENTER;
        } else if ("3".equals(dataFormat)) {
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        return gravity;
    }

}
