/*
 * Looks up the two text views of ModelFilterSelectView by id in the given view and assigns them to
 * its fields; unbind nulls them and may run only once.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelFilterSelectView_ViewBinding<T extends ModelFilterSelectView> implements Unbinder {
    protected T target;

    @UiThread
    public ModelFilterSelectView_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or is not a TextView.
        target.filterSelectTv = Utils.findRequiredViewAsType(source, R.id.filter_select_tv, "field 'filterSelectTv'", TextView.class);

        target.filterSelectEt = Utils.findRequiredViewAsType(source, R.id.filter_select_et, "field 'filterSelectEt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.filterSelectTv = null;

        target.filterSelectEt = null;
        this.target = null;
    }
}
