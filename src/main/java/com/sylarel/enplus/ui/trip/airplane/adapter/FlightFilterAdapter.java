/*
 * Lists flight filter options, each with its text, a selection icon and, for airline-type options,
 * a logo. Selection is shown through skin tag strings set on the icon and text. Those tags only
 * take effect when SkinHelper runs again after they are set. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.sylarel.enplus.ui.trip.airplane.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightFilterInfo;

import java.util.List;

/**
 * 航班筛选适配器
 */

public class FlightFilterAdapter extends BaseAdapter{
	
	private Activity activity;

	private LayoutInflater inflater;

	private List<FlightFilterInfo> filters;
	
	public FlightFilterAdapter(Activity activity, List<FlightFilterInfo> filters) {
		this.activity = activity;
		// The inflater comes from the Activity, which must be non-null here.
		inflater = activity.getLayoutInflater();
		this.filters = filters;
	}
	
	@Override
	public int getCount() {
		// A null list yields 0 rows.
		return filters == null ? 0 : filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlightFilterViewHolder holder;
		// Views are looked up once per new row and reused from the tag afterwards.
		if(convertView == null) {
			holder = new FlightFilterViewHolder();
			convertView = inflater.inflate(R.layout.item_flight_filter, null);
			holder.contentText = (TextView) convertView.findViewById(R.id.flight_filter_item_content_txt);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.flight_filter_item_select_img);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.flight_filter_item_logo_img);
			convertView.setTag(holder);
		} else {
			holder = (FlightFilterViewHolder) convertView.getTag();
		}
		// Skins the whole row before its tags are updated below, so the icon and text are skinned
		// again at the end.
		SkinHelper.applySkinToViews(convertView);


		FlightFilterInfo filter = filters.get(position);
		holder.contentText.setText(filter.getText());

		// 处理选中与未选中
		if(filter.isSelect()) {
			holder.selectIcon.setTag("skin:a00_04_duox2:bg");
            holder.contentText.setTag("skin:Z6:textColor");
		} else {
            holder.selectIcon.setTag("skin:a00_04_duox1:bg");
            holder.contentText.setTag("skin:Z11:textColor");
		}

        // The logo is shown for airline-type options except the "不限" entry, with the drawable
        // resolved by the logo name. All other rows hide the logo.
        if(filter.isCompanyType() && !"不限".equals(filter.getText())){
            holder.logoImage.setVisibility(View.VISIBLE);
            holder.logoImage.setImageResource(BitmapUtils2.getMipmapId(SessionHolder.context, filter.getLogo()));
        }else{
            holder.logoImage.setVisibility(View.GONE);
        }

        // Applies the tags just set; without this second pass a recycled row would keep its
        // previous selection look.
        SkinHelper.applySkinToViews(holder.selectIcon, holder.contentText);
		return convertView;
	}
	
	class FlightFilterViewHolder {
		private TextView contentText;
		private ImageView selectIcon;
		private ImageView logoImage;        //此处为航司筛选的logo
	}

}
