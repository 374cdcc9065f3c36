/*
 * Reports a result together with a flag saying whether it succeeded.
 */
package com.sylarel.enplus.ui.common.request;

/**
 * 结果回调
 */

public interface ResultCallback<T> {

    void onResult(boolean success, T result);
}
