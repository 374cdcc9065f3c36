/*
 * Single-choice list of classify objects. Each row shows a name and a select icon driven by the
 * bean's select flag. Tapping a row clears every flag, sets the tapped one, records its index and
 * redraws the list, and getSelectedItem returns the bean at that index.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.model.bean.ModelClassifyObjectBean;

import java.util.List;

public class ClassifyObjectAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts at 0 whatever the beans' select flags are, so the first item counts as selected until
     * a row is tapped.
     */
    private int selectedIndex = 0;

    private List<ModelClassifyObjectBean> items;

    public ClassifyObjectAdapter(Context context, List<ModelClassifyObjectBean> list){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = list;
    }

    /**
     * Needs a non-empty list, because get on an empty list throws.
     */
    public ModelClassifyObjectBean getSelectedItem(){
        return items.get(selectedIndex);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ClassifyObjectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public  ClassifyObjectViewHolder createItemHolder(ViewGroup parent, int viewType){
        View itemView = inflater.inflate(R.layout.item_room_num, parent, false);
        SkinHelper.applySkinToViews(itemView);
        return new ClassifyObjectViewHolder(itemView);
    }

    public void bindItemHolder(ClassifyObjectViewHolder holder, final int position){
        holder.bind(items.get(position));
        // The listener keeps the position it was bound with; the full refresh after each tap
        // rebinds every row, so these positions are renewed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(items != null){
                    for (ModelClassifyObjectBean item : items) {
                        item.setSelect(false);
                    }
                    items.get(position).setSelect(true);
                    selectedIndex = position;
                    // A full redraw is needed because the previously selected row must hide its
                    // icon as well.
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ClassifyObjectViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        ImageView selectIcon;

        public ClassifyObjectViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.item_room_num_tv);
            selectIcon = view.findViewById(R.id.item_room_num_select_iv);
        }

        public void bind(ModelClassifyObjectBean bean){
            nameView.setText(bean.getName());
            // INVISIBLE keeps the icon's space in the layout, so the name text does not shift when
            // selection changes.
            selectIcon.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
