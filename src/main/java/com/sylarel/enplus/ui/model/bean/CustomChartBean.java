/*
 * Layout and styling for one cell of a custom chart grid. Position and span are set as a group by
 * setTableParameter, and text styling and the display name are stored as strings. The icon and
 * alignment come from the iconSet map under the keys "icon" and "align". Width defaults to 350
 * until it is set.
 */
package com.sylarel.enplus.ui.model.bean;

import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.Map;

/**
 * 自定义图表
 */

public class CustomChartBean {

    private int row;
    private int column;
    private int rowSpan; //跨行数
    private int columnSpan; //跨列数

    private String controlName;

    private String controlNameVariable;

    private Map<String, Object> iconSet ;

    private String contentFont;

    private String contentColor;
    /**
     * 图表的显示名按自定义填写
     */
    private String showName;

    /**
     * 项的默认宽度
     */
    private int itemWidth = 350;

    /**
     * 设置表的起点
     * @param row 行
     * @param column 列
     * @param rowSpan 跨行数
     * @param columnSpan 跨列数
     */
    public void setTableParameter(int row, int column, int rowSpan, int columnSpan) {
        // Sets all four grid values in one call; the same result as calling the four setters one
        // by one.
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public String getIconIndex(){
        // A null or empty map gives ""; otherwise the icon value follows the "a14_big_" prefix.
        return iconSet != null && !iconSet.isEmpty() ? "a14_big_"+iconSet.get("icon") : "";
    }

    /**
     * 对齐方式
     */
    public int getAlign(){
        // "align" is read as a Long via intValue or as a String via NumberParser.toInt. Any other
        // type, such as Integer or Double, and a missing key or empty map all give 0.
        if(iconSet != null && !iconSet.isEmpty()){
            if(iconSet.get("align") instanceof Long){
                return ((Long)iconSet.get("align")).intValue();
            }else if(iconSet.get("align") instanceof String){
                return NumberParser.toInt(StringUtils2.toText(iconSet.get("align")));
            }
        }
        return 0;
    }

    // get / set 方法
    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getControlNameVariable() {
        return controlNameVariable;
    }

    public void setControlNameVariable(String controlNameVariable) {
        this.controlNameVariable = controlNameVariable;
    }

    public Map<String, Object> getIconSet() {
        return iconSet;
    }

    public void setIconSet(Map<String, Object> iconSet) {
        this.iconSet = iconSet;
    }

    public String getContentFont() {
        return contentFont;
    }

    public void setContentFont(String contentFont) {
        this.contentFont = contentFont;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getShowName() {
        // A null display name is reported as "".
        return showName == null?"":showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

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

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
