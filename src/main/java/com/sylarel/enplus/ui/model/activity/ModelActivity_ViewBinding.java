/*
 * Fills twelve view fields of a ModelActivity and sends clicks on four views to its onClickView
 * through DebouncingOnClickListener. The binding keeps its own references to those four views so
 * that unbind can remove their listeners after clearing the activity fields. Two of the four are
 * also activity fields; the back layout and the right back layout are reachable only from here.
 * unbind can succeed once; a second call throws.
 */
package com.sylarel.enplus.ui.model.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.customview.BillSlideScrollView;
import com.sylarel.enplus.ui.common.customview.circulardragmenu.OperaBtnView;

public class ModelActivity_ViewBinding<T extends ModelActivity> implements Unbinder {
  protected T target;

  /**
   * This is the same view as target.baseTitleLayout, but it is kept here so unbind can still
   * detach its listener after that field is nulled.
   */
  private View baseTitleClickView;

  private View titleActionClickView;

  /**
   * The back layout has no activity field, so this reference is the only way unbind can reach it.
   */
  private View backView;

  private View rightBackView;

  @UiThread
  public ModelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The chained assignment finds the view once as a plain View and stores it for unbinding.
    // castView then checks that it is a LinearLayout before the field gets it. The message names
    // both the field and the method, so a missing id reports both uses.
    baseTitleClickView = view = Utils.findRequiredView(source, R.id.base_title_action_layout1, "field 'baseTitleLayout' and method 'onClickView'");
    target.baseTitleLayout = Utils.castView(view, R.id.base_title_action_layout1, "field 'baseTitleLayout'", LinearLayout.class);
    // DebouncingOnClickListener ignores a click that comes before an earlier accepted click has
    // been re-enabled on the main thread, so a fast double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same onClickView and pass the tapped view, so the method
        // receives which view was clicked.
        target.onClickView(v);
      }
    });
    titleActionClickView = view = Utils.findRequiredView(source, R.id.base_title_action_layout2, "field 'titleActionLayout2' and method 'onClickView'");
    target.titleActionLayout2 = Utils.castView(view, R.id.base_title_action_layout2, "field 'titleActionLayout2'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.baseTitleImg = Utils.findRequiredViewAsType(source, R.id.base_title_action_img1, "field 'baseTitleImg'", ImageView.class);
    target.baseTitleTxt = Utils.findRequiredViewAsType(source, R.id.base_title_maintitle_txt, "field 'baseTitleTxt'", TextView.class);
    target.titleOperaIv = Utils.findRequiredViewAsType(source, R.id.base_title_action_img2, "field 'titleOperaIv'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.model_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.model_scroll, "field 'scrollView'", BillSlideScrollView.class);
    target.operaView = Utils.findRequiredViewAsType(source, R.id.model_operation_view, "field 'operaView'", OperaBtnView.class);
    target.parentNameTv = Utils.findRequiredViewAsType(source, R.id.model_root_parent_name, "field 'parentNameTv'", TextView.class);
    target.shareNameTv = Utils.findRequiredViewAsType(source, R.id.model_root_share_name, "field 'shareNameTv'", TextView.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
    target.rightListview = Utils.findRequiredViewAsType(source, R.id.right_listview, "field 'rightListview'", ListView.class);
    // Only the method is bound here, so the view is found without a cast and is never assigned to
    // an activity field.
    view = Utils.findRequiredView(source, R.id.base_title_back_layout, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_right_back, "method 'onClickView'");
    rightBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitleLayout = null;
    target.titleActionLayout2 = null;
    target.baseTitleImg = null;
    target.baseTitleTxt = null;
    target.titleOperaIv = null;
    target.rootLayout = null;
    target.scrollView = null;
    target.operaView = null;
    target.parentNameTv = null;
    target.shareNameTv = null;
    target.drawerlayout = null;
    target.rightListview = null;

    // Clearing the listeners stops these views from holding the anonymous listeners, which capture
    // target.
    baseTitleClickView.setOnClickListener(null);
    baseTitleClickView = null;
    titleActionClickView.setOnClickListener(null);
    titleActionClickView = null;
    backView.setOnClickListener(null);
    backView = null;
    rightBackView.setOnClickListener(null);
    rightBackView = null;

    // Nulling target last makes any later unbind fail the check at its start.
    this.target = null;
  }
}
