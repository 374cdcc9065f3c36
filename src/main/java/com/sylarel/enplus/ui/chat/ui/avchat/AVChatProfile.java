/*
 * Keeps a process-wide flag for whether an audio/video call is active, and starts AVChatActivity
 * after a short delay on a shared Handler.
 */
package com.sylarel.enplus.ui.chat.ui.avchat;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.avchat.activity.AVChatActivity;
import com.sylarel.enplus.ui.chat.ui.pub.Handlers;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 音视频状态缓存器
 */
public class AVChatProfile {
    private final String TAG=AVChatProfile.class.getSimpleName();

    public static AVChatProfile getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and class
     * initialisation creates it exactly once.
     */
    private static class InstanceHolder {
        public final static AVChatProfile instance = new AVChatProfile();
    }

    private boolean isAVChatting = false;

    public boolean isAVChatting() {
        return isAVChatting;
    }

    public void setAVChatting(boolean AVChatting) {
        this.isAVChatting = AVChatting;
    }

    public void launchActivity(final AVChatData data, final int source) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AVChatActivity.launch(SessionHolder.context, data, source);
            }
        };
        // The activity starts 200 ms after posting; SessionHolder.context is read again inside
        // run.
        Handlers.sharedHandler(SessionHolder.context).postDelayed(r, 200);
    }

}
