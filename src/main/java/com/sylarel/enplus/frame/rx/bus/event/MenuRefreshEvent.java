/*
 * Carries a menu type and a refresh flag fixed at construction, plus a menu list that stays null
 * until setMenuList.
 */
package com.sylarel.enplus.frame.rx.bus.event;

import java.util.List;

/**
 * 菜单刷新事件
 */
public class MenuRefreshEvent {

    private Object menuType;
    private boolean refresh;
    private List menuList;

    /**
     * Shorthand for a non-refreshing event: refresh is false.
     */
    public MenuRefreshEvent(Object menuType) {
        this(menuType, false);
    }

    public MenuRefreshEvent(Object menuType, boolean refresh) {
        this.menuType = menuType;
        this.refresh = refresh;
    }

    public Object getMenuType() {
        return menuType;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public List getMenuList() {
        return menuList;
    }

    public void setMenuList(List menuList) {
        this.menuList = menuList;
    }
}
