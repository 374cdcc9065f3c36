package com.sylarel.enplus.frame.xfvoice;

import com.sylarel.enplus.ui.main.bean.VoiceResult;

/**
 * 语音听写过程回调
 */
public interface VoiceListener {

    /** 听写结果（出错时 VoiceResult 标记为错误） */
    void onResult(VoiceResult result);

    /** 检测到说话结束 */
    void onEndSpeech();

    /** 音量变化 */
    void onVolumeChanged(int volume);
}
