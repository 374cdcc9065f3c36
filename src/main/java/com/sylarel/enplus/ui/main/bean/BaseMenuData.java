package com.sylarel.enplus.ui.main.bean;

import java.io.Serializable;

/**
 * 菜单页列表项的基类：菜单（MenuData）和分类（MenuClassifyData）
 */
public class BaseMenuData implements Serializable {

    /** 菜单或分类的id */
    private String id;
    /** 名称 */
    private String name;
    /** 图标 */
    private int menuIcon;
    /** 置灰的图标（已加入常用时显示） */
    private int menuGrayIcon;
    /** 排序 */
    private int sort;
    /** 对应的数据：MainMenuDataBean 或 MainMenuClassifyBean */
    private Object data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    public int getMenuGrayIcon() {
        return menuGrayIcon;
    }

    public void setMenuGrayIcon(int menuGrayIcon) {
        this.menuGrayIcon = menuGrayIcon;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
