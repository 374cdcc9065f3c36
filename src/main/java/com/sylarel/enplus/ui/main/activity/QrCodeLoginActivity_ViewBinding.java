/*
 * Connects the login button of a QrCodeLoginActivity to its onClick(View) through a debouncing
 * listener, and undoes that link on unbind.
 */
package com.sylarel.enplus.ui.main.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.sylarel.enplus.R;

public class QrCodeLoginActivity_ViewBinding<T extends QrCodeLoginActivity> implements Unbinder {
    protected T target;

    private View loginBtnView;

    @UiThread
    public QrCodeLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if the layout lacks the button, using this description in the error.
        view = Utils.findRequiredView(source, R.id.qr_code_login_btn, "method 'onClick'");
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        loginBtnView.setOnClickListener(null);
        loginBtnView = null;

        this.target = null;
    }
}
