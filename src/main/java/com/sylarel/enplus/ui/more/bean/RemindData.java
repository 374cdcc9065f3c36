/*
 * Serializable holder for reminder lists grouped by kind, with plain getters and setters. A list
 * that was never set stays null, so readers should check before iterating.
 */
package com.sylarel.enplus.ui.more.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提醒设置：按业务分类的提醒列表
 */
public class RemindData implements Serializable {

    private List<RemindBean> taskList;//待办
    private List<RemindBean> travelList;//行程
    private List<RemindBean> reimbursementList;//费用
    private List<RemindBean> attList;//考勤
    private List<RemindBean> mdTaskList;//任务

    /**
     * Getters return the stored list itself, so changes made through it show up in this object.
     */
    public List<RemindBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<RemindBean> taskList) {
        this.taskList = taskList;
    }

    public List<RemindBean> getTravelList() {
        return travelList;
    }

    public void setTravelList(List<RemindBean> travelList) {
        this.travelList = travelList;
    }

    public List<RemindBean> getReimbursementList() {
        return reimbursementList;
    }

    public void setReimbursementList(List<RemindBean> reimbursementList) {
        this.reimbursementList = reimbursementList;
    }

    public List<RemindBean> getAttList() {
        return attList;
    }

    public void setAttList(List<RemindBean> attList) {
        this.attList = attList;
    }

    public List<RemindBean> getMdTaskList() {
        return mdTaskList;
    }

    public void setMdTaskList(List<RemindBean> mdTaskList) {
        this.mdTaskList = mdTaskList;
    }
}
