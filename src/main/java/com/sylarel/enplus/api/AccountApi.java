package com.sylarel.enplus.api;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.sylarel.enplus.ui.bill.bean.ApplyDsBean;
import com.sylarel.enplus.ui.bill.bean.AssociatedDsBean;
import com.sylarel.enplus.ui.bill.bean.BillData;
import com.sylarel.enplus.ui.bill.bean.BillProcessBean;
import com.sylarel.enplus.ui.bill.bean.BillSelectPersonBean;
import com.sylarel.enplus.ui.bill.bean.BillTypeBean;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.bill.bean.DestributeData;
import com.sylarel.enplus.ui.bill.bean.OverListBean;
import com.sylarel.enplus.ui.bill.bean.PayeeBean;
import com.sylarel.enplus.ui.bill.bean.PayeeItemBean;
import com.sylarel.enplus.ui.bill.bean.PayeeOtherBean;
import com.sylarel.enplus.ui.bill.bean.RejectNoteBean;
import com.sylarel.enplus.ui.chat.ui.bean.ChatSettingBean;
import com.sylarel.enplus.ui.common.bean.BaseData;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 单据（报销、申请）及其审批流程的接口：单据类型、单据详情、提交、审批、驳回、撤回、加签、分发，
 * 单据数据源，收款人，以及单据/业务的聊天会话。
 */
public interface AccountApi {

    // 单据类型
    @POST("queryBillType.app")
    Observable<BaseData<List<BillTypeBean>>> getBillTypes(@Query("type") String type);

    // 单据详情
    @POST("queryBillInfo.app")
    Observable<BaseData<BillData>> loadBill(@Query("formId") String formId,
                                            @Query("attachmentId") String attachmentId,
                                            @Query("mainId") String mainId,
                                            @Query("parentId") String parentId,
                                            @Query("recordId") String recordId,
                                            @Query("applyId") String applyId);

    // 删除单据
    @POST("deleteBill.app")
    Observable<BaseData<Map<String, String>>> deleteBill(@Query("id") String id);

    // 待结束单据列表
    @POST("queryOverBillList.app")
    Observable<BaseData<OverListBean>> getOverBillList(@Query("status") String status,
                                                       @Query("searchText") String searchText,
                                                       @Query("pageNo") String pageNo,
                                                       @Query("pageSize") String pageSize);

    // 批量结束单据
    @POST("batchOverBill.app")
    Observable<BaseData<Map<String, String>>> batchOverBill(@Query("ids") String ids);

    // 保存草稿
    @POST("saveBillDraft.app")
    Observable<BaseData<Map<String, String>>> saveDraft(@Query("formId") String formId,
                                                        @Query("mainId") String mainId,
                                                        @Query("tripId") String tripId,
                                                        @Query("attachment") String attachment,
                                                        @Query("channel") String channel,
                                                        @Query("billStatus") String billStatus,
                                                        @Query("appData") String appData,
                                                        @Query("pcData") String pcData,
                                                        @Query("mainSbId") String mainSbId,
                                                        @Query("valSbId") String valSbId,
                                                        @Query("secondId") String secondId,
                                                        @Query("delSbId") String delSbId,
                                                        @Query("wfUserId") String wfUserId,
                                                        @Query("tabSbId") String tabSbId,
                                                        @Query("wfModel") String wfModel,
                                                        @Query("notice") String notice,
                                                        @Query("sessionToken") String sessionToken,
                                                        @Query("attachmentId") String attachmentId);

    // 提交单据
    @POST("submitBill.app")
    Observable<BaseData<Map<String, String>>> submitBill(@Query("formId") String formId,
                                                         @Query("mainId") String mainId,
                                                         @Query("tripId") String tripId,
                                                         @Query("attachment") String attachment,
                                                         @Query("channel") String channel,
                                                         @Query("wfUserId") String wfUserId,
                                                         @Query("wfModel") String wfModel,
                                                         @Query("billStatus") String billStatus,
                                                         @Query("appData") String appData,
                                                         @Query("pcData") String pcData,
                                                         @Query("mainSbId") String mainSbId,
                                                         @Query("valSbId") String valSbId,
                                                         @Query("secondId") String secondId,
                                                         @Query("delSbId") String delSbId,
                                                         @Query("tabSbId") String tabSbId,
                                                         @QueryMap Map<String, String> submitIdMap,
                                                         @Query("recordIds") String recordIds,
                                                         @Query("slideFlag") String slideFlag,
                                                         @Query("btnName") String btnName,
                                                         @Query("sessionToken") String sessionToken,
                                                         @Query("attachmentId") String attachmentId);

