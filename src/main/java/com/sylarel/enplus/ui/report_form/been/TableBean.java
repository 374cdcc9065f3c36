/*
 * Holds one report table for the report screens: a header list of TableHeadBean columns and a list
 * of rows, each row a list of TableContantBean cells, plus query metadata, chart entries and click
 * flags. Each report kind has a title method that appends column headers and a content method that
 * turns a server response into rows. setFixDetailContant and setDetailContant build each row by
 * walking titleData, so their title method must run first. The contract, budget and process
 * builders write cells in a hard-coded order that mirrors their headers. Chart builders fill
 * chartInfos on their own, and only the header and row lists are written to a Parcel.
 */
package com.sylarel.enplus.ui.report_form.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * --表格集合实体类
 */

public class TableBean implements Parcelable {

    /**
     * Column headers in display order. The builders below append to this list, and the generic row
     * builders walk it to decide which cells each row gets and which map key each cell reads.
     */
    private List<TableHeadBean> titleData;
    /**
     * Table body: one inner list per row, each holding one cell per column in the same order as
     * titleData. Builders append rows and never clear earlier ones.
     */
    private List<List<TableContantBean>> contentData;
    /**
     * The request, the dates, the type, the chart entries, the title and the flags are set only
     * through setters. None of them is written to the Parcel, so an unparceled copy has them at
     * their defaults.
     */
    private ReportQueryRequest request;
    private String templateId;
    private String startDate;
    private String endDate;
    private ReportType type;
    private List<TotalChartInfo> chartInfos;//图表数据源
    private String title;//图表标题
    private boolean isColItemClick;//子项是否可执行item点击事件
    private boolean isRowItemClick;//查询对象整行是否可执行item点击事件
    /**
     * Not written to the Parcel, so an unparceled copy always reads false here.
     */
    private boolean scrollFlag=false;

    public boolean isScrollFlag() {
        return scrollFlag;
    }

    public void setScrollFlag(boolean scrollFlag) {
        this.scrollFlag = scrollFlag;
    }

    public TableBean() {
    }

