/*
 * Butter Knife binding for FindPwActivity. The constructor finds each annotated view in source,
 * casts it into the activity's field, and gives the four clickable views a debouncing listener
 * that forwards to onClick. Each clickable view is also kept here so unbind can detach its
 * listener. unbind clears fields and listeners and works once only, throwing if the bindings were
 * already cleared.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class FindPwActivity_ViewBinding<T extends FindPwActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the listener set on this view.
     */
    private View accountEditClickListenerView;

    private View chooseAccountIvClickListenerView;

    private View codeTxtClickListenerView;

    private View nextBtnClickListenerView;

    @UiThread
    public FindPwActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from source, so
        // every bound id must exist in the layout.
        view = Utils.findRequiredView(source, R.id.findpw_account_edit, "field 'accountEdit' and method 'onClick'");
        target.accountEdit = Utils.castView(view, R.id.findpw_account_edit, "field 'accountEdit'", ClearableEditText.class);
        accountEditClickListenerView = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap
        // reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );

        // codeEdit has no click handler, so only its field is set.
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.findpw_code_edit, "field 'codeEdit'", ClearableEditText.class);

        view = Utils.findRequiredView(source, R.id.findpw_code_txt, "field 'codeTxt' and method 'onClick'");
        target.codeTxt = Utils.castView(view, R.id.findpw_code_txt, "field 'codeTxt'", TextView.class);
        codeTxtClickListenerView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );

        view = Utils.findRequiredView(source, R.id.findpw_sure_btn, "field 'nextBtn' and method 'onClick'");
        target.nextBtn = Utils.castView(view, R.id.findpw_sure_btn, "field 'nextBtn'", Button.class);
        nextBtnClickListenerView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );

        view = Utils.findRequiredView(source, R.id.choose_account_iv, "field 'chooseAccountIv' and method 'onClick'");
        target.chooseAccountIv = Utils.castView(view, R.id.choose_account_iv, "field 'chooseAccountIv'", ImageView.class);
        chooseAccountIvClickListenerView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                }
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.accountEdit = null;
        target.codeEdit = null;
        target.codeTxt = null;
        target.nextBtn = null;
        target.chooseAccountIv = null;

        // Removing each listener drops the anonymous class that holds target, so the view no
        // longer keeps the activity.
        accountEditClickListenerView.setOnClickListener(null);
        accountEditClickListenerView = null;
        codeTxtClickListenerView.setOnClickListener(null);
        codeTxtClickListenerView = null;
        nextBtnClickListenerView.setOnClickListener(null);
        nextBtnClickListenerView = null;
        chooseAccountIvClickListenerView.setOnClickListener(null);
        chooseAccountIvClickListenerView = null;


        this.target = null;
    }
}
