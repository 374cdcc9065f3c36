/*
 * Holds the views of one grid item and fills them from a bean. The label shows only when the flag
 * is set, and the icon resource is looked up from the bean's icon name. A tap anywhere on the item
 * calls the listener with that bean.
 */
package com.sylarel.enplus.ui.common.customview.operabtn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.BitmapUtils2;

public class OperaBtnViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout itemLayout;
    private ImageView itemIv;
    private TextView itemTv;

    public OperaBtnViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        itemIv = (ImageView) itemView.findViewById(R.id.arc_menu_item_img);
        itemTv = (TextView) itemView.findViewById(R.id.arc_menu_item_txt);
    }

    public void bindData(final OperaBtnBean data, boolean isDisplayTxt, final OnOperaBtnSelectDelegate listener) {
        if (isDisplayTxt) {
            itemTv.setVisibility(View.VISIBLE);
            itemTv.setText(data.getBtnName());
        } else {
            itemTv.setVisibility(View.GONE);
        }
        itemIv.setBackgroundResource(BitmapUtils2.getMipmapIdFromRes(data.getIconName()));

        // Each bind sets a new listener, which replaces the one from the holder's previous bean
        // when the holder is reused.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectOpera(data);
                }
            }
        });
    }
}
