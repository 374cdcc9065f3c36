package com.sylarel.enplus.ui.task.helper;

/**
 * 由 Fragment 处理返回键
 */
public interface FragmentBackHandler {

    /**
     * @return true 表示已处理，Activity 不再处理
     */
    boolean onBackPressed();
}
