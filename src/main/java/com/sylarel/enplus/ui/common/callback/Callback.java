/*
 * Hands a selected value of any type up to the caller through onSelect.
 */
package com.sylarel.enplus.ui.common.callback;

/**
 * Description :通用的回调接口，用来向上层传递数据数据
 */

public interface Callback {

    void onSelect(Object object);
}
