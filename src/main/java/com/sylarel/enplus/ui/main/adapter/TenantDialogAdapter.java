/*
 * Lists the current user's tenants for a dialog, with an extra "all" row at the top. The list is
 * read from the session once at construction, and each adapter position past 0 maps to tenant
 * position - 1. A tenant row shows a marker when a stored preference flags it as default, except
 * when the user is in all-tenant mode.
 */
package com.sylarel.enplus.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.TenantBean;

import java.util.List;

public class TenantDialogAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TenantBean> tenants;

	public TenantDialogAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Read once; later session changes are not seen until a new adapter is made.
		tenants = SessionHolder.getCurrentUserOrEmpty().getTenantList();
	}

	@Override
	public int getCount() {
		// Example: 3 tenants give 4 rows; an empty or null list gives none, not even the "all"
		// row.
		return tenants == null || tenants.size() == 0 ? 0 : (tenants.size()+1);
	}

	public TenantBean getTenant(int position){
		// Takes a list index, not an adapter position; callers subtract one first.
		return tenants.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the "all" row and has no tenant, so it yields null.
		return position == 0 ? null : getTenant(position - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TenantItemHolder tenantItem;
		if (convertView == null) {
			tenantItem = new TenantItemHolder();
			convertView = inflater.inflate(R.layout.item_main_tenant, null);
			tenantItem.icon = (ImageView) convertView.findViewById(R.id.main_tenant_item_tag_iv);
			tenantItem.title = (TextView) convertView.findViewById(R.id.main_tenant_item_content_tv);
			convertView.setTag(tenantItem);
		}else{
			tenantItem = (TenantItemHolder) convertView.getTag();
		}
		if(position == 0){
			tenantItem.title.setText("全部");
			tenantItem.icon.setVisibility(View.GONE);
		}else{
			TenantBean tenant = getTenant(position - 1);
			tenantItem.title.setText(tenant.getName());
			if(!SessionHolder.getCurrentUserOrEmpty().isAllTenant()) {
				// The default flag is stored per tenant under "tenant_" plus its id, and reads as
				// false when absent.
				boolean isDefault = (boolean) SharedPrefsUtil.getValue(context, "tenant_" + tenant.getId(), false);
				if (isDefault) {
					tenantItem.icon.setVisibility(View.VISIBLE);
				} else {
					// Each branch sets the marker explicitly because convertView may come from a
					// row that showed it.
					tenantItem.icon.setVisibility(View.GONE);
				}
			}else{
				tenantItem.icon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class TenantItemHolder{
		private ImageView icon;
		private TextView title;


	}

}
