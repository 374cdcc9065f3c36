/*
 * Models one node of a tree of named, selectable items, with child nodes, selection state, and
 * extra time and balance data, and is Serializable. Display text falls back from text to name, or
 * from name to text, depending on the getter. Selection can be set, toggled two ways, or checked
 * against the raw selectable flag. Search matches against the display text.
 */
package com.sylarel.enplus.ui.bill.bean;

import com.sylarel.enplus.ui.common.bean.BaseBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CommonDsBean extends BaseBean implements Serializable {
    /*** 名称*/
    private String name;
    /** 0 有子节点 */
    private String flg;
    /** 子节点 */
    private List<CommonDsBean> nodes;
    /** id */
    private String id;
    /** ture 可被选择  false，不可被选择 */
    private String selectable;
    /** 名称 */
    private String text;
    /** 增值单据状态 */
    private String billStatus;
    /** 是否被选中 */
    private boolean select;
    /** 剩余日期或是次数 */
    private String leaveBalance;
    /** 工作时间数据 */
    private List<Map<String,Object>> workTimeDataList;

    /** 返回选中的下标 */
    private int number;
    /** 选中 全部 */
    private boolean isAllSelect;
    /** 跨天/跨月 控制 */
    private String timeControl;
    /** 时间集合 */
    private List<Map<String,Object>> sectionTime;

    public boolean isApproval() {
        // True when getEnable() equals "003" or billStatus equals "002". A null billStatus reads
        // as "" and never matches.
        return "003".equals(getEnable()) || "002".equals(getBillStatus());
    }

    public String getSelectName() {
        // A null or empty name falls back to the raw text field, which can itself be null;
        // otherwise the name is used. For example, name null and text "A" give "A".
        return "".equals(getName())?text:getName();
    }

    //是否可以被选中
    public boolean isSelectAble(){
        // This is a case-sensitive exact match, so null and "TRUE" both give false.
        return "true".equals(selectable);
    }

    //是否有子节点
    public boolean isHasChildren(){
        // Here the child marker is "0", as the field comment says, not the "000" that
        // BillSelectPersonBean checks.
        return "0".equals(flg);
    }

    public String getBillStatus() {
        return null == billStatus ? "" : billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isAllSelect() {
        return isAllSelect;
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }

    public String getTimeControl() {
        return null == timeControl ? "" : timeControl;
    }

    public void setTimeControl(String timeControl) {
        this.timeControl = timeControl;
    }

    public List<Map<String, Object>> getSectionTime() {
        return sectionTime;
    }

    public void setSectionTime(List<Map<String, Object>> sectionTime) {
        this.sectionTime = sectionTime;
    }

    public List<Map<String, Object>> getWorkTimeDataList() {
        return workTimeDataList;
    }

    public void setWorkTimeDataList(List<Map<String, Object>> workTimeDataList) {
        this.workTimeDataList = workTimeDataList;
    }
    public String getLeaveBalance() {
        return null ==  leaveBalance ? "" : leaveBalance;
    }

    public void setLeaveBalance(String leaveBalance) {
        this.leaveBalance = leaveBalance;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlg() {
        return null == flg ? "" : flg ;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }

    public List<CommonDsBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<CommonDsBean> nodes) {
        this.nodes = nodes;
    }

    public String getId() {
        return null == id ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSelectable() {
        return selectable;
    }

    public void setSelectable(String selectable) {
        this.selectable = selectable;
    }

    public String getText() {
        // Falls back to getName(), so a node with neither text nor name reads as "".
        return null == text ? getName() : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Flips the current selection, with the same result as switchSelect.
     */
    public void setSelect(){
        if (isSelect()){
            select = false;
        }else {
            select = true;
        }
    }

    public void switchSelect() {
        select = !select;
    }

    public boolean isSearch(String key){
        // Matches on getText(), so a node with only a name is searched by its name. An empty key
        // matches every node, and a null key makes String.contains throw NullPointerException.
        return getText().contains(key);
    }
}
