/*
 * Wires SupplementActivity's bound fields and click handler to views found in the given source
 * view. Each of the five tab icons is looked up as a required view, cast to ImageView, stored in
 * the activity and given a debouncing listener that calls the activity's onClick. The pager and
 * top layout are looked up by type. unbind reverses all of this: it nulls the activity's fields,
 * detaches the listeners and clears target, and a second call throws.
 */
package com.sylarel.enplus.ui.trip.supplement.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;

public class SupplementActivity_ViewBinding<T extends SupplementActivity> implements Unbinder{

    /**
     * The activity whose fields are filled. It is set to null by unbind, which marks the binding
     * as cleared.
     */
    protected T target;
    /**
     * The icons are kept here as well, so unbind can still reach them to detach their listeners
     * after the activity's fields have been nulled.
     */
    private View airTicketClickView;
    private View hotelClickView;
    private View rentCarClickView;
    private View trainTicketClickView;
    private View otherClickView;

    @UiThread
    public SupplementActivity_ViewBinding(final T target, View source) {

        this.target = target;

        // A missing id makes findRequiredView throw. The text naming the field and the method is
        // used in that error message.
        View view = Utils.findRequiredView(source, R.id.supplement_air_ticket_iv, "field 'airTicketIv' and method 'onClick'");
        target.airTicketIv = Utils.castView(view, R.id.supplement_air_ticket_iv, "field 'airTicketIv'", ImageView.class);
        airTicketClickView = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on a tab
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.supplement_hotel_iv, "field 'hotelIv' and method 'onClick'");
        target.hotelIv = Utils.castView(view, R.id.supplement_hotel_iv, "field 'hotelIv'", ImageView.class);
        hotelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.supplement_rent_car_iv, "field 'rentCarIv' and method 'onClick'");
        target.rentCarIv = Utils.castView(view, R.id.supplement_rent_car_iv, "field 'rentCarIv'", ImageView.class);
        rentCarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.supplement_train_ticket_iv, "field 'trainTicketIv' and method 'onClick'");
        target.trainTicketIv = Utils.castView(view, R.id.supplement_train_ticket_iv, "field 'trainTicketIv'", ImageView.class);
        trainTicketClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.supplement_other_iv, "field 'otherIv' and method 'onClick'");
        target.otherIv = Utils.castView(view, R.id.supplement_other_iv, "field 'otherIv'", ImageView.class);
        otherClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step, for views that need no
        // click handler.
        target.contentVp = Utils.findRequiredViewAsType(source, R.id.supplement_content_vp, "field 'contentVp'", ScrollViewPager.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.supplement_top_layout, "field 'topLayout'",
                LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.airTicketIv = null;
        target.hotelIv = null;
        target.rentCarIv = null;
        target.trainTicketIv = null;
        target.otherIv = null;
        target.contentVp = null;
        target.topLayout = null;

        airTicketClickView.setOnClickListener(null);
        airTicketClickView = null;
        hotelClickView.setOnClickListener(null);
        hotelClickView = null;
        rentCarClickView.setOnClickListener(null);
        rentCarClickView = null;
        trainTicketClickView.setOnClickListener(null);
        trainTicketClickView = null;
        otherClickView.setOnClickListener(null);
        otherClickView = null;

        this.target = null;
    }
}
