/*
 * Fills LineViewHolder's llLine field from the ll_line view of its row when constructed. unbind
 * clears that field and then its own target. A second unbind finds target null and throws
 * IllegalStateException.
 */
package com.sylarel.enplus.ui.task.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TaskSlideAdapter$LineViewHolder_ViewBinding<T extends TaskSlideAdapter.LineViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public TaskSlideAdapter$LineViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.llLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'llLine'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llLine = null;

        this.target = null;
    }
}
