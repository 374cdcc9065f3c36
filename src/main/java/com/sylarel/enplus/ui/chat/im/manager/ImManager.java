/*
 * Gives a screen one place to use the NIM SDK. The constructor sorts the owner objects by the
 * interfaces they implement into an operation-result listener, an event observer and a download
 * listener. Four lazily created helpers route SDK outcomes to them: ChatMessageSender and the
 * inner TeamManager and LoginManager report request codes as ImResultCode through result or the
 * shared listener, while ObserverManager registers SDK observers whose events are forwarded
 * through post as ChatCacheEvent values. Each helper is made once per ImManager and reused, so
 * register and unregister calls through the same getter reach the same observer objects.
 */
package com.sylarel.enplus.ui.chat.im.manager;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.im.manager.listener.DownloadListener;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener2;
import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面使用 IM 的入口：owner 实现 ImOperationListener 时收到操作结果，实现 ImOperationListener2 时收到监听的事件
 */
public class ImManager {

    /**
     * Each of the three may be null when no argument implements its interface; post and result
     * then do nothing.
     */
    private final ImOperationListener listener;
    private final ImOperationListener2 observer;
    private final DownloadListener downloadListener;

    private ChatMessageSender messageSender;
    private ObserverManager observerManager;
    private TeamManager teamManager;
    private LoginManager loginManager;

    /**
     * One owner serves for both roles, getting results, events or downloads depending on what it
     * implements.
     */
    public ImManager(Object owner) {
        this(owner, owner);
    }

    /**
     * @param observer 接收事件（ImOperationListener2）
     * @param listener 接收操作结果（ImOperationListener），也可以是 DownloadListener
     */
    public ImManager(Object observer, Object listener) {
        // The observer argument is preferred, and the listener argument is used when only it
        // implements ImOperationListener2. For example, ImManager(view, presenter) with only
        // presenter implementing it sends events to presenter.
        this.observer = observer instanceof ImOperationListener2 ? (ImOperationListener2) observer
                : listener instanceof ImOperationListener2 ? (ImOperationListener2) listener : null;
        // Mirror of the rule above: the listener argument is preferred, with the observer argument
        // as fallback.
        this.listener = listener instanceof ImOperationListener ? (ImOperationListener) listener
                : observer instanceof ImOperationListener ? (ImOperationListener) observer : null;
        // Unlike the two above, only the listener argument is checked for DownloadListener.
        this.downloadListener = listener instanceof DownloadListener ? (DownloadListener) listener : null;
    }

    private void post(ChatCacheEvent event, Object data) {
        if (observer != null) {
            observer.observerCallback(event, data);
        }
    }

    private void result(int code, ImOperationType type, Object data) {
        if (listener != null) {
            // Any code other than RES_SUCCESS is reported as FAIILED.
            listener.onImOperation(code == ResponseCode.RES_SUCCESS ? ImResultCode.SUCCESS : ImResultCode.FAIILED, type, data);
        }
    }

    public ChatMessageSender getMessageSender() {
        if (messageSender == null) {
            // Shares this manager's listener, so sender results reach the same place as team and
            // login results.
            messageSender = new ChatMessageSender(listener);
        }
        return messageSender;
    }

    /**
     * Cached so that register and unregister go through one ObserverManager whose observer fields
     * are the same objects both times; a new instance would pass different observers when
     * unregistering.
     */
    public ObserverManager getObserverManager() {
        if (observerManager == null) {
            observerManager = new ObserverManager();
        }
        return observerManager;
    }

    public TeamManager getTeamManager() {
        if (teamManager == null) {
            teamManager = new TeamManager();
        }
        return teamManager;
    }

    public LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    /**
     * IM 事件的注册与注销（register 为 false 时注销），事件回调给 ImOperationListener2
     */
    public class ObserverManager {

