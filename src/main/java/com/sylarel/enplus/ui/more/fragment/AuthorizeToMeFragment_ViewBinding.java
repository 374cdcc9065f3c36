/*
 * Binds AuthorizeToMeFragment's three view fields by id from a source view and clears them again
 * on unbind. The constructor looks up each id as a required view of the given type. unbind nulls
 * the fields and drops the target, so each binding can be unbound only once.
 */
package com.sylarel.enplus.ui.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class AuthorizeToMeFragment_ViewBinding<T extends AuthorizeToMeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AuthorizeToMeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires a view of the given type to exist; the quoted field name is used in
        // the failure message.
        target.meErrorView = Utils.findRequiredViewAsType(source, R.id.tome_data_error_layout, "field 'meErrorView'", DataErrorView.class);
        target.authorizeLoginTomeLv = Utils.findRequiredViewAsType(source, R.id.authorize_login_tome_lv, "field 'authorizeLoginTomeLv'", ListView.class);
        target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.tome_list_refresh, "field 'pullToRefresh'", PullToRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.meErrorView = null;
        target.authorizeLoginTomeLv = null;
        target.pullToRefresh = null;

        this.target = null;
    }
}
