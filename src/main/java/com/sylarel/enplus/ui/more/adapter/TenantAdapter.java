/*
 * Shows tenants as a single-choice list. Each row has a name, an icon that marks the default
 * tenant, and a divider. Rows are inflated once and reused through a holder kept in the view tag,
 * and each bind sets every field again. A null list shows as empty.
 */
package com.sylarel.enplus.ui.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.main.bean.TenantBean;

import java.util.List;

public class TenantAdapter extends BaseAdapter{
	private List<TenantBean> tenants;
	private LayoutInflater inflater;
	
	public TenantAdapter(Context context,List<TenantBean> tenants) {
		inflater = LayoutInflater.from(context);
		this.tenants = tenants;
	}

	@Override
	public Object getItem(int position) {
		return getTenant(position);
	}
	
	@Override
	public int getCount() {
		return tenants == null ? 0 : tenants.size();
	}
	
	public TenantBean getTenant(int position){
		return tenants.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TenantHolder holder;
		if(convertView == null){
			holder = new TenantHolder();
			convertView = inflater.inflate(R.layout.item_select_single_list, null);
			holder.defaultIcon = (ImageView)convertView.findViewById(R.id.select_single_listitem_img);
			holder.nameText = (TextView)convertView.findViewById(R.id.select_single_listitem_txt);
			holder.divider = convertView.findViewById(R.id.select_single_listitem_line);
			convertView.setTag(holder);
			SkinHelper.applySkinToViews(convertView);
		}else{
			holder = (TenantHolder)convertView.getTag();
		}
		TenantBean bean = getTenant(position);
		holder.nameText.setText(bean.getName());
		// Unlike the department and organization lists, the flag is compared as is. Only "000"
		// shows the icon, and a null flag gives false from equals, so the icon is hidden.
		if("000".equals(bean.getIsDefault()))
		{
			holder.defaultIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.defaultIcon.setVisibility(View.INVISIBLE);
		}
		// The last row hides its divider; with two tenants that is position 1.
		if(position == getCount() -1){
			holder.divider.setVisibility(View.GONE);
		}
		else
		{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class TenantHolder{
		private ImageView defaultIcon;
		private TextView nameText;
		private View divider;
	}
}
