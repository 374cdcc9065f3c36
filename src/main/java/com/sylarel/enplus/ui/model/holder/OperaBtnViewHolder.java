/*
 * Holds one operation button in a RecyclerView. The constructor looks up the layout, icon and
 * title once. bind shows a ModelOperaBtnBean's name, resolves its icon from a mipmap named after
 * the bean's icon value, and forwards clicks on the whole item to the listener.
 */
package com.sylarel.enplus.ui.model.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.model.bean.ModelOperaBtnBean;
import com.sylarel.enplus.ui.model.listener.OperaBtnClickListener;

public class OperaBtnViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout itemLayout;
    private ImageView iconView;
    private TextView titleView;


    public OperaBtnViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        iconView = (ImageView) itemView.findViewById(R.id.arc_menu_item_img);
        titleView = (TextView) itemView.findViewById(R.id.arc_menu_item_txt);
    }


    public void bind(final ModelOperaBtnBean btnBean, final OperaBtnClickListener listener){
        titleView.setText(btnBean.getBtnName());
        // The resource is looked up by name, built by appending the bean's icon string to the
        // zicon_model_opera_ prefix.
        iconView.setBackgroundResource(BitmapUtils2.getMipmapIdFromRes("zicon_model_opera_"+btnBean.getIcon()));
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener turns the click into a no-op.
                if(listener!=null) listener.onBtnClick(btnBean);
            }
        });

    }
}
