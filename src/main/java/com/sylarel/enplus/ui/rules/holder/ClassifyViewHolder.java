/*
 * Holds the name text of one classify row, looked up by id once when the holder is created so it
 * can be reused on every rebind.
 */
package com.sylarel.enplus.ui.rules.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;

public class ClassifyViewHolder extends RecyclerView.ViewHolder{
    public TextView nameTv;
    public ClassifyViewHolder(View itemView) {
        super(itemView);
        nameTv = (TextView) itemView.findViewById(R.id.item_rules_classify_name_tv);
    }
}
