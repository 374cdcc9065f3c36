/*
 * Callback that receives a changed value as a string.
 */
package com.sylarel.enplus.ui.model.listener;

/**
 * 数据 回调
 */
public interface ModelValueCallback {

    void onValueChanged(String value);
}
