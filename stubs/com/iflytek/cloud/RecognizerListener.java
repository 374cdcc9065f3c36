// Stand-in for iFlytek MSC (com.iflytek.cloud, speech recognition and synthesis): the real SDK sends audio and text
// to iFlytek's servers, which can't be reached here. The recognition callbacks.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
