package com.sylarel.enplus.ui.model.listener;

/**
 * 操作 后续 结果（object）
 *
 */
public interface ObjectResultCallback {

    /**
     * The result is untyped, so the receiver must know its actual type.
     */
    void onResult(Object objectResult);

}
