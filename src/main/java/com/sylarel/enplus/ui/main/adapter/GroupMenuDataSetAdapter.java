/*
 * Lists menu groups; each row holds a title and a nested four-column grid of that group's items,
 * driven by its own GroupMenuAdapter. The group's data set supplies the grid's display mode. The
 * single GroupMenuActionListener given here is shared by the group row and by every nested
 * adapter, so group-level and item-level actions arrive at the same callbacks. In classify-edit
 * mode a group row also shows a logo and an add/remove control that reports the group's own
 * GroupMenuBean.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.main.bean.GroupMenuDataSet;

import java.util.List;

/**
 * 菜单分组数据集的适配器
 */
public class GroupMenuDataSetAdapter extends RecyclerView.Adapter<GroupMenuDataSetAdapter.GroupMenuDataSetViewHolder>{

    Context context;
    GroupMenuActionListener listener;
    /**
     * Read by position only; null counts as empty.
     */
    List<GroupMenuDataSet> dataSets;

    LayoutInflater inflater;


    public GroupMenuDataSetAdapter(@NonNull Context context, @NonNull GroupMenuActionListener listener,
                                   List<GroupMenuDataSet> dataSets) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.dataSets = dataSets;
    }

    @Override
    public GroupMenuDataSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_menu_data_set, parent,false);
        return new GroupMenuDataSetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupMenuDataSetViewHolder holder, int position) {
        holder.bind(dataSets.get(position));
    }

    @Override
    public int getItemCount() {
        return dataSets == null ? 0 : dataSets.size();
    }

    /**
     * Inner class, so it reaches the adapter's context and listener.
     */
    class GroupMenuDataSetViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView emptyView;
        ImageView logoView;
        ImageView operaView;
        RecyclerView contentList;
        /**
         * The group bound most recently. The click listeners are made once in the constructor and
         * read this field at tap time, so after recycling they act on the current group.
         */
        GroupMenuDataSet dataSet;

        public GroupMenuDataSetViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.group_menu_data_set_title_tv);
            emptyView = (TextView) itemView.findViewById(R.id.group_menu_data_set_empty_tv);
            logoView = (ImageView) itemView.findViewById(R.id.group_menu_data_set_logo_iv);
            operaView = (ImageView) itemView.findViewById(R.id.group_menu_data_set_opera_iv);
            contentList = (RecyclerView) itemView.findViewById(R.id.group_menu_data_set_content_rv);
            // The text and the icon both toggle the group's common-use state through the same
            // logic.
            emptyView.setOnClickListener(new OperaClickListener());
            operaView.setOnClickListener(new OperaClickListener());
            // The skin is applied once per inflated row, not on each bind.
            SkinHelper.applySkinToViews(itemView);
        }

        public void bind(GroupMenuDataSet dataSet) {
            this.dataSet = dataSet;
            titleView.setText(dataSet.getMenuGroupName());

            // Only groups in classify-edit mode show the logo, the empty text and the add/remove
            // icon. The icon and the text follow whether the group itself is in common use.
            if (dataSet.isEditClassify()) {
                logoView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                operaView.setVisibility(View.VISIBLE);
                // BitmapUtils2 maps the group's logo value to a drawable resource id.
                logoView.setBackgroundResource(BitmapUtils2.getMipmapIdFromRes(dataSet.getMenuLogo()));

                if (dataSet.getGroupMenuBean().isCommonUse()) {
                    operaView.setBackground(SkinHelper.getMipmapDrawable("a02_02_shanj"));
                    emptyView.setText("取消常用");
                } else {
                    operaView.setBackground(SkinHelper.getMipmapDrawable("a02_02_tianj"));
                    emptyView.setText("设为常用");
                }
            } else {
                logoView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                operaView.setVisibility(View.GONE);
            }

            // A new layout manager and adapter are made on every bind, so a recycled row drops the
            // previous group's grid. Drag order survives only in the list that GroupMenuAdapter
            // reorders in place.
            contentList.setLayoutManager(new GridLayoutManager(context, 4));
            // getDataSetEnum supplies the mode, so each group can render its items as sortable,
            // editable or normal independently of the others.
            GroupMenuAdapter menuAdapter = new GroupMenuAdapter(context, dataSet.getDataSetEnum(),
                    listener, dataSet.getMenuBeanList());
            contentList.setAdapter(menuAdapter);
        }

        class OperaClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // Outside classify-edit mode, where these controls are hidden, or without a
                // listener, a tap does nothing.
                if (dataSet.isEditClassify() && listener != null) {
                    // A group already in common use is removed, otherwise it is added; no
                    // isEditable check is made at group level.
                    if (dataSet.getGroupMenuBean().isCommonUse()) {
                        listener.onItemRemove(dataSet.getGroupMenuBean());
                    } else {
                        listener.onItemAdd(dataSet.getGroupMenuBean());
                    }
                }
            }
        }
    }

}
