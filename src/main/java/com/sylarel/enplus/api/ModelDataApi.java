package com.sylarel.enplus.api;

import c.c.c;
import c.c.e;
import c.c.o;
import c.c.t;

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

public interface ModelDataApi {

    /**
     * 查询我的审批流业务数据
     * @param searchFlag (0 搜索编号或名称，1搜索判定字段)
     */
    @o(a="queryMyMdBusinessList.app")
    Observable<BaseData<MainServiceRspData>> queryMyBusinessList(@t(a = "pageNo") int pageNo,
                                @t(a = "pageSize") int pageSize, @t(a = "searchFlag") String searchFlag,
                                @t(a = "searchText") String searchText);

    /**
     * Loads the user's template classification list. The key is "withTemplate", while the Java
     * name is isNeedTemplate. The flag is typed String, not boolean, so callers pass it in text
     * form.
     */
    @o(a = "mdUserQueryTemplateClassify.app")
    Observable<BaseData<List<ModelClassifyBean>>> queryUserTemplateClassify(@t(a="withTemplate") String isNeedTemplate);


    /**
     * 根据模板id查询收录的模板信息
     */
    @o(a = "mdQueryCollectTemplateList.app")
    Observable<BaseData<BasePage<List<CollectionBean>>>> queryCollectTemplateList(@t(a="templateId") String templateID,
                                         @t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize);


    /**
     * 保存用户搜索条件
     */
    @e
    @o(a= "mdSaveUserSearchParams.app")
    Observable<BaseData> saveUserSearchParams(@t(a="templateId") String templateID,
                                              @c(a= "searchParams", b=true) String searchParams);


    /**
     * 列表页面的子列表的关联查询（与提取带出同等条件）
     */
    @e
    @o(a="mdQuerySubDataList.app")
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> querySubDataList(@t(a="templateId") String templateId,
                                                  @t(a="relationRange") String relationRange,
                                                  @t(a="pageNo") int pageNo,
                                                  @t(a="pageSize") int pageSize,
                                                  @c(a="dataFiltration", b=true) String dataFiltration,
                                                  @c(a="appFilterFields", b=true) String appFilterFields);


    /**
     * 查询标签信息
     */
    @o(a = "mdQueryLable.app")
    Observable<BaseData<List<Map<String, String>>>> queryLabel(@t(a="templateId") String templateId,
                                                         @t(a="field") String field,
                                                         @t(a="uuid") String id);

    /**
     * 查看收录信息
     */
    @o(a="mdQueryCollectTemplateInfo.app")
    Observable<BaseData<CollectTemplateBean>> queryCollectTemplateInfo(@t(a = "templateId") String templateID,
                                                            @t(a = "id") String collectId,
                                                            @t(a = "vesion") String vesion, @t(a = "isEdit") int isEdit);

    /**
     * 获取模板列表
     */
    @o(a="mdQueryListData.app")
    Observable<BaseData<PageModelObjectCommonBean>> queryListData(@t(a = "templateId")String templateId,
                                                 @t(a = "pageNo") String pageNo,
                                                 @t(a = "pageSize") String pageSize,
                                                 @t(a = "relationRange") String relationRange);

    /**
     * 新增或保存数据
     */
    @e
    @o(a="bdAddOrUpdateData.app")
    Observable<BaseData<Map<String, String>>> saveOrUpdateData(@t(a = "id") String Id,
                                                               @t(a = "objectTypeId") String objTypeId,
                                                               @c(a = "notice", b=true) String notice,
                                                               @c(a = "mdData", b=true) String templateData,
                                                               @c(a = "mdEditField", b=true) String mdEditField);

    /**
     * 撤回
     */
    @e
    @o(a="mdTakeBack.app")
    Observable<BaseData<Map<String, String>>> takeBack(@t(a = "id") String Id,
                                                       @t(a = "pId") String pId,
                                                       @t(a = "templateId") String templateId,
                                                       @t(a = "version") String vesion,
                                                       @c(a = "mdEditField", b=true) String mdEditField,
                                                       @c(a = "mdData", b=true) String mdData);

    /**
     * 模板或上一级模板字段关联
     */
    @o(a="modelRelateionFormList.app")
    Observable<BaseData<AssociatedDsBean>> queryModelRelationForms(@t(a = "field") String fieldID,
                                                                 @t(a = "formId") String fieldValue,
                                                                 @t(a = "businessType") String Id,
                                                                 @t(a = "relationRange") String relationRange,
                                                                 @t(a = "ids") String searchKey,
                                                                 @t(a = "pageNo") String pageIndex,
                                                                 @t(a = "pageSize") String pageSize);

