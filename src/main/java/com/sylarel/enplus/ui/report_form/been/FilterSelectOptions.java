/*
 * Carries the settings for a person or department picker: title, single or multiple selection,
 * phone display, department selection, people already chosen, a filter string, an optional
 * BillIntent and a data-link id. It can be filled through its setters or through the nested
 * Builder, which writes the fields of one instance directly. Being Serializable, the whole object
 * can be passed between components that serialize it.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.ui.bill.bean.BillIntent;

import java.io.Serializable;
import java.util.List;

public class FilterSelectOptions implements Serializable {
    private String title; //标题
    private boolean isSingleSelect = false; //是否是单选
    private boolean isDisplayMobile = false;//是否亮显电话
    private boolean isSelectDept = false; //是否选择部门

    /**
     * Stored by reference, so later changes to the caller's list show up here.
     */
    private List<UserTreeBean> selectPerson; //已经选择人员
    private String filterSelect; // 过滤人员

    private BillIntent bintent;
    private String friendId; //数据连接对应id
    /**
     * getOldRowName turns null into "".
     */
    private String oldRowName;

    public List<UserTreeBean> getSelectPerson() {
        return selectPerson;
    }

    public void setSelectPerson(List<UserTreeBean> selectPerson) {
        this.selectPerson = selectPerson;
    }

    public String getOldRowName() {
        return oldRowName == null ? "" : oldRowName;
    }

    public void setOldRowName(String oldRowName) {
        this.oldRowName = oldRowName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSingleSelect() {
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
        return filterSelect;
    }

    public void setFilterSelect(String filterSelect) {
        this.filterSelect = filterSelect;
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

    /**
     * True whenever a BillIntent was given, through the setter or setBilllIntent.
     */
    public boolean isHasBintent() {
        return bintent != null;
    }

    /**
     * False for a null or empty list, true otherwise.
     */
    public boolean isHasSelectPerson() {
        return selectPerson == null || selectPerson.size() == 0 ? false : true;
    }

    /**
     * Every setter mutates the same options object. build() returns that instance without copying,
     * so setters called after build still change it, and repeated build() calls return the same
     * object.
     */
    public static class Builder {
        protected FilterSelectOptions options;

        public Builder(){
            newOptions();
        }

        /**
         * Called from the constructor, so an override in a subclass runs before that subclass's
         * own field initializers.
         */
        protected void newOptions(){
            options = new FilterSelectOptions();
        }

        public FilterSelectOptions build(){
            return options;
        }

        public Builder setTitle(String title){
            options.title = title;
            return this;
        }

        public Builder isSingleSelect(boolean singleSelect){
            options.isSingleSelect = singleSelect;
            return this;
        }

        public Builder isDisplayMobile(boolean displayMobile){
            options.isDisplayMobile = displayMobile;
            return this;
        }

        public Builder isSelectDept(boolean selectDept){
            options.isSelectDept = selectDept;
            return this;
        }

        public Builder setFilterSelect(String filterSelect){
            options.filterSelect = filterSelect;
            return this;
        }

        public Builder setFriendId(String friendId){
            options.friendId = friendId;
            return this;
        }

        public Builder setBilllIntent(BillIntent bintent){
            options.bintent = bintent;
            return this;
        }

        public Builder setSelectPerson(List<UserTreeBean> selectPerson){
            options.selectPerson = selectPerson;
            return this;
        }

        public Builder setOldRowNmae(String oldRowNmae){
            options.oldRowName = oldRowNmae;
            return this;
        }
    }
}
