/*
 * Adds drag reordering and a long-press edit mode on top of MenuItemAdapter's menu rows. setMenus
 * and exitEditMode leave edit mode, while a long press on any row enters it. onItemMove reorders
 * the same menuList that the parent class binds from.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarel.enplus.ui.common.recyclerview.ItemTouchCallback;
import com.sylarel.enplus.ui.main.bean.MenuBean;

import java.util.Collections;
import java.util.List;

/**
 * 支持拖动的菜单适配器
 */

public class MenuEditAdapter extends MenuItemAdapter implements ItemTouchCallback {


	public MenuEditAdapter(Context context, List<MenuBean> menus) {
		super(context, menus);
	}

	public void setMenus(List<MenuBean> menus) {
		menuList.clear();
		if(menus != null) {
			for (MenuBean menu : menus) {
				// Each entry is stored as the result of its clone() call rather than the caller's
				// object; a null list leaves the adapter empty.
				menuList.add(menu.clone());
			}
		}
		// Loading a new list always starts outside edit mode.
		editMode = false;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(MenuItemViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		// The listener is reattached on every bind, replacing the one left from the holder's
		// earlier position.
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// A long press enters edit mode only once and only when a listener is set.
				// Entering edit mode consumes the press; otherwise returning false lets the click fire on release.
				if(listener != null && !editMode){
					editMode = true;
					notifyDataSetChanged();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onItemSelected(int position) {

	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// swap exchanges the two entries: moving 0 to 1 in [A, B, C] gives [B, A, C].
		Collections.swap(menuList, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public void onItemClear(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		return 100;
	}

	/**
	 * 退出编辑模式
	 */
	public void exitEditMode(){
		editMode = false;
		// Full redraw so every visible row is bound again under the new mode.
		notifyDataSetChanged();
	}
}