    // 分发后提交
    @POST("submitBillPropose.app")
    Observable<BaseData<Map<String, String>>> submitBill(@Query("mainId") String mainId,
                                                         @Query("formId") String formId,
                                                         @Query("pId") String pId,
                                                         @Query("userList") String userList,
                                                         @Query("approvalComment") String approvalComment,
                                                         @Query("attachment") String attachment,
                                                         @Query("channel") String channel,
                                                         @Query("appData") String appData,
                                                         @Query("notice") String notice);

    // 同意
    @POST("billAgree.app")
    Observable<BaseData<Map<String, String>>> approve(@Query("mainId") String mainId,
                                                      @Query("id") String id,
                                                      @Query("pId") String pId,
                                                      @Query("approvalComment") String approvalComment,
                                                      @Query("attachment") String attachment,
                                                      @Query("channel") String channel,
                                                      @Query("appData") String appData,
                                                      @Query("tabSbId") String tabSbId,
                                                      @Query("pcData") String pcData,
                                                      @Query("mainSbId") String mainSbId,
                                                      @Query("valSbId") String valSbId,
                                                      @Query("secondId") String secondId,
                                                      @Query("delSbId") String delSbId,
                                                      @Query("wfUserId") String wfUserId,
                                                      @Query("recordIds") String recordIds);

    // 同意（待办列表、聊天、行程中）
    @POST("billAgree.app")
    Observable<BaseData<Map<String, String>>> approveBill(@Query("mainId") String mainId,
                                                          @Query("formId") String formId,
                                                          @Query("pId") String pId,
                                                          @Query("approvalComment") String approvalComment,
                                                          @Query("attachment") String attachment,
                                                          @Query("channel") String channel,
                                                          @Query("appData") String appData,
                                                          @Query("slideFlag") String slideFlag,
                                                          @Query("btnName") String btnName);

    // 批量同意
    @POST("batchBillAgree.app")
    Observable<BaseData<Map<String, String>>> batchApprove(@Query("tasks") String tasks,
                                                           @Query("slideFlag") String slideFlag,
                                                           @Query("isBatch") String isBatch);

    // 驳回
    @POST("billReject.app")
    Observable<BaseData<Map<String, String>>> reject(@Query("mainId") String mainId,
                                                     @Query("id") String id,
                                                     @Query("pId") String pId,
                                                     @Query("customUserId") String customUserId,
                                                     @Query("attachment") String attachment,
                                                     @Query("channel") String channel,
                                                     @Query("noteType") String noteType,
                                                     @Query("wfUserId") String wfUserId,
                                                     @Query("approvalComment") String approvalComment,
                                                     @Query("appData") String appData,
                                                     @Query("tabSbId") String tabSbId,
                                                     @Query("pcData") String pcData,
                                                     @Query("mainSbId") String mainSbId,
                                                     @Query("valSbId") String valSbId,
                                                     @Query("secondId") String secondId,
                                                     @Query("delSbId") String delSbId);

    // 驳回（待办列表、聊天、行程中）
    @POST("billReject.app")
    Observable<BaseData<Map<String, String>>> rejectBill(@Query("mainId") String mainId,
                                                         @Query("formId") String formId,
                                                         @Query("pId") String pId,
                                                         @Query("approvalComment") String approvalComment,
                                                         @Query("attachment") String attachment,
                                                         @Query("channel") String channel,
                                                         @Query("noteType") String noteType,
                                                         @Query("customUserId") String customUserId,
                                                         @Query("appData") String appData,
                                                         @Query("slideFlag") String slideFlag,
                                                         @Query("btnName") String btnName);

    // 可驳回的节点
    @POST("queryRejectNodes.app")
    Observable<BaseData<List<RejectNoteBean>>> getRejectNodes(@Query("mainId") String mainId,
                                                              @Query("nodeId") String nodeId,
                                                              @Query("backAttr") String backAttr,
                                                              @Query("pId") String pId);

