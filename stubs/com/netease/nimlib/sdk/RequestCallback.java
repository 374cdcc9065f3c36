// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the callback of an asynchronous SDK call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
