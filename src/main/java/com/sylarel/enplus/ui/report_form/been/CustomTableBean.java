/*
 * Describes one custom report table: the template id and name, its filter conditions and its data
 * areas. Most queries scan the areas. Those with area type "2" are dynamic and drive drill-through
 * data, loading state and direction, and those with area type "6" are header rows whose width is
 * measured by summing colspans. getMapTableCell combines the widths of all areas into the column
 * count used to lay out the table.
 */
package com.sylarel.enplus.ui.report_form.been;

import android.text.TextUtils;

import com.sylarel.enplus.tools.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomTableBean {

    private String templateId;
    private String templateName;
    private List<ReportFilterItemBean>      conditions;                     //图表筛选条件
    private List<CustomTableDataBean>       data;                          //图形数据

    /**
     * Uses only the first dynamic area and hands it the target row and column. Returns null when
     * there is no data or no dynamic area, but an empty list when the area has no matching cell.
     */
    public List<CustomTableDataValueBean> getChuanTouData(int tRow, int tColumn) {
        if(data==null||data.isEmpty()){//当图表数据为空
            return null;
        }
        for (CustomTableDataBean bean:data){
            if(bean.isDynamicType()){
                return bean.switchIndex(tRow,tColumn);
            }
        }
        return null;
    }

    //动态区域是否还在加载
    public boolean isLoading(){
        if(data==null||data.isEmpty()){//当图表数据为空
            return false;
        }
        for (CustomTableDataBean bean:data){
            if(bean.isLoading()){
                return true;
            }
        }
        return false;
    }

    //动态区域的方向，默认为0
    public int getDirectionInt(){
        int type = 0;
        if(data==null||data.isEmpty()){//当图表数据为空
            return type;
        }
        for (CustomTableDataBean bean:data){
            if(bean.isDynamicType()){
                if("1".equals(bean.getDirection())){
                    return 1;
                }else if("2".equals(bean.getDirection())){
                    return 2;
                }
            }
        }

        return type;
    }

    /**
     * For normal areas, takes the longest row; for header areas, takes the colspan sum. The
     * largest of these wins, capped at 500. For example, rows of 3 and 7 cells plus a header with
     * colspans 2+2+4 give 8.
     */
    public int getMapTableCell(){//获取表格的列数，最多500
        int cell = 0;
        if(data!=null&&data.size()>0){
            for (CustomTableDataBean bean:data){
                if(!bean.isTableTitleType()){
                    List<List<CustomTableDataValueBean>> values = bean.getValues();
                    if(values!=null&&values.size()>0){
                        for (List<CustomTableDataValueBean> valuesChildren:values){
                            if(valuesChildren.size()>cell){
                                cell = valuesChildren.size();
                            }
                        }
                    }
                }else {//特殊表头
                    if(bean.getTableTitleMaxCell()>cell){
                        cell = bean.getTableTitleMaxCell();
                    }
                }
            }

        }

        return cell>500?500:cell;
    }


    public String getTemplateId() {
        return templateId==null?"":templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName==null?"":templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getConditionStr(){
        // Null or empty conditions give "" rather than an encoded empty array.
        if(conditions==null||conditions.isEmpty()){
            return "";
        }
        return JsonUtils.toUrlEncodedJson(conditions);
    }

    /**
     * Each call copies every non-empty value into reValue on the shared condition objects before
     * returning the list itself, not a copy. Conditions with an empty value keep their existing
     * reValue.
     */
    public List<ReportFilterItemBean> getConditions() {
       if(conditions!=null&&!conditions.isEmpty()){
           for (ReportFilterItemBean reportFilterItemBean:conditions){
               if(!TextUtils.isEmpty(reportFilterItemBean.getValue())){
                   reportFilterItemBean.setReValue(reportFilterItemBean.getValue());
               }
           }
       }

        return conditions;
    }

    public void setConditions(List<ReportFilterItemBean> conditions) {
        this.conditions = conditions;
    }

    public List<CustomTableDataBean> getData() {
        return data;
    }

    /**
     * Returns a one-element list holding a new area that shares the first dynamic area's values
     * list and has area type "2". Its direction is not copied, so getDirection on it returns "".
     * Returns null when there is no data or no dynamic area.
     */
    public List<CustomTableDataBean> getDynamicData(){
        List<CustomTableDataBean> tempList = new ArrayList<>();
        CustomTableDataBean bean = new CustomTableDataBean();
        if(data==null||data.isEmpty()){//当图表数据为空
            return null;
        }
        for (CustomTableDataBean dataBean:data){
            if(dataBean.isDynamicType()){
                bean.setValues(dataBean.getValues());
                bean.setAreaType("2");
                tempList.add(bean);
                return tempList;
            }
        }

        return null;
    }

    public void setData(List<CustomTableDataBean> data) {
        this.data = data;
    }

}
