/*
 * Shows a list of SelectBean rows, each a name plus a tick icon, and flips their selected flags on
 * click. In multiple mode each click toggles its own row. In single mode a click clears the
 * previous selection, ticks the clicked row and reports the position to the listener. The beans
 * hold the state, and the list is kept by reference, so whoever owns it sees every change.
 */
package com.sylarel.enplus.ui.common.customview.title_single_select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectItemAdapter extends RecyclerView.Adapter {

    private List<SelectBean> mArrivalList = new ArrayList<>();
    /**
     * It changes only on a single-mode click or through initSelectPosition.
     */
    private int mSelectPosition = -1;//mSelectPosition = -1 代表是没有默认选中的
    private OnItemClickListener onItemClickListener;
    private boolean isMultiple;//单选的方式还是多选的方式

    public SelectItemAdapter(List<SelectBean> arrivalList, boolean isMultiple) {
        mArrivalList = arrivalList;
        this.isMultiple = isMultiple;
        if (!isMultiple && mArrivalList != null && !mArrivalList.isEmpty() && mSelectPosition != -1) {
            mArrivalList.get(mSelectPosition).setSelected(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout params from the XML are not applied to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrival_time, null);
        SkinHelper.applySkinToViews(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        SelectBean selectBean = mArrivalList.get(position);
        viewHolder.arrivalTimeTv.setText(selectBean.getItemName());
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether ticked or
        // not.
        viewHolder.selectIv.setVisibility(selectBean.isSelected() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMultiple) {
                    if (mArrivalList.get(position).isSelected()) {
                        mArrivalList.get(position).setSelected(false);
                    } else {
                        mArrivalList.get(position).setSelected(true);
                    }
                    notifyItemChanged(position);
                } else {
                    // Example: with row 2 recorded and row 5 clicked, row 2 is cleared and
                    // redrawn, then mSelectPosition becomes 5 and row 5 is ticked and redrawn.
                    if (mSelectPosition != -1) {
                        mArrivalList.get(mSelectPosition).setSelected(false);
                        notifyItemChanged(mSelectPosition);
                    } else {
                        // With no recorded position, row 0 is cleared and redrawn, so a tick set
                        // on row 0 beforehand does not survive the first click.
                        mArrivalList.get(0).setSelected(false);
                        notifyItemChanged(0);
                    }
                    mSelectPosition = position;
                    mArrivalList.get(mSelectPosition).setSelected(true);
                    notifyItemChanged(mSelectPosition);
                    // The listener is told only in single mode, never on a multiple-mode toggle.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mArrivalList == null ? 0 : mArrivalList.size();
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void initSelectPosition() {
        // Records row 0 without touching its flag, so the next single-mode click clears row 0.
        mSelectPosition = 0;
    }

    public List<SelectBean> getmArrivalList() {
        // Returns the live list with every bean, ticked or not.
        return mArrivalList;
    }

    /**
     * Looks up the two child views once per holder so binding does not search the row again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView arrivalTimeTv;
        private ImageView selectIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            arrivalTimeTv = (TextView) itemView.findViewById(R.id.arrival_time_tv);
            selectIv = (ImageView) itemView.findViewById(R.id.arrival_time_select_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
