/*
 * ButterKnife binding for the authorization management activity. The constructor binds the title
 * text and the login-authorization layout into the activity's fields. It then attaches a click
 * listener to the back button and to the two entry views, each forwarding to onViewClicked, which
 * tells them apart by id. The three clickable views are held in this object so that unbind can
 * detach their listeners as well as null the fields.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class AuthorizeManagerActivity_ViewBinding<T extends AuthorizeManagerActivity> implements Unbinder {

    protected T target;
    private View titleBackView;
    private View authorizeApproveView;
    private View authorizeLoginView;

    @UiThread
    public AuthorizeManagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.authorizeLoginLayout = Utils.findRequiredViewAsType(source, R.id.authorize_login_layout, "field 'authorizeLoginLayout'", LinearLayout.class);
        // One local is reused for the three lookups, and each view is kept in its own field before
        // the next lookup replaces it. Every listener is a DebouncingOnClickListener, which
        // ignores further clicks on debounced views until the main thread re-enables them after
        // the current click.
        View iv = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");

        (titleBackView = iv).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        iv = Utils.findRequiredView(source, R.id.authorize_approve_tv, "method 'onViewClicked'");
        (authorizeApproveView = iv).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        iv = Utils.findRequiredView(source, R.id.authorize_login_tv, "method 'onViewClicked'");
        (authorizeLoginView = iv).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.authorizeLoginLayout = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;
        authorizeApproveView.setOnClickListener(null);
        authorizeApproveView = null;

        authorizeLoginView.setOnClickListener(null);
        authorizeLoginView = null;

        this.target = null;
    }

}
