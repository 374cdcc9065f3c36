/*
 * Single callback that receives the chosen OperaBtnBean when an operation button is selected.
 */
package com.sylarel.enplus.ui.common.customview.operabtn;

/**
 * 操作按钮被选中的回调
 */
public interface OnOperaBtnSelectDelegate {

    void onSelectOpera(OperaBtnBean operaBtnBean);
}