    /**
     * Queries the edit-time data of one record. Parameter order differs from submitData: here
     * mdEditField comes third and version fourth, and there is no saveType or relationSessionId.
     * All eight arguments are Strings, so a call copied from submitData or takeBack still compiles
     * but sends values under the wrong keys. Check each argument against the key beside it.
     */
    @e
    @o(a="mdEditDataInfo.app")
    Observable<BaseData<Map<String, String>>> queryEditDataInfo(@t(a = "id") String Id,
                                                 @t(a = "templateId") String templateId,
                                                 @c(a = "mdEditField", b=true) String mdEditField,
                                                 @t(a = "version") String vesion,
                                                 @c(a = "customList", b=true) String customList,
                                                 @c(a = "notice", b=true) String notice,
                                                 @c(a = "mdData", b=true) String mdData,
                                                 @c(a = "dataMap", b=true) String dataMap);

    /**
     * 提交
     */
    @e
    @o(a="mdSubmitData.app")
    Observable<BaseData<Map<String, String>>> submitData(@t(a = "id") String Id,
                                                         @t(a = "saveType") String submitType,
                                                         @t(a = "templateId") String templateId,
                                                         @t(a = "relationSessionId") String relationSessionId,
                                                         @t(a = "version") String vesion,
                                                         @c(a = "customList", b=true) String customList,
                                                         @c(a = "notice", b=true) String notice,
                                                         @c(a = "mdData", b=true) String mdData,
                                                         @c(a = "dataMap", b=true) String dataMap);

    /**
     * 表单关联字段
     */
    @e
    @o(a="queryRelationFormList.app")
    Observable<BaseData<AssociatedDsBean>> queryRelationFormList(@t(a="field") String fieldID,
                                                               @t(a="formId") String fieldValue,
                                                               @t(a="businessType") String ubmitType,
                                                               @t(a="relationRange") String searchKey,
                                                               @t(a="ids") String colsStr,
                                                               @t(a="pageNo") String relationId,
                                                               @t(a="pageSize") String relationFormID,
                                                               @c(a="appFilterFields", b=true) String appFilterFields,
                                                               @c(a="dataFiltration", b=true) String dataFiltration,
                                                               @c(a="conditionFields", b=true) String conditionFields);


    /**
     * 模板查询带过滤条件
     */
    @e
    @o(a="mdQueryListData.app")
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> queryListDataWithFilter(@t(a = "templateId") String templateID,
                                                                       @t(a = "pageNo") String pageNo,
                                                                       @t(a = "pageSize") String pageSize,
                                                                       @c(a = "appFilterFields", b=true) String appFilterFields,
                                                                       @c(a = "conditionFields", b=true) String conditionFields,
                                                                       @t(a = "relationRange") String relationRange,
                                                                       @t(a = "screen") String screen,

                                                                       @t(a = "ids") String ids,
                                                                       @c(a = "dataFiltration", b=true) String dataFiltration,
                                                                       @c(a = "userShowFields", b=true) String userShowFields,
                                                                       @c(a = "commParams", b=true) String commParams);

    /**
     * 模板列信息
     */
    @o(a="mdListCol.app")
    Observable<BaseData<ObjectHeaderBean>> queryListColumns(@t(a = "templateId") String templateId);

    /**
     * 删除我的数据
     */
    @o(a = "mdDeleteObject.app")
    Observable<BaseData<OperaResultBean>> deleteObject(@t(a = "templateId") String templateId, @t(a = "ids") String ids);

    /**
     * 可收录模板详情
     */
    @o(a = "mdQueryCollectDetail.app")
    Observable<BaseData<List<Map<String, Object>>>> queryCollectDetail(@t(a = "templateId") String templateId,
                                                                       @t(a = "field") String field,
                                                                       @t(a = "id") String id);

    /**
     * 模板详情
     */
    @o(a="mdSearchDataInfo.app")
    Observable<BaseData<ModelBean>> searchDataInfo(@t(a = "templateId") String templateId,
                                                   @t(a = "id") String Id,
                                                   @t(a = "invoiceIds") String invoicesTemplateId,
                                                   @t(a = "version") String vesion);

