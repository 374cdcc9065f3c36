/*
 * Binds ModelImageView's three views by id from the inflated layout, and clears them again on
 * unbind.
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

public class ModelImageView_ViewBinding<T extends ModelImageView> implements Unbinder{

    protected T target;

    @UiThread
    public ModelImageView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a layout that lacks one of these ids, or holds a different
        // view type under it, fails here with the field's name in the message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.model_field_title_tv, "field 'titleTv'", TextView.class);
        target.attachIv = Utils.findRequiredViewAsType(source, R.id.model_field_attach_iv, "field 'attachIv'", ImageView.class);
        target.plusIv = Utils.findRequiredViewAsType(source, R.id.model_field_plus_iv, "field 'plusIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleTv = null;
        target.attachIv = null;
        target.plusIv = null;

        this.target = null;
    }

}
