/*
 * Plain RecyclerView holder for a bill-type tile: the constructor looks up the name and logo views
 * once and applies skin to them, and bind fills them from a BillTypeItemBean.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.bill.bean.BillTypeItemBean;

/**
 * [单据类型ViewHolder]
 */

public class BillTypeViewHolder extends RecyclerView.ViewHolder {

    private ImageView logoImage;
    private TextView nameText;

    public BillTypeViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.main_bill_name_tv);
        logoImage = (ImageView) itemView.findViewById(R.id.main_bill_logo_iv);
        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(BillTypeItemBean bean){

        //  加载图片
        logoImage.setImageResource(BitmapUtils2.getMipmapId(SessionHolder.context,bean.getIconEditStr()));
        nameText.setText(bean.getName());
    }
}
