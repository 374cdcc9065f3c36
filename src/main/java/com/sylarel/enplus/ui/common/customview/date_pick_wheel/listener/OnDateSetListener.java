package com.sylarel.enplus.ui.common.customview.date_pick_wheel.listener;

import com.sylarel.enplus.ui.common.customview.date_pick_wheel.DateScrollerDialog;

/**
 * 日期选择完成的回调
 */
public interface OnDateSetListener {

    void onDateSet(DateScrollerDialog timePickerView, long millseconds);
}
