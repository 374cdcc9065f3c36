/*
 * Single-method callback through which a finished VoiceResult is handed back.
 */
package com.sylarel.enplus.frame.xfvoice;

import com.sylarel.enplus.ui.main.bean.VoiceResult;

/**
 * 语音结果回调（如合成播报完成后交回结果）
 */
public interface VoiceResultListener {

    void onVoiceResult(VoiceResult voiceResult);
}
