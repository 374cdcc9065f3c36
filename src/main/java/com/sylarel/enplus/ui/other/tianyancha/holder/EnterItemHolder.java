/*
 * Holds one entry tile with a logo and a name, and reports taps to an EnterItemListener. The click
 * handler is attached once in the constructor. bind only swaps currentItem and the displayed
 * content, and the handler reads currentItem at click time.
 */
package com.sylarel.enplus.ui.other.tianyancha.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.other.tianyancha.bean.EnterItemBean;
import com.sylarel.enplus.ui.other.tianyancha.listener.EnterItemListener;

public class EnterItemHolder extends RecyclerView.ViewHolder {

    private EnterItemListener listener;

    private RelativeLayout layout;
    private ImageView logoIv;
    private TextView nameTv;

    private EnterItemBean currentItem;

    public EnterItemHolder(View itemView, EnterItemListener listener) {
        super(itemView);
        this.listener = listener;

        layout = (RelativeLayout) itemView.findViewById(R.id.enter_item_layout);
        logoIv = (ImageView) itemView.findViewById(R.id.enter_logo_iv);
        nameTv = (TextView) itemView.findViewById(R.id.enter_name_tv);
        SkinHelper.applySkinToViews(itemView);

        // Registered once per holder, not per bind. A recycled holder reports the item it was last
        // bound to, or null if tapped before any bind.
        layout.setOnClickListener(new ItemClickListener());

    }

    public void bind(EnterItemBean item) {
        this.currentItem = item;
        nameTv.setText(item.getName());
        // The icon is set as the ImageView background from a resource id, not as its image
        // content.
        logoIv.setBackgroundResource(item.getIconResourceId());
    }

    class ItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // A null listener makes taps do nothing instead of throwing.
            if (listener != null) {
                listener.onEnterItemClick(currentItem);
            }
        }
    }
}
