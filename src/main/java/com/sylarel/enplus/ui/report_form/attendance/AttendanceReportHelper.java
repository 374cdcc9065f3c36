/*
 * Turns attendance statistics into chart points and table rows for the attendance report screens.
 * Per-department data feeds buildDeptChartInfos() and buildDeptTable() directly. Per-date data,
 * where each date carries a department list, is regrouped by department name taken from the first
 * date. groupByDept() builds one sorted chart series per department. buildDateTable() sums each
 * department across all dates and then reuses buildDeptTable(). buildSignDetailTable() lays out
 * individual sign records under the detail header columns.
 */
package com.sylarel.enplus.ui.report_form.attendance;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;
import com.sylarel.enplus.ui.report_form.been.AttendanceDateBean;
import com.sylarel.enplus.ui.report_form.been.AttendanceDeptBean;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableBean;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;
import com.sylarel.enplus.ui.report_form.been.TotalChartInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AttendanceReportHelper {

    /**
     * Created on the first getInstance() call. The helper has no other fields, so every method's
     * result depends only on its arguments.
     */
    private static AttendanceReportHelper instance;

    public static AttendanceReportHelper getInstance() {
        if(instance==null){
            instance = new AttendanceReportHelper();
        }
        return instance;
    }
    private AttendanceReportHelper() {

    }

    /**
     * 部门图表
     */
    public List<TotalChartInfo> buildDeptChartInfos(List<AttendanceDeptBean> deptBeanList) {
        // The result is null, not an empty list, when the input is null or empty. A department
        // whose attendance rate is exactly "" gets no chart point.
        List<TotalChartInfo> list = null;
        if(deptBeanList!=null&&deptBeanList.size()>0){
            list = new ArrayList<>();
            for(AttendanceDeptBean bean:deptBeanList){
                if(!"".equals(bean.getAttendanceRate())){
                    TotalChartInfo info = new TotalChartInfo();
                    info.setName(bean.getText());
                    info.setValue(bean.getAttendanceRate());
                    info.setGroupId(bean.getId());
                    // The id holds the department text, while the real department id goes into
                    // groupId.
                    info.setId(bean.getText());
                    info.setHasChildren(bean.getHasChildren());
                    info.setUsePercentShow(true);
                    list.add(info);
                }
            }
        }
        return list;
    }

    public TableBean buildDeptTable(List<AttendanceDeptBean> deptBeanList,String beginTime,String endTime) {
        TableBean table = null;
        // The table is null when the list is null or empty. Otherwise the header comes from the
        // date range, there is one row per bean, and each row has one cell per header column.
        if(deptBeanList!=null&&deptBeanList.size()>0){

            List<List<TableContantBean>> tableContentList = new ArrayList<>();
            table = new TableBean();
            table.setAttendanceReportTitle(beginTime,endTime);

            List<TableHeadBean> titleData = table.getTitleData();
            // The "firstCode" column gets a running row number: for three departments the rows
            // read 1, 2 and 3.
            int count = 1;
            if(titleData!=null&&titleData.size()>=0){
                for(AttendanceDeptBean bean:deptBeanList){
                    List<TableContantBean> rowData = new ArrayList<>();
                    for(TableHeadBean head:titleData){
                        TableContantBean content = new TableContantBean();
                        content.setKey(head.getKey());
                        if("firstCode".equals(head.getKey())){
                            content.setValue(""+count);
                            count++;
                        }else{
                            content.setValue(bean.getCommonValue(head.getKey()));

                            // Besides the displayed value, each data cell carries the bean's
                            // status for that column and the department id, so whatever handles
                            // the cell can tell which department and status it shows.
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("status",bean.getStatu(head.getKey()));
                            hashMap.put("deptId",bean.getId());
                            content.setRowValue(hashMap);
                        }
                        rowData.add(content);
                    }
                    tableContentList.add(rowData);
                }
            }
            table.setContentData(tableContentList);
        }
        return table;
    }


    /**
     * 日期图数据
     */
    public List<TotalChartInfo> buildDateChartInfos(List<AttendanceDateBean> dateBeanList) {
        List<List<TotalChartInfo>> listSeries = groupByDept(dateBeanList);
        if(listSeries !=null && listSeries.size()>0){
            for(List<TotalChartInfo> list:listSeries){
            }
        }
        return null;
    }

    /**
     * 获取部门id集合
     */
    public List<String> collectGroupIds(List<AttendanceDateBean> dateBeanList) {
        List<String> datas = new ArrayList<>();
        if(dateBeanList!=null && dateBeanList.size()>0){
            List<List<TotalChartInfo>> listSeries = groupByDept(dateBeanList);
            for(List<TotalChartInfo> list:listSeries){
                // getId() on a point returns the department text set in buildDeptSeries(), so this
                // list holds department names in first-date order.
                String groupId = list.get(0).getId();
                if(!"".equals(groupId)){
                    datas.add(groupId);
                }
            }
        }
        return datas;
    }

    /**
     * 1. 单个部门按日期图数据排序 - 排序
     * 2. 同一折线图里的，一个部门的日期折线图数据 - 分组
     * @param list 原始数据
     * @return 每条折现的itemList
     */
    public List<List<TotalChartInfo>> groupByDept(List<AttendanceDateBean> list) {
        // The result is null for null or empty input, and an empty list when the first bean's
        // isDeptList() is true.
        List<List<TotalChartInfo>> listSeries = null;
        // 1. 获取部门名称
        if(list!=null && list.size()>0){
            listSeries = new ArrayList<>();
            AttendanceDateBean firstBean = list.get(0);
            if(!firstBean.isDeptList()){
                List<AttendanceDeptBean> firstDeptList = firstBean.getDeptList();
                // 2. 根据部分名称填充
                for(AttendanceDeptBean deptBean:firstDeptList){
                    // Each series rescans every date, so the work grows with departments × dates ×
                    // departments per date.
                    List<TotalChartInfo> deptSeries = buildSortedDeptSeries(deptBean.getText(),list);
                    listSeries.add(deptSeries);
                }
            }
        }
        return listSeries;
    }

    /**
     * 根据部门名称创建同一折线图中的一个关系数据 - 排序
     * @param deptName 部门名称
     * @param list 统计数据
     */
    public List<TotalChartInfo> buildSortedDeptSeries(String deptName,List<AttendanceDateBean> list) {
        List<TotalChartInfo> deptSeries = buildDeptSeries(deptName,list);
        if(deptSeries!=null&&deptSeries.size()>0){
            // The points are sorted by TotalChartInfo's natural ordering.
            Collections.sort(deptSeries);
        }

        return deptSeries;
    }

    /**
     * 根据部门名称创建同一折线图中的一个关系数据 - 未排序
     * @param deptName 部门名称
     * @param list 统计数据
     */
    public List<TotalChartInfo> buildDeptSeries(String deptName, List<AttendanceDateBean> list) {
        // Matching is by text equality, so two departments with the same name fall into one
        // series. For example, three dates that each list A and B give A a series of three points,
        // each named by its day's format.
        List<TotalChartInfo> deptSeries = new ArrayList<>();
        for(AttendanceDateBean dateBean:list){
            List<AttendanceDeptBean> dateDeptList = dateBean.getDeptList();
            for(AttendanceDeptBean deptBean:dateDeptList){
                if(deptName.equals(deptBean.getText())){
                    TotalChartInfo info = new TotalChartInfo();

                    info.setValue(deptBean.getAttendanceRate());
                    info.setName(dateBean.getDayFormat());
                    info.setGroupId(deptBean.getId());
                    info.setId(deptBean.getText());
                    info.setHasChildren(deptBean.getHasChildren());
                    info.setUsePercentShow(true);
                    deptSeries.add(info);
                }
            }
        }
        return deptSeries;
    }

    /**
     * 日期表格数据
     */
    public TableBean buildDateTable(List<AttendanceDateBean> dateBeanList, String beginDate, String endDate) {
        // The result is null for null or empty input, or when the first bean's isDeptList() is
        // true. Otherwise there is one merged row per department of the first date.
        if(dateBeanList!=null&&dateBeanList.size()>0){
            AttendanceDateBean firstDate = dateBeanList.get(0);
            if(!firstDate.isDeptList()){
                List<AttendanceDeptBean> dateDeptList = firstDate.getDeptList();
                List<AttendanceDeptBean> tableList = new ArrayList<>();
                for(AttendanceDeptBean deptBean:dateDeptList){
                    // Every entry with this department's name is gathered across all dates, then
                    // summed into a single bean that becomes one table row.
                    List<AttendanceDeptBean> deptBeans = filterDeptBeans(dateBeanList,deptBean.getText());
                    AttendanceDeptBean mergeDept = mergeDeptSummary(deptBeans);
                    tableList.add(mergeDept);
                }
                return buildDeptTable(tableList,beginDate,endDate);
            }
        }
        return null;
    }

    /**
     *  合并同一个部门的每日数据
     */
    private AttendanceDeptBean mergeDeptSummary(List<AttendanceDeptBean> deptBeans) {
        // The merged bean takes its text and id from the first matching entry; null or empty input
        // gives null.
        AttendanceDeptBean merged = null;
        if(deptBeans!=null&&deptBeans.size()>0){
            merged = new AttendanceDeptBean();
            merged.setText(deptBeans.get(0).getText());
            merged.setId(deptBeans.get(0).getId());
            int mustint = 0,actualint = 0,leaveint = 0,overtimeint = 0,travelint = 0,lateint = 0,earlyint = 0,lackint = 0,minerint = 0;
            for(AttendanceDeptBean bean:deptBeans){
                // The nine counters are summed field by field. If a parse throws, that bean adds
                // only the fields before the failure: with must "5" and an actual that throws, 5
                // is added to must and nothing else from that bean counts.
                try {
                    mustint += NumberParser.toInt(bean.getMust());
                    actualint += NumberParser.toInt(bean.getActual());
                    leaveint += NumberParser.toInt(bean.getLeave());
                    overtimeint += NumberParser.toInt(bean.getOvertime());
                    travelint += NumberParser.toInt(bean.getTravel());
                    lateint += NumberParser.toInt(bean.getLate());
                    earlyint += NumberParser.toInt(bean.getEarly());
                    lackint += NumberParser.toInt(bean.getLack());
                    minerint += NumberParser.toInt(bean.getMiner());
                }catch (Exception e){
                    // do nothing..
                }
            }
            // Totals are stored back as decimal strings; for example, daily must values 8 and 7
            // give "15".
            merged.setMust(""+mustint);
            merged.setActual(""+actualint);
            merged.setLate(""+lateint);
            merged.setEarly(""+earlyint);
            merged.setMiner(""+minerint);
            merged.setLeave(""+leaveint);
            merged.setOvertime(""+overtimeint);
            merged.setLack(""+lackint);
            merged.setTravel(""+travelint);
        }
        return merged;
    }

    /**
     * 根据部门名称过滤出对应的数据
     */
    public List<AttendanceDeptBean> filterDeptBeans(List<AttendanceDateBean> dateBeanList, String name) {
        // Returns every department entry with this exact name, in date order, across all dates.
        List<AttendanceDeptBean> list = new ArrayList<>();
        for(AttendanceDateBean dateBean:dateBeanList){
            List<AttendanceDeptBean> deptList = dateBean.getDeptList();
            for(AttendanceDeptBean deptBean:deptList){
                if(name.equals(deptBean.getText())){
                    list.add(deptBean);
                }
            }
        }
        return list;
    }

    // 签到详情表格
    public TableBean buildSignDetailTable(List<SignDetailBean> signDetails,String title) {
        TableBean table = null;
        // The table is null for null or empty input.
        if(signDetails!=null&&signDetails.size()>0){
            table = new TableBean();
            table.setAttendanceDetailTitle(title);
            List<TableHeadBean> titleData = table.getTitleData();
            List<List<TableContantBean>> listContents = new ArrayList<>();

            // The counter is raised before use, so rows are numbered from 1.
            int count = 0;
            boolean clickable = true;
            for(SignDetailBean signBean:signDetails){
                List<TableContantBean> contents = new ArrayList<>();

                for(TableHeadBean head:titleData){
                    TableContantBean contantBean = new TableContantBean();
                    if("firstCode".equals(head.getKey())){
                        count++;
                        contantBean.setValue(""+count);
                    }else if("no".equals(head.getKey())){
                        contantBean.setValue(signBean.getNo());
                    }else if("name".equals(head.getKey())){
                        contantBean.setValue(signBean.getName());
                    }else if("date".equals(head.getKey())){
                        // Both the date and time columns prefer the record time and fall back to
                        // the work time only when the record time is exactly "". The same value is
                        // then formatted as a date or as hours and minutes.
                        String workTime = signBean.getRecordTime();
                        if("".equals(workTime)){
                            workTime = signBean.getWorkTime();
                        }
                        contantBean.setValue(DateUtils.format(workTime,"yyyy-MM-dd"));
                    }else if("time".equals(head.getKey())){
                        String workTime = signBean.getRecordTime();
                        if("".equals(workTime)){
                            workTime = signBean.getWorkTime();
                        }
                        contantBean.setValue(DateUtils.format(workTime,"HH:mm"));
                    }else if("tripStartDate,tripEndDate".equals(head.getKey())){
                        contantBean.setValue(signBean.getTripStartDate()+","+signBean.getTripEndDate());
                    }else if("remark".equals(head.getKey())){
                        contantBean.setValue(signBean.getRemark());
                        // The header is the same for every row, so a remark column anywhere turns
                        // off both row and column clicks for the whole table.
                        clickable = false;
                    }else if("overTimeSectionTime".equals(head.getKey())){
                        contantBean.setValue(signBean.getOverTimeSectionTime());
                    }else if("overTimeWhenLong".equals(head.getKey())){
                        contantBean.setValue(signBean.getOverTimeWhenLong()+"h");
                    }else if("vacName".equals(head.getKey())){
                        contantBean.setValue(signBean.getVacName());
                    }else if("leaveSectionTime".equals(head.getKey())){
                        contantBean.setValue(signBean.getLeaveSectionTime());
                    }

                    // Every cell, including the row number, carries the full sign record.
                    contantBean.setSignBean(signBean);
                    contents.add(contantBean);
                }

                listContents.add(contents);
            }
            table.setType(ReportType.CUSTOM_DETAIL_ATTENDANCE);
            table.setContentData(listContents);
            table.setRowItemClick(clickable);
            table.setColItemClick(clickable);
        }
        return table;
    }
}
