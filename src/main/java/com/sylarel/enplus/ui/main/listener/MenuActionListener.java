package com.sylarel.enplus.ui.main.listener;

import com.sylarel.enplus.ui.main.bean.BaseMenuData;
import com.sylarel.enplus.ui.main.bean.MenuData;

/**
 * 菜单页（BaseMenuActivity）对菜单列表项的操作回调
 */
public interface MenuActionListener {

    /** 是否显示移动菜单（新建分组） */
    boolean isMoveMenuEnabled();

    /** 常用应用是否处于可编辑状态 */
    boolean isCommonEditable();

    /** 自定义分类是否可以编辑（重命名、编辑、删除） */
    boolean canEditClassify();

    /** 是否为主页菜单设置（分类可以加入主页） */
    boolean isHomeMenuSetting();

    /** 分类中的菜单是否可以拖拽排序 */
    boolean isDragEnabled();

    /** 加入常用 */
    void onCommonMenuAdd(MenuData data);

    /** 移出常用 */
    void onCommonMenuRemove(MenuData data);

    /** 点击菜单 */
    void onBaseMenuAdd(BaseMenuData data);

    /** 长按菜单 */
    void onBaseMenuRemove(BaseMenuData data);

    /** 菜单变更 */
    void onBaseMenuChange(BaseMenuData data);

    /** 自定义分类的操作（重命名、编辑、删除） */
    void onMenuItemClick(BaseMenuData item);
}
