/*
 * Shows a list of string-keyed maps, one row each, with the "code" value in the first text view
 * and the "name" value in the second.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;

import java.util.List;
import java.util.Map;

public class BasicDataAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private LayoutInflater inflater;

	class BasicDataViewHolder {
		private TextView timeView;
		private TextView contentView;
	}
	public BasicDataAdapter(Context context, List<Map<String, Object>> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only swaps the list reference; the rows on screen change after notifyDataSetChanged is
	 * called.
	 */
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		return (items != null && items.size() > 0 ? items.size(): 0);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BasicDataViewHolder holder = null;
		if (convertView == null) {
			holder = new BasicDataViewHolder();
			convertView = inflater.inflate(R.layout.basic_data_ds_item_layout, null);
			convertView.setTag(holder);
		} else {
			holder = (BasicDataViewHolder) convertView.getTag();
		}
		// The two text views are looked up again on every call and stored in the holder, whether
		// the row view is new or recycled.
		holder.timeView = (TextView) convertView.findViewById(R.id.basic_data_ds_item_time_tv);
		holder.contentView = (TextView) convertView.findViewById(R.id.basic_data_ds_item_content_tv);
		Map<String, Object> m = items.get(position);
		holder.timeView.setText(StringUtils2.asString(m.get("code")));
		holder.contentView.setText(StringUtils2.asString(m.get("name")));
		return convertView;
	}

}
