/*
 * Binds one classify entry to a list cell. The constructor looks up the name and logo views once
 * and applies the skin, and bind fills those views from a ModelBaseClassifyBean.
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
import com.sylarel.enplus.ui.model.bean.ModelBaseClassifyBean;

public class BillClassifyViewHolder extends RecyclerView.ViewHolder {

    private TextView nameTv;
    private ImageView logoIv;

    public BillClassifyViewHolder(View itemView) {
        super(itemView);
        nameTv = (TextView) itemView.findViewById(R.id.main_bill_name_tv);
        logoIv = (ImageView) itemView.findViewById(R.id.main_bill_logo_iv);
        SkinHelper.applySkinToViews(itemView);
    }

    public void bind(ModelBaseClassifyBean classifyBean) {
        // The icon is kept as a string key, so BitmapUtils2 turns it into the mipmap id that
        // setImageResource needs. It does this with the session-wide context, not the item view's.
        logoIv.setImageResource(BitmapUtils2.getMipmapId(SessionHolder.context, classifyBean.getIconEditStr()));
        nameTv.setText(classifyBean.getName());
    }
}
