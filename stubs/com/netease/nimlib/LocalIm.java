// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the in-process IM server and the SDK's local store in one. It keeps the messages, sessions,
// unread counts, teams, profiles and pending notifications of every account that logs in within
// this process, implements the services NIMClient.getService hands out, and calls the observers
// the app registers. Nothing goes over the network. Messages are stamped with the wall clock, so
// several can share a time; paging orders those by their place in the store.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.p.a;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalIm implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        TeamService, UserService, UserServiceObserve, FriendService {

    private static final LocalIm INSTANCE = new LocalIm();
    /** a message can be revoked within two minutes of sending */
    private static final long REVOKE_TIME_LIMIT = 2 * 60 * 1000;

    public static LocalIm get() {
        return INSTANCE;
    }

    private Context context;
    private SDKOptions options;
    private String account;
    private long nextServerId = 1;

    /** every message in send order, as its sender made it */
    private final List<a> messages = new ArrayList<>();
    /** "account/uuid" of messages an account deleted from its own history */
    private final Set<String> deleted = new HashSet<>();
    /** "account/sessionKey" -> unread count */
    private final Map<String, Integer> unread = new HashMap<>();
    /** "account/sessionKey" -> time before which the session is gone from the recent list */
    private final Map<String, Long> recentCleared = new HashMap<>();
    /** "account/sessionKey" -> tag set on the recent contact */
    private final Map<String, Long> recentTags = new HashMap<>();
    private final Map<String, String> chatting = new HashMap<>();
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    private final Map<String, UserImpl> users = new LinkedHashMap<>();
    private final Set<String> mutedFriends = new HashSet<>();
    private final Map<String, List<CustomNotification>> pendingNotifications = new HashMap<>();
    private final List<IMMessageFilter> filters = new CopyOnWriteArrayList<>();

    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> revokeObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RecentContact>> recentDeletedObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<LoginSyncStatus>> syncObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<NimUserInfo>>> userObservers = new CopyOnWriteArrayList<>();

    public synchronized void init(Context context, SDKOptions options) {
        this.context = context;
        this.options = options;
    }

    public synchronized String getAccount() {
        return account;
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private static <T> void notifyAll(List<Observer<T>> list, T event) {
        for (Observer<T> observer : list) {
            observer.onEvent(event);
        }
    }

    // ---------------------------------------------------------------- sessions

    /** the session the message is in, as the given account sees it */
    private static String sessionOf(String account, IMMessage message) {
        if (message.getSessionType() == SessionTypeEnum.P2P && account.equals(message.getSessionId())
                && !account.equals(message.getFromAccount())) {
            return message.getFromAccount();
        }
        return message.getSessionId();
    }

    private static String key(String account, String sessionId, SessionTypeEnum type) {
        return account + "/" + type.getValue() + "/" + sessionId;
    }

    private boolean isVisible(String account, a message) {
        if (account == null || deleted.contains(account + "/" + message.getUuid())) {
            return false;
        }
        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamImpl team = teams.get(message.getSessionId());
            return team != null && team.members.contains(account);
        }
        return account.equals(message.getFromAccount()) || account.equals(message.getSessionId());
    }

    /** the message as the account sees it: the sender gets the message it sent, others a received copy */
    private static IMMessage view(String account, a message) {
        return account.equals(message.getFromAccount()) ? message : message.copyFor(account);
    }

    private List<a> sessionMessages(String sessionId, SessionTypeEnum type) {
        List<a> list = new ArrayList<>();
        for (a message : messages) {
            if (message.getSessionType() == type && isVisible(account, message)
                    && sessionId != null && sessionId.equals(sessionOf(account, message))) {
                list.add(message);
            }
        }
        return list;
    }

    private List<IMMessage> views(List<a> list) {
        List<IMMessage> result = new ArrayList<>();
        for (a message : list) {
            result.add(view(account, message));
        }
        return result;
    }

    private a find(String uuid) {
        for (a message : messages) {
            if (message.getUuid().equals(uuid)) {
                return message;
            }
        }
        return null;
    }

    /** the accounts (other than the sender) that receive the message */
    private Set<String> receivers(a message) {
        Set<String> result = new LinkedHashSet<>();
        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamImpl team = teams.get(message.getSessionId());
            if (team != null) {
                result.addAll(team.members);
            }
        } else {
            result.add(message.getSessionId());
        }
        result.remove(message.getFromAccount());
        return result;
    }

    private void store(a message, boolean countUnread) {
        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamImpl team = teams.get(message.getSessionId());
            if (team == null) {
                team = new TeamImpl(message.getSessionId(), message.getFromAccount());
                teams.put(team.id, team);
            }
            if (message.getFromAccount() != null) {
                team.members.add(message.getFromAccount());
            }
        }
        user(message.getFromAccount());
        message.setServerId(nextServerId++);
        messages.add(message);
        CustomMessageConfig config = message.getConfig();
        if (!countUnread || (config != null && !config.enableUnreadCount)) {
            return;
        }
        for (String receiver : receivers(message)) {
            user(receiver);
            String session = sessionOf(receiver, message);
            if (key(receiver, session, message.getSessionType()).equals(chatting.get(receiver))) {
                continue;
            }
            String k = key(receiver, session, message.getSessionType());
            Integer count = unread.get(k);
            unread.put(k, count == null ? 1 : count + 1);
        }
    }

    /** hands a message that reached the logged-in account to the filters and the observers */
    private void deliver(a message) {
        if (account == null || !receivers(message).contains(account)) {
            return;
        }
        IMMessage in = view(account, message);
        for (IMMessageFilter filter : filters) {
            if (filter.shouldIgnore(in)) {
                return;
            }
        }
        notifyAll(receiveObservers, Collections.singletonList(in));
    }

    private void notifyRecent(IMMessage message) {
        if (account == null) {
            return;
        }
        RecentContact contact = recent(sessionOf(account, message), message.getSessionType());
        if (contact != null) {
            notifyAll(recentObservers, Collections.singletonList(contact));
        }
    }

    private RecentContactImpl recent(String sessionId, SessionTypeEnum type) {
        String k = key(account, sessionId, type);
        Long cleared = recentCleared.get(k);
        a last = null;
        for (a message : sessionMessages(sessionId, type)) {
            if (cleared == null || message.getTime() > cleared) {
                last = message;
            }
        }
        if (last == null) {
            return null;
        }
        Integer count = unread.get(k);
        return new RecentContactImpl(k, sessionId, type, view(account, last), count == null ? 0 : count);
    }

    /**
     * Copies a file attachment to the SDK storage root, &lt;root&gt;/&lt;image|audio|video|file&gt;/&lt;md5&gt;, and an
     * image also to &lt;root&gt;/thumb/&lt;md5&gt; as its thumbnail (the file itself), where the app looks for them.
     */
    private void keepAttachment(IMMessage message) {
        if (!(message.getAttachment() instanceof FileAttachment) || options == null || options.sdkStorageRootPath == null) {
            return;
        }
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String source = attachment.getPath();
        if (source == null || attachment.getMd5() == null) {
            return;
        }
        String root = options.sdkStorageRootPath + "/";
        MsgTypeEnum type = message.getMsgType();
        String dir = type == MsgTypeEnum.image ? "image/" : type == MsgTypeEnum.audio ? "audio/"
                : type == MsgTypeEnum.video ? "video/" : "file/";
        copy(source, root + dir + attachment.getMd5());
        if (type == MsgTypeEnum.image) {
            copy(source, root + "thumb/" + attachment.getMd5());
        }
    }

    private static void copy(String from, String to) {
        File target = new File(to);
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            target.delete();
        }
    }

    // ---------------------------------------------------------------- AuthService

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        List<CustomNotification> pending;
        synchronized (this) {
            account = info.getAccount();
            user(account);
            pending = pendingNotifications.remove(account);
        }
        notifyAll(syncObservers, LoginSyncStatus.BEGIN_SYNC);
        notifyAll(syncObservers, LoginSyncStatus.SYNC_COMPLETED);
        if (pending != null) {
            for (CustomNotification notification : pending) {
                notifyAll(notificationObservers, notification);
            }
        }
        return new Done<>(ResponseCode.RES_SUCCESS, info);
    }

    @Override
    public synchronized void logout() {
        account = null;
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        observe(syncObservers, observer, register);
    }

    // ---------------------------------------------------------------- MsgService

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        a msg = (a) message;
        synchronized (this) {
            if (account == null) {
                msg.setStatus(MsgStatusEnum.fail);
            } else {
                if (resend) {
                    messages.remove(msg);
                }
                msg.setTime(System.currentTimeMillis());
                msg.setStatus(MsgStatusEnum.success);
                if (msg.getAttachment() != null) {
                    keepAttachment(msg);
                    msg.setAttachStatus(AttachStatusEnum.transferred);
                }
                store(msg, true);
            }
        }
        notifyAll(statusObservers, message);
        if (msg.getStatus() != MsgStatusEnum.success) {
            return new Done<>(ResponseCode.RES_EXCEPTION, null);
        }
        deliver(msg);
        notifyRecent(msg);
        return new Done<>(ResponseCode.RES_SUCCESS, null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        a msg = (a) message;
        synchronized (this) {
            msg.setTime(time);
            msg.setStatus(MsgStatusEnum.success);
            store(msg, false);
            if (account != null && !account.equals(msg.getFromAccount())) {
                // a local message of the session is seen by this account only
                for (String receiver : receivers(msg)) {
                    if (!receiver.equals(account)) {
                        deleted.add(receiver + "/" + msg.getUuid());
                    }
                }
            }
        }
        if (notify) {
            notifyRecent(msg);
        }
        return new Done<>(ResponseCode.RES_SUCCESS, null);
    }

    /**
     * Keeps a message that the server itself puts in a one-to-one session (a call's record, from the
     * caller) and hands it to the logged-in account as received, whichever side of the session it is.
     */
    public void saveServerMessage(a message) {
        IMMessage in = null;
        synchronized (this) {
            message.setStatus(MsgStatusEnum.success);
            store(message, true);
            if (isVisible(account, message)) {
                in = view(account, message);
            }
        }
        if (in != null) {
            notifyAll(receiveObservers, Collections.singletonList(in));
            notifyRecent(message);
        }
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        synchronized (this) {
            a msg = find(message.getUuid());
            if (msg == null) {
                return new Done<>(ResponseCode.RES_ENONEXIST, null);
            }
            if (System.currentTimeMillis() - msg.getTime() > REVOKE_TIME_LIMIT) {
                return new Done<>(ResponseCode.RES_OVERDUE, null);
            }
            messages.remove(msg);
        }
        notifyAll(revokeObservers, message);
        notifyRecent(message);
        return new Done<>(ResponseCode.RES_SUCCESS, null);
    }

    @Override
    public void sendMessageReceipt(String sessionId, IMMessage message) {
        clearUnreadCount(sessionId, message.getSessionType());
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        boolean now;
        synchronized (this) {
            notification.setFromAccount(account);
            notification.setTime(System.currentTimeMillis());
            Set<String> targets = new LinkedHashSet<>();
            if (notification.getSessionType() == SessionTypeEnum.Team) {
                TeamImpl team = teams.get(notification.getSessionId());
                if (team != null) {
                    targets.addAll(team.members);
                }
            } else {
                targets.add(notification.getSessionId());
            }
            targets.remove(account);
            now = notification.getSessionType() == SessionTypeEnum.P2P && notification.getSessionId() != null
                    && notification.getSessionId().equals(account);
            if (!notification.isSendToOnlineUserOnly()) {
                for (String target : targets) {
                    List<CustomNotification> list = pendingNotifications.get(target);
                    if (list == null) {
                        list = new ArrayList<>();
                        pendingNotifications.put(target, list);
                    }
                    list.add(notification);
                }
            }
        }
        if (now) {
            notifyAll(notificationObservers, notification);
        }
        return new Done<>(ResponseCode.RES_SUCCESS, null);
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment == null) {
            return new Done<>(ResponseCode.RES_ENONEXIST, null);
        }
        // the attachment's file is in this process already
        keepAttachment(message);
        long size = attachment instanceof FileAttachment ? ((FileAttachment) attachment).getSize() : 0;
        notifyAll(progressObservers, new AttachmentProgress(message.getUuid(), size, size));
        message.setAttachStatus(AttachStatusEnum.transferred);
        notifyAll(statusObservers, message);
        return new Done<>(ResponseCode.RES_SUCCESS, null);
    }

    private List<IMMessage> query(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit, boolean asc, MsgTypeEnum type) {
        String sessionId = anchor.getSessionId();
        List<a> matches = new ArrayList<>();
        synchronized (this) {
            if (account == null) {
                return new ArrayList<>();
            }
            if (anchor.getFromAccount() != null) {
                sessionId = sessionOf(account, anchor);
            }
            // messages that share the anchor's time are older or newer by their place in the store
            boolean passed = false;
            for (a message : sessionMessages(sessionId, anchor.getSessionType())) {
                if (message.getUuid().equals(anchor.getUuid())) {
                    passed = true;
                    continue;
                }
                if (type != null && message.getMsgType() != type) {
                    continue;
                }
                boolean same = message.getTime() == anchor.getTime();
                boolean old = message.getTime() < anchor.getTime() || (same && !passed)
                        || (anchor.getTime() == 0 && direction == QueryDirectionEnum.QUERY_OLD);
                if (direction == QueryDirectionEnum.QUERY_OLD ? old && (toTime == 0 || message.getTime() >= toTime)
                        : (message.getTime() > anchor.getTime() || (same && passed)) && (toTime == 0 || message.getTime() <= toTime)) {
                    matches.add(message);
                }
            }
        }
        if (matches.size() > limit) {
            // keep those nearest the anchor
            matches = direction == QueryDirectionEnum.QUERY_OLD
                    ? matches.subList(matches.size() - limit, matches.size()) : matches.subList(0, limit);
        }
        List<IMMessage> result = views(matches);
        if (!asc) {
            Collections.reverse(result);
        }
        return result;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        return new Done<>(ResponseCode.RES_SUCCESS, query(anchor, 0, direction, limit, asc, null));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
        return new Done<>(ResponseCode.RES_SUCCESS, query(anchor, toTime, direction, limit, false, null));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return new Done<>(ResponseCode.RES_SUCCESS, query(anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, false, null));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        // the server's history is the store itself
        return new Done<>(ResponseCode.RES_SUCCESS, query(anchor, toTime, direction, limit, false, null));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        return new Done<>(ResponseCode.RES_SUCCESS, query(anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, false, type));
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (a message : messages) {
            if (uuids.contains(message.getUuid()) && isVisible(account, message)) {
                result.add(view(account, message));
            }
        }
        return result;
    }

    @Override
    public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts, long time, int limit) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < limit; i--) {
                a message = messages.get(i);
                if (isVisible(account, message) && message.getTime() <= time && message.getContent() != null
                        && message.getContent().contains(keyword)
                        && (fromAccounts == null || fromAccounts.contains(message.getFromAccount()))) {
                    result.add(view(account, message));
                }
            }
        }
        return new Done<>(ResponseCode.RES_SUCCESS, result);
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message) {
        if (account != null) {
            deleted.add(account + "/" + message.getUuid());
        }
    }

    @Override
    public synchronized void clearChattingHistory(String sessionId, SessionTypeEnum sessionType) {
        if (account == null) {
            return;
        }
        for (a message : sessionMessages(sessionId, sessionType)) {
            deleted.add(account + "/" + message.getUuid());
        }
        unread.remove(key(account, sessionId, sessionType));
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new Done<>(ResponseCode.RES_SUCCESS, queryRecentContactsBlock());
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> result = new ArrayList<>();
        synchronized (this) {
            if (account != null) {
                Set<String> seen = new HashSet<>();
                for (a message : messages) {
                    if (!isVisible(account, message)) {
                        continue;
                    }
                    String session = sessionOf(account, message);
                    if (seen.add(key(account, session, message.getSessionType()))) {
                        RecentContact contact = recent(session, message.getSessionType());
                        if (contact != null) {
                            result.add(contact);
                        }
                    }
                }
            }
        }
        Collections.sort(result, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact o1, RecentContact o2) {
                return Long.compare(o2.getTime(), o1.getTime());
            }
        });
        return result;
    }

    @Override
    public void deleteRecentContact2(String sessionId, SessionTypeEnum sessionType) {
        RecentContact contact;
        synchronized (this) {
            if (account == null) {
                return;
            }
            contact = recent(sessionId, sessionType);
            String k = key(account, sessionId, sessionType);
            recentCleared.put(k, contact != null ? contact.getTime() : System.currentTimeMillis());
            unread.remove(k);
        }
        if (contact != null) {
            notifyAll(recentDeletedObservers, contact);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        if (account != null) {
            for (Map.Entry<String, Integer> entry : unread.entrySet()) {
                if (entry.getKey().startsWith(account + "/")) {
                    total += entry.getValue();
                }
            }
        }
        return total;
    }

    @Override
    public void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        RecentContact contact;
        synchronized (this) {
            if (account == null || unread.remove(key(account, sessionId, sessionType)) == null) {
                return;
            }
            contact = recent(sessionId, sessionType);
        }
        if (contact != null) {
            notifyAll(recentObservers, Collections.singletonList(contact));
        }
    }

    @Override
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        synchronized (this) {
            if (account == null) {
                return;
            }
            if (sessionId == null) {
                chatting.remove(account);
                return;
            }
            chatting.put(account, key(account, sessionId, sessionType));
        }
        clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        filters.add(filter);
    }

    // ---------------------------------------------------------------- MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<IMMessage> observer, boolean register) {
        observe(revokeObservers, observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        observe(progressObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(recentDeletedObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(notificationObservers, observer, register);
    }

    // ---------------------------------------------------------------- TeamService

    @Override
    public InvocationFuture<List<Team>> queryTeamList() {
        List<Team> result = new ArrayList<>();
        synchronized (this) {
            for (TeamImpl team : teams.values()) {
                if (team.members.contains(account)) {
                    result.add(team);
                }
            }
        }
        return new Done<>(ResponseCode.RES_SUCCESS, result);
    }

    @Override
    public synchronized InvocationFuture<Team> queryTeam(String teamId) {
        TeamImpl team = teams.get(teamId);
        return new Done<Team>(team != null ? ResponseCode.RES_SUCCESS : ResponseCode.RES_ENONEXIST, team);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        TeamImpl team = teams.get(teamId);
        if (team == null) {
            return new Done<>(ResponseCode.RES_ENONEXIST, null);
        }
        List<TeamMember> result = new ArrayList<>();
        for (String member : team.members) {
            result.add(new TeamMemberImpl(teamId, member));
        }
        return new Done<>(ResponseCode.RES_SUCCESS, result);
    }

    @Override
    public synchronized InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        TeamImpl team = teams.get(teamId);
        if (team == null) {
            return new Done<>(ResponseCode.RES_ENONEXIST, null);
        }
        team.notifyTypes.put(account, notifyType);
        return new Done<>(ResponseCode.RES_SUCCESS, null);
    }

    // ---------------------------------------------------------------- UserService, FriendService

    private UserImpl user(String account) {
        if (account == null) {
            return null;
        }
        UserImpl user = users.get(account);
        if (user == null) {
            user = new UserImpl(account);
            users.put(account, user);
        }
        return user;
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String account : accounts) {
            UserImpl user = users.get(account);
            if (user != null) {
                result.add(user);
            }
        }
        return new Done<>(ResponseCode.RES_SUCCESS, result);
    }

    @Override
    public synchronized List<NimUserInfo> getAllUserInfo() {
        return new ArrayList<NimUserInfo>(users.values());
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        observe(userObservers, observer, register);
    }

    @Override
    public synchronized boolean isNeedMessageNotify(String account) {
        return !mutedFriends.contains(this.account + "/" + account);
    }

    @Override
    public synchronized InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (notify) {
            mutedFriends.remove(this.account + "/" + account);
        } else {
            mutedFriends.add(this.account + "/" + account);
        }
        return new Done<>(ResponseCode.RES_SUCCESS, null);
    }

    // ---------------------------------------------------------------- models

    /** the outcome of a call, handed to the callback as soon as it is set */
    public static class Done<T> implements AbortableFuture<T> {
        private final int code;
        private final T result;

        public Done(int code, T result) {
            this.code = code;
            this.result = result;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    private class RecentContactImpl implements RecentContact {
        private final String key;
        private final String contactId;
        private final SessionTypeEnum sessionType;
        private final IMMessage last;
        private final int unreadCount;
        private MsgStatusEnum msgStatus;

        RecentContactImpl(String key, String contactId, SessionTypeEnum sessionType, IMMessage last, int unreadCount) {
            this.key = key;
            this.contactId = contactId;
            this.sessionType = sessionType;
            this.last = last;
            this.unreadCount = unreadCount;
            this.msgStatus = last.getStatus();
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return last.getFromAccount();
        }

        @Override
        public String getRecentMessageId() {
            return last.getUuid();
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return last.getMsgType();
        }

        @Override
        public MsgStatusEnum getMsgStatus() {
            return msgStatus;
        }

        @Override
        public void setMsgStatus(MsgStatusEnum status) {
            msgStatus = status;
        }

        @Override
        public String getContent() {
            return last.getContent();
        }

        @Override
        public MsgAttachment getAttachment() {
            return last.getAttachment();
        }

        @Override
        public long getTime() {
            return last.getTime();
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public long getTag() {
            synchronized (LocalIm.this) {
                Long tag = recentTags.get(key);
                return tag == null ? 0 : tag;
            }
        }

        @Override
        public void setTag(long tag) {
            synchronized (LocalIm.this) {
                recentTags.put(key, tag);
            }
        }
    }

    private class TeamImpl implements Team {
        final String id;
        final String creator;
        final Set<String> members = new LinkedHashSet<>();
        final Map<String, TeamMessageNotifyTypeEnum> notifyTypes = new HashMap<>();

        TeamImpl(String id, String creator) {
            this.id = id;
            this.creator = creator;
            if (creator != null) {
                members.add(creator);
            }
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return id;
        }

        @Override
        public String getIcon() {
            return null;
        }

        @Override
        public TeamTypeEnum getType() {
            return TeamTypeEnum.Normal;
        }

        @Override
        public String getCreator() {
            return creator;
        }

        @Override
        public int getMemberCount() {
            synchronized (LocalIm.this) {
                return members.size();
            }
        }

        @Override
        public boolean isMyTeam() {
            synchronized (LocalIm.this) {
                return members.contains(account);
            }
        }

        @Override
        public String getExtServer() {
            return null;
        }

        @Override
        public TeamMessageNotifyTypeEnum getMessageNotifyType() {
            synchronized (LocalIm.this) {
                TeamMessageNotifyTypeEnum type = notifyTypes.get(account);
                return type == null ? TeamMessageNotifyTypeEnum.All : type;
            }
        }
    }

    private static class TeamMemberImpl implements TeamMember {
        private final String tid;
        private final String account;

        TeamMemberImpl(String tid, String account) {
            this.tid = tid;
            this.account = account;
        }

        @Override
        public String getTid() {
            return tid;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getTeamNick() {
            return null;
        }
    }

    private static class UserImpl implements NimUserInfo {
        private final String account;

        UserImpl(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return account;
        }

        @Override
        public String getAvatar() {
            return null;
        }
    }
}
