/*
 * Fills the five view fields of a ModelBasedataView from a root view by their ids and clears them
 * again on unbind. Each lookup through findRequiredView or findRequiredViewAsType throws if the id
 * is missing, or if the view has the wrong type, with the quoted field name in the message.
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

public class ModelBasedataView_ViewBinding<T extends ModelBasedataView> implements Unbinder {
    protected T target;

    @UiThread
    public ModelBasedataView_ViewBinding(T target, View source) {
        this.target = target;

        target.keyNameTv = Utils.findRequiredViewAsType(source, R.id.model_releance_name_tv, "field 'keyNameTv'", TextView.class);
        target.addLayout = Utils.findRequiredViewAsType(source, R.id.model_releance_add_layout, "field 'addLayout'", LinearLayout.class);
        target.addImg = Utils.findRequiredViewAsType(source, R.id.model_releance_add_iv, "field 'addImg'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.model_releance_listview, "field 'listView'", ScrollListView.class);
        // The bottom line is kept as a plain View, so no type check is made.
        target.bottomLine = Utils.findRequiredView(source, R.id.model_basedata_bottom_line, "field 'bottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        ((T) target).keyNameTv = null;
        ((T) target).addLayout = null;
        ((T) target).addImg = null;
        ((T) target).listView = null;
        ((T) target).bottomLine = null;

        this.target = null;
    }
}
