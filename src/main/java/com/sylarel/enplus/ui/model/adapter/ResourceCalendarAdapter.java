/*
 * Lists ResourceBean items in a calendar-style column. Each row is inflated from
 * item_resource_calendar and bound by ResourceViewHolder, which is also told whether it is the
 * last row. The caller's list is kept by reference, not copied.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.model.bean.ResourceBean;
import com.sylarel.enplus.ui.model.holder.ResourceViewHolder;

import java.util.List;

public class ResourceCalendarAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ResourceBean> resources;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ResourceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ResourceCalendarAdapter(Context context, List<ResourceBean> resources){
        this.context = context;
        this.resources = resources;
        inflater = LayoutInflater.from(this.context);
    }

    public ResourceViewHolder createHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_resource_calendar, parent, false);
        return new ResourceViewHolder(view);
    }

    public void bindHolder(ResourceViewHolder holder, int position){
        // The last-row flag: with 3 items, position 2 gets true and positions 0 and 1 get false.
        holder.bind(resources.get(position), context, position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return resources == null ? 0 : resources.size();
    }

}
