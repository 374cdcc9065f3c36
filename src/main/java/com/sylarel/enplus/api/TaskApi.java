package com.sylarel.enplus.api;

import c.c.c_2;
import c.c.e;
import c.c.o;
import c.c.t;

import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.task.bean.CalendarDotBean;
import com.sylarel.enplus.ui.task.bean.TaskBean;
import com.sylarel.enplus.ui.task.bean.TaskGroupBean;
import com.sylarel.enplus.ui.task.bean.TaskSelectViewBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 任务相关接口
 */
public interface TaskApi {

    /**创建任务时 任务模板类型应用接口*/
    @o(a = "queryTemplateType.app")
    Observable<BaseData<List<Map<String, String>>>> queryTemplateTypes();

    /**任务列表加载调用接口*/
    @o(a = "mdMyTaskList.app")
    @e
    Observable<BaseData<BasePage<List<TaskBean>>>> getMyTaskPage(@t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize,
                                                                  @c_2(a = "conditionFields", b = true) String conditionFields
            , @c_2(a = "appFilterFields", b = true) String appFilterFields);


    /**日历视图加载调用接口*/
    @o(a = "mdTaskCalendarList.app")
    @e
    Observable<BaseData<List<TaskBean>>> getTaskCalendarList(@t(a = "searchType") int searchType,
                                                        @t(a = "searchValue") String searchValue,
                                                        @c_2(a = "filterFields", b = true) String filterFields);

    /**新增自定义分组*/
    @o(a = "mdAddCustomGroup.app")
    Observable<BaseData<BaseMapData>> addCustomGroup(@t(a = "name") String name);

    /**日历加载 任务点*/
    @o(a = "mdTaskCalendarCount.app")
    @e
    Observable<BaseData<List<CalendarDotBean>>> getTaskCalendarCount(@t(a = "curMonth") String monthText, @c_2(a = "filterFields", b = true) String filterFields);

    /**任务详情编辑接口**/
    @o(a = "mdTaskInfoEdit.app")
    @e
    Observable<BaseData<BaseMapData>> editTaskInfo(@t(a = "id") String id, @t(a = "templateId") String templateId,
                                                   @c_2(a = "editInfo", b = true) String editInfo);

    /**任务分组列表加载列头接口**/
    @o(a = "mdTaskGroupColList.app")
    @e
    Observable<BaseData<BasePage<List<TaskGroupBean>>>> getTaskGroupColumns(@t(a = "groupType") String groupType, @t(a = "groupField") String groupField,
                                                                            @t(a = "pageNo") String pageNo, @t(a = "pageSize") String pageSize,
                                                                            @c_2(a = "conditionFields", b = true) String conditionFields);
    /**任务分组列表加载数据接口**/
    @o(a = "mdTaskGroupDataList.app")
    @e
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> getTaskGroupData(@t(a = "groupType") String groupType,
                                                                    @t(a = "groupField") String groupField, @t(a = "groupId") String groupId,
                                                                    @t(a = "pageNo") String pageNo,
                                                                    @t(a = "pageSize") String pageSize,
                                                                    @c_2(a = "conditionFields", b = true) String conditionFields);

    /**高级搜索分组获取所有筛选条件接口*/
    @o(a = "mdSearchFieldList.app")
    Observable<BaseData<List<TaskSelectViewBean>>> getSearchFields();

    /**删除自定义分组*/
    @o(a = "mdDeleteCustomGroup.app")
    Observable<BaseData<BaseMapData>> deleteCustomGroup(@t(a = "id") String id);

    /**获取所有分组*/
    @o(a = "mdTaskGroupListAll.app")
    Observable<BaseData<List<TaskGroupBean>>> getAllTaskGroups(@t(a = "groupType") String groupType,
                                                               @t(a = "groupField") String groupField);

    /**编辑自定义分组*/
    @o(a = "mdEditCustomGroup.app")
    Observable<BaseData<BaseMapData>> editCustomGroup(@t(a = "id") String id, @t(a = "name") String name,
                                                      @t(a = "viewType") String viewType);

    /**获得任务模板列表*/
    @o(a = "mdTaskTemplateList.app")
    Observable<BaseData<List<Map<String, String>>>> getTaskTemplates();

    /**任务分组调整排序*/
    @o(a = "mdCustomGroupSort.app")
    Observable<BaseData<BaseMapData>> sortCustomGroups(@t(a = "ids") String ids, @t(a = "direction") String direction);

    /*任务分组数据移动分组*/
    @o(a = "mdMoveCustomGroupData.app")
    @e
    Observable<BaseData<BaseMapData>> moveCustomGroupData(@t(a = "id") String id,
                                                          @c_2(a = "sourceGroupId", b = true) String sourceGroupId,
                                                          @c_2(a = "destGroupId", b = true) String destGroupId);


}
