/*
 * ButterKnife binding for IdCardTypeActivity. The constructor fills the activity's four mark
 * images from the root view and attaches one click listener to each of the four type rows. All
 * four listeners forward to the activity's single onClick, which tells them apart by view id. The
 * row views are stored only in this object, so unbind can remove their listeners; unbind then
 * clears the activity fields and the target, and a second call throws.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class IdCardTypeActivity_ViewBinding<T extends IdCardTypeActivity> implements Unbinder {
  protected T target;

  /**
   * The four row views are referenced only here, so that unbind can detach their listeners.
   */
  private View identifyCardLayout;

  private View hkMacaoCardLayout;

  private View passportLayout;

  private View taiwanLayout;

  @UiThread
  public IdCardTypeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent from the layout or the
    // view has another type.
    target.identifyImg = Utils.findRequiredViewAsType(source, R.id.id_type_identify_card_img, "field 'identifyImg'", ImageView.class);
    target.hkMacaoCardImg = Utils.findRequiredViewAsType(source, R.id.id_type_hk_macao_card_img, "field 'hkMacaoCardImg'", ImageView.class);
    target.passportImg = Utils.findRequiredViewAsType(source, R.id.id_type_passport_img, "field 'passportImg'", ImageView.class);
    target.taiwanImg = Utils.findRequiredViewAsType(source, R.id.id_type_taiwan_img, "field 'taiwanImg'", ImageView.class);
    // Rows are looked up only for their clicks; the description string names the method in the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.id_type_identify_card_layout, "method 'onClick'");
    identifyCardLayout = view;
    // The clicked view is passed through, because the activity's onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_type_hk_macao_card_layout, "method 'onClick'");
    hkMacaoCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_type_passport_layout, "method 'onClick'");
    passportLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_type_taiwan_layout, "method 'onClick'");
    taiwanLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.identifyImg = null;
    target.hkMacaoCardImg = null;
    target.passportImg = null;
    target.taiwanImg = null;

    // Listeners are removed before the references are dropped, so the rows stop calling into the
    // activity.
    identifyCardLayout.setOnClickListener(null);
    identifyCardLayout = null;
    hkMacaoCardLayout.setOnClickListener(null);
    hkMacaoCardLayout = null;
    passportLayout.setOnClickListener(null);
    passportLayout = null;
    taiwanLayout.setOnClickListener(null);
    taiwanLayout = null;

    this.target = null;
  }
}
