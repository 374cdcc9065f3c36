/*
 * Shows submenu entries in a RecyclerView and also serves as the drag callback that reorders them.
 * Each item_menu_data row is rendered by MenuViewHolder2.bind with the entry, the shared name map,
 * the flag, the listener and the current editable state. Drags change the order of menuList in
 * place, the same list object the caller passed in, and entries whose isCanSort is false neither
 * move nor can be swapped past.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;
import com.sylarel.enplus.ui.main.listener.MenuActionListener;
import com.sylarel.enplus.ui.main.bean.MenuData;
import com.sylarel.enplus.ui.main.viewholder.MenuViewHolder2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
  * 菜单/角色 子菜单
  */

public class MenuDataAdapter extends RecyclerView.Adapter<MenuViewHolder2> implements ItemTouchCallback {

    private Context context;
    private LayoutInflater inflater;
    private MenuActionListener listener;
    /**
     * The constructor overwrites this initial empty list with the argument, which may be null.
     */
    private List<MenuData> menuList  = new ArrayList<>();
    //菜单名字集合
    private Map<String, String> menuMap;
    //标识   true:全部菜单，false:常用菜单
    private boolean flag = false;
    /**
     * Passed to each bind; setEditable only changes this field.
     */
    private boolean editable;

    public MenuDataAdapter(@NonNull Context context, @NonNull MenuActionListener listener, List<MenuData> menuList, Map<String, String> menuMap, boolean flag, boolean editable) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.menuList = menuList;
        this.menuMap = menuMap;
        this.flag = flag;
        this.editable = editable;
    }

    @Override
    public MenuViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MenuViewHolder2 createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_menu_data, parent,false);
        MenuViewHolder2 holder = new MenuViewHolder2(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder2 holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(MenuViewHolder2 holder, int position) {
        holder.bind(menuList.get(position), menuMap, flag, listener,editable);
    }

    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Positions at or beyond the list size are ignored, so a drag onto an index that is out of
        // range does nothing.
        if(fromPosition < menuList.size() && toPosition < menuList.size()) {

            MenuData targetMenuData = menuList.get(fromPosition);
            MenuData exchangeMenuData = menuList.get(toPosition);

            // Both the dragged entry and the one at the target must be sortable, so a fixed entry
            // keeps its place. Example: in [A,B,C] a move from 0 to 2 removes A to get [B,C] and
            // inserts it at 2 to get [B,C,A].
            if (targetMenuData.isCanSort() && exchangeMenuData.isCanSort()) {
                menuList.remove(targetMenuData);
                menuList.add(toPosition, targetMenuData);
                // Tells the RecyclerView to animate the move instead of redrawing the whole list.
                notifyItemMoved(fromPosition,toPosition);
            }
        }
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(viewHolder instanceof MenuViewHolder2) {
            MenuViewHolder2 menuViewHolder2 = (MenuViewHolder2) viewHolder;
            // A row whose entry is not sortable returns 0; rows that are sortable, rows not yet
            // bound and other holders all get the same fixed value.
            if(menuViewHolder2.getMenuData() != null && !menuViewHolder2.getMenuData().isCanSort()) {
                return 0;
            } else {
                return 100;
            }
        }
        return 100;
    }

    @Override
    public void onItemClear(int position) {

    }

    public void setEditable(boolean editable) {
        // No change is signalled here, so rows already on screen keep their state until they are
        // bound again.
        this.editable = editable;
    }
}
