/*
 * Adds isValid to BaseAdapter: it is true when getCount is above zero, so an empty adapter reports
 * invalid.
 */
package com.sylarel.enplus.ui.common.adapter;

import android.widget.BaseAdapter;

/**
 * 选择人员与部门列表的adapter基类，条目由SelectPersonBaseView显示
 */
public abstract class SelectPersonAdapter extends BaseAdapter {

    /** 有可显示的条目 */
    public boolean isValid() {
        return getCount() > 0;
    }
}
