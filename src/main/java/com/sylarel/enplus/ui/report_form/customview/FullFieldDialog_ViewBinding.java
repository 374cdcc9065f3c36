/*
 * Connects FullFieldDialog to its layout. The constructor finds the required text view, stores it
 * in the dialog's mFullFieldTv field and sends its clicks to onViewClicked through a debouncing
 * listener. unbind undoes all of this and can run only once; a second call throws because target
 * is already null.
 */
package com.sylarel.enplus.ui.report_form.customview;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class FullFieldDialog_ViewBinding<T extends FullFieldDialog> implements Unbinder {
    protected T target;

    private View viewFullFieldTv;

    @UiThread
    public FullFieldDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, findRequiredView fails with this description,
        // which names the field and the method that need it.
        view = Utils.findRequiredView(source, R.id.full_field_tv, "field 'mFullFieldTv' and method 'onViewClicked'");
        target.mFullFieldTv = Utils.castView(view, R.id.full_field_tv, "field 'mFullFieldTv'", TextView.class);
        // The view is kept separately so unbind can remove its click listener after the target's
        // field has been cleared.
        viewFullFieldTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFullFieldTv = null;

        viewFullFieldTv.setOnClickListener(null);
        viewFullFieldTv = null;

        this.target = null;
    }
}
