/*
 * Declares how detail items are added at a position, removed, looked up and renumbered. Items are
 * addressed by a string index, which getIndexByPosition and getPositionByIndex convert to and from
 * list positions.
 */
package com.sylarel.enplus.ui.model.listener;

import com.sylarel.enplus.ui.model.bean.ModelDetailItemInfo;

/**
 * 管理明细项
 *
 */
public interface DetailItemManager {

    void addDetailItem(ModelDetailItemInfo itemInfo, int position);

    void removeDetailItem(String itemIndex);

    ModelDetailItemInfo getDetailItemInfo(String itemIndex);

    void switchAreaDeleteBtn();

    void resetAreaNumber();

    String getIndexByPosition(int position);

    int getPositionByIndex(String itemIndex);
}
