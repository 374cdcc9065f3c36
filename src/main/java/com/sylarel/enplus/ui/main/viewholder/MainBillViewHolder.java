/*
 * Shows one main-menu tile with an icon and a name, and routes taps on it. The constructor caches
 * the views, applies the skin and installs a single click listener on the item layout. bind stores
 * the MainMenuDataBean in a field that the listener reads at click time. A click therefore acts on
 * whichever item was bound most recently, not on the item present when the listener was created.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.tools.MenuClickRouter;

public class MainBillViewHolder extends RecyclerView.ViewHolder{
    private RelativeLayout itemLayout;
    private TextView nameTv;
    private ImageView logoIv;

    private MainMenuDataBean menuData;

    public MainBillViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.main_bill_item_layout);
        nameTv = (TextView) itemView.findViewById(R.id.main_bill_name_tv);
        logoIv = (ImageView) itemView.findViewById(R.id.main_bill_logo_iv);
        SkinHelper.applySkinToViews(itemView);
        itemLayout.setOnClickListener(new ItemClickListener());
    }

    public void bind(MainMenuDataBean menuData) {
        this.menuData = menuData;
        logoIv.setImageResource(menuData.getDisplayIcon());
        nameTv.setText(menuData.getName());
    }

    // 菜单点击事件
    class ItemClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Items that carry a classify bean are routed as a classify entry, and all others go
            // through the general main-menu route. Both routes use the session-wide context.
            if (menuData.getClassifyBean() != null) {
                MenuClickRouter.routeMenuClassify(SessionHolder.context, menuData.getClassifyBean());
            } else {
                MenuClickRouter.routeMainMenu(SessionHolder.context, menuData);
            }
        }
    }
}
