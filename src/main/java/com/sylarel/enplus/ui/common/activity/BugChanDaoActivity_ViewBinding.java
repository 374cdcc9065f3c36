package com.sylarel.enplus.ui.common.activity;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.bug.CustomView.BugAttachmentView;

public class BugChanDaoActivity_ViewBinding<T extends BugChanDaoActivity> implements Unbinder {
  protected T target;

  @ar
  public BugChanDaoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.changeUserTv = e.b(source, R.id.change_user_tv, "field 'changeUserTv'", TextView.class);
    target.userTv = e.b(source, R.id.user_tv, "field 'userTv'", EditText.class);
    target.passwordEdit = e.b(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    target.titleEdite = e.b(source, R.id.title_edite, "field 'titleEdite'", EditText.class);
    target.contentEdit = e.b(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.versionTv = e.b(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.modelTv = e.b(source, R.id.model_tv, "field 'modelTv'", TextView.class);
    target.attachmentView = e.b(source, R.id.attachment_view, "field 'attachmentView'", BugAttachmentView.class);
    target.add_user_tv = e.b(source, R.id.add_user_tv, "field 'add_user_tv'", ImageView.class);
  }

  @i
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
