/*
 * Wraps the support-library fingerprint manager to check for hardware and enrolled fingerprints
 * and to run one authentication request at a time, passing each system callback on to an optional
 * listener. startAuthenticate gives up when either check fails, cancels any earlier request,
 * stores a new CancellationSignal and only then reports onFingerprintStart. cancelAuthenticate
 * uses that stored signal to stop the request.
 */
package com.sylarel.enplus.ui.common.customview.lockview.util;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * 指纹识别：是否有指纹硬件、是否已录入指纹，开始/取消识别，识别结果通过IFingerprintResultListener返回
 */
public class FingerprintCore {

    private final FingerprintManagerCompat fingerprintManager;
    /**
     * Set only while a request may be running and null after cancelAuthenticate.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintCore(Context context) {
        fingerprintManager = FingerprintManagerCompat.from(context);
    }

    /** 设备是否有指纹硬件 */
    public boolean isHardwareDetected() {
        return fingerprintManager.isHardwareDetected();
    }

    /** 系统中是否已录入指纹 */
    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * 开始识别指纹
     * @return 是否已开始识别（无硬件或未录入指纹时不开始）
     */
    public boolean startAuthenticate(final IFingerprintResultListener listener) {
        // Returning false here means no listener callback fires at all, onFingerprintStart
        // included.
        if (!isHardwareDetected() || !hasEnrolledFingerprints()) {
            return false;
        }
        // Cancelling first ties at most one pending request to this object, and the field then
        // points only at the new request's signal.
        cancelAuthenticate();
        cancellationSignal = new CancellationSignal();
        // No CryptoObject is passed and the flags are 0, so success hands the listener whatever
        // getCryptoObject returns for a request made without one. No Handler is given either.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (listener != null) {
                    listener.onFingerprintError(errMsgId, errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (listener != null) {
                    listener.onFingerprintHelp(helpMsgId, helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (listener != null) {
                    listener.onFingerprintSucceeded(result.getCryptoObject());
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (listener != null) {
                    listener.onFingerprintFailed();
                }
            }
        }, null);
        // Start is reported only after authenticate has been called and the signal has been
        // stored.
        if (listener != null) {
            listener.onFingerprintStart();
        }
        return true;
    }

    /** 取消正在进行的识别 */
    public void cancelAuthenticate() {
        // Does nothing when no request is pending, and clearing the field makes a second call a
        // no-op.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * 指纹识别结果
     */
    public interface IFingerprintResultListener {

        /** 开始识别 */
        void onFingerprintStart();

        /** 识别出错（如尝试次数过多、被取消） */
        void onFingerprintError(int errorCode, CharSequence errString);

        /** 指纹不匹配 */
        void onFingerprintFailed();

        /** 识别过程中的提示 */
        void onFingerprintHelp(int helpCode, CharSequence helpString);

        /** 识别成功 */
        void onFingerprintSucceeded(FingerprintManagerCompat.CryptoObject cryptoObject);
    }
}
