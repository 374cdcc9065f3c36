// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// an observer the app registers with the SDK's observe... methods.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
