package com.sylarel.enplus.ui.main.bean;

/**
 * 分组菜单页（GroupMenuActivity）的菜单项：分组或分组下的菜单
 */
public class GroupMenuBean {

    /** 名称 */
    private String menuName;
    /** 图标 */
    private String menuLogo;
    /** 是否已加入常用 */
    private boolean commonUse;
    /** 是否可以加入常用 */
    private boolean enableCommon = true;
    /** 是否为分组 */
    private boolean classify;
    /** 排序 */
    private int sort;
    /** 对应的数据 */
    private Object data;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuLogo() {
        return menuLogo;
    }

    public void setMenuLogo(String menuLogo) {
        this.menuLogo = menuLogo;
    }

    public boolean isCommonUse() {
        return commonUse;
    }

    public void setCommonUse(boolean commonUse) {
        this.commonUse = commonUse;
    }

    public boolean isEnableCommon() {
        return enableCommon;
    }

    public boolean isClassify() {
        return classify;
    }

    public void setClassify(boolean classify) {
        this.classify = classify;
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
