/*
 * Shows departments as a single-choice list. Each row has a name, an icon that marks the default
 * department, and a divider line. Rows are inflated once and reused through a holder kept in the
 * view tag. Each bind sets the name, icon and divider visibility, so recycled rows carry over
 * nothing. A null list shows as empty.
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
import com.sylarel.enplus.ui.main.bean.DepartmentBean;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter{
	private List<DepartmentBean> departments;
	private LayoutInflater inflater;
	
	public DepartmentAdapter(Context context,List<DepartmentBean> departments) {
		inflater = LayoutInflater.from(context);
		this.departments = departments;
	}

	@Override
	public Object getItem(int position) {
		return getDepartment(position);
	}
	
	@Override
	public int getCount() {
		return departments == null ? 0 : departments.size();
	}
	
	public DepartmentBean getDepartment(int position){
		return departments.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepartmentHolder holder;
		if(convertView == null){
			holder = new DepartmentHolder();
			convertView = inflater.inflate(R.layout.item_select_single_list, null);
			holder.defaultIcon = (ImageView)convertView.findViewById(R.id.select_single_listitem_img);
			holder.nameText = (TextView)convertView.findViewById(R.id.select_single_listitem_txt);
			holder.divider = convertView.findViewById(R.id.select_single_listitem_line);
			convertView.setTag(holder);
			SkinHelper.applySkinToViews(convertView);
		}else{
			holder = (DepartmentHolder)convertView.getTag();
		}
		holder.nameText.setText(StringUtils2.toSafeString(getDepartment(position).getName()));
		// Only the exact code "000", after StringUtils2.toSafeString, marks the default
		// department. INVISIBLE rather than GONE keeps the icon's space, so names stay lined up
		// across rows.
		if("000".equals(StringUtils2.toSafeString(getDepartment(position).getDefaultDept())))
		{
			holder.defaultIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.defaultIcon.setVisibility(View.INVISIBLE);
		}
		// The last row has no divider; for example, with three departments only position 2 hides
		// it. Since this depends on getCount, changing the list changes which row counts as last.
		if(position == getCount() -1){
			holder.divider.setVisibility(View.GONE);
		}
		else
		{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class DepartmentHolder{
		private ImageView defaultIcon;
		private TextView nameText;
		private View divider;
	}
}
