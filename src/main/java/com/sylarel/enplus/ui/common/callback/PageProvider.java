/*
 * Supplies a pager's page count, start position, per-position SelectPersonBaseView class and
 * removability.
 */
package com.sylarel.enplus.ui.common.callback;

import com.sylarel.enplus.ui.common.selectperson.SelectPersonBaseView;

/**
 * 页面信息提供者
 */

public interface PageProvider {
    int getPageCount();
    int getStartPosition();
    Class<? extends SelectPersonBaseView> getPageFragment(int position);
    boolean canRemovePage(int position);
}
