/*
 * Shows bank cards in a list, each row with a background, an icon, the bank name and the account
 * number split into two text parts. Row views are inflated once and then reused through a holder
 * stored in the view tag. bindHolder sets every field on each call, so a recycled row keeps
 * nothing from its previous card. replaceBanks changes the contents of the list passed to the
 * constructor, so the caller's list changes as well.
 */
package com.sylarel.enplus.ui.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.bean.BankBean;

import java.util.List;

public class BankCardAdapter extends BaseAdapter{
	private List<BankBean> bankList;
	private LayoutInflater inflater;
	/**
	 * Kept for the icon resource lookup in bindHolder.
	 */
	private Context context;
	
	@Override
	public Object getItem(int position) {
		return getBank(position);
	}

	
	public BankCardAdapter(Context context,List<BankBean> bankList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.bankList = bankList;
	}

	/**
	 * Clears and refills the same list object rather than swapping the reference, then asks the
	 * view to redraw. The constructor's list therefore has to be non-null and mutable for this to
	 * work.
	 */
	public void replaceBanks(List<BankBean> list){
		bankList.clear();
		bankList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return bankList == null ? 0 : bankList.size();
	}
	
	public BankBean getBank(int position){
		return bankList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardHolder holder;
		if(convertView == null){
			holder = new BankCardHolder();
			convertView = inflater.inflate(R.layout.item_bank_card, null);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.item_bank_card_layout);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_bank_card_name);
			holder.numberText = (TextView)convertView.findViewById(R.id.item_bank_card_number);
			holder.numberEndText = (TextView)convertView.findViewById(R.id.item_bank_card_number_end);
			holder.headIcon = (ImageView)convertView.findViewById(R.id.item_bank_card_head);
			convertView.setTag(holder);
		}else{
			holder = (BankCardHolder)convertView.getTag();
		}
		bindHolder(getBank(position),holder);
		return convertView;
	}
	
	private void bindHolder(BankBean bean,BankCardHolder holder){
		// The value from getbg is used directly as a drawable resource id.
		holder.layout.setBackgroundResource(bean.getbg());
		String[] cards = StringUtils2.splitByGroup(bean.getBankAccountNo());
		// With two or more groups, a null part shows as empty text and groups past the second are
		// dropped. With fewer, numberText is set and numberEndText is cleared.
		if(cards.length >= 2){
			holder.numberText.setText(cards[0] != null ? cards[0] : "");
			holder.numberEndText.setText(cards[1] != null ? cards[1] : "");
		}else{
			holder.numberText.setText(cards[0]);
			holder.numberEndText.setText("");
		}
		holder.nameText.setText(bean.getBankName());
		// The icon resource id comes from the bean's icon string through BitmapUtils2.getMipmapId,
		// which needs the context.
		holder.headIcon.setImageResource(BitmapUtils2.getMipmapId(context,bean.getIconStr()));
	}
	
	static class BankCardHolder{
		private LinearLayout layout;
		private TextView nameText;
		private TextView numberText;
		private TextView numberEndText;
		private ImageView headIcon;
	}
}
