package com.sylarel.enplus.ui.main.fragment;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.e;

import com.sylarel.enplus.R;

public class MainMeFragment_ViewBinding<T extends MainMeFragment> implements Unbinder {
  protected T target;

  private View viewPreference;

  private View viewAbout;

  private View viewSetting;

  private View viewTestSetting;

  private View viewAuthorize;

  private View viewUserInfo;

  @ar
  public MainMeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rootLayout = e.b(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.headIv = e.b(source, R.id.main_me_head_iv, "field 'headIv'", ImageView.class);
    target.nameTv = e.b(source, R.id.main_me_name_tv, "field 'nameTv'", TextView.class);
    target.sexIv = e.b(source, R.id.main_me_sex_iv, "field 'sexIv'", ImageView.class);
    target.companyTv = e.b(source, R.id.main_me_company_tv, "field 'companyTv'", TextView.class);
    target.deptTv = e.b(source, R.id.main_me_dept_tv, "field 'deptTv'", TextView.class);
    view = e.a(source, R.id.main_me_preference_tv, "field 'preferenceTv' and method 'onClick'");
    target.preferenceTv = e.c(view, R.id.main_me_preference_tv, "field 'preferenceTv'", TextView.class);
    viewPreference = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = e.a(source, R.id.main_me_about_tv, "field 'aboutTv' and method 'onClick'");
    target.aboutTv = e.c(view, R.id.main_me_about_tv, "field 'aboutTv'", TextView.class);
    viewAbout = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = e.a(source, R.id.main_me_setting_tv, "field 'settingTv' and method 'onClick'");
    target.settingTv = e.c(view, R.id.main_me_setting_tv, "field 'settingTv'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = e.a(source, R.id.main_test_setting_tv, "field 'mainTestSettingTv' and method 'onClick'");
    target.mainTestSettingTv = e.c(view, R.id.main_test_setting_tv, "field 'mainTestSettingTv'", TextView.class);
    viewTestSetting = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLine = e.a(source, R.id.bottom_line, "field 'bottomLine'");
    view = e.a(source, R.id.main_me_authorize_tv, "method 'onClick'");
    viewAuthorize = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = e.a(source, R.id.main_me_userinfo_layout, "method 'onClick'");
    viewUserInfo = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @i
  public void unbind() {
    T target = this.target;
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

    this.target = null;
  }
}
