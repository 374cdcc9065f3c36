/*
 * Connects P2PInfoActivity to its layout. The constructor looks up each required view in source
 * and stores the avatar, name and mute views in the activity's fields. It routes clicks on the
 * avatar, create-group and history views to onViewClicked through debouncing listeners, which
 * ignore rapid repeated taps. Each clickable view is also kept in a private field so unbind can
 * remove its listener. unbind then nulls the activity fields and the target, so a second call
 * throws IllegalStateException.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class P2PInfoActivity_ViewBinding<T extends P2PInfoActivity> implements Unbinder {
  protected T target;

  private View view2131756304;

  private View view2131756307;

  private View view2131756309;

  @UiThread
  public P2PInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The avatar view is looked up once and serves both as a bound field and as a click target.
    // findRequiredView reports the given description if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.session_info_friend_head_portrait_iv, "field 'friendHeadPortraitIv' and method 'onViewClicked'");
    target.friendHeadPortraitIv = Utils.castView(view, R.id.session_info_friend_head_portrait_iv, "field 'friendHeadPortraitIv'", ImageView.class);
    view2131756304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.friendNameTv = Utils.findRequiredViewAsType(source, R.id.session_info_friend_name_tv, "field 'friendNameTv'", TextView.class);
    target.muteSb = Utils.findRequiredViewAsType(source, R.id.session_info_mute_sb, "field 'muteSb'", SwitchButton.class);
    // The create-group and history views are not activity fields. They are looked up only to
    // attach click handlers, and are kept here so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.session_info_friend_create_group_iv, "method 'onViewClicked'");
    view2131756307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.session_info_history_layout, "method 'onViewClicked'");
    view2131756309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendHeadPortraitIv = null;
    target.friendNameTv = null;
    target.muteSb = null;

    view2131756304.setOnClickListener(null);
    view2131756304 = null;
    view2131756307.setOnClickListener(null);
    view2131756307 = null;
    view2131756309.setOnClickListener(null);
    view2131756309 = null;

    this.target = null;
  }
}
