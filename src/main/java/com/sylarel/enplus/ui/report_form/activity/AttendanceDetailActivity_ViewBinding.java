/*
 * Connects AttendanceDetailActivity's annotated fields and click handler to views in its layout.
 * The constructor looks up each required view and stores three of them on the target. Clicks on
 * the back and filter icons are routed through debouncing listeners to onClick. unbind undoes all
 * of this and may run only once.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SmartScrollView;

public class AttendanceDetailActivity_ViewBinding<T extends AttendanceDetailActivity> implements Unbinder {
    /**
     * Kept so unbind can remove the listeners it set.
     */
    private View filterButton;
    private View backButton;
    protected T target;


    @UiThread
    public AttendanceDetailActivity_ViewBinding(final T source, View view) {
        this.target = source;

        // Each lookup fails if the view is missing or has another type, naming the field in the
        // message.
        source.title = Utils.findRequiredViewAsType(view, R.id.title_name_tv, "field 'title'", TextView.class);
        source.tableLayout = Utils.findRequiredViewAsType(view, R.id.attendvance_detail_report_contant, "field 'tableLayout'", LinearLayout.class);
        source.scrollView = Utils.findRequiredViewAsType(view, R.id.report_main_scroll, "field 'scrollView'", SmartScrollView.class);
        backButton = Utils.findRequiredView(view, R.id.title_back_iv, "method 'onClick'");
        // The debouncing listener drops repeated clicks in quick succession, so rapid taps do not
        // close the screen or open the filter twice.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                source.onClick(p0);
            }
        });
        filterButton = Utils.findRequiredView(view, R.id.title_filter_iv, "method 'onClick'");
        filterButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                source.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws because the first one cleared target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.tableLayout = null;
        target.scrollView = null;


        backButton.setOnClickListener(null);
        backButton = null;
        filterButton.setOnClickListener(null);
        filterButton = null;

        this.target = null;
    }
}
