/*
 * Binds AirplaneConfirmActivity's fields to views under a given root and forwards clicks on four
 * of them to the activity's onClick. Most views go through findRequiredViewAsType, which finds and
 * type-checks in one call. The four clickable ones use findRequiredView plus castView so the raw
 * View can also be kept in a private field and given a debouncing listener. unbind nulls every
 * target field, detaches the four listeners via the private fields, then clears target so it can
 * run only once.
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
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;

public class AirplaneConfirmActivity_ViewBinding<T extends AirplaneConfirmActivity> implements Unbinder {
    /**
     * Non-null from the constructor until unbind; its nullness is the only record of whether
     * unbinding has happened.
     */
    protected T target;
    /**
     * Kept only so unbind can remove listeners; the target's matching fields are cleared
     * separately.
     */
    private View ruleTxtView;
    private View priceLayoutView;
    private View addImgView;
    private View sureBtnView;

    @UiThread
    public AirplaneConfirmActivity_ViewBinding(final T target, View source) {
        // Every lookup is required: a missing id or a view of the wrong class makes the
        // constructor throw with the field named in the message, so the layout must contain all of
        // these ids even when a view is meant to stay hidden.
        this.target = target;

        // The first group of flight_info ids covers one flight: logo, tag, name, date, weekday,
        // cities, times, airports and duration.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.flight_info_scroll, "field 'scrollView'", SlideScrollView.class);
        target.logoImg = Utils.findRequiredViewAsType(source, R.id.flight_info_logo_img, "field 'logoImg'", ImageView.class);
        target.tagImg = Utils.findRequiredViewAsType(source, R.id.flight_info_tag_img, "field 'tagImg'", ImageView.class);
        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_name_txt, "field 'nameTxt'", TextView.class);
        target.dateTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_date_txt, "field 'dateTxt'", TextView.class);
        target.weekTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_week_txt, "field 'weekTxt'", TextView.class);
        target.gocityTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_gocity_txt, "field 'gocityTxt'", TextView.class);
        target.gotimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_gotime_txt, "field 'gotimeTxt'", TextView.class);
        target.goportTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_goport_txt, "field 'goportTxt'", TextView.class);
        target.durationTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_duration_txt, "field 'durationTxt'", TextView.class);
        target.backcityTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_backcity_txt, "field 'backcityTxt'", TextView.class);
        target.backtimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_backtime_txt, "field 'backtimeTxt'", TextView.class);
        target.backportTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_backport_txt, "field 'backportTxt'", TextView.class);
        // This second group repeats the same set with back-prefixed ids and fields; both groups
        // are always bound, so both must exist in the layout.
        target.backLogoImg = Utils.findRequiredViewAsType(source, R.id.flight_info_back_logo_img, "field 'backLogoImg'", ImageView.class);
        target.backNameTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_name_txt, "field 'backNameTxt'", TextView.class);
        target.backDateTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_date_txt, "field 'backDateTxt'", TextView.class);
        target.backWeekTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_week_txt, "field 'backWeekTxt'", TextView.class);
        target.backGocityTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_gocity_txt, "field 'backGocityTxt'", TextView.class);
        target.backGotimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_gotime_txt, "field 'backGotimeTxt'", TextView.class);
        target.backGoportTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_goport_txt, "field 'backGoportTxt'", TextView.class);
        target.backDurationTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_duration_txt, "field 'backDurationTxt'", TextView.class);
        target.backBackcityTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_backcity_txt, "field 'backBackcityTxt'", TextView.class);
        target.backBacktimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_backtime_txt, "field 'backBacktimeTxt'", TextView.class);
        target.backBackportTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_backport_txt, "field 'backBackportTxt'", TextView.class);
        View view;
        // Pattern for each clickable view: assign the raw view to view, cast it into the field,
        // save it for unbind, then attach a listener that passes the clicked View to
        // target.onClick, which must distinguish the four sources by that View or its id.
        target.ruleTxt = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_confirm_rule_txt, "field 'ruleTxt' and method 'onClick'"), R.id.airplane_confirm_rule_txt, "field 'ruleTxt'", TextView.class);
        ruleTxtView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one's
        // debounce has ended, so a double tap on these controls invokes onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // priceTxt is display-only; the clickable element is its layout, priceLayout, bound next.
        target.priceTxt = Utils.findRequiredViewAsType(source, R.id.airplane_confirm_price_txt, "field 'priceTxt'", TextView.class);
        target.priceLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_confirm_price_layout, "field 'priceLayout' and method 'onClick'"), R.id.airplane_confirm_price_layout, "field 'priceLayout'", LinearLayout.class);
        priceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.priceTagImg = Utils.findRequiredViewAsType(source, R.id.airplane_confirm_price_tag_img, "field 'priceTagImg'", ImageView.class);
        target.addImg = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_confirm_add_img, "field 'addImg' and method 'onClick'"), R.id.airplane_confirm_add_img, "field 'addImg'", ImageView.class);
        addImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // backInfoLayout and the two more-than-a-day text views get no listeners; the activity
        // only reads or changes them through these fields.
        target.backInfoLayout = Utils.findRequiredViewAsType(source, R.id.airplane_confirm_backinfo_layout, "field 'backInfoLayout'", LinearLayout.class);
        target.goMoreThanAdayTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_go_more_than_a_day, "field 'goMoreThanAdayTxt'", TextView.class);
        target.backMoreThanAdayTxt = Utils.findRequiredViewAsType(source, R.id.flight_info_back_more_than_a_day, "field 'backMoreThanAdayTxt'", TextView.class);
        // listview and ticketPriceLv are both the common ScrollListView type, so the type check
        // here is against that custom class rather than a framework list view.
        target.listview = Utils.findRequiredViewAsType(source, R.id.airplane_confirm_listview, "field 'listview'", ScrollListView.class);
        target.sureBtn = Utils.castView(view = Utils.findRequiredView(source, R.id.airplane_confirm_sure_btn, "field 'sureBtn' and method 'onClick'"), R.id.airplane_confirm_sure_btn, "field 'sureBtn'", Button.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ticketPriceLv = Utils.findRequiredViewAsType(source, R.id.airplane_confirm_ticket_price_lv, "field 'ticketPriceLv'", ScrollListView.class);
        target.ticketPriceLayout = Utils.findRequiredViewAsType(source, R.id.airplane_confirm_ticket_price_layout, "field 'ticketPriceLayout'", LinearLayout.class);
        // Stop-city text for each flight; these ids use the airplane_ prefix rather than
        // flight_info_.
        target.goStopCityTxt = Utils.findRequiredViewAsType(source, R.id.airplane_go_stopcity_tv, "field 'goStopCityTxt'", TextView.class);
        target.backStopCityTxt = Utils.findRequiredViewAsType(source, R.id.airplane_back_stopcity_tv, "field 'backStopCityTxt'", TextView.class);
        // contentLayout and the two arrow icons finish the binding; none of them gets a listener.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.flight_info_content, "field 'contentLayout'", LinearLayout.class);
        target.goArrowIcon = Utils.findRequiredViewAsType(source, R.id.flight_info_go_icon, "field 'goArrowIcon'", ImageView.class);
        target.backArrowIcon = Utils.findRequiredViewAsType(source, R.id.flight_info_back_icon, "field 'backArrowIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the check and all clears act on one reference.
        T target = this.target;
        // A repeated unbind throws here rather than failing on the nulled listener fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // All 41 target fields are cleared, including those without listeners, so the activity
        // holds no view references after unbind.
        target.scrollView = null;
        target.logoImg = null;
        target.tagImg = null;
        target.nameTxt = null;
        target.dateTxt = null;
        target.weekTxt = null;
        target.gocityTxt = null;
        target.gotimeTxt = null;
        target.goportTxt = null;
        target.durationTxt = null;
        target.backcityTxt = null;
        target.backtimeTxt = null;
        target.backportTxt = null;
        target.backLogoImg = null;
        target.backNameTxt = null;
        target.backDateTxt = null;
        target.backWeekTxt = null;
        target.backGocityTxt = null;
        target.backGotimeTxt = null;
        target.backGoportTxt = null;
        target.backDurationTxt = null;
        target.backBackcityTxt = null;
        target.backBacktimeTxt = null;
        target.backBackportTxt = null;
        target.ruleTxt = null;
        target.priceTxt = null;
        target.priceLayout = null;
        target.priceTagImg = null;
        target.addImg = null;
        target.backInfoLayout = null;
        target.goMoreThanAdayTxt = null;
        target.backMoreThanAdayTxt = null;
        target.listview = null;
        target.sureBtn = null;
        target.ticketPriceLv = null;
        target.ticketPriceLayout = null;
        target.goStopCityTxt = null;
        target.backStopCityTxt = null;
        target.contentLayout = null;
        target.goArrowIcon = null;
        target.backArrowIcon = null;

        // Only the four views that got listeners are touched here; the anonymous listeners capture
        // target, so clearing them cuts that link.
        ruleTxtView.setOnClickListener(null);
        ruleTxtView = null;
        priceLayoutView.setOnClickListener(null);
        priceLayoutView = null;
        addImgView.setOnClickListener(null);
        addImgView = null;
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;

        // Cleared last so the guard above rejects any later call.
        this.target = null;
    }
}
