/*
 * Butter Knife binding for MenuRenameActivity: the constructor finds rename_et in the given view
 * and assigns it to editText, failing if it is absent, and unbind clears that field and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.sylarel.enplus.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class MenuRenameActivity_ViewBinding<T extends MenuRenameActivity> implements Unbinder {

    protected T target;

    @UiThread
    public MenuRenameActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.rename_et, "field 'editText'", ClearableEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editText = null;

        this.target = null;
    }
}
