/*
 * Looks up each view of BugChanDaoActivity by id in the given root and assigns it to the matching
 * field, failing when a view is missing or has another type; unbind sets the same fields back to
 * null.
 */
package com.sylarel.enplus.ui.common.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.bug.CustomView.BugAttachmentView;

public class BugChanDaoActivity_ViewBinding<T extends BugChanDaoActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public BugChanDaoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message raised when the id is absent or the view
    // has another type.
    target.changeUserTv = Utils.findRequiredViewAsType(source, R.id.change_user_tv, "field 'changeUserTv'", TextView.class);
    target.userTv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'userTv'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.titleEdite = Utils.findRequiredViewAsType(source, R.id.title_edite, "field 'titleEdite'", EditText.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.modelTv = Utils.findRequiredViewAsType(source, R.id.model_tv, "field 'modelTv'", TextView.class);
    target.attachmentView = Utils.findRequiredViewAsType(source, R.id.attachment_view, "field 'attachmentView'", BugAttachmentView.class);
    target.add_user_tv = Utils.findRequiredViewAsType(source, R.id.add_user_tv, "field 'add_user_tv'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from keeping references to its views after unbinding.
    target.changeUserTv = null;
    target.userTv = null;
    target.passwordEdit = null;
    target.titleEdite = null;
    target.contentEdit = null;
    target.versionTv = null;
    target.modelTv = null;
    target.attachmentView = null;
    target.add_user_tv = null;

    this.target = null;
  }
}
