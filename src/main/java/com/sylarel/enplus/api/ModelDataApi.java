/*
 * Declares the client-side contract for the app's form-template, workflow-approval, base-data and
 * resource-calendar backend as one Retrofit interface, with one method per POST endpoint. Retrofit
 * turns each method into an HTTP request: @Query arguments go into the URL query string, and
 * @Field arguments go into a form body on @FormUrlEncoded methods. The interface holds no state,
 * and its methods do not depend on each other or on call order. Calls return RxJava 1 Observables,
 * so the Retrofit instance behind this interface must have an RxJava call adapter and a converter
 * for the BaseData wrappers.
 */
package com.sylarel.enplus.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.bill.bean.AssociatedDsBean;
import com.sylarel.enplus.ui.bill.bean.BillProcessBean;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.main.bean.MainServiceRspData;
import com.sylarel.enplus.ui.model.bean.AttendanceCalculateBean;
import com.sylarel.enplus.ui.model.bean.BModelBean;
import com.sylarel.enplus.ui.model.bean.CollectQuoteBean;
import com.sylarel.enplus.ui.model.bean.CollectTemplateBean;
import com.sylarel.enplus.ui.model.bean.CollectionBean;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelBoardBean;
import com.sylarel.enplus.ui.model.bean.ModelClassifyBean;
import com.sylarel.enplus.ui.model.bean.ModelDsBean;
import com.sylarel.enplus.ui.model.bean.ModelLogFlowBean;
import com.sylarel.enplus.ui.model.bean.ModelResourceBean;
import com.sylarel.enplus.ui.model.bean.ModelSearchConditionBean;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.bean.ObjectHeaderBean;
import com.sylarel.enplus.ui.model.bean.OperaResultBean;
import com.sylarel.enplus.ui.model.bean.PageModelObjectCommonBean;
import com.sylarel.enplus.ui.model.bean.PicListBean;
import com.sylarel.enplus.ui.model.bean.RequestPersonBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Several endpoints are shared by more than one method. mdQueryListData.app backs both
 * getRelationObjects (query string only) and getObjectDataList (form body).
 * mdQueryCollectTemplateInfo.app backs getCollectTemplate and queryCollectQuoteInfo, which parse
 * the reply into different types. mdQuerySubDataList.app backs one getRelevanceDataList overload
 * and querySubDataListByArea. Changing an endpoint path therefore affects every method that uses
 * it. Paging values are declared as int in some methods and String in others, but both reach the
 * server as query text. batchDeleteMyData returns Observable<String> without the BaseData wrapper,
 * so the converter must also be able to produce a plain String.
 */
public interface ModelDataApi {

    /**
     * 查询我的审批流业务数据
     * @param searchFlag (0 搜索编号或名称，1搜索判定字段)
     */
    @POST("queryMyMdBusinessList.app")
    Observable<BaseData<MainServiceRspData>> getMyServiceList(@Query("pageNo") int pageNo,
                                @Query("pageSize") int pageSize, @Query("searchFlag") String searchFlag,
                                @Query("searchText") String searchText);

    @POST("mdUserQueryTemplateClassify.app")
    Observable<BaseData<List<ModelClassifyBean>>> getModelClassifyList(@Query("withTemplate") String isNeedTemplate);


