/*
 * Binds one menu item tile (name, logo, star mark and an unread badge) and routes taps and long
 * presses to a MenuActionListener. bind stores the item, listener and selected-common map, which
 * the two inner listeners read when the user acts. In common-edit mode a tap toggles the item in
 * the common set and a long press does nothing; otherwise a tap adds it to the base menu and a
 * long press removes it.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.MenuData;
import com.sylarel.enplus.ui.main.listener.MenuActionListener;

import java.util.Map;

/**
 * menu的点击ViewHolder2
 */

public class MenuViewHolder2 extends RecyclerView.ViewHolder {
    private static final String TAG = MenuViewHolder2.class.getSimpleName();
    private ImageView logoImage;
    private ImageView unreadTipsImage;
    private ImageView starImage;
    private TextView nameText;
    public RelativeLayout contentLayout;

    private MenuActionListener listener;
    private MenuData menuData;

    private Drawable starOnDrawable, starOffDrawable;
    private int textColor;

    /**
     * Keyed by menu id; a key being present means the item is in the common set.
     */
    private Map<String,String> commonMap;
    public MenuViewHolder2(View itemView) {
        super(itemView);
        logoImage = (ImageView) itemView.findViewById(R.id.menu_logo_iv);
        unreadTipsImage = (ImageView) itemView.findViewById(R.id.menu_item_hasUnreadTips);
        starImage = (ImageView) itemView.findViewById(R.id.menu_star_iv);
        nameText = (TextView) itemView.findViewById(R.id.menu_name_tv);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_bg_rl);
        // The skin, star drawables and text colour are applied once per holder, not on each bind.
        SkinHelper.applySkinToViews(itemView);
        starOnDrawable = SkinHelper.getMipmapDrawable("a02_02_shanj");
        starOffDrawable = SkinHelper.getMipmapDrawable("a02_02_tianj");
        textColor = SkinHelper.getColor("Z11");
        nameText.setTextColor(textColor);

        // One listener of each kind is registered here; both read the fields set by the latest
        // bind.
        itemView.setOnClickListener(new MenuClickListener());
        itemView.setOnLongClickListener(new MenuLongClickListener());
    }

    /**
     * 获取菜单数据
     * @return
     */
    public MenuData getMenuData() {
        return menuData;
    }

    /**
     *
     * @param menuData
     * @param selectedCommonMenuMap
     * @param isPinned 是否为固定区域
     * @param listener
     * @param showTipsFlag 是否显示角标
     */
    public void bind(MenuData menuData, Map<String, String> selectedCommonMenuMap,boolean isPinned, MenuActionListener listener, boolean showTipsFlag){
        this.menuData = menuData;
        this.listener = listener;
        this.commonMap = selectedCommonMenuMap;

        nameText.setText(menuData.getName());

        if(listener.isCommonEditable()){//常用可编辑

            // The star shows only for items that can be both added to and cancelled from the
            // common set.
            if(menuData.isCanCancelCommon() && menuData.isCanAddCommon()){//即可取消常用又可添加
                starImage.setVisibility(View.VISIBLE);
                if(selectedCommonMenuMap.containsKey(menuData.getId())){
                    starImage.setBackground(starOnDrawable);
                }else{
                    starImage.setBackground(starOffDrawable);
                }
            }else{//不可取消常用 不显示星标
                starImage.setVisibility(View.GONE);
            }

            // Only selected items outside the pinned area turn grey; pinned tiles keep the normal
            // icon even when selected.
            if(!isPinned && selectedCommonMenuMap.containsKey(menuData.getId())){ //不是固定区域 并且已被选中
                logoImage.setImageResource(menuData.getMenuGrayIcon());
            }else{
                logoImage.setImageResource(menuData.getMenuIcon());
            }

        }else{//常用不可编辑
                logoImage.setImageResource(menuData.getMenuIcon());
            starImage.setVisibility(View.GONE);
        }

        // Hidden first so a reused tile never keeps a badge from an earlier item; the checks below
        // can turn it back on.
        unreadTipsImage.setVisibility(View.GONE);

        // Only MainMenuDataBean items can show the badge, and only with showTipsFlag set; codes
        // "012", "011" and "002" each pair with their own static MainActivity flag.
        if(menuData.getData() instanceof MainMenuDataBean){
            if(showTipsFlag && MainActivity.hasUnreadNotices && "012".equals(((MainMenuDataBean) menuData.getData()).getCode())){
                unreadTipsImage.setVisibility(View.VISIBLE);
            }

            if(showTipsFlag && MainActivity.hasUnreadTasks && "011".equals(((MainMenuDataBean) menuData.getData()).getCode())){
                unreadTipsImage.setVisibility(View.VISIBLE);
            }
            if(showTipsFlag && MainActivity.hasUnreadMessages && "002".equals(((MainMenuDataBean) menuData.getData()).getCode())){
                unreadTipsImage.setVisibility(View.VISIBLE);
            }
        }
    }

    class MenuLongClickListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            // The press is consumed by returning true even when nothing is done.
            if(listener == null || listener.isCommonEditable()){//常用功能被打开
                return true;
            }
            listener.onBaseMenuRemove(menuData);
            return true;
        }
    }

    class MenuClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(listener == null){
                return;
            }
            if(listener.isCommonEditable()){//常用功能被打开

                // Membership is checked by id against the map stored at the last bind.
                if(commonMap.containsKey(menuData.getId())){//已加入到常用功能
                    listener.onCommonMenuRemove(menuData);
                }else{//未加入到常用功能
                    listener.onCommonMenuAdd(menuData);
                }
            }else{//常用功能未打开
                // Outside common-edit mode a tap goes to onBaseMenuAdd.
                listener.onBaseMenuAdd(menuData);
            }

        }
    }
}
