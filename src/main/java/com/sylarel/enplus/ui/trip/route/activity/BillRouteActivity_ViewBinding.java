/*
 * Connects the route activity to its layout. The constructor finds each view by id in source,
 * casts it to the field's type and stores it on target. Four of those views also get a debouncing
 * click listener and are kept in this object. unbind reverses the constructor: it nulls every view
 * field that the constructor set on target, detaches the four listeners and then drops target. It
 * may run only once.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.MutilEditText;
import com.sylarel.enplus.ui.common.customview.ObservableLinearLayout;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

/**
 * Binds the route screen's views. The apply and expense icons, the date row and the pull-up icon
 * send their clicks to onClick.
 */
public class BillRouteActivity_ViewBinding<T extends BillRouteActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null value marks the binding as
   * already released.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view. The other three View fields
   * below serve the same purpose for their views.
   */
  private View applyIdImgView;

  private View expenseIdImgView;

  private View dateLayoutView;

  private View pullupIvView;

  @UiThread
  public BillRouteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Holder reused for each view that needs both a typed field and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given type. The quoted string names the field in that error message.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.message_fragment_container, "field 'containerLayout'", ObservableLinearLayout.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_route_share, "field 'layoutShare'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.route_listview, "field 'listview'", ScrollListView.class);
    target.memoEdit = Utils.findRequiredViewAsType(source, R.id.route_memo_edit, "field 'memoEdit'", MutilEditText.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.route_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.supplyPriceEt = Utils.findRequiredViewAsType(source, R.id.route_price_supply, "field 'supplyPriceEt'", EditText.class);
    target.idLayout = Utils.findRequiredViewAsType(source, R.id.route_id_layout, "field 'idLayout'", LinearLayout.class);
    target.idTxt = Utils.findRequiredViewAsType(source, R.id.route_id_txt, "field 'idTxt'", TextView.class);
    // Clickable views are first fetched untyped, so the same View can be cast into the field and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.route_applyid_img, "field 'applyIdImg' and method 'onClick'");
    target.applyIdImg = Utils.castView(view, R.id.route_applyid_img, "field 'applyIdImg'", ImageView.class);
    applyIdImgView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap reaches onClick once. All four views forward to the same
    // target.onClick, which must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_expenseid_img, "field 'expenseIdImg' and method 'onClick'");
    target.expenseIdImg = Utils.castView(view, R.id.route_expenseid_img, "field 'expenseIdImg'", ImageView.class);
    expenseIdImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_date_layout, "field 'dateLayout' and method 'onClick'");
    target.dateLayout = Utils.castView(view, R.id.route_date_layout, "field 'dateLayout'", LinearLayout.class);
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.route_date_txt, "field 'dateTxt'", TextView.class);
    target.dateTagImg = Utils.findRequiredViewAsType(source, R.id.route_date_tag_img, "field 'dateTagImg'", ImageView.class);
    target.priceNameTv = Utils.findRequiredViewAsType(source, R.id.route_price_name, "field 'priceNameTv'", TextView.class);
    target.priceTagTv = Utils.findRequiredViewAsType(source, R.id.route_price_tag, "field 'priceTagTv'", TextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.route_price_txt, "field 'priceTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pull_up, "field 'pullupIv' and method 'onClick'");
    target.pullupIv = Utils.castView(view, R.id.iv_pull_up, "field 'pullupIv'", ImageView.class);
    pullupIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share_person, "field 'tvShare'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.route_scroll, "field 'scroll'", SlideScrollView.class);
    target.operaView = Utils.findRequiredViewAsType(source, R.id.operation_view, "field 'operaView'", OperaBtnView.class);
    target.moveView = Utils.findRequiredViewAsType(source, R.id.route_move_view, "field 'moveView'", MoveMenuView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding its views after unbinding.
    target.containerLayout = null;
    target.layoutShare = null;
    target.listview = null;
    target.memoEdit = null;
    target.rootLayout = null;
    target.supplyPriceEt = null;
    target.idLayout = null;
    target.idTxt = null;
    target.applyIdImg = null;
    target.expenseIdImg = null;
    target.dateLayout = null;
    target.dateTxt = null;
    target.dateTagImg = null;
    target.priceNameTv = null;
    target.priceTagTv = null;
    target.priceTxt = null;
    target.pullupIv = null;
    target.tvShare = null;
    target.scroll = null;
    target.operaView = null;
    target.moveView = null;

    // Clearing the listeners removes the anonymous listeners that capture target from views that
    // may outlive it.
    applyIdImgView.setOnClickListener(null);
    applyIdImgView = null;
    expenseIdImgView.setOnClickListener(null);
    expenseIdImgView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    pullupIvView.setOnClickListener(null);
    pullupIvView = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
