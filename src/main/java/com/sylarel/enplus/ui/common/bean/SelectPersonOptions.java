/*
 * Configuration passed to a person-picker screen: title, single or multiple selection, display
 * toggles, the picker type, a filter and related ids, already-selected people or passengers, a
 * maximum count and free-form parameters. The nested Builder creates one instance up front and
 * writes straight into its fields, and build returns that same object. Turning on single selection
 * in the Builder also hides the bottom selected-people layout, so the order of those two Builder
 * calls decides the final layout flag. The isHas* checks let the screen tell which optional
 * payloads were supplied, and the outer setters allow changes after building.
 */
package com.sylarel.enplus.ui.common.bean;

import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.report_form.been.ReportIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import java.io.Serializable;
import java.util.List;

public class SelectPersonOptions implements Serializable {

    // 标题
    private String title;

    // 是否单选
    private boolean isSingleSelect = false;

    // 是否显示手机号
    private boolean isDisplayMobile = false;

    // 是否显示加签
    private boolean isDisplayAddSign = false;

    // 选择人员能不能选择部门
    private boolean isSelectDept = false;

    // 是否显示职位
    private boolean isShowPost = false;

    // 是否展示已离职人员
    private boolean isShowExitContacts = false;

    // 是否显示底部已选择人员布局
    private boolean isShowBottomSelectLayout = true;

    // 选择人员的类型
    private SelectPersonType selectTeyp;

    // 查询人员条件
    private String filterSelect;

    // 模板ID
    private String templateId;

    /**
     * Read through getMainId, which turns null into "".
     */
    private String mainId;

    /**
     * Returned as stored, with no default for null.
     */
    private String hasSelected;

    /**
     * Returned as stored, with no default for null.
     */
    private String friendId;

    // 已选人员
    private List<PersonBean> selectPerson;

    //选择机票乘机人已选人员
    private List<PassengerBean> selectPassenger;

    // 设置最大可选择的数量
    private int selectMaxNum;

    // 选择数据的传递参数
    private Object params;

    // 多参，封装类
    private BillIntent bintent;

    /**
     * Checked with isHasRintent, which is true for any non-null value.
     */
    private ReportIntent rintent;

    /**
     * Only settable through the outer setter; the Builder has no method for it.
     */
    private Object params1;

    public Object getParams1() {
        return params1;
    }

    public void setParams1(Object params1) {
        this.params1 = params1;
    }

    public boolean isDisplayAddSign() {
        return isDisplayAddSign;
    }

    public void setDisplayAddSign(boolean displayAddSign) {
        isDisplayAddSign = displayAddSign;
    }

    public boolean isShowBottomSelectLayout() {
        return isShowBottomSelectLayout;
    }

    public void setShowBottomSelectLayout(boolean showBottomSelectLayout) {
        isShowBottomSelectLayout = showBottomSelectLayout;
    }

    public String getHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(String hasSelected) {
        this.hasSelected = hasSelected;
    }

