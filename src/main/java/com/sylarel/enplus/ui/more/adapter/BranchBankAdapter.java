/*
 * Lists branch banks by bank name, using the shared pinyin sort row layout with its category field
 * hidden. The adapter keeps whatever list reference it is given, either in the constructor or in
 * updateData, and redraws after updateData. A null list shows as an empty list.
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
import com.sylarel.enplus.ui.more.bean.BranchBankBean;

import java.util.List;

public class BranchBankAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<BranchBankBean> branchBanks;
	public BranchBankAdapter(Context context, List<BranchBankBean> branchBanks)
	{
		this.inflater = LayoutInflater.from(context);
		this.branchBanks = branchBanks;
	}

	/**
	 * Swaps the reference instead of copying, so the adapter then reads straight from the caller's
	 * list.
	 */
	public void updateData(List<BranchBankBean> branchBanks){
		this.branchBanks = branchBanks;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getBranchBank(position);
	}

	@Override
	public int getCount()
	{
		return branchBanks == null ? 0 : branchBanks.size();
	}

	public BranchBankBean getBranchBank(int position){
		return branchBanks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row has id 0, so positions rather than ids tell branches apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BranchBankHolder holder;
		if(null == convertView){
			holder = new BranchBankHolder();
			convertView = inflater.inflate(R.layout.item_pingying_sort, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.pingying_sort_name_tv);
			holder.categoryText = (TextView) convertView.findViewById(R.id.pingying_sort_catagory_tv);
			convertView.setTag(holder);
			// The skin is applied once per inflated row, not on each rebind.
			SkinHelper.applySkinToViews(convertView);
		}else {
			holder = (BranchBankHolder) convertView.getTag();
		}
		holder.nameText.setText(branchBanks.get(position).getBankName());
		// The category view is hidden again on each bind, so a reused row never shows it.
		holder.categoryText.setVisibility(View.GONE);
		return convertView;
	}

	final class BranchBankHolder
	{
		TextView nameText, categoryText;
	}

}
