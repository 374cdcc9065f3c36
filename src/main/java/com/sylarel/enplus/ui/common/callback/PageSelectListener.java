package com.sylarel.enplus.ui.common.callback;

/**
 * Description : 页面选择监听，可拦截
 */

public interface PageSelectListener {

    /**
     * 页面被选择后的回调
     */
    void onPageSelected(int pagePosition);

    /**
     * 是否有权限查看此页面
     */
    boolean canSelectPage(int pagePosition);
}