    /**
     * 根据模板id查询收录的模板信息
     */
    @POST("mdQueryCollectTemplateList.app")
    Observable<BaseData<BasePage<List<CollectionBean>>>> getCollectionList(@Query("templateId") String templateID,
                                         @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 保存用户搜索条件
     */
    @FormUrlEncoded
    @POST("mdSaveUserSearchParams.app")
    Observable<BaseData<Object>> saveFilterDefault(@Query("templateId") String templateID,
                                              @Field(value = "searchParams", encoded = true) String searchParams);


    /**
     * 列表页面的子列表的关联查询（与提取带出同等条件）
     */
    @FormUrlEncoded
    @POST("mdQuerySubDataList.app")
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> getRelevanceDataList(@Query("templateId") String templateId,
                                                  @Query("relationRange") String relationRange,
                                                  @Query("pageNo") int pageNo,
                                                  @Query("pageSize") int pageSize,
                                                  @Field(value = "dataFiltration", encoded = true) String dataFiltration,
                                                  @Field(value = "appFilterFields", encoded = true) String appFilterFields);


    /**
     * 查询标签信息
     */
    @POST("mdQueryLable.app")
    Observable<BaseData<List<Map<String, String>>>> getTabList(@Query("templateId") String templateId,
                                                         @Query("field") String field,
                                                         @Query("uuid") String id);

    /**
     * 查看收录信息
     */
    @POST("mdQueryCollectTemplateInfo.app")
    Observable<BaseData<CollectTemplateBean>> getCollectTemplate(@Query("templateId") String templateID,
                                                            @Query("id") String collectId,
                                                            @Query("vesion") String vesion, @Query("isEdit") int isEdit);

    /**
     * 获取模板列表
     */
    @POST("mdQueryListData.app")
    Observable<BaseData<PageModelObjectCommonBean>> getRelationObjects(@Query("templateId")String templateId,
                                                 @Query("pageNo") String pageNo,
                                                 @Query("pageSize") String pageSize,
                                                 @Query("relationRange") String relationRange);

    /**
     * 新增或保存数据
     */
    @FormUrlEncoded
    @POST("bdAddOrUpdateData.app")
    Observable<BaseData<Map<String, String>>> saveBaseData(@Query("id") String Id,
                                                               @Query("objectTypeId") String objTypeId,
                                                               @Field(value = "notice", encoded = true) String notice,
                                                               @Field(value = "mdData", encoded = true) String templateData,
                                                               @Field(value = "mdEditField", encoded = true) String mdEditField);

    /**
     * 撤回
     */
    @FormUrlEncoded
    @POST("mdTakeBack.app")
    Observable<BaseData<Map<String, String>>> takeBack(@Query("id") String Id,
                                                       @Query("pId") String pId,
                                                       @Query("templateId") String templateId,
                                                       @Query("version") String vesion,
                                                       @Field(value = "mdEditField", encoded = true) String mdEditField,
                                                       @Field(value = "mdData", encoded = true) String mdData);

    /**
     * 模板或上一级模板字段关联
     */
    @POST("modelRelateionFormList.app")
    Observable<BaseData<AssociatedDsBean>> queryModelRelationForms(@Query("field") String fieldID,
                                                                 @Query("formId") String formId,
                                                                 @Query("businessType") String businessType,
                                                                 @Query("relationRange") String relationRange,
                                                                 @Query("ids") String ids,
                                                                 @Query("pageNo") String pageIndex,
                                                                 @Query("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("mdEditDataInfo.app")
    Observable<BaseData<Map<String, String>>> editModel(@Query("id") String Id,
                                                 @Query("templateId") String templateId,
                                                 @Field(value = "mdEditField", encoded = true) String mdEditField,
                                                 @Query("version") String vesion,
                                                 @Field(value = "customList", encoded = true) String customList,
                                                 @Field(value = "notice", encoded = true) String notice,
                                                 @Field(value = "mdData", encoded = true) String mdData,
                                                 @Field(value = "dataMap", encoded = true) String dataMap);

    /**
     * 提交
     */
    @FormUrlEncoded
    @POST("mdSubmitData.app")
    Observable<BaseData<Map<String, String>>> submitModel(@Query("id") String Id,
                                                         @Query("saveType") String submitType,
                                                         @Query("templateId") String templateId,
                                                         @Query("relationSessionId") String relationSessionId,
                                                         @Query("version") String vesion,
                                                         @Field(value = "customList", encoded = true) String customList,
                                                         @Field(value = "notice", encoded = true) String notice,
                                                         @Field(value = "mdData", encoded = true) String mdData,
                                                         @Field(value = "dataMap", encoded = true) String dataMap);

    /**
     * 表单关联字段
     */
    @FormUrlEncoded
    @POST("queryRelationFormList.app")
    Observable<BaseData<AssociatedDsBean>> getBillDataList(@Query("field") String fieldID,
                                                               @Query("formId") String formId,
                                                               @Query("businessType") String businessType,
                                                               @Query("relationRange") String relationRange,
                                                               @Query("ids") String ids,
                                                               @Query("pageNo") String pageNo,
                                                               @Query("pageSize") String pageSize,
                                                               @Field(value = "appFilterFields", encoded = true) String appFilterFields,
                                                               @Field(value = "dataFiltration", encoded = true) String dataFiltration,
                                                               @Field(value = "conditionFields", encoded = true) String conditionFields);


    /**
     * 模板查询带过滤条件
     */
    @FormUrlEncoded
    @POST("mdQueryListData.app")
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> getObjectDataList(@Query("templateId") String templateID,
                                                                       @Query("pageNo") String pageNo,
                                                                       @Query("pageSize") String pageSize,
                                                                       @Field(value = "appFilterFields", encoded = true) String appFilterFields,
                                                                       @Field(value = "conditionFields", encoded = true) String conditionFields,
                                                                       @Query("relationRange") String relationRange,
                                                                       @Query("screen") String screen,

                                                                       @Query("ids") String ids,
                                                                       @Field(value = "dataFiltration", encoded = true) String dataFiltration,
                                                                       @Field(value = "userShowFields", encoded = true) String userShowFields,
                                                                       @Field(value = "commParams", encoded = true) String commParams);

    /**
     * 模板列信息
     */
    @POST("mdListCol.app")
    Observable<BaseData<ObjectHeaderBean>> getObjectHeader(@Query("templateId") String templateId);

    /**
     * 删除我的数据
     */
    @POST("mdDeleteObject.app")
    Observable<BaseData<OperaResultBean>> deleteObject(@Query("templateId") String templateId, @Query("ids") String ids);

    /**
     * 可收录模板详情
     */
    @POST("mdQueryCollectDetail.app")
    Observable<BaseData<List<Map<String, Object>>>> getSummaryDetail(@Query("templateId") String templateId,
                                                                       @Query("field") String field,
                                                                       @Query("id") String id);

    /**
     * 模板详情
     */
    @POST("mdSearchDataInfo.app")
    Observable<BaseData<ModelBean>> getBusinessModelData(@Query("templateId") String templateId,
                                                   @Query("id") String Id,
                                                   @Query("invoiceIds") String invoiceIds,
                                                   @Query("version") String vesion);

    /**
     * 模板列表上方按钮/模板详情上方按钮/详情页面按钮执行
     */
    @FormUrlEncoded
    @POST("mdTopBtn.app")
    Observable<BaseData<OperaResultBean>> executeTopButton(@Query("templateId") String templateId,
                                                           @Query("btnKey") String btnKey,
                                                           @Query("ids") String ids,
                                                           @Query("reqType") String opType,
                                                           @Field(value = "paramList", encoded = true) String param);

    /**
     * 查询基础数据子列表详情
     */
    @FormUrlEncoded
    @POST("bdQuerySubPageMode.app")
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> getDetailChooseData(@Query("id") String Id,
                                                       @Query("objectTypeId") String objTypeId,
                                                       @Query("field") String field,
                                                       @Query("pageNo") String pageIndex,
                                                       @Query("pageSize") String pageSize,
                                                       @Field(value = "appFilterFields", encoded = true) String appFilterFields);

    /**
     * 保存标签信息
     */
    @FormUrlEncoded
    @POST("mdSaveLable.app")
    Observable<BaseData<String>> saveCustomTab(@Query("templateId") String templateId,
                                         @Query("field") String field,
                                         @Query("uuid") String uuid,
                                         @Query("areaObjTypeId") String areaObjTypeId,
                                         @Query("areaObjType") String areaObjType,
                                         @Query("type") String type,
                                         @Field(value = "data", encoded = true) String data);

    /**
     * Loads the object tree, paged. Callers must supply the eight Strings in key order: id, name,
     * objectTypeId, objType, pageNo, pageSize, ids, deptType.
     */
    @POST("bdQueryObjectTree.app")
    Observable<BaseData<List<ModelDsBean>>> getModelDsList(@Query("id") String Id,
                                        @Query("name") String name,
                                        @Query("objectTypeId") String objectTypeId,
                                        @Query("objType") String objType,
                                        @Query("pageNo") String pageNo,
                                        @Query("pageSize") String pageSize,
                                        @Query("ids") String ids,
                                        @Query("deptType") String deptType);

    /**
     * 同意/通过
     */
    @FormUrlEncoded
    @POST("mdAgree.app")
    Observable<BaseData<Map<String, String>>>  agree(@Query("id") String Id,
                                                     @Query("pId") String pId,
                                                     @Field(value = "customList", encoded = true) String customList,
                                                     @Field(value = "notice", encoded = true) String notice,
                                                     @Query("approvalComment") String appComment,
                                                     @Query("templateId") String templateId,
                                                     @Query("version") String version,
                                                     @Field(value = "mdEditField", encoded = true) String mdEditField,
                                                     @Field(value = "mdData", encoded = true) String mdData);

    /**
     * 拒绝
     */
    @FormUrlEncoded
    @POST("mdReject.app")
    Observable<BaseData<Map<String, String>>> rejectModel(@Query("id") String Id,
                                                    @Query("pId") String pId,
                                                    @Field(value = "customList", encoded = true) String customList,
                                                    @Field(value = "notice", encoded = true) String notice,
                                                    @Query("approvalComment") String appComment,
                                                    @Query("customNodeId") String customNodeId,
                                                    @Query("customUserId") String customUserId,
                                                    @Query("templateId") String templateId,
                                                    @Field(value = "mdEditField", encoded = true) String mdEditField,
                                                    @Query("version") String version,
                                                    @Field(value = "mdData", encoded = true) String mdData);

    /**
     * 自动匹配
     */
    @POST("mdInvoiceAutoResolve.app")
    Observable<BaseData<OperaResultBean>> getInvoiceTemplate(@Query("id") String Id);

    /**
     * 共享数据
     */
    @POST("mdDataShare.app")
    Observable<BaseData<OperaResultBean>> shareData(@Query("ids") String ids, @Query("toShareUser") String toShareUser);


    /**
     * 基础数据详情
     */
    @POST("bdQueryBaseDataInfo.app")
    Observable<BaseData<BModelBean>> getBaseDataDetail(@Query("id") String Id,
                                                       @Query("objectTypeId") String objTypeId,
                                                       @Query("objectType") String objectType);

    /**
     * 保存收录模板
     */
    @FormUrlEncoded
    @POST("mdSaveCollectTemplateInfo.app")
    Observable<BaseData<BaseMapData>> saveCollectTemplateInfo(@Query("templateId") String templateId,
                                                    @Query("name") String name,
                                                    @Field(value = "collectField", encoded = true) String collectField,
                                                    @Query("vesion") String vesion);
    /**
     * 关联字段数据
     */
    @POST("mdQueryRelationData.app")
    Observable<BaseData<PageModelObjectCommonBean>> getRelevanceDataList(@Query("templateId") String templateId,
                                                       @Query("field") String field,
                                                       @Query("id") String id,
                                                       @Query("pageNo") String pageIndex,
                                                       @Query("pageSize") String pageSize);

    /**
     * 饼状，柱状等数据统计
     */
    @FormUrlEncoded
    @POST("mdQueryTotalPicData.app")
    Observable<BaseData<List<ModelBoardBean>>> getModelBoardData(@Query("dataType") String type,
                                                 @Query("id") String Id,
                                                 @Field(value = "conditions", encoded = true) String conditions,
                                                 @Query("picId") String picId,
                                                 @Query("isTop") String isTopAll,
                                                 @Query("topOption") String topOption,
                                                 @Query("topSort") String topSort);

    /**
     * 基础数据关联字段数据
     */
    @FormUrlEncoded
    @POST("mdRelateionBaseList.app")
    Observable<BaseData<AssociatedDsBean>> getBaseDataList(@Query("objTypeId") String objTypeId,
                                                     @Field(value = "appFilterFields", encoded = true) String appFilterFields,
                                                     @Field(value = "conditionFields", encoded = true) String conditionFields,
                                                     @Query("ids") String Id,
                                                     @Query("pageNo") String pageIndex,
                                                     @Query("pageSize") String pageSize,
                                                     @Query("relationRange") String relationRange,
                                                     @Field(value = "dataFiltration", encoded = true) String dataFiltration);

    /**
     * 仅作保存
     */
    @FormUrlEncoded
    @POST("mdPropose.app")
    Observable<BaseData<Map<String, String>>> propose(@Query("id") String Id,
                                       @Query("pId") String pId,
                                       @Field(value = "userList", encoded = true) String userList,
                                       @Query("approvalComment") String approvalComment,
                                       @Query("templateId") String templateId,
                                       @Query("version") String vesion,
                                       @Field(value = "mdEditField", encoded = true) String mdEditField,
                                       @Field(value = "mdData", encoded = true) String mdData,
                                       @Field(value = "notice", encoded = true) String notice);
    /**
     * 提取查询数据
     */
    @FormUrlEncoded
    @POST("mdQuerySubDataList.app")
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> querySubDataListByArea(@Query("templateId") String templateId,
                                                           @Query("area") String area,
                                                           @Query("field") String field,
                                                           @Query("parentField") String parentField,
                                                           @Query("parentIds") String parentIds,
                                                           @Field(value = "appFilterFields", encoded = true) String appFilterFields,
                                                           @Query("relationRange") String relationRange,
                                                           @Field(value = "dataFiltration", encoded = true) String dataFiltration,
                                                           @Field(value = "conditionFields", encoded = true) String conditionFields,
                                                           @Query("pageNo") String pageNo,
                                                           @Query("pageSize") String pageSize);

    /**
     * 批量删除收录模板
     */
    @POST("mdBatchDelCollectTemplate.app")
    Observable<BaseData<BaseMapData>> deleteCollection(@Query("id") String templateId);

    /**
     * 查询对象详情
     */
    @POST("mdSearchObjDataInfo.app")
    Observable<BaseData<ModelBean>> getModelData(@Query("templateId") String templateId,
                                        @Query("id") String id);

    /**
     * 查询可收录详情
     */
    @POST("mdQueryCollectTemplateInfo.app")
    Observable<BaseData<CollectQuoteBean>> queryCollectQuoteInfo(@Query("templateId") String templateId,
                                                         @Query("id") String id,
                                                         @Query("vesion") String vesion);

    /**
     * 获取日志流列表
     */
    @POST("mdLogList.app")
    Observable<BaseData<BasePage<List<ModelLogFlowBean>>>> queryLogList(@Query("pageNo") String pageIndex,
                                                    @Query("pageSize") String pageSize,
                                                    @Query("id") String id,
                                                    @Query("templateId") String templateId);

    /**
     * 获取基础数据
     */
    @POST("mdQueryResourceBaseData.app")
    Observable<BaseData<List<ModelDsBean>>> getResourceDsData(@Query("id") String id,
                                        @Query("name") String name,
                                        @Query("templateId") String templateId,
                                        @Query("pageNo") String pageNo,
                                        @Query("pageSize") String pageSize);

    /**
     * 保存收录
     */
    @FormUrlEncoded
    @POST("mdSaveOrUpdateCollectTemplateInfo.app")
    Observable<BaseData<BaseMapData>> saveCollectTemplate(@Query("templateId") String templateId,
                                                          @Query("id") String id,
                                                          @Query("name") String name,
                                                          @Query("collectColor") String color,
                                                          @Field(value = "collectData", encoded = true) String collectData,
                                                          @Field(value = "collectCondition", encoded = true) String collectCondition,
                                                          @Query("vesion") String vesion);

    /**
     * 申请单模板查询对应账单列表
     */
    @FormUrlEncoded
    @POST("queryBillRelationMatchData.app")
    Observable<BaseData<AssociatedDsBean>> getAssociatedData(@Query("pageNo") String pageNo,
                                                      @Query("pageSize") String pageSize,
                                                      @Query("templateId") String templateId,
                                                      @Query("relationRange") String relationRange,
                                                      @Query("ids") String ids,
                                                      @Field(value = "appFilterFields", encoded = true) String appFilterFields,
                                                      @Field(value = "dataFiltration", encoded = true) String dataFiltration,
                                                      @Field("conditions") String conditions);

    /**
     * 核对用户是否对该模板有权限
     */
    @POST("mdSearchPowerInfo.app")
    Observable<BaseData<String>> searchPowerInfo(@Query("templateId") String templateId);

    /**
     * 查询基础数据详情
     */
    @POST("mdSearchBdDataInfo.app")
    Observable<BaseData<BModelBean>> getBaseDataTemplate(@Query("templateId") String templateId,
                                                        @Query("id") String id);

    /**
     * 引申编号走没有pid的标准
     */
    @POST("generateNumber.app")
    Observable<BaseData<Map<String, Object>>> getDetailOpenRuleData(@Query("formType") String formType,
                                                 @Query("refId") String refId,
                                                 @Query("fields") String fields);

    /**
     * 基础数据日志流
     */
    @POST("queryBaseOpLogList.app")
    Observable<BaseData<BasePage<List<ModelLogFlowBean>>>> queryBaseOpLogList(@Query("pageNo") String pageNo,
                                                           @Query("pageSize") String pageSize,
                                                           @Query("id") String id,
                                                           @Query("templateId") String templateId);

    /**
     * 查询资源排队-list
     */
    @POST("mdQueryResourceReport.app")
    Observable<BaseData<List<ModelResourceBean>>> getResourceChartList(@Query("templateId") String templateId,
                                                  @Query("applyType") String applyTypeId,
                                                  @Query("queryDate") String queryDataTime,
                                                  @Query("pageNo") String pageNo,
                                                  @Query("pageSize") String pageSize);

    /**
     * 获取子列表列信息
     */
    @POST("mdQuerySubDataColList.app")
    Observable<BaseData<ObjectHeaderBean>> querySubDataColumns(@Query("templateId") String templateId,
                                           @Query("area") String area,
                                           @Query("field") String field,
                                           @Query("parentField") String parentField,
                                           @Query("controlField") String controlField,
                                           @Query("controlTempId") String controlTempId,
                                           @Query("controlVersion") String controlVersion);
    /**
     * 签名
     */
    @FormUrlEncoded
    @POST("mdSign.app")
    Observable<BaseData<Map<String, String>>> sign(@Query("id") String Id,
                                     @Query("pId") String pId,
                                     @Field(value = "signs", encoded = true) String signs,
                                     @Query("approvalComment") String approvalComment,
                                     @Query("templateId") String templateId,
                                     @Query("version") String version,
                                     @Field(value = "mdEditField", encoded = true) String mdEditField,
                                     @Field(value = "mdData", encoded = true) String mdData);

    /**
     * 根据id查询请求人信息
     */
    @POST("mdQueryUserInfoByIds.app")
    Observable<BaseData<RequestPersonBean>> getRequestPersonInfo(@Query("id") String Id);

    /**
     * 检验某条数据是否可以编辑
     */
    @POST("mdEditObjectCheck.app")
    Observable<BaseData<BaseMapData>> checkEditModel(@Query("templateId") String templateId,
                                                        @Query("ids") String ids);

    /**
     * 查询流程分支详情
     */
    @POST("wfQueryFlowBranchDetail.app")
    Observable<BaseData<List<List<BillProcessBean>>>> getMergeSignProcess(@Query("businessKey") String businessKey,
                                                        @Query("nodeId") String Id,
                                                        @Query("pId") String pId);

    /**
     * 计算映射规则值
     */
    @POST("mdMapingRuleValuation.app")
    Observable<BaseData<Map<String, Object>>> getMappingData(@Query("ids") String id,
                                                      @Query("ruleId") String ruleId,
                                                      @Query("field") String field,
                                                      @Query("parentField") String parentField);

    /**
     * 批量删除我的数据
     */
    @FormUrlEncoded
    @POST("batchDeleteMyMdData.app")
    Observable<String> batchDeleteMyData(@Field(value = "ids", encoded = true) String Id);

    /**
     * 查询搜索条件
     */
    @POST("mdQueryCondition.app")
    Observable<BaseData<List<ModelSearchConditionBean>>> queryConditions(@Query("id") String templateId,
                                                        @Query("refType") String refType);

    /**
     * 计算考勤时长
     */
    @POST("attCalculateTime.app")
    Observable<BaseData<AttendanceCalculateBean>> queryAttendanceTimeDuration(@Query("startTime") String startTime,
                                              @Query("endTime") String endTime,
                                              @Query("type") String beginTimeType);

    /**
     * 查询资源排队-calendar
     */
    @POST("mdQueryResourceCalendarSize.app")
    Observable<BaseData<List<ModelResourceBean>>> getResourceDates(@Query("templateId") String templateId,
                                                         @Query("applyType") String applyTypeId,
                                                         @Query("queryDateRange") String queryDataTime,
                                                         @Query("baseDataId") String dataId);

    /**
     * 查询对象openAPI-All
     */
    @POST("bdQueryObjectALLInfo.app")
    Observable<BaseData<Map<String, Object>>> getAutoEvaluationData(@Query("objectId") String objectId,
                                                   @Query("objTypeId") String objectTypeId);

    /**
     * 计算自然周天数
     */
    @POST("mdCalcWeekDayDataByCondition.app")
    Observable<BaseData<String>> calcWeekDayDataByCondition(@Query("startTime") String startDate,
                                                                                   @Query("endTime") String endDate,
                                      @Query("dateType") String dateType);

    /**
     * 查询资源排队-calendar
     */
    @POST("mdQueryResourceCalendar.app")
    Observable<BaseData<List<ModelResourceBean>>> getResourceData(@Query("templateId") String templateId,
                                                           @Query("applyType") String applyTypeId,
                                                           @Query("queryDateRange") String queryDataTime,
                                                           @Query("baseDataId") String dataId);

    /**
     * 查询资源时间轴（某人某段时间内的资源占用）
     */
    @POST("mdQueryResourceTimeShaft.app")
    Observable<BaseData<List<ModelResourceBean>>> getResourceReport(@Query("startDate") String startDate,
                                                                    @Query("endDate") String endDate,
                                                                    @Query("dataId") String dataId,
                                                                    @Query("userId") String userId);

    /**
     * 根据手机号和id核对租户信息
     */
    @POST("checkTenantInfoSingleByParams.app")
    Observable<BaseData<Map<String, String>>> queryMobileOwner(@Query("mobileNo") String mobileNO,
                                                              @Query("id") String userIds);

    /**
     * 预览还代款计划
     */
    @FormUrlEncoded
    @POST("mdPreviewRepayPlan.app")
    Observable<BaseData<List<Map<String, Object>>>> getRepayTable(@Query("templateId") String templateId,
                                                                     @Field(value = "mdData", encoded = true) String prepaymentFormData,
                                                                     @Query("version")String version);

    /**
     * 获取关联影像列表
     */
    @POST("mdQueryTotalPicList.app")
    Observable<BaseData<List<PicListBean>>> getPicList(@Query("refId") String refId,
                                                @Query("refType") String refType);

    /**
     * 查询多级标准值
     */
    @POST("queryControlStandardValue.app")
    Observable<BaseData<Map<String, String>>> queryControlStandardValue(@Query("mainId") String mainId,
                                                          @Query("detailId") String detailFormId,
                                                          @Query("field") String field);

    /**
     * 查询子表列信息
     */
    @POST("bdQuerySubColInfo.app")
    Observable<BaseData<List<ObjectFieldBean>>> getDetailChooseFields(@Query("objectTypeId") String objectTypeId,
                                                        @Query("field") String field);


}
