/*
 * Lists frequent travellers with avatar, name, a masked ID or phone number, a selected mark and an
 * optional edit button. The name is highlighted when a keyword is set, and showMobile switches the
 * second line from a masked ID to a masked mobile number. Tapping the edit area reports the
 * passenger and the constructor's editable flag to the listener. The setters only change fields,
 * so the caller must refresh the list for them to take effect.
 */
package com.sylarel.enplus.ui.trip.airplane.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.KeyboardUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;

import java.util.List;

/**
 * 常旅客列表适配
 */

public class PassengerAdapter extends BaseAdapter{

	private static final String TAG = PassengerAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private List<PassengerBean> passengers;
	private PassengerEditListener listener;
	/**
	 * When true, the second line shows the masked mobile number instead of the ID number.
	 */
	private boolean showMobile = false;
	private boolean editable = false;		//标识是否编辑
	private String highlightKeyword;  		//高亮的关键字
	
	/**
	 * No listener is set here; setListener must be called before any row with flag "000" is
	 * tapped.
	 */
	public PassengerAdapter(Context context, List<PassengerBean> passengers, boolean editable, String highlightKeyword) {
		inflater = LayoutInflater.from(context);
		this.passengers = passengers;
		this.editable = editable;
		this.highlightKeyword = highlightKeyword;
	}
	
	public void setListener(PassengerEditListener listener) {
		this.listener = listener;
	}
	
	public void setShowMobile(boolean showMobile) {
		this.showMobile = showMobile;
	}

	public void setHighlightKeyword(String highlightKeyword){
		this.highlightKeyword = highlightKeyword;
	}
	
	@Override
	public int getCount() {
		// A null list yields 0 rows.
		return passengers == null ? 0 : passengers.size();
	}

	@Override
	public Object getItem(int position) {
		return getPassenger(position);
	}
	
	public PassengerBean getPassenger(int position) {
		return passengers.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PassengerViewHolder holder;
		// Views are found once per inflated row and reused from the tag afterwards.
		if(convertView == null) {
			holder = new PassengerViewHolder();
			convertView = inflater.inflate(R.layout.item_passenger, null);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.passenger_item_logo_img);
			holder.selectedImage = (ImageView) convertView.findViewById(R.id.passenger_item_selected_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.passenger_item_name_txt);
			holder.idCardText = (TextView) convertView.findViewById(R.id.passenger_item_idcard_txt);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.item_passenger_edit_flag_layout);
			convertView.setTag(holder);
		} else {
			holder = (PassengerViewHolder) convertView.getTag();
		}
		
		final PassengerBean passenger = getPassenger(position);
		// Highlighting is used only for a non-null, non-empty keyword; otherwise the plain name is
		// set, replacing any earlier highlight on a recycled row.
		if(highlightKeyword != null && !"".equals(highlightKeyword)){
			KeyboardUtil.highlightText(holder.nameText,highlightKeyword,passenger.getName());
		}else{
			holder.nameText.setText(passenger.getName());
		}
		if(showMobile) {
			holder.idCardText.setText(StringUtils2.maskMobile(passenger.getMobile()));
		}else{
			// The ID type code picks the masking: "000" uses maskIdNumber, while "001", "002" and
			// "003" use maskCardNumber. Any other code, including null, blanks the line.
			String idType = passenger.getIdType();
			if("000".equals(idType)){
				holder.idCardText.setText(StringUtils2.maskIdNumber(passenger.getIdNumber()));
			}else if("002".equals(idType)){
				holder.idCardText.setText(StringUtils2.maskCardNumber(passenger.getIdNumber()));
			}else if("001".equals(idType)){
				holder.idCardText.setText(StringUtils2.maskCardNumber(passenger.getIdNumber()));
			}else if("003".equals(idType)){
				holder.idCardText.setText(StringUtils2.maskCardNumber(passenger.getIdNumber()));
			}else{
				holder.idCardText.setText("");
			}
		}
		/** 显示员工头像 */
		GlideImageUtils.loadAvatarOrText(SessionHolder.context, passenger.getUserLogo(), passenger.getName(), holder.logoImage);

		// 选中与未选中
		if(!"001".equals(passenger.getIsShow())) {
			holder.selectedImage.setVisibility(View.GONE);
		} else {
			holder.selectedImage.setVisibility(View.VISIBLE);
		}

		// 编辑标志状态
		if("000".equals(passenger.getFlag())) {
			holder.editLayout.setVisibility(View.VISIBLE);
			holder.editLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onPassengerEdit(passenger, editable);
				}
			});
		} else {
			holder.editLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class PassengerViewHolder {
		private ImageView logoImage;
		private ImageView selectedImage;
		private ImageView extraImage;
		private TextView nameText;
		private TextView idCardText;
		private LinearLayout editLayout;
	}

	public interface PassengerEditListener {
		public void onPassengerEdit(PassengerBean passenger, boolean editable);
	}

}
