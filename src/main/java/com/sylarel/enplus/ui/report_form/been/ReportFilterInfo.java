/*
 * Links one entry on a report filter screen to its input view and its ReportFilterItemBean. Each
 * of the four view slots (range, date, item, switch) is filled by setView according to the view's
 * runtime class. setSubmitData reads the value from the first set slot in the order range, switch,
 * date, item and writes it into fieldBean. For custom reports, date ranges go through setDateValue
 * so the end time is pushed to the end of its day, minute, hour or month according to the field's
 * date accuracy.
 */
package com.sylarel.enplus.ui.report_form.been;

import android.view.View;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.ui.attendance.adapter2.SwitchItemView;
import com.sylarel.enplus.ui.bill.holder.BillDateView;
import com.sylarel.enplus.ui.bill.pub.DateType;
import com.sylarel.enplus.ui.report_form.customview.ReportFilterItemView;
import com.sylarel.enplus.ui.report_form.customview.ReportRangeView;

import java.util.Calendar;
import java.util.Date;

public class ReportFilterInfo {
    // 表组创建过滤条件用的属性
    private ReportFilterItemView itemView;
    private BillDateView dateView;
    private ReportRangeView rangeView;
    private SwitchItemView switchView;
    private ReportFilterItemBean fieldBean;
    private String fieldKey;
    private String fieldValue;
    private String fieldId;
    private String fieldType;
    private boolean isPerant; //表示是否是父类
    //额外的属性字段
    private ReportType reportType; //报表类型

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public ReportRangeView getRangeView() {
        return rangeView;
    }

    public void setRangeView(ReportRangeView rangeView) {
        this.rangeView = rangeView;
    }

    public BillDateView getDateView() {
        return dateView;
    }

    public void setDateView(BillDateView dateView) {
        this.dateView = dateView;
    }

    public ReportFilterItemView getItemView() {
        return itemView;
    }

