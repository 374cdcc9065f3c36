package com.sylarel.enplus.ui.model.listener;

/**
 * 监听 选中状态 实时计数
 *
 */
public interface SelectionCountListener {


    /**
     * Carries no data, so the listener has to recount the selection state itself.
     */
    void onSelectionChanged();

}
