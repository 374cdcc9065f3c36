/*
 * Holds one page of sign records as SignDetailBean objects, and getRecords returns null when the
 * list was never set.
 */
package com.sylarel.enplus.ui.report_form.been;

import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;

import java.util.List;

/**
 * 考勤明细的一页打卡记录
 */
public class AttDetailBean {

    private List<SignDetailBean> records;

    public List<SignDetailBean> getRecords() {
        return records;
    }
}