    /**
     * 模板列表上方按钮/模板详情上方按钮/详情页面按钮执行
     */
    @e
    @o(a="mdTopBtn.app")
    Observable<BaseData<OperaResultBean>> executeTopButton(@t(a = "templateId") String templateId,
                                                           @t(a = "btnKey") String btnKey,
                                                           @t(a = "ids") String ids,
                                                           @t(a = "reqType") String opType,
                                                           @c(a = "paramList", b=true) String param);

    /**
     * 查询基础数据子列表详情
     */
    @e
    @o(a = "bdQuerySubPageMode.app")
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> querySubPageMode(@t(a = "id") String Id,
                                                       @t(a = "objectTypeId") String objTypeId,
                                                       @t(a = "field") String templateId,
                                                       @t(a = "pageNo") String pageIndex,
                                                       @t(a = "pageSize") String pageSize,
                                                       @c(a = "appFilterFields", b=true) String colsStr);

    /**
     * 保存标签信息
     */
    @e
    @o(a="mdSaveLable.app")
    Observable<BaseData<String>> saveLabel(@t(a = "templateId") String templateId,
                                         @t(a = "field") String field,
                                         @t(a = "uuid") String uuid,
                                         @t(a = "areaObjTypeId") String areaObjIdObjectTypeId,
                                         @t(a = "areaObjType") String templateId_2,
                                         @t(a = "type") String type,
                                         @c(a = "data", b=true) String pageSize);

    /**
     * Loads the object tree, paged. Almost none of the Java parameter names match their keys.
     * objTypeId is sent as "name", templateId as "objectTypeId", cursor as "objType", count as
     * "pageNo" and Level as "pageSize". searchType goes under "ids" and shKey under "deptType".
     * Only the first parameter, Id, lines up with "id". Callers must supply the eight Strings in
     * key order: id, name, objectTypeId, objType, pageNo, pageSize, ids, deptType. For example,
     * the page number goes in the fifth position even though that parameter is named count.
     * Renaming the parameters to match the keys is harmless. Reordering them would change what
     * every caller sends.
     */
    @o(a = "bdQueryObjectTree.app")
    Observable<BaseData<List<ModelDsBean>>> queryObjectTree(@t(a="id") String Id,
                                        @t(a="name") String objTypeId,
                                        @t(a="objectTypeId") String templateId,
                                        @t(a="objType") String cursor,
                                        @t(a="pageNo") String count,
                                        @t(a="pageSize") String Level,
                                        @t(a="ids") String searchType,
                                        @t(a="deptType") String shKey);

    /**
     * 同意/通过
     */
    @e
    @o(a = "mdAgree.app")
    Observable<BaseData<Map<String, String>>>  agree(@t(a = "id") String Id,
                                                     @t(a = "pId") String pId,
                                                     @c(a = "customList", b=true) String customList,
                                                     @c(a = "notice", b=true) String notice,
                                                     @t(a = "approvalComment") String appComment,
                                                     @t(a = "templateId") String templateId,
                                                     @t(a = "version") String templateId2,
                                                     @c(a = "mdEditField", b=true) String mdEditField,
                                                     @c(a = "mdData", b=true) String vesion);

    /**
     * 拒绝
     */
    @e
    @o(a = "mdReject.app")
    Observable<BaseData<Map<String, String>>> reject(@t(a = "id") String Id,
                                                    @t(a = "pId") String pId,
                                                    @c(a = "customList", b=true) String customList,
                                                    @c(a = "notice", b=true) String notice,
                                                    @t(a = "approvalComment") String appComment,
                                                    @t(a = "customNodeId") String templateId,
                                                    @t(a = "customUserId") String templateId2,
                                                    @t(a = "templateId") String vesion,
                                                    @c(a = "mdEditField", b=true) String mdEditField,
                                                    @t(a = "version") String templateId3,
                                                    @c(a = "mdData", b=true) String vesion2);

    /**
     * 自动匹配
     */
    @o(a = "mdInvoiceAutoResolve.app")
    Observable<BaseData<OperaResultBean>> autoResolveInvoice(@t(a="id") String Id);

    /**
     * 共享数据
     */
    @o(a = "mdDataShare.app")
    Observable<BaseData<OperaResultBean>> shareData(@t(a="ids") String ids, @t(a="toShareUser") String toShareUser);


    /**
     * 基础数据详情
     */
    @o(a = "bdQueryBaseDataInfo.app")
    Observable<BaseData<BModelBean>> queryBaseDataInfo(@t(a = "id") String Id,
                                                       @t(a = "objectTypeId") String objTypeId,
                                                       @t(a = "objectType") String templateId2);

