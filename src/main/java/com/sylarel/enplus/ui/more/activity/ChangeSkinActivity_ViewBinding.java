/*
 * Binds ChangeSkinActivity's nine view fields and sends clicks on the back icon and the four skin
 * row layouts to onViewClicked. The back icon is both a field and a click source. The four layouts
 * are click sources only and are kept in private fields here so that unbind can detach them.
 * unbind nulls every activity field, removes all five listeners and drops the target, and it
 * throws if called twice.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class ChangeSkinActivity_ViewBinding<T extends ChangeSkinActivity> implements Unbinder {
  protected T target;

  /**
   * These five click sources are held here so that unbind can remove their listeners.
   */
  private View backIvClickView;
  private View defaultSkinLayoutView;
  private View whiteSkinLayoutView;
  private View blueSkinLayoutView;
  private View darkSkinLayoutView;

  @UiThread
  public ChangeSkinActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup names both the field and the method, and castView checks that the view is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    backIvClickView = view;
    // Debouncing keeps a quick double tap on back from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title, the four icons and the three labels are bound without listeners.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.defaultSkinIv = Utils.findRequiredViewAsType(source, R.id.change_skin_default_skin_iv, "field 'defaultSkinIv'", ImageView.class);
    target.whiteSkinIv = Utils.findRequiredViewAsType(source, R.id.change_skin_white_skin_iv, "field 'whiteSkinIv'", ImageView.class);
    target.blueSkinIv = Utils.findRequiredViewAsType(source, R.id.change_skin_blue_skin_iv, "field 'blueSkinIv'", ImageView.class);
    target.darkSkinIv = Utils.findRequiredViewAsType(source, R.id.change_skin_dark_skin_iv, "field 'darkSkinIv'", ImageView.class);
    target.whiteSkinTv = Utils.findRequiredViewAsType(source, R.id.change_skin_white_skin_tv, "field 'whiteSkinTv'", TextView.class);
    target.blueSkinTv = Utils.findRequiredViewAsType(source, R.id.change_skin_blue_skin_tv, "field 'blueSkinTv'", TextView.class);
    target.darkSkinTv = Utils.findRequiredViewAsType(source, R.id.change_skin_dark_skin_tv, "field 'darkSkinTv'", TextView.class);
    // The layouts have no field in the activity, so the description names only the method.
    view = Utils.findRequiredView(source, R.id.change_skin_default_skin_layout, "method 'onViewClicked'");
    defaultSkinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_skin_white_skin_layout, "method 'onViewClicked'");
    whiteSkinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_skin_blue_skin_layout, "method 'onViewClicked'");
    blueSkinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_skin_dark_skin_layout, "method 'onViewClicked'");
    darkSkinLayoutView = view;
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

    // Every activity field is cleared, including the back icon that also had a click listener.
    target.backIv = null;
    target.titleTv = null;
    target.defaultSkinIv = null;
    target.whiteSkinIv = null;
    target.blueSkinIv = null;
    target.darkSkinIv = null;
    target.whiteSkinTv = null;
    target.blueSkinTv = null;
    target.darkSkinTv = null;

    // Each listener is removed before its view reference is dropped, since the view is reachable
    // only through this field.
    backIvClickView.setOnClickListener(null);
    backIvClickView = null;
    defaultSkinLayoutView.setOnClickListener(null);
    defaultSkinLayoutView = null;
    whiteSkinLayoutView.setOnClickListener(null);
    whiteSkinLayoutView = null;
    blueSkinLayoutView.setOnClickListener(null);
    blueSkinLayoutView = null;
    darkSkinLayoutView.setOnClickListener(null);
    darkSkinLayoutView = null;

    // A null target makes any later unbind throw.
    this.target = null;
  }
}
