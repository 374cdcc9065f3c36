package com.sylarel.enplus.ui.main.bean;

import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

/**
 * 首页bean基类
 */
public class BaseMainBean<T> {
    /** 首页菜单布局类型 */
    private MainMenuType type;
    /** 布局类型的排序 */
    private int sort;
    /** 设置需要多种类型的数据 */
    private T data;



}
