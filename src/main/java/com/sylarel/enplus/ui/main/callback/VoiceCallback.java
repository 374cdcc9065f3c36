/*
 * Receives speech-recognition results and progress; onVoiceProcess takes and returns an untyped
 * Object.
 */
package com.sylarel.enplus.ui.main.callback;

import com.sylarel.enplus.ui.main.bean.VoiceResult;

/**
 * 语音识别结果回调
 */
public interface VoiceCallback {

    void onVoiceResult(VoiceResult voiceResult);

    Object onVoiceProcess(Object process);
}
