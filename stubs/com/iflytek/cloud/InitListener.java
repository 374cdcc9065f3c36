// Stand-in for iFlytek MSC (com.iflytek.cloud, speech recognition and synthesis): the real SDK sends audio and text
// to iFlytek's servers, which can't be reached here. Told when an engine object has been created.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
