/*
 * Binds TycOwnershipStructureActivity's annotated fields to views in a source hierarchy and
 * attaches its click handler, in ButterKnife's binding style. The constructor looks up each view
 * by id, casts it to the field's type and assigns it to the target, and gives the company-name
 * text and the expand icon debouncing listeners that forward to onViewClicked. unbind reverses
 * this by nulling every bound field, detaching both listeners and clearing target, so a second
 * unbind throws.
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class TycOwnershipStructureActivity_ViewBinding<T extends TycOwnershipStructureActivity> implements Unbinder {
    /**
     * Set to null at the end of unbind, and that null is the marker that makes a repeated unbind
     * throw.
     */
    protected T target;

    /**
     * The two clickable views are kept here only so unbind can remove their listeners.
     */
    private View companyNameView;
    private View expandView;

    @UiThread
    public TycOwnershipStructureActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The findRequired lookups throw when the id is missing or the view has the wrong type,
        // and the quoted description names the field in the error.
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        target.companyController = Utils.findRequiredViewAsType(source, R.id.company_controller, "field 'companyController'", TextView.class);
        target.controllerPrecent = Utils.findRequiredViewAsType(source, R.id.controller_precent, "field 'controllerPrecent'", TextView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
        //firstCompanyName
        View view = Utils.findRequiredView(source, R.id.company_name_text, "field 'firstCompanyName' and method 'onViewClicked'");
        target.firstCompanyName = Utils.castView(view, R.id.company_name_text, "field 'firstCompanyName'", TextView.class);
        companyNameView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding the click to
        // onViewClicked with the clicked view, so the activity can tell the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        //listView
        target.listView = Utils.findRequiredViewAsType(source, R.id.partner_list_view, "field 'listView'", ScrollListView.class);
        //expandIv
        View view2 = Utils.findRequiredView(source, R.id.expand_iv, "field 'expandIv' and method 'onViewClicked'");
        target.expandIv = Utils.castView(view2, R.id.expand_iv, "field 'expandIv'", ImageView.class);
        expandView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);

        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, because target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topLayout = null;
        target.companyController = null;
        target.controllerPrecent = null;
        target.companyName = null;
        target.firstCompanyName = null;
        target.listView = null;
        target.expandIv = null;
        target.rootLayout = null;

        target.dateLayout = null;
        target.dateTv = null;

        // Removing the listeners drops the anonymous classes' reference to the target activity
        // from the views.
        companyNameView.setOnClickListener(null);
        companyNameView = null;

        expandView.setOnClickListener(null);
        expandView = null;

        this.target = null;
    }
}
