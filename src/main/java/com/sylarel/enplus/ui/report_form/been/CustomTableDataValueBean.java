/*
 * Holds one report-table cell: its template position and spans, its number, date and
 * business-field settings, and its raw value, and turns that value into display text. Layout
 * arrives as x, y, colspan and rowspan, and initTableTitle or setTableParameter copies it into
 * row, column, rowSpan and columnSpan for placement. getShowCode and getShowName read the value as
 * a String, an ArrayList of maps, a Gson LinkedTreeMap or anything else. The text they produce
 * depends on valueType, type, rule, numberFormat and permillage. Most String getters return "" for
 * null, so the equals checks on them never see null; getReserverDecimal falls back to "2".
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.model.tools.TimeUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public class CustomTableDataValueBean {
    //控件所占的列数
    private int colspan;
    //控件所占的行数
    private int rowspan;

    //在报表中的位置
    private int x, y;

    /**
     * Only "0" counts as main in isMainField(); null is read as "" and so counts as not main.
     */
    private String isMainField;//0:主表
    private String areaType; //区域的类型
    private String controlType;//控件类型

    //数值相关
    private String dataFormat;
    /**
     * getFormatResult acts only on "1" and "2"; any other value, null included, shows the value as
     * plain text.
     */
    private String numberFormat;//1:数值 2:百分比
    /**
     * Read through getReserverDecimal, which returns "2" when this is null.
     */
    private String reserverDecimal;//保留小数位数
    /**
     * In getFormatResult, "0" selects formatStringWithDecimalsAlt; any other value, including null
     * read as "", selects formatFlexibleDecimals.
     */
    private String permillage;//千分位分隔符

    //业务字段相关
    private String controlId;//控件id
    private String nameVariableField;
    private String dataType;  //数据类型
    /**
     * Used only when type is "7" and approach is "1", after conversion through
     * TimeUtils.getDataFormat.
     */
    private String timeFormat;//时间格式

    /**
     * getShowName branches on "3", "4", "7", "29", "95" and "99"; other values fall back to
     * choosing by the value's class.
     */
    private String type; //单据内控件类型
    private String baseDataType; //基础数据类型
    private String baseDataTableType;

    /**
     * "1" makes isDataFormat true.
     */
    private String approach;
    /**
     * "4" makes isDesign true, which in getShowName takes precedence over every type branch.
     */
    private String valueType;  //数值类型;    4 设计模式
    /**
     * For types "3" and "4", a rule of "2" or "3" picks a different formatting path in
     * getShowName.
     */
    private String rule;
    private boolean isEmptyCell; //是否是空单元格
    private String sourceId;
    private String nameVariable;

    //DataBean的值
    private Object value;

    /**
     * Only value is set here; the layout ints start at 0 and itemWidth at 300, so x, y and the
     * spans must be set before initTableTitle.
     */
    public CustomTableDataValueBean(Object value) {
        this.value = value;
    }

    //初始化表头
    public void initTableTitle() {
        //计算这个点代表的真实的列号
        column = y;
        //设置rowSpan
        rowSpan = rowspan;
        //设置columnSpan
        columnSpan = colspan;
    }

    //判断主副表
    public boolean isMainField() {
        return "0".equals(getIsMainField());
    }

    public boolean isModelType() {
        // Null dataType reads as "", so this is false unless dataType is exactly "3".
        return "3".equals(getDataType());
    }

    //获得占用最大列的坐标
    public int getMaxEndCol() {
        if (getColspan() > 1) {
            return y + getColspan() - 1;
        }
        return y;
    }

    /**
     * Places the cell with a span of one row and one column.
     */
    public void setTableParameter(int row, int column) {
        this.setTableParameter(row, column, 1, 1);
    }

    /**
     * Overwrites whatever initTableTitle copied, so the later of the two calls decides the
     * placement.
     */
    public void setTableParameter(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    //判断是否按时间格式显示
    public boolean isDataFormat() {
        return "1".equals(getApproach());
    }

    //判断是不是设计模式
    public boolean isDesign() {
        return "4".equals(getValueType());
    }

    public String getNameVariableField() {
        return nameVariableField == null ? "" : nameVariableField;
    }

    public void setNameVariableField(String nameVariableField) {
        this.nameVariableField = nameVariableField;
    }

    public String getDataType() {
        return dataType == null ? "" : dataType;
    }

    public String getControlId() {
        return controlId == null ? "" : controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRule() {
        return rule == null ? "" : rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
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
        return permillage == null ? "" : permillage;
    }

    public void setPermillage(String permillage) {
        this.permillage = permillage;
    }


    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getValueType() {
        return valueType == null ? "" : valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getBaseDataType() {
        return baseDataType;
    }

    public void setBaseDataType(String baseDataType) {
        this.baseDataType = baseDataType;
    }

    public String getBaseDataTableType() {
        return baseDataTableType;
    }

    public void setBaseDataTableType(String baseDataTableType) {
        this.baseDataTableType = baseDataTableType;
    }


    public boolean isEmptyCell() {
        return isEmptyCell;
    }

    public void setEmptyCell(boolean emptyCell) {
        isEmptyCell = emptyCell;
    }

    public int getColspan() {
        return colspan;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }

    public int getRowspan() {
        return rowspan;
    }

    public void setRowspan(int rowspan) {
        this.rowspan = rowspan;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getApproach() {
        return approach == null ? "" : approach;
    }

    public void setApproach(String approach) {
        this.approach = approach;
    }

    //--------其他属性--------
    private int row, column, rowSpan, columnSpan;

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public String getSourceId() {
        return sourceId == null ? "" : sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getNameVariable() {
        return nameVariable == null ? "" : nameVariable;
    }

    public void setNameVariable(String nameVariable) {
        this.nameVariable = nameVariable;
    }

    public String getIsMainField() {
        return isMainField == null ? "" : isMainField;
    }

    public void setIsMainField(String isMainField) {
        this.isMainField = isMainField;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Defaults to 300; nothing in this class reads it.
     */
    private int itemWidth = 300;

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    //获得格式化后的数据
    private String getFormatResult() {
        return "1".equals(getNumberFormat()) ?
                (
                        "0".equals(getPermillage()) ?
                                DecimalUtils.formatStringWithDecimalsAlt(StringUtils2.toDecimalStr(value), getReserverDecimal()) :
                                DecimalUtils.formatFlexibleDecimals(StringUtils2.toStr(value), getReserverDecimal())
                ) :
                "2".equals(getNumberFormat()) ?
                        (
                                "0".equals(getPermillage()) ?
                                        DecimalUtils.formatStringWithDecimalsAlt(StringUtils2.toRatio(StringUtils2.toStr(value)), getReserverDecimal()) + "%" :
                                        DecimalUtils.formatFlexibleDecimals(StringUtils2.toRatio(StringUtils2.toStr(value)), getReserverDecimal()) + "%"
                        ) :
                        StringUtils2.toStr(value);
    }

    //获取选择器要显示的code
    public String getShowCode() {
        // A list yields the ids of all entries joined by commas, e.g. entries with id a and b give
        // "a,b". StringBuilder.append writes null as the text null, so an entry without an "id"
        // key contributes that text. An empty list falls through to "".
        if (value != null) {
            StringBuilder code = new StringBuilder();
            if (value instanceof ArrayList) {
                ArrayList list = (ArrayList) value;
                if (list != null && !list.isEmpty()) {
                    for (Map info : (ArrayList<Map>) list) {
                        code.append(info.get("id")).append(",");
                    }
                    // Every entry appends a comma, so the last one is cut off here.
                    if (code.toString().endsWith(",")) {
                        return code.toString().substring(0, code.length() - 1);
                    } else {
                        return code.toString();
                    }
                }
            } else if (value instanceof LinkedTreeMap) {
                return StringUtils2.toStr( ((Map)value).get("id"));
            } else {
                return StringUtils2.toStr(value);
            }
        }
        return "";
    }

    //获取选择器要显示的name
    public String getShowName() {
        if (value != null) {
            // Design mode formats by number settings regardless of type.
            if (isDesign()) return getFormatResult();
            if ("3".equals(getType())) {
                if ("2".equals(getRule()) || "3".equals(getRule())) {
                    return StringUtils2.toStr(value);
                } else {
                    return getFormatResult();
                }
            } else if ("7".equals(getType())) {
                // Reformats the date text only when approach is "1"; otherwise the raw text is
                // shown.
                return isDataFormat() ?
                        DateUtils.reformatDateList(StringUtils2.toStr(value), TimeUtils.getDataFormat(getTimeFormat())) :
                        StringUtils2.toStr(value);
            } else if ("4".equals(getType())) {
                if ("2".equals(getRule()) || "3".equals(getRule())) {
                    return DecimalUtils.formatAmountString(StringUtils2.toDecimalStr(value));
                } else {
                    return DecimalUtils.formatStringWithDecimalsAlt(StringUtils2.toDecimalStr(value), getReserverDecimal());
                }
            } else if ("29".equals(getType())) {
                return getAddressStr(value);
            } else if ("95".equals(getType())) {
                // Object equality, so only a String "000" shows 是; any other value, including a
                // number, shows 否.
                return "000".equals(value) ? "是" : "否";
            } else if ("99".equals(getType())) {
                return getStateChValue(StringUtils2.toStr(value));
            } else if (value instanceof String) {
                return String.valueOf(value);
            } else if (value instanceof ArrayList) {
                ArrayList list = (ArrayList) value;
                if (list != null && list.size() > 0) {
                    // Only the first entry's name is shown, whereas getShowCode joins the ids of
                    // all entries.
                    return StringUtils2.toStr(((Map) list.get(0)).get("name"));
                }
            } else if (value instanceof LinkedTreeMap){
                return StringUtils2.toStr(((Map) value).get("name"));
            } else return StringUtils2.toStr(value);
        }
        return "";

    }

    /**
     * Joins province, city and district names and the street address with single spaces; any value
     * that is not a LinkedTreeMap gives "".
     */
    private static String getAddressStr(Object o) {
        String addressShow = "";
        if (o == null) {
            addressShow = "";
        } else if (o instanceof LinkedTreeMap) {
            Map map = (Map) o;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(StringUtils2.toStr(map.get("provinceName"))).append(" ");
            stringBuffer.append(StringUtils2.toStr(map.get("cityName"))).append(" ");
            stringBuffer.append(StringUtils2.toStr(map.get("districtName"))).append(" ");
            stringBuffer.append(StringUtils2.toStr(map.get("address")));
            addressShow = stringBuffer.toString();
        }
        return addressShow;
    }

    /**
     * Maps numeric status codes to Chinese labels. A numeric string outside the table, such as
     * "005", or an empty string gives "". Text that is not numeric is returned unchanged.
     */
    public String getStateChValue(String state) {
        if (isInteger(state)) {
            if ("000".equals(state)) {
                return "未提交";
            } else if ("001".equals(state)) {
                return "待处理";
            } else if ("002".equals(state)) {
                return "审批中";
            } else if ("003".equals(state)) {
                return "已结束";
            } else if ("004".equals(state)) {
                return "已终止";
            } else if ("006".equals(state)) {
                return "已审批";
            } else if ("007".equals(state)) {
                return "已作废";
            } else if ("008".equals(state)) {
                return "已提交";
            } else {
                return "";
            }
        } else {
            return state;
        }
    }

    public boolean isInteger(String str) {
        // An optional sign followed by zero or more digits, so "" and "-" also match. The pattern
        // is compiled again on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }


    public void setValue(Object value) {
        this.value = value;
    }

    public String getTimeFormat() {
        return timeFormat == null ? "" : timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
