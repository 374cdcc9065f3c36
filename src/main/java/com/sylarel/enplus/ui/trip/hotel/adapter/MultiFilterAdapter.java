/*
 * Drives a multi-choice filter list whose first item stands for all. Choosing any other item turns
 * the all item off, and clearing the last chosen item turns it back on. Choice is kept both in
 * each bean's selected flag and in selectedFilters, which toggleFilter and reset update together,
 * while allSelected mirrors the first item. Rows are repainted through notifyItemChanged, and
 * bindFilterViewHolder draws icon state and text color from each bean's flag.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelFilterBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 多选过滤器控制器
 */
public class MultiFilterAdapter extends RecyclerView.Adapter implements FilterController {
    /**
     * Starts true without touching any bean, so the first bean's own flag must already be set for
     * the all row to show as chosen.
     */
    private boolean allSelected = true;
    private List<HotelFilterBean> filters;
    /**
     * getSelectedFilters returns this list itself, so callers see later changes, and edits made
     * through it change the adapter's state.
     */
    private List<HotelFilterBean> selectedFilters = new LinkedList<>();

    public MultiFilterAdapter(List<HotelFilterBean> filters) {
        this.filters = filters;
    }

    @Override
    public boolean isAllSelected() {
        return allSelected;
    }
    
    @Override
    public List<HotelFilterBean> getSelectedFilters() {
        return selectedFilters;
    }

    @Override
    public void reset() {
        // Does nothing while the all item is already chosen, so repeated calls cost no repaints.
        if (!allSelected) {
            allSelected = true;
            filters.get(0).setSelected(true);
            notifyItemChanged(0);
            // An empty selectedFilters means no other bean is flagged, so the scan is skipped;
            // otherwise only beans still flagged are cleared and repainted.
            if (!selectedFilters.isEmpty()) {
                for (int i = 1; i < filters.size(); i++) {
                    HotelFilterBean filter = filters.get(i);
                    if (filter.isSelected()) {
                        filter.setSelected(false);
                        notifyItemChanged(i);
                    }
                }
                selectedFilters.clear();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFilterViewHolder((FilterViewHolder) holder, position);
    }

    public FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_filter, null);
        SkinHelper.applySkinToViews(view);
        return new FilterViewHolder(view);
    }

    public void bindFilterViewHolder(final FilterViewHolder holder, final int position) {
        final HotelFilterBean filter = filters.get(position);
        //显示标题
        holder.nameText.setText(filter.getName());
        //显示状态
        if (filter.isSelected()) {
            holder.selectIcon.setSelected(true);
            // The tag selects the Z6 or Z11 text-color key by state and is set before
            // applySkinToViews runs on the icon and the name.
            holder.nameText.setTag("skin:Z6:textColor");
        } else {
            holder.selectIcon.setSelected(false);
            holder.nameText.setTag("skin:Z11:textColor");
        }
        SkinHelper.applySkinToViews(holder.selectIcon, holder.nameText);
        //绑定监听器
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilter(holder, filter, position);
            }
        });
    }
    
    private void toggleFilter(FilterViewHolder holder, HotelFilterBean filter, int position) {
        // Tapping the all item while it is chosen does nothing; it can only be turned off by
        // choosing another item.
        if (position == 0) {//全部选项
            if (!allSelected) {
                reset();
            }
        } else {
            boolean oldState = filter.isSelected();
            filter.setSelected(!oldState);
            // The icon is updated in place here; the row is rebound so the text color tag follows.
            holder.selectIcon.setSelected(!oldState);
            notifyItemChanged(position);
            // allSelected is cleared before any reset call below, since reset acts only while it
            // is false.
            if (allSelected) {//取消选中“全部”
                allSelected = false;
                filters.get(0).setSelected(false);
                notifyItemChanged(0);
            }
            if (!oldState) {//新选中此过滤器
                selectedFilters.add(filter);
            } else {//取消选中此过滤器
                // For example, with only item 2 chosen, tapping it again unflags it, empties
                // selectedFilters and resets, so item 0 is chosen again; reset's loop skips item 2
                // because its flag is already off.
                selectedFilters.remove(filter);
                if (selectedFilters.isEmpty()) {//恢复为“全部”
                    reset();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // filters must be non-null, since size is called on it directly.
        return filters.size();
    }
}
