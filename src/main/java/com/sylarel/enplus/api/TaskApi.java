package com.sylarel.enplus.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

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
    @POST("queryTemplateType.app")
    Observable<BaseData<List<Map<String, String>>>> queryTemplateTypes();

    /**任务列表加载调用接口*/
    @POST("mdMyTaskList.app")
    @FormUrlEncoded
    Observable<BaseData<BasePage<List<TaskBean>>>> getMyTaskPage(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                  @Field(value = "conditionFields", encoded = true) String conditionFields
            , @Field(value = "appFilterFields", encoded = true) String appFilterFields);


    /**日历视图加载调用接口*/
    @POST("mdTaskCalendarList.app")
    @FormUrlEncoded
    Observable<BaseData<List<TaskBean>>> getDayTasks(@Query("searchType") int searchType,
                                                        @Query("searchValue") String searchValue,
                                                        @Field(value = "filterFields", encoded = true) String filterFields);

    /**新增自定义分组*/
    @POST("mdAddCustomGroup.app")
    Observable<BaseData<BaseMapData>> createTaskGroup(@Query("name") String name);

    /**日历加载 任务点*/
    @POST("mdTaskCalendarCount.app")
    @FormUrlEncoded
    Observable<BaseData<List<CalendarDotBean>>> getCalendarDots(@Query("curMonth") String monthText, @Field(value = "filterFields", encoded = true) String filterFields);

    /**任务详情编辑接口**/
    @POST("mdTaskInfoEdit.app")
    @FormUrlEncoded
    Observable<BaseData<BaseMapData>> updateTask(@Query("id") String id, @Query("templateId") String templateId,
                                                   @Field(value = "editInfo", encoded = true) String editInfo);

    /**任务分组列表加载列头接口**/
    @POST("mdTaskGroupColList.app")
    @FormUrlEncoded
    Observable<BaseData<BasePage<List<TaskGroupBean>>>> getTaskGroupPage(@Query("groupType") String groupType, @Query("groupField") String groupField,
                                                                            @Query("pageNo") String pageNo, @Query("pageSize") String pageSize,
                                                                            @Field(value = "conditionFields", encoded = true) String conditionFields);
    /**任务分组列表加载数据接口**/
    @POST("mdTaskGroupDataList.app")
    @FormUrlEncoded
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> getTaskList(@Query("groupType") String groupType,
                                                                    @Query("groupField") String groupField, @Query("groupId") String groupId,
                                                                    @Query("pageNo") String pageNo,
                                                                    @Query("pageSize") String pageSize,
                                                                    @Field(value = "conditionFields", encoded = true) String conditionFields);

    /**高级搜索分组获取所有筛选条件接口*/
    @POST("mdSearchFieldList.app")
    Observable<BaseData<List<TaskSelectViewBean>>> getSearchFields();

    /**删除自定义分组*/
    @POST("mdDeleteCustomGroup.app")
    Observable<BaseData<BaseMapData>> deleteTaskGroup(@Query("id") String id);

    /**获取所有分组*/
    @POST("mdTaskGroupListAll.app")
    Observable<BaseData<List<TaskGroupBean>>> getTaskGroups(@Query("groupType") String groupType,
                                                               @Query("groupField") String groupField);

    /**编辑自定义分组*/
    @POST("mdEditCustomGroup.app")
    Observable<BaseData<BaseMapData>> renameTaskGroup(@Query("id") String id, @Query("name") String name,
                                                      @Query("viewType") String viewType);

    /**获得任务模板列表*/
    @POST("mdTaskTemplateList.app")
    Observable<BaseData<List<Map<String, String>>>> getTaskTemplates();

    /**任务分组调整排序*/
    @POST("mdCustomGroupSort.app")
    Observable<BaseData<BaseMapData>> sortTaskGroups(@Query("ids") String ids, @Query("direction") String direction);

    /*任务分组数据移动分组*/
    @POST("mdMoveCustomGroupData.app")
    @FormUrlEncoded
    Observable<BaseData<BaseMapData>> moveCustomGroupData(@Query("id") String id,
                                                          @Field(value = "sourceGroupId", encoded = true) String sourceGroupId,
                                                          @Field(value = "destGroupId", encoded = true) String destGroupId);


}
