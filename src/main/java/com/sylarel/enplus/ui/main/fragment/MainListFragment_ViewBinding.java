/*
 * Connects MainListFragment to its layout. The constructor looks up each required view by id,
 * checks its type and stores it in the matching fragment field, and it wires two of the views to
 * the fragment's onClick. unbind undoes all of this and may run only once.
 */
package com.sylarel.enplus.ui.main.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideScrollView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

/**
 * T is bounded by MainListFragment so its fields and onClick can be reached directly; every field
 * assigned here must be non-private there.
 */
public class MainListFragment_ViewBinding<T extends MainListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the fragment field holds the same view.
   */
  private View viewCompanyLayout;

  private View viewQrcode;

  /**
   * findRequiredView throws an exception naming the quoted field when an id is missing, so a
   * layout lacking any of these ids fails at bind time instead of leaving a null field.
   */
  @UiThread
  public MainListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.systemStatusBarView = Utils.findRequiredView(source, R.id.main_statusbar, "field 'systemStatusBarView'");
    target.redPointView = Utils.findRequiredView(source, R.id.main_title_company_red_point_view, "field 'redPointView'");
    view = Utils.findRequiredView(source, R.id.main_title_company_layout, "field 'companyLayout' and method 'onClick'");
    // castView checks the found view against FrameLayout and reports the field name if the layout
    // uses another type.
    target.companyLayout = Utils.castView(view, R.id.main_title_company_layout, "field 'companyLayout'", FrameLayout.class);
    viewCompanyLayout = view;
    // Both clickable views forward to the single target.onClick, which must tell them apart by
    // view id. DebouncingOnClickListener drops a click that follows too closely on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_title_qrcode_iv, "field 'qrcodeIv' and method 'onClick'");
    target.qrcodeIv = Utils.castView(view, R.id.main_title_qrcode_iv, "field 'qrcodeIv'", ImageView.class);
    viewQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views have no listener, so lookup and type check happen in one call.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.main_title_title_txt, "field 'titleTxt'", TextView.class);
    target.pointIv = Utils.findRequiredViewAsType(source, R.id.main_title_point_iv, "field 'pointIv'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.main_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.statusBarTv = Utils.findRequiredViewAsType(source, R.id.main_list_status_bar_tv, "field 'statusBarTv'", TextView.class);
    target.statusBarIv = Utils.findRequiredViewAsType(source, R.id.main_list_status_bar_iv, "field 'statusBarIv'", ImageView.class);
    target.statusBarLayout = Utils.findRequiredViewAsType(source, R.id.main_list_status_bar_layout, "field 'statusBarLayout'", RelativeLayout.class);
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.main_session_no_data_iv, "field 'noDataIv'", ImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.main_list_content_layout, "field 'contentLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.main_list_scroll_view, "field 'scrollView'", SlideScrollView.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.main_session_status_bar_layout, "field 'statusBarView'");
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.companyIv = Utils.findRequiredViewAsType(source, R.id.main_title_company_iv, "field 'companyIv'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.main_list_refresh, "field 'refreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.systemStatusBarView = null;
    target.redPointView = null;
    target.companyLayout = null;
    target.qrcodeIv = null;
    target.titleTxt = null;
    target.pointIv = null;
    target.titleLayout = null;
    target.statusBarTv = null;
    target.statusBarIv = null;
    target.statusBarLayout = null;
    target.noDataIv = null;
    target.contentLayout = null;
    target.scrollView = null;
    target.statusBarView = null;
    target.noDataLayout = null;
    target.companyIv = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous objects that capture target, so the views no
    // longer keep the fragment reachable.
    viewCompanyLayout.setOnClickListener(null);
    viewCompanyLayout = null;
    viewQrcode.setOnClickListener(null);
    viewQrcode = null;

    this.target = null;
  }
}
