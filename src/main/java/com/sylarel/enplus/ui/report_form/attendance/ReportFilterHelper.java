/*
 * Builds the filter items, table headers and drill-through beans used by report screens. It also
 * joins selected names or ids into comma-separated strings, maps bill status codes to labels and
 * supplies fixed option lists. The report type given to the constructor only steers
 * buildFilterItems; buildTransferBean takes its own report type argument. Each public method
 * builds a fresh list, string or bean from its arguments and does not change the helper's state.
 */
package com.sylarel.enplus.ui.report_form.attendance;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.DateProperty;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.report_form.been.ChuanTouBean;
import com.sylarel.enplus.ui.report_form.been.ChuanTouEnum;
import com.sylarel.enplus.ui.report_form.been.RefTemplateType;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportQueryRequest;
import com.sylarel.enplus.ui.report_form.been.ReportType;
import com.sylarel.enplus.ui.report_form.been.TableContantBean;
import com.sylarel.enplus.ui.report_form.been.TableHeadBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义报表筛选项辅助类
 */
public class ReportFilterHelper {

    /**
     * Fixed at construction and read only by buildFilterItems; the reportType parameter of
     * buildTransferBean shadows it inside that method.
     */
    private ReportType reportType;
    private ReportFilterItemBean currentFilterItem;

    public ReportFilterHelper(ReportType reportType) {
        this.reportType = reportType;
    }

    // ==================== 筛选项构建 ====================

    /**
     * 构建基础筛选项
     */
    public List<ReportFilterItemBean> buildFilterItems(ReportQueryRequest queryRequest) {
        List<ReportFilterItemBean> filterItemBeanList = new ArrayList<>();
        // CUSTOM_DETAIL and CUSTOM_TOTAL get an empty list, as does any report type not named in
        // this chain, so the result is never null.
        if (reportType == ReportType.CUSTOM_DETAIL || reportType == ReportType.CUSTOM_TOTAL) {
            // 自定义明细/汇总报表不添加基础筛选项
        } else if (reportType == ReportType.CUSTOM_TOTAL_ATTENDANCE) {
            filterItemBeanList.add(createDateFilterItem());
            // The third argument is the item's type code string, passed through unchanged, and the
            // fourth sets notNull, marking the item as required.
            filterItemBeanList.add(createFilterItem("范围", "range", "5",false));
            filterItemBeanList.add(createFilterItem("考勤筛选", "queryAttendanceType", "5",false));
        } else if (reportType == ReportType.CUSTOM_DETAIL_ATTENDANCE) {
            // A null request is tolerated: the exception-only switch is then left out and only the
            // employee number and name items are added.
            if (queryRequest != null && queryRequest.isShowSwitchButton()) {
                filterItemBeanList.add(createFilterItem("仅显示异常考勤", "showExceptionAttendance", "777", false));
            }
            filterItemBeanList.add(createFilterItem("工号", "employeeNo", "1", false));
            filterItemBeanList.add(createFilterItem("姓名", "employeeName", "1", false));
        } else if (reportType == ReportType.FIX_CONTRACT) {
            filterItemBeanList.add(createDateFilterItem());
        } else if (reportType == ReportType.FIX_PROCESS) {
            filterItemBeanList.add(createDateFilterItem());
            filterItemBeanList.add(createFilterItem("统计单据", "billStatictics", "15",true));
        } else if (reportType == ReportType.FIX_BILL_DETAIL) {
            filterItemBeanList.add(createFilterItem("单据名称", "billName", "5",true));
        } else if (reportType == ReportType.FIX_BUDGET) {
            // For FIX_BUDGET the budget item precedes the date item, while FIX_PROCESS puts the
            // date item first.
            filterItemBeanList.add(createFilterItem("预算方案","budget","5",true));
            filterItemBeanList.add(createDateFilterItem());
        }
        return filterItemBeanList;
    }

