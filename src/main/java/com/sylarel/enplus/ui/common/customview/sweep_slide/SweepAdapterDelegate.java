/*
 * BaseSweepAdapter calls refreshView only after setting the holder's context, adapter, position
 * and move delegate.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

/**
 * BaseSweepAdapter的数据与条目代理：条目类型数、每个位置的ViewHolder类、数据条数、刷新条目
 */
public interface SweepAdapterDelegate {

    int getViewTypeCount();

    /** 该位置使用的ViewHolder类，需有公开的无参构造 */
    Class<? extends SweepViewHolder> viewHolderAtPosition(int position);

    int getDataCount();

    void refreshView(int position, SweepViewHolder itemHolder);
}