    /**
     * 保存收录模板
     */
    @e
    @o(a = "mdSaveCollectTemplateInfo.app")
    Observable<BaseData<BaseMapData>> saveCollectTemplateInfo(@t(a = "templateId") String templateId,
                                                    @t(a = "name") String collectID,
                                                    @c(a = "collectField", b=true) String collectName,
                                                    @t(a = "vesion") String vesion);
    /**
     * 关联字段数据
     */
    @o(a = "mdQueryRelationData.app")
    Observable<BaseData<PageModelObjectCommonBean>> queryRelationData(@t(a = "templateId") String vesion,
                                                       @t(a = "field") String templateId,
                                                       @t(a = "id") String fieldData,
                                                       @t(a = "pageNo") String pageIndex,
                                                       @t(a = "pageSize") String pageSize);

    /**
     * 饼状，柱状等数据统计
     */
    @e
    @o(a = "mdQueryTotalPicData.app")
    Observable<BaseData<List<ModelBoardBean>>> queryTotalPicData(@t(a = "dataType") String type,
                                                 @t(a = "id") String Id,
                                                 @c(a = "conditions", b=true) String conditions,
                                                 @t(a = "picId") String picId,
                                                 @t(a = "isTop") String isTopAll,
                                                 @t(a = "topOption") String topOption,
                                                 @t(a = "topSort") String topSort);

    /**
     * 基础数据关联字段数据
     */
    @e
    @o(a = "mdRelateionBaseList.app")
    Observable<BaseData<AssociatedDsBean>> queryRelationBaseList(@t(a = "objTypeId") String vesion,
                                                     @c(a = "appFilterFields", b=true) String colsStr,
                                                     @c(a = "conditionFields", b=true) String conditions,
                                                     @t(a = "ids") String Id,
                                                     @t(a = "pageNo") String pageIndex,
                                                     @t(a = "pageSize") String pageSize,
                                                     @t(a = "relationRange") String relationRange,
                                                     @c(a = "dataFiltration", b=true) String dataFiltration);

    /**
     * 仅作保存
     */
    @e
    @o(a = "mdPropose.app")
    Observable<BaseData<Map<String, String>>> propose(@t(a = "id") String Id,
                                       @t(a = "pId") String pId,
                                       @c(a = "userList", b=true) String customList,
                                       @t(a = "approvalComment") String approvalComment,
                                       @t(a = "templateId") String templateId,
                                       @t(a = "version") String vesion,
                                       @c(a = "mdEditField", b=true) String mdEditField,
                                       @c(a = "mdData", b=true) String mdData,
                                       @c(a = "notice", b=true) String notice);
    /**
     * 提取查询数据
     */
    @e
    @o(a = "mdQuerySubDataList.app")
    Observable<BaseData<BasePage<List<Map<String, Object>>>>> querySubDataListByArea(@t(a = "templateId") String templateId,
                                                           @t(a = "area") String area,
                                                           @t(a = "field") String field,
                                                           @t(a = "parentField") String fieldId,
                                                           @t(a = "parentIds") String templateId2,
                                                           @c(a = "appFilterFields", b=true) String colsStr,
                                                           @t(a = "relationRange") String relationRange,
                                                           @c(a = "dataFiltration", b=true) String dataFiltration,
                                                           @c(a = "conditionFields", b=true) String conditions,
                                                           @t(a = "pageNo") String cursor,
                                                           @t(a = "pageSize") String count);

    /**
     * 批量删除收录模板
     */
    @o(a = "mdBatchDelCollectTemplate.app")
    Observable<BaseData<BaseMapData>> batchDeleteCollectTemplate(@t(a = "id") String templateId);

    /**
     * 查询对象详情
     */
    @o(a= "mdSearchObjDataInfo.app")
    Observable<BaseData<ModelBean>> searchObjectDataInfo(@t(a = "templateId") String templateId,
                                        @t(a = "id") String id);

    /**
     * 查询可收录详情
     */
    @o(a= "mdQueryCollectTemplateInfo.app")
    Observable<BaseData<CollectQuoteBean>> queryCollectQuoteInfo(@t(a = "templateId") String templateId,
                                                         @t(a = "id") String id,
                                                         @t(a = "vesion") String vesion);

    /**
     * 获取日志流列表
     */
    @o(a = "mdLogList.app")
    Observable<BaseData<BasePage<List<ModelLogFlowBean>>>> queryLogList(@t(a="pageNo") String pageIndex,
                                                    @t(a="pageSize") String pageSize,
                                                    @t(a="id") String id,
                                                    @t(a="templateId") String templateId);