    /**
     * 创建日期筛选项
     */
    private ReportFilterItemBean createDateFilterItem() {
        ReportFilterItemBean dateFilterItem = new ReportFilterItemBean();
        dateFilterItem.setName("时间");
        dateFilterItem.setNameVariable("date");
        dateFilterItem.setType("7");
        dateFilterItem.setNotNull(true);
        // reValue holds start and end dates joined by a comma, and both come from separate
        // current-date calls in yyyy-MM-dd form, so the default range runs from today to today.
        dateFilterItem.setReValue(DateUtils.getCurrentDate("yyyy-MM-dd") + "," + DateUtils.getCurrentDate("yyyy-MM-dd"));
        return dateFilterItem;
    }

    /**
     * 创建筛选项
     */
    private ReportFilterItemBean createFilterItem(String name, String nameVariable, String type, boolean required) {
        ReportFilterItemBean item = new ReportFilterItemBean();
        item.setName(name);
        item.setNameVariable(nameVariable);
        item.setType(type);
        item.setNotNull(required);
        return item;
    }

    /**
     * ReportFilterItemBean 转 DateProperty
     */
    public DateProperty toDateProperty(ReportFilterItemBean reportFilterItemBean) {
        // Builds the date picker settings for one report filter item and always marks it as a
        // report, right-aligned, non-statistical property.
        DateProperty filterBillDateBean = new DateProperty();
        filterBillDateBean.setRight(true);
        filterBillDateBean.setReport(true);
        filterBillDateBean.setFieldName(reportFilterItemBean.getName());
        // This reads the item's own report type, not the helper's field; budget items always get
        // date type "002", and the rest copy their date accuracy.
        if (reportFilterItemBean.getReportType() == ReportType.FIX_BUDGET) {
            filterBillDateBean.setDateType("002");
        } else {
            filterBillDateBean.setDateType(reportFilterItemBean.getDateAccuracy());
        }
        if ("2".equals(reportFilterItemBean.getDateMonthType())) {
            filterBillDateBean.setDateRange(false);
        } else {
            filterBillDateBean.setDateRange(true);
        }
        filterBillDateBean.setStatisticalDate(false);
        filterBillDateBean.setDateRange(reportFilterItemBean.getDataRange());
        return filterBillDateBean;
    }

    /**
     * 转换预算筛选项
     */
    public List<ReportFilterItemBean> toBudgetFilterItems(List<Map<String, String>> mapList) {
        // Each map becomes one budget-flagged item, read through the same anotherName,
        // fieldNameVariable and type keys that buildTableHeads uses for column headers. A null
        // mapList throws NullPointerException at the loop.
        List<ReportFilterItemBean> result = new ArrayList<>();
        for (Map<String, String> mapBean : mapList) {
            ReportFilterItemBean filterBean = new ReportFilterItemBean();
            filterBean.setName(StringUtils2.valueOf(mapBean.get("anotherName")));
            filterBean.setNameVariable(StringUtils2.valueOf(mapBean.get("fieldNameVariable")));
            filterBean.setType(StringUtils2.valueOf(mapBean.get("type")));
            filterBean.setBaseDataType(StringUtils2.valueOf(mapBean.get("baseDataType")));
            filterBean.setBaseDataTableType(StringUtils2.valueOf(mapBean.get("baseDataTableType")));
            filterBean.setBudgetField(true);
            result.add(filterBean);
        }
        return result;
    }

    /**
     * 转换ID列表
     */
    public List<ReportFilterItemBean> toIdFilterItems(List<Map<String, String>> mapList) {
        // Unlike toBudgetFilterItems, the map's id becomes the nameVariable, and the items are
        // still flagged as budget fields.
        List<ReportFilterItemBean> result = new ArrayList<>();
        for (Map<String, String> mapBean : mapList) {
            ReportFilterItemBean filterBean = new ReportFilterItemBean();
            filterBean.setName(StringUtils2.valueOf(mapBean.get("name")));
            filterBean.setNameVariable(StringUtils2.valueOf(mapBean.get("id")));
            filterBean.setType(StringUtils2.valueOf(mapBean.get("type")));
            filterBean.setBudgetField(true);
            result.add(filterBean);
        }
        return result;
    }

