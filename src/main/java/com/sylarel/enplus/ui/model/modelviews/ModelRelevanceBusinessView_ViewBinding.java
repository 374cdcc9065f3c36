/*
 * Connects a ModelRelevanceBusinessView to its inflated layout: the constructor finds each
 * required child view by id, checks its type and stores it in the matching package-visible field
 * of the target, and unbind clears those fields and the target. unbind may run only once; a second
 * call throws IllegalStateException.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class ModelRelevanceBusinessView_ViewBinding<T extends ModelRelevanceBusinessView> implements Unbinder {
	protected T target;
	@UiThread
	public ModelRelevanceBusinessView_ViewBinding(T target, View view) {
		this.target = target;
		// The quoted field name appears in the exception when the id is missing from the layout or
		// the view has another type.
		target.listview = Utils.findRequiredViewAsType(view, R.id.model_releance_listview, "field 'listview'", ScrollListView.class);
		target.nameTxt = Utils.findRequiredViewAsType(view, R.id.model_releance_name_tv, "field 'nameTxt'", TextView.class);
		target.addLayout = Utils.findRequiredViewAsType(view, R.id.model_releance_add_layout, "field 'addLayout'", LinearLayout.class);
		target.addImg = Utils.findRequiredViewAsType(view, R.id.model_releance_add_iv, "field 'addImg'", ImageView.class);
		target.countTv = Utils.findRequiredViewAsType(view, R.id.model_field_value, "field 'countTv'", TextView.class);
		target.nameLayout = Utils.findRequiredViewAsType(view, R.id.model_releance_name_layout, "field 'nameLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.listview = null;
		target.nameTxt = null;
		target.addLayout = null;
		target.addImg = null;
		target.countTv = null;
		target.nameLayout = null;

		// Clearing target is what makes a repeated unbind fail at the check above.
		this.target = null;
	}
}
