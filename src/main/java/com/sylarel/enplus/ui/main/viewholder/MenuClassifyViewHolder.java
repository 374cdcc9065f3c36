/*
 * Binds one menu category row: a title with logo, an optional star and custom-menu mark, and a
 * nested four-column grid of the category's items. bind stores the category, listener and
 * selected-common map, and ClassifyClickListener reads them later to route title, star and
 * edit-icon clicks to the listener. The listener's isCommonEditable, isHomeMenuSetting,
 * canEditClassify and isDragEnabled answers decide what is shown and whether grid items can be
 * dragged. Each bind builds a new grid adapter and, when dragging is on, a new touch helper.
 */
package com.sylarel.enplus.ui.main.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.recyclerview.AdapterTouchCallback;
import com.sylarel.enplus.ui.main.adapter.MenuDataAdapter;
import com.sylarel.enplus.ui.main.bean.MenuClassifyData;
import com.sylarel.enplus.ui.main.listener.MenuActionListener;

import java.util.Map;

/**
 * 菜单分类
 */

public class MenuClassifyViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView logoImage,starImage,operaImage;
    private RecyclerView contentRecycler;
    private View titleLine;

    private ItemTouchHelper touchHelper;

    private MenuActionListener listener;
    private MenuClassifyData menuData;

    private Drawable starOnDrawable, starOffDrawable;

    /**
     * Keyed by menu id; a key being present means the menu is in the common set. It is kept by
     * reference, so a later click sees the map's contents at click time.
     */
    private Map<String,String> selectedMap;

    public MenuClassifyViewHolder(View itemView) {
        super(itemView);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.menu_classify_item_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.menu_classify_item_title_tv);
        logoImage = (ImageView) itemView.findViewById(R.id.menu_classify_item_logo_iv);
        starImage = (ImageView) itemView.findViewById(R.id.menu_classify_item_star_iv);
        operaImage  = (ImageView) itemView.findViewById(R.id.menu_classify_item_opera_iv);

        contentRecycler = (RecyclerView) itemView.findViewById(R.id.menu_classify_item_content_rv);
        titleLine = itemView.findViewById(R.id.title_line);

        // Four columns per row, built with SessionHolder.context rather than the item view's own
        // context.
        contentRecycler.setLayoutManager(new GridLayoutManager(SessionHolder.context,4));

        // Three listener instances of one class; each switches on the clicked view's id.
        titleLayout.setOnClickListener(new ClassifyClickListener());
        starImage.setOnClickListener(new ClassifyClickListener());
        operaImage.setOnClickListener(new ClassifyClickListener());

        // The skin is applied once per holder and the two star drawables are cached for every
        // later bind.
        SkinHelper.applySkinToViews(itemView);
        starOnDrawable = SkinHelper.getMipmapDrawable("a02_02_shanj");
        starOffDrawable = SkinHelper.getMipmapDrawable("a02_02_tianj");
    }

    /**
     * 绑定数据
     */
    public void bind(MenuClassifyData menuData, Map<String, String> selectedCommonMenuMap, MenuActionListener listener, boolean needRefresh,boolean enabledLong) {
        this.menuData = menuData;
        this.listener = listener;
        this.selectedMap = selectedCommonMenuMap;

        titleText.setText(menuData.getName());

        // In common-edit mode a category already in the selected map shows its grey icon;
        // otherwise the normal icon.
        if(listener.isCommonEditable()){
            if(selectedCommonMenuMap.containsKey(menuData.getId())){
                logoImage.setImageResource(menuData.getMenuGrayIcon());
            }else{
                logoImage.setImageResource(menuData.getMenuIcon());
            }
        }else {
            logoImage.setImageResource(menuData.getMenuIcon());
        }

        // The star shows only when common editing and home menu setting are both on; the on
        // drawable marks an already selected category.
        if(listener.isCommonEditable() && listener.isHomeMenuSetting()){//显示
            starImage.setVisibility(View.VISIBLE);
            if(selectedCommonMenuMap.containsKey(menuData.getId())){
                starImage.setBackground(starOnDrawable);
            }else{
                starImage.setBackground(starOffDrawable);
            }

        }else{
            starImage.setVisibility(View.GONE);
        }

        //显示自定义标志
        if(listener.canEditClassify() && menuData.isCustomMenu()){
            operaImage.setVisibility(View.VISIBLE);
        }else {
            operaImage.setVisibility(View.GONE);
        }

        // The line under the title is hidden when the category has no items, whether the list is
        // null or empty.
        if(menuData.getMenuDataList() == null || menuData.getMenuDataList().isEmpty()){
            titleLine.setVisibility(View.GONE);
        }else{
            titleLine.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on every bind from this category's item list and the shared
        // selected map.
        MenuDataAdapter adapter = new MenuDataAdapter(SessionHolder.context,listener,menuData.getMenuDataList(),selectedCommonMenuMap,false,needRefresh);

        // The previous helper is detached first, so a reused holder does not keep a drag helper
        // from an earlier bind attached to the grid alongside a new one.
        if(touchHelper != null){
            touchHelper.attachToRecyclerView(null);
            touchHelper = null;
        }
        if(listener.isDragEnabled()){//支持item拖拽
            AdapterTouchCallback callback = new AdapterTouchCallback(adapter);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(contentRecycler);
        }

        contentRecycler.setAdapter(adapter);

        // Cleared when disabled because a reused item view would otherwise keep a long-click
        // listener set by an earlier bind.
        if(enabledLong){
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads the holder's fields at press time, so it acts on the most recently
                    // bound category.
                    MenuClassifyViewHolder.this.listener.onBaseMenuRemove(MenuClassifyViewHolder.this.menuData);
                    return true;
                }
            });
        }else{
            itemView.setOnLongClickListener(null);
        }

    }

    class ClassifyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Clicks arriving before the first bind are ignored.
            if(listener == null){
                return;
            }
            switch (v.getId()){
                case R.id.menu_classify_item_title_layout:
                    // A title click only adds the category when classify editing is allowed.
                    if(listener.canEditClassify()){
                        listener.onBaseMenuAdd(menuData);
                    }
                    break;
                case R.id.menu_classify_item_star_iv:
                    // Membership is checked by the category's id, but the add or remove call
                    // receives menuData.getMenuData() rather than the category itself.
                    if(selectedMap.containsKey(menuData.getId())){//已加入到常用功能  移除
                        listener.onCommonMenuRemove(menuData.getMenuData());
                    }else{//未加入到常用功能  加入
                        listener.onCommonMenuAdd(menuData.getMenuData());
                    }
                    break;
                case R.id.menu_classify_item_opera_iv:
                    // The custom-menu mark is only visible when canEditClassify held at bind time.
                    listener.onMenuItemClick(menuData);
                    break;
            }
        }
    }
}
