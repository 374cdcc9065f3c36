/*
 * Binds one menu cell in a grid that has a normal mode and an edit mode. bind sets the icon from
 * the bean's icon string, sets the label, and shows a status marker only while editing.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.main.bean.MenuBean;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    private ImageView iconIv;
    private TextView nameTv;
    private ImageView statusIv;

    public MenuViewHolder(View itemView) {
        super(itemView);
        nameTv = (TextView) itemView.findViewById(R.id.menu_item_txt);
        iconIv = (ImageView) itemView.findViewById(R.id.menu_item_img);
        statusIv = (ImageView) itemView.findViewById(R.id.menu_item_status);
    }

    public void bind(MenuBean menuBean, boolean isEdit) {
        iconIv.setImageResource(BitmapUtils2.getMipmapId(SessionHolder.context, menuBean.getIconEditStr()));
        // INVISIBLE rather than GONE keeps the marker's space, so the cell layout does not shift
        // when edit mode is toggled.
        statusIv.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
        nameTv.setText(menuBean.getName());
    }
}
