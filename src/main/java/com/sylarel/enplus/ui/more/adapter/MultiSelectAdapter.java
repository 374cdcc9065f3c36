/*
 * Backs a RecyclerView of checkable items. The checked state lives in each MultiSelectBean, not in
 * the adapter. A row click flips its bean's flag and swaps the check icon on the spot, without
 * notifying the adapter. getSelectedItems reads those flags later by scanning every bean in list
 * order.
 */
package com.sylarel.enplus.ui.more.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.more.bean.MultiSelectBean;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter extends RecyclerView.Adapter {
	private Context context;
	private LayoutInflater inflater;

	private List<MultiSelectBean> items;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast works because every holder comes from createItemHolder.
		bindItem((MultiSelectHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public MultiSelectAdapter(Context context, List<MultiSelectBean> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public MultiSelectHolder createItemHolder(ViewGroup parent, int viewType) {
		// The view is inflated with the parent for layout params but not attached, because
		// RecyclerView attaches it itself.
		View view = inflater.inflate(R.layout.item_multi_select, parent, false);
		SkinHelper.applySkinToViews(view);
		return new MultiSelectHolder(view);
	}

	public void bindItem(MultiSelectHolder multiSelectHolder, int position) {
		MultiSelectBean item = items.get(position);
		multiSelectHolder.bind(item);

	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Builds a new list each call, but it holds the same bean objects, so changing them changes
	 * the adapter's items too.
	 */
	public ArrayList<MultiSelectBean> getSelectedItems(){
		ArrayList<MultiSelectBean> list = new ArrayList<MultiSelectBean>();
		for (MultiSelectBean bean : items
				) {
			if(bean.isSelected()){
				list.add(bean);
			}
		}
		return list;
	}

	class MultiSelectHolder extends RecyclerView.ViewHolder{
		ImageView checkIcon;
		TextView labelText;

		public MultiSelectHolder(View itemView)
		{
			super(itemView);
			checkIcon = (ImageView) itemView.findViewById(R.id.multi_select_iv);
			labelText = (TextView) itemView.findViewById(R.id.multi_select_tv);
			SkinHelper.applySkinToViews(labelText);
		}

		/**
		 * A new click listener is set on each bind, so a recycled holder always toggles the bean
		 * it currently shows, not an earlier one.
		 */
		public void bind(final MultiSelectBean bean){
			if(bean.isSelected())
			{
				checkIcon.setImageResource(R.mipmap.a00_04_duox2);
			}
			else
			{
				checkIcon.setImageResource(R.mipmap.a00_04_duox1);
			}

			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only the bean and this icon change; since the state stays in the bean, a
					// later rebind or getSelectedItems sees the same choice.
					if(bean.isSelected())
					{
						bean.setSelected(false);
						checkIcon.setImageResource(R.mipmap.a00_04_duox1);
					}
					else
					{
						bean.setSelected(true);
						checkIcon.setImageResource(R.mipmap.a00_04_duox2);
					}
				}
			});
			labelText.setText(bean.getName());
		}
	}
}
