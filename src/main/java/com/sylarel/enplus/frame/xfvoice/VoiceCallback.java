/*
 * Callback for a screen that handles finished voice results and slide actions on list rows by
 * position.
 */
package com.sylarel.enplus.frame.xfvoice;

import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.main.bean.VoiceResult;

/**
 * 语音识别回调
 */
public interface VoiceCallback {
    void onVoiceResultDeal(VoiceResult voiceResult);

    void onSlideAction(SlideAction action, int position);
}
