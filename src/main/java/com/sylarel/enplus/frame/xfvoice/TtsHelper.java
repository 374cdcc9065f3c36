/*
 * Wraps a cloud speech synthesizer that reads out a stored VoiceResult and reports back to a
 * VoiceResultListener when it finishes. setVoiceResult stores the result and decides from its TTS
 * menu whether it is dropped after speaking, and speakCurrent speaks its playContent. When
 * playback completes, or fails to start, onCompleted clears the result if required and passes what
 * is left, possibly null, to the callback. stop ends playback and applies the same clearing rule
 * without notifying the callback, while release always drops the result and destroys the
 * synthesizer.
 */
package com.sylarel.enplus.frame.xfvoice;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.voice.TtsMenu;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音播报工具
 */
public class TtsHelper {

    private Context context;
    private SpeechSynthesizer synthesizer;

    /**
     * The result being spoken or kept for a later speakCurrent; it becomes null after speaking
     * when clearAfterSpeak is set.
     */
    private VoiceResult voiceResult;
    /**
     * Set by setVoiceResult: true for a null result or one whose TTS menu is LAST, false
     * otherwise.
     */
    private boolean clearAfterSpeak;
    private VoiceResultListener callback;

    public TtsHelper(Context context) {
        this.context = context;
        initSynthesizer();
    }

    private void initSynthesizer() {
        // 1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        // 2.合成参数设置
        synthesizer.setParameter("params", null);
        // 设置使用云端引擎
        synthesizer.setParameter("engine_type", "cloud");
        // 合成时回调音频数据
        synthesizer.setParameter("tts_data_notify", "1");
        // 设置发音人
        synthesizer.setParameter("voice_name", "xiaoyan");
        // 设置语速
        synthesizer.setParameter("speed", "50");
        // 设置音调
        synthesizer.setParameter("pitch", "50");
        // 设置音量
        synthesizer.setParameter("volume", "50");
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
        // 设置音频保存格式和路径
        synthesizer
                .setParameter("audio_format", "pcm");
        // All syntheses use this same path under the external storage root.
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.pcm");
    }

    public void speakCurrent() {
        if (voiceResult != null) {
            // When playContent is empty nothing is spoken, so onCompleted does not run and the
            // callback is not told.
            String content = voiceResult.playContent();
            if (!StringUtils2.isEmpty(content)) {
                speak(content);
            }
        }
    }

    public void speak(String content) {
        // startSpeaking returns a code at once; playback itself finishes later through
        // synthesizerListener.
        int errorCode = synthesizer.startSpeaking(content, synthesizerListener);
        if (errorCode != ErrorCode.SUCCESS) {
            // A start failure is fed into the normal completion path with the error code, so
            // clearing and the callback still happen. For example, a LAST result that fails to
            // start is cleared and the callback receives null.
            synthesizerListener.onCompleted(new SpeechError(errorCode, null));
        }
    }

    public VoiceResult getVoiceResult() {
        return voiceResult;
    }

    public void setVoiceResult(VoiceResult voiceResult) {
        this.voiceResult = voiceResult;
        // The TTS menu is compared by code; any menu other than LAST keeps the result so
        // speakCurrent can replay it, and getTtsMenu must not return null for a non-null result.
        if (voiceResult == null || voiceResult.getTtsMenu().getCode() == TtsMenu.LAST.getCode()) {
            this.clearAfterSpeak = true;
        } else {
            this.clearAfterSpeak = false;
        }
    }

    public void setCallback(VoiceResultListener callback) {
        this.callback = callback;
    }

    /**
     * 如果不是保留上次的,在播报后清除数据
     */
    public void stop() {
        // stopSpeaking is called only while something is actually playing.
        if (synthesizer != null && synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
        // Same clearing rule as onCompleted, but stop itself does not call the callback.
        if (clearAfterSpeak) {
            voiceResult = null;
        }
    }

    public void release() {
        // Unlike stop, release drops the result whatever clearAfterSpeak holds.
        voiceResult = null;
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        // 开始播放
        @Override
        public void onSpeakBegin() {
        }

        // 暂停播放
        @Override
        public void onSpeakPaused() {
        }

        // 恢复播放回调接口
        @Override
        public void onSpeakResumed() {
        }

        // 合成进度回调接口
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {

        }

        // 播放进度回调接口
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        // 播放完成回调接口
        @Override
        public void onCompleted(SpeechError error) {
            // Runs for both normal completion and errors, so the callback receives null whenever
            // the result was marked for clearing.
            if (clearAfterSpeak) {
                voiceResult = null;
            }
            if (callback != null) {
                callback.onVoiceResult(voiceResult);
            }
        }

        // 获取事件
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            // 当设置tts_data_notify为1时，抛出buf数据
            if (21001 == eventType) {
                byte[] buf = obj.getByteArray("buffer");
                Log.e("MscSpeechLog", "buf is =" + buf);
            }
        }
    };
}
