package com.sylarel.enplus.ui.main.menu;

/**
 * 主页卡片（MenuItemView）回调给主页列表
 */
public interface MainMenuCallback {

    /** 卡片数据加载结束（成功或失败） */
    void onLoadFinished();

    /** 卡片有无数据的状态发生变化（无数据的卡片会隐藏自己） */
    void onDataTagChanged();
}
