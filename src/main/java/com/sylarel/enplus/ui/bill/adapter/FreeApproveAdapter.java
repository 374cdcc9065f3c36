/*
 * Renders a chain of approvers as person cells, each with an avatar, a name and an arrow to the
 * next step. Entries of type "add" use a separate add layout. The last cell's arrow is hidden
 * unless showLastArrow is set. The name colour comes from a skin tag chosen by the approver's
 * approval flag. setHighlighted forces every name to white and redraws.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.bill.bean.FreeApproveBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.util.List;

public class FreeApproveAdapter extends BaseAdapter{
	private List<FreeApproveBean> approvers;
	private LayoutInflater inflater;
	private boolean showLastArrow;
	private boolean highlighted;
	private BaseActivity activity;

	public FreeApproveAdapter(BaseActivity activity, List<FreeApproveBean> approvers, boolean showLastArrow) {
		this.activity = activity;
		this.approvers = approvers;
		this.showLastArrow = showLastArrow;
		inflater = LayoutInflater.from(activity);
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		// Redraws all cells so the new flag also reaches names already on screen.
		notifyDataSetChanged();
	}

	private static final int TYPE_ADD = 0;
	private static final int TYPE_ITEM = 1;
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Every entry's type must be non-null, since equals is called on it directly.
		return approvers.get(position).getType().equals("add") ? TYPE_ADD : TYPE_ITEM;
	}

	@Override
	public int getCount() {
		return approvers.size();
	}

	public FreeApproveBean getApproverAt(int position) {
		return approvers.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getApproverAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if ( getItemViewType(position) == TYPE_ITEM){ 
			FreeApproveViewHolder holder = null;
			if (convertView == null) {
				holder = new FreeApproveViewHolder();
				convertView = inflater.inflate(R.layout.item_bill_freeapprove, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.imageview);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
				convertView.setTag(holder);
			} else {
				holder = (FreeApproveViewHolder) convertView.getTag();
			}
			FreeApproveBean m = getApproverAt(position);
			// Only the final position can lose its arrow. With three approvers and showLastArrow
			// false, position 2 hides it while positions 0 and 1 show it. Both branches set
			// visibility because recycled cells keep the old value.
			if (approvers.size() - 1 == position &&
					!showLastArrow) {
				holder.arrowView.setVisibility(View.GONE);
			} else {
				holder.arrowView.setVisibility(View.VISIBLE);
			}
			// An approval flag of "001" picks one skin tag for the name colour and any other value
			// picks the other; the flag must be non-null.
			if (m.getIsApproval().equals("001")) {
			    holder.nameView.setTag("skin:Z16:textColor");
            } else {
                holder.nameView.setTag("skin:Z12:textColor");
            }
			GlideImageUtils.loadAvatarOrText(SessionHolder.context, m.getUserLogo(), m.getUserName(), holder.avatarView);
			holder.nameView.setText(m.getUserName());
            SkinHelper.applySkinToViews(holder.nameView);
            // White is set after the skin is applied, so the skin colour does not replace it.
            if (highlighted) {
			    holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
            view = convertView;
		}else { 
			view =inflater.inflate(R.layout.item_bill_freeapprove_add, null);
		} 
		return view;
	}
	
	static class FreeApproveViewHolder {
		ImageView avatarView;
		TextView nameView;
		ImageView arrowView;
	}

}
