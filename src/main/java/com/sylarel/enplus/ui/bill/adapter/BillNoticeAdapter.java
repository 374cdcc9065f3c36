package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.bill.bean.BillNoticeBean;

import java.util.List;

public class BillNoticeAdapter extends BaseAdapter{
	private List<BillNoticeBean> notices;
	private LayoutInflater inflater;
	private int itemWidth ;

	public BillNoticeAdapter(Context context, List<BillNoticeBean> notices) {
		this.notices = notices;
		inflater = LayoutInflater.from(context);
		// Screen width minus 10 dp, split in five. For instance, 1080 pixels less a 30 pixel dp
		// conversion gives 1050/5 = 210 pixels per cell.
		itemWidth = (ScreenUtil2.screenWidth - ScreenUtil2.dpToPx(10.0F)) / 5;
	}
	
	
	private static final int TYPE_ADD = 0;
	private static final int TYPE_ITEM = 1;
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only type "add" selects the add layout; any other type is a person cell. getType() must
		// not be null, since equals is called on it directly.
		return notices.get(position).getType().equals("add") ? TYPE_ADD : TYPE_ITEM;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	public BillNoticeBean getNoticeAt(int position) {
		return notices.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getNoticeAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if ( getItemViewType(position) == TYPE_ITEM){
			BillNoticeViewHolder holder = null;
			if (convertView == null) {
				holder = new BillNoticeViewHolder();
				convertView = inflater.inflate(R.layout.item_bill_notice, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.imageview);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
				// The name view is skinned once, when it is first inflated; recycled views keep
				// that styling.
				SkinHelper.applySkinToViews(holder.nameView);
			} else {
				holder = (BillNoticeViewHolder) convertView.getTag();
			}
			BillNoticeBean m = getNoticeAt(position);
			GlideImageUtils.loadAvatarOrText(SessionHolder.context, m.getUserLogo(), m.getName(), holder.avatarView);
			holder.nameView.setText(m.getName());
			view = convertView;
		}else {
			view = inflater.inflate(R.layout.item_bill_notice_add, null);
		}
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}
	
	static class BillNoticeViewHolder {
		ImageView avatarView;
		TextView nameView;
	}

}