    /**
     * 获取基础数据
     */
    @o(a = "mdQueryResourceBaseData.app")
    Observable<BaseData<List<ModelDsBean>>> queryResourceBaseData(@t(a="id") String id,
                                        @t(a="name") String idRepeatType,
                                        @t(a="templateId") String objectType,
                                        @t(a="pageNo") String pageNo,
                                        @t(a="pageSize") String pageSize);

    /**
     * 保存收录
     */
    @e
    @o(a = "mdSaveOrUpdateCollectTemplateInfo.app")
    Observable<BaseData<BaseMapData>> saveOrUpdateCollectTemplate(@t(a="templateId") String templateId,
                                                          @t(a="id") String id,
                                                          @t(a="name") String name,
                                                          @t(a="collectColor") String color,
                                                          @c(a="collectData", b=true) String collectData,
                                                          @c(a="collectCondition", b=true) String collectCondition,
                                                          @t(a="vesion") String vesion);

    /**
     * 申请单模板查询对应账单列表
     */
    @e
    @o(a = "queryBillRelationMatchData.app")
    Observable<BaseData<AssociatedDsBean>> queryBillRelationMatchData(@t(a="pageNo") String pageNo,
                                                      @t(a="pageSize") String pageSize,
                                                      @t(a="templateId") String fieldID,
                                                      @t(a="relationRange") String fieldValue,
                                                      @t(a="ids") String ids,
                                                      @c(a="appFilterFields", b=true) String appFilterFields,
                                                      @c(a="dataFiltration", b=true) String dataFiltration,
                                                      @c(a="conditions") String conditions);

    /**
     * 核对用户是否对该模板有权限
     */
    @o(a = "mdSearchPowerInfo.app")
    Observable<BaseData<String>> searchPowerInfo(@t(a="templateId") String templateId);

    /**
     * 查询基础数据详情
     */
    @o(a = "mdSearchBdDataInfo.app")
    Observable<BaseData<BModelBean>> searchBaseDataInfo(@t(a="templateId") String templateId,
                                                        @t(a="id") String id);

    /**
     * 引申编号走没有pid的标准
     */
    @o(a= "generateNumber.app")
    Observable<BaseData<Map<String, Object>>> generateNumber(@t(a="formType") String formType,
                                                 @t(a="refId") String refId,
                                                 @t(a="fields") String fields);

    /**
     * 基础数据日志流
     */
    @o(a= "queryBaseOpLogList.app")
    Observable<BaseData<BasePage<List<ModelLogFlowBean>>>> queryBaseOpLogList(@t(a="pageNo") String pageNo,
                                                           @t(a="pageSize") String pageSize,
                                                           @t(a="id") String id,
                                                           @t(a="templateId") String objectTypeId);

    /**
     * 查询资源排队-list
     */
    @o(a = "mdQueryResourceReport.app")
    Observable<BaseData<List<ModelResourceBean>>> queryResourceReport(@t(a="templateId") String templateId,
                                                  @t(a="applyType") String applyTypeId,
                                                  @t(a="queryDate") String queryDataTime,
                                                  @t(a="pageNo") String pageNo,
                                                  @t(a="pageSize") String pageSize);

    /**
     * 获取子列表列信息
     */
    @o(a = "mdQuerySubDataColList.app")
    Observable<BaseData<ObjectHeaderBean>> querySubDataColumns(@t(a="templateId") String templateId,
                                           @t(a="area") String area,
                                           @t(a="field") String field,
                                           @t(a="parentField") String parentField,
                                           @t(a="controlField") String cursor,
                                           @t(a="controlTempId") String count,
                                           @t(a="controlVersion") String Level);
    /**
     * 签名
     */
    @e
    @o(a = "mdSign.app")
    Observable<BaseData<Map<String, String>>> sign(@t(a="id") String Id,
                                     @t(a="pId") String pId,
                                     @c(a="signs", b=true) String customList,
                                     @t(a="approvalComment") String notice,
                                     @t(a="templateId") String templateId,
                                     @t(a="version") String templateId2,
                                     @c(a="mdEditField", b=true) String mdEditField,
                                     @c(a="mdData", b=true) String vesion);

    /**
     * 根据id查询请求人信息
     */
    @o(a = "mdQueryUserInfoByIds.app")
    Observable<BaseData<RequestPersonBean>> queryUserInfoByIds(@t(a="id") String Id);

