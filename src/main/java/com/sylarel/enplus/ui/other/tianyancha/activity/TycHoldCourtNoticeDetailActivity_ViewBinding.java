/*
 * Binds the hold-court notice screen's ten TextViews in the Butter Knife style. The constructor
 * finds each id inside the given root view and assigns it to the matching activity field, and
 * unbind nulls those fields and then its own target reference. findRequiredViewAsType throws when
 * an id is absent or the view has another type, naming the quoted field in its message.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TycHoldCourtNoticeDetailActivity_ViewBinding<T extends TycHoldCourtNoticeDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public TycHoldCourtNoticeDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.infoTv1 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv1, "field 'infoTv1'", TextView.class);
        target.infoTv2 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv2, "field 'infoTv2'", TextView.class);
        target.infoTv3 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv3, "field 'infoTv3'", TextView.class);
        target.infoTv6 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv6, "field 'infoTv6'", TextView.class);
        target.infoTv7 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv7, "field 'infoTv7'", TextView.class);
        target.infoTv8 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv8, "field 'infoTv8'", TextView.class);
        target.infoTv9 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv9, "field 'infoTv9'", TextView.class);
        target.infoTv10 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv10, "field 'infoTv10'", TextView.class);
        target.infoTv11 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv11, "field 'infoTv11'", TextView.class);
        target.infoTv12 = Utils.findRequiredViewAsType(source, R.id.hold_court_notice_detail_info_tv12, "field 'infoTv12'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call therefore throws instead of passing unnoticed, because the first
        // call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the view fields stops the activity from holding the layout's views once unbound.
        target.infoTv1 = null;
        target.infoTv2 = null;
        target.infoTv3 = null;
        target.infoTv6 = null;
        target.infoTv7 = null;
        target.infoTv8 = null;
        target.infoTv9 = null;
        target.infoTv10 = null;
        target.infoTv11 = null;
        target.infoTv12 = null;

        // Cleared last, after the fields, which arms the guard at the start of unbind.
        this.target = null;
    }
}
