/*
 * Binds TransformAndRefundMemoActivity's six view fields from a source view and routes clicks on
 * four views to its onClick. Two views are both fields and click targets; the cancel and confirm
 * views only get listeners and are held here rather than on the target. Each listener is a
 * DebouncingOnClickListener that forwards the view to target.onClick. unbind clears the fields,
 * detaches all four listeners and fails if called twice.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TransformAndRefundMemoActivity_ViewBinding<T extends TransformAndRefundMemoActivity> implements Unbinder {
    protected T target;

    /**
     * The click views are kept so unbind can remove their listeners later.
     */
    private View accordTxtClickListenerView;
    private View noAccordTxtClickListenerView;
    private View cancelView;
    private View sureView;

    @UiThread
    public TransformAndRefundMemoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string is used in the exception message if the view is missing.
        accordTxtClickListenerView = Utils.findRequiredView(source,R.id.transform_and_refund_accord_txt, "field 'accordTxt' and method 'onClick'");
        // The same found view is cast to TextView so it serves as both the field and the click
        // source.
        target.accordTxt = Utils.castView(accordTxtClickListenerView, R.id.transform_and_refund_accord_txt, "field 'accordTxt'", TextView.class);
        accordTxtClickListenerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        noAccordTxtClickListenerView = Utils.findRequiredView(source,R.id.transform_and_refund_no_accord_txt,
                "field 'noAccordTxt' and method 'onClick'");
        target.noAccordTxt = Utils.castView(noAccordTxtClickListenerView, R.id.transform_and_refund_no_accord_txt,
                "field 'noAccordTxt'", TextView.class);
        noAccordTxtClickListenerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.memoEt = Utils.findRequiredViewAsType(source, R.id.transform_and_refund_memo_et, "field 'memoEt'", EditText.class);
        target.descTxt = Utils.findRequiredViewAsType(source, R.id.transform_and_refund_desc_txt, "field 'descTxt'", TextView.class);
        target.accordLine = Utils.findRequiredViewAsType(source, R.id.authorize_login_me_tag_iv, "field 'accordLine'", ImageView.class);
        target.noAccordLine = Utils.findRequiredViewAsType(source, R.id.authorize_login_tome_tag_iv, "field 'noAccordLine'", ImageView.class);

        // Cancel and confirm have no field on the target, so they are only found and given
        // listeners.
        cancelView = Utils.findRequiredView(source,R.id.transform_and_refund_cancel_txt, "method 'onClick'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        sureView = Utils.findRequiredView(source,R.id.transform_and_refund_sure_txt, "method 'onClick'");
        sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a second call, since the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.accordTxt = null;
        target.noAccordTxt = null;
        target.memoEt = null;
        target.descTxt = null;
        target.accordLine = null;
        target.noAccordLine = null;

        // Removing each listener drops the listener's reference to target before the views are
        // released.
        accordTxtClickListenerView.setOnClickListener(null);
        accordTxtClickListenerView = null;

        noAccordTxtClickListenerView.setOnClickListener(null);
        noAccordTxtClickListenerView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        sureView.setOnClickListener(null);
        sureView = null;

        this.target = null;
    }
}
