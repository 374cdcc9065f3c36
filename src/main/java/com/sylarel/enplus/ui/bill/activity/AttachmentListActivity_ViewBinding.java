/*
 * Binds AttachmentListActivity's image grid, its other-file list and their two section layouts for
 * Butter Knife. Each lookup fails if its id is missing from the layout or the view is of another
 * type.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollGridView;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class AttachmentListActivity_ViewBinding<T extends AttachmentListActivity> implements Unbinder {

	protected T target;

	@UiThread
	public AttachmentListActivity_ViewBinding(T target, View source) {
		this.target = target;
		target.imgGv = Utils.findRequiredViewAsType(source, R.id.attachment_list_img_gv,"field 'imgGv'", ScrollGridView.class);
		target.otherLv = Utils.findRequiredViewAsType(source, R.id.attachment_list_other_lv, "field 'otherLv'", ScrollListView.class);
		target.imgLayout = Utils.findRequiredViewAsType(source, R.id.attachment_list_img_layout,"field 'imgLayout'", LinearLayout.class);
		target.otherLayout = Utils.findRequiredViewAsType(source, R.id.attachment_list_other_layout,"field 'otherLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Clears the four fields and then the target, so a second call throws.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		target.imgGv = null;
		target.otherLv = null;
		target.imgLayout = null;
		target.otherLayout = null;
		this.target = null;
	}
}
