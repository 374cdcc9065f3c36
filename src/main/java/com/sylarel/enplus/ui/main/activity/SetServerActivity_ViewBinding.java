/*
 * Binder that assigns the four view fields of a SetServerActivity from its layout and routes the
 * save button's clicks to the no-argument onClick through a debouncing listener. unbind nulls
 * those fields and the listener, so the activity no longer holds the views; calling it a second
 * time throws.
 */
package com.sylarel.enplus.ui.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class SetServerActivity_ViewBinding<T extends SetServerActivity> implements Unbinder {
    protected T target;

    private View sureBtnView;

    @UiThread
    public SetServerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.ipEdit = Utils.findRequiredViewAsType(source, R.id.set_server_ip_edit, "field 'ipEdit'", EditText.class);
        target.portEdit = Utils.findRequiredViewAsType(source, R.id.set_server_port_edit, "field 'portEdit'", EditText.class);
        // One lookup serves both the sureBtn field and the click listener; the description names
        // both uses for the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.set_server_sure_btn, "field 'sureBtn' and method 'onClick'");
        target.sureBtn = Utils.castView(view, R.id.set_server_sure_btn, "field 'sureBtn'", Button.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Calls the no-argument overload, which is the save handler, not onClick(View).
                target.onClick();
            }
        });
        target.listview = Utils.findRequiredViewAsType(source, R.id.set_server_listview, "field 'listview'", ScrollListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ipEdit = null;
        target.portEdit = null;
        target.sureBtn = null;
        target.listview = null;

        // sureBtnView keeps its own reference to the button, so the listener can be detached even
        // though target.sureBtn was already nulled above.
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;

        this.target = null;
    }
}
