/*
 * Connects AirplaneBookActivity's view fields to views in an inflated layout and sends their
 * clicks to the activity. The constructor looks up each view by id under source and stores it in
 * the target's field after a type check. For clickable views it also attaches a debouncing
 * listener that forwards to target.onClick, and keeps a private reference to that view. unbind
 * reverses this: it nulls the target's fields, removes the listeners through those private
 * references, and drops target, so a second unbind call fails.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

public class AirplaneBookActivity_ViewBinding<T extends AirplaneBookActivity> implements Unbinder {
    /**
     * The bound activity; it becomes null after unbind, and that null is how unbind detects a
     * repeated call.
     */
    protected T target;
    /**
     * Each of these private fields holds a view that received a click listener, so unbind can
     * clear that listener even though the target's own field is already null by then;
     * iconFrameView has no matching target field at all.
     */
    private View singleTxtView;
    private View gobackTxtView;
    private View goCityTxtView;
    private View backCityTxtView;
    private View singleDateLayoutView;
    private View gobackDateLayoutView;
    private View berthLayoutView;
    private View sureBtnView;
    private View iconImgView;
    private View airInIconView;
    private View iconFrameView;

    @UiThread
    public AirplaneBookActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.gowayLayout = Utils.findRequiredViewAsType(source, R.id.airplane_book_goway_layout, "field 'gowayLayout'", LinearLayout.class);
        // Reused for every clickable view: it holds the raw View so the listener can be attached
        // and the reference saved, while the target field receives the cast type.
        View view;
        target.singleTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_single_txt, "field 'singleTxt' and method 'onClick'"), R.id.airplane_book_single_txt, "field 'singleTxt'", TextView.class);
        singleTxtView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous click is still
        // being debounced, so a fast double tap triggers onClick once. Every listener in this
        // class forwards to the same target.onClick, which must tell the views apart by the View
        // passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.gobackTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_goback_txt, "field 'gobackTxt' and method 'onClick'"), R.id.airplane_book_goback_txt, "field 'gobackTxt'", TextView.class);
        gobackTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.goCityTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_go_city_txt, "field 'goCityTxt' and method 'onClick'"), R.id.airplane_book_go_city_txt, "field 'goCityTxt'", TextView.class);
        goCityTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.backCityTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_back_city_txt, "field 'backCityTxt' and method 'onClick'"), R.id.airplane_book_back_city_txt, "field 'backCityTxt'", TextView.class);
        backCityTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The date and weekday text views are display-only here; only singleDateLayout, bound
        // next, gets a click listener.
        target.singleDateTxt = Utils.findRequiredViewAsType(source, R.id.airplane_book_single_date_txt, "field 'singleDateTxt'", TextView.class);
        target.singleWeekTxt = Utils.findRequiredViewAsType(source, R.id.airplane_book_single_week_txt, "field 'singleWeekTxt'", TextView.class);
        target.singleDateLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_single_date_layout, "field 'singleDateLayout' and method 'onClick'"), R.id.airplane_book_single_date_layout, "field 'singleDateLayout'", LinearLayout.class);
        singleDateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.gobackGoDateTxt = Utils.findRequiredViewAsType(source, R.id.airplane_book_goback_go_date_txt, "field 'gobackGoDateTxt'", TextView.class);
        target.gobackGoWeekTxt = Utils.findRequiredViewAsType(source, R.id.airplane_book_goback_go_week_txt, "field 'gobackGoWeekTxt'", TextView.class);
        target.gobackBackDateTxt = Utils.findRequiredViewAsType(source, R.id.airplane_book_goback_back_date_txt, "field 'gobackBackDateTxt'", TextView.class);
        target.gobackBackWeekTxt = Utils.findRequiredViewAsType(source, R.id.airplane_book_goback_back_week_txt, "field 'gobackBackWeekTxt'", TextView.class);
        target.gobackDateLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_goback_date_layout, "field 'gobackDateLayout' and method 'onClick'"), R.id.airplane_book_goback_date_layout, "field 'gobackDateLayout'", LinearLayout.class);
        gobackDateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // cabinClassTv is looked up by the berth text id; the string in the call names the field,
        // not the id, so the two must be kept in step by hand when either is renamed.
        target.cabinClassTv = Utils.findRequiredViewAsType(source, R.id.airplane_book_berth_txt, "field 'cabinClassTv'", TextView.class);
        target.berthLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_berth_layout, "field 'berthLayout' and method 'onClick'"), R.id.airplane_book_berth_layout, "field 'berthLayout'", LinearLayout.class);
        berthLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sureBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_sure_btn, "field 'sureBtn' and method 'onClick'"), R.id.airplane_book_sure_btn, "field 'sureBtn'", Button.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iconImg = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_icon_img, "field 'iconImg' and method 'onClick'"), R.id.airplane_book_icon_img, "field 'iconImg'", ImageView.class);
        iconImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // moveView is only assigned here and receives no listener.
        target.moveView = Utils.findRequiredViewAsType(source, R.id.airplane_book_move_view, "field 'moveView'", MoveMenuView.class);
        target.airInIcon = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_book_icon_innr_img, "field 'airInIcon' and method 'onClick'"), R.id.airplane_book_icon_innr_img, "field 'airInIcon'", ImageView.class);
        airInIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view is bound for its click only, so it is stored just in iconFrameView, which is
        // what unbind uses to detach the listener.
        iconFrameView = view = Utils.findRequiredView(source, R.id.airplane_book_icon_frame, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the null check and all the field clears act on one reference.
        T target = this.target;
        // A second unbind throws here instead of failing on the already-null listener fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target's fields releases the views from the activity; any activity code that
        // reads these fields after unbind will see null.
        target.gowayLayout = null;
        target.singleTxt = null;
        target.gobackTxt = null;
        target.goCityTxt = null;
        target.backCityTxt = null;
        target.singleDateTxt = null;
        target.singleWeekTxt = null;
        target.singleDateLayout = null;
        target.gobackGoDateTxt = null;
        target.gobackGoWeekTxt = null;
        target.gobackBackDateTxt = null;
        target.gobackBackWeekTxt = null;
        target.gobackDateLayout = null;
        target.cabinClassTv = null;
        target.berthLayout = null;
        target.sureBtn = null;
        target.iconImg = null;
        target.moveView = null;
        target.airInIcon = null;

        // Listeners are removed via the private references because the anonymous listeners capture
        // target; clearing them stops a late click from reaching an unbound activity.
        singleTxtView.setOnClickListener(null);
        singleTxtView = null;
        gobackTxtView.setOnClickListener(null);
        gobackTxtView = null;
        goCityTxtView.setOnClickListener(null);
        goCityTxtView = null;
        backCityTxtView.setOnClickListener(null);
        backCityTxtView = null;
        singleDateLayoutView.setOnClickListener(null);
        singleDateLayoutView = null;
        gobackDateLayoutView.setOnClickListener(null);
        gobackDateLayoutView = null;
        berthLayoutView.setOnClickListener(null);
        berthLayoutView = null;
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
        iconImgView.setOnClickListener(null);
        iconImgView = null;
        airInIconView.setOnClickListener(null);
        airInIconView = null;
        iconFrameView.setOnClickListener(null);
        iconFrameView = null;

        // Cleared last so the guard above trips on any later call.
        this.target = null;
    }
}