    // 撤回
    @POST("billTakeBack.app")
    Observable<BaseData<Map<String, String>>> recallProcess(@Query("processDefinitionId") String processDefinitionId,
                                                            @Query("taskId") String taskId,
                                                            @Query("mainId") String mainId,
                                                            @Query("userId") String userId,
                                                            @Query("pId") String pId,
                                                            @Query("wfUserId") String wfUserId);

    // 结束流程
    @POST("billEndProcess.app")
    Observable<BaseData<Map<String, String>>> endProcess(@Query("processDefinitionId") String processDefinitionId,
                                                         @Query("mainId") String mainId,
                                                         @Query("nodeId") String nodeId,
                                                         @Query("processInstanceId") String processInstanceId,
                                                         @Query("pId") String pId,
                                                         @Query("assignee") String assignee,
                                                         @Query("slideFlag") String slideFlag,
                                                         @Query("btnName") String btnName,
                                                         @Query("wfUserId") String wfUserId);

    // 加签
    @POST("billAddSign.app")
    Observable<BaseData<Map<String, String>>> addSign(@Query("signs") String signs,
                                                      @Query("tabSbId") String tabSbId,
                                                      @Query("mainId") String mainId,
                                                      @Query("nodeId") String nodeId,
                                                      @Query("taskId") String taskId,
                                                      @Query("approvalComment") String approvalComment,
                                                      @Query("processDefinitionId") String processDefinitionId,
                                                      @Query("createId") String createId,
                                                      @Query("executionId") String executionId,
                                                      @Query("taskName") String taskName,
                                                      @Query("pId") String pId,
                                                      @Query("wfUserId") String wfUserId,
                                                      @Query("mainSbId") String mainSbId,
                                                      @Query("valSbId") String valSbId,
                                                      @Query("secondId") String secondId,
                                                      @Query("delSbId") String delSbId);

    // 加签（聊天中）
    @POST("billAddSign.app")
    Observable<BaseData<Map<String, String>>> addSignBill(@Query("approvalComment") String approvalComment,
                                                          @Query("signs") String signs,
                                                          @Query("mainId") String mainId,
                                                          @Query("nodeId") String nodeId,
                                                          @Query("taskId") String taskId,
                                                          @Query("tabSbId") String tabSbId,
                                                          @Query("processDefinitionId") String processDefinitionId,
                                                          @Query("createId") String createId,
                                                          @Query("executionId") String executionId,
                                                          @Query("taskName") String taskName,
                                                          @Query("pId") String pId,
                                                          @Query("wfUserId") String wfUserId);

    // 分发
    @POST("billPropose.app")
    Observable<BaseData<Map<String, String>>> distribute(@Query("mainId") String mainId,
                                                         @Query("formId") String formId,
                                                         @Query("pId") String pId,
                                                         @Query("notice") String notice,
                                                         @Query("approvalComment") String approvalComment,
                                                         @Query("attachment") String attachment,
                                                         @Query("channel") String channel,
                                                         @Query("appData") String appData,
                                                         @Query("tabSbId") String tabSbId,
                                                         @Query("pcData") String pcData,
                                                         @Query("mainSbId") String mainSbId,
                                                         @Query("valSbId") String valSbId,
                                                         @Query("secondId") String secondId,
                                                         @Query("delSbId") String delSbId,
                                                         @Query("recordIds") String recordIds);

    // 按流程分发给人员
    @POST("processPropose.app")
    Observable<BaseData<Map<String, String>>> distributeProcess(@Query("pId") String pId,
                                                                @Query("userList") String userList,
                                                                @Query("notice") String notice);

    // 分发人员
    @POST("queryProposeUsers.app")
    Observable<BaseData<List<DestributeData>>> getProposeUsers(@Query("pId") String pId);

    // 修改分发人员
    @POST("updateProposeUsers.app")
    Observable<BaseData<Map<String, String>>> updateProposeUsers(@Query("pId") String pId,
                                                                 @Query("userList") String userList,
                                                                 @Query("notice") String notice);

    // 可选的分发人员
    @POST("queryDestributeList.app")
    Observable<BaseData<List<DestributeData>>> getDestributeList(@Query("pId") String pId,
                                                                 @Query("userIds") String userIds);

