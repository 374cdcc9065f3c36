/*
 * Adapts a list of EnterItemBean entries to a RecyclerView, with one item_enter_data row each.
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
import com.sylarel.enplus.ui.other.tianyancha.bean.EnterItemBean;
import com.sylarel.enplus.ui.other.tianyancha.holder.EnterItemHolder;

import java.util.List;

public class EnterClassifyAdapter2 extends RecyclerView.Adapter<EnterItemHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<EnterItemBean> items;
    private EnterItemListener listener;

    public EnterClassifyAdapter2(@NonNull Context context, List<EnterItemBean> items, EnterItemListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The list is kept by reference, so changes to it need a notify call before the
        // RecyclerView shows them.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public EnterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_enter_data, parent, false);
        // Unlike EnterClassifyAdapter, this passes the listener once, when the holder is created,
        // and bind receives only the item.
        return new EnterItemHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(EnterItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, which also keeps onBindViewHolder from calling
        // items.get.
        return items == null ? 0 : items.size();
    }
}
