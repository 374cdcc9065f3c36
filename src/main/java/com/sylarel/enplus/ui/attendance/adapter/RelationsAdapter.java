/*
 * Lists relations as name/value rows. The name is the object type name, and the value is the data
 * name or a placeholder when the data name is empty. A tap on a row reports its current adapter
 * position to RelationsClickListener. The list is held by reference, and a null list gives zero
 * rows.
 */
package com.sylarel.enplus.ui.attendance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.attendance.bean.RelationsBean;

import java.util.List;

public class RelationsAdapter extends RecyclerView.Adapter {

    public interface RelationsClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<RelationsBean> relations;

    /**
     * May be null, in which case taps do nothing.
     */
    private RelationsClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RelationsHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(RelationsClickListener listener) {
        this.listener = listener;
    }

    public RelationsAdapter(Context context, List<RelationsBean> relations) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.relations = relations;
    }

    public RelationsHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sign_relations, parent, false);
        // The skin is applied once when the row is created, not on each rebind.
        SkinHelper.applySkinToViews(view);
        return new RelationsHolder(view);
    }

    public void bindHolder(RelationsHolder holder, int position) {
        RelationsBean bean = relations.get(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        return relations == null ? 0 : relations.size();
    }

    class RelationsHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView valueText;
        public RelationsHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.sign_relations_name_tv);
            valueText = (TextView) itemView.findViewById(R.id.sign_relations_name_value_tv);
        }

        public void bind(RelationsBean bean) {
            // A null bean leaves a recycled row showing the texts and click listener from whatever
            // it was bound to before.
            if (bean != null) {
                nameText.setText(bean.getObjectTypeName());
                // TextUtils.isEmpty treats both null and "" as empty.
                if (TextUtils.isEmpty(bean.getDataName())) {  //为空则显示占位符
                    valueText.setText("未填写");
                } else {
                    valueText.setText(bean.getDataName());
                }
                // A new listener is set on each bind, replacing the one from the row's previous
                // use.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // getAdapterPosition is read when the tap happens, so it accounts for
                            // later inserts and removals. It is RecyclerView.NO_POSITION (-1)
                            // while the row is being removed.
                            listener.onItemClick(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
