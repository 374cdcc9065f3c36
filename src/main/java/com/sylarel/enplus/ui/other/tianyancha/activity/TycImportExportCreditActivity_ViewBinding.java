/*
 * Binds the import-export credit screen's views in the Butter Knife style and wires up its clicks.
 * The constructor looks up every field by id in the root view. For the two section headers and the
 * top layout, it also installs a debouncing click listener that forwards to the activity's
 * onViewClicked. Those three views are kept in private fields, so unbind can detach the listeners
 * after nulling all the activity's view fields. Every lookup is required and throws on a missing
 * id, so the constructor needs the full layout in place.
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

public class TycImportExportCreditActivity_ViewBinding<T extends TycImportExportCreditActivity> implements Unbinder {
    /**
     * Set from the constructor's finder and cleared by unbind; null means the bindings are already
     * released.
     */
    protected T target;

    /**
     * Views that received click listeners, retained only so unbind can remove those listeners.
     */
    private View infoLayout12View;
    private View infoLayout13View;
    private View topLayoutView;

    @UiThread
    public TycImportExportCreditActivity_ViewBinding(final T finder, View source) {
        target = finder;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.infoTv1 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv1, "field 'infoTv1'", TextView.class);
        target.infoTv2 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv2, "field 'infoTv2'", TextView.class);
        target.infoTv3 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv3, "field 'infoTv3'", TextView.class);
        target.infoTv4 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv4, "field 'infoTv4'", TextView.class);
        target.infoTv5 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv5, "field 'infoTv5'", TextView.class);
        target.infoTv6 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv6, "field 'infoTv6'", TextView.class);
        target.infoTv7 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv7, "field 'infoTv7'", TextView.class);
        target.infoTv8 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv8, "field 'infoTv8'", TextView.class);
        target.infoTv9 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv9, "field 'infoTv9'", TextView.class);
        target.infoTv10 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv10, "field 'infoTv10'", TextView.class);
        target.infoTv11 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv11, "field 'infoTv11'", TextView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.import_export_credit_content_layout, "field 'contentLayout'", LinearLayout.class);
        target.infoTv12 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv12, "field 'infoTv12'", TextView.class);
        target.infoTv13 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_tv13, "field 'infoTv13'", TextView.class);
        target.lv1 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_lv1, "field 'lv1'", ScrollListView.class);
        target.lv2 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_lv2, "field 'lv2'", ScrollListView.class);
        target.topIv = Utils.findRequiredViewAsType(source, R.id.import_export_credit_top_iv, "field 'topIv'", ImageView.class);
        target.infoIv12 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_iv12, "field 'infoIv12'", ImageView.class);
        target.infoIv13 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_iv13, "field 'infoIv13'", ImageView.class);

        View view1;
        // The header is needed both as a field and as a click source, so it is found once as a
        // plain View and then cast; the description names both uses for the error message.
        view1 = Utils.findRequiredView(source, R.id.import_export_credit_info_layout12, "field 'infoLayout12' and method 'onViewClicked'");
        target.infoLayout12 = Utils.castView(view1, R.id.import_export_credit_info_layout12, "field 'infoLayout12'", LinearLayout.class);
        infoLayout12View = view1;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // next frame, so repeated taps in that window do not toggle the section twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Forwards the clicked view; its id picks the branch in onViewClicked.
                finder.onViewClicked(view);
            }
        });

        View view2;
        view2 = Utils.findRequiredView(source, R.id.import_export_credit_info_layout13, "field 'infoLayout13' and method 'onViewClicked'");
        target.infoLayout13 = Utils.castView(view2, R.id.import_export_credit_info_layout13, "field 'infoLayout13'", LinearLayout.class);
        infoLayout13View = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                finder.onViewClicked(view);
            }
        });

        // The collapsible content blocks are looked up after the header listeners; order does not
        // matter here, because each lookup is independent.
        target.infoContent12 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_content_layout12, "field 'infoContent12'", LinearLayout.class);
        target.infoContent13 = Utils.findRequiredViewAsType(source, R.id.import_export_credit_info_content_layout13, "field 'infoContent13'", LinearLayout.class);
        
        // The top layout has no field in the activity and is bound only for its click.
        View top = Utils.findRequiredView(source,R.id.import_export_credit_top_layout,"method 'onViewClicked'");
        topLayoutView = top;
        top.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                finder.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final T target = this.target;
        // A second unbind throws, because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field assigned in the constructor is nulled here, including the two headers bound
        // through castView.
        target.rootLayout = null;
        target.dateTv = null;
        target.infoTv1 = null;
        target.infoTv2 = null;
        target.infoTv3 = null;
        target.infoTv4 = null;
        target.infoTv5 = null;
        target.infoTv6 = null;
        target.infoTv7 = null;
        target.infoTv8 = null;
        target.infoTv9 = null;
        target.infoTv10 = null;
        target.infoTv11 = null;
        target.contentLayout = null;
        target.infoTv12 = null;
        target.infoTv13 = null;
        target.lv1 = null;
        target.lv2 = null;
        target.topIv = null;
        target.infoIv12 = null;
        target.infoIv13 = null;
        target.infoLayout12 = null;
        target.infoLayout13 = null;
        target.infoContent12 = null;
        target.infoContent13 = null;

        // Removing the listeners detaches the anonymous classes, which hold the activity through
        // finder, from the views; the stored view references are then released.
        infoLayout12View.setOnClickListener(null);
        infoLayout12View = null;
        infoLayout13View.setOnClickListener(null);
        infoLayout13View = null;
        
        topLayoutView.setOnClickListener(null);
        topLayoutView = null;
        
        // Cleared last, which arms the guard at the start of unbind.
        this.target = null;
    }
}
