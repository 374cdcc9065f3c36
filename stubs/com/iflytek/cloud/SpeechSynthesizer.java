// Stand-in for iFlytek MSC (com.iflytek.cloud, speech recognition and synthesis): the real SDK sends audio and text
// to iFlytek's servers, which can't be reached here. A plain stand-in: it keeps its parameters, and
// each text to speak ends at once (on the main thread) with an error saying the service can't be reached, so the
// app carries on as after playback.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean speaking;
    private boolean destroyed;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        if (destroyed) {
            return ErrorCode.ERROR_SERVICE_UNAVAILABLE;
        }
        speaking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!speaking) {
                    return;
                }
                speaking = false;
                if (listener != null) {
                    listener.onCompleted(new SpeechError(ErrorCode.ERROR_SERVICE_UNAVAILABLE,
                            "speech synthesis service is not available"));
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean destroy() {
        speaking = false;
        destroyed = true;
        return true;
    }
}
