/*
 * Connects a RefundRulesActivity-typed target to its layout. The constructor finds each view by id
 * inside source, stores it in the matching target field, then routes reserve-button clicks to
 * target.onViewClicked. unbind undoes this: it nulls every field the constructor set, detaches the
 * click listener and drops the target. Construction needs the UI thread and a fully inflated
 * source. unbind may run only once per instance, because a second call throws.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RefundRulesActivity_ViewBinding<T extends RefundRulesActivity> implements Unbinder {
  /**
   * The bound object. It is kept so unbind can clear the fields it received, and it is set to null
   * afterwards to mark the bindings as cleared.
   */
  protected T target;

  /**
   * The button is not stored on the target, but unbind still has to remove its listener, so it is
   * kept here.
   */
  private View reserveBtn;

  /**
   * source must already contain every id looked up below. If one is missing, construction stops at
   * that line, and the fields bound before it stay assigned.
   */
  @UiThread
  public RefundRulesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // text only names the field in the exception raised when the view is absent or of another
    // type.
    target.returnWithinTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_return_within_time_txt, "field 'returnWithinTimeTxt'", TextView.class);
    target.returnWithinFeeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_return_within_fee_txt, "field 'returnWithinFeeTxt'", TextView.class);
    target.returnAfterTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_return_after_time_txt, "field 'returnAfterTimeTxt'", TextView.class);
    target.returnAfterFeeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_return_after_fee_txt, "field 'returnAfterFeeTxt'", TextView.class);
    target.changeWithinTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_change_within_time_txt, "field 'changeWithinTimeTxt'", TextView.class);
    target.changeWithinFeeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_change_within_fee_txt, "field 'changeWithinFeeTxt'", TextView.class);
    target.changeAfterTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_change_after_time_txt, "field 'changeAfterTimeTxt'", TextView.class);
    target.changeAfterFeeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_change_after_fee_txt, "field 'changeAfterFeeTxt'", TextView.class);
    target.isAllowSignTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_is_allow_sign_txt, "field 'isAllowSignTxt'", TextView.class);
    target.remarkTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_remark_txt, "field 'remarkTxt'", TextView.class);
    // reserveLayout is cast to RelativeLayout, so the view with this id must be a RelativeLayout
    // or a subclass.
    target.reserveLayout = Utils.findRequiredViewAsType(source, R.id.flight_change_reserve_layout, "field 'reserveLayout'", RelativeLayout.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_price_txt, "field 'priceTxt'", TextView.class);
    target.cabinTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_cabin_txt, "field 'cabinTxt'", TextView.class);
    // mainLayout must likewise be a FrameLayout for its cast to succeed.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.flight_change_main_layout, "field 'mainLayout'", FrameLayout.class);
    // Field names and ids follow different patterns: title1Tv reads flight_change_return_txt,
    // while title2Tv to title4Tv read change_titleN_txt. Match by id, not by field name, when
    // editing the layout.
    target.title1Tv = Utils.findRequiredViewAsType(source, R.id.flight_change_return_txt, "field 'title1Tv'", TextView.class);
    // Separator views use findRequiredView, which only checks that the view is present and returns
    // a plain View, so any widget type works here.
    target.colLine1 = Utils.findRequiredView(source, R.id.flight_change_col_line1, "field 'colLine1'");
    target.rowLine1 = Utils.findRequiredView(source, R.id.view_row_line1, "field 'rowLine1'");
    target.title2Tv = Utils.findRequiredViewAsType(source, R.id.change_title2_txt, "field 'title2Tv'", TextView.class);
    target.colLine2 = Utils.findRequiredView(source, R.id.flight_change_col_line2, "field 'colLine2'");
    target.rowLine2 = Utils.findRequiredView(source, R.id.view_row_line2, "field 'rowLine2'");
    target.title3Tv = Utils.findRequiredViewAsType(source, R.id.change_title3_txt, "field 'title3Tv'", TextView.class);
    target.colLine3 = Utils.findRequiredView(source, R.id.flight_change_col_line3, "field 'colLine3'");
    target.rowLine3 = Utils.findRequiredView(source, R.id.view_row_line3, "field 'rowLine3'");
    target.title4Tv = Utils.findRequiredViewAsType(source, R.id.change_title4_txt, "field 'title4Tv'", TextView.class);
    target.colLine4 = Utils.findRequiredView(source, R.id.flight_change_col_line4, "field 'colLine4'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.flight_change_content_layout, "field 'contentLayout'", LinearLayout.class);
    // These three ids lack the flight_change prefix used elsewhere, yet they must still resolve
    // under source for binding to succeed.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.title_sure_iv, "field 'rightImg'", ImageView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.title_back_iv, "field 'backImg'", ImageView.class);
    // From here the fields repeat the first block with a back prefix, each bound to a
    // flight_change_back_ id.
    target.goTitleTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_go_title_txt, "field 'goTitleTxt'", TextView.class);
    target.backTitleTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_title_txt, "field 'backTitleTxt'", TextView.class);
    // backTitckLayout is the target's field name as written. Renaming it means changing the
    // target, this line and its line in unbind together.
    target.backTitckLayout = Utils.findRequiredViewAsType(source, R.id.flight_change_back_layout, "field 'backTitckLayout'", LinearLayout.class);
    target.backReturnWithinTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_return_within_time_txt, "field 'backReturnWithinTimeTxt'", TextView.class);
    target.backReturnWithinFeeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_return_within_fee_txt, "field 'backReturnWithinFeeTxt'", TextView.class);
    target.backReturnAfterTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_return_after_time_txt, "field 'backReturnAfterTimeTxt'", TextView.class);
    target.backReturnAfterFeeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_return_after_fee_txt, "field 'backReturnAfterFeeTxt'", TextView.class);
    target.backChangeWithinTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_change_within_time_txt, "field 'backChangeWithinTimeTxt'", TextView.class);
    target.backChangeWithinFeeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_change_within_fee_txt, "field 'backChangeWithinFeeTxt'", TextView.class);
    target.backChangeAfterTimeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_change_after_time_txt, "field 'backChangeAfterTimeTxt'", TextView.class);
    target.backChangeAfterFeeTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_change_after_fee_txt, "field 'backChangeAfterFeeTxt'", TextView.class);
    target.backIsAllowSignTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_is_allow_sign_txt, "field 'backIsAllowSignTxt'", TextView.class);
    target.backRemarkTxt = Utils.findRequiredViewAsType(source, R.id.flight_change_back_remark_txt, "field 'backRemarkTxt'", TextView.class);
    // Fetched only to attach the listener. Its description names the handler method in any lookup
    // error.
    reserveBtn = Utils.findRequiredView(source, R.id.flight_change_reserve_btn, "method 'onViewClicked'");
    // The debouncing listener ignores further clicks until the main thread has run its re-enable
    // post, so a quick double tap reaches onViewClicked once.
    reserveBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        // This uses the captured constructor parameter, not the field, so unbind clearing the
        // field alone would not stop calls to the target.
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the null check and the clearing below work on one reference.
    T target = this.target;
    // A second call fails here, before anything is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the target's references to the views, and any later use of them
    // throws NullPointerException.
    target.returnWithinTimeTxt = null;
    target.returnWithinFeeTxt = null;
    target.returnAfterTimeTxt = null;
    target.returnAfterFeeTxt = null;
    target.changeWithinTimeTxt = null;
    target.changeWithinFeeTxt = null;
    target.changeAfterTimeTxt = null;
    target.changeAfterFeeTxt = null;
    target.isAllowSignTxt = null;
    target.remarkTxt = null;
    target.reserveLayout = null;
    target.priceTxt = null;
    target.cabinTxt = null;
    target.mainLayout = null;
    target.title1Tv = null;
    target.colLine1 = null;
    target.rowLine1 = null;
    target.title2Tv = null;
    target.colLine2 = null;
    target.rowLine2 = null;
    target.title3Tv = null;
    target.colLine3 = null;
    target.rowLine3 = null;
    target.title4Tv = null;
    target.colLine4 = null;
    target.contentLayout = null;
    target.titleTv = null;
    target.rightImg = null;
    target.backImg = null;
    target.goTitleTxt = null;
    target.backTitleTxt = null;
    target.backTitckLayout = null;
    target.backReturnWithinTimeTxt = null;
    target.backReturnWithinFeeTxt = null;
    target.backReturnAfterTimeTxt = null;
    target.backReturnAfterFeeTxt = null;
    target.backChangeWithinTimeTxt = null;
    target.backChangeWithinFeeTxt = null;
    target.backChangeAfterTimeTxt = null;
    target.backChangeAfterFeeTxt = null;
    target.backIsAllowSignTxt = null;
    target.backRemarkTxt = null;

    // Removing the listener releases the closure that holds target, which the button would
    // otherwise keep reachable.
    reserveBtn.setOnClickListener(null);
    reserveBtn = null;

    // Marks this binding as cleared for the check at the start of unbind.
    this.target = null;
  }
}
