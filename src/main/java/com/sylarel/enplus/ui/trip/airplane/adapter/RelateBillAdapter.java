/*
 * Adapts a list of string maps for the related travel bill list. Rows use item_relate_bill, and a
 * holder for the select icon, content text and date text is cached in each row's tag. getView
 * looks up the map for the position.
 */
package com.sylarel.enplus.ui.trip.airplane.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;

import java.util.List;
import java.util.Map;

/**
 * 关联差旅单
 */

public class RelateBillAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	/**
	 * Held by reference; a null list counts as empty.
	 */
	private List<Map<String, String>> items;
	
	public RelateBillAdapter(Context context, List<Map<String, String>> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list reports 0 rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelateBillViewHolder holder;
		// Views are found once per inflated row; recycled rows reuse the cached holder.
		if(convertView == null) {
			holder = new RelateBillViewHolder();
			convertView = inflater.inflate(R.layout.item_relate_bill, null);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.relate_bill_item_select_img);
			holder.contentText = (TextView) convertView.findViewById(R.id.relate_bill_item_content_txt);
			holder.dateText = (TextView) convertView.findViewById(R.id.relate_bill_item_date_txt);
			convertView.setTag(holder);
		} else {
			holder = (RelateBillViewHolder) convertView.getTag();
		}
		
		Map<String, String> item = items.get(position);
		
		return convertView;
	}
	
	class RelateBillViewHolder {
		private ImageView selectImage;
		private TextView contentText;
		private TextView dateText;
	}

}
