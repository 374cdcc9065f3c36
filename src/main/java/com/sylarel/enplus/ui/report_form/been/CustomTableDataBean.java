/*
 * One area of a custom report table: its type, direction, loading flag and a grid of cell values
 * stored as rows of cells. Given a cell's row and column numbers, switchIndex finds that cell's
 * position in the grid, and getIndexDataList then returns the whole row or the whole column at
 * that position, depending on direction. The header-width methods sum colspans per row so the
 * owning table can size its columns. Area type "2" marks a dynamic area and "6" a header area.
 */
package com.sylarel.enplus.ui.report_form.been;

import java.util.ArrayList;
import java.util.List;

public class CustomTableDataBean {

    private String areaName;
    private String areaType;
    private String direction;//动态数据的导向
    private String isData;

    private String linetype;
    private String sourceId;

    /**
     * Matches on the row and column numbers stored in each cell, not on list positions, then hands
     * the list positions of the first match to getIndexDataList. Expects values to be set. Returns
     * an empty list when no cell matches.
     */
    public List<CustomTableDataValueBean> switchIndex(int tRow, int tColumn) {
        List<CustomTableDataValueBean> switchValueBeen = new ArrayList<>();
        int mIndexRow = -1;
        for (List<CustomTableDataValueBean> rows:values){
            mIndexRow++;//计数
            int mIndexColumn = -1;
            for (CustomTableDataValueBean customTableDataValueBean:rows){
                mIndexColumn++;
                if(customTableDataValueBean.getRow()==tRow&&customTableDataValueBean.getColumn()==tColumn){
                    return getIndexDataList(mIndexRow,mIndexColumn);
                }
            }
        }
        return switchValueBeen;
    }

    public List<CustomTableDataValueBean> getIndexDataList(int rowIndex, int columnIndex) {
        List<CustomTableDataValueBean> dataList = new ArrayList<>();
        if(values==null||values.isEmpty()){
            return dataList;
        }

        //判断方向
        if("2".equals(getDirection())){//取整列数据
            for (List<CustomTableDataValueBean> rows:values){
                dataList.add(rows.get(columnIndex));
            }
        }else {//取整行数据
            // Copies the row into a new list, so callers can change the result without touching
            // values.
            dataList.addAll(values.get(rowIndex));
        }

        return dataList;
    }

    public boolean isLoading(){
        // Only a dynamic area can be loading; the flag is isData equal to "2".
        if("2".equals(getAreaType())&&"2".equals(isData)){
            return true;
        }
        return false;
    }

    /**
     * Takes the largest colspan sum over all rows, e.g. rows with colspans 1+2+3 and 4 give 6.
     * Null or empty values give 0.
     */
    public int getTableTitleMaxCell(){
        int tableTitleMaxCell = 0;
        if(values==null||values.isEmpty()){
            return tableTitleMaxCell;
        }

        int tempCell;
        for (List<CustomTableDataValueBean> titleListBean:values){
            tempCell = getTableTitleItemMaxCell(titleListBean);
            tableTitleMaxCell = tableTitleMaxCell>=tempCell?tableTitleMaxCell:tempCell;
        }
        return tableTitleMaxCell;
    }

    private int getTableTitleItemMaxCell(List<CustomTableDataValueBean> titleListBean){
        int tempCell = 0;
        // A null or empty row counts as zero width.
        if(titleListBean==null||titleListBean.isEmpty()){
            return tempCell;
        }

        for (CustomTableDataValueBean valueBean:titleListBean){
            tempCell+=valueBean.getColspan();
        }

        return tempCell;
    }

    public boolean isTableTitleType(){
        if("6".equals(getAreaType())){
            return true;
        }else {
            return false;
        }
    }

    public boolean isDynamicType(){
        if("2".equals(getAreaType())){
            return true;
        }else {
            return false;
        }
    }

    public String getIsData() {
        return isData;
    }

    public void setIsData(String isData) {
        this.isData = isData;
    }

    /**
     * The outer list holds the rows and each inner list holds one row's cells in order. Their list
     * positions are the indexes that switchIndex and getIndexDataList use.
     */
    private List<List<CustomTableDataValueBean>> values;

    public String getSourceId() {
        return sourceId==null?"":sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAreaName() {
        return areaName==null?"":areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaType() {
        return areaType==null?"":areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getLinetype() {
        return linetype==null?"":linetype;
    }

    public void setLinetype(String linetype) {
        this.linetype = linetype;
    }

    public String getDirection() {
        return direction==null?"":direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public List<List<CustomTableDataValueBean>> getValues() {
        return values;
    }

    public void setValues(List<List<CustomTableDataValueBean>> values) {
        this.values = values;
    }

}
