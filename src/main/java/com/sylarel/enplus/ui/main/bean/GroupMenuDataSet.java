/*
 * Describes one group of menu entries, with its name, logo, entry list, a flag for showing it on
 * the home page, and a display mode that starts as NORMAL. The getters and setters are plain
 * pass-throughs, so a list or name that was never set reads back as null.
 */
package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.ui.main.adapter.MenuDisplayMode;

import java.util.List;

/**
 * 定义具体menu选项数据集
 *  包含属性：组名称， 具体子项集合，模块标志
 */
public class GroupMenuDataSet {

    String menuLogo;// menu组图标
    boolean commonUse;//menu组是否需要显示到主页
    String menuGroupName;
    List<GroupMenuBean> menuBeanList;//menu选项集合
    /**
     * Every new instance starts in NORMAL mode until setDataSetEnum changes it.
     */
    MenuDisplayMode dataSetEnum = MenuDisplayMode.NORMAL;

    /**
     * This single bean is held separately from menuBeanList and is set only through its own
     * setter.
     */
    GroupMenuBean groupMenuBean;

    /**
     * Editing starts disabled.
     */
    boolean isEditClassify = false;//分类是否能编辑

    public MenuDisplayMode getDataSetEnum() {
        return dataSetEnum;
    }

    public void setDataSetEnum(MenuDisplayMode dataSetEnum) {
        this.dataSetEnum = dataSetEnum;
    }

    public String getMenuGroupName() {
        return menuGroupName;
    }

    public void setMenuGroupName(String menuGroupName) {
        this.menuGroupName = menuGroupName;
    }

    public List<GroupMenuBean> getMenuBeanList() {
        return menuBeanList;
    }

    public void setMenuBeanList(List<GroupMenuBean> menuBeanList) {
        this.menuBeanList = menuBeanList;
    }

    public boolean isEditClassify() {
        return isEditClassify;
    }

    public void setEditClassify(boolean editClassify) {
        isEditClassify = editClassify;
    }

    public boolean isCommonUse() {
        return commonUse;
    }

    public void setCommonUse(boolean commonUse) {
        this.commonUse = commonUse;
    }

    public String getMenuLogo() {
        return menuLogo;
    }

    public void setMenuLogo(String menuLogo) {
        this.menuLogo = menuLogo;
    }

    public GroupMenuBean getGroupMenuBean() {
        return groupMenuBean;
    }

    public void setGroupMenuBean(GroupMenuBean groupMenuBean) {
        this.groupMenuBean = groupMenuBean;
    }
}
