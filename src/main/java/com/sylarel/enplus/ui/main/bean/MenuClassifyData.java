/*
 * Wraps a menu classify bean as BaseMenuData for display. It copies the bean's id, name and both
 * icons and keeps the bean itself as data. It can also hold a single MenuData and a list of
 * MenuData items.
 */
package com.sylarel.enplus.ui.main.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 将【菜单分类】、【自定义分类】的数据进行转换
 *
 */
public class MenuClassifyData extends BaseMenuData {

    private MenuData menuData;
    private List<MenuData> menuDataList;

    public MenuClassifyData(){}

    public MenuClassifyData(MainMenuClassifyBean bean){
        setId(bean.getId());
        setName(bean.getName());
        setMenuIcon(bean.getDisplayIcon());
        setMenuGrayIcon(bean.getDisplayGrayIcon());
        setData(bean);
    }

    public MenuData getMenuData() {
        return menuData;
    }

    public void setMenuData(MenuData data) {
        this.menuData = data;
    }

    public List<MenuData> getMenuDataList() {
        // Returns a new empty list when none is set, so items added to that returned list are not
        // kept.
        return menuDataList == null ? new ArrayList<MenuData>() : menuDataList;
    }

    public void setMenuDataList(List<MenuData> menuDataList) {
        this.menuDataList = menuDataList;
    }

    /**
     * 是否是自定义菜单分类
     * @return
     */
    public boolean isCustomMenu(){
        // Data that is missing or is not a MainMenuClassifyBean counts as not custom; otherwise
        // the bean's isCustomType decides.
        if(getData() == null || !(getData() instanceof MainMenuClassifyBean)){
            return false;
        }
        MainMenuClassifyBean classifyBean = (MainMenuClassifyBean) getData();
        return classifyBean.isCustomType();
    }
}
