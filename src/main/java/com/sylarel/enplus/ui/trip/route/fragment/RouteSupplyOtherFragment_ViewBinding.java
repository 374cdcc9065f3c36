/*
 * Binds and clears RouteSupplyOtherFragment's view fields. The constructor resolves each id in
 * source into the matching target field. unbind nulls those fields and target, and throws if
 * called a second time.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class RouteSupplyOtherFragment_ViewBinding<T extends RouteSupplyOtherFragment> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread. A missing id, or a view of the wrong class for a typed field, throws
   * with the field name in the message.
   */
  @UiThread
  public RouteSupplyOtherFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.supply_other_date_txt, "field 'dateTxt'", TextView.class);
    target.weekTxt = Utils.findRequiredViewAsType(source, R.id.supply_other_week_txt, "field 'weekTxt'", TextView.class);
    target.statusTxt = Utils.findRequiredViewAsType(source, R.id.supply_other_status_txt, "field 'statusTxt'", TextView.class);
    target.memoTxt = Utils.findRequiredViewAsType(source, R.id.supply_other_memo_txt, "field 'memoTxt'", TextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.supply_other_price_txt, "field 'priceTxt'", TextView.class);
    target.outMemoTxt = Utils.findRequiredViewAsType(source, R.id.supply_other_out_memo_txt, "field 'outMemoTxt'", TextView.class);
    target.memoLayout = Utils.findRequiredViewAsType(source, R.id.supply_other_out_memo_layout, "field 'memoLayout'", LinearLayout.class);
    // spaceV and bottonLine are plain View fields, so only the id is checked; initView hides them
    // when the standard memo is hidden.
    target.spaceV = Utils.findRequiredView(source, R.id.supple_other_space, "field 'spaceV'");
    target.bottonLine = Utils.findRequiredView(source, R.id.supple_other_botton_line, "field 'bottonLine'");
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.supply_other_name_txt, "field 'nameTv'", TextView.class);
    target.priceTitleTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_tv, "field 'priceTitleTv'", TextView.class);
    target.priceFlagTv = Utils.findRequiredViewAsType(source, R.id.layout_price_title_flag, "field 'priceFlagTv'", TextView.class);
    // outPriceIv uses the airplane_memo_iv id, so that id must also exist in the other layout.
    target.outPriceIv = Utils.findRequiredViewAsType(source, R.id.airplane_memo_iv, "field 'outPriceIv'", ImageView.class);
    target.line1 = Utils.findRequiredView(source, R.id.view_line1, "field 'line1'");
  }

  /**
   * Clears every field set in the constructor so the fragment drops its references to the old view
   * tree; CallSuper requires overrides to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dateTxt = null;
    target.weekTxt = null;
    target.statusTxt = null;
    target.memoTxt = null;
    target.priceTxt = null;
    target.outMemoTxt = null;
    target.memoLayout = null;
    target.spaceV = null;
    target.bottonLine = null;
    target.nameTv = null;
    target.priceTitleTv = null;
    target.priceFlagTv = null;
    target.outPriceIv = null;
    target.line1 = null;

    this.target = null;
  }
}
