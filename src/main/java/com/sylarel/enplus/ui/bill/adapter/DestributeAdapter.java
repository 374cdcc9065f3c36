/*
 * RecyclerView adapter for the to-be-distributed list that also acts as the drag callback. A drag
 * swaps entries in the backing list and moves the rows. When a drag ends with the dragged item
 * first, its proposeType is set to "000" and all rows are rebound. Binding is delegated to
 * DestributeViewHolder.bind, which also receives the accept/reject listener.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.bean.DestributeData;
import com.sylarel.enplus.ui.bill.holder.DestributeViewHolder;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;

import java.util.Collections;
import java.util.List;

/**
 * 描述 待分配adapter
 */

public class DestributeAdapter extends RecyclerView.Adapter<DestributeViewHolder> implements ItemTouchCallback {

    //-------------------------------------- 成员变量 -------------------------------------//
    private Context context;
    private LayoutInflater inflater;
    /**
     * Reordered in place by moveItem, so getDestributes returns the order the user dragged into.
     */
    private List<DestributeData> destributes;//待分配列表


    //-------------------------------------- 成员方法 -------------------------------------//
    public DestributeAdapter(Context context,List<DestributeData> destributes){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.destributes = destributes;
    }

    public List<DestributeData> getDestributes() {
        return destributes;
    }

    /**
     * 描述 设置接收操作监听
     */
    private OnDestributeListener listener;
    /**
     * Handed to every holder on bind, so it should be set before rows are bound.
     */
    public void setOnDestributeListener(OnDestributeListener listener) {
        this.listener = listener;
    }

    @Override
    public DestributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView attaches the view
        // itself.
        View view = inflater.inflate(R.layout.item_destribute,parent,false);
        DestributeViewHolder holder = new DestributeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DestributeViewHolder holder, int position) {
        holder.bind(destributes.get(position),listener);
    }

    @Override
    public int getItemCount() {
        return destributes == null ? 0 : destributes.size();
    }

    @Override
    public void onItemDismiss(int position) {


    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Both positions must be below the list size; any other move is ignored and the rows stay
        // where they are.
        if(fromPosition < destributes.size() && toPosition < destributes.size()) {
            Collections.swap(destributes,fromPosition,toPosition);
            notifyItemMoved(fromPosition,toPosition);
        }

    }

    @Override
    public void clearItemState(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when a drag ends. The item's index is found by id in the reordered list rather than
        // taken from the holder.
        if(viewHolder instanceof DestributeViewHolder) {
            DestributeViewHolder selectHolder = (DestributeViewHolder) viewHolder;
            DestributeData data = selectHolder.getDestributeData();
            //排在第一位时重置流程方向
            int index = indexOfId(data.getId());
            if(index == 0) {
                data.setProposeType("000");
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 100;
    }

    /**
     * Returns 0 when the id is null, when the list is null, or when no item matches, so
     * clearItemState treats those cases like the first position.
     */
    private int indexOfId(String id) {
        int result = 0;
        if(destributes != null && id != null) {
            for(int i=0;i<destributes.size();i++) {
                if(id.equals(destributes.get(i).getId())) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }


    public interface OnDestributeListener {
        public void onAccept(DestributeData data);
        public void onReject(DestributeData data);
    }
}
