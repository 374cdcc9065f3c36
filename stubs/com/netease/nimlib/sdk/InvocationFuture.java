// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the result of an SDK call; the callback set on it receives the outcome.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
