/*
 * Declares how subset items keyed by a string index are added at a position, removed, found singly
 * or as a whole map, and renumbered. It also covers checking them through checkViewData and
 * producing submit data as a map or a SubmitBusinessData, and it toggles delete buttons and
 * reports an update flag.
 */
package com.sylarel.enplus.ui.model.listener;

import com.sylarel.enplus.ui.model.bean.CheckInfo;
import com.sylarel.enplus.ui.model.bean.ModelSubsetItemInfo;
import com.sylarel.enplus.ui.model.bean.SubmitBusinessData;
import com.sylarel.enplus.ui.model.modelviews.ModelImageView;

import java.util.Map;

/**
 * 管理子集项
 *
 */
public interface SubsetItemManager {

    void addSubItem(ModelSubsetItemInfo itemInfo, int position);

    void removeSubItem(String itemIndex);

    ModelSubsetItemInfo getSubItemInfo(String item);

    Map<String, ModelSubsetItemInfo> getSubItemInfo();

    void switchSubDeleteBtn(boolean status);

    CheckInfo checkViewData();

    Map<String, Object> getSubmitData();

    void resetSubNumber();

    SubmitBusinessData getSubmitBusinessData();

    int getSecondIndexByKey(String subKey);

    boolean isUpdate();

    ModelImageView getImageViewByEdit();

}
