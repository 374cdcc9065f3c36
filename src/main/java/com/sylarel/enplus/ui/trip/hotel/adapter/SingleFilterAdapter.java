/*
 * Drives a single-choice filter list whose first item stands for all. selectedPosition is the
 * single record of which row is chosen, and the beans' selected flags follow it. selectedFilters
 * holds the chosen bean, or nothing when the first item is chosen. Each change unflags and
 * repaints the old row, then flags and repaints the new one through notifyItemChanged.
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
 * 单选过滤器控制器
 */
public class SingleFilterAdapter extends RecyclerView.Adapter implements FilterController {
    private List<HotelFilterBean> filters;
    private List<HotelFilterBean> selectedFilters = new LinkedList<>();
    /**
     * 0 means the all item is chosen; the first bean's flag is not set here, so it has to be
     * flagged already.
     */
    private int selectedPosition = 0;

    public SingleFilterAdapter(List<HotelFilterBean> filters) {
        this.filters = filters;
    }

    @Override
    public boolean isAllSelected() {
        return selectedPosition == 0;
    }
    
    @Override
    public List<HotelFilterBean> getSelectedFilters() {
        return selectedFilters;
    }

    @Override
    public void reset() {
        // Does nothing when the all item is already chosen; the old row is unflagged and repainted
        // before selectedPosition moves, because both steps need the old index.
        if (selectedPosition != 0) {
            filters.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
            selectedPosition = 0;
            filters.get(selectedPosition).setSelected(true);
            notifyItemChanged(selectedPosition);
            selectedFilters.clear();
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
                onFilterClicked(filter, position);
            }
        });
    }
    
    private void onFilterClicked(HotelFilterBean filter, int position) {
        // Tapping the row already chosen does nothing, so a choice is only replaced, never
        // cleared, except by choosing the all item or calling reset.
        if (!filter.isSelected()) {//新选中此过滤器
            filters.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            filters.get(selectedPosition).setSelected(true);
            notifyItemChanged(selectedPosition);
            // For example, with row 3 chosen, tapping row 1 unflags 3, flags 1 and leaves
            // selectedFilters holding only row 1's bean; tapping row 0 afterwards empties it.
            selectedFilters.clear();
            if (position != 0) {
                selectedFilters.add(filter);
            }
        }
    }

    @Override
    public int getItemCount() {
        // filters must be non-null, since size is called on it directly.
        return filters.size();
    }
}
