/*
 * Fills the title and description text views of a ModelDivideView by id and clears both on unbind.
 * A missing id or a view that is not a TextView makes the constructor throw with the field name in
 * the message.
 */
package com.sylarel.enplus.ui.model.modelviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelDivideView_ViewBinding<T extends ModelDivideView> implements Unbinder {
    protected T target;

    @UiThread
    public ModelDivideView_ViewBinding(T target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.model_divide_title_tv, "field 'titleTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.model_divide_desc_tv, "field 'descTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is set to null once both fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        ((T) target).titleTv = null;
        ((T) target).descTv = null;

        this.target = null;
    }
}
