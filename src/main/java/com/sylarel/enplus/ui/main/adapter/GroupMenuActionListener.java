/*
 * Callbacks the menu adapters use to report taps, additions, removals and edit-mode entry, and to
 * ask whether editing is allowed.
 */
package com.sylarel.enplus.ui.main.adapter;

import com.sylarel.enplus.ui.main.bean.GroupMenuBean;

public interface GroupMenuActionListener {
    boolean isEditable();
    void onEnterEditMode();
    void onItemRemove(GroupMenuBean menuBean);
    void onItemAdd(GroupMenuBean menuBean);
    void onItemClick(GroupMenuBean menuBean);
}
