/*
 * Holds one menu item as BaseMenuData, built from either a classify bean or a menu data bean. Its
 * flags control whether the item can be added to or removed from the common modules and whether it
 * can be sorted.
 */
package com.sylarel.enplus.ui.main.bean;

public class MenuData extends BaseMenuData {

    /**
     * The three permission flags start true, so every item allows these actions until a caller
     * turns them off.
     */
    private boolean isCanCancelCommon = true;       // 是否可以从常用模块取消
    private boolean isCanAddCommon = true;          // 是否可以添加到常用模块

    private boolean isCanSort = true;               // 是否可以点击排序

    private boolean isTaskType;             // 是否是任务item类型

    private MainMenuClassifyBean classifyBean;

    public MenuData(){
    }

    public MenuData(MainMenuClassifyBean bean){
        setId(bean.getId());
        setName(bean.getName());
        setMenuIcon(bean.getDisplayIcon());
        setMenuGrayIcon(bean.getDisplayGrayIcon());
        setData(bean);
    }

    public MenuData(MainMenuDataBean bean){
        // The id comes from refId, which getRefId turns into "" when it is null.
        setId(bean.getRefId());
        setName(bean.getName());
        setMenuIcon(bean.getDisplayIcon());
        setMenuGrayIcon(bean.getDisplayGrayIcon());
        setData(bean);

        // 任务菜单标识为任务类型
        if(bean.isTaskMenu()){
            // Only task menus set this flag; for other items it stays false, and the classify-bean
            // constructor never sets it.
            setTaskType(true);
        }
    }

    public boolean isCanCancelCommon() {
        return isCanCancelCommon;
    }

    public void setCanCancelCommon(boolean canCancelCommon) {
        this.isCanCancelCommon = canCancelCommon;
    }

    public boolean isCanAddCommon() {
        return isCanAddCommon;
    }

    public void setCanAddCommon(boolean canAddCommon) {
        this.isCanAddCommon = canAddCommon;
    }

    public boolean isCanSort() {
        return isCanSort;
    }

    public void setCanSort(boolean canSort) {
        isCanSort = canSort;
    }

    public boolean isTaskType() {
        return isTaskType;
    }

    public void setTaskType(boolean taskType) {
        isTaskType = taskType;
    }

    public MainMenuClassifyBean getClassifyBean() {
        return classifyBean;
    }

    public void setClassifyBean(MainMenuClassifyBean classifyBean) {
        this.classifyBean = classifyBean;
    }
}
