/*
 * Binds the views of the passenger-change screen to a TaxiPassengerActivity and routes four clicks
 * to its onViewClicked. The constructor fills the nine view fields and keeps its own references to
 * the four clickable views. Their listeners all call the same method, which tells the clicks apart
 * by view id. unbind nulls the fields, detaches the listeners and drops the target, so it can run
 * only once.
 */
package com.sylarel.enplus.ui.trip.car_rental.activity;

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
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;

public class TaxiPassengerActivity_ViewBinding<T extends TaxiPassengerActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are held here so that unbind can remove their listeners later; three of
     * them have no field in the activity.
     */
    private View clearHistoryView;
    private View searchLayoutView;
    private View linkmanView;
    private View headContentView;

    @UiThread
    public TaxiPassengerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has the wrong type, and the
        // quoted text names the field in that error.
        target.contentSv = Utils.findRequiredViewAsType(source, R.id.taxi_passenger_content_sv, "field 'contentSv'", SlideScrollView.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.taxi_passenger_name_et, "field 'nameEt'", ClearableEditText.class);
        target.mobileEt = Utils.findRequiredViewAsType(source, R.id.taxi_passenger_mobile_et, "field 'mobileEt'", ClearableEditText.class);
        target.historyLv = Utils.findRequiredViewAsType(source, R.id.taxi_passenger_history_lv, "field 'historyLv'", ScrollListView.class);
        target.historyLayout = Utils.findRequiredViewAsType(source, R.id.taxi_passenger_history_layout, "field 'historyLayout'", LinearLayout.class);
        target.headPortraitIv = Utils.findRequiredViewAsType(source, R.id.item_taxi_passenger_head_portrait_iv, "field 'headPortraitIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_taxi_passenger_name_tv, "field 'nameTv'", TextView.class);
        target.mobileTv = Utils.findRequiredViewAsType(source, R.id.item_taxi_passenger_mobile_tv, "field 'mobileTv'", TextView.class);
        // This view is both a field and a click target, so it is found once, cast for the field,
        // and given a listener.
        View view = Utils.findRequiredView(source, R.id.taxi_passenger_history_clear_tv, "field 'clearHisTv' and method 'onViewClicked'");
        target.clearHisTv = Utils.castView(view, R.id.taxi_passenger_history_clear_tv, "field 'clearHisTv'", TextView.class);
        clearHistoryView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap does not open
        // the dialog or a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        // This view and the next two are used only for clicks, so they are found without a cast.
        view = Utils.findRequiredView(source, R.id.taxi_passenger_search_layout, "method 'onViewClicked'");
        searchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.taxi_passenger_linkman_iv, "method 'onViewClicked'");
        linkmanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_taxi_passenger_head_content_layout, "method 'onViewClicked'");
        headContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The check fails on a second unbind because target was cleared at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentSv = null;
        target.nameEt = null;
        target.mobileEt = null;
        target.historyLv = null;
        target.historyLayout = null;
        target.headPortraitIv = null;
        target.nameTv = null;
        target.mobileTv = null;
        target.clearHisTv = null;

        // Removing each listener stops the view from holding a callback that still refers to the
        // activity.
        clearHistoryView.setOnClickListener(null);
        clearHistoryView = null;
        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;
        linkmanView.setOnClickListener(null);
        linkmanView = null;
        headContentView.setOnClickListener(null);
        headContentView = null;

        // Clearing target is what makes a later unbind call fail the check above.
        this.target = null;
    }
}