    public String getMainId() {
        // Returns "" for an unset id so callers can build queries without null checks.
        return mainId != null ? mainId : "";
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getTemplateId() {
        return templateId != null ? templateId : "";
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getSelectMaxNum() {
        // Stays 0 when never set; the reading screen decides how 0 is treated.
        return selectMaxNum;
    }

    public void setSelectMaxNum(int selectMaxNum) {
        this.selectMaxNum = selectMaxNum;
    }

    public List<PassengerBean> getSelectPassenger() {
        return selectPassenger;
    }

    public void setSelectPassenger(List<PassengerBean> selectPassenger) {
        this.selectPassenger = selectPassenger;
    }

    public boolean isShowExitContacts() {
        return isShowExitContacts;
    }

    public void setShowExitContacts(boolean showExitContacts) {
        isShowExitContacts = showExitContacts;
    }

    public boolean isShowPost() {
        return isShowPost;
    }

    public void setShowPost(boolean showPost) {
        isShowPost = showPost;
    }

    public SelectPersonType getSelectType() {
        // Reads the field selectTeyp; the outer setter keeps that spelling, while the Builder's
        // setSelectType writes the same field.
        return selectTeyp;
    }

    public void setSelectTeyp(SelectPersonType selectTeyp) {
        this.selectTeyp = selectTeyp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSingleSelect() {
        // Independent of the bottom-layout flag when set here; only the Builder call also changes
        // that flag.
        return isSingleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        isSingleSelect = singleSelect;
    }

    public boolean isDisplayMobile() {
        return isDisplayMobile;
    }

    public void setDisplayMobile(boolean displayMobile) {
        isDisplayMobile = displayMobile;
    }

    public boolean isSelectDept() {
        return isSelectDept;
    }

    public void setSelectDept(boolean selectDept) {
        isSelectDept = selectDept;
    }

    public String getFilterSelect() {
       // An unset filter reads as "" rather than null.
       return filterSelect != null ? filterSelect : "";
    }

    public void setFilterSelect(String filterSelect) {
        this.filterSelect = filterSelect;
    }

    public List<PersonBean> getSelectPerson() {
        // Returns the list the caller supplied, so changes through this reference alter the
        // options' own list.
        return selectPerson;
    }

    public void setSelectPerson(List<PersonBean> selectPerson) {
        this.selectPerson = selectPerson;
    }


    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public BillIntent getBintent() {
        return bintent;
    }

    public void setBintent(BillIntent bintent) {
        this.bintent = bintent;
    }

    public ReportIntent getRintent() {
        return rintent;
    }

    public void setRintent(ReportIntent rintent) {
        this.rintent = rintent;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public boolean isHasParams() {
        // True for any non-null params, whatever its type.
        return !(params == null );
    }

    public boolean isHasBintent() {
        return bintent != null;
    }

    public boolean isHasRintent() {
        return rintent != null;
    }

    public boolean isHasSelectPerson() {
        // False for both a null and an empty list, so callers can check this before reading
        // getSelectPerson.
        return !(selectPerson == null || selectPerson.size() == 0);
    }

    public static class Builder {
        /**
         * The single instance every Builder method writes to, made by newOptions when the
         * constructor runs.
         */
        protected SelectPersonOptions options;
        public Builder(){
            newOptions();
        }
        protected void newOptions(){
            // Protected, so a subclass of Builder can override this to supply its own instance.
            options = new SelectPersonOptions();
        }

        public SelectPersonOptions build() {
            // Returns the Builder's own instance, not a copy, so later Builder calls still change
            // an already-built object.
            return options;
        }

        public Builder setSelectType(SelectPersonType type) {
            // The Builder names this setSelectType, but the field it writes is selectTeyp, read by
            // getSelectType.
            options.selectTeyp = type;
            return this;
        }

        public Builder setTitle(String title) {
            options.title = title;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            options.templateId = templateId;
            return this;
        }

        public Builder setMainId(String mainId) {
            options.mainId = mainId;
            return this;
        }

        public Builder setHasSelected(String hasSelected) {
            options.hasSelected = hasSelected;
            return this;
        }

        public Builder isShowPost(boolean isShowPost) {
            options.isShowPost = isShowPost;
            return this;
        }

        public Builder setMaxSelectNum(int maxSelectNum) {
            // Maps to selectMaxNum, read through getSelectMaxNum.
            options.selectMaxNum = maxSelectNum;
            return this;
        }

        public Builder isShowExitContacts(boolean showExitContacts) {
            options.isShowExitContacts = showExitContacts;
            return this;
        }

        public Builder isSingleSelect(boolean isSingleSelect) {
            options.isSingleSelect = isSingleSelect;
            // Only a true value hides the bottom layout: isSingleSelect(true) leaves it false,
            // while isSingleSelect(false) keeps whatever value was there.
            if(isSingleSelect){
                options.isShowBottomSelectLayout = false;
            }
            return this;
        }

        public Builder isDisplayAddSign(boolean isDisplayAddSign) {
            options.isDisplayAddSign = isDisplayAddSign;
            return this;
        }

        public Builder isShowBottomSelectLayout(boolean isShowBottomSelectLayout) {
            // Calling this after isSingleSelect(true) overrides the hiding done there, for example
            // restoring the layout with true.
            options.isShowBottomSelectLayout = isShowBottomSelectLayout;
            return this;
        }

        public Builder isDisplayMobile(boolean isDisplayMobile) {
            options.isDisplayMobile = isDisplayMobile;
            return this;
        }

        public Builder isSelectDept(boolean isSelectDept) {
            options.isSelectDept = isSelectDept;
            return this;
        }

        public Builder setFilterSelect(String filterSelect) {
            options.filterSelect = filterSelect;
            return this;
        }

        public Builder setFriendId(String friendId) {
            options.friendId = friendId;
            return this;
        }

        public Builder setBilllIntent(BillIntent bintent) {
            // Method is spelled setBilllIntent; it sets the value isHasBintent checks.
            options.bintent = bintent;
            return this;
        }

        public Builder setReportIntent(ReportIntent rintent) {
            options.rintent = rintent;
            return this;
        }

        public Builder setSelectPerson(List<PersonBean> selectPerson) {
            options.selectPerson = selectPerson;
            return this;
        }
        public Builder setSelectPassenger(List<PassengerBean> selectPassenger) {
            options.selectPassenger = selectPassenger;
            return this;
        }

        public Builder setParams(Object params) {
            options.params = params;
            return this;
        }
    }
}
