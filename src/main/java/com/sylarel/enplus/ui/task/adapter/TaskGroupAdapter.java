/*
 * Shows a list of TaskGroupBean groups in a RecyclerView using one row layout and one view type.
 * onCreateViewHolder hands off to createGroupViewHolder, which inflates item_group_sort, skins it
 * and wraps it in a GroupViewHolder. onBindViewHolder passes the group at that position to the
 * holder's bindGroup.
 */
package com.sylarel.enplus.ui.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.task.adapter2.GroupViewHolder;
import com.sylarel.enplus.ui.task.bean.TaskGroupBean;

import java.util.ArrayList;

public class TaskGroupAdapter extends RecyclerView.Adapter{
    private LayoutInflater inflater;
    private Context context;
    ArrayList<TaskGroupBean> groups;

    public TaskGroupAdapter(Context context, ArrayList<TaskGroupBean> groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGroupViewHolder creates every holder and the adapter has
        // only one view type.
        bindGroupViewHolder((GroupViewHolder) holder,position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows and groups.get is never
        // reached with null.
        return groups == null ? 0 :groups.size();
    }


    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_sort,parent,false);
        // The skin is applied once when a row is created, not again on each bind.
        SkinHelper.applySkinToViews(view);
        GroupViewHolder holder = new GroupViewHolder(view);
        return holder;

    }

    public void bindGroupViewHolder(GroupViewHolder viewHolder,final int position) {
        viewHolder.bindGroup(groups.get(position));
    }

}
