// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the callback of a call operation.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
