/*
 * Plays voice messages through one MediaPlayer held by a lazily created singleton. Starting a file
 * first releases the current player, so only one plays at a time. Ear-phone mode picks the
 * voice-call stream for the next player and switches the audio manager's speakerphone and mode.
 */
package com.sylarel.enplus.ui.chat.ui.pub.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音消息的播放：同一时间只播放一条，可切换听筒/扬声器
 */
public class MessageAudioControl {

    private static MessageAudioControl instance;

    private final AudioManager audioManager;
    private MediaPlayer player;
    private boolean earPhoneMode;

    private MessageAudioControl(Context context) {
        // The audio manager comes from the application context, so the singleton does not keep the
        // passed-in context.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl(context);
        }
        return instance;
    }

    /**
     * 播放语音文件，正在播放的先停止
     */
    public void startPlayAudio(String path) {
        stopAudio();
        player = new MediaPlayer();
        // The stream type is fixed when the player is created, so changing ear-phone mode does not
        // affect a file that is already playing.
        player.setAudioStreamType(earPhoneMode ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            // Any failure while setting up or starting releases the player silently, leaving
            // nothing playing.
            stopAudio();
        }
    }

    public void stopAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 听筒模式：声音从听筒播放
     */
    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(!enable);
            audioManager.setMode(enable ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        }
    }
}
