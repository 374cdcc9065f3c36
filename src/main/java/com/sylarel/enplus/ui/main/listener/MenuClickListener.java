/*
 * Callback for menu grid items: a click passes the MenuBean, a long click passes nothing.
 */
package com.sylarel.enplus.ui.main.listener;

import com.sylarel.enplus.ui.main.bean.MenuBean;

/**
 * 菜单宫格的点击、长按回调
 */
public interface MenuClickListener {

    void onMenuClick(MenuBean menu);

    void onMenuLongClick();
}
