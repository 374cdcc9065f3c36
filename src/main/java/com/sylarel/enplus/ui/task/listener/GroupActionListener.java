package com.sylarel.enplus.ui.task.listener;

import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;

/**
 * 任务分组列表的操作回调
 */
public interface GroupActionListener {

    /** 任务的完成标记点击 */
    void onChildItemClick(int groupPosition, int childPosition);

    /** 任务点击：查看详情 */
    void onChildDetail(int groupPosition, int childPosition);

    /** 任务长按：移动到其他分组 */
    void onChildLongPress(int groupPosition, int childPosition);

    /** 任务滑动操作 */
    void onChildSlideAction(SlideAction slideAction, int groupPosition, int childPosition);

    /** 分组点击：进入分组的任务列表 */
    void onGroupClick(int groupPosition);

    /** 分组菜单点击：分组排序 */
    void onGroupSort(int groupPosition);

    /** 分组长按：重命名、删除 */
    void onGroupLongPress(int groupPosition);
}
