/*
 * Lists selectable banks by name, using the shared pinyin sort row layout and showing only its
 * name field. updateData replaces the list reference without copying it and then asks the view to
 * redraw. A null list shows as empty.
 */
package com.sylarel.enplus.ui.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.more.bean.SelectBankBean;

import java.util.List;

public class BankSelectAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<SelectBankBean> banks;
	public BankSelectAdapter(Context context, List<SelectBankBean> banks)
	{
		this.inflater = LayoutInflater.from(context);
		this.banks = banks;
	}

	/**
	 * Later changes to the list the caller passes here show up in the next redraw, because the
	 * list is not copied.
	 */
	public void updateData(List<SelectBankBean> banks){
		this.banks = banks;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getBank(position);
	}


	@Override
	public int getCount()
	{
		return banks == null ? 0 : banks.size();
	}

	public SelectBankBean getBank(int position){
		return banks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart; callers have to go by position or
		// getBank.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BankSelectHolder holder;
		if(null == convertView){
			holder = new BankSelectHolder();
			convertView = inflater.inflate(R.layout.item_pingying_sort, null);
			holder.itemCategory = (TextView) convertView.findViewById(R.id.pingying_sort_name_tv);
			// itemCategory holds the layout's name view and itemName holds its category view,
			// which is hidden on every bind.
			holder.itemName = (TextView) convertView.findViewById(R.id.pingying_sort_catagory_tv);
			convertView.setTag(holder);
			// The skin is applied only when a row is first inflated; recycled rows keep that
			// state.
			SkinHelper.applySkinToViews(convertView);
		}else {
			holder = (BankSelectHolder) convertView.getTag();
		}
		holder.itemCategory.setText(banks.get(position).getName());
		holder.itemName.setVisibility(View.GONE);
		return convertView;
	}

	final class BankSelectHolder
	{
		TextView itemCategory, itemName;
	}

}
