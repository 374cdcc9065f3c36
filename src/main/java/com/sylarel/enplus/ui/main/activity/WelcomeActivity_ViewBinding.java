/*
 * Assigns the splash image field of a WelcomeActivity from its layout and nulls it on unbind; a
 * second unbind throws.
 */
package com.sylarel.enplus.ui.main.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.sylarel.enplus.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WelcomeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing welcome_img fails binding with an error that names bgImg.
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.welcome_img, "field 'bgImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bgImg = null;

        this.target = null;
    }
}
