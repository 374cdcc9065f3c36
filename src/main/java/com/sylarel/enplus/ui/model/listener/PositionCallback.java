package com.sylarel.enplus.ui.model.listener;

/**
 * 位置 选中 / 数据变化 监听
 *
 */
public interface PositionCallback {

    /**
     * Both selection and value changes are reported with the item's list position.
     */
    void onPositionSelected(int position);

    void onItemValueChanged(int position, Object value);
}
