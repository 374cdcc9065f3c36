/*
 * Shows organizations as a single-choice list. Each row has a name, an icon that marks the default
 * organization, and a divider. A holder kept in the view tag saves the child lookups when rows are
 * reused. Each bind resets the name, icon and divider, and a null list shows as empty.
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
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.bean.OrgBean;

import java.util.List;

public class OrgAdapter extends BaseAdapter{
	private List<OrgBean> orgs;
	private LayoutInflater inflater;
	
	public OrgAdapter(Context context,List<OrgBean> orgs) {
		inflater = LayoutInflater.from(context);
		this.orgs = orgs;
	}

	@Override
	public Object getItem(int position) {
		return getOrg(position);
	}
	
	@Override
	public int getCount() {
		return orgs == null ? 0 : orgs.size();
	}
	
	public OrgBean getOrg(int position){
		return orgs.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than organization
		// identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrgHolder holder;
		if(convertView == null){
			holder = new OrgHolder();
			convertView = inflater.inflate(R.layout.item_select_single_list, null);
			holder.defaultIcon = (ImageView)convertView.findViewById(R.id.select_single_listitem_img);
			holder.nameText = (TextView)convertView.findViewById(R.id.select_single_listitem_txt);
			holder.divider = convertView.findViewById(R.id.select_single_listitem_line);
			convertView.setTag(holder);
			SkinHelper.applySkinToViews(convertView);
		}else{
			holder = (OrgHolder)convertView.getTag();
		}
		holder.nameText.setText(StringUtils2.toSafeString(getOrg(position).getName()));
		// Only the exact value "000" from getIsDefault, passed through StringUtils2.toSafeString,
		// shows the icon. INVISIBLE keeps the icon's space so names stay lined up.
		if("000".equals(StringUtils2.toSafeString(getOrg(position).getIsDefault())))
		{
			holder.defaultIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.defaultIcon.setVisibility(View.INVISIBLE);
		}
		// Only the final row hides its divider; for example, with four organizations that is
		// position 3.
		if(position == getCount() -1){
			holder.divider.setVisibility(View.GONE);
		}
		else
		{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class OrgHolder{
		private ImageView defaultIcon;
		private TextView nameText;
		private View divider;
	}
}
