/*
 * Feeds a four-column grid of menus whose rows are shown from the bottom up. fillPadding copies
 * the menus list and appends null cells until the count is a multiple of four. getView maps each
 * grid position through toPaddedPosition to a padded entry and hides the views of null cells. The
 * menus list is kept by reference, so after the caller edits it, onMenuChanged or onMenuRemoved
 * must run to rebuild the padding and redraw.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ApiUrlUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页功能列表适配器
 */
public class MenuGridAdapter extends BaseAdapter {
	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 功能列表
	 */
	private List<MenuBean> menus;
	/**
	 * 实际展示的列表的功能列表
	 */
	private List<MenuBean> paddedMenus;

	/**
	 * 标志状态
	 */
	private boolean showStatus = true;

	/**
	 * 构造
	 */
	public MenuGridAdapter(Context context, List<MenuBean> menus){
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.menus = menus;
		paddedMenus = new ArrayList<>();
		fillPadding();
	}

	@Override
	public int getCount() {
		return paddedMenus == null ? 0 : paddedMenus.size();
	}

	public MenuBean getMenu(int position){
		// Shifts to a 1-based index because toPaddedPosition counts columns from 1 to 4.
		return paddedMenus.get(toPaddedPosition(position+1));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getMenu(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder;
		if(convertView == null){
			holder = new MenuItemHolder();
			convertView = inflater.inflate(R.layout.main_menu_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.menu_item_img);
			holder.statusView = (ImageView) convertView.findViewById(R.id.menu_item_status);
			holder.titleView = (TextView) convertView.findViewById(R.id.menu_item_txt);
			convertView.setTag(holder);
		}else{
			holder = (MenuItemHolder) convertView.getTag();
		}
		MenuBean menu = getMenu(position);
		if(menu != null){
			// All three views are made visible again because a recycled convertView may come from
			// a padding cell that hid them.
			holder.statusView.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			// The icon URL is the image base plus the menu code; if loading fails, the default
			// bill icon is shown.
			Glide.with(context).load(ApiUrlUtils.getImageUrl() + "v3/menu_"+ menu.getCode() +".png").apply(
					new RequestOptions()
							.dontAnimate()
							.error(R.mipmap.default_bill_icon))
					.into(holder.iconView);
			holder.statusView.setVisibility(showStatus ? View.VISIBLE : View.INVISIBLE);
			holder.titleView.setText(StringUtils2.toSafeString(menu.getName()));
		}else{
			holder.statusView.setVisibility(View.INVISIBLE);
			holder.titleView.setVisibility(View.INVISIBLE);
			holder.iconView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * 设置是否展示状态
	 */
	public void setShowStatus(boolean showStatus) {
		// No redraw is requested here, so the change shows on the next getView.
		this.showStatus = showStatus;
	}

	/**
	 * 填充最后一栏的空白
	 */
	private void fillPadding(){
		// With a null menus list the padded list keeps its previous contents.
		if(menus != null){
			// Example: 5 menus give (4 - 1) % 4 = 3 nulls and 8 cells; 8 menus give (4 - 0) % 4 =
			// 0 and no padding.
			int paddingCount = (4 - menus.size() % 4) % 4;

			paddedMenus.clear();
			paddedMenus.addAll(menus);
			for(int i=0; i<paddingCount; i++){
				paddedMenus.add(null);
			}
		}
	}

	/**
	 * 菜单改变事件
	 */
	public void onMenuChanged(MenuBean menu){
		fillPadding();
		notifyDataSetChanged();
	}

	/**
	 * 菜单移除事件
	 */
	public void onMenuRemoved(int index){
		fillPadding();
		notifyDataSetChanged();
	}

	/**
	 * 转换为填充之后的索引，行按从下往上的顺序排列
	 */
	private int toPaddedPosition(int index){
		// Example with 8 cells: position 0 becomes index 1, row 0, reverseLine 2, col 1, result 4,
		// the first cell of the last line; position 4 becomes index 5, row 1, reverseLine 1,
		// result 0.
		int lineCount = paddedMenus.size()/4;
		int row = index/4;
		int reverseLine = lineCount - (index%4 == 0 ? row : (row+1)) + 1;
		int col = index % 4;
		col = col == 0 ? 4 : col;
		return (reverseLine - 1) * 4 + col - 1;
	}

	/**
	 * 功能列表持有者
	 */
	class MenuItemHolder{
		private ImageView iconView;
		private ImageView statusView;
		private TextView titleView;
	}
}
