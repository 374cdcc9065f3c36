/*
 * Binds the rules classify screen's views to the fields of a RulesClassifyActivity and wires its
 * two title icons to the activity's onClick; unbind undoes all of it. The constructor looks up
 * each view by id in source. If a view is missing or has the wrong type, it fails at once with the
 * quoted field name. It keeps the two clickable views so that unbind can detach their listeners.
 * unbind may run once per binding, and a second call throws.
 */
package com.sylarel.enplus.ui.rules.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class RulesClassifyActivity_ViewBinding<T extends RulesClassifyActivity> implements Unbinder {
  protected T target;

  private View viewTitleCancel;

  private View viewTitleBack;

  @UiThread
  public RulesClassifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_cancel_iv, "field 'cancelIv' and method 'onClick'");
    target.cancelIv = Utils.castView(view, R.id.title_cancel_iv, "field 'cancelIv'", ImageView.class);
    // Kept only so that unbind can remove this view's click listener later.
    viewTitleCancel = view;
    // Both title icons go to the same target.onClick, which receives the clicked view and so can
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_title_txt, "field 'titleTxt'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.common_search_edit, "field 'searchEdit'", ClearableEditText.class);
    target.pathLayout = Utils.findRequiredViewAsType(source, R.id.rules_classify_path_layout, "field 'pathLayout'", LinearLayout.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.rules_classify_data_layout, "field 'dataLayout'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.rules_classify_content_lv, "field 'listview'", ListView.class);
    // The back icon is looked up only for its click and has no field on the target, so
    // viewTitleBack is the only reference to it.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end, so a second unbind reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancelIv = null;
    target.titleTxt = null;
    target.searchEdit = null;
    target.pathLayout = null;
    target.dataLayout = null;
    target.listview = null;

    // Listeners are removed so the views no longer call back into the released activity.
    viewTitleCancel.setOnClickListener(null);
    viewTitleCancel = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;

    this.target = null;
  }
}
