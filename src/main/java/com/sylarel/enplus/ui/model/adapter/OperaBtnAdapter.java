/*
 * Shows a list of operation buttons. The constructor copies the given beans into the adapter's own
 * list, so later changes to the caller's list are not seen. Each row is inflated from
 * item_model_operabtn and skinned, and OperaBtnViewHolder binds it with the one shared click
 * listener.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.model.bean.ModelOperaBtnBean;
import com.sylarel.enplus.ui.model.holder.OperaBtnViewHolder;
import com.sylarel.enplus.ui.model.listener.OperaBtnClickListener;

import java.util.ArrayList;
import java.util.List;

public class OperaBtnAdapter extends RecyclerView.Adapter {

    private Context context;
    private OperaBtnClickListener listener;
    private LayoutInflater inflater;
    /**
     * Owned copy of the buttons. A null list passed to the constructor leaves it empty, giving
     * zero rows.
     */
    private List<ModelOperaBtnBean> operaBtns = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates holders through createHolder.
        bindHolder((OperaBtnViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OperaBtnAdapter(Context context, List<ModelOperaBtnBean> operaBtns, OperaBtnClickListener listener){
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
        if(operaBtns != null) {
            this.operaBtns.addAll(operaBtns);
        }
    }

    public OperaBtnViewHolder createHolder(ViewGroup parent, int viewType){
        // The view is inflated against the parent for its layout params, but not attached, because
        // RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.item_model_operabtn, parent, false);
        SkinHelper.applySkinToViews(view);
        return new OperaBtnViewHolder(view);
    }

    public void bindHolder(OperaBtnViewHolder holder, int position){
        holder.bind(operaBtns.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return operaBtns.size();
    }

}
