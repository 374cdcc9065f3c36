/*
 * Abstract binder that holds the adapter it serves and fills one holder subtype from one data
 * item. Implementations also get the item position and a scrolling flag on each call.
 */
package com.sylarel.enplus.ui.common.recyclerview.holder;

import android.support.v7.widget.RecyclerView;

public  abstract class HolderConverter<T extends RecyclerView.Adapter, V extends BaseViewHolder, K>{
    private final T adapter;

    public HolderConverter(T adapter) {
        this.adapter = adapter;
    }
    public T getAdapter() {
        return adapter;
    }
    /**
     * 获取当前item的数据，在实现类中添加对数据的处理
     *
     * @param helper  BaseViewHolder
     * @param item    实体类数据
     */
    public abstract void convert(V helper, K item, int position, boolean isScrolling);
}
