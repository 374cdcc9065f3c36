/*
 * Binds the text views, images, layouts and lines of a ModelDateView, and routes clicks on the
 * start and end tag images and the start and end layouts to the target's onClick. Each listener is
 * a DebouncingOnClickListener, which ignores a click that arrives right after another one. The
 * four clickable views are also kept in fields so that unbind can detach their listeners before
 * dropping the target.
 */
package com.sylarel.enplus.ui.model.modelviews;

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

public class ModelDateView_ViewBinding<T extends ModelDateView> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listeners from these views.
     */
    private View startTagClickView;
    private View startLayoutClickView;
    private View endTagClickView;
    private View endLayoutClickView;

    @UiThread
    public ModelDateView_ViewBinding(final T target, View source) {
        this.target = target;

        target.startKeyTxt = Utils.findRequiredViewAsType(source, R.id.model_date_start_key_txt, "field 'startKeyTxt'", TextView.class);
        target.startValueTxt = Utils.findRequiredViewAsType(source, R.id.model_date_start_value_txt, "field 'startValueTxt'", TextView.class);
        View view;
        // The view is looked up once and used both for the field and for the listener; the text
        // names field and method for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.model_date_start_tag_img, "field 'startTagImg' and method 'onClick'");
        // castView checks that the found view really is an ImageView before it is stored.
        target.startTagImg = Utils.castView(view, R.id.model_date_start_tag_img, "field 'startTagImg'", ImageView.class);
        startTagClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same onClick, so the target must tell the views
                // apart by v.getId().
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.model_date_start_layout, "field 'startLayout' and method 'onClick'");
        target.startLayout = Utils.castView(view, R.id.model_date_start_layout, "field 'startLayout'", LinearLayout.class);
        startLayoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Separator lines are stored as plain Views with no type check.
        target.startLine = Utils.findRequiredView(source, R.id.model_date_start_line, "field 'startLine'");
        target.endKeyTxt = Utils.findRequiredViewAsType(source, R.id.model_date_end_key_txt, "field 'endKeyTxt'", TextView.class);
        target.endValueTxt = Utils.findRequiredViewAsType(source, R.id.model_date_end_value_txt, "field 'endValueTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.model_date_end_tag_img, "field 'endTagImg' and method 'onClick'");
        target.endTagImg = Utils.castView(view, R.id.model_date_end_tag_img, "field 'endTagImg'", ImageView.class);
        endTagClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.endLine = Utils.findRequiredView(source, R.id.model_date_end_line, "field 'endLine'");
        view = Utils.findRequiredView(source, R.id.model_date_end_layout, "field 'endLayout' and method 'onClick'");
        target.endLayout = Utils.castView(view, R.id.model_date_end_layout, "field 'endLayout'", LinearLayout.class);
        endLayoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.statisticsTxt = Utils.findRequiredViewAsType(source, R.id.model_date_statistics_value_txt, "field 'statisticsTxt'", TextView.class);
        target.statisticsLayout = Utils.findRequiredViewAsType(source, R.id.model_date_statistics_layout, "field 'statisticsLayout'", LinearLayout.class);
        target.starTv1 = Utils.findRequiredViewAsType(source, R.id.model_field_star_tv1, "field 'starTv1'", TextView.class);
        target.starTv2 = Utils.findRequiredViewAsType(source, R.id.model_field_star_tv2, "field 'starTv2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        ((T) target).startKeyTxt = null;
        ((T) target).startValueTxt = null;
        ((T) target).startTagImg = null;
        ((T) target).startLayout = null;
        ((T) target).startLine = null;
        ((T) target).endKeyTxt = null;
        ((T) target).endValueTxt = null;
        ((T) target).endTagImg = null;
        ((T) target).endLine = null;
        ((T) target).endLayout = null;
        ((T) target).statisticsTxt = null;
        ((T) target).statisticsLayout = null;
        ((T) target).starTv1 = null;
        ((T) target).starTv2 = null;


        // Listeners are removed so the views no longer hold a reference back to the target through
        // these callbacks.
        startTagClickView.setOnClickListener(null);
        startTagClickView = null;
        startLayoutClickView.setOnClickListener(null);
        startLayoutClickView = null;
        endTagClickView.setOnClickListener(null);
        endTagClickView = null;
        endLayoutClickView.setOnClickListener(null);
        endLayoutClickView = null;
        // Cleared last, after all fields and listeners, which marks the binding as used up.
        this.target = null;
    }
}
