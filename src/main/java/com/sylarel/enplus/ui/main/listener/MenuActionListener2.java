/*
 * Callback for grouped menu lists: a click passes the menu, while a long click passes nothing.
 */
package com.sylarel.enplus.ui.main.listener;

import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

/**
 * 分组菜单列表的点击、长按回调
 */
public interface MenuActionListener2 {

    void onMenuItemClick(MainMenuDataBean menu);

    void onMenuItemLongClick();
}
