/*
 * Connects AttachmentDetailActivity's annotated fields to the views of its layout for Butter
 * Knife, and routes clicks on the operation button to the activity's onClick. The constructor
 * needs the inflated layout, since each lookup fails on a missing id or a view of the wrong type.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class AttachmentDetailActivity_ViewBinding<T extends AttachmentDetailActivity> implements Unbinder {

	protected T target;
	/**
	 * Held separately from target.operationBtn so unbind can still detach the listener after that
	 * field is cleared.
	 */
	private View operationView;

	@UiThread
	public AttachmentDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;
		target.iconIv = Utils.findRequiredViewAsType(source, R.id.attachment_detail_icon_iv, "field 'iconIv'", ImageView.class);
		target.nameTv = Utils.findRequiredViewAsType(source, R.id.attachment_detail_name_tv, "field 'nameTv'", TextView.class);
		target.progressTv = Utils.findRequiredViewAsType(source, R.id.attachment_detail_progress_tv, "field 'progressTv'",TextView.class);
		target.probar = Utils.findRequiredViewAsType(source, R.id.attachment_detail_probar, "field 'probar'", ProgressBar.class);
		target.probarLayout = Utils.findRequiredViewAsType(source, R.id.attachment_detail_probar_layout, "field 'probarLayout'", LinearLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.attachment_detail_operation_btn, "field 'operationBtn' and method 'onClick'");
		target.operationBtn = Utils.castView(view, R.id.attachment_detail_operation_btn, "field 'operationBtn'", Button.class);
		operationView = view;
		// The debouncing listener lets a quick double tap reach onClick only once.
		operationView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View butterv0) {
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		target.iconIv = null;
		target.nameTv = null;
		target.progressTv = null;
		target.probar = null;
		target.probarLayout = null;
		target.operationBtn = null;
		operationView.setOnClickListener(null);
		operationView = null;
		this.target = null;
	}
}
