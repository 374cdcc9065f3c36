/*
 * Adapts a list of EnterClassifyBean entries to a RecyclerView with one item_enter_classify row
 * each, and hands the shared listener to each holder when it is bound.
 */
package com.sylarel.enplus.ui.other.tianyancha.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.other.tianyancha.listener.EnterItemListener;
import com.sylarel.enplus.ui.other.tianyancha.bean.EnterClassifyBean;
import com.sylarel.enplus.ui.other.tianyancha.holder.EnterClassifyHolder;

import java.util.List;

public class EnterClassifyAdapter extends RecyclerView.Adapter<EnterClassifyHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<EnterClassifyBean> items;
    private EnterItemListener listener;

    public EnterClassifyAdapter(@NonNull Context context, List<EnterClassifyBean> items, EnterItemListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The list is kept as given, not copied. After changing it, the owner must call a notify
        // method so the view redraws.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public EnterClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_enter_classify, parent, false);
        return new EnterClassifyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EnterClassifyHolder holder, int position) {
        // The listener is passed on every bind, so a recycled holder always gets it along with its
        // current item.
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position.
        return items == null ? 0 : items.size();
    }
}
