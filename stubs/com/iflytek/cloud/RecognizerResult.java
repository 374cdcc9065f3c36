// Stand-in for iFlytek MSC (com.iflytek.cloud, speech recognition and synthesis): the real SDK sends audio and text
// to iFlytek's servers, which can't be reached here. One recognition result, as the JSON text the app parses.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