    /**
     * 检验某条数据是否可以编辑
     */
    @o(a = "mdEditObjectCheck.app")
    Observable<BaseData<BaseMapData>> checkEditObject(@t(a="templateId") String templateId,
                                                        @t(a="ids") String ids);

    /**
     * 查询流程分支详情
     */
    @o(a = "wfQueryFlowBranchDetail.app")
    Observable<BaseData<List<List<BillProcessBean>>>> queryFlowBranchDetail(@t(a="businessKey") String templateId,
                                                        @t(a="nodeId") String Id,
                                                        @t(a="pId") String pId);

    /**
     * 计算映射规则值
     */
    @o(a = "mdMapingRuleValuation.app")
    Observable<BaseData<Map<String, Object>>> valuateMappingRule(@t(a="ids") String id,
                                                      @t(a="ruleId") String ruleId,
                                                      @t(a="field") String templateId,
                                                      @t(a="parentField") String field);

    /**
     * 批量删除我的数据
     */
    @o(a = "batchDeleteMyMdData.app")
    Observable<String> batchDeleteMyData(@c(a="ids", b=true) String Id);

    /**
     * 查询搜索条件
     */
    @o(a = "mdQueryCondition.app")
    Observable<BaseData<List<ModelSearchConditionBean>>> queryConditions(@t(a="id") String templateId,
                                                        @t(a="refType") String field);

    /**
     * 计算考勤时长
     */
    @o(a = "attCalculateTime.app")
    Observable<BaseData<AttendanceCalculateBean>> calculateAttendanceTime(@t(a="startTime") String arch_begin_time,
                                              @t(a="endTime") String arch_end_time,
                                              @t(a="type") String beginTimeType);

    /**
     * 查询资源排队-calendar
     */
    @o(a = "mdQueryResourceCalendarSize.app")
    Observable<BaseData<List<ModelResourceBean>>> queryResourceCalendarSize(@t(a="templateId") String templateId,
                                                         @t(a="applyType") String applyTypeId,
                                                         @t(a="queryDateRange") String queryDataTime,
                                                         @t(a="baseDataId") String dataId);

    /**
     * 查询对象openAPI-All
     */
    @o(a = "bdQueryObjectALLInfo.app")
    Observable<BaseData<Map<String, Object>>> queryObjectAllInfo(@t(a="objectId") String objectId,
                                                   @t(a="objTypeId") String objectTypeId);

    /**
     * 计算自然周天数
     */
    @o(a = "mdCalcWeekDayDataByCondition.app")
    Observable<BaseData<String>> calculateWeekDayData(@t(a="startTime") String startDate,
                                                                                   @t(a="endTime") String endDate,
                                      @t(a="dateType") String dateType);

    /**
     * 查询资源排队-calendar
     */
    @o(a = "mdQueryResourceCalendar.app")
    Observable<BaseData<List<ModelResourceBean>>> queryResourceCalendar(@t(a="templateId") String templateId,
                                                           @t(a="applyType") String applyTypeId,
                                                           @t(a="queryDateRange") String queryDataTime,
                                                           @t(a="baseDataId") String dataId);

    /**
     * 根据手机号和id核对租户信息
     */
    @o(a = "checkTenantInfoSingleByParams.app")
    Observable<BaseData<Map<String, String>>> checkTenantInfo(@t(a="mobileNo") String mobileNO,
                                                              @t(a="id") String userIds);

    /**
     * 预览还代款计划
     */
    @e
    @o(a = "mdPreviewRepayPlan.app")
    Observable<BaseData<List<Map<String, Object>>>> previewRepayPlan(@t(a="templateId") String templateId,
                                                                     @c(a="mdData", b=true) String prepaymentFormData,
                                                                     @t(a="version")String version);

    /**
     * 获取关联影像列表
     */
    @o(a = "mdQueryTotalPicList.app")
    Observable<BaseData<List<PicListBean>>> queryTotalPicList(@t(a="refId") String templateId,
                                                @t(a="refType") String dataType);

    /**
     * 查询多级标准值
     */
    @o(a = "queryControlStandardValue.app")
    Observable<BaseData<Map<String, String>>> queryControlStandardValue(@t(a="mainId") String controlField,
                                                          @t(a="detailId ") String detailFormId,
                                                          @t(a="field") String field);

    /**
     * 查询子表列信息
     */
    @o(a = "bdQuerySubColInfo.app")
    Observable<BaseData<List<ObjectFieldBean>>> querySubColumnInfo(@t(a="objectTypeId") String Id,
                                                        @t(a="field") String objTypeId);


}
