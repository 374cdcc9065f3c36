// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// an InvocationFuture that can be aborted (transfers).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