        /**
         * Kept as fields so the instance passed with register true is the one passed with register
         * false.
         */
        private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                post(ChatCacheEvent.RECEIVE_MESSAGE, messages);
            }
        };
        private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                post(ChatCacheEvent.MESSAGE_STATUS, message);
            }
        };
        private final Observer<IMMessage> revokeObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                post(ChatCacheEvent.REVOKE_MESSAGE, message);
            }
        };
        private final Observer<AttachmentProgress> attachmentObserver = new Observer<AttachmentProgress>() {
            @Override
            public void onEvent(AttachmentProgress progress) {
                post(ChatCacheEvent.ATTACHMENT_PROGRESS, progress);
                // Fires on any progress event whose transferred count has reached the total,
                // including a total of 0. The first argument is always null and the attachment's
                // uuid identifies it.
                if (downloadListener != null && progress.getTransferred() >= progress.getTotal()) {
                    downloadListener.onDownloadFinish(null, progress.getUuid());
                }
            }
        };
        private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recents) {
                post(ChatCacheEvent.RECENT_CONTACT, recents);
            }
        };
        private final Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
            @Override
            public void onEvent(RecentContact recent) {
                post(ChatCacheEvent.RECENT_CONTACT_DELETE, recent);
            }
        };
        private final Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification notification) {
                post(ChatCacheEvent.CUSTOM_NOTIFICATION, notification);
            }
        };
        private final Observer<List<NimUserInfo>> userInfoObserver = new Observer<List<NimUserInfo>>() {
            @Override
            public void onEvent(List<NimUserInfo> users) {
                // Observers get only the changed accounts, not the full user infos.
                List<String> accounts = new ArrayList<>();
                for (NimUserInfo user : users) {
                    accounts.add(user.getAccount());
                }
                post(ChatCacheEvent.USERINFO_CHANGED, accounts);
            }
        };

        public void observeReceiveMessage(boolean register) {
            // With register true the observer is added, with false the same one is removed; each
            // observe method below works the same way.
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, register);
        }

        public void observeMsgStatus(boolean register) {
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
        }

        public void observeRevokeMessage(boolean register) {
            NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, register);
        }

        public void observeAttachmentProgress(boolean register) {
            NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(attachmentObserver, register);
        }

        public void observeRecentContact(boolean register) {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, register);
        }

        public void observeRecentContactDeleted(boolean register) {
            NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(recentDeletedObserver, register);
        }

        public void observeCustomNotification(boolean register) {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
        }

        public void observeUserInfoUpdate(boolean register) {
            NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, register);
        }

        /**
         * 已读回执：本地 IM 不回传回执（对方读到的消息在其会话中已清零）
         */
        public void observeMessageReceipt(boolean register) {
        }

        /**
         * 群资料和群成员由应用服务端维护（TeamCache），本地 IM 不推送变化
         */
        public void observeTeamUpdate(boolean register) {
        }

        /**
         * Does nothing for either value of register, like observeTeamUpdate.
         */
        public void observeTeamMemberUpdate(boolean register) {
        }

        /**
         * 本地 IM 没有好友关系和黑名单的变化
         */
        public void observeFriendChanged(boolean register) {
        }
    }

    /**
     * 群操作，结果回调给 ImOperationListener
     */
    public class TeamManager {

        /**
         * 查询群，结果为 Team
         */
        public void queryTeam(String teamId) {
            // Only reports the team to the listener; it does not touch TeamCache.
            NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallbackWrapper<Team>() {
                @Override
                public void onResult(int code, Team team, Throwable exception) {
                    result(code, ImOperationType.QUERY_TEAM, team);
                }
            });
        }

        /**
         * 群消息免打扰，结果的数据为 mute
         */
        public void muteTeam(String teamId, final boolean mute) {
            // true maps to Mute and false to All, i.e. notify for every message.
            NIMClient.getService(TeamService.class).muteTeam(teamId, mute ? TeamMessageNotifyTypeEnum.Mute : TeamMessageNotifyTypeEnum.All)
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void nothing, Throwable exception) {
                            // Reports the requested mute value, not data from the server, whether
                            // or not the call succeeded.
                            result(code, ImOperationType.MUTE_TEAM, mute);
                        }
                    });
        }
    }

    /**
     * 登录 IM
     */
    public class LoginManager {

        public void login(String account, String token) {
            // Stored before the login result is known, so it stays set even when login fails.
            SessionHolder.setImAccount(account);
            NIMClient.getService(AuthService.class).login(new LoginInfo(account, token))
                    .setCallback(new RequestCallbackWrapper<LoginInfo>() {
                        @Override
                        public void onResult(int code, LoginInfo info, Throwable exception) {
                            // On success the data is the LoginInfo the SDK returns; on failure it
                            // is whatever the SDK passes, possibly null.
                            result(code, ImOperationType.LOGIN, info);
                        }
                    });
        }
    }
}
