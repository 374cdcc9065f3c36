// Stand-in for the NetEase NIM IM SDK (not served at the needed version; needs NetEase's servers):
// the SDK's entry point: init (an app start, which also starts the calls' AVChatManager afresh),
// and the services, all of them served by the in-process store com.netease.nimlib.LocalIm.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.LocalIm;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;

public class NIMClient {

    /**
     * @param info the account to log in at once, or null
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        LocalIm.get().init(context, options);
        AVChatManager.getInstance().init();
        if (info != null) {
            LocalIm.get().login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz.isInstance(LocalIm.get())) {
            return (T) LocalIm.get();
        }
        throw new IllegalArgumentException("no NIM service " + clazz.getName());
    }
}
