/*
 * Turns ItemTouchHelper gestures into the move, dismiss, select and clear calls of an
 * ItemTouchCallback adapter. Long-press drag follows dragEnabled, and item-view swipe is off. The
 * RecyclerView passed to getMovementFlags is kept, because the select callback gets none and still
 * has to hand one to the adapter.
 */
package com.sylarel.enplus.ui.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 把ItemTouchHelper的拖动事件交给实现了ItemTouchCallback的adapter
 */
public class AdapterTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchCallback adapter;
    private RecyclerView recyclerView;
    /** 长按拖动，默认开启 */
    private boolean dragEnabled = true;

    public AdapterTouchCallback(ItemTouchCallback adapter) {
        this.adapter = adapter;
    }

    /** 开启长按拖动 */
    public void enableDrag() {
        this.dragEnabled = true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Cached for onSelectedChanged, which is not given a RecyclerView; the field stays null
        // until the helper has asked for flags at least once.
        this.recyclerView = recyclerView;
        return adapter.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted, whatever the adapter did
        // with the two positions.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // A null holder or the idle state means a drag has ended; that case is reported through
        // clearView instead.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            adapter.onSelectedChanged(viewHolder.getAdapterPosition());
            adapter.onItemSelected(recyclerView, viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onItemClear(recyclerView, viewHolder);
    }
}
