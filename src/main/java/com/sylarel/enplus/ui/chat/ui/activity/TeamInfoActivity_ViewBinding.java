/*
 * Binds the views of TeamInfoActivity's layout to its annotated fields and forwards clicks on the
 * exit, dismiss and history views to its onClick. unbind reverses this: it nulls every bound field
 * and detaches the three listeners. It must be called at most once, because a second call throws.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.SwitchButton;

public class TeamInfoActivity_ViewBinding<T extends TeamInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable views so unbind can remove their listeners.
   */
  private View view2131756432;
  private View view2131756433;
  private View view2131756431;

  @UiThread
  public TeamInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or has another view type.
    target.teamInfoMemberRv = Utils.findRequiredViewAsType(source, R.id.team_info_team_member_rv, "field 'teamInfoMemberRv'", RecyclerView.class);
    target.teamInfoMemberNumTv = Utils.findRequiredViewAsType(source, R.id.team_info_member_num_tv, "field 'teamInfoMemberNumTv'", TextView.class);
    target.teamInfoNameLayout = Utils.findRequiredViewAsType(source, R.id.team_info_name_layout, "field 'teamInfoNameLayout'", LinearLayout.class);
    target.teamInfoNameTv = Utils.findRequiredViewAsType(source, R.id.team_info_name_tv, "field 'teamInfoNameTv'", TextView.class);
    target.nameArrowTv = Utils.findRequiredViewAsType(source, R.id.team_info_name_arrow_tv, "field 'nameArrowTv'", ImageView.class);
    target.teamInfoMuteSb = Utils.findRequiredViewAsType(source, R.id.team_info_mute_sb, "field 'teamInfoMuteSb'", SwitchButton.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.team_info_record_layout, "field 'recordLayout'", LinearLayout.class);
    target.teamInfoRecordSb = Utils.findRequiredViewAsType(source, R.id.team_info_record_sb, "field 'teamInfoRecordSb'", SwitchButton.class);
    // The exit button is both assigned to a field and wired to onClick, so it is looked up once
    // and cast.
    view = Utils.findRequiredView(source, R.id.team_info_exist_btn, "field 'teamInfoExistBtn' and method 'onClick'");
    target.teamInfoExistBtn = Utils.castView(view, R.id.team_info_exist_btn, "field 'teamInfoExistBtn'", Button.class);
    view2131756432 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_info_dismiss_btn, "field 'teamInfoDismissBtn' and method 'onClick'");
    target.teamInfoDismissBtn = Utils.castView(view, R.id.team_info_dismiss_btn, "field 'teamInfoDismissBtn'", Button.class);
    view2131756433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The history layout has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.team_info_history_layout, "method 'onClick'");
    view2131756431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teamInfoMemberRv = null;
    target.teamInfoMemberNumTv = null;
    target.teamInfoNameLayout = null;
    target.teamInfoNameTv = null;
    target.nameArrowTv = null;
    target.teamInfoMuteSb = null;
    target.recordLayout = null;
    target.teamInfoRecordSb = null;
    target.teamInfoExistBtn = null;
    target.teamInfoDismissBtn = null;

    // Listeners are removed so the views no longer call back into the activity.
    view2131756432.setOnClickListener(null);
    view2131756432 = null;
    view2131756433.setOnClickListener(null);
    view2131756433 = null;
    view2131756431.setOnClickListener(null);
    view2131756431 = null;

    this.target = null;
  }
}
