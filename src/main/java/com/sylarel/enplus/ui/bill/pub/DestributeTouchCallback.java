/*
 * Drives drag-to-reorder and swipe-to-dismiss for the person list through ItemTouchHelper. It
 * passes each move, swipe and release to an ItemTouchCallback adapter. Items whose DestributeData
 * says they cannot be deleted stay in place: getMovementFlags gives them no movement, and onMove
 * refuses them as drop targets. Drag directions follow the layout manager, and no swipe direction
 * is ever returned.
 */
package com.sylarel.enplus.ui.bill.pub;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.sylarel.enplus.ui.bill.bean.DestributeData;
import com.sylarel.enplus.ui.bill.holder.DestributeViewHolder;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;

/**
 * 描述：拖动以及滑动删除的回调
 */

public class DestributeTouchCallback extends ItemTouchHelper.Callback
{
    /**
     * Set once in the constructor, this adapter receives onItemMove, onItemDismiss and
     * onItemClear.
     */
    private final ItemTouchCallback mAdapter;

    public DestributeTouchCallback(ItemTouchCallback adapter)
    {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled()
    {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Zero means no drag and no swipe. It is also the result for layout managers that are
        // neither grid nor linear.
        int moveFlag = 0;
        if (viewHolder instanceof DestributeViewHolder)
        {
            DestributeViewHolder holderView = (DestributeViewHolder) viewHolder;
            DestributeData data = holderView.getDestributeData();
            // A holder that has not been bound yet returns null data, and such a holder is still
            // allowed to move.
            if (data != null && !data.isCanDelete())
            {
                return moveFlag;    //不可删除的项不能拖动
            }
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The grid check comes first because GridLayoutManager extends LinearLayoutManager. In the
        // other order, grids would only get one drag axis.
        if (manager instanceof GridLayoutManager)
        {
            // 拖拽的Flag
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            moveFlag = makeMovementFlags(dragFlags, 0);
        }
        else if (manager instanceof LinearLayoutManager)
        {
            final int dragFlags;
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            // A horizontal list drags left and right, and a vertical list drags up and down. Any
            // other orientation value gives no drag.
            if (orientation == LinearLayoutManager.HORIZONTAL)
            {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            else if (orientation == LinearLayoutManager.VERTICAL)
            {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            else
            {
                dragFlags = 0;
            }
            moveFlag = makeMovementFlags(dragFlags, 0);
        }
        return moveFlag;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        if(target instanceof DestributeViewHolder)
        {
            DestributeViewHolder holderView = (DestributeViewHolder) target;
            DestributeData data = holderView.getDestributeData();
            if (data != null && !data.isCanDelete())
            {
               return false;    //不可删除的项不能作为拖动目标
            }
        }
        // Returning true tells ItemTouchHelper that the item moved. The reorder itself is left to
        // the adapter's onItemMove, which receives the source and target positions.
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // Only the position reaches the adapter, and the swipe direction is ignored.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Runs when a drag or swipe ends. The adapter receives both the list and the holder so it
        // can reset the row.
        mAdapter.onItemClear(recyclerView,viewHolder);
    }

}
