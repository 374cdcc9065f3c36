package com.sylarel.enplus.ui.chat.ui.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ChatMessageEvent;
import com.sylarel.enplus.frame.rx.bus.event.ChatRoomExitEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.chat.ui.activity.AitSelectorActivity;
import com.sylarel.enplus.ui.chat.ui.bean.ChattingMember;
import com.sylarel.enplus.ui.chat.ui.bean.CheckChatRoomResult;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;
import com.sylarel.enplus.ui.chat.ui.customview.InputPanel;
import com.sylarel.enplus.ui.chat.ui.customview.MessageListPanel;
import com.sylarel.enplus.ui.chat.ui.listener.InputProxy;
import com.sylarel.enplus.ui.chat.ui.listener.MessageEditWatcher;
import com.sylarel.enplus.ui.chat.ui.listener.MessageFirstLoadListener;
import com.sylarel.enplus.ui.chat.ui.pub.AitedContacts;
import com.sylarel.enplus.ui.chat.ui.pub.ChatContainer;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.chat.ui.pub.TeamMemberAitHelper;
import com.sylarel.enplus.ui.chat.ui.pub.action.AVChatAction;
import com.sylarel.enplus.ui.chat.ui.pub.action.ApproveAction;
import com.sylarel.enplus.ui.chat.ui.pub.action.BaseAction;
import com.sylarel.enplus.ui.chat.ui.pub.action.CameraAction;
import com.sylarel.enplus.ui.chat.ui.pub.action.ImageAction;
import com.sylarel.enplus.ui.chat.ui.pub.action.LocationAction;
import com.sylarel.enplus.ui.chat.ui.pub.action.TeamAVChatAction;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.AVChatKit;
import com.sylarel.enplus.ui.chat.ui.teamavchat.TeamAVChatActivity;
import com.sylarel.enplus.ui.chat.ui.teamavchat.customview.RecyclerContentDialog;
import com.sylarel.enplus.ui.chat.ui.tools.MessageTools;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener2;
import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 聊天主界面
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener, ImOperationListener, ImOperationListener2, InputProxy, MessageFirstLoadListener {


    private static final String TAG = ChatFragment.class.getSimpleName();

    private LinearLayout messageBottomLayout;//消息页面底部布局
    private RelativeLayout taskBottomLayout;//任务页面底部布局
    private ImageView bottomTaskView, bottomDeleteView;//底部按钮
    private LinearLayout llExitChatRoom;//退出多人会话之后 直接进入群，或者群聊的工具栏
    private TextView chattingMembersTv;//群聊的马上要退出的聊天或者正在聊天的成员数量

    //消息列表 未读消息提醒
    private LinearLayout unreadLayout;
    private TextView unreadTv;

    IMMessage firstUnreadMsg;//未读提醒定位的消息
    private ArrayList<TeamMemberBean> chatMemberBeans = new ArrayList<>();
    private String teamName;
    private int chatType;
    private int teamMemberCount;
    private String teamId;
    private Team team;

    private JSONObject jsonObject;
    private JSONArray accountArray;
    private List<String> accountMembers = new ArrayList<>();
    private String localChat;
    private String roomName;
    private String chatRoomName;
    private List<TeamMemberBean> teamMemberBeens;

    private View rootView;
    protected ImManager imManager;

    protected MessageListPanel messageListPanel;
    //输入框底部工具面板
    protected InputPanel inputPanel;

    protected String sessionId; // p2p对方Account或者群id
    protected SessionTypeEnum sessionType;

    private int unreadCount = 0 ;//未读消息数
    private Subscription refreshEvent;
    private ChatContainer container;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Subscription checkRoomExist;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imManager = new ImManager(this);
        parseIntent();
        initCheckExit();
        initTaskPermission();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        unreadLayout = (LinearLayout) rootView.findViewById(R.id.unread_layout);
        unreadTv = (TextView) rootView.findViewById(R.id.unread_tv);
        messageBottomLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
        taskBottomLayout = rootView.findViewById(R.id.task_bottom_layout);
        bottomTaskView = rootView.findViewById(R.id.iv_select_task);//生成任务
        bottomDeleteView = rootView.findViewById(R.id.iv_delete);//删除
        llExitChatRoom = (LinearLayout) rootView.findViewById(R.id.ll_exit_chatroom);
        chattingMembersTv = (TextView) rootView.findViewById(R.id.chatting_members_tv);
        llExitChatRoom.setOnClickListener(this);
        unreadLayout.setOnClickListener(this);
        bottomDeleteView.setOnClickListener(this);
        bottomTaskView.setOnClickListener(this);
        SkinHelper.applySkinToViews(rootView);
        return rootView;
    }

    /**
     * 设置界面
     */
    @Override
    public void initView() {
        initLocalMessage();
    }

    private void initLocalMessage() {
        //将填单时，即将发送的消息进行本地显示
        refreshEvent = EventBus.getDefault().toObservable(ChatMessageEvent.class).subscribe(new Action1<ChatMessageEvent>() {
            @Override
            public void call(ChatMessageEvent event) {
                if (event != null) {
                    messageListPanel.onMsgSend(MessageTools.convertIMMessageToEnMessage(event.getMessage()));
                }
            }
        });
    }

    /**
     * 加载该群聊天室的最新成员
     */
    private void initCheckExit() {
        //只有群聊才会进行查询
        if(sessionType == SessionTypeEnum.Team) {
            localChat = (String) SharedPrefsUtil.getValue(SessionHolder.context, "save_local", "");
            jsonObject = JSONObject.parseObject(localChat);
            if (jsonObject != null) {
                teamId = jsonObject.getString("teamId");
                roomName = jsonObject.getString("room");
                requestCheckRoomExist();//查询多人会话是否存在
                checkRoomExist = EventBus.getDefault().toObservable(ChatRoomExitEvent.class).subscribe(new Action1<ChatRoomExitEvent>() {
                    @Override
                    public void call(ChatRoomExitEvent event) {
                        llExitChatRoom.setVisibility(View.GONE);
                        localChat = (String) SharedPrefsUtil.getValue(SessionHolder.context, "save_local", "");
                        Log.e(TAG, "call: " + localChat);
                        jsonObject = JSONObject.parseObject(localChat);
                        if (jsonObject != null) {
                            if (!TextUtils.isEmpty(event.getRoomName())) {
                                roomName = event.getRoomName();
                            }
                            //退出聊天室，进行成员刷新
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestCheckRoomExist();
                                }
                            }, 4000);
                        }
                    }
                });
            }
        }
    }


    private void initTaskPermission() {
        ApiClient.getUserApi().searchPowerInfo("180824142656336515").compose(new ResultTransformer<>()).subscribe(getSubscriber(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (messageListPanel != null) {
                    if ("0".equals(result)) {
                        messageListPanel.setHasTaskPower(true);
                    } else {
                        messageListPanel.setHasTaskPower(false);
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (messageListPanel != null) {
                    messageListPanel.setHasTaskPower(false);
                }
            }

            @Override
            public void onError(int errCode, Throwable throwable) {

            }

        }, 0));

    }

    private void requestCheckRoomExist() {
        ApiClient.getBillApi().checkRoomExist(sessionId).compose(new ResultTransformer<>()).subscribe(new Subscriber<BaseData<CheckChatRoomResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                llExitChatRoom.setVisibility(View.GONE);
            }

            @Override
            public void onNext(BaseData<CheckChatRoomResult> checkChatRoomResultBaseData) {
                CheckChatRoomResult checkChatRoomResult = checkChatRoomResultBaseData.getRspData();
                boolean isAvain = checkChatRoomResult.isExists();
                if (isAvain && checkChatRoomResult.getCname()!=null&&checkChatRoomResult.getCname().equals(roomName)) {
                    roomName = checkChatRoomResult.getCname();
                    llExitChatRoom.setVisibility(View.VISIBLE);
                    chattingMembersTv.setText(getString(R.string.exit_chatroom_members_tips,checkChatRoomResult.getTotal()));
                    //解析该群中人员的信息
                    initExitMembers(checkChatRoomResult.getMembers());
                } else {
                    llExitChatRoom.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initExitMembers(List<ChattingMember> members) {
        accountMembers.clear();
        for (ChattingMember m:members) {
            accountMembers.add(m.getAccid());
        }
        accountArray = jsonObject.getJSONArray("members");
        ArrayList<String> nameList = new ArrayList<>();
        if (accountArray != null) {
            for (String item : (Iterable<String>) (Iterable) accountArray) {
                nameList.add(item);
            }
        }
        LogUtils.logInfo(TAG, "initExitMembers: " + nameList);
        if (teamMemberBeens == null || teamMemberBeens.size() == 0) {
            getTeamMenbers(teamId, roomName, nameList, teamName, chatType);
        } else {
            filterMembers(teamMemberBeens, nameList);
        }
    }

    private void getTeamMenbers(String teamId, String roomName, final ArrayList<String> nameList, final String teamName, final int chatType) {
        ApiClient.getBillApi().getTeamMembers(teamId).compose(new ResultTransformer<>()).subscribe(getSubscriber(new ResultCallback<List<TeamMemberBean>>() {
            @Override
            public void onSuccess(List<TeamMemberBean> teamMemberBeans) {
                teamMemberBeens = teamMemberBeans;
                //过滤该成员
                filterMembers(teamMemberBeans, nameList);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {

            }

            @Override
            public void onError(int errCode, Throwable throwable) {

            }
        }));
    }

    private void filterMembers(List<TeamMemberBean> teamMemberBeans, ArrayList<String> nameList) {
        //过滤该成员
        chatMemberBeans.clear();
        int nameSize = nameList.size();
        int beanSize = teamMemberBeans.size();
        for(int i=0;i<nameSize;i++) {
            for(int j=0;j<beanSize;j++) {
                if(teamMemberBeans.get(j).getId().equals(nameList.get(i))) {
                    if(!chatMemberBeans.contains(teamMemberBeans.get(j))) {
                        chatMemberBeans.add(teamMemberBeans.get(j));
                    }
                    break;
                }
            }
        }
    }

    /**
     * 【与activity交互】在启动聊天的activity之后对message的信息进行分析和获取
     */
    private void parseIntent() {
        //获取传入的参数
        sessionId = getArguments().getString("extra_account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("extra_type");
        IMMessage anchor = (IMMessage) getArguments().getSerializable("extra_anchor");

        /**
         * 例如进入聊天窗口就应该初始化的操作
         */
        imManager.getMessageSender().clearSession();

        // 初始化消息列表
        container = new ChatContainer(getBaseActivity(), sessionId, rootView, sessionType, this);
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(container, anchor,false,false,this);
        } else {
            messageListPanel.reload(container, anchor);
        }
        //初始化输入框
        if (inputPanel == null) {
            inputPanel = new InputPanel(container, getActionList(container));
        }

        if (container.sessionType == SessionTypeEnum.Team) {
            inputPanel.setMessageEditWatcher(aitEditWatcher);
        }

        registerObservers(true);
    }


    //获取初始的输入区域中的工具栏
    protected List<BaseAction> getActionList(final ChatContainer container) {
        List<BaseAction> actions = new ArrayList<>();
        if (sessionType == SessionTypeEnum.P2P) {
            //单聊情况下 初始化录音 录像
            actions.add(new AVChatAction(AVChatType.AUDIO));
            actions.add(new AVChatAction(AVChatType.VIDEO));
        } else {
            //群组录音 录像
            actions.add(new TeamAVChatAction(AVChatType.AUDIO));
            actions.add(new TeamAVChatAction(AVChatType.VIDEO));
        }
        actions.add(new CameraAction());
        actions.add(new ImageAction());
        actions.add(new LocationAction());
        //发起审批
        ApproveAction approveAction = new ApproveAction(sessionType);
        approveAction.setSessionId(sessionId);
        actions.add(approveAction);

        return actions;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
    Observer<List<IMMessage>> incomingMessageObserver =
            new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    if (messages == null || messages.isEmpty()) {
                        return;
                    }else{
                        LogUtils.logInfo(TAG, "onEvent: " + messages.get(0).getContent());

                        try {
                            Field declaredField = com.netease.nimlib.p.a.class.getDeclaredField("m");
                            declaredField.setAccessible(true);
                            LogUtils.logInfo(TAG, "declaredField: " + declaredField.get(messages.get(0)));
                            LogUtils.logInfo(TAG, "declaredFieldName: " + declaredField.getName());
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        messageListPanel.onIncomingMessage(MessageTools.convertIMMessageToEnMessageList(messages));
                        sendMsgReceipt();
                    }

                }
            };
    //接收消息 获取消息类型的抽象类
    @Override
    public void observerCallback(ChatCacheEvent eventType, Object object) {
        switch (eventType) {
            case RECEIVE_MESSAGE:
                List<IMMessage> messages = (List<IMMessage>) object;
                if (messages == null || messages.isEmpty()) {
                    return;
                }else{
                    LogUtils.logInfo(TAG, "observerCallback: " + messages.get(0));

                    messageListPanel.onIncomingMessage(MessageTools.convertIMMessageToEnMessageList(messages));
                    sendMsgReceipt();
                }
                break;
            case MESSAGE_RECEIPT:
                receiveReceipt();
                break;
            case USERINFO_CHANGED:
                refreshMessageList();
                break;
            default:
                break;
        }
    }

    //其他操作的回调
    @Override
    public void onImOperation(ImResultCode resultCode, ImOperationType operationType, Object extras) {
        if(resultCode == ImResultCode.SUCCESS){
            switch (operationType){
                case QUERY_RECENT_CONTACT:
                    List<RecentContact> recentContacts= (List<RecentContact>) extras;
                    //查询该未读消息数
                    for (RecentContact contact : recentContacts) {
                        if (sessionId.equals(contact.getContactId())) {
                            unreadCount = contact.getUnreadCount();
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * view的点击事件进行集中管理
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                messageListPanel.deleteMessage();
                break;
            case R.id.iv_select_task:
                messageListPanel.taskMessage();
                break;
            case R.id.unread_layout:
                if (firstUnreadMsg != null) {
                    unreadLayout.setVisibility(View.GONE);
                    messageListPanel.scrollToAnchor(MessageTools.convertIMMessageToEnMessage(firstUnreadMsg));
                }
                break;
            case R.id.ll_exit_chatroom:
                showComfirmDialog();
                break;
            default:
                break;
        }
    }

    private void showComfirmDialog() {
        final RecyclerContentDialog contentDialog = new RecyclerContentDialog(getActivity());
        contentDialog.show();
        contentDialog.setMembers(accountMembers);
        contentDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入视频聊天的界面 直接进入即可
                TeamAVChatActivity.startActivity(AVChatKit.getContext(), false, false, teamId, roomName, chatMemberBeans, teamName, chatType);
                contentDialog.dismiss();
            }
        });

    }

    public void refreshMessageList() {
        messageListPanel.refreshMessageList();
    }

    /**
     * 发送消息后，更新本地消息列表
     * 发送前，该消息在输入框上面的回调
     */
    @Override
    public boolean sendMessage(final IMMessage message) {

        if (isAllowSendMessage(message)) {
            Map<String, TeamMember> selectedMembers = AitedContacts.getInstance().getSelectedMembers();
            if (!selectedMembers.isEmpty()) {
                //如果有要最近@的人的账号
                removeInvalidAccount(selectedMembers, message);
                setMemPushOption(selectedMembers, message);
                replaceNickName(selectedMembers, message);
            }

            imManager.getMessageSender().sendMessage(message, false);
            messageListPanel.onMsgSend(MessageTools.convertIMMessageToEnMessage(message));

            AitedContacts.getInstance().clearAitContact();
            return true;
        } else {
            return false;
        }
    }

    //消息转发
    @Override
    public boolean transpondSendMessage(IMMessage message){

        if(isAllowSendMessage(message)){
            imManager.getMessageSender().sendMessage(message, false);
            showToast("转发成功！");
            return true;
        }else{
            return false;
        }
    }

    public boolean isAllowSendMessage(final IMMessage message) {
        if (sessionType == SessionTypeEnum.Team && (team == null || !team.isMyTeam())) {
            showToast("无效群");
            return false;
        }

        return true;
    }

    //@主动回执
    private void sendMsgReceipt() {
        messageListPanel.sendReceipt();
    }

    //接收消息回执
    public void receiveReceipt() {
        messageListPanel.receiveReceipt();
    }


    MessageEditWatcher aitEditWatcher = new MessageEditWatcher() {


        @Override
        public void afterTextChanged(Editable editable, int start, int count) {
            if (count > 0 && editable.length() >= start + count) {
                CharSequence s = editable.subSequence(start, start + count);
                if (s != null && s.toString().equals("@")) {
                    //进入群成员选择页面，对群成员进行@
                    AitSelectorActivity.start(getActivity(), sessionId);
                }
            }
        }

    };

    @Override
    public void onInputPanelExpand() {
        messageListPanel.jumpReload();
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording();
    }

    private void setMemPushOption(Map<String, TeamMember> selectedMembers, IMMessage message) {
        if (message == null || selectedMembers == null) {
            return;
        }

        List<String> aitAccountList = new ArrayList<>();
        for (String key : selectedMembers.keySet()) {
            aitAccountList.add(key);
        }

        if (!aitAccountList.isEmpty()) {
            MemberPushOption memberPushOption = new MemberPushOption();
            memberPushOption.setForcePush(true);
            memberPushOption.setForcePushContent(message.getContent());
            memberPushOption.setForcePushList(aitAccountList);
            message.setMemberPushOption(memberPushOption);
        }
    }

    /**
     * 消息内容中不再包含对该账号的@时，将其移除
     */
    private void removeInvalidAccount(Map<String, TeamMember> selectedMembers, IMMessage imMessage) {
        if (imMessage == null || selectedMembers == null) {
            return;
        }
        String content = imMessage.getContent();
        Iterator<String> it = selectedMembers.keySet().iterator();
        //通过正则表达式来进行匹配
        while (it.hasNext()) {
            String account = it.next();
            Pattern p = Pattern.compile("(@" + account + " )");

            Matcher matcher = p.matcher(content);
            if (!matcher.find()) {
                it.remove();
            }
        }
    }


    private void replaceNickName(Map<String, TeamMember> selectedMembers, IMMessage imMessage) {
        if (imMessage == null || selectedMembers == null) {
            return;
        }
        String newContent = imMessage.getContent();
        for (String account : selectedMembers.keySet()) {
            TeamMember teamMember = selectedMembers.get(account);
            String nick = TeamMemberAitHelper.getAitName(teamMember);
            newContent = newContent.replaceAll("(@" + account + " )", "@" + nick + " ");
        }
        imMessage.setContent(newContent);
    }

    public void setTeamMemberCount(int count){
        teamMemberCount = count;
        container.putParamValue(ChatKey.TEAM_MEMBER_COUNT, "" + (count - 1));//人数不包含自己
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    //任务页面按返回键不能退出页面
    @Override
    public boolean onBackPressed() {
        if (taskBottomLayout.getVisibility() == View.VISIBLE) {
            SessionHolder.setBusy(false);
            messageListPanel.clearSelected();
            taskBottomLayout.setVisibility(View.GONE);
            messageBottomLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            if (inputPanel.collapse(true) || messageListPanel.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 重新恢复为与任何人都不是正在聊天
         */
        imManager.getMessageSender().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        messageListPanel.onResume();
        // 从 @ 选人页回来：选中的成员接在输入的 "@" 之后
        inputPanel.insertAitAccounts(AitedContacts.getInstance().getSelectedMembers().keySet());



        /**
         * 设置正在进行聊天的人，后台在去发消息的时候就会自动判断其未读数等操作
         */
        imManager.getMessageSender().setChattingAccount(sessionId, sessionType);
        //音量键控制通话音量
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageListPanel.onDestroy();
        registerObservers(false);
        AitedContacts.getInstance().clearAitContact();
        if (refreshEvent != null) {
            refreshEvent.unsubscribe();
        }
        if (checkRoomExist != null) {
            checkRoomExist.unsubscribe();
        }
    }


    //监听消息接收
    private void registerObservers(boolean register) {
        registerReceiveObservers(register);
        imManager.getObserverManager().observeMessageReceipt(register);//监听消息回执
        imManager.getObserverManager().observeUserInfoUpdate(register);//监听信息改变
    }

    //接收消息的监听
    private void registerReceiveObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    //一开始打开界面的时候 消息的长度不超过未读消息的长度
    @Override
    public void loadComplete() {
        //获取到第一条未读消息
        if (unreadCount > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //如果第一条消息在可视窗口内，不进行显示
                                if (!messageListPanel.isFirstUnreadMessageVisible(unreadCount)) {
                                    unreadLayout.setVisibility(View.VISIBLE);
                                    unreadTv.setText(unreadCount+" 条未读消息");
                                }
                            }
                        });
                    }
                }
            },500);
            IMMessage emptyMessage = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
            NIMClient.getService(MsgService.class).queryMessageListEx(emptyMessage, QueryDirectionEnum.QUERY_OLD,unreadCount, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> messages, Throwable e) {
                    if(messages!=null&&messages.size()>0) {
                        boolean isAitMessage = false;
                        for (IMMessage message : messages) {
                            //用户在参与该群聊天时，有没有被@
                            if( TeamMemberAitHelper.isAitMessage(message)) {
                                firstUnreadMsg = message;
                                String name = TeamCache.getInstance().getTeamMemberDisplayName(message.getSessionId(),message.getFromAccount());
                                unreadTv.setText(name+"@ 我 ");
                                isAitMessage = true;
                                break;
                            }
                        }
                        if(!isAitMessage) {
                            //没有@我的消息，取查询结果的第一条
                            firstUnreadMsg = messages.get(0);
                        }
                    }

                }
            });
        }
    }

    //多选状态切换底部布局
    @Override
    public void onMutiTaskSelected(boolean select) {
        taskBottomLayout.setVisibility(select ? View.VISIBLE : View.GONE);
        messageBottomLayout.setVisibility(select ? View.GONE : View.VISIBLE);
        SessionHolder.setBusy(select);
    }


    @Override
    public void deleteOrGotoTask() {

    }

}
