/*
 * Callback fired with the position of a row whose selection changed.
 */
package com.sylarel.enplus.ui.model.listener;

/**
 * 明细引用列表中某一行的选中状态改变
 */
public interface DetailRefChangeListener {

    void onSelectionChanged(int position);
}
