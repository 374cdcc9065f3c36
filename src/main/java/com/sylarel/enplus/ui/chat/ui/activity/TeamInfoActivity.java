/*
 * Shows and edits the settings of one chat team, taken from the Team passed in the launch intent.
 * It loads the member list and chat settings from the server and lets the user mute the team
 * through ImManager. The creator can also rename the team and toggle history for new members.
 * Members are added via ContactsActivity and removed through the adapter delegate, and the user
 * can leave or dismiss the team. Server results drive the view: member data sets the exit button
 * and count, and settingBean supplies the bill id used when kicking or leaving. Leaving or
 * dismissing posts a LeaveGroupEvent, may clear the local NIM session and closes TeamChatActivity.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.LeaveGroupEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.ui.adapter.TeamMemberAdapter;
import com.sylarel.enplus.ui.chat.ui.bean.ChatSettingBean;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.InputDialog;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊设置界面
 */

public class TeamInfoActivity extends BaseActivity implements View.OnClickListener, ImOperationListener, TeamMemberAdapter.TeamMemberDelegate, InputDialog.ConfirmListener{
    @BindView(R.id.team_info_team_member_rv)
    RecyclerView teamInfoMemberRv;
    @BindView(R.id.team_info_member_num_tv)
    TextView teamInfoMemberNumTv;
    @BindView(R.id.team_info_name_layout)
    LinearLayout teamInfoNameLayout;
    @BindView(R.id.team_info_name_tv)
    TextView teamInfoNameTv;
    @BindView(R.id.team_info_name_arrow_tv)
    ImageView nameArrowTv; // 箭头按钮
    @BindView(R.id.team_info_mute_sb)
    SwitchButton teamInfoMuteSb; // 消息免打扰按钮
    @BindView(R.id.team_info_record_layout)
    LinearLayout recordLayout; // 加入新成员查看聊天记录 - 布局 (非群主不可见)
    @BindView(R.id.team_info_record_sb)
    SwitchButton teamInfoRecordSb; // 加入新成员查看历史消息 - 按钮 (非群主不可见)
    @BindView(R.id.team_info_exist_btn)
    Button teamInfoExistBtn; // 退出群聊 btn
    @BindView(R.id.team_info_dismiss_btn)
    Button teamInfoDismissBtn; // 解散群聊 btn

    /**
     * Created on the first rename click and reused afterwards, so its title and hint are set only
     * once.
     */
    private InputDialog mInputDialog;
    private static final String EXTRA_TEAM = "team_info_team";
    private static final String EXTRA_BILL_ID = "team_info_bill_id";
    /**
     * Request code that onActivityResult matches to pick up the persons chosen in
     * ContactsActivity.
     */
    private static final int REQUEST_SELECT_PERSON = 0;
    private Team mTeam;    // 讨论组实例
    /**
     * The same list instance is handed to the adapter. Positions from delegate callbacks index
     * into it, and kickOut removes entries from it directly.
     */
    private List<TeamMemberBean> mTeamMemberData;
    private TeamMemberAdapter mAdapter;
    /**
     * Read from the "isDisplayOpera" extra. When true, leaveTeam keeps the local recent contact
     * and chat history.
     */
    private boolean isDisplayOpera = false;
    /**
     * Null until getTeamSettingInfo succeeds with a non-null result. The bill id for kicking and
     * leaving is read from it.
     */
    private ChatSettingBean settingBean; // 聊天设置相关参数
    private ImManager imManager;
    /**
     * True when the team creator id equals the current user id. It gates renaming and the
     * history-for-new-members switch.
     */
    private boolean mIsCreator = false;  // 当前是否是群主

    /**
     * The flag is stored under a literal key, which parseIntent reads back with a default of
     * false.
     */
    public static void start(Context context, Team team, boolean isDisplayOpera) {
        Intent intent = new Intent(context, TeamInfoActivity.class);
        intent.putExtra(EXTRA_TEAM, team);
        intent.putExtra("isDisplayOpera", isDisplayOpera);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so mTeam and mIsCreator are filled before later steps
        // read them.
        parseIntent();
        setContentViewId(R.layout.activity_team_info);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mTeam = (Team) intent.getSerializableExtra(EXTRA_TEAM);
        isDisplayOpera = intent.getBooleanExtra("isDisplayOpera", false);

        // Uses getCurrentUserOrEmpty, so with no session the user id comes from the empty user and
        // the comparison simply fails unless the ids match.
        if(mTeam.getCreator().equals(SessionHolder.getCurrentUserOrEmpty().getUserId()))
            mIsCreator = true;

    }

