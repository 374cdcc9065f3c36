/*
 * The default methods form chains, so an adapter can override whichever name it uses and still be
 * reached from AdapterTouchCallback. Flags run getMovementFlags, then getItemMovementFlags, then
 * getDragFlags. A drag end runs onItemClear(rv, holder), clearView, clearItemState, onDragFinished
 * and finally onItemClear(position). Overriding one link stops the chain there, so the later links
 * run only if the override calls them.
 */
package com.sylarel.enplus.ui.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 可拖动排序的RecyclerView.Adapter实现的回调，由AdapterTouchCallback调用。
 * 同一个动作在各adapter中有不同的写法，这里的默认实现把它们依次串起来：
 * 只要实现其中之一即可被调用到。
 */
public interface ItemTouchCallback {

    /** 拖动/侧滑的方向，默认四个方向都可拖动、不可侧滑 */
    default int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return getItemMovementFlags(recyclerView, viewHolder);
    }

    default int getItemMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return getDragFlags(recyclerView, viewHolder);
    }

    default int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Drag in all four directions; the swipe flags are 0, so no swipe direction is allowed.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
    }

    /** 从fromPosition拖到toPosition */
    default void onItemMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
    }

    default void moveItem(int fromPosition, int toPosition) {
    }

    /** 侧滑删除 */
    default void onItemDismiss(int position) {
    }

    /** 开始拖动某一项 */
    default void onSelectedChanged(int position) {
        // Position-only form; AdapterTouchCallback calls the holder form below separately.
        onItemSelected(position);
    }

    default void onItemSelected(int position) {
    }

    default void onItemSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    }

    /** 拖动结束 */
    default void onItemClear(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        clearView(recyclerView, viewHolder);
    }

    default void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        clearItemState(recyclerView, viewHolder);
    }

    default void clearItemState(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        onDragFinished(recyclerView, viewHolder);
    }

    default void onDragFinished(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The position is read when the drag ends, so an item the adapter moved from 2 to 5
        // reports 5 here.
        onItemClear(viewHolder.getAdapterPosition());
    }

    default void onItemClear(int position) {
    }
}
