/*
 * Carries the parameters of one report query: template and node ids, dates, form ids, top-N
 * settings, sort code, and the filter and grouping configuration. Most string getters turn null
 * into an empty string, so callers can compare with equals without a null check.
 * getFilterConfigBean and getFilterGroupFieldBean build fresh config objects from the stored ones,
 * dropping items whose noSearch is "1". The config variant also swaps display fields for matching
 * query conditions and prepares each field's value. The items in those new lists are the same
 * instances held by the stored configs, so preparing their values changes the stored items too.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportQueryRequest implements Serializable {

    /**
     * 数据类型
     */
    private String dataType;
    /**
     * 自定义报表id
     */
    private String templateId;
    private String nodeId;
    /**
     * 自定义报表标题
     */
    private String title;
    //主表ID
    private String mainId;
    /**
     * 筛选字段列表
     */
    private List<ReportFilterItemBean> filterFieldList;
    /**
     * 自定义报表结构(筛选，分组)
     */
    private ReportConfigBean configBean;
    private ReportGroupFieldBean groupFieldBean;
    /**
     * 报表类型
     */
    private ReportType reportType;

    private boolean isShowSwitchButton = false;

    /**
     * 传投流程筛选
     */
    private boolean isChuanTou;
    private String customType;
    private String customTemplate;
    private String sourceId;

    private String field;
    private String filterFields;
    private String formIds;
    private String startDate;
    private String endDate;
    private Map<String,String> budgetTitle;

    private String sort = "002"; //排序规则，默认
    private String formId;
    /**
     * "0"时显示前N条
     */
    private String isTop ;
    private String topNum ;//手动输入的条数
    private String topNumOption;//条数选择项；"0"代表手动输入
    private int dataListSize ;

    /**
     * 预算控制
     */
    private Map<String,String> budgetMapParmear;

    /**
     * Matches only the exact string "0"; getIsTop maps null to "", so an unset isTop gives false.
     */
    public boolean isShowTop(){
        return "0".equals(getIsTop());
    }

    /**
     * When the option is "0" (manual input) the count comes from topNum; otherwise the option
     * itself is parsed. So an option of "50" gives 50, and manual input "20" gives 20.
     * getTopNumOption maps null to "0", so an unset option also takes the manual path.
     */
    public int getTopCount(){
        // Both catch blocks are empty, so this value is returned whenever NumberParser.toInt
        // throws, and callers get -11 instead of an exception.
        int count = -11;
        if("0".equals(getTopNumOption())){//手动输入
            try {
                count = NumberParser.toInt(getTopNum());
            } catch (Exception e) {
            }
        }else {
            try {
                count = NumberParser.toInt(getTopNumOption());
            } catch (Exception e) {
            }
        }
        return count;
    }

    public String getSourceId() {
        return sourceId==null?"":sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCustomType() {
        return customType==null?"":customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getCustomTemplate() {
        return customTemplate==null?"":customTemplate;
    }

    public void setCustomTemplate(String customTemplate) {
        this.customTemplate = customTemplate;
    }

    /**
     * Starts true, while isShowSwitchButton starts false.
     */
    private boolean topBtnCheck = true;

    public boolean isTopBtnCheck() {
        return topBtnCheck;
    }

    public void setTopBtnCheck(boolean topBtnCheck) {
        this.topBtnCheck = topBtnCheck;
    }

    public String getIsTop() {
        return isTop==null?"":isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    /**
     * Defaults to "0" rather than the empty string the other getters use, which getTopCount reads
     * as manual input.
     */
    public String getTopNumOption() {
        return topNumOption==null?"0":topNumOption;
    }

    public void setTopNumOption(String topNumOption) {
        this.topNumOption = topNumOption;
    }

    public int getDataListSize() {
        return dataListSize;
    }

    public void setDataListSize(int dataListSize) {
        this.dataListSize = dataListSize;
    }

    public String getTopNum() {
        return topNum==null?"":topNum;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }

    public boolean isShowSwitchButton() {
        return isShowSwitchButton;
    }

    public void setShowSwitchButton(boolean showSwitchButton) {
        isShowSwitchButton = showSwitchButton;
    }

    public boolean isChuanTou() {
        return isChuanTou;
    }

    public void setChuanTou(boolean chuanTou) {
        isChuanTou = chuanTou;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getTitle() {
        return title == null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, String> getBudgetTitle() {
        return budgetTitle;
    }

    public void setBudgetTitle(Map<String, String> budgetTitle) {
        this.budgetTitle = budgetTitle;
    }

    public String getField() {
        return field == null?"":field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public ReportConfigBean getConfigBean() {
        return configBean;
    }

    /**
     * Returns a new bean on each call. If configBean is null, the bean comes back with no data
     * type, conditions or fields set.
     */
    public ReportConfigBean getFilterConfigBean() {
        ReportConfigBean filterConfigBean = new ReportConfigBean();
        if (configBean != null){
            filterConfigBean.setDataType(configBean.getDataType());
            List<ReportFilterItemBean> conditions = getFilterList(configBean.getConditions());
            filterConfigBean.setConditions(conditions);
            // Order matters here. Both lists are first filtered by getFilterList, then matching
            // fields are replaced by condition objects, and only then does getFields prepare
            // values, so condition items that land in the field list are prepared too. Example:
            // conditions [A named "amt"] and fields [B "date", C "amt"] give fields [B, A].
            List<ReportFilterItemBean> fields = getFields(getFieldsAndConditions(conditions, getFilterList(configBean.getFields())));
            filterConfigBean.setFields(fields);
        }
        return filterConfigBean;
    }
    /**
     * Changes each bean in place and returns the same list; null or empty input is handed straight
     * back. Type "7" beans copy a non-empty value into the data range and always get
     * setTimeFormat; all other beans copy a non-empty value through setReValue. The check compares
     * only against "", so a null value is still copied.
     */
    private List<ReportFilterItemBean> getFields(List<ReportFilterItemBean> temp){
        if (temp == null || temp.isEmpty()) return temp;
        for (ReportFilterItemBean bean : temp) {
            if ("7".equals(bean.getType())) {
                if(!"".equals(bean.getValue())) {
                    bean.setDataRange(bean.getValue());
                }
                bean.setTimeFormat();
            } else  {
                if(!"".equals(bean.getValue())) {
                    bean.setReValue(bean.getValue());
                }
            }
        }
        return temp;
    }

    /**
     * Replaces, in place, each field whose nameVariable equals a condition's nameVariable with
     * that condition object, and returns the same fields list. set keeps the list size, so it is
     * allowed inside the for-each loop. If several conditions share a name, the last one wins.
     * fields must not be null when conditions is non-empty; getFilterConfigBean always passes a
     * list built by getFilterList.
     */
    public List<ReportFilterItemBean> getFieldsAndConditions (List<ReportFilterItemBean> conditions,List<ReportFilterItemBean> fields) {
        //对比查询框和展示框的数据，将重复的替换
        if (conditions != null && conditions.size() > 0) {
            for (ReportFilterItemBean conditionsItem : conditions) {
                // The index is kept by hand so that set can target the current position of the
                // enhanced for loop.
                int i = 0;
                for (ReportFilterItemBean fieldsItem : fields) {
                    if (conditionsItem.getNameVariable().equals(fieldsItem.getNameVariable())) fields.set(i, conditionsItem);
                    i = i + 1;
                }
            }
        }
        return fields;
    }

    /**
     * Builds a new list of the same item objects, minus those whose noSearch is exactly "1". Null
     * input gives an empty list, never null.
     */
    public List<ReportFilterItemBean> getFilterList(List<ReportFilterItemBean> temp){
        List<ReportFilterItemBean> tempList = new ArrayList<>();
        if(temp != null){
            for (ReportFilterItemBean item: temp) {
                if (!"1".equals(item.getNoSearch())){
                    tempList.add(item);
                }
            }
        }
        return tempList;
    }

    public void setConfigBean(ReportConfigBean configBean) {
        this.configBean = configBean;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public List<ReportFilterItemBean> getFilterFieldList() {
        return filterFieldList;
    }

    public void setFilterFieldList(List<ReportFilterItemBean> filterFieldList) {
        this.filterFieldList = filterFieldList;
    }

    public ReportGroupFieldBean getGroupFieldBean() {
        return groupFieldBean;
    }
    /**
     * Like getFilterConfigBean, but it only filters conditions and fieldSort by noSearch, with no
     * merge and no value preparation. A null groupFieldBean yields a fresh empty bean.
     */
    public ReportGroupFieldBean getFilterGroupFieldBean() {
        ReportGroupFieldBean filterGroupFieldBean = new ReportGroupFieldBean();
        if (groupFieldBean != null){
            filterGroupFieldBean.setType(groupFieldBean.getType());
            List<ReportFilterItemBean> conditions = getFilterList(groupFieldBean.getConditions());
            filterGroupFieldBean.setConditions(conditions);
            List<ReportFilterItemBean>  fieldSort = getFilterList(groupFieldBean.getFieldSort());
            filterGroupFieldBean.setFieldSort(fieldSort);
        }
        return filterGroupFieldBean;
    }

    public void setGroupFieldBean(ReportGroupFieldBean groupFieldBean) {
        this.groupFieldBean = groupFieldBean;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public Map<String, String> getBudgetMapParmear() {
        return budgetMapParmear;
    }

    public void setBudgetMapParmear(Map<String, String> budgetMapParmear) {
        this.budgetMapParmear = budgetMapParmear;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFormIds() {
        return formIds;
    }

    public void setFormIds(String formIds) {
        this.formIds = formIds;
    }

    public String getFilterFields() {
        return filterFields;
    }

    public void setFilterFields(String filterFields) {
        this.filterFields = filterFields;
    }

    /**
     * Keeps the list and its URL-encoded JSON string in step. The String overload above sets only
     * the string, and setFixDetailFields sets only the list.
     */
    public void setFilterFields(List<ReportFilterItemBean> fields) {
        this.filterFieldList = fields;
        this.filterFields = JsonUtils.toUrlEncodedJson(fields);
    }

    /**
     * Updates filterFieldList without touching filterFields, so the string form may still hold an
     * earlier value.
     */
    public void setFixDetailFields(List<ReportFilterItemBean> fields) {
        this.filterFieldList = fields;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }
}