    public String getTitle() {
        // The title, templateId, startDate and endDate getters return an empty string instead of
        // null, so callers can concatenate or compare without null checks. The setters still store
        // null as given.
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isColItemClick() {
        return isColItemClick;
    }

    public void setColItemClick(boolean colItemClick) {
        isColItemClick = colItemClick;
    }

    public boolean isRowItemClick() {
        return isRowItemClick;
    }

    public void setRowItemClick(boolean rowItemClick) {
        isRowItemClick = rowItemClick;
    }

    public ReportQueryRequest getRequest() {
        return request;
    }

    public void setRequest(ReportQueryRequest request) {
        this.request = request;
    }

    public String getTemplateId() {
        return templateId==null?"":templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getStartDate() {
        return startDate==null?"":startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate==null?"":endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ReportType getType() {
        return type;
    }

    public void setType(ReportType type) {
        this.type = type;
    }

    public List<TotalChartInfo> getChartInfos() {
        return chartInfos;
    }

    public void setChartInfos(List<TotalChartInfo> chartInfos) {
        this.chartInfos = chartInfos;
    }

    /**
     * Appends the eight fixed contract columns in the same order that setContractReportContant
     * writes its cells. It appends rather than replaces, so calling it twice on one bean doubles
     * the header row.
     */
    public void setContractReportTitle() {
        if (titleData == null) {
            titleData = new ArrayList<>();
        }
        TableHeadBean headBean = new TableHeadBean();
        headBean.setText("序号");

        titleData.add(headBean);
        TableHeadBean headBean10 = new TableHeadBean();
        headBean10.setText("合同类型");

        titleData.add(headBean10);

        TableHeadBean headBean2 = new TableHeadBean();
        headBean2.setText("签约数量");
        // Count columns get type "3" and amount columns type "4". The serial-number and
        // contract-type columns leave type unset.
        headBean2.setType("3");
        titleData.add(headBean2);


        TableHeadBean headBean3 = new TableHeadBean();
        headBean3.setText("签约金额");
        headBean3.setType("4");

        titleData.add(headBean3);


        TableHeadBean headBean4 = new TableHeadBean();
        headBean4.setText("未审批数量");
        headBean4.setType("3");

        titleData.add(headBean4);
        TableHeadBean headBean5 = new TableHeadBean();
        headBean5.setText("未审批金额");
        headBean5.setType("4");

        titleData.add(headBean5);
        TableHeadBean headBean6 = new TableHeadBean();
        headBean6.setText("总数量");
        headBean6.setType("3");

        titleData.add(headBean6);
        TableHeadBean headBean7 = new TableHeadBean();
        headBean7.setText("总金额");
        headBean7.setType("4");

        titleData.add(headBean7);
    }


    /**
     * Appends the six budget columns. Only the 占用 and 实际 columns carry keys, m2 and m3, which
     * match the keys of the cells that setBudgetReportContant builds for those columns; the other
     * headers have no key.
     */
    public void setBudgetReportTitle() {
        if (titleData == null) {
            titleData = new ArrayList<>();
        }
        TableHeadBean headBean = new TableHeadBean();
        headBean.setText("序号");

        titleData.add(headBean);
        TableHeadBean headBean1 = new TableHeadBean();
        headBean1.setText("预算维度");

        titleData.add(headBean1);
        TableHeadBean headBean2 = new TableHeadBean();
        headBean2.setText("预算");
        titleData.add(headBean2);


        TableHeadBean headBean3 = new TableHeadBean();
        headBean3.setText("占用");
        headBean3.setKey("m2");
        titleData.add(headBean3);


        TableHeadBean headBean4 = new TableHeadBean();
        headBean4.setText("实际");
        headBean4.setKey("m3");

        titleData.add(headBean4);
        TableHeadBean headBean6 = new TableHeadBean();
        headBean6.setText("执行率");

        titleData.add(headBean6);
    }

    /**
     * Turns each BudgetReportBean into one six-cell row: a serial number, then name, m1, m2, m3
     * and m4, each passed through StringUtils2.toStr. A null response adds no rows but still
     * leaves contentData as an empty list rather than null.
     */
    public void setBudgetReportContant(List<BudgetReportBean> response) {
        if (contentData == null)
            contentData = new ArrayList<>();
        if (response != null) {//序号 预算维度 预算 占用 实际 执行率
            for (int i = 0; i < response.size(); i++) {
                ArrayList<TableContantBean> business = new ArrayList<>();
                BudgetReportBean item = response.get(i);
                TableContantBean bean = new TableContantBean();


                // i + 1 + "" is evaluated left to right as integer addition and then string
                // concatenation, so row index 2 becomes "3" rather than "21".
                bean.setValue(i + 1 + "");
                business.add(bean);
                TableContantBean bean2 = new TableContantBean();
                bean2.setValue(StringUtils2.toStr(item.getName()));

                business.add(bean2);
                TableContantBean bean3 = new TableContantBean();
                bean3.setValue(StringUtils2.toStr(item.getM1()));

                business.add(bean3);

                TableContantBean bean4 = new TableContantBean();
                bean4.setValue(StringUtils2.toStr(item.getM2()));
                bean4.setKey("m2");
                // The m2 and m3 cells each get a map holding the row id and both the m2 and m3
                // values, so either cell on its own exposes the id and both amounts. The other
                // four cells carry no row value.
                Map<String, Object> rowValue4 = new HashMap<>();
                rowValue4.put("id", StringUtils2.toStr(item.getId()));
                rowValue4.put("m3", StringUtils2.toStr(item.getM3()));
                rowValue4.put("m2", StringUtils2.toStr(item.getM2()));
                bean4.setRowValue(rowValue4);
                business.add(bean4);

                TableContantBean bean5 = new TableContantBean();
                bean5.setValue(StringUtils2.toStr(item.getM3()));
                bean5.setKey("m3");
                Map<String, Object> rowValue = new HashMap<>();
                rowValue.put("id", StringUtils2.toStr(item.getId()));
                rowValue.put("m3", StringUtils2.toStr(item.getM3()));
                rowValue.put("m2", StringUtils2.toStr(item.getM2()));
                bean5.setRowValue(rowValue);
                business.add(bean5);
                TableContantBean bean6 = new TableContantBean();
                bean6.setValue(StringUtils2.toStr(item.getM4()));
                business.add(bean6);
                // Rows are appended, so a second call with the same response repeats the data, and
                // its serial numbers restart at 1.
                contentData.add(business);
            }
        }
    }


    /**
     * Builds one eight-cell row per response map: a serial number, then name, hasNum, hasAmount,
     * noHasNum, noHasAmount, totalNum and totalAmount. A key missing from the map gives whatever
     * StringUtils2.toStr returns for null.
     */
    public void setContractReportContant(List<Map<String, Object>> response) {
        if (contentData == null)
            contentData = new ArrayList<>();
        if (response != null) {//序号 合同类型 签约数量 签约金额 未审批数量 未审批金额 总数量 总金额

            for (int i = 0; i < response.size(); i++) {
                ArrayList<TableContantBean> business = new ArrayList<>();
                Map<String, Object> item = response.get(i);
                TableContantBean bean = new TableContantBean();


                bean.setValue(i + 1 + "");
                bean.setKey("序号");
                // Every cell in the row gets the source map itself as its row value and its field
                // name as key, so any cell can reach all fields of its row. The serial cell uses
                // the literal key 序号 because it has no map field.
                bean.setRowValue(item);
                business.add(bean);
                TableContantBean bean2 = new TableContantBean();
                bean2.setValue(StringUtils2.toStr(item.get("name")));
                bean2.setKey("name");
                bean2.setRowValue(item);
                business.add(bean2);
                TableContantBean bean3 = new TableContantBean();
                bean3.setValue(StringUtils2.toStr(item.get("hasNum")));
                bean3.setKey("hasNum");
                bean3.setRowValue(item);
                business.add(bean3);


                TableContantBean bean4 = new TableContantBean();
                bean4.setValue(StringUtils2.toStr(item.get("hasAmount")));
                bean4.setKey("hasAmount");
                bean4.setRowValue(item);
                business.add(bean4);

                TableContantBean bean5 = new TableContantBean();
                bean5.setValue(StringUtils2.toStr(item.get("noHasNum")));
                bean5.setKey("noHasNum");
                bean5.setRowValue(item);
                business.add(bean5);


                TableContantBean bean6 = new TableContantBean();
                bean6.setValue(StringUtils2.toStr(item.get("noHasAmount")));
                bean6.setKey("noHasAmount");
                bean6.setRowValue(item);
                business.add(bean6);


                TableContantBean bean7 = new TableContantBean();
                bean7.setValue(StringUtils2.toStr(item.get("totalNum")));
                bean7.setKey("totalNum");
                bean7.setRowValue(item);
                business.add(bean7);
                TableContantBean bean8 = new TableContantBean();
                bean8.setValue(StringUtils2.toStr(item.get("totalAmount")));
                bean8.setKey("totalAmount");
                bean8.setRowValue(item);
                business.add(bean8);
                contentData.add(business);
            }
        }
    }

    /**
     * Adds one chart entry per response row, with totalNum as the value, name as the label and
     * formId as the group id. Entries are appended to any existing chartInfos, and a null response
     * adds nothing.
     */
    public void setContractChartInfos(List<Map<String, Object>> response) {
        if (chartInfos == null) {
            chartInfos = new ArrayList<>();
        }
        if (response != null) {

            for (Map<String,Object> res : response) {
                // The 合计 row is left out of the chart. The test uses equals on the raw map value,
                // so only a String equal to 合计 is skipped.
                if(!"合计".equals(res.get("name"))){
                    TotalChartInfo info = new TotalChartInfo();
                    info.setValue(StringUtils2.toStr(res.get("totalNum")));
                    info.setName(StringUtils2.toStr(res.get("name")));
                    info.setGroupId(StringUtils2.toStr(res.get("formId")));
                    chartInfos.add(info);
                }

            }
        }
    }

    /**
     * Builds six chart entries, one per approval status, from a single response row. Each label is
     * the same string that is used as the map key to read its count.
     */
    public void setProcessChartInfos(List<Map<String, Object>> response) {
        if (chartInfos == null) {
            chartInfos = new ArrayList<>();
        }
        if (response != null) {

           // Only the last row of the response is read. A non-null but empty list makes this index
           // -1, and get throws IndexOutOfBoundsException.
           Map<String,Object> res = response.get(response.size()-1);
                TotalChartInfo info = new TotalChartInfo();
                info.setName("未提交");
                info.setValue(StringUtils2.toStr(res.get("未提交")));

                chartInfos.add(info);
                TotalChartInfo info1 = new TotalChartInfo();
                info1.setName("待处理");
                info1.setValue(StringUtils2.toStr(res.get("待处理")));

                chartInfos.add(info1);
                TotalChartInfo info2 = new TotalChartInfo();
                info2.setName("审批中");
                info2.setValue(StringUtils2.toStr(res.get("审批中")));

                chartInfos.add(info2);
                TotalChartInfo info3 = new TotalChartInfo();
                info3.setName("已审批");
                info3.setValue(StringUtils2.toStr(res.get("已审批")));

                chartInfos.add(info3);
                TotalChartInfo info4 = new TotalChartInfo();
                info4.setName("已结束");
                info4.setValue(StringUtils2.toStr(res.get("已结束")));

                chartInfos.add(info4);
                TotalChartInfo info5 = new TotalChartInfo();
                info5.setName("已终止");
                info5.setValue(StringUtils2.toStr(res.get("已终止")));

                chartInfos.add(info5);
        }
    }

    /**
     * Replaces titleData outright with the header list that TableDataHolder returns for the given
     * report type, so any headers appended earlier are dropped. This overload differs from the
     * List setter below only in its parameter type.
     */
    public void setTitleData(ReportType type) {
        titleData = new TableDataHolder().getTableHeaderList(type);
    }

    /**
     * Builds nine-cell rows for the process report. Each status cell is keyed by the same string
     * it reads from the map, and every cell gets the source map as its row value.
     */
    public void setProcessReportContant(List<Map<String, Object>> response) {
        if (contentData == null)
            contentData = new ArrayList<>();
        if (response != null) {//序号 名称 未提交 待处理 审批中 已审批 已结束 已终止 小计

            for (int i = 0; i < response.size(); i++) {
                ArrayList<TableContantBean> business = new ArrayList<>();
                Map<String, Object> item = response.get(i);
                TableContantBean bean = new TableContantBean();


                bean.setValue(i + 1 + "");
                bean.setKey("序号");
                bean.setRowValue(item);
                business.add(bean);
                TableContantBean bean2 = new TableContantBean();
                bean2.setValue(StringUtils2.toStr(item.get("name")));
                bean2.setKey("name");
                bean2.setRowValue(item);
                business.add(bean2);
                TableContantBean bean3 = new TableContantBean();
                bean3.setValue(StringUtils2.toStr(item.get("未提交")));
                bean3.setKey("未提交");
                bean3.setRowValue(item);
                business.add(bean3);


                TableContantBean bean4 = new TableContantBean();
                bean4.setValue(StringUtils2.toStr(item.get("待处理")));
                bean4.setKey("待处理");
                bean4.setRowValue(item);
                business.add(bean4);

                TableContantBean bean5 = new TableContantBean();
                bean5.setValue(StringUtils2.toStr(item.get("审批中")));
                bean5.setKey("审批中");
                bean5.setRowValue(item);
                business.add(bean5);


                TableContantBean bean6 = new TableContantBean();
                bean6.setValue(StringUtils2.toStr(item.get("已审批")));
                bean6.setKey("已审批");
                bean6.setRowValue(item);
                business.add(bean6);


                TableContantBean bean7 = new TableContantBean();
                bean7.setValue(StringUtils2.toStr(item.get("已结束")));
                bean7.setKey("已结束");
                bean7.setRowValue(item);
                business.add(bean7);
                TableContantBean bean8 = new TableContantBean();
                bean8.setValue(StringUtils2.toStr(item.get("已终止")));
                bean8.setKey("已终止");
                bean8.setRowValue(item);
                business.add(bean8);
                TableContantBean bean9 = new TableContantBean();
                // 小计 is read from the map like the status columns. This builder does not add the
                // counts itself.
                bean9.setValue(StringUtils2.toStr(item.get("小计")));
                bean9.setKey("小计");
                bean9.setRowValue(item);
                business.add(bean9);
                contentData.add(business);
            }
        }
    }

    /**
     * 设置费用类型 列表 自定义组件
     *
     * @param list
     */
    public void setFixDetailTitle(List<ReportFilterItemBean> list, String dataType) {
        // A null or empty list does nothing, so not even the serial column appears. Otherwise it
        // appends a serial column keyed firstCode, then one header per filter item with its field
        // key, default value and display formatting, all tagged with the given dataType.
        if (list != null && list.size() > 0) {
            if (titleData == null)
                titleData = new ArrayList<>();
            TableHeadBean bean = new TableHeadBean();
            bean.setText("序号");
            // firstCode is the marker that setFixDetailContant and setDetailContant look for to
            // write a running row number instead of doing a map lookup.
            bean.setKey("firstCode");

            titleData.add(bean);
            for (ReportFilterItemBean itemBean : list) {
                TableHeadBean head = new TableHeadBean();
                head.setText(StringUtils2.toStr(itemBean.getName()));
                head.setKey(StringUtils2.toStr(itemBean.getFieldKey()));
                head.setDefaultValue(StringUtils2.toStr(itemBean.getDefaultValue()));
                head.setDataType(dataType);
                // Unlike the neighbouring fields, type is passed to the header as returned,
                // without going through StringUtils2.toStr.
                head.setType(itemBean.getType());
                head.setBaseDataType(StringUtils2.toStr(itemBean.getBaseDataType()));
                head.setAttrbuteId(StringUtils2.toStr(itemBean.getAttrbuteId()));
                head.setTimeFormat(StringUtils2.toStr(itemBean.getTimeFormat()));
                head.setTitleFormat(StringUtils2.toStr(itemBean.getTitleFormat()));
                head.setDataFormat(StringUtils2.toStr(itemBean.getDataFormat()));
                head.setNumberFormat(StringUtils2.toStr(itemBean.getNumberFormat()));
                head.setReserverDecimal(StringUtils2.toStr(itemBean.getReserverDecimal()));
                head.setPermillage(StringUtils2.toStr(itemBean.getPermillage()));
                titleData.add(head);
            }
        }
    }

    /**
     * 设置费用类型 列表 自定义组件
     *
     * @param list
     */
    public void setFixDetailContant(List<Map<String, Object>> list) {
        // Requires titleData to be filled already; with null headers or a null list it adds
        // nothing. Each source map becomes one row with exactly one cell per header, in header
        // order.
        if (titleData != null && list != null) {
            if (contentData == null) {
                contentData = new ArrayList<>();
            }
            int i = 0;
            for (Map<String, Object> source : list) {

                List<TableContantBean> business = new ArrayList<>();
                // The counter increments once per source map, before the headers are walked. The
                // first row is therefore numbered 1, and every firstCode cell in a row shows the
                // same number.
                i++;
                for (TableHeadBean key : titleData) {
                    TableContantBean bean = new TableContantBean();
                    if ("firstCode".equals(key.getKey())) {
                        bean.setValue(i + "");
                    } else {
                        // Non-serial cells take the map value under the header's key, converted to
                        // text, and get the whole source map as their row value; the serial cell
                        // gets none. A header key that is absent from the map yields
                        // StringUtils2.toStr(null).
                        bean.setValue(StringUtils2.toStr(source.get(key.getKey())));
                        bean.setRowValue(source);
                    }
                    bean.setKey(key.getKey());
                    business.add(bean);
                }
                contentData.add(business);
            }
        }
    }

    /**
     * 设置表头
     *
     * @param list
     */
    public void setDetailTitle(List<ReportFilterItemBean> list, String dataType) {
        // Follows the same pattern as setFixDetailTitle, and also copies refTemplate,
        // dataRelateType, version and noSort. refTemplate, baseDataType, attrbuteId, version,
        // defaultValue and noSort are passed as returned, without StringUtils2.toStr.
        if (list != null && list.size() > 0) {
            if (titleData == null)
                titleData = new ArrayList<>();
            TableHeadBean bean = new TableHeadBean();
            bean.setText("序号");
            bean.setKey("firstCode");
            titleData.add(bean);
            for (ReportFilterItemBean itemBean : list) {
                TableHeadBean head = new TableHeadBean();
                head.setText(StringUtils2.toStr(itemBean.getName()));
                head.setKey(StringUtils2.toStr(itemBean.getFieldKey()));
                head.setRefTemplate(itemBean.getRefTemplate());
                head.setDataType(dataType);
                head.setType(StringUtils2.toStr(itemBean.getType()));
                head.setDataRelateType(StringUtils2.toStr(itemBean.getDataRelateType()));
                head.setBaseDataType(itemBean.getBaseDataType());
                head.setAttrbuteId(itemBean.getAttrbuteId());
                head.setVersion(itemBean.getVersion());
                head.setDefaultValue(itemBean.getDefaultValue());
                head.setNoSort(itemBean.getNoSort());
                head.setTimeFormat(StringUtils2.toStr(itemBean.getTimeFormat()));
                head.setTitleFormat(StringUtils2.toStr(itemBean.getTitleFormat()));
                head.setDataFormat(StringUtils2.toStr(itemBean.getDataFormat()));
                head.setNumberFormat(StringUtils2.toStr(itemBean.getNumberFormat()));
                head.setReserverDecimal(StringUtils2.toStr(itemBean.getReserverDecimal()));
                head.setPermillage(StringUtils2.toStr(itemBean.getPermillage()));
                titleData.add(head);
            }
        }
    }

    /**
     * 设置内容
     *
     * @param list
     */
    public void setDetailContant(List<Map<String, Object>> list) {
        // Builds one row per source map with one cell per header. Unlike setFixDetailContant, cell
        // values keep their raw type. Each cell's row value is a small new map with that column's
        // value plus MAINID, ID, VERSION, FORMID, BILLSTATUSNAME and TEMPLATEID, rather than the
        // full source map.
        if (titleData != null && list != null) {
            if (contentData == null) {
                contentData = new ArrayList<>();
            }
            int i = 0;
            for (Map<String, Object> source : list) {

                List<TableContantBean> business = new ArrayList<>();

                // Each cell gets its key before the type checks. A value that matches no branch
                // below, such as a Boolean or an empty list, still adds a cell that has only its
                // key, which keeps the row aligned with the headers.
                for (TableHeadBean key : titleData) {
                    TableContantBean bean = new TableContantBean();
                    bean.setKey(key.getKey());
                    Object object = source.get(key.getKey());
                    // The counter advances only when a firstCode header is reached, so with one
                    // such header the rows read 1, 2, 3. The type checks that follow cover the
                    // shapes Gson produces when JSON is parsed into Object, namely String, Double,
                    // LinkedTreeMap and ArrayList, plus Long, Integer and null.
                    if ("firstCode".equals(key.getKey())) {
                        bean.setValue((++i) + "");
                    } else if (object instanceof String || object instanceof Long
                            || object instanceof Integer || object instanceof Double || object == null || object instanceof LinkedTreeMap) {
                        // Scalar, null and object values are stored as they are, not converted to
                        // text. The row value copies the row identifiers through
                        // StringUtils2.toStr but keeps this column's own value raw.
                        bean.setValue(object);
                        Map<String, Object> rowValue1 = new HashMap<>();
                        rowValue1.put(key.getKey(), object);
                        rowValue1.put("MAINID", StringUtils2.toStr(source.get("MAINID")));
                        rowValue1.put("ID", StringUtils2.toStr(source.get("ID")));
                        rowValue1.put("VERSION", StringUtils2.toStr(source.get("VERSION")));
                        rowValue1.put("FORMID", StringUtils2.toStr(source.get("FORMID")));
                        rowValue1.put("BILLSTATUSNAME", StringUtils2.toStr(source.get("BILLSTATUSNAME")));
                        rowValue1.put("TEMPLATEID", StringUtils2.toStr(source.get("TEMPLATEID")));
                        bean.setRowValue(rowValue1);

                    } else if (object instanceof ArrayList && object != null) {
                        // An empty list fails the size check below, so its cell keeps only its
                        // key: no value and no row value.
                        ArrayList array = (ArrayList) object;
                        if (array != null && array.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            Object firstElement = array.get(0);
                            // The first element decides the format for the whole list. If it is a
                            // LinkedTreeMap or HashMap, every element is cast to Map and its name is joined.
                            // Otherwise each element is joined as text. For [{name:a},{name:b}]
                            // the result is "a,b".
                            if (firstElement instanceof LinkedTreeMap || firstElement instanceof HashMap) {
                                for (int i1 = 0; i1 < array.size(); i1++) {
                                    Map o = (Map) array.get(i1);
                                    sb.append(StringUtils2.toStr(o.get("name"))).append(",");
                                }
                            } else {
                                for (int j = 0; j < array.size(); j++) {
                                    sb.append(StringUtils2.toStr(array.get(j))).append(",");
                                }
                            }
                            // The row value stores the whole list as JSON under the column key, so
                            // the structured data is kept while the cell displays only the joined
                            // text.
                            Map<String, Object> rowValue = new HashMap<>();

                            rowValue.put(key.getKey(), JsonUtils.toJson(object));
                            rowValue.put("MAINID", StringUtils2.toStr(source.get("MAINID")));
                            rowValue.put("ID", StringUtils2.toStr(source.get("ID")));
                            rowValue.put("VERSION", StringUtils2.toStr(source.get("VERSION")));
                            rowValue.put("FORMID", StringUtils2.toStr(source.get("FORMID")));
                            rowValue.put("BILLSTATUSNAME", StringUtils2.toStr(source.get("BILLSTATUSNAME")));
                            rowValue.put("TEMPLATEID", StringUtils2.toStr(source.get("TEMPLATEID")));
                            bean.setRowValue(rowValue);
                            // Drops the trailing comma, so "a,b," becomes "a,b". A length of 1 can
                            // only be a lone comma from a single element whose text is empty, and
                            // that case becomes an empty string.
                            if (sb.length() > 1) {
                                bean.setValue(StringUtils2.toStr(sb.toString().substring(0, sb.length() - 1)));
                            } else {
                                bean.setValue("");
                            }
                        }

                    }
                    business.add(bean);
                }
                contentData.add(business);
            }
        }
    }

    /**
     * Appends a serial column keyed firstCode and one header per custom column, keyed by its
     * nameVariable and typed by its colType. A null or empty response leaves titleData untouched.
     */
    public void setCustomHead(List<CustomChuanTouHeadBean> response) {
        if (response != null && response.size() > 0) {
            if (titleData == null)
                titleData = new ArrayList<>();
            TableHeadBean bean = new TableHeadBean();
            bean.setText("序号");
            bean.setKey("firstCode");
            titleData.add(bean);
            for (CustomChuanTouHeadBean item : response) {
                TableHeadBean head = new TableHeadBean();
                head.setText(StringUtils2.toStr(item.getName()));
                head.setKey(StringUtils2.toStr(item.getNameVariable()));
                head.setType(StringUtils2.toStr(item.getColType()));
                head.setTimeFormat(StringUtils2.toStr(item.getTimeFormat()));
                head.setTitleFormat(StringUtils2.toStr(item.getTitleFormat()));
                head.setDataFormat(StringUtils2.toStr(item.getDataFormat()));
                head.setNumberFormat(StringUtils2.toStr(item.getNumberFormat()));
                head.setReserverDecimal(StringUtils2.toStr(item.getReserverDecimal()));
                head.setPermillage(StringUtils2.toStr(item.getPermillage()));
                titleData.add(head);
            }
        }
    }


    /**
     * Reads the two lists in the same order that writeToParcel writes them, and every other field
     * keeps its default. The class loaders passed in are used to recreate the header objects and
     * the cells inside each row list.
     */
    protected TableBean(Parcel in) {
        titleData = new ArrayList<>();
        in.readList(titleData, TableHeadBean.class.getClassLoader());
        contentData = new ArrayList<>();
        in.readList(contentData, TableContantBean.class.getClassLoader());
    }

    /**
     * Appends the eleven attendance summary columns, each tagged with queryAttendanceType. Every
     * column except the serial and department columns also carries the given date. Like the other
     * title builders, it appends to any existing headers.
     */
    public void setAttendanceReportTitle(String date, String queryAttendanceType) {
        if (titleData == null) {
            titleData = new ArrayList<>();
        }
        TableHeadBean headBean = new TableHeadBean();
        headBean.setText("序号");
        headBean.setKey("firstCode");
        headBean.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean);

        TableHeadBean headBean2 = new TableHeadBean();
        headBean2.setText("部门名称");
        headBean2.setKey("text");
        headBean2.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean2);
        TableHeadBean headBean3 = new TableHeadBean();
        headBean3.setText("应出勤");
        headBean3.setDay(date);
        headBean3.setQueryAttendanceType(queryAttendanceType);
        headBean3.setKey("must");
        titleData.add(headBean3);
        TableHeadBean headBean4 = new TableHeadBean();
        headBean4.setText("实出勤");
        headBean4.setKey("actual");
        headBean4.setDay(date);
        headBean4.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean4);
        TableHeadBean headBean5 = new TableHeadBean();
        headBean5.setText("请假");
        headBean5.setKey("leave");
        headBean5.setDay(date);
        headBean5.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean5);