    // ==================== 字符串拼接工具 ====================

    /**
     * PersonBean 拼接名称
     */
    public String joinPersonNames(List<PersonBean> personBeanList) {
        String name = "";
        // A null or empty list returns "". Otherwise each name is appended with a trailing comma
        // and the last character is cut off, e.g. names A and B give "A,B," and then "A,B".
        if (personBeanList != null && personBeanList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (PersonBean personBean : personBeanList) {
                stringBuilder.append(personBean.getName()).append(",");
            }
            name = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }
        return name;
    }

    /**
     * 拼接参照名称
     */
    public String joinNames(List<Map<String, String>> mapList) {
        // Maps whose name is missing still add an entry, whatever StringUtils2.valueOf returns for
        // null, so the output has exactly one entry per map.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map<String, String> mapBean : mapList) {
            stringBuilder.append(StringUtils2.valueOf(mapBean.get("name"))).append(",");
        }
        // An empty list leaves the builder empty, and substring(0, -1) would throw
        // StringIndexOutOfBoundsException, so "" is returned first.
        if (stringBuilder.length() == 0) {
            return "";
        }
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    /**
     * 拼接参照ID
     */
    public String joinIds(List<Map<String, String>> mapList) {
        // Same trailing-comma scheme as joinNames but over the id key, e.g. ids 3 and 7 build
        // "3,7," and return "3,7"; an empty list returns "".
        StringBuilder stringBuilder = new StringBuilder();
        for (Map<String, String> mapBean : mapList) {
            stringBuilder.append(StringUtils2.valueOf(mapBean.get("id"))).append(",");
        }
        if (stringBuilder.length() == 0) {
            return "";
        }
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    // ==================== 列表操作 ====================

    /**
     * 两个列表内容不一致时，返回第二个列表中 fieldKey 不在第一个列表里的项；一致时原样返回第二个列表
     */
    public List<ReportFilterItemBean> subtractFilterItems(List<ReportFilterItemBean> list, List<ReportFilterItemBean> existList) {
        // Both containsAll checks rely on ReportFilterItemBean.equals. When each list contains the
        // other's items, the same existList instance is returned untouched. Otherwise a new list
        // keeps only the existList items whose fieldKey matches no fieldKey in list, e.g. list
        // keys {a} and existList keys {a, b} give [b]. Neither argument list is modified.
        if (!list.containsAll(existList) || !existList.containsAll(list)) {
            List<ReportFilterItemBean> temp = new ArrayList<>();
            for (ReportFilterItemBean exist : existList) {
                boolean missing = true;
                for (ReportFilterItemBean item : list) {
                    // The ternary only ever clears the flag, so one matching key anywhere in list
                    // drops the item. The loop does not break, and a null fieldKey on an existList
                    // item throws NullPointerException here.
                    missing = exist.getFieldKey().equals(item.getFieldKey()) ? false : missing;
                }
                if (missing) {
                    temp.add(exist);
                }
            }
            existList = temp;
        }
        return existList;
    }

    // ==================== 表格头构建 ====================

    /**
     * 构建表格表头
     */
    public List<TableHeadBean> buildTableHeads(List<Map<String, String>> fields) {
        List<TableHeadBean> tableHeadBeanList = new ArrayList<>();
        // A null fields list yields no headers at all, not even the serial column. Any non-null
        // list, even an empty one, gets the serial header keyed firstCode first, so two fields
        // give three headers.
        if (fields != null) {
            TableHeadBean tableHeadBeanZero = new TableHeadBean();
            tableHeadBeanZero.setText("序号");
            tableHeadBeanZero.setKey("firstCode");
            tableHeadBeanList.add(tableHeadBeanZero);
            for (Map<String, String> field : fields) {
                TableHeadBean tableHeadBean = new TableHeadBean();
                tableHeadBean.setText(StringUtils2.valueOf(field.get("anotherName")));
                tableHeadBean.setKey(StringUtils2.valueOf(field.get("fieldNameVariable")));
                tableHeadBean.setType(StringUtils2.valueOf(field.get("type")));
                tableHeadBeanList.add(tableHeadBean);
            }
        }
        return tableHeadBeanList;
    }

    /**
     * 将穿透参数构建为 ChuanTouBean
     */
    public ChuanTouBean buildTransferBean(TableContantBean tableContantBean, TableHeadBean tableHeadBean, ReportType reportType) {
        // Decides where tapping one table cell should navigate: a referenced report template when
        // the header has one, otherwise a target chosen from the header's dataType, its type code
        // and the column key.
        ChuanTouBean chuanTouBean = new ChuanTouBean();
        RefTemplateType refTemplateType = tableHeadBean.getRefTemplate();
        Map<String, Object> rowValue = tableContantBean.getRowValue();
        String refData = tableHeadBean.getKey();
        // The cell is looked up by the header's key. The raw value is parsed as a JSON array of
        // objects only when it starts with "[" and ends with "]".
        String mapJsonStr = StringUtils2.valueOf(rowValue.get(refData));
        ArrayList<Map<String, Object>> arrayList = null;
        if (mapJsonStr != null) {
            try {
                if (mapJsonStr.startsWith("[") && mapJsonStr.endsWith("]")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<Map<String, Object>>>() {
                    }.getType();
                    // With Map<String, Object> as the target, Gson turns JSON numbers into Double
                    // values. Parse failures are swallowed, leaving arrayList null so later checks
                    // treat the cell as plain text.
                    arrayList = gson.fromJson(mapJsonStr, type);
                }
            } catch (Exception e) {
            }
        }
        // The template path: type code "000" drills into a detail report and any other code into a
        // total report. The first parsed object is passed as the map, or the raw cell string as
        // refValue when nothing was parsed.
        if (refTemplateType != null && !refTemplateType.isEmpte()) {
            if ("000".equals(refTemplateType.getRefTemplateType())) {
                chuanTouBean.setType(ChuanTouEnum.REPORT_DETAIL);
            } else {
                chuanTouBean.setType(ChuanTouEnum.REPORT_TAOTAL);
            }
            String refTemplateId = StringUtils2.valueOf(refTemplateType.getRefTemplateId());
            chuanTouBean.setId(refTemplateId);
            chuanTouBean.setRefTemplate(refTemplateType);
            chuanTouBean.setDataType(tableHeadBean.getDataType());
            if (arrayList != null && arrayList.size() > 0) {
                Map<String, Object> map = arrayList.get(0);
                chuanTouBean.setMap(map);
            } else {
                chuanTouBean.setRefValue(StringUtils2.valueOf(rowValue.get(refData)));
            }
        } else {
            String dataType = tableHeadBean.getDataType();
            String type = tableHeadBean.getType();
            // Version and form id from the row's VERSION and FORMID columns are set for every
            // outcome of this branch, including NONE.
            chuanTouBean.setVersion(StringUtils2.valueOf(rowValue.get("VERSION")));
            chuanTouBean.setFromId(StringUtils2.valueOf(rowValue.get("FORMID")));
            // Type "9" is tested before dataType, so an attachment column drills to attachments
            // whatever its dataType is.
            if ("9".equals(type)) {
                chuanTouBean.setType(ChuanTouEnum.MODE_ATTACHMENT);
            } else if ("1".equals(dataType)) {
                // Types 8, 18 and 19 open a sub-detail of the row's MAINID, and a CODE column
                // opens the main detail, passing the header's baseDataType as the value.
                if ("8".equals(type) || "18".equals(type) || "19".equals(type)) {
                    chuanTouBean.setType(ChuanTouEnum.MODE_SUBDETAIL);
                    chuanTouBean.setId(StringUtils2.valueOf(rowValue.get("MAINID")));
                } else if ("CODE".equals(refData)) {
                    chuanTouBean.setType(ChuanTouEnum.MODE_DETAIL);
                    chuanTouBean.setId(StringUtils2.valueOf(rowValue.get("MAINID")));
                    chuanTouBean.setValue(tableHeadBean.getBaseDataType());
                } else {
                    chuanTouBean.setType(ChuanTouEnum.NONE);
                }
            } else if ("2".equals(dataType)) {
                // dataType "2" drills only when the cell parsed into a non-empty array or the
                // column key is BARCODE; otherwise the type is NONE.
                if ((arrayList != null && arrayList.size() > 0) || "BARCODE".equals(refData)) {
                    // Types 10, 11 and 17 drill only outside CUSTOM_TOTAL reports and take the id
                    // from the first parsed object. For example, a type 10 cell holding
                    // [{"applyNo":"A1"}] in a detail report gives BILL_DETAIL with id "A1", while
                    // type 11 reads the id key instead.
                    if ("10".equals(type) && reportType != ReportType.CUSTOM_TOTAL) {
                        Map<String, Object> dataMap = arrayList.get(0);
                        chuanTouBean.setType(ChuanTouEnum.BILL_DETAIL);
                        chuanTouBean.setId(StringUtils2.valueOf(dataMap.get("applyNo")));
                    } else if ("11".equals(type) && reportType != ReportType.CUSTOM_TOTAL) {
                        Map<String, Object> dataMap = arrayList.get(0);
                        chuanTouBean.setType(ChuanTouEnum.BILL_DETAIL);
                        chuanTouBean.setId(StringUtils2.valueOf(dataMap.get("id")));
                    } else if ("17".equals(type) && reportType != ReportType.CUSTOM_TOTAL) {
                        Map<String, Object> dataMap = arrayList.get(0);
                        String dataRelateType = tableHeadBean.getDataRelateType();
                        // The header's dataRelateType picks the target for type 17: "000" opens a
                        // bill, "001" opens a mode detail with baseDataType as the value, and
                        // "002" decides by the object's businessType.
                        if ("000".equals(dataRelateType)) {
                            chuanTouBean.setType(ChuanTouEnum.BILL_DETAIL);
                            chuanTouBean.setId(StringUtils2.valueOf(dataMap.get("id")));
                        } else if ("001".equals(dataRelateType)) {
                            chuanTouBean.setType(ChuanTouEnum.MODE_DETAIL);
                            chuanTouBean.setId(StringUtils2.valueOf(dataMap.get("id")));
                            chuanTouBean.setValue(tableHeadBean.getBaseDataType());
                        } else if ("002".equals(dataRelateType)) {
                            String businessType = StringUtils2.valueOf(dataMap.get("businessType"));
                            // businessType "0", "1" and "2" map to bill, business-mode and
                            // business details; any other value sets no type here, though the id
                            // is still set below.
                            if ("0".equals(businessType)) {
                                chuanTouBean.setType(ChuanTouEnum.BILL_DETAIL);
                            } else if ("1".equals(businessType)) {
                                chuanTouBean.setType(ChuanTouEnum.BUS_MODE_DETAIL);
                            } else if ("2".equals(businessType)) {
                                chuanTouBean.setType(ChuanTouEnum.BUS_DETAIL);
                            }
                            chuanTouBean.setId(StringUtils2.valueOf(dataMap.get("id")));
                        } else {
                            chuanTouBean.setType(ChuanTouEnum.NONE);
                        }
                    } else if ("BARCODE".equals(refData)) {
                        chuanTouBean.setType(ChuanTouEnum.BILL_DETAIL);
                        chuanTouBean.setId(StringUtils2.valueOf(rowValue.get("MAINID")));
                    } else {
                        chuanTouBean.setType(ChuanTouEnum.NONE);
                    }
                } else {
                    chuanTouBean.setType(ChuanTouEnum.NONE);
                }
            } else if ("3".equals(dataType)) {
                // Type 98 replaces the FORMID set above with the row's TEMPLATEID. Types 98 and 17
                // are again skipped for CUSTOM_TOTAL reports.
                if ("98".equals(type) && reportType != ReportType.CUSTOM_TOTAL) {
                    chuanTouBean.setFromId(StringUtils2.valueOf(rowValue.get("TEMPLATEID")));
                    chuanTouBean.setType(ChuanTouEnum.BUS_SUBDETAIL);
                } else if ("17".equals(type) && reportType != ReportType.CUSTOM_TOTAL) {
                    chuanTouBean.setType(ChuanTouEnum.BUS_DETAILS);
                } else if ("CODE".equals(refData)) {
                    chuanTouBean.setType(ChuanTouEnum.BUS_DETAIL);
                } else {
                    chuanTouBean.setType(ChuanTouEnum.NONE);
                }
                // For dataType "3" the id always comes from the row's ID column, even when the
                // type ended up as NONE.
                chuanTouBean.setId(StringUtils2.valueOf(rowValue.get("ID")));
            } else {
                chuanTouBean.setType(ChuanTouEnum.NONE);
            }
        }
        return chuanTouBean;
    }

    // ==================== 状态映射 ====================

    /**
     * 单据状态 code 转 文本
     */
    public String getStatusText(String code) {
        // Codes with no branch, such as "005", and null return "", since calling equals on the
        // literal tolerates null.
        String text = "";
        if ("000".equals(code)) {
            text = "未提交";
        } else if ("001".equals(code)) {
            text = "待处理";
        } else if ("002".equals(code)) {
            text = "审批中";
        } else if ("003".equals(code)) {
            text = "已结束";
        } else if ("004".equals(code)) {
            text = "已终止";
        } else if ("006".equals(code)) {
            text = "已审批";
        } else if ("007".equals(code)) {
            text = "已作废";
        } else if ("008".equals(code)) {
            text = "已提交";
        }
        return text;
    }

    /**
     * 获取单据状态列表（不含已提交、已作废）
     */
    public ArrayList<String> getDefaultStatuses() {
        // Returns a new mutable list on each call; it holds the labels for codes 000 to 004 in
        // code order, leaving out 已提交 and 已作废 and also 已审批.
        ArrayList<String> list = new ArrayList<>();
        list.add("未提交");
        list.add("待处理");
        list.add("审批中");
        list.add("已结束");
        list.add("已终止");
        return list;
    }

    /**
     * 获取所有单据状态列表
     */
    public ArrayList<String> getAllStatuses() {
        // Seven labels with 已提交 placed second, right after 未提交, so the order differs from the
        // status code order used by getStatusText.
        ArrayList<String> list = new ArrayList<>();
        list.add("未提交");
        list.add("已提交");
        list.add("待处理");
        list.add("审批中");
        list.add("已结束");
        list.add("已终止");
        list.add("已作废");
        return list;
    }

    /**
     * 获取提交状态列表
     */
    public ArrayList<String> getSubmitStatuses() {
        // Only the two submission labels are returned, in the same order as getAllStatuses.
        ArrayList<String> list = new ArrayList<>();
        list.add("未提交");
        list.add("已提交");
        return list;
    }

    // ==================== 可搜索筛选项过滤 ====================

    /**
     * 过滤可搜索项（去掉 noSearch == "1" 的项）
     */
    public List<ReportFilterItemBean> filterSearchable(List<ReportFilterItemBean> fields) {
        // A null list yields an empty list. Items whose noSearch is null or anything other than
        // "1" are kept, because "1".equals is used for the test.
        List<ReportFilterItemBean> list = new ArrayList<>();
        if (fields != null) {
            for (ReportFilterItemBean bean : fields) {
                if (!"1".equals(bean.getNoSearch())) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    // ==================== 考勤 ====================

    /**
     * 考勤范围选项
     */
    public ArrayList<String> getAttendanceRangeOptions() {
        // Returns the four range labels in this fixed order as a new list on each call.
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("每次考勤时间内最早一次打卡");
        list.add("每次考勤时间最后一次打卡");
        list.add("第一次和最后一次打卡");
        return list;
    }
}
