// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// calls. NetEase's media servers are not here, so no sound or picture travels and a team room is
// only a name. A one-to-one call's signalling goes between the accounts of this process, as the
// in-process IM server com.netease.nimlib.LocalIm carries their messages: a call waits for its
// callee until that account is logged in, whose incoming-call observers then get it; the answer
// and the hang-up reach the observers that the other side registered; when the call ends, its
// record (an avchat message from the caller with an AVChatAttachment: answered with its duration,
// refused, or missed) goes into both sides' conversation. An app start (NIMClient.init) leaves
// none of the last start's observers.
package com.netease.nimlib.sdk.avchat;

import android.os.SystemClock;

import com.netease.nimlib.LocalIm;
import com.netease.nimlib.p.a;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<Observer<AVChatData>> incomingCallObservers = new CopyOnWriteArrayList<>();
    /** observer -> the account logged in when it was registered */
    private final Map<Observer<AVChatData>, String> calleeAckObservers = new HashMap<>();
    private final Map<Observer<AVChatData>, String> hangUpObservers = new HashMap<>();
    /** the calls not yet hung up, by chat id */
    private final Map<Long, Call> calls = new LinkedHashMap<>();
    private final List<String> rooms = new CopyOnWriteArrayList<>();
    private long nextChatId = 1;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    private AVChatManager() {
        LocalIm.get().observeLoginSyncDataStatus(new Observer<LoginSyncStatus>() {
            @Override
            public void onEvent(LoginSyncStatus status) {
                if (status == LoginSyncStatus.SYNC_COMPLETED) {
                    ring(LocalIm.get().getAccount());
                }
            }
        }, true);
    }

    /** an app start (NIMClient.init): none of the last start's observers are left */
    public synchronized void init() {
        incomingCallObservers.clear();
        calleeAckObservers.clear();
        hangUpObservers.clear();
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        if (register) {
            incomingCallObservers.add(observer);
        } else {
            incomingCallObservers.remove(observer);
        }
    }

    /** the callee answered a call of the account that registers */
    public synchronized void observeCalleeAckNotification(Observer<AVChatData> observer, boolean register) {
        observe(calleeAckObservers, observer, register);
    }

    /** the other side hung up, or the callee refused */
    public synchronized void observeHangUpNotification(Observer<AVChatData> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    private static void observe(Map<Observer<AVChatData>, String> observers, Observer<AVChatData> observer, boolean register) {
        if (register) {
            observers.put(observer, LocalIm.get().getAccount());
        } else {
            observers.remove(observer);
        }
    }

    /** hands the event to the observers that the account registered */
    private void notify(Map<Observer<AVChatData>, String> observers, String account, AVChatData data) {
        Map<Observer<AVChatData>, String> copy;
        synchronized (this) {
            copy = new HashMap<>(observers);
        }
        for (Map.Entry<Observer<AVChatData>, String> entry : copy.entrySet()) {
            if (account.equals(entry.getValue())) {
                entry.getKey().onEvent(data);
            }
        }
    }

    /** rings the account's calls that have not reached it yet */
    private void ring(String account) {
        for (Call call : openCalls()) {
            if (call.callee.equals(account) && !call.rung) {
                call.rung = true;
                for (Observer<AVChatData> observer : incomingCallObservers) {
                    observer.onEvent(new AVChatData(call.chatId, call.caller, call.type, null));
                }
            }
        }
    }

    private synchronized List<Call> openCalls() {
        return new ArrayList<>(calls.values());
    }

    /** calls the account; the callback gets the call (its chat id) */
    public void call(String account, AVChatType type, AVChatCallback<AVChatData> callback) {
        String caller = LocalIm.get().getAccount();
        if (caller == null || account == null || account.equals(caller)) {
            callback.onFailed(ResponseCode.RES_EXCEPTION);
            return;
        }
        Call call;
        synchronized (this) {
            call = new Call(nextChatId++, caller, account, type);
            calls.put(call.chatId, call);
        }
        callback.onSuccess(new AVChatData(call.chatId, account, type, null));
    }

    /** the callee answers the call */
    public void accept(long chatId, AVChatCallback<Void> callback) {
        Call call;
        synchronized (this) {
            call = calls.get(chatId);
            if (call == null || call.acceptedAt != 0 || !call.callee.equals(LocalIm.get().getAccount())) {
                call = null;
            } else {
                call.acceptedAt = SystemClock.elapsedRealtime();
            }
        }
        if (call == null) {
            callback.onFailed(ResponseCode.RES_ENONEXIST);
            return;
        }
        callback.onSuccess(null);
        notify(calleeAckObservers, call.caller, new AVChatData(chatId, call.callee, call.type, null));
    }

    /** either side ends the call; the callee's before answering refuses it */
    public void hangUp(long chatId, AVChatCallback<Void> callback) {
        String account = LocalIm.get().getAccount();
        Call call;
        synchronized (this) {
            call = calls.get(chatId);
            if (call == null || (!call.caller.equals(account) && !call.callee.equals(account))) {
                call = null;
            } else {
                calls.remove(chatId);
            }
        }
        if (call == null) {
            callback.onFailed(ResponseCode.RES_ENONEXIST);
            return;
        }
        AVChatRecordState state = call.acceptedAt != 0 ? AVChatRecordState.Success
                : account.equals(call.callee) ? AVChatRecordState.Rejected : AVChatRecordState.Missed;
        int duration = call.acceptedAt != 0 ? (int) ((SystemClock.elapsedRealtime() - call.acceptedAt) / 1000) : 0;
        LocalIm.get().saveServerMessage(new a(call.callee, SessionTypeEnum.P2P, MsgTypeEnum.avchat, call.caller, null,
                new AVChatAttachment(call.type, state, duration), System.currentTimeMillis()));
        callback.onSuccess(null);
        String other = account.equals(call.caller) ? call.callee : call.caller;
        notify(hangUpObservers, other, new AVChatData(chatId, account, call.type, null));
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        if (rooms.contains(roomName)) {
            callback.onFailed(417);
            return;
        }
        rooms.add(roomName);
        callback.onSuccess(new AVChatChannelInfo(roomName, System.currentTimeMillis()));
    }

    /** a call from its start until one side hangs up */
    private static class Call {
        final long chatId;
        final String caller;
        final String callee;
        final AVChatType type;
        /** handed to the callee's incoming-call observers */
        boolean rung;
        /** when the callee answered (elapsed realtime), 0 before */
        long acceptedAt;

        Call(long chatId, String caller, String callee, AVChatType type) {
            this.chatId = chatId;
            this.caller = caller;
            this.callee = callee;
            this.type = type;
        }
    }
}
