/*
 * Binds BillActivity's layout views to its fields for Butter Knife and sends clicks from four
 * views to the single target.onClick(View). The sure and share icons are stored in fields and are
 * clickable. The back icon and the right-side back layout only handle clicks and have no field.
 * The activity's onClick therefore has to tell the four apart by the view it receives. unbind
 * clears every field, detaches all four listeners and can run only once.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;

public class BillActivity_ViewBinding<T extends BillActivity> implements Unbinder {

	protected T target;
	/**
	 * The four clickable views are kept here so unbind can remove their listeners independently of
	 * the target's fields.
	 */
	private View titleSureView;
	private View titleShareView;
	private View titleBackView;
	private View layoutRightBackView;

	@UiThread
	public BillActivity_ViewBinding(final T target, View source) {
		this.target = target;
		target.rootLayout = Utils.findRequiredViewAsType(source, R.id.bill_root_layout, "field 'rootLayout'", LinearLayout.class);
		target.scrollView = Utils.findRequiredViewAsType(source, R.id.bill_observable_sv,"field 'scrollView'", BillSlideScrollView.class);
		target.operaView = Utils.findRequiredViewAsType(source, R.id.operation_view, "field 'operaView'", OperaBtnView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",TextView.class);
		View view;
		// The description string names both the field and the method and appears in the failure
		// message if the id is missing.
		view = Utils.findRequiredView(source, R.id.title_sure_iv, "field 'ivTitleAction' and method 'onClick'");
		target.ivTitleAction = Utils.castView(view, R.id.title_sure_iv,"field 'ivTitleAction'", ImageView.class);
		titleSureView = view;
		titleSureView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View butterv0) {
				target.onClick(butterv0);
			}
		});
		view = Utils.findRequiredView(source, R.id.title_share_iv, "field 'ivTitleAction2' and method 'onClick'");
		target.ivTitleAction2 = Utils.castView(view, R.id.title_share_iv,"field 'ivTitleAction2'", ImageView.class);
		titleShareView = view;
		titleShareView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View butterv0) {
				target.onClick(butterv0);
			}
		});
		target.rightListview = Utils.findRequiredViewAsType(source, R.id.right_listview,
				"field 'rightListview'", ListView.class);
		target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'",
				DrawerLayout.class);
		// The back icon has no field; it is looked up only to attach the click handler.
		view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
		titleBackView = view;
		titleBackView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View butterv0) {
				target.onClick(butterv0);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_right_back, "method 'onClick'");
		layoutRightBackView = view;
		layoutRightBackView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View butterv0) {
				target.onClick(butterv0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		target.rootLayout = null;
		target.scrollView = null;
		target.operaView = null;
		target.tvTitle = null;
		target.ivTitleAction = null;
		target.ivTitleAction2 = null;
		target.rightListview = null;
		target.drawerlayout = null;
		// Listeners are detached after the target's fields are nulled, which works because these
		// holders still reference the views.
		titleSureView.setOnClickListener(null);
		titleSureView = null;
		titleShareView.setOnClickListener(null);
		titleShareView = null;
		titleBackView.setOnClickListener(null);
		titleBackView = null;
		layoutRightBackView.setOnClickListener(null);
		layoutRightBackView = null;
		// Clearing target last makes any later unbind throw.
		this.target = null;
	}
}
