/*
 * Base adapter for the rose chart that holds the item list; subclasses supply each item's value
 * and name. The constructor walks the list twice, first summing the absolute values of
 * RoseChartBean items, then storing each item's share with setPer. Values 3 and -1 give shares of
 * 0.75 and 0.25, and a zero sum gives every item 0.
 */
package com.sylarel.enplus.ui.common.customview.rosechart;

import java.util.List;

/**
 * 玫瑰图的数据：每个扇区的数值（决定半径）和文字。
 * 数据为RoseChartBean时，按各自的数值算出占比。
 */
public abstract class BaseRoseAdapter<T> {

    protected List<T> datas;

    public BaseRoseAdapter(List<T> datas) {
        this.datas = datas;
        float sum = 0f;
        for (T item : datas) {
            if (item instanceof RoseChartBean) {
                sum += Math.abs(((RoseChartBean) item).getValue());
            }
        }
        for (T item : datas) {
            if (item instanceof RoseChartBean) {
                RoseChartBean bean = (RoseChartBean) item;
                bean.setPer(sum == 0f ? 0f : Math.abs(bean.getValue()) / sum);
            }
        }
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    protected abstract float getValue(int position);

    protected abstract String getName(int position);
}
