/*
 * Assigns the account dialog's five view fields from views found by id under a given root, and
 * clears them in unbind. The constructor fails on any missing or wrongly typed view. unbind throws
 * IllegalStateException once the bindings have already been cleared.
 */
package com.sylarel.enplus.ui.other.tianyancha.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class TycWechatAccountsDialog_ViewBinding<T extends TycWechatAccountsDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TycWechatAccountsDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Both layouts are looked up as LinearLayout, and the image as ImageView, matching the field
    // types declared in the dialog.
    target.cancelLayout = Utils.findRequiredViewAsType(source, R.id.cancel_layout, "field 'cancelLayout'", LinearLayout.class);
    target.sureLayout = Utils.findRequiredViewAsType(source, R.id.sure_layout, "field 'sureLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.wechatAccountTv = Utils.findRequiredViewAsType(source, R.id.wechat_account_tv, "field 'wechatAccountTv'", TextView.class);
    target.wechatAccountIv = Utils.findRequiredViewAsType(source, R.id.wechat_account_iv, "field 'wechatAccountIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelLayout = null;
    target.sureLayout = null;
    target.titleTv = null;
    target.wechatAccountTv = null;
    target.wechatAccountIv = null;

    // Clearing the target last is what makes a second unbind call throw.
    this.target = null;
  }
}
