// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// calls. A call needs NetEase's media servers, so here no call ever comes in and a team room is
// only a name; the call screens open and hang up on their own.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<Observer<AVChatData>> incomingCallObservers = new CopyOnWriteArrayList<>();
    private final List<String> rooms = new CopyOnWriteArrayList<>();

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        if (register) {
            incomingCallObservers.add(observer);
        } else {
            incomingCallObservers.remove(observer);
        }
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        if (rooms.contains(roomName)) {
            callback.onFailed(417);
            return;
        }
        rooms.add(roomName);
        callback.onSuccess(new AVChatChannelInfo(roomName, System.currentTimeMillis()));
    }
}
