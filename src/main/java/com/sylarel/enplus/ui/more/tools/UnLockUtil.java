/*
 * Wraps a FingerprintCore built from the given context for the unlock screen. It reports hardware
 * and enrollment, starts recognition, and picks a greeting by the hour.
 */
package com.sylarel.enplus.ui.more.tools;

import android.content.Context;

import com.sylarel.enplus.ui.common.customview.lockview.util.FingerprintCore;

import java.util.Calendar;

/**
 * 解锁工具：指纹是否可用、开始指纹识别，以及解锁界面用户名后的问候语
 */
public class UnLockUtil {

    /**
     * Created once per instance and reused by every call, so all checks and recognitions go
     * through the same core.
     */
    private final FingerprintCore fingerprintCore;

    public UnLockUtil(Context context) {
        fingerprintCore = new FingerprintCore(context);
    }

    /** 设备是否有指纹硬件 */
    public boolean isHardwareDetected() {
        return fingerprintCore.isHardwareDetected();
    }

    /** 系统中是否已录入指纹 */
    public boolean hasEnrolledFingerprints() {
        return fingerprintCore.hasEnrolledFingerprints();
    }

    /** 设备是否支持指纹解锁（有指纹硬件） */
    public boolean isFingerprintSupported() {
        // Checks hardware only. A device with a sensor but no enrolled fingerprint still returns
        // true, so callers that need a usable fingerprint must also call hasEnrolledFingerprints.
        return isHardwareDetected();
    }

    /**
     * 开始指纹识别，识别结果交给listener；listener同时是UnLockCallback时告诉它是否已开始识别
     */
    public void startAuthenticate(FingerprintCore.IFingerprintResultListener listener) {
        // The start result is reported back only when the listener also implements UnLockCallback;
        // otherwise the flag is discarded.
        boolean started = fingerprintCore.startAuthenticate(listener);
        if (listener instanceof UnLockCallback) {
            ((UnLockCallback) listener).onStartAuthenticateResult(started);
        }
    }

    /**
     * 用户名后的问候语，按当前时间
     */
    public String getNameSuffix() {
        // Uses the device's default time zone. Hours 0–11 give morning, 12–17 afternoon and 18–23
        // evening; for example, 17:59 gives hour 17, which is afternoon.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return "，上午好";
        } else if (hour < 18) {
            return "，下午好";
        } else {
            return "，晚上好";
        }
    }

    /**
     * 指纹解锁的结果
     */
    public interface UnLockCallback {

        void onAuthenticateSuccess();

        void onAuthenticateFailed(int helpId);

        void onAuthenticateError(int errMsgId);

        /** 是否已开始识别 */
        void onStartAuthenticateResult(boolean authenticateResult);
    }
}
