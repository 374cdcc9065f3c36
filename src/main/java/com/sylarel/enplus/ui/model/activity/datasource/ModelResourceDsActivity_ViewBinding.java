/*
 * Assigns the activity's view fields from views found by id in the inflated layout, and sends
 * clicks on the back, cancel and sure icons to the activity's onClick through debouncing
 * listeners. The three clickable views are kept so unbind can detach their listeners. unbind nulls
 * every bound field and can run only once per binding.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class ModelResourceDsActivity_ViewBinding<T extends ModelResourceDsActivity> implements Unbinder {
	/**
	 * The activity being bound. It is null after unbind, which is how a second unbind is detected.
	 */
	protected T target;
	/**
	 * These views are kept only so unbind can remove the click listeners set on them.
	 */
	private View backClickView;
	private View cancelClickView;
	private View sureClickView;

	@UiThread
	public ModelResourceDsActivity_ViewBinding(final T target, View source) {
		this.target = target;
		target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
		target.searchLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_search_layout, "field 'searchLayout'", LinearLayout.class);
		target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
		backClickView = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
		target.backIv = Utils.castView(backClickView, R.id.title_back_iv, "field 'backIv'", ImageView.class);
		// DebouncingOnClickListener ignores a click that comes right after another one, so a quick
		// double tap does not run onClick twice in a row.
		backClickView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		cancelClickView = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
		target.cancelIv = Utils.castView(cancelClickView, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
		cancelClickView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		sureClickView = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'sureIv' and method 'onClick'");
		target.sureIv = Utils.castView(sureClickView, R.id.title_sure_iv, "field 'sureIv'", ImageView.class);
		sureClickView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_title_txt, "field 'titleTxt'", TextView.class);
		target.listview = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_listview, "field 'listview'", ListView.class);
		target.searchLv = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_search_lv, "field 'searchLv'", ListView.class);
		target.contentRefresh = Utils.findRequiredViewAsType(source, R.id.bill_common_content_refresh, "field 'contentRefresh'", PullToRefreshLayout.class);
		target.searchRefresh = Utils.findRequiredViewAsType(source, R.id.bill_common_search_refresh, "field 'searchRefresh'", PullToRefreshLayout.class);
		target.pathLayout = Utils.findRequiredViewAsType(source, R.id.bill_common_ds_path_layout, "field 'pathLayout'", LinearLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind fails here, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleLayout = null;
		target.searchLayout = null;
		target.searchEdit = null;
		target.backIv = null;
		target.cancelIv = null;
		target.sureIv = null;
		target.titleTxt = null;
		target.listview = null;
		target.searchLv = null;
		target.contentRefresh = null;
		target.searchRefresh = null;
		target.pathLayout = null;

		// The listeners are removed so these views stop referring to the target activity.
		backClickView.setOnClickListener(null);
		backClickView = null;
		cancelClickView.setOnClickListener(null);
		cancelClickView = null;
		sureClickView.setOnClickListener(null);
		sureClickView = null;

		this.target = null;
	}
}
