/*
 * Binds UnlockSetActivity's annotated view fields: the constructor looks up each id in the source
 * view and assigns the typed result to the matching field, and unbind nulls those same fields. The
 * binder holds the activity in target until unbind, which can succeed only once.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.lockview.GestureLockView;

/**
 * Sits in the activity's package, so it can write the package-private bound fields directly.
 */
public class UnlockSetActivity_ViewBinding<T extends UnlockSetActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UnlockSetActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the id to be in source with the given class; the quoted field name
        // only goes into the error message.
        target.headIv = Utils.findRequiredViewAsType(source, R.id.unlock_me_head_iv, "field 'headIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.unlock_me_name_tv, "field 'nameTv'", TextView.class);
        target.moreTv = Utils.findRequiredViewAsType(source, R.id.unlock_more_tv, "field 'moreTv'", TextView.class);
        target.noSetTv = Utils.findRequiredViewAsType(source, R.id.unlock_noset_tv, "field 'noSetTv'", TextView.class);
            target.fingerprintIv = Utils.findRequiredViewAsType(source, R.id.unlock_fingerprint_iv, "field 'fingerprintIv'", ImageView.class);
        target.fingerprintLayout = Utils.findRequiredViewAsType(source, R.id.unlock_fingerprint_layout, "field 'fingerprintLayout'", LinearLayout.class);
        target.lockviewLayout = Utils.findRequiredViewAsType(source, R.id.unlock_lockview_layout, "field 'lockviewLayout'", LinearLayout.class);
        target.lockView = Utils.findRequiredViewAsType(source, R.id.unlock_lockview_gl, "field 'lockView'", GestureLockView.class);
            target.lockViewTv = Utils.findRequiredViewAsType(source, R.id.unlock_lockview_tv, "field 'lockViewTv'", TextView.class);
        target.fingerprintTv = Utils.findRequiredViewAsType(source, R.id.unlock_fingerprint_tv, "field 'fingerprintTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headIv = null;
        target.nameTv = null;
        target.moreTv = null;
        target.noSetTv = null;
        
        target.fingerprintIv = null;
        target.fingerprintLayout = null;
        target.lockviewLayout = null;
        target.lockView = null;

        target.lockViewTv = null;
        target.fingerprintTv = null;

        // Clearing target drops the reference to the activity and triggers the double-unbind check
        // above.
        this.target = null;
    }
}
