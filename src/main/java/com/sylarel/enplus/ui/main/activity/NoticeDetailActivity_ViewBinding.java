/*
 * ButterKnife binder for NoticeDetailActivity. The constructor looks up four views by id inside
 * source and assigns them to the activity's fields; unbind clears those fields and its own target.
 */
package com.sylarel.enplus.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class NoticeDetailActivity_ViewBinding<T extends NoticeDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string passed with each lookup names the target field, for use in the library's error
    // message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.notice_detail_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.notice_detail_title_txt, "field 'titleTxt'", TextView.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.notice_detail_date_txt, "field 'dateTxt'", TextView.class);
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.notice_detail_content_txt, "field 'contentTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.titleTxt = null;
    target.dateTxt = null;
    target.contentTxt = null;

    this.target = null;
  }
}
