/*
 * Callbacks a menu customization screen uses for selecting, removing, adding and clicking menu
 * entries, and for querying and leaving edit mode.
 */
package com.sylarel.enplus.ui.main.adapter;

import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

/**
 * 界面定制-菜单
 */

public interface MainMenuListener {

    void onItemSelected(MainMenuDataBean data);

    void onItemRemoved(MainMenuDataBean data);

    void onItemAdded(MainMenuDataBean data);

    void onItemClicked(MainMenuDataBean data);

    boolean isEditMode();

    void exitEditMode();
}
