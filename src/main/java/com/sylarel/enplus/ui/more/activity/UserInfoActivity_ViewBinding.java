/*
 * Binds the views of a user-info screen to fields of the target activity and sends clicks from ten
 * views to the activity's single onClick method. The constructor looks up each view by resource id
 * under the given source view, using ButterKnife's Utils, and stores the typed ones straight into
 * the activity's fields. Each clickable view is also kept in a private field so that unbind can
 * later detach its listener. The object is used in two steps: construct it once, then call unbind
 * once; a second unbind throws IllegalStateException.
 */
package com.sylarel.enplus.ui.more.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * Kept so unbind can clear the fields the constructor filled. It becomes null after unbind, and
   * that null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * This and the nine view fields below exist only so unbind can remove the click listener the
   * constructor set on each view.
   */
  private View titleBackView;

  private View headLayoutView;

  private View idTypeLayoutView;

  private View idCardLayoutView;

  private View phoneLayoutView;

  private View emailLayoutView;

  private View orgLayoutView;

  private View companyLayoutView;

  private View departmentLayoutView;

  private View bankCardLayoutView;

  /**
   * Touches views, so it must run on the main thread. Every id is searched for under source, not
   * under target.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each of the ten clickable views in turn.
    View view;
    // Each lookup throws if the id is not under source or the view is not of the given class. The
    // quoted string names the field in that exception's message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.user_info_head_img, "field 'headImg'", ImageView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.user_info_name_txt, "field 'nameTxt'", TextView.class);
    target.idTypeTxt = Utils.findRequiredViewAsType(source, R.id.user_info_id_type_txt, "field 'idTypeTxt'", TextView.class);
    target.idCardTxt = Utils.findRequiredViewAsType(source, R.id.user_info_id_card_txt, "field 'idCardTxt'", TextView.class);
    target.phoneTxt = Utils.findRequiredViewAsType(source, R.id.user_info_phone_txt, "field 'phoneTxt'", TextView.class);
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.user_info_email_txt, "field 'emailTxt'", TextView.class);
    target.companyTxt = Utils.findRequiredViewAsType(source, R.id.user_info_company_txt, "field 'companyTxt'", TextView.class);
    target.orgTxt = Utils.findRequiredViewAsType(source, R.id.user_info_org_txt, "field 'orgTxt'", TextView.class);
    target.departmentTxt = Utils.findRequiredViewAsType(source, R.id.user_info_department_txt, "field 'departmentTxt'", TextView.class);
    target.companyTagIv = Utils.findRequiredViewAsType(source, R.id.user_info_company_tag_iv, "field 'companyTagIv'", ImageView.class);
    target.orgTagIv = Utils.findRequiredViewAsType(source, R.id.user_info_org_tag_iv, "field 'orgTagIv'", ImageView.class);
    target.departmentTagIv = Utils.findRequiredViewAsType(source, R.id.user_info_department_tag_iv, "field 'departmentTagIv'", ImageView.class);
    // Clickable views are fetched without a type cast because only setOnClickListener is needed.
    // All ten forward to the same target.onClick, so that method must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onClick'");
    titleBackView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks; doClick runs only for a click
    // it lets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_head_layout, "method 'onClick'");
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_id_type_layout, "method 'onClick'");
    idTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_id_card_layout, "method 'onClick'");
    idCardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_phone_layout, "method 'onClick'");
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_email_layout, "method 'onClick'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_org_layout, "method 'onClick'");
    orgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_company_layout, "method 'onClick'");
    companyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_department_layout, "method 'onClick'");
    departmentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Last of the ten bindings; adding another clickable view needs its own field here and its own
    // cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.user_info_bank_card_layout, "method 'onClick'");
    bankCardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked before anything else, so a second call fails with a clear message instead of a
    // NullPointerException on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields stops it from holding views after unbind.
    target.titleTv = null;
    target.headImg = null;
    target.nameTxt = null;
    target.idTypeTxt = null;
    target.idCardTxt = null;
    target.phoneTxt = null;
    target.emailTxt = null;
    target.companyTxt = null;
    target.orgTxt = null;
    target.departmentTxt = null;
    target.companyTagIv = null;
    target.orgTagIv = null;
    target.departmentTagIv = null;

    // Each anonymous listener captured target, so removing the listener also drops the view's
    // reference to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    idTypeLayoutView.setOnClickListener(null);
    idTypeLayoutView = null;
    idCardLayoutView.setOnClickListener(null);
    idCardLayoutView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
    orgLayoutView.setOnClickListener(null);
    orgLayoutView = null;
    companyLayoutView.setOnClickListener(null);
    companyLayoutView = null;
    departmentLayoutView.setOnClickListener(null);
    departmentLayoutView = null;
    bankCardLayoutView.setOnClickListener(null);
    bankCardLayoutView = null;

    // Cleared last, because the check at the top of unbind reads this field.
    this.target = null;
  }
}
