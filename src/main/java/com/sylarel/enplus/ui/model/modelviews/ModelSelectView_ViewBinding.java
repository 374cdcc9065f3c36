/*
 * Binds the four views of a ModelSelectView by id into its fields when constructed, checking each
 * view's type, and nulls them again on unbind, which may be called only once.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.LinearInterceptLayout;

public class ModelSelectView_ViewBinding<T extends ModelSelectView> implements Unbinder {
	protected T target;

	@UiThread
	public ModelSelectView_ViewBinding(T target, View view) {
		this.target = target;

		target.keyTxt = Utils.findRequiredViewAsType(view, R.id.model_field_key_txt, "field 'keyTxt'", TextView.class);
		target.valueTv = Utils.findRequiredViewAsType(view, R.id.model_field_value_tv, "field 'valueTv'", TextView.class);
		// The content row is bound as LinearInterceptLayout, so the layout must declare that type
		// under this id or binding fails.
		target.contentLayout = Utils.findRequiredViewAsType(view, R.id.model_field_content_layout, "field 'contentLayout'", LinearInterceptLayout.class);
		target.tagIv = Utils.findRequiredViewAsType(view, R.id.model_field_tag_img, "field 'tagIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against a second unbind after target was cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.keyTxt = null;
		target.valueTv = null;
		target.contentLayout = null;
		target.tagIv = null;

		this.target = null;
	}
}
