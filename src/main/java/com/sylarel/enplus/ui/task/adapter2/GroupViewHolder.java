/*
 * Shows a task group's title, with the total added in parentheses unless the total is the string
 * "0".
 */
package com.sylarel.enplus.ui.task.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.task.bean.TaskGroupBean;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    private TextView titleTv;
    public GroupViewHolder(View itemView) {
        super(itemView);
        titleTv = (TextView) itemView.findViewById(R.id.item_group_sort_title_tv);
    }

    public void bindGroup(TaskGroupBean group){
        // Example: name "A" with total "3" shows "A(3)", and with total "0" shows just "A".
        if("0".equals(group.getTotal())){
            titleTv.setText(group.getName());
        }else{
            titleTv.setText(group.getName() + "(" + group.getTotal() + ")");
        }

    }
}
