/*
 * Retrofit service declarations for report screens: report classifications and forms, contract and
 * flow reports, custom and detail reports, budget execution reports, object and department trees,
 * sub-detail and model-template relation tables, and attendance reports by day, department and
 * person. Each method returns an rx Observable of BaseData wrapping the typed payload. In
 * @FormUrlEncoded methods only the @Field values, mostly a conditions string, go into the body,
 * and they are encoded = true, so the caller must pass already form-encoded text. Header and
 * record calls share identifying arguments; getSubDetailHeads and getSubDetailRecords, for
 * example, both take objectId and attrbuteId.
 */
package com.sylarel.enplus.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.report_form.been.AttDetailBean;
import com.sylarel.enplus.ui.report_form.been.AttendanceDateBean;
import com.sylarel.enplus.ui.report_form.been.AttendanceDeptBean;
import com.sylarel.enplus.ui.report_form.been.BillDetailReportBean;
import com.sylarel.enplus.ui.report_form.been.BudgetReportBean;
import com.sylarel.enplus.ui.report_form.been.CustomChuanTouHeadBean;
import com.sylarel.enplus.ui.report_form.been.CustomTableBean;
import com.sylarel.enplus.ui.report_form.been.DetailReportBean;
import com.sylarel.enplus.ui.report_form.been.FixChuanTouRecodeBean;
import com.sylarel.enplus.ui.report_form.been.ObjectTreeBean;
import com.sylarel.enplus.ui.report_form.been.QueryAttPersonDetailTitleBean;
import com.sylarel.enplus.ui.report_form.been.ReportConfigBean;
import com.sylarel.enplus.ui.report_form.been.ReportFilterItemBean;
import com.sylarel.enplus.ui.report_form.been.ReportGroupFieldBean;
import com.sylarel.enplus.ui.report_form.been.ReportTypeBean;
import com.sylarel.enplus.ui.report_form.been.TotalBean;
import com.sylarel.enplus.ui.report_form.been.UserTreeBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface ReportApi {

    /**
     * A null enableFlag is dropped from the URL, so the server then receives no flag at all.
     */
    @POST("queryReportClassify.app")
    Observable<BaseData<List<ReportTypeBean>>> getReportTypeList(@Query(value = "enableFlag") String enableFlag);

    /**
     * Forms come back as string maps, not beans, so callers read each field by key.
     */
    @POST("queryFormList.app")
    Observable<BaseData<List<Map<String, String>>>> getFormList();

    /**
     * Both dates are plain Strings passed through unchanged; their format is the caller's
     * responsibility, and a null one is omitted.
     */
    @POST("queryContractReport.app")
    Observable<BaseData<List<Map<String,Object>>>> getContractReport(@Query("startDate") String startDate,
                                                               @Query("endDate") String endDate);


    /**
     * formId, reportType and area are each optional; any null argument is left out of the query.
     */
    @POST("queryFormField.app")
    Observable<BaseData<List<Map<String, String>>>> getFormFields(@Query("formId") String formId,
                                                                  @Query("reportType") String reportType,
                                                                  @Query("area") String area);

    /**
     * Only conditions goes into the body; templateId, isPreview and the int paging values go in
     * the URL in parameter order. For example templateId t1, isPreview 0, page 2 and size 20 post
     * queryCustomReportData.app?templateId=t1&isPreview=0&pageNo=2&pageSize=20, with the body
     * conditions=<given text>. pageNo and pageSize are primitives, so they are always sent.
     */
    @FormUrlEncoded
    @POST("queryCustomReportData.app")
    Observable<BaseData<CustomTableBean>> getCustomReport(@Query("templateId") String templateId,
                                                              @Query("isPreview") String isPreview,
                                                              @Field(value = "conditions", encoded = true) String conditions,
                                                              @Query("pageNo") int pageNo,
                                                              @Query("pageSize") int pageSize);

    /**
     * Returns the ReportConfigBean for one template; getBudgetReportConfig uses the same argument
     * and type against a separate budget endpoint.
     */
    @POST("queryReportConfig.app")
    Observable<BaseData<ReportConfigBean>> getReportConfig(@Query("templateId") String templateId);

    /**
     * Retrofit adds query parameters in declaration order, so the queryMap entries land after type
     * and before pageNo. A map key that repeats an explicit name, such as pageNo, is sent twice
     * rather than replacing the earlier value. Retrofit throws IllegalArgumentException for a null
     * map, a null key or a null value, so callers must pass an empty map instead of null. Map
     * values are percent-encoded by Retrofit.
     */
    @POST("queryDetailReportBudgetResult.app")
    Observable<BaseData<DetailReportBean>> getBudgetReportDetail(@Query("templateId") String templateId,
                                                                       @Query("sd") String sd,
                                                                       @Query("ed") String ed,
                                                                       @Query("field") String field,
                                                                       @Query("main") String main,
                                                                       @Query("nodeId") String nodeId,
                                                                       @Query("type") String type,
                                                                       @QueryMap Map<String, String> queryMap,
                                                                       @Query("pageNo") String pageNo,
                                                                       @Query("pageSize") String pageSize);

    /**
     * Takes the same sd, ed, field, main, nodeId and queryMap as getBudgetReportDetail, minus
     * templateId, type and paging, and returns a whole unpaged list. The same null rules for
     * queryMap apply.
     */
    @POST("queryBudgetExecuteReport.app")
    Observable<BaseData<List<BudgetReportBean>>> getBudgetReport(@Query("sd") String sd,
                                                                            @Query("ed") String ed,
                                                                            @Query("field") String field,
                                                                            @Query("main") String main,
                                                                            @Query("nodeId") String nodeId,
                                                                            @QueryMap Map<String, String> queryMap);

    /**
     * No arguments; returns the budget report plans as string maps.
     */
    @POST("queryBudgetReportPlan.app")
    Observable<BaseData<List<Map<String,String>>>> getBudgetCommonSingleList();

    @POST("queryReportBudgetConfig.app")
    Observable<BaseData<ReportConfigBean>> getBudgetReportConfig(@Query("templateId") String templateId);



    /**
     * conditions goes in the body without encoding; templateId and the String paging values go in
     * the URL and are dropped when null.
     */
    @FormUrlEncoded
    @POST("queryDetailReportResult.app")
    Observable<BaseData<DetailReportBean>> getDetailReportResult(@Query("templateId") String templateId,
                                                                 @Field(value = "conditions", encoded = true) String conditions,
                                                                 @Query("pageNo") String pageNo,
                                                                 @Query("pageSize") String pageSize);


    /**
     * Posts to queryReportTotalList.app but parses the reply as ReportConfigBean, the type
     * getReportConfig returns. dataType and sourceId are query values, and conditions is the only
     * body field.
     */
    @FormUrlEncoded
    @POST("queryReportTotalList.app")
    Observable<BaseData<ReportConfigBean>> getCustomReportConfig(@Query("templateId") String templateId,
                                                                     @Query("dataType") String dataType,
                                                                     @Query("sourceId") String sourceId,
                                                                     @Field(value = "conditions", encoded = true) String conditions);

    /**
     * Two raw body fields, conditions then sortConfig, are joined as
     * conditions=...&sortConfig=...; Retrofit skips a null field just as it skips a null query
     * value. templateId, groupField, isTop and topNum stay in the URL.
     */
    @FormUrlEncoded
    @POST("queryReportTotal.app")
    Observable<BaseData<TotalBean>> getReportTotal(@Query("templateId") String templateId,
                                                   @Field(value = "conditions", encoded = true) String conditions,
                                                   @Query("groupField") String groupField,
                                                   @Query("isTop") String isTop,
                                                   @Field(value = "sortConfig", encoded = true) String sortConfig,
                                                   @Query("topNum") String topNum);

    /**
     * conditions is the only body field; the other six values are query parameters, appended in
     * parameter order.
     */
    @FormUrlEncoded
    @POST("queryReportTotalDataPage.app")
    Observable<BaseData<DetailReportBean>> getCustomReportDetail (@Query("templateId") String templateId,
                                          @Query("dataType") String dataType,
                                          @Field(value = "conditions", encoded = true) String conditions,
                                          @Query("pageNo") String pageNo,
                                          @Query("pageSize") String pageSize,
                                          @Query("reportType") String reportType,
                                          @Query("sourceId") String sourceId);

    /**
     * conditions and dataValue both go unencoded into the body. templateId, sourceId and controlId
     * identify which condition control is being filled.
     */
    @FormUrlEncoded
    @POST("queryCustomReportConditions.app")
    Observable<BaseData<List<ReportFilterItemBean>>> getCustomReportConditions(@Query("templateId") String templateId,
                                                                               @Query("sourceId") String sourceId,
                                                                               @Query("controlId") String controlId,
                                                                               @Field(value = "conditions", encoded = true) String conditions,
                                                                               @Field(value = "dataValue", encoded = true) String dataValue);


    /**
     * Keyed by formId rather than templateId; otherwise it takes the same arguments as
     * getDetailReportResult.
     */
    @FormUrlEncoded
    @POST("queryBillDetail.app")
    Observable<BaseData<DetailReportBean>> getBillDetailReport(@Query("formId") String formId,
                                                         @Field(value = "conditions", encoded = true) String conditions,
                                                         @Query("pageNo") String pageNo,
                                                         @Query("pageSize") String pageSize);

    /**
     * getContractBillDetail and getFlowBillDetail take the same six query values and return
     * FixChuanTouRecodeBean; only the endpoint differs. Neither method has a body.
     */
    @POST("queryContractBillDetail.app")
    Observable<BaseData<FixChuanTouRecodeBean>> getContractBillDetail(@Query("formId") String formId,
                                                                      @Query("billStatus") String billStatus,
                                                                      @Query("startDate") String startDate,
                                                                      @Query("endDate") String endDate,
                                                                      @Query("pageNo") String pageNo,
                                                                      @Query("pageSize") String pageSize);

    @POST("queryFlowBillDetail.app")
    Observable<BaseData<FixChuanTouRecodeBean>> getFlowBillDetail(@Query("formId") String formId,
                                                                  @Query("billStatus") String billStatus,
                                                                  @Query("startDate") String startDate,
                                                                  @Query("endDate") String endDate,
                                                                  @Query("pageNo") String pageNo,
                                                                  @Query("pageSize") String pageSize);

    /**
     * getObjectList posts the same endpoint with ids and deptType added, and parses the reply as
     * CommonDsBean instead of ObjectTreeBean.
     */
    @POST("queryObjectTreeExtAccess.app")
    Observable<BaseData<List<ObjectTreeBean>>> getObjectTree(@Query("objectTypeId") String objectTypeId,
                                                             @Query("refId") String refId,
                                                             @Query("objectDataType") String objectDataType);

    /**
     * No arguments; returns the department tree as CommonDsBean entries.
     */
    @POST("queryDeptTree.app")
    Observable<BaseData<List<CommonDsBean>>> getDeptTree();

    @POST("queryObjectTreeExtAccess.app")
    Observable<BaseData<List<CommonDsBean>>> getObjectList(@Query("objectTypeId")String objectTypeId,
                                                              @Query("ids") String ids,
                                                              @Query("refId")String refId,
                                                              @Query("objectDataType")String objectDataType,
                                                              @Query("deptType") String deptType);

    /**
     * The objectTypeId argument is sent under the name id. getDeptUserTree posts the same endpoint
     * without ids and parses the reply as UserTreeBean.
     */
    @POST("queryDeptUserTreeAccess.app")
    Observable<BaseData<List<PersonBean>>> getReportUserList(@Query("id") String objectTypeId,
                                                             @Query("ids") String ids,
                                                             @Query("refId") String refId,
                                                             @Query("objectDataType") String objectDataType);

    @POST("queryDeptUserTreeAccess.app")
    Observable<BaseData<List<UserTreeBean>>> getDeptUserTree(@Query("id") String id,
                                                             @Query("refId") String refId,
                                                             @Query("objectDataType") String objectDataType);

    /**
     * attrbuteId must keep this spelling because it is the wire name. The paging values are
     * Strings, and a null one is omitted.
     */
    @POST("queryBasicDataSubDetail.app")
    Observable<BaseData<BillDetailReportBean>> getSubDetailRecords(@Query("objectId") String objectId,
                                                                     @Query("attrbuteId") String attrbuteId,
                                                                     @Query("objectTypeId") String objectTypeId,
                                                                     @Query("pageNo") String pageNo,
                                                                     @Query("pageSize") String pageSize);

    /**
     * Returns the column headers for the rows that getSubDetailRecords fetches with the same
     * objectId and attrbuteId.
     */
    @POST("queryBasicDataSubDetailCol.app")
    Observable<BaseData<List<CustomChuanTouHeadBean>>> getSubDetailHeads(@Query("objectId") String objectId,
                                                                                 @Query("attrbuteId") String attrbuteId);


    /**
     * isNodes is the same flag that getReportAttDept passes.
     */
    @POST("queryReportAttDay.app")
    Observable<BaseData<List<AttendanceDateBean>>> queryAttendanceByDate(@Query("day")String day,
                                                                     @Query("deptId")String deptId,
                                                                     @Query("refDeptId")String refDeptId,
                                                                     @Query("isNodes")String isNodes);

    /**
     * Takes only templateId; the returned group fields supply a groupField value that
     * getReportTotal can send.
     */
    @POST("queryReportTotalAppGroupField.app")
    Observable<BaseData<ReportGroupFieldBean>> getReportGroupFields(@Query("templateId") String templateId);

    /**
     * field, uuid and ids are optional; any null one is omitted from the query.
     */
    @POST("mdQueryLable.app")
    Observable<BaseData<List<Map<String,String>>>> queryCustomData(@Query("templateId") String templateId,
                                                               @Query("field") String field,
                                                               @Query("uuid") String uuid,
                                                               @Query("ids") String ids);

    /**
     * dataRelationType goes out as given; getModelTemplateDetailCols sends the same parameter
     * name.
     */
    @POST("queryModelTemplateRelationDetail.app")
    Observable<BaseData<BillDetailReportBean>> getModelTemplateRelationDetail(@Query("id") String id,
                                                                              @Query("field") String field,
                                                                              @Query("dataRelationType")String dataRelationType);

    /**
     * version is a plain String query value and is dropped when null.
     */
    @POST("queryMdTemplateRelationCol.app")
    Observable<BaseData<List<CustomChuanTouHeadBean>>> getMdTemplateRelationCols(@Query("templateId") String templateId,
                                                                                 @Query("id") String id,
                                                                                 @Query("field") String field,
                                                                                 @Query("version") String  version);

    /**
     * Takes templateId, field, version and dataRelationType, all as query values, and returns
     * column headers.
     */
    @POST("queryModelTemplateDetailCol.app")
    Observable<BaseData<List<CustomChuanTouHeadBean>>> getModelTemplateDetailCols(@Query("templateId") String templateId,
                                                                                  @Query("field") String field,
                                                                                  @Query("version") String  version,
                                                                                  @Query("dataRelationType") String  dataRelationType);

    /**
     * Records are looked up by mainId and field, with String paging.
     */
    @POST("queryModelTemplateDetail.app")
    Observable<BaseData<DetailReportBean>> getBusSubDetailRecords(@Query("mainId") String mainId,
                                                                  @Query("field") String field,
                                                                  @Query("pageNo") String pageNo,
                                                                  @Query("pageSize") String pageSize);

    /**
     * Sends the same four query names as queryAttendanceByDate, day, deptId, refDeptId and
     * isNodes, but returns department rows.
     */
    @POST("queryReportAttDept.app")
    Observable<BaseData<List<AttendanceDeptBean>>> queryAttendanceByDept(@Query("day") String day,
                                                                    @Query("deptId") String deptId,
                                                                    @Query("refDeptId") String refDeptId,
                                                                    @Query("isNodes") String isNodes);

    /**
     * Per-person attendance for one day and department, paged with String values.
     */
    @POST("queryAttPersonDetail.app")
    Observable<BaseData<DetailReportBean>> queryAttPersonDetail(@Query("day") String day,
                                                              @Query("deptId") String deptId,
                                                              @Query("pageNo") String pageNo,
                                                              @Query("pageSize") String pageSize);

    /**
     * All thirteen values are query parameters with no body. filterFields alone is encoded = true
     * and goes into the URL unchanged, so the caller must percent-encode it; Retrofit encodes
     * every other value. Any null argument is omitted.
     */
    @POST("queryAttDetailPageModel.app")
    Observable<BaseData<AttDetailBean>> getAttendanceDetail(@Query("day") String day,
                                                              @Query("status") String status,
                                                              @Query("isLegWork") String isLegWork,
                                                              @Query("userId") String userId,
                                                              @Query("deptId") String deptId,
                                                              @Query("no") String no,
                                                              @Query("name") String name,
                                                              @Query("type") String type,
                                                              @Query(value = "filterFields", encoded = true) String filterFields,
                                                              @Query("pageNo") String pageNo,
                                                              @Query("pageSize") String pageSize,
                                                              @Query("isException") String isException,
                                                              @Query("queryAttendanceType") String queryAttendanceType);

    /**
     * Relation data comes from mdQueryRelationData.app by templateId, field and id, with String
     * paging.
     */
    @POST("mdQueryRelationData.app")
    Observable<BaseData<DetailReportBean>> getBusDetailRecords(@Query("templateId") String templateId,
                                                           @Query("field") String field,
                                                           @Query("id") String id,
                                                           @Query("pageNo") String pageNo,
                                                           @Query("pageSize") String pageSize);

    /**
     * No arguments; returns the column titles for queryAttPersonDetail rows.
     */
    @POST("queryAttPersonDetailTitle.app")
    Observable<BaseData<QueryAttPersonDetailTitleBean>> queryAttPersonDetailTitle();





    /**
     * The querySourceId argument is sent under the name id.
     */
    @POST("queryPlanCondition.app")
    Observable<BaseData<List<Map<String,String>>>> getBudgetTemplateFields(@Query("id") String querySourceId);

    /**
     * formIds is a single String, so a caller wanting several forms must join them into that one
     * value itself.
     */
    @POST("queryFlowReport.app")
    Observable<BaseData<List<Map<String, Object>>>> getProcessReport(@Query("startDate") String startDate,
                                                                   @Query("endDate") String endDate,
                                                                   @Query("formIds") String formIds);

}
