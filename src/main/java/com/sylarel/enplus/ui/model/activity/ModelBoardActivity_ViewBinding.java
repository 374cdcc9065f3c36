/*
 * Binds ModelBoardActivity's views for ButterKnife. The constructor looks up each required view by
 * id, stores it in the activity's fields, and routes clicks on the back button, filter button and
 * classify container to onViewClicked through debouncing listeners. unbind reverses this and may
 * run only once.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ModelBoardActivity_ViewBinding<T extends ModelBoardActivity> implements Unbinder {

    /**
     * Set to null by unbind; a second unbind then throws.
     */
    protected T target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View backIvView;
    private View filterIvView;
    private View classifyFlagView;

    @UiThread
    public ModelBoardActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        // A single lookup serves both the field and the click handler; the description string
        // names both in the missing-view error.
        backIvView = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onViewClicked'");
        target.backIv = Utils.castView(backIvView, R.id.title_back_iv, "field 'backIv'", ImageView.class);
        ((View) backIvView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        filterIvView = Utils.findRequiredView(source, R.id.title_filter_iv, "field 'filterIv' and method 'onViewClicked'");
        target.filterIv = Utils.castView(filterIvView, R.id.title_filter_iv, "field 'filterIv'", ImageView.class);
        ((View) filterIvView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.chartRv = Utils.findRequiredViewAsType(source, R.id.model_board_chart_rv, "field 'chartRv'", RecyclerView.class);
        target.classifyFlagIv = Utils.findRequiredViewAsType(source, R.id.model_board_classify_flag_iv, "field 'classifyFlagIv'", ImageView.class);
        // The classify container has no field and is bound only for its click.
        classifyFlagView = Utils.findRequiredView(source, R.id.model_board_classify_flag_ll, "method 'onViewClicked'");
        ((View) classifyFlagView).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rootLayout = null;
        target.titleNameTv = null;
        target.backIv = null;
        target.filterIv = null;
        target.chartRv = null;
        target.classifyFlagIv = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbinding.
        backIvView.setOnClickListener(null);
        backIvView = null;
        filterIvView.setOnClickListener(null);
        filterIvView = null;
        classifyFlagView.setOnClickListener(null);
        classifyFlagView = null;

        this.target = null;
    }

}