    @Override
    public void initView() {
        // The activity is passed as the ImOperationListener, so mute results come back through
        // onImOperation.
        imManager = new ImManager(this);

        titlebar.setTitleText("对话信息");
        // The title-bar back arrow first leaves the adapter's delete mode, and only closes the
        // screen when that mode is off, the same as onBackPressed.
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAdapter.isShowDeleteFlag())
                    mAdapter.changeDeleteFlag();
                else
                    finish();
            }
        });

        // 群成员适配数据源
        teamInfoMemberRv.setLayoutManager(new GridLayoutManager(this, 5));
        // The grid shows five members per row. This list starts empty and is filled once
        // getTeamInfo returns.
        mTeamMemberData = new ArrayList<TeamMemberBean>();
        mAdapter = new TeamMemberAdapter(this, mTeamMemberData);
        mAdapter.setTeamMemberDelegate(this);
        teamInfoMemberRv.setAdapter(mAdapter);

        // 设置群名称
        if(mIsCreator)
            teamInfoNameLayout.setOnClickListener(this);
        else
            nameArrowTv.setVisibility(View.INVISIBLE);

        // The name is shown from the intent's Team. editGroupName only changes this TextView, not
        // mTeam.
        teamInfoNameTv.setText(mTeam.getName());

        // 消息免打扰 switchButton 的赋值 和 点击监听
        if(mTeam.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute)
            teamInfoMuteSb.setChecked(true);
        else
            teamInfoMuteSb.setChecked(false);
        // The listener is attached after the initial setChecked, so showing the current mute state
        // does not call muteTeam.
        teamInfoMuteSb.setOnCheckedChangeListener(new OnMuteTeamCheckedChange());

    }

    @Override
    public void initData() {
        super.initData();
        // Both requests start together with no ordering, so members can appear while settingBean
        // is still null.
        getTeamInfo();
        getTeamSettingInfo();
    }

    /**
     * Only these three ids are bound here. The name layout reaches onClick only through the
     * listener that initView sets when the user is the creator.
     */
    @OnClick({R.id.team_info_history_layout, R.id.team_info_exist_btn, R.id.team_info_dismiss_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.team_info_name_layout: // 修改群名称
                // The hint is the team name at the time the dialog is first built. The entered
                // text arrives in OnConfirm.
                if(mInputDialog == null){
                    mInputDialog = new InputDialog(this, this);
                    mInputDialog.setTitle("修改群名称");
                    mInputDialog.setHint(mTeam.getName());
                }
                mInputDialog.show();
                break;

            case R.id.team_info_history_layout: // 聊天记录查看
                ChatHistoryActivity.start(this, mTeam.getId(), SessionTypeEnum.Team);
                break;

            case R.id.team_info_exist_btn: // 退出群聊
                // A new dialog is built on each click. leaveTeam runs from cancelDialogAction, and
                // sureDialogAction does nothing.
                BaseCommonDialog mExistDialog = new BaseCommonDialog(this);
                mExistDialog.show();
                mExistDialog.canceledOnTouchOutside(false);
                mExistDialog.setText("确认退出对话？","否", "是");
                mExistDialog.setCancelListener(null, false);
                mExistDialog.setSureListener(null, false);
                mExistDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                    @Override
                    public void sureDialogAction(Object obj) {

                    }

                    @Override
                    public void cancelDialogAction(Object obj) {
                        leaveTeam();
                    }
                });
                break;

            case R.id.team_info_dismiss_btn: // 解散群聊
                // Same dialog setup as leaving, except cancelDialogAction calls dismissTeam.
                BaseCommonDialog mDismissDialog = new BaseCommonDialog(this);
                mDismissDialog.show();
                mDismissDialog.canceledOnTouchOutside(false);
                mDismissDialog.setText("确认解散对话？","否", "是");
                mDismissDialog.setCancelListener(null, false);
                mDismissDialog.setSureListener(null, false);
                mDismissDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                    @Override
                    public void sureDialogAction(Object obj) {
                    }

                    @Override
                    public void cancelDialogAction(Object obj) {
                        dismissTeam();
                    }
                });
                break;

        }

    }

    /**
     * Only MUTE_TEAM results are handled. Other operation types and result codes are ignored.
     */
    @Override
    public void onImOperation(ImResultCode resultCode, ImOperationType operationType, Object object) {
        // 消息免打扰
        if(operationType == ImOperationType.MUTE_TEAM) {
            // object carries the requested mute state as text. For example, the user switches on,
            // muteTeam(id, true) is called, and the result brings "true", which parses to true.
            Boolean isMute = Boolean.parseBoolean(StringUtils2.valueOf(object));
            if (resultCode == ImResultCode.SUCCESS) {
                if(isMute)
                    showToast("关闭消息提醒");
                else
                    showToast("开启消息提醒");
            } else if(resultCode == ImResultCode.FAIILED) {
                // mute team 失败就取反，恢复原始状态
                teamInfoMuteSb.setOnCheckedChangeListener(null);
                // On FAIILED the switch goes back to the opposite of the requested state, e.g. a
                // failed true becomes unchecked. The listener is removed around setChecked so the
                // revert does not fire another muteTeam call.
                teamInfoMuteSb.setChecked(!(isMute));
                teamInfoMuteSb.setOnCheckedChangeListener(new OnMuteTeamCheckedChange());
            }
        }
    }

    // 踢出群成员
    @Override
    public void onDeleteTeamMember(int pos) {
        // pos indexes mTeamMemberData, so it relies on the adapter showing that same list in the
        // same order.
        final TeamMemberBean bean = mTeamMemberData.get(pos);
        // The bill id comes from settingBean, which is set only after getTeamSettingInfo returns a
        // non-null result; until then no bill id is sent.
        kickOut(bean, mTeam.getId(), mTeam.getCreator(), bean.getId(), settingBean == null ? null : settingBean.getBillInfo().getId());
    }

    @Override
    public void onAddTeamMembers() {
        // Collects every current member id with a trailing comma, e.g. ids a and b give "a,b,".
        // The string is passed to setFilterSelect for the picker.
        StringBuilder sb = new StringBuilder();
        for(TeamMemberBean bean : mTeamMemberData) {
            sb.append(bean.getId()).append(",");
        }
        SelectPersonOptions options = new SelectPersonOptions.Builder()
                .setSelectType(SelectPersonType.GROUP_ADD_MEMBER)
                .setTitle("添加群成员")
                .isDisplayMobile(true)
                .isShowPost(true)
                .setFilterSelect(sb.toString())
                .build();

        // The chosen persons come back through onActivityResult with REQUEST_SELECT_PERSON.
        ContactsActivity.start(this, options, REQUEST_SELECT_PERSON);
    }

    @Override
    public void onCheckMemberInfo(int pos) {
        // Tapping your own avatar does nothing; any other member opens their profile.
        TeamMemberBean bean = mTeamMemberData.get(pos);

        // 非当前用户可查看个人基本信息
        if(!SessionHolder.getCurrentUserOrEmpty().getUserId().equals(bean.getId())) {
            ChatUserInfoActivity.start(this, bean.getId());
        }

    }

    /**
     * 逻辑判断展示群成员
     */
    private void processMemberData(List<TeamMemberBean> list){
            // A null or empty list returns early, so neither the adapter, the count nor the exit
            // button is updated.
            if (list == null || list.isEmpty())
                return;
            for (TeamMemberBean bean : list) {
                // The exit button is hidden when the current user's entry has isExit "1". If the
                // user is not in the list, its visibility stays unchanged.
                if (SessionHolder.getCurrentUser().getUserId().equals(bean.getId())) {
                    if ("1".equals(bean.getIsExit())) {
                        teamInfoExistBtn.setVisibility(View.GONE);
                    } else {
                        teamInfoExistBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

        // The member count comes from the server list size, e.g. 7 entries give "群成员（7）".
        mAdapter.refreshView(list);
        teamInfoMemberNumTv.setText("群成员（" + list.size() + "）");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_SELECT_PERSON) {
                // The picker returns its selection as a serializable list under
                // "extra_select_person".
                List<PersonBean> list = (List<PersonBean>) data.getSerializableExtra("extra_select_person");
                addTeamMember(list);
            }
        }
    }

    // 从接口获取讨论组信息
    private void getTeamInfo(){
        // Also runs again after members are added, which reloads the whole list from the server.
        loadDialog.show();
        ApiClient.getBillApi().getTeamMembers(mTeam.getId()).compose(new ResultTransformer<List<TeamMemberBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<TeamMemberBean>>() {
                    @Override
                    public void onSuccess(List<TeamMemberBean> list) {
                        processMemberData(list);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure or error the exit button is hidden, so leaving is unavailable
                        // when membership could not be loaded.
                        teamInfoExistBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                        teamInfoExistBtn.setVisibility(View.GONE);
                    }
                }));
    }

    // 从接口获取讨论组设置
    private void getTeamSettingInfo(){
        // No loading dialog is shown here. On failure settingBean stays null and the record layout
        // keeps its layout-defined visibility.
        ApiClient.getAccountApi().getChatSetting(mTeam.getId()).compose(new ResultTransformer<ChatSettingBean>())
                .subscribe(getSubscriber(new ResultCallback<ChatSettingBean>() {
                    @Override
                    public void onSuccess(ChatSettingBean result) {
                        if(result != null) {
                            settingBean = result;

                            if(mIsCreator) {
                                recordLayout.setVisibility(View.VISIBLE);
                                // The checked state is set before the listener is attached, so
                                // loading the setting does not trigger saveGroupSet.
                                teamInfoRecordSb.setChecked(settingBean.getSearchMsgBtn()); // 是否开启新成员查看历史消息
                                teamInfoRecordSb.setOnCheckedChangeListener(new OnSearchHistoryCheckedChange());
                            } else
                                recordLayout.setVisibility(View.GONE);

                        }
                    }
                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }, 0));
    }

    // 添加群成员
    private void addTeamMember(List<PersonBean> personList){
        // A null or empty selection sends no request.
        if(personList == null || personList.isEmpty())
            return;

        loadDialog.show();

        List<String> list = new ArrayList<String>(personList.size());
        for(PersonBean bean : personList) {
            list.add(bean.getId());
        }

        // Only the person ids are sent, serialized as a URL-encoded JSON array. The team creator
        // is passed as the inviting account.
        String userIds = JsonUtils.toUrlEncodedJson(list);
        ApiClient.getBillApi().addTeamMembers(mTeam.getId(), mTeam.getCreator(), userIds)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The local list is not updated in place; the full member list is
                        // refetched instead.
                        getTeamInfo();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }));

    }

    // 退出群聊
    private void leaveTeam(){
        // Empty bill ids, whether missing or "", are sent as null.
        String billId = settingBean == null ? null : settingBean.getBillInfo().getId();

        loadDialog.show();
        // The server call happens first. Local cleanup runs only in onSuccess, so a failed leave
        // changes nothing on the device.
        ApiClient.getBillApi().leaveTeam(mTeam.getId(), SessionHolder.getCurrentUserOrEmpty().getUserId(), TextUtils.isEmpty(billId) ? null : billId)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LeaveGroupEvent leaveEvent = new LeaveGroupEvent();
                        leaveEvent.setTeamId(mTeam.getId());
                        // Posts the team id so other subscribers can react to leaving the group.
                        EventBus.getInstance().post(leaveEvent);

                        // Without the display flag the NIM recent-contact entry and local chat
                        // history for this team are removed.
                        if(!isDisplayOpera) {
                            NIMClient.getService(MsgService.class).deleteRecentContact2(mTeam.getId(), SessionTypeEnum.Team);
                            NIMClient.getService(MsgService.class).clearChattingHistory(mTeam.getId(), SessionTypeEnum.Team);
                        }
                        // Closes the team chat screen, and promptDialog.successActivity completes
                        // this screen.
                        ActivityStack.getInstance().finishActivityByClass(TeamChatActivity.class);
                        promptDialog.successActivity();

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }));

    }

    // 解散群聊
    private void dismissTeam(){
        // Unlike leaveTeam, no loading dialog is shown and no bill id is sent.
        ApiClient.getBillApi().dismissTeam(mTeam.getId()).compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LeaveGroupEvent leaveEvent = new LeaveGroupEvent();
                        leaveEvent.setTeamId(mTeam.getId());
                        EventBus.getInstance().post(leaveEvent);

                        // Local NIM session data is always cleared after a successful dismiss,
                        // regardless of isDisplayOpera.
                        NIMClient.getService(MsgService.class).deleteRecentContact2(mTeam.getId(), SessionTypeEnum.Team);
                        NIMClient.getService(MsgService.class).clearChattingHistory(mTeam.getId(), SessionTypeEnum.Team);

                        ActivityStack.getInstance().finishActivityByClass(TeamChatActivity.class);
                        promptDialog.successActivity();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }));

    }

    // 踢出群成员
    private void kickOut(final TeamMemberBean bean, String teamId, String adminId, String memberId, String billId){
        // Members whose isDelete is "001" are blocked with an alert and no request is sent.
        if("001".equals(bean.getIsDelete())) {
            promptDialog.alert("该用户目前处于审批流程中，不能被删除");
            return;
        }
        loadDialog.show();

        // The creator id from mTeam is sent as the admin, along with a fixed reason text.
        ApiClient.getBillApi().kickTeamMember(teamId, adminId, memberId, "踢人出群", billId)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The bean is removed from the shared list by equality and the count is
                        // recomputed, e.g. 6 members become "群成员（5）".
                        mTeamMemberData.remove(bean);
                        mAdapter.notifyDataSetChanged();
                        teamInfoMemberNumTv.setText("群成员（" + mTeamMemberData.size() + "）");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }));

    }

    private void saveGroupSet(){
        loadDialog.show();
        // The switch state is read when the request is sent: "1" for on, "2" for off.
        ApiClient.getBillApi().saveTeamSetting(mTeam.getId(), teamInfoRecordSb.isChecked() ? "1" : "2")
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The toast reflects the switch state at the time of the response, not the
                        // value that was sent.
                        if(teamInfoRecordSb.isChecked())
                            showToast("开启新成员查看聊天历史");
                        else
                            showToast("关闭新成员查看聊天历史");
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }));
    }

    /**
     * The new name is shown only after the server confirms. On failure the old text stays.
     */
    private void editGroupName(final String newGroupName){
        loadDialog.show();
        ApiClient.getBillApi().editTeamName(mTeam.getId(), mTeam.getCreator(), newGroupName)
                .compose(new ResultTransformer<String>())
                .subscribe(getSubscriber(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        promptDialog.success();
                        teamInfoNameTv.setText(newGroupName);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable throwable) {
                    }
                }));
    }

    // 新成员查看聊天记录
    class OnSearchHistoryCheckedChange implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Every toggle saves at once. The checked value is read inside saveGroupSet, not from
            // isChecked.
            saveGroupSet();
        }
    }

    // 免打扰设置监听
    class OnMuteTeamCheckedChange implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The result comes back asynchronously through onImOperation, which reverts the switch
            // on failure.
            imManager.getTeamManager().muteTeam(mTeam.getId(), isChecked);
        }
    }

    // 回退逻辑处理
    @Override
    public void onBackPressed() {
        // While the adapter is in delete mode, back only leaves that mode.
        if(mAdapter.isShowDeleteFlag()) {
            mAdapter.changeDeleteFlag();
            return;
        }else
            super.onBackPressed();
    }

    // 修改群名称 监听
    @Override
    public void OnConfirm(String text) {
        // The keyboard is hidden before the rename request. The text is passed through without an
        // empty check.
        hideKeyboard(teamInfoNameTv);
        editGroupName(text);
    }

}
