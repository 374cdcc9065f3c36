/*
 * Wraps a cloud Mandarin dictation recognizer and turns what it hears into a VoiceResult for a
 * VoiceListener. The constructor creates and configures the recognizer. Each startListening call
 * resets a text buffer and starts a session that reports through the single recognizerListener.
 * That listener forwards volume and end-of-speech events, appends each parsed partial result, and
 * on the last result builds a VoiceResult. The menus come from the preset result if one was given,
 * or are detected from the heard text if not. Errors also produce a VoiceResult, flagged as an
 * error, and release cancels and destroys the recognizer.
 */
package com.sylarel.enplus.frame.xfvoice;

import android.content.Context;
import android.os.Bundle;

import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.ui.main.voice.TtsMenu;
import com.sylarel.enplus.ui.main.voice.VoiceKeys;
import com.sylarel.enplus.ui.main.voice.VoiceMenu;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.main.tools.VoiceMenuHandler;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语音听写工具
 */
public class LatHelper {

    private Context context;
    private SpeechRecognizer recognizer;
    private VoiceListener listener;

    /**
     * When non-null, it fixes the menus and params of the next reported result instead of
     * detecting them; it is read only when the last result or an error arrives, so setPresetResult
     * during a session changes what that session reports.
     */
    private VoiceResult presetResult;
    /**
     * Text heard in the current session; it stays null until startListening first runs, so
     * recognizer callbacks rely on a session having been started.
     */
    private StringBuffer resultBuffer;

    public LatHelper(Context context) {
        this.context = context;
        initRecognizer();
    }

    public void initRecognizer() {
        // The result is checked for null; when it is null, parameter setup is skipped and
        // startListening and release do nothing.
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        if (recognizer != null) {
            // Passing null clears whatever value these two keys hold before the dictation
            // parameters are set.
            recognizer.setParameter("cloud_grammar", null);
            recognizer.setParameter("subject", null);
            // Results arrive as JSON strings, which onResult hands to
            // RecognizerResultParser.parseResult.
            recognizer.setParameter("result_type", "json");
            recognizer.setParameter("engine_type", "cloud");
            recognizer.setParameter("language", "zh_cn");
            recognizer.setParameter("accent", "zh_cn");

            recognizer.setParameter("vad_bos", "4000");
            recognizer.setParameter("vad_eos", "1000");
            recognizer.setParameter("asr_ptt", "0");
        }
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    /**
     * 不识别菜单
     */
    public void startListeningWithoutMenu() {
        // With a null preset, onResult detects the menu from the heard text and onError falls back
        // to OTHER and LAST.
        startListening(null);
    }

    /**
     * 识别当前指定的菜单
     *
     * @param presetResult   预置的
     */
    public void startListening(VoiceResult presetResult) {
        this.presetResult = presetResult;
        // A fresh buffer per session keeps text from an earlier session out of this one's result.
        resultBuffer = new StringBuffer();
        if (recognizer != null) {
            // If the recognizer could not be created, nothing starts and no callback will follow.
            recognizer.startListening(recognizerListener);
        }
    }

    public void setPresetResult(VoiceResult presetResult) {
        this.presetResult = presetResult;
    }

    public void release() {
        if (recognizer != null) {
            // Cancelling first ends any running session before the recognizer is destroyed.
            recognizer.cancel();
            recognizer.destroy();
        }
    }

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            // Only the level is passed on; the audio bytes are dropped.
            if (listener != null) {
                listener.onVolumeChanged(i);
            }
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
            LogUtils.logVerbose("说话结束");
            if (listener != null) {
                listener.onEndSpeech();
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Partial results each carry a piece of the sentence; appending builds the whole text,
            // so pieces parsed as "ab" then "c" give "abc".
            String text = RecognizerResultParser.parseResult(results.getResultString());
            resultBuffer.append(text);
            // Only the last result is reported; with no listener set, text is still buffered but
            // nothing is sent.
            if (isLast && listener != null) {
                VoiceResult voiceResult = new VoiceResult();
                if (presetResult != null) {
                    voiceResult.setVoiceMenu(presetResult.getVoiceMenu());
                    voiceResult.setTtsMenu(presetResult.getTtsMenu());
                    voiceResult.putMapObjectAll(presetResult.getParams());
                } else {
                    // Menu detection runs on the full buffered text, and the TTS menu is the one
                    // whose code equals the detected voice menu's code, so detectMenu must return
                    // a menu here.
                    voiceResult.setVoiceMenu(VoiceMenuHandler.detectMenu(resultBuffer.toString()));
                    voiceResult.setTtsMenu(TtsMenu.fromCode(voiceResult.getVoiceMenu().getCode()));
                }
                // Written after any preset params are copied in, and in both branches, so the
                // heard text always travels with the result.
                voiceResult.setMapObject(VoiceKeys.SPEECH_TEXT, resultBuffer.toString());
                listener.onResult(voiceResult);
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }

        @Override
        public void onError(SpeechError speechError) {
            if (speechError.getErrorCode() == 14002) {

            }
            // An error still produces a VoiceResult, flagged as an error. Without a preset its
            // menu is OTHER and its TTS menu LAST, as TtsHelper needs one.
            VoiceResult voiceResult = new VoiceResult();
            voiceResult.setError(true);
            if (presetResult != null) {
                voiceResult.setVoiceMenu(presetResult.getVoiceMenu());
                voiceResult.setTtsMenu(presetResult.getTtsMenu());
                voiceResult.putMapObjectAll(presetResult.getParams());
            } else {
                voiceResult.setVoiceMenu(VoiceMenu.OTHER);
                voiceResult.setTtsMenu(TtsMenu.LAST);
            }
            // As in onResult, the text heard so far is stored under SPEECH_TEXT, so the row shows.
            voiceResult.setMapObject(VoiceKeys.SPEECH_TEXT, resultBuffer.toString());
            listener.onResult(voiceResult);
        }
    };



    /**
     * 初始化监听器。
     */
    private InitListener initListener = new InitListener() {

        // The init code is ignored, so a failed engine start shows up only when a later call
        // fails.
        @Override
        public void onInit(int code) {
        }
    };

}