        TableHeadBean headBean6 = new TableHeadBean();
        headBean6.setText("出差");
        headBean6.setKey("travel");
        headBean6.setDay(date);
        headBean6.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean6);
        TableHeadBean headBean7 = new TableHeadBean();
        headBean7.setText("加班");
        headBean7.setKey("overtime");
        headBean7.setDay(date);
        headBean7.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean7);
        TableHeadBean headBean9 = new TableHeadBean();
        headBean9.setText("迟到");
        headBean9.setKey("late");
        headBean9.setDay(date);
        headBean9.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean9);
        TableHeadBean headBean10 = new TableHeadBean();
        headBean10.setText("早退");
        headBean10.setKey("early");
        headBean10.setDay(date);
        headBean10.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean10);
        TableHeadBean headBean11 = new TableHeadBean();
        headBean11.setText("未打卡");
        headBean11.setKey("lack");
        headBean11.setDay(date);
        headBean11.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean11);

        TableHeadBean headBean12 = new TableHeadBean();
        headBean12.setText("脱岗");
        headBean12.setKey("miner");
        headBean12.setDay(date);
        headBean12.setQueryAttendanceType(queryAttendanceType);
        titleData.add(headBean12);


    }


    /**
     * Appends serial, employee-number and name columns, then columns chosen by
     * queryAttendanceType. "8" adds trip-time and remark columns, "9" adds overtime time, duration
     * and remark, and "10" adds leave type, leave time and remark. Any other value, null included,
     * adds a date column and a punch-time column. Unlike setAttendanceReportTitle, these headers
     * record neither the type nor a date.
     */
    public void setAttendanceDetailTitle(String queryAttendanceType) {
        if (titleData == null) {
            titleData = new ArrayList<>();
        }

        TableHeadBean headBean = new TableHeadBean();
        headBean.setText("序号");
        headBean.setKey("firstCode");
        titleData.add(headBean);

        TableHeadBean headBean2 = new TableHeadBean();
        headBean2.setText("工号");

        headBean2.setKey("no");
        titleData.add(headBean2);

        TableHeadBean headBean3 = new TableHeadBean();
        headBean3.setText("姓名");

        headBean3.setKey("name");
        titleData.add(headBean3);

        if ("8".equals(queryAttendanceType)) {
            TableHeadBean headBean4 = new TableHeadBean();
            headBean4.setText("出差时间");

            // This key joins two field names with a comma instead of naming a single map field.
            headBean4.setKey("tripStartDate,tripEndDate");
            titleData.add(headBean4);
            TableHeadBean headBean5 = new TableHeadBean();
            headBean5.setText("备注");
            headBean5.setKey("remark");
            titleData.add(headBean5);

        } else if ("9".equals(queryAttendanceType)) {
            TableHeadBean headBean4 = new TableHeadBean();
            headBean4.setText("加班时间");
            headBean4.setKey("overTimeSectionTime");
            titleData.add(headBean4);
            TableHeadBean headBean5 = new TableHeadBean();
            headBean5.setText("加班时长");
            headBean5.setKey("overTimeWhenLong");
            titleData.add(headBean5);
            TableHeadBean headBean6 = new TableHeadBean();
            headBean6.setText("备注");
            headBean6.setKey("remark");
            titleData.add(headBean6);

        } else if ("10".equals(queryAttendanceType)) {

            TableHeadBean headBean4 = new TableHeadBean();
            headBean4.setText("请假类型");
            headBean4.setKey("vacName");
            titleData.add(headBean4);
            TableHeadBean headBean5 = new TableHeadBean();
            headBean5.setText("请假时间");
            headBean5.setKey("leaveSectionTime");
            titleData.add(headBean5);
            TableHeadBean headBean6 = new TableHeadBean();
            headBean6.setText("备注");
            headBean6.setKey("remark");
            titleData.add(headBean6);

        } else {
            TableHeadBean headBean4 = new TableHeadBean();
            headBean4.setText("考勤日期");
            headBean4.setKey("date");
            titleData.add(headBean4);
            TableHeadBean headBean5 = new TableHeadBean();
            headBean5.setText("打卡时间");
            headBean5.setKey("time");
            titleData.add(headBean5);
        }


    }

    /**
     * Standard Parcelable factory. createFromParcel delegates to the Parcel constructor, so it
     * restores only the headers and the rows.
     */
    public static final Creator<TableBean> CREATOR = new Creator<TableBean>() {
        @Override
        public TableBean createFromParcel(Parcel in) {
            return new TableBean(in);
        }

        @Override
        public TableBean[] newArray(int size) {
            return new TableBean[size];
        }
    };

    /**
     * The getters return the live lists rather than copies, so later builder calls on this bean
     * change the lists a caller already holds.
     */
    public List<TableHeadBean> getTitleData() {
        return titleData;
    }

    public void setTitleData(List<TableHeadBean> titleData) {
        this.titleData = titleData;
    }

    public List<List<TableContantBean>> getContentData() {
        return contentData;
    }

    public void setContentData(List<List<TableContantBean>> contentData) {
        this.contentData = contentData;
    }

    /**
     * Returns 0 because no field here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the header and row lists. writeList writes each element by its runtime type,
        // so headers, row lists and cells must all be types that Parcel can write.
        dest.writeList(titleData);
        dest.writeList(contentData);
    }
}
