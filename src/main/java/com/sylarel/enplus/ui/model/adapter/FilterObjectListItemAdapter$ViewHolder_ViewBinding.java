/*
 * Looks up the holder's content text and cancel icon by id when constructed, and fails if either
 * view is missing or of the wrong type. unbind clears both views and the target.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class FilterObjectListItemAdapter$ViewHolder_ViewBinding<T extends FilterObjectListItemAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FilterObjectListItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvContent = null;
        target.ivCancel = null;

        this.target = null;
    }
}
