/*
 * Holds the settings of one summary analysis: the ranking options, the list of data source maps,
 * pie chart data and the TotalData result. isShowTop and getTopCount read the ranking strings
 * through the null-safe getters. getCustomTemplateId takes only the first data source.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.NumberParser;

import java.util.List;
import java.util.Map;

public class TotalBean {
    private String isTop;
    private String topNumOption;
    private String topNum;
    /**
     * 分析的数据源ids
     */
    private List<Map<String,Object>> dataSourceIds;

    /**
     * 是否显示排名0-显示
     * @return
     */
    public boolean isShowTop(){
        // Uses the getter, so a null isTop becomes "" and yields false; only the exact string "0"
        // yields true.
        return "0".equals(getIsTop());
    }

    /**
     * 排名的个数
     * @return
     */
    public int getTopCount(){
        // Stays -11 only when the chosen NumberParser.toInt call throws, because the exception is
        // swallowed.
        int result = -11;
        // An option of "0" means the count comes from topNum, and a null topNum is read as "0".
        // Any other option string is parsed as the count itself, for example an option of "10".
        if ("0".equals(getTopNumOption())){//选中
            try{
                result = NumberParser.toInt(getTopNum());
            }catch (Exception e){}
        }else{
            try{
                result = NumberParser.toInt(getTopNumOption());
            }catch (Exception e){}
        }
        return result;
    }

    /**
     * 第一个数据源的id
     * @return
     */
    public String getCustomTemplateId(){
        // Only the first map is read. Its "id" entry goes through StringUtils2.asString, and a
        // null or empty list gives "".
        String id = "";
        if (dataSourceIds != null && dataSourceIds.size() > 0){
            id = StringUtils2.asString(dataSourceIds.get(0).get("id"));
        }
        return id;
    }

    public List<Map<String, Object>> getDataSourceIds() {
        return dataSourceIds;
    }

    public void setDataSourceIds(List<Map<String, Object>> dataSourceIds) {
        this.dataSourceIds = dataSourceIds;
    }

    public String getIsTop() {
        return isTop == null ? "" : isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getTopNumOption() {
        return topNumOption == null ? "" : topNumOption;
    }

    public void setTopNumOption(String topNumOption) {
        this.topNumOption = topNumOption;
    }

    public String getTopNum() {
        return topNum == null ? "0" : topNum;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }

    //饼状图数据
    private Map<String,Object> picData;
    private TotalData totalData;

    public Map<String, Object> getPicData() {
        return picData;
    }

    public void setPicData(Map<String, Object> picData) {
        this.picData = picData;
    }

    public TotalData getTotalData() {
        return totalData;
    }

    public void setTotalData(TotalData totalData) {
        this.totalData = totalData;
    }
}