    public void setItemView(ReportFilterItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * Other slots are not cleared, so passing two different view kinds leaves both set; a view of
     * any other kind is ignored.
     */
    public void setView(View view) {
        if (view instanceof ReportRangeView) {rangeView = (ReportRangeView) view;}
        else if (view instanceof BillDateView) {dateView = (BillDateView) view;}
        else if (view instanceof ReportFilterItemView) {itemView = (ReportFilterItemView) view;}
        else if (view instanceof SwitchItemView) {switchView = (SwitchItemView) view;}
    }

    /**
     * switchView is never returned, so an entry holding only a switch gives null.
     */
    public View getView() {
        return rangeView != null ? rangeView :
                dateView != null ? dateView :
                        itemView != null ? itemView :
                                null;
    }

    public SwitchItemView getSwitchView() {
        return switchView;
    }

    public void setSwitchView(SwitchItemView switchView) {
        this.switchView = switchView;
    }

    public ReportFilterItemBean getFieldBean() {
        return fieldBean;
    }

    public void setFieldBean(ReportFilterItemBean fieldBean) {
        this.fieldBean = fieldBean;

    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldId() {
        return fieldId == null ? "" : fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public boolean isPerant() {
        return isPerant;
    }

    public void setPerant(boolean perant) {
        isPerant = perant;
    }


    public boolean isNotNull() {
        return fieldBean != null && fieldBean.isNotNull();
    }

    /**
     * fieldValue and fieldId change only when an item view exists, but fieldBean's display text is
     * updated in either case.
     */
    public void setItemViewValue(String name, String fieldId) {
        if (itemView != null) {
            fieldValue = name;
            this.fieldId = fieldId;
            itemView.setValueEdit(name);
        }
        if (fieldBean != null) {
            fieldBean.setValueText(name);
        }
    }

    /**
     * Unlike the two-argument form, this leaves fieldId and fieldBean untouched.
     */
    public void setItemViewValue(String name) {
        if (itemView != null) {
            fieldValue = name;
            itemView.setValueEdit(name);
        }
    }

    public boolean isBudgetField() {
        return fieldBean != null && fieldBean.isBudgetField();
    }

    /**
     * fieldBean is dereferenced without a check in each branch, so it must be set whenever any
     * view is set; with no view nothing is written.
     */
    public void setSubmitData() {
        if (rangeView!= null) {
            fieldBean.setValue(rangeView.getSubmitValueStr());
        } else if (switchView != null) {
            fieldBean.setValue(switchView.getSubmitValue());
        } else if (dateView != null) {
            String dataValue = "";
            // Custom detail and summary reports get an accuracy-aware range; every other report
            // type formats the date as YYYYMMDD.
            if (reportType == ReportType.CUSTOM_DETAIL || reportType == ReportType.CUSTOM_TOTAL){
                dataValue = setDateValue(fieldBean.getDateAccuracy() ,dateView.getSubmitData() );
            } else {
                dataValue = dateView.formatData(DateType.YYYYMMDD);
            }
            // A lone "," means both ends are empty, and it is stored as "".
            fieldBean.setValue(",".equals(dataValue) ? "" : dataValue);
            fieldBean.setTimeFormat();
        } else if (itemView != null) {
            String value = "";
            // For field types "5" and "15", the value sent is the stored fieldId and the visible
            // text goes to valueName; other types send the edited text itself.
            if ("5".equals(fieldType) || "15".equals(fieldType)) {
                value = fieldId;
                fieldBean.setValueName(itemView.getEditValue());
            } else {
                value = itemView.getEditValue();
            }
            fieldBean.setValue(value);
        }
    }
    /**
     * Expects "start,end". Null, empty or comma-free input is returned unchanged. For accuracy
     * "002" the start is reformatted to day 01 of its month. The end always goes through
     * getEndTime.
     */
    public String setDateValue(String dateControlType ,String time){
        String timeStr = time;
        if (time == null || "".equals(time) || !time.contains(",") ){
            return timeStr;
        }
        String[] split = timeStr.split(",");
        // String.split drops trailing empty parts, so "start," has length 1 and comes back
        // unchanged, while ",end" has length 2 and is processed.
        if (split.length>1) {
            StringBuilder dataStr = new StringBuilder();
            if ("002".equals(dateControlType)){
                dataStr.append(DateUtils.reformatDateAuto(split[0],"yyyy-MM-01 HH:mm:ss"));
            } else {
                dataStr.append(split[0]);
            }
            dataStr.append(",").append(getEndTime(dateControlType,split[1]));
             return  dataStr.toString();
        }
        return  time;
    }

    /**
     * Reformats the end with a pattern that fixes its trailing fields: "8" and any unlisted or
     * empty accuracy use 23:59:59, "9" sets seconds to 59, and "3" sets minutes and seconds to 59.
     * "002" also sets the day to the last of the month.
     */
    private String getEndTime(String dateControlType ,String time){
        if (!"".equals(dateControlType)) {
            if ("8".equals(dateControlType)) {
                return DateUtils.reformatDateAuto(time, "yyyy-MM-dd 23:59:59");
            } else if ("9".equals(dateControlType)) {
                return DateUtils.reformatDateAuto(time, "yyyy-MM-dd HH:mm:59");
            } else if ("002".equals(dateControlType)) {
                return DateUtils.reformatDateAuto(time, "yyyy-MM-" + getMaxMonth(time) + " 23:59:59");
            } else if ("3".equals(dateControlType)) {
                return DateUtils.reformatDateAuto(time, "yyyy-MM-dd HH:59:59");
            }
        }
        return DateUtils.reformatDateAuto(time,"yyyy-MM-dd 23:59:59") ;
    }
    /**
     * Days in the month of the given time, for example 30 for a thirty-day month, inserted as the
     * day in the "002" end pattern.
     */
    private int getMaxMonth(String time){
        Date date = DateUtils.parseDateTime(time);
        Calendar cal_1 = Calendar.getInstance();
        cal_1.setTime(date);
        int maxDay = cal_1.getActualMaximum(Calendar.DAY_OF_MONTH);
        return maxDay;
    }
}
