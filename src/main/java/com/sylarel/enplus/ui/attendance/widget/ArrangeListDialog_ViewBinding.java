/*
 * Binds the dialog's RecyclerView field to the view with its id when created, and sets that field
 * back to null on unbind.
 */
package com.sylarel.enplus.ui.attendance.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ArrangeListDialog_ViewBinding<T extends ArrangeListDialog> implements Unbinder {
    protected T target;

    @UiThread
    public ArrangeListDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Throws an exception naming the field if the layout lacks that id or the view is not a
        // RecyclerView.
        target.mArrangeListContentRv = Utils.findRequiredViewAsType(source, R.id.arrange_list_content_rv, "field 'mArrangeListContentRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mArrangeListContentRv = null;

        this.target = null;
    }
}
