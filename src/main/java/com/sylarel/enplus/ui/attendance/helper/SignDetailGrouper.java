/*
 * Turns a flat list of punch-in records into date groups keyed by getRecordFormatTime, then
 * flattens the groups back into one list in reverse group order. groupByDate makes one group per
 * distinct date in order of first appearance, and group() flags the first record of each group for
 * a date header. The record list given to the constructor is read on every call, and group()
 * changes those same bean objects.
 */
package com.sylarel.enplus.ui.attendance.helper;

import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :打卡明细数据分组辅助类
 * Project : enplus
 * PackageName : com.sylarel.enplus.ui.attendance.helper
 */

public class SignDetailGrouper {

    private List<SignDetailBean> details;

    public SignDetailGrouper(List<SignDetailBean> details) {
        this.details = details;
    }

    /**
     * 根据时间先后顺序平铺数据
     * @return
     */
    public List<SignDetailBean> group() {
        List<SignDetailBean> flattenList = new ArrayList<>();
        List<List<SignDetailBean>> detailList = groupByDate();
        if(detailList != null) {
            int detailSize = detailList.size();
            // Groups are walked last to first, so a date first seen at the end of the input is
            // shown first; a group's records keep their input order. showDate is only ever set to
            // true, never cleared.
            for(int index = detailSize - 1; index >= 0; index--) {
                List<SignDetailBean> sameDateList = detailList.get(index);
                sameDateList.get(0).setShowDate(true);
                flattenList.addAll(sameDateList);
            }
        }
        return flattenList;
    }


    /**
     * 根据日期分组打卡记录
     * @return
     */
    public List<List<SignDetailBean>> groupByDate() {
        List<List<SignDetailBean>> detailList = new ArrayList<>();
        String checkDate = null;
        // A new group is added only when the date differs from the previous record and no group
        // for it exists yet; input dates [A, A, B, A] give groups [[A, A, A], [B]], because
        // getDetailsByDate gathers all records of a date at once.
        for(int index = 0; index < details.size(); index++) {
            SignDetailBean bean = details.get(index);
            if(index == 0) {
                checkDate = bean.getRecordFormatTime();
                detailList.add(getDetailsByDate(checkDate));
            } else {
                if(!checkDate.equals(bean.getRecordFormatTime())) {
                    checkDate = bean.getRecordFormatTime();
                    boolean contains = containsDate(checkDate, detailList);
                    if(!contains) {
                        detailList.add(getDetailsByDate(checkDate));
                    }
                }
            }
        }
        return detailList;
    }

    public static String formatPattern;

    /**
     * 根据日期获取当天的打卡记录
     * @param dateTime
     * @return
     */
    public List<SignDetailBean> getDetailsByDate(String dateTime) {
        List<SignDetailBean> detailList = new ArrayList<>();
        if(dateTime != null) {
            for(SignDetailBean bean : details) {
                if(dateTime.equals(bean.getRecordFormatTime())) {
                    detailList.add(bean);
                }
            }
        }
        return detailList;
    }

    /**
     * 列表中是否包含指定日期的打卡记录
     * @param date
     * @param list
     * @return
     */
    private boolean containsDate(String date, List<List<SignDetailBean>> list) {
        // Compares only each group's first record, which is enough because all records in a group
        // share one date.
        if(date == null || list.size() <= 0) return false;
        for(List<SignDetailBean> innerList : list) {
            String checkDate = innerList.get(0).getRecordFormatTime();
            if(date.equals(checkDate)) return true;
        }
        return false;
    }

}
