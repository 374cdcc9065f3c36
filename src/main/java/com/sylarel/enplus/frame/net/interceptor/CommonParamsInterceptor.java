/*
 * Appends a fixed set of device and app query parameters to every request URL, plus the account,
 * session id and tenant id when a user is signed in, and a submit token taken from the activity on
 * top of the stack. One clock reading feeds both curTime and checkStr. Parameters are added, never
 * replaced, so a URL that already carries one of these names ends up with it twice.
 */
package com.sylarel.enplus.frame.net.interceptor;

import android.os.Build;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.PhoneUtils;

import java.io.IOException;

/**
 * 为请求添加公共参数
 */

public class CommonParamsInterceptor implements Interceptor {

    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final String TAG = CommonParamsInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Formatted once and reused for curTime and for buildCheckStr, so the two values always
        // match each other.
        String curTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
        builder.addQueryParameter("key", "ANDROID")
                .addQueryParameter("machineType", Build.MODEL)
                .addQueryParameter("machineCode", PhoneUtils.getMachineCode(BaseApplication.getContext()))
                .addQueryParameter("appVersion", PhoneUtils.getAppVersion(BaseApplication.getContext()))
                .addQueryParameter("channelType", "ANDROID")
                .addQueryParameter("curTime", curTime)
                .addQueryParameter("checkStr", PhoneUtils.buildCheckStr(curTime));
        // Session parameters are added only while a user is signed in; a signed-out request
        // carries just the device, app and time fields.
        if(SessionHolder.hasCurrentUser()) {
            builder.addQueryParameter("account", SessionHolder.getCurrentUserOrEmpty().getAccount());
            builder.addQueryParameter("appSessionId", SessionHolder.getCurrentUserOrEmpty().getAppSessionId());
            LogUtils.logInfo(TAG, "intercept: appSessionId added");
            // tenantId depends on an activity being on the stack; without one the parameter is
            // left out even for a signed-in user.
            if (ActivityStack.getInstance().currentActivity() != null) {
                builder.addQueryParameter("tenantId", ActivityStack.getInstance().currentActivity().getTenantId());
            }
        }
        // Unlike tenantId, submitToken is added whether or not anyone is signed in, whenever an
        // activity is on the stack.
        if (ActivityStack.getInstance().currentActivity() != null) {
            builder.addQueryParameter("submitToken",ActivityStack.getInstance().currentActivity().submitToken);
        }
        // Only the URL is swapped; method, headers and body of the original request are kept.
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
