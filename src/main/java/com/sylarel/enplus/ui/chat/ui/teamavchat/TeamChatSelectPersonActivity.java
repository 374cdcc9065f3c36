/*
 * Lets the user pick team members for a team audio/video call, either to start a new call
 * (CREATE_CHAT_ROOM) or to add people to a running one (ADD_MEMBER_ROOM). Members fetched by
 * getTeamMenbers fill mDatas, typing filters them into mSearchDatas, and picks collect in
 * mSelectedDatas; three adapters show these lists and the click handlers keep each bean's selected
 * flag in step across them. The title bar's right action checks the count and calls handleResult,
 * which either creates a new room and then starts the outgoing call, or reuses the passed room
 * name. Both paths end in onCreateRoomSuccess, which sends each other chosen account a custom
 * notification about the room.
 */
package com.sylarel.enplus.ui.chat.ui.teamavchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.event.ChatMessageEvent;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.im.manager.ChatMessageSender;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.AVChatKit;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.TeamAVChatProfile;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.common.LogUtil;
import com.sylarel.enplus.ui.chat.ui.teamavchat.adapter.TeamPersonSelectAdapter;
import com.sylarel.enplus.ui.chat.ui.teamavchat.adapter.TeamPersonSelectedAdapter;
import com.sylarel.enplus.ui.chat.ui.tools.StringUtil;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class TeamChatSelectPersonActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.team_chat_person_select_rv)
    RecyclerView teamChatPersonSelectRv;
    @BindView(R.id.team_chat_person_selected_rv)
    RecyclerView teamChatPersonSelectedRv;
    @BindView(R.id.select_person_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.team_chat_person_search_rv)
    RecyclerView teamChatPersonSearchRv;

    /**
     * selectAdapter and searchAdapter are the same adapter type over different lists; only one of
     * their RecyclerViews is visible at a time.
     */
    private TeamPersonSelectAdapter selectAdapter;
    private TeamPersonSelectAdapter searchAdapter;
    private TeamPersonSelectedAdapter selectedAdapter;
    private List<TeamMemberBean> mDatas = new ArrayList<>();
    private List<TeamMemberBean> mSearchDatas = new ArrayList<>();
    /**
     * Declared as ArrayList because it is passed unchanged to onSelectedAccountsResult and on to
     * AVChatKit.outgoingTeamCall.
     */
    private ArrayList<TeamMemberBean> mSelectedDatas = new ArrayList<>();

    private String mTeamId;
    private int chatType;
    /**
     * Number of accounts already in the room; set only in add mode and otherwise 0, so the
     * nine-person cap in onClick counts only the selection in create mode.
     */
    private int exitMemberSize;
    private int enterType;
    /**
     * Size of the last loaded member list; bounds the loop over mDatas in initSelectedRvListener.
     */
    private int menberSize;
    public static final int CREATE_CHAT_ROOM = 0;
    public static final int ADD_MEMBER_ROOM = 1;
    public static final String ENTER_TYPE = "enter_type";
    public static final String ROOM_NAME = "room_name";
    public static final String EXIT_MEMBERS = "exit_members";
    private String roomName;
    private static final String TAG = TeamChatSelectPersonActivity.class.getSimpleName();

    /**
     * Request code used by the add-member start so the caller can match the result.
     */
    public static final int TEAM_ADD_MEMBER_REQUEST = 200;

    private static final String EXTRA_TEAM_ID = "team_id";
    /**
     * Starts empty so exitMembers.contains in onCreateRoomSuccess works in create mode; in add
     * mode parseIntent replaces it with the intent's list.
     */
    private ArrayList<String> exitMembers = new ArrayList<>();

    /**
     * Create-mode launch with no result expected. Note the keys: callType's value goes under
     * "chatType" and the chatType parameter goes under ENTER_TYPE, which parseIntent reads back
     * into chatType and enterType.
     */
    public static void start(Context context, String teamId, AVChatType callType, int chatType) {
        Intent intent = new Intent();
        intent.setClass(context, TeamChatSelectPersonActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        intent.putExtra("chatType", callType.getValue());
        intent.putExtra(ENTER_TYPE, chatType);
        context.startActivity(intent);
    }

    /**
     * Add-member launch, started for a result with TEAM_ADD_MEMBER_REQUEST; exitMembers lists the
     * accounts already in roomName.
     */
    public static void start(Activity activity, String teamId, AVChatType callType, int chatType, String roomName, ArrayList<String> exitMembers) {
        Intent intent = new Intent();
        intent.setClass(activity, TeamChatSelectPersonActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        intent.putExtra("chatType", callType.getValue());
        intent.putExtra(ENTER_TYPE, chatType);
        intent.putExtra(ROOM_NAME,roomName);
        intent.putStringArrayListExtra(EXIT_MEMBERS, exitMembers);
        activity.startActivityForResult(intent, TEAM_ADD_MEMBER_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so mode, team id and existing members are read from the
        // intent first.
        parseIntent();
        setContentViewId(R.layout.activity_team_chat_select_person);
    }



    private void parseIntent() {
        Intent intent = getIntent();
        mTeamId = intent.getStringExtra(EXTRA_TEAM_ID);
        // Both ints default to -1 when absent; an enterType of -1 follows the create-mode branches
        // everywhere, since only ADD_MEMBER_ROOM is tested.
        chatType = intent.getIntExtra("chatType", -1);
        enterType = intent.getIntExtra(ENTER_TYPE, -1);
        if (enterType == ADD_MEMBER_ROOM) {
            exitMembers = intent.getStringArrayListExtra(EXIT_MEMBERS);
            exitMemberSize = exitMembers.size();
            roomName = intent.getStringExtra(ROOM_NAME);
        }
    }

    @Override
    public void initView() {
        titlebar.setTitleRes(R.string.team_select_title);
        // Passing this routes the right action and the back button to onClick.
        titlebar.setRightAction("a00_01_yc_qd",this);
        titlebar.setBackListener(this);

        teamChatPersonSelectRv.setLayoutManager(new LinearLayoutManager(this));
        selectAdapter = new TeamPersonSelectAdapter(this, mDatas);
        teamChatPersonSelectRv.setAdapter(selectAdapter);
        initSelectRvListener();

        teamChatPersonSearchRv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new TeamPersonSelectAdapter(this, mSearchDatas);
        teamChatPersonSearchRv.setAdapter(searchAdapter);
        initSearchRvListener();

        selectedAdapter = new TeamPersonSelectedAdapter(this, mSelectedDatas);
        teamChatPersonSelectedRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        teamChatPersonSelectedRv.setAdapter(selectedAdapter);
        initSelectedRvListener();

        searchEdit.addTextChangedListener(searchWatcher);
    }

    /**
     * Clicking a search result toggles that bean and mirrors the new flag onto every mDatas entry
     * with the same id.
     */
    private void initSearchRvListener() {
        searchAdapter.setOnItemClickListener(new TeamPersonSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                TeamMemberBean bean = mSearchDatas.get(postion);
                bean.setSelected(!bean.isSelected);
                searchAdapter.notifyDataSetChanged();

                // mSearchDatas holds the same bean objects copied from mDatas in afterTextChanged,
                // so this loop usually re-sets the same flag; matching by id also updates any
                // other entry that shares the id.
                for (TeamMemberBean temp : mDatas) {
                    if (temp.getId().equals(bean.getId())) {
                        temp.setSelected(bean.isSelected);
                    }
                }
                if (bean.isSelected) {
                    mSelectedDatas.add(bean);
                    selectedAdapter.notifyDataSetChanged();
                } else {
                    // List.remove(Object) drops the first entry equal to bean.
                    mSelectedDatas.remove(bean);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initSelectRvListener() {
        selectAdapter.setOnItemClickListener(new TeamPersonSelectAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                // The main list toggles the bean directly; no other list needs syncing because the
                // search list is rebuilt from mDatas on each text change.
                TeamMemberBean bean = mDatas.get(postion);
                bean.setSelected(!bean.isSelected);
                selectAdapter.notifyDataSetChanged();
                if (bean.isSelected) {
                    mSelectedDatas.add(bean);
                    selectedAdapter.notifyDataSetChanged();
                } else {
                    mSelectedDatas.remove(bean);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Clicking a chip in the selected strip unselects that member everywhere and removes the chip.
     */
    private void initSelectedRvListener() {
        selectedAdapter.setOnItemClickListener(new TeamPersonSelectedAdapter.OnItemClickListener() {
            @Override
            public void onClick(int postion) {
                TeamMemberBean bean = mSelectedDatas.get(postion);
                // Only the first menberSize entries are checked, which matches mDatas after
                // processMemberData.
                for (int i = 0; i < menberSize; i++) {
                   if (mDatas.get(i).getId().equals(bean.getId())) {
                       mDatas.get(i).setSelected(false);
                   }
                }
                for (TeamMemberBean temp : mSearchDatas) {
                    if (temp.getId().equals(bean.getId())) {
                        // Copies bean's current flag rather than false; when bean is the same
                        // object as the mDatas entry cleared above, that flag is already false.
                        temp.setSelected(bean.isSelected);
                    }
                }
                searchAdapter.notifyDataSetChanged();
                selectAdapter.notifyDataSetChanged();
                // Removal by position happens last because bean was looked up by that same
                // position.
                mSelectedDatas.remove(postion);
                selectedAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_back_layout:
                finish();
                break;
            case R.id.base_title_action_layout1:
                // Total room size is capped at nine: in add mode with 4 already in the room,
                // picking 6 gives 10 and is rejected with a toast.
                if (mSelectedDatas.size()+ exitMemberSize > 9) {
                    ToastUtils.showToast("成员数量不能超过9人");
                    return;
                }
                // when creating a room the current user is already preselected
                int flag = enterType == ADD_MEMBER_ROOM ? 0 : 1;
                // Return when nothing new was picked: in add mode an empty selection, in create
                // mode a selection holding only the preselected current user.
                if (mSelectedDatas.size() == flag) {
                    return;
                }
                handleResult();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        getTeamMenbers();
    }

    /**
     * Fetches the team's members and preselects them according to the mode before handing the list
     * to processMemberData.
     */
    private void getTeamMenbers() {
        loadDialog.show();
        Log.e(TAG, "getTeamMenbers: " + mTeamId );
        ApiClient.getBillApi().getTeamMembers(mTeamId)
                .compose(new ResultTransformer<List<TeamMemberBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<TeamMemberBean>>() {
                    @Override
                    public void onSuccess(List<TeamMemberBean> data) {
                        LogUtils.logInfo(TAG,"onSuccess: " + data);
                        // In add mode, members already in the room are marked selected and in-room
                        // but not added to mSelectedDatas, so they count through exitMemberSize
                        // instead.
                        if (enterType == ADD_MEMBER_ROOM) {
                            for (TeamMemberBean bean : data) {
                                for (int i = 0; i < exitMemberSize; i++) {
                                    if (bean.getId().equals(exitMembers.get(i))) {
                                        bean.setSelected(true);
                                        bean.setInChatRomm(true);
                                    }
                                }
                            }
                        } else {
                            // In create mode the current account is preselected and added to
                            // mSelectedDatas, which is why onClick treats a selection size of 1 as
                            // empty.
                            for (TeamMemberBean bean : data) {
                                if (bean.getId().equals(AVChatKit.getAccount())) {
                                    bean.setSelected(true);
                                    bean.setInChatRomm(true);
                                    mSelectedDatas.add(bean);
                                    selectedAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        processMemberData(data);
                    }

                    @Override
                    public void onFailed(int errorType, String message) {

                    }

                    @Override
                    public void onError(int errorType, Throwable e) {

                    }
                }));
    }

    private void processMemberData(List<TeamMemberBean> data) {
        data.iterator();
        menberSize = data.size();
        // Clears and refills mDatas rather than replacing it, because selectAdapter holds this
        // same list object.
        mDatas.clear();
        mDatas.addAll(data);
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * Filters mDatas by user name on each edit and swaps which list is visible.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!"".equals(editable.toString())) {
                mSearchDatas.clear();
                for (TeamMemberBean bean : mDatas) {
                    // Plain case-sensitive substring match: typing "an" keeps "Dan" and "Anna"
                    // only if it appears with that exact case.
                    if (bean.getUserName().contains(editable.toString()))
                        mSearchDatas.add(bean);
                }
                teamChatPersonSelectRv.setVisibility(View.GONE);
                searchAdapter.notifyDataSetChanged();
                // With no matches both lists are hidden and the no-data view is shown instead.
                if (mSearchDatas.size() == 0) {
                    teamChatPersonSearchRv.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                } else {
                    dataErrorView.hide();
                    teamChatPersonSearchRv.setVisibility(View.VISIBLE);
                }
            } else {
                // Clearing the text restores the full list and refreshes it so flags changed while
                // searching show up.
                dataErrorView.hide();
                teamChatPersonSearchRv.setVisibility(View.GONE);
                teamChatPersonSelectRv.setVisibility(View.VISIBLE);
                selectAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Add mode builds the full account list, existing members first and then the new picks, and
     * notifies them about the existing roomName without creating a room. Create mode hands off to
     * the asynchronous room creation.
     */
    protected void handleResult() {
        if (enterType == ADD_MEMBER_ROOM) {
            List<String> accounts = new ArrayList<String>();
            for (String account : exitMembers) {
                accounts.add(account);
            }
            for (TeamMemberBean bean : mSelectedDatas) {
                accounts.add(bean.getId());
            }
            onCreateRoomSuccess(roomName, accounts);
            finish();
        } else {
            onSelectedAccountsResult(mSelectedDatas);
        }
    }

    /**
     * Creates a new room under a fresh name from StringUtil.get32UUID; everything else happens in
     * the callback.
     */
    public void onSelectedAccountsResult(ArrayList<TeamMemberBean> selectedAccounts) {
        final String roomName = StringUtil.get32UUID();
        AVChatManager.getInstance().createRoom(roomName, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                LogUtil.e("chat", "create room " + roomName + " success !");
                // selectedAccounts includes the current user, preselected in getTeamMenbers, so
                // the account list sent out includes the caller too.
                int size = selectedAccounts.size();
                ArrayList<String> accounts = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    accounts.add(selectedAccounts.get(i).getId());
                }
                // Notifications are sent before the outgoing call starts and the activity closes.
                onCreateRoomSuccess(roomName, accounts);
                String creatorId = TeamCache.getInstance().getTeamCreator(mTeamId);
                TeamAVChatProfile.sharedInstance().setTeamAVChatting(true);
                AVChatKit.outgoingTeamCall(TeamChatSelectPersonActivity.this, false, true, mTeamId, roomName, selectedAccounts, creatorId, chatType);
                finish();
            }

            @Override
            public void onFailed(int code) {
                LogUtil.e("chat", "create room " + roomName + " failed, code:" + code);
                ToastUtils.showToast("创建房间失败");
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.e("chat", "create room " + roomName + " exception:" + throwable);
                ToastUtils.showToast("创建房间失败");
            }
        });

    }


    /**
     * Announces the call: a tip message in the team session (create mode only) and a custom
     * notification to each chosen account other than the current one.
     */
    private void onCreateRoomSuccess(String roomName, List<String> accounts) {
        Log.e(TAG, "onCreateRoomSuccess: " + accounts);
        IMMessage msg = MessageBuilder.createTipMessage(mTeamId, SessionTypeEnum.Team);
        // History, roaming and push are all switched off, so the tip is not stored as history,
        // roamed or pushed.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enablePush = false;
        String starter = SessionHolder.getCurrentUserOrEmpty().getName();
        msg.setContent(starter+ TeamChatSelectPersonActivity.this.getString(R.string.t_avchat_start));
        msg.setConfig(config);
        String account = SessionHolder.getCurrentUserOrEmpty().getName();
        // Only a newly created call posts the tip; it is both sent and posted on EventBus so open
        // chat screens can show it.
        if (enterType == CREATE_CHAT_ROOM) {
            new ChatMessageSender().sendMessage(msg, false);
            ChatMessageEvent event = new ChatMessageEvent();
            event.setMessage(msg);
            EventBus.getInstance().post(event);
        }

        CustomNotificationConfig notificationConfig = new CustomNotificationConfig();
        notificationConfig.enablePush = true;
        notificationConfig.enablePushNick = false;
        notificationConfig.enableUnreadCount = true;
        for (String acc : accounts) {
            // The current user gets no notification; the same content is saved locally under
            // "save_local" instead.
            if (AVChatKit.getAccount().equals(acc)) {
                String content = TeamAVChatProfile.sharedInstance().buildContent(roomName, mTeamId, accounts, account, chatType, 3);
                SharedPrefsUtil.putValue(SessionHolder.context, "save_local", content);
            } else {
                String content;
                // Accounts already in the room get content built with a final argument of 4, new
                // invitees with 3.
                if (exitMembers.contains(acc)) {
                    content = TeamAVChatProfile.sharedInstance().buildContent(roomName, mTeamId, accounts, account, chatType, 4);
                } else {
                    content = TeamAVChatProfile.sharedInstance().buildContent(roomName, mTeamId, accounts, account, chatType, 3);
                }
                CustomNotification notification = new CustomNotification();
                notification.setSessionId(acc);
                notification.setSessionType(SessionTypeEnum.P2P);
                notification.setConfig(notificationConfig);
                notification.setContent(content);
                notification.setApnsText(starter + TeamChatSelectPersonActivity.this.getString(R.string.t_avchat_push_content));
                // false means delivery is not limited to users who are online when it is sent.
                notification.setSendToOnlineUserOnly(false);
                NIMClient.getService(MsgService.class).sendCustomNotification(notification);
            }
        }
    }
}
