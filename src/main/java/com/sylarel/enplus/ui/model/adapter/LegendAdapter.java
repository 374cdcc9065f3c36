/*
 * Shows one legend row per item, binding each item to a LegendViewHolder and giving each holder
 * the filter set through setLegendListener.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.model.holder.LegendViewHolder;
import com.sylarel.enplus.ui.model.listener.ItemFilter;

import java.util.ArrayList;
import java.util.List;

public class LegendAdapter<T> extends RecyclerView.Adapter {
    private Context context;
    private List<T> items = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemFilter legendListener;

    public LegendAdapter(Context context, List<T> data) {
        this.context = context;
        this.items.clear();
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        // data must not be null.
        this.items.addAll(data);
        this.inflater = LayoutInflater.from(context);
    }

    public LegendViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_legend_layout, null);
        LegendViewHolder holder = new LegendViewHolder(context, view);
        // The listener is handed over only when a holder is created, so holders created before
        // setLegendListener keep the earlier listener, which may be null.
        holder.setSelectionHelper(legendListener);
        SkinHelper.applySkinToViews(view);
        return holder;
    }

    public void bindHolder(LegendViewHolder holder, int position) {
        // Binds by position into the copied list, which getItemCount sizes.
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((LegendViewHolder) holder, position);
    }

    public void setLegendListener(ItemFilter listener) {
        this.legendListener = listener;
    }
}
