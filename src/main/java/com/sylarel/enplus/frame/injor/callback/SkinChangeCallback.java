/*
 * Hooks around a skin switch: onStart when it begins, then onError or onComplete.
 */
package com.sylarel.enplus.frame.injor.callback;

/**
 * 换肤回调
 */
public interface SkinChangeCallback {

    void onStart();

    void onError(Exception e);

    void onComplete();
}
