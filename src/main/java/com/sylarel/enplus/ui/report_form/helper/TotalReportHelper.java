/*
 * Builds chart points and table rows for a total report from a TotalBean. The report's data source
 * is a flat list of cell maps. getRowsByField finds the first cell whose "field" equals the
 * requested name, reads its "y", and collects every cell with that same "y" whose "x" is not "0".
 * buildChartInfos and buildTableContents walk two such lists side by side by row index, one for
 * group labels and one for values. buildTableHeads describes the matching three table columns.
 * When the constructor receives null, it parses a TotalBean from an embedded JSON literal instead.
 */
package com.sylarel.enplus.ui.report_form.helper;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;
import com.sylarel.enplus.ui.report_form.been.TotalBean;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;
import com.sylarel.enplus.ui.report_form.been.TotalData;
import com.sylarel.enplus.ui.report_form.been.TotalGroupBean;
import com.sylarel.enplus.ui.report_form.been.TotalSumFieldBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TotalReportHelper {

    /**
     * Set once in the constructor and read by every builder. buildTableHeads and getRowsByField
     * expect getTotalData to be non-null.
     */
    private  TotalBean totalBean;

    public TotalBean getReportConfig() {
        return totalBean;
    }

    public TotalReportHelper(TotalBean chartInf){
        if(chartInf == null){
            //测试数据
            chartInf = new GsonBuilder().disableHtmlEscaping().create().fromJson("{\"picData\":{},\"totalData\":{\"sumField\":[{\"id\":\"AMOUNT\",\"alias\":\"金额\",\"nameVariable\":\"amount\"},{\"id\":\"PERSON\",\"alias\":\"人数\",\"nameVariable\":\"person\"}],\"xData\":[{\"id\":\"10001\",\"name\":\"研发部\",\"groupId\":\"dept1\"},{\"id\":\"10002\",\"name\":\"人力资源部\",\"groupId\":\"dept1\"},{\"id\":\"10003\",\"name\":\"UI部\",\"groupId\":\"dept1\"},{\"id\":\"10004\",\"name\":\"产品部\",\"groupId\":\"dept1\"},{\"id\":\"10005\",\"name\":\"客服部\",\"groupId\":\"dept1\"},{\"id\":\"10006\",\"name\":\"销售部\",\"groupId\":\"dept1\"}],\"data\":[{\"key\":\"10001\",\"values\":[{\"id\":\"AMOUNT\",\"value\":\"9323\"},{\"id\":\"PERSON\",\"value\":\"50\"}]},{\"key\":\"10002\",\"values\":[{\"id\":\"AMOUNT\",\"value\":\"6000\"},{\"id\":\"PERSON\",\"value\":\"49\"}]},{\"key\":\"10003\",\"values\":[{\"id\":\"AMOUNT\",\"value\":\"2050\"},{\"id\":\"PERSON\",\"value\":\"70\"}]},{\"key\":\"10004\",\"values\":[{\"id\":\"AMOUNT\",\"value\":\"3600\"},{\"id\":\"PERSON\",\"value\":\"18\"}]},{\"key\":\"10005\",\"values\":[{\"id\":\"AMOUNT\",\"value\":\"4698\"},{\"id\":\"PERSON\",\"value\":\"105\"}]},{\"key\":\"10006\",\"values\":[{\"id\":\"AMOUNT\",\"value\":\"4796\"},{\"id\":\"PERSON\",\"value\":\"39\"}]}]}}",TotalBean.class);
        }
        this.totalBean = chartInf;
    }

    public List<TotalChartInfo> buildChartInfos(String groupIdField, String fieldField) {
        List<TotalChartInfo> data = new ArrayList<>();
        TotalData totalData = totalBean.getTotalData();
        if(totalData == null || totalData.getReportBean() == null || totalData.getReportBean().isEmpty()){
            return data;
        }
        // One row fewer than getTotalRows is walked. For example, 7 total rows walks rows 0 to 5,
        // and a total of 0 stays 0, so nothing is built.
        int totalLine = totalData.getReportBean().getTotalRows();
        if(totalLine > 0){
            totalLine--;
        }
        // Either list is null when no cell carries that field name. In that case getCellValue and
        // getConditionValue return "" for every row.
        List<Map<String,Object>> rows0 = getRowsByField(groupIdField);
        List<Map<String,Object>> rows1 = getRowsByField(fieldField);

        for(int row = 0 ; row < totalLine ; row++){
            TotalChartInfo info = new TotalChartInfo();
            String groupId = getCellValue(rows0,row);
            // A label containing "{" is parsed as a JSON object of strings and its "name" entry is
            // used, so {"id":"1","name":"A"} shows A. Any other label is used as it stands.
            if(groupId.contains("{")){
                Gson gson = new Gson();
                Map<String,String> map = gson.fromJson(groupId,new TypeToken<Map<String,String>>(){}.getType());
                info.setName(StringUtils2.toSafeString(map.get("name")));
            }else{
                info.setName(groupId);
            }
            info.setValue(getCellValue(rows1,row));
            // The first condition of the value cell supplies the id (its "value") and the group id
            // (its "field").
            String field = getConditionValue(rows1,row,"field");
            String value = getConditionValue(rows1,row,"value");
            info.setId(value);
            info.setGroupId(field);

            data.add(info);
        }
        return data;
    }

    private String getConditionValue(List<Map<String, Object>> rows, int row, String key) {
        if(rows == null || row < 0 || row >= rows.size()){
            return "";
        }
        Map<String, Object> map = rows.get(row);
        Object conditionObj = map.get("conditions");
        // Only an ArrayList is read. Any other type, or a missing "conditions" key, gives "", and
        // only the first condition is ever used.
        if(!(conditionObj instanceof ArrayList)){
            return "";
        }
        List<Map<String,Object>> list = (List<Map<String, Object>>) conditionObj;
        if(list == null || list.isEmpty()){
            return "";
        }
        return StringUtils2.toSafeString(list.get(0).get(key));
    }

    /**
     * Produces three headers with keys "index", "group" and "sum". The group header comes from the
     * TotalGroupBean found by selectGroupFieldString. The sum header comes from the
     * TotalSumFieldBean found by selectValField. selectGroupField is used only as the sum header's
     * type.
     */
    public List<TableHeadBean> buildTableHeads(String selectGroupField,String selectValField,String selectGroupFieldString) {
        List<TableHeadBean> list = new ArrayList<>();

        TableHeadBean headBean0 = new TableHeadBean();
        headBean0.setKey("index");
        headBean0.setText("序号");
        list.add(headBean0);

        TableHeadBean headBean1 = new TableHeadBean();
        // groupBean and sumFieldBean are used directly, so both lookups must find a match.
        TotalGroupBean groupBean = totalBean.getTotalData().getGroupBean(selectGroupFieldString);
        headBean1.setKey("group");
        headBean1.setText(StringUtils2.toSafeString(groupBean.getAlias()));
        headBean1.setTitleFormat(StringUtils2.toSafeString(groupBean.getTitleFormat()));
        headBean1.setDataFormat(StringUtils2.toSafeString(groupBean.getDataFormat()));
        list.add(headBean1);

        TableHeadBean headBean2 = new TableHeadBean();
        TotalSumFieldBean sumFieldBean = totalBean.getTotalData().getSumFieldBean(selectValField);
        headBean2.setKey("sum");
        headBean2.setText(StringUtils2.toSafeString(sumFieldBean.getAlias()));
        headBean2.setType(selectGroupField);
        headBean2.setTimeFormat(StringUtils2.toSafeString(sumFieldBean.getTimeFormat()));
        headBean2.setTitleFormat(StringUtils2.toSafeString(sumFieldBean.getTitleFormat()));
        headBean2.setDataFormat(StringUtils2.toSafeString(sumFieldBean.getDataFormat()));
        headBean2.setNumberFormat(StringUtils2.toSafeString(sumFieldBean.getNumberFormat()));
        headBean2.setReserverDecimal(StringUtils2.toSafeString(sumFieldBean.getReserverDecimal()));
        headBean2.setPermillage(StringUtils2.toSafeString(sumFieldBean.getPermillage()));
        list.add(headBean2);

        return list;
    }

    public List<List<TableContantBean>> buildTableContents(String groupIdField, String fieldField) {
        List<List<TableContantBean>> data = new ArrayList<>();
        TotalData totalData = totalBean.getTotalData();
        if(totalData == null || totalData.getReportBean() == null || totalData.getReportBean().isEmpty()){
            return data;
        }
        int totalLine = totalData.getReportBean().getTotalRows();
        if(totalLine > 0){
            totalLine--;
        }
        List<Map<String,Object>> rows0 = getRowsByField(groupIdField);
        List<Map<String,Object>> rows1 = getRowsByField(fieldField);
        // index runs one ahead of row, so the numbering shown in the table starts at 1.
        int index = 0;
        for(int row = 0 ; row < totalLine ; row++){
            index++;
            List<TableContantBean> list = new ArrayList<>();
            TableContantBean bean = new TableContantBean();
            bean.setValue(index + "");
            list.add(bean);
            bean = new TableContantBean();
            String groupId = getCellValue(rows0,row);
            // Labels are handled the same way as in buildChartInfos.
            if(groupId.contains("{")){
                Gson gson = new Gson();
                Map<String,String> map = gson.fromJson(groupId,new TypeToken<Map<String,String>>(){}.getType());
                bean.setValue(StringUtils2.toSafeString(map.get("name")));
            }else{
                bean.setValue(groupId);
            }
            list.add(bean);
            bean = new TableContantBean();
            bean.setValue(getCellValue(rows1,row));
            list.add(bean);
            data.add(list);
        }
        return data;
    }

    private String getCellValue(List<Map<String, Object>> rows, int row) {
        if(rows == null || rows.isEmpty()){
            return "";
        }
        if(row < 0 || row >= rows.size()){
            return "";
        }
        Map<String, Object> map = rows.get(row);
        // Every comma is removed, so "9,323" becomes "9323".
        return StringUtils2.toSafeString(map.get("value")).replace(",","");
    }

    private List<Map<String,Object>> getRowsByField(String field){
        // The first cell whose "field" matches decides the "y", and later matches are never looked
        // at. Returns null when nothing matches.
        List<Map<String,Object>> mapList = totalBean.getTotalData().getReportBean().getReportDataSourceBeanList();
        for(Map<String,Object> map : mapList){
            String fieldItem = StringUtils2.toSafeString(map.get("field"));
            if(field.equals(fieldItem)){
                String y = StringUtils2.toSafeString(map.get("y"));
                return getRowsByY(y);
            }
        }
        return null;
    }

    private List<Map<String,Object>> getRowsByY(String yValue) {
        List<Map<String,Object>> ret = new ArrayList<>();
        List<Map<String,Object>> mapList = totalBean.getTotalData().getReportBean().getReportDataSourceBeanList();
        for(Map<String,Object> map : mapList){
            String y = StringUtils2.toSafeString(map.get("y"));
            String x = StringUtils2.toSafeString(map.get("x"));
            // Cells with "x" equal to "0" are left out. The rest keep their order from the source
            // list, and row indexes refer to that order.
            if(yValue.equals(y) && !"0".equals(x)){
                ret.add(map);
            }
        }
        return ret;
    }
}
