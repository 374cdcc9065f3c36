/*
 * Binds ChatUserInfoActivity's seventeen view fields by resource id. Taps on the back icon, chat
 * button, mobile row and department row go to the activity's single onClick, each through a
 * debouncing listener. Each lookup is required, so a layout missing any id fails in the
 * constructor. unbind clears all seventeen fields, detaches the four listeners through stored
 * references, and drops the target, so it can run only once.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ScrollListView;

public class ChatUserInfoActivity_ViewBinding<T extends ChatUserInfoActivity> implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The four view fields below hold the four clickable views so unbind can detach their listeners
   * after the activity's fields are nulled.
   */
  private View view2131755453;

  private View view2131755958;

  private View view2131755956;

  private View view2131755950;

  @UiThread
  public ChatUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    // Found first and then cast, because the same view fills a field and also receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.title_back_iv, "field 'backIv'", ImageView.class);
    view2131755453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.portraitIv = Utils.findRequiredViewAsType(source, R.id.linkman_portrait_iv, "field 'portraitIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.linkman_name_tv, "field 'nameTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.linkman_code_tv, "field 'codeTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.linkman_company_tv, "field 'companyTv'", TextView.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, R.id.linkman_department_tv, "field 'departmentTv'", TextView.class);
    target.jobTv = Utils.findRequiredViewAsType(source, R.id.link_job_tv, "field 'jobTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.linkman_email_tv, "field 'emailTv'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.linkman_mobile_tv, "field 'mobileTv'", TextView.class);
    // The activity may hide or show this button after binding. The listener stays attached either
    // way.
    view = Utils.findRequiredView(source, R.id.linkman_chat_btn, "field 'linkmanChatBtn' and method 'onClick'");
    target.linkmanChatBtn = Utils.castView(view, R.id.linkman_chat_btn, "field 'linkmanChatBtn'", Button.class);
    view2131755958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.teamMember = Utils.findRequiredViewAsType(source, R.id.activity_team_member, "field 'teamMember'", LinearLayout.class);
    // Once bound, this row's taps reach onClick's call case, which reads the loaded user's mobile
    // number.
    view = Utils.findRequiredView(source, R.id.linkman_mobile_layout, "field 'mobileLayout' and method 'onClick'");
    target.mobileLayout = Utils.castView(view, R.id.linkman_mobile_layout, "field 'mobileLayout'", LinearLayout.class);
    view2131755956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // setData can later make this row unclickable when there are no extra departments, which stops
    // taps from reaching the listener set here.
    view = Utils.findRequiredView(source, R.id.linkman_department_ll, "field 'departmentLayout' and method 'onClick'");
    target.departmentLayout = Utils.castView(view, R.id.linkman_department_ll, "field 'departmentLayout'", LinearLayout.class);
    view2131755950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Only a type check is done for these views. The activity changes their visibility and
    // background but does not listen for their taps.
    target.departmentListView = Utils.findRequiredViewAsType(source, R.id.linkman_department_lv, "field 'departmentListView'", ScrollListView.class);
    target.departmentMoreIv = Utils.findRequiredViewAsType(source, R.id.linkman_department_more_iv, "field 'departmentMoreIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second call, because the target was already dropped by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLayout = null;
    target.backIv = null;
    target.titleTv = null;
    target.portraitIv = null;
    target.nameTv = null;
    target.codeTv = null;
    target.companyTv = null;
    target.departmentTv = null;
    target.jobTv = null;
    target.emailTv = null;
    target.mobileTv = null;
    target.linkmanChatBtn = null;
    target.teamMember = null;
    target.mobileLayout = null;
    target.departmentLayout = null;
    target.departmentListView = null;
    target.departmentMoreIv = null;

    // Listeners are removed through the stored views, since the activity's fields are already null
    // at this point.
    view2131755453.setOnClickListener(null);
    view2131755453 = null;
    view2131755958.setOnClickListener(null);
    view2131755958 = null;
    view2131755956.setOnClickListener(null);
    view2131755956 = null;
    view2131755950.setOnClickListener(null);
    view2131755950 = null;

    // Cleared last so that the check at the top of unbind catches any later call.
    this.target = null;
  }
}
