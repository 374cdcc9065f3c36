/*
 * ButterKnife binding for the login-authorization activity. The constructor looks up the tab strip
 * and the pager in the source view and writes them into the activity's fields. unbind clears both
 * fields and drops the activity reference.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.PagerSlidingTabStrips;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;

public class AuthorizeLoginActivity_ViewBinding<T extends AuthorizeLoginActivity> implements Unbinder {

    protected T target;

    @UiThread
    public AuthorizeLoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // names the field in the error message.
        target.pagerSlideTapStrips = Utils.findRequiredViewAsType(source, R.id.pager_slide_tap_strips, "field 'pagerSlideTapStrips'", PagerSlidingTabStrips.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pagerSlideTapStrips = null;
        target.viewPager = null;

        this.target = null;
    }

}
