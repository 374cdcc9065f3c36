package com.sylarel.enplus.ui.rules.activity;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.sylarel.enplus.R;

public class RulesAttachmentActivity_ViewBinding<T extends RulesAttachmentActivity> implements Unbinder {
  protected T target;

  @ar
  public RulesAttachmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Ids and field names here must match the @BindView declarations in RulesAttachmentActivity.
    target.attachmentRv = e.b(source, R.id.rules_attachment_rv, "field 'attachmentRv'", RecyclerView.class);
    target.nameTv = e.b(source, R.id.rules_attachment_name_tv, "field 'nameTv'", TextView.class);
    target.createTimeTv = e.b(source, R.id.rules_attachment_create_time_tv, "field 'createTimeTv'", TextView.class);
    target.topLayout = e.b(source, R.id.rules_attachment_top_layout, "field 'topLayout'", LinearLayout.class);
  }

  @i
  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attachmentRv = null;
    target.nameTv = null;
    target.createTimeTv = null;
    target.topLayout = null;

    this.target = null;
  }
}
