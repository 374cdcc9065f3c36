/*
 * Holds one attachment row's icon and name views, looked up by id once when the holder is created
 * so that binding code can set them without searching the row again.
 */
package com.sylarel.enplus.ui.rules.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;

public class AttachmentViewHolder extends RecyclerView.ViewHolder{
    public ImageView iconIv;
    public TextView nameTv;
    public AttachmentViewHolder(View itemView) {
        super(itemView);
        iconIv = (ImageView) itemView.findViewById(R.id.rules_attachment_type_iv);
        nameTv = (TextView) itemView.findViewById(R.id.rules_attachment_name_tv);
    }
}
