/*
 * Abstract adapter that holds a list and makes subclasses supply, for each position, a name,
 * value, right value and format string.
 */
package com.sylarel.enplus.ui.common.customview.funnel;

import java.util.List;

public abstract class FunnelAdapter<T> {
    protected List<T> datas;

    public FunnelAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Reads the size straight from the list, so a null list given to the constructor throws
     * NullPointerException here.
     */
    public int getCount() {
        return datas.size();
    }

    protected abstract String getName(int position);
    protected abstract String getRightValue(int position);
    protected abstract String getValue(int position);
    protected abstract String getShowFormat(int position);
}