    // 审批流程记录
    @POST("queryBillProcessList.app")
    Observable<BaseData<List<BillProcessBean>>> getBillProcessList(@Query("mainId") String mainId,
                                                                   @Query("processInstanceId") String processInstanceId);

    // 单据/业务的聊天会话
    @POST("createChatSession.app")
    Observable<BaseData<Map<String, String>>> createChatSession(@Query("mainId") String mainId,
                                                                @Query("type") String type,
                                                                @Query("templateId") String templateId,
                                                                @Query("userIds") String userIds);

    // 聊天设置
    @POST("queryChatSetting.app")
    Observable<BaseData<ChatSettingBean>> getChatSetting(@Query("sessionId") String sessionId);

    // 预算数据
    @POST("queryBudgetData.app")
    Observable<BaseData<List<Map<String, String>>>> fetchBudgetData(@Query("adjustDate") String adjustDate,
                                                                    @Query("formData") String formData);

    // 申请单数据源
    @POST("queryApplyDs.app")
    Observable<BaseData<ApplyDsBean>> getApplyDsData(@Query("formId") String formId,
                                                     @Query("field") String field);

    // 关联单据数据源
    @POST("queryAssociatedDataList.app")
    Observable<BaseData<AssociatedDsBean>> getAssociatedDataList(@Query("searchType") String searchType,
                                                                 @Query("keyword") String keyword,
                                                                 @Query("pageNo") String pageNo,
                                                                 @Query("pageSize") String pageSize,
                                                                 @Query("relationRange") String relationRange,
                                                                 @Query("ids") String ids,
                                                                 @Query("businessType") String businessType);

    // 基础数据数据源
    @POST("queryBasicDataList.app")
    Observable<BaseData<AssociatedDsBean>> getBasicDataList(@Query("searchType") String searchType,
                                                            @Query("keyword") String keyword,
                                                            @Query("pageNo") String pageNo,
                                                            @Query("pageSize") String pageSize,
                                                            @Query("ids") String ids,
                                                            @Query("relationRange") String relationRange);

    // 级联数据源
    @POST("queryCascadeData.app")
    Observable<BaseData<List<CommonDsBean>>> getCascadeData(@Query("id") String id,
                                                            @Query("field") String field);

    // 通用数据源
    @POST("queryCommonDs.app")
    Observable<BaseData<List<CommonDsBean>>> getCommonDs(@Query("formId") String formId,
                                                         @Query("field") String field,
                                                         @Query("relevanceField") String relevanceField,
                                                         @Query("choiceRule") String choiceRule);

    // 选人数据源
    @POST("queryBillSelectPerson.app")
    Observable<BaseData<List<BillSelectPersonBean>>> getBillSelectPersonList(@Query("formId") String formId,
                                                                             @Query("field") String field,
                                                                             @Query("parentId") String parentId,
                                                                             @Query("relevanceField") String relevanceField,
                                                                             @Query("choiceRule") String choiceRule);

    // 假期类型
    @POST("queryLeaveTypes.app")
    Observable<BaseData<List<CommonDsBean>>> getLeaveTypes();

    // 加班规则
    @POST("queryOverTimeRules.app")
    Observable<BaseData<List<CommonDsBean>>> getOverTimeRules(@Query("formId") String formId,
                                                              @Query("mainId") String mainId,
                                                              @Query("field") String field,
                                                              @Query("showField") String showField,
                                                              @Query("templateType") String templateType);

    // 历史收款人
    @POST("queryPayeeHistory.app")
    Observable<BaseData<List<PayeeItemBean>>> getPayeeHistory();

    // 查询收款人
    @POST("queryPayee.app")
    Observable<BaseData<PayeeBean>> queryPayee(@Query("keyword") String keyword,
                                               @Query("type") String type);

    // 收款人信息
    @POST("queryPayeeInfo.app")
    Observable<BaseData<PayeeOtherBean>> getPayeeInfo(@Query("id") String id);

    // 当前用户的收款信息
    @POST("queryPayeeOtherInfo.app")
    Observable<BaseData<PayeeOtherBean>> getPayeeOtherInfo(@Query("userId") String userId);
}
