/*
 * Connects MainMeFragment to its layout. The constructor looks up every required view, stores
 * those that have fields, and gives each of the six clickable ids a debounced listener that calls
 * the fragment's onClick. unbind clears the fields and detaches the listeners, and may run only
 * once.
 */
package com.sylarel.enplus.ui.main.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class MainMeFragment_ViewBinding<T extends MainMeFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these six members holds a clickable view only so that unbind can remove its listener.
   */
  private View viewPreference;

  private View viewAbout;

  private View viewSetting;

  private View viewTestSetting;

  private View viewAuthorize;

  private View viewUserInfo;

  @UiThread
  public MainMeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.main_me_head_iv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.main_me_name_tv, "field 'nameTv'", TextView.class);
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.main_me_sex_iv, "field 'sexIv'", ImageView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.main_me_company_tv, "field 'companyTv'", TextView.class);
    target.deptTv = Utils.findRequiredViewAsType(source, R.id.main_me_dept_tv, "field 'deptTv'", TextView.class);
    // When the id is absent from the layout, the quoted description goes into the exception,
    // naming the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.main_me_preference_tv, "field 'preferenceTv' and method 'onClick'");
    target.preferenceTv = Utils.castView(view, R.id.main_me_preference_tv, "field 'preferenceTv'", TextView.class);
    viewPreference = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_me_about_tv, "field 'aboutTv' and method 'onClick'");
    target.aboutTv = Utils.castView(view, R.id.main_me_about_tv, "field 'aboutTv'", TextView.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_me_setting_tv, "field 'settingTv' and method 'onClick'");
    target.settingTv = Utils.castView(view, R.id.main_me_setting_tv, "field 'settingTv'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_test_setting_tv, "field 'mainTestSettingTv' and method 'onClick'");
    target.mainTestSettingTv = Utils.castView(view, R.id.main_test_setting_tv, "field 'mainTestSettingTv'", TextView.class);
    viewTestSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    // The authorize and user-info rows have no fragment field, so only a listener is attached and
    // the view is kept in its own member.
    view = Utils.findRequiredView(source, R.id.main_me_authorize_tv, "method 'onClick'");
    viewAuthorize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_me_userinfo_layout, "method 'onClick'");
    viewUserInfo = view;
    // Every listener calls the same target.onClick, which chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.headIv = null;
    target.nameTv = null;
    target.sexIv = null;
    target.companyTv = null;
    target.deptTv = null;
    target.preferenceTv = null;
    target.aboutTv = null;
    target.settingTv = null;
    target.mainTestSettingTv = null;
    target.bottomLine = null;

    // Clearing the listeners drops the objects that capture target, so the views no longer
    // reference the fragment.
    viewPreference.setOnClickListener(null);
    viewPreference = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewTestSetting.setOnClickListener(null);
    viewTestSetting = null;
    viewAuthorize.setOnClickListener(null);
    viewAuthorize = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;

    // Cleared last, so the check at the start of unbind sees a completed unbind.
    this.target = null;
  }
}
