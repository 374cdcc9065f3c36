/*
 * Retrofit service declarations for the app's own backend: user info and switching department,
 * agency or tenant; remind configs; notices; version checks; approval delegation records and their
 * on/off switch; SMS and preference settings; bank cards and branch lookup; login authorizations;
 * company lookups; and trip plan types. Every method returns an rx Observable of BaseData wrapping
 * the typed payload, and each path is relative, so it resolves against the Retrofit instance's
 * base URL. Most methods send everything as query parameters. Only the @FormUrlEncoded methods put
 * their @Field values in the body, and those fields are declared encoded = true, so callers must
 * pass text that is already form-encoded.
 */
package com.sylarel.enplus.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.bean.TripDialogBean;
import com.sylarel.enplus.ui.main.bean.NoticeData;
import com.sylarel.enplus.ui.main.bean.PreferencesBean;
import com.sylarel.enplus.ui.main.bean.UpdateBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.bean.PageModelObjectCommonBean;
import com.sylarel.enplus.ui.more.bean.AddAuthorizeLoginBean;
import com.sylarel.enplus.ui.more.bean.AuthorizeLoginLogBean;
import com.sylarel.enplus.ui.more.bean.BranchBankBean;
import com.sylarel.enplus.ui.more.bean.LoginAuthorizeBean;
import com.sylarel.enplus.ui.more.bean.RemindData;
import com.sylarel.enplus.ui.more.bean.SelectBankBean;
import com.sylarel.enplus.ui.more.bean.SelectCityBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.CompanyTotalBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.TycDataBean;
import com.sylarel.enplus.ui.other.tianyancha.bean.TycIECreditData;
import com.sylarel.enplus.ui.other.tianyancha.bean.TycStructureData;

import java.util.List;
import java.util.Map;

import rx.Observable;



public interface MainApi2 {

    /**
     * A null loginFlag is dropped from the URL, because Retrofit skips null query values.
     * switchDept, changeOrg and switchTenant return the same BaseData<UserInfo> shape, so one
     * handler can refresh the session from any of them.
     */
    @POST("getUserInfo.app")
    Observable<BaseData<UserInfo>> getUserInfo(@Query("loginFlag") String loginFlag);


    /**
     * The fixed Content-Type header is set, yet there is no body parameter, so all fourteen values
     * travel in the query string. The eleven int parameters can never be null and are always sent,
     * formatted with String.valueOf; for example remindTime = 30 becomes remindTime=30. Only id,
     * travelType and remindUnit can be left out, by passing null.
     */
    @Headers("Content-Type: application/json")
    @POST("addRemindConfig.app")
    Observable<BaseData>   addRemindConfig(@Query("id") String id,
                                           @Query("taskType") int taskType,
                                           @Query("reimbursementType") int reimbursementType,
                                           @Query("travelType") String travelType,
                                           @Query("businessType") int businessType,
                                           @Query("remindTime") int remindTime,
                                           @Query("mon") int mon,
                                           @Query("tue") int tue,
                                           @Query("wed") int wed,
                                           @Query("thu") int thu,
                                           @Query("fri") int fri,
                                           @Query("sat") int sat,
                                           @Query("sun") int sun,
                                           @Query("remindUnit") String remindUnit
                                        );

    /**
     * Takes no arguments; the server decides which configs belong to the current user.
     */
    @POST("queryRemindConfigList.app")
    Observable<BaseData<RemindData>> getRemindConfigs();

    /**
     * The Object payload is not inspected here, so callers usually act only on the BaseData
     * envelope.
     */
    @POST("deleteRemindConfig.app")
    Observable<BaseData<Object>>  deleteRemindConfig(@Query("id") String id);

    /**
     * enable is a String, so the caller picks its exact wire text; nothing here checks it.
     */
    @POST("enableRemindConfig.app")
    Observable<BaseData<Object>>  switchRemindConfig(@Query("id") String id,
                                             @Query("enable") String enable);

    /**
     * pageNo and pageSize are primitives and always sent. Any of the four String filters can be
     * null, and then it is omitted; for example a null searchText yields only modifyTime, pageNo,
     * pageSize, readFlag and searchFlag.
     */
    @POST("queryNoticeList.app")
    Observable<BaseData<NoticeData>> getNoticeList(@Query("modifyTime") String modifyTime,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("readFlag") String readFlag,
                                                   @Query("searchFlag") String searchFlag,
                                                   @Query("searchText") String searchText);

    /**
     * The detail arrives as a flat String-to-String map rather than a bean, so callers read fields
     * by key.
     */
    @POST("querySysNoticeInfoApp.app")
    Observable<BaseData<Map<String, String>>> getNoticeDetail(@Query("id") String id);


    /**
     * Carries no client version; comparing the returned UpdateBean with the installed build is the
     * caller's job.
     */
    @POST("queryAppVersion.app")
    Observable<BaseData<UpdateBean>> checkVersion();


    /**
     * switchDept and changeOrg both send a deptId but hit different endpoints, switchDept.app and
     * switchAgency.app.
     */
    @POST("switchDept.app")
    Observable<BaseData<UserInfo>> switchDept(@Query("deptId") String deptId);


    @POST("switchAgency.app")
    Observable<BaseData<UserInfo>> changeOrg(@Query("deptId") String deptId);

    /**
     * encoded = true puts data into the URL exactly as given. The caller must percent-encode it
     * first, or characters like & or spaces will split or break the query.
     */
    @POST("updateUser.app")
    Observable<BaseData<Object>> updateUserInfo(@Query(value = "data", encoded = true) String data);

    /**
     * type and busType are independent filters; a null one is left off the query.
     */
    @POST("queryCommClassifyTemplate.app")
    Observable<BaseData<List<CommonDsBean>>> getApproveContentList(@Query("type") String type,
                                                                     @Query("busType") String busType);

    /**
     * The three form fields are written to the body unencoded by Retrofit, so they must arrive already
     * encoded. Paging stays in the query string.
     */
    @POST("wfProxyRecordList.app")
    @FormUrlEncoded
    Observable<BaseData<PageModelObjectCommonBean>> getApproveAuthorList(
            @Field(value = "conditions", encoded = true) String conditions,@Field(value = "sortField", encoded = true) String sortField,
            @Field(value = "filterFields", encoded = true) String filterFields,@Query("pageNo") String pageNo,
            @Query("pageSize") String pageSize);

    /**
     * deleteApproveAuthor, updateApproveAuthorStatus and saveApproveAuthor act on delegation
     * records by the id that getApproveAuthorList returns inside its page model.
     */
    @POST("deleteWfProxyRecord.app")
    Observable<BaseData<String>> deleteApproveAuthor(@Query("id") String id);

    /**
     * setApproveAuthorSetting writes the global delegation switch and getApproveAuthorSetting
     * reads it back as a map, so the two use one setting.
     */
    @POST("setWfProxySwitch.app")
    Observable<BaseData<String>> setApproveAuthorSetting(@Query("wfProxySwitch") String wfProxySwitch);
    @POST("queryWfProxySwitch.app")
    Observable<BaseData<Map<String,String>>> getApproveAuthorSetting();

    @POST("enableWfProxyRecord.app")
    Observable<BaseData<String>> updateApproveAuthorStatus(@Query("id") String id,@Query("enable") String enable);


    /**
     * The preference read comes from querySmsSet.app, and updateSmsSwitch writes to
     * saveSmsSet.app; both answer with a string map.
     */
    @POST("querySmsSet.app")
    Observable<BaseData<Map<String,String>>> getPreferenceSetting();
    @POST("saveSmsSet.app")
    Observable<BaseData<Map<String,String>>> updateSmsSwitch(@Query("smsSet") String smsSet);

    /**
     * Like updateUserInfo, data is placed in the URL without encoding, so the caller must
     * percent-encode it first.
     */
    @POST("savePreferences.app")
    Observable<BaseData<PreferencesBean>> savePreferences(@Query(value = "data", encoded = true) String data);






    /**
     * Returns the bank types whose codes getBranchBanks takes as bankTypeCode.
     */
    @POST("queryBankTypeList.app")
    Observable<BaseData<List<SelectBankBean>>> getBankList();

    /**
     * Returns the cities whose codes getBranchBanks takes as cityCode.
     */
    @POST("queryBankCityList.app")
    Observable<BaseData<List<SelectCityBean>>> getCityList();

    /**
     * Both codes are optional on the wire; passing null drops that filter from the query.
     */
    @POST("queryBankInfoList.app")
    Observable<BaseData<List<BranchBankBean>>> getBranchBanks(@Query("bankTypeCode") String bankTypeCode,
                                                                 @Query("cityCode") String cityCode);

    /**
     * Argument names differ from the wire names. bankNum goes as bankAccountNo and type as sts.
     */
    @POST("updateBankAccount.app")
    Observable<BaseData<String>> modifyBankCard(@Query("id") String id,
                                           @Query("bankAccountNo") String bankNum,
                                           @Query("bankName") String bankName,
                                           @Query("bankAddr") String bankAddr,
                                           @Query("sts") String type);

    /**
     * userName is sent as accountName and bankNum as bankAccountNo.
     */
    @POST("addBankAccount.app")
    Observable<BaseData<Map<String,String>>> addBankCard(@Query("accountName") String userName,
                                                            @Query("bankAccountNo") String bankNum,
                                                            @Query("bankName") String bankName,
                                                            @Query("bankCode") String bankCode,
                                                            @Query("bankAddr") String bankAddr,
                                                            @Query("isCard") String isCard,
                                                            @Query("isDefault") String isDefault,
                                                            @Query("sts") String sts);

    /**
     * getMyAuthorizeList and getAuthorizeToMeList take identical String paging arguments and
     * return the same paged bean type; only the endpoint differs.
     */
    @POST("syQueryMyAuth.app")
    Observable<BaseData<BasePage<List<LoginAuthorizeBean>>>> getMyAuthorizeList(@Query("pageNo") String pageNo,
                                                                                @Query("pageSize") String pageSize);

    @POST("syQueryAuthMe.app")
    Observable<BaseData<BasePage<List<LoginAuthorizeBean>>>> getAuthorizeToMeList(@Query("pageNo") String pageNo,
                                                                                @Query("pageSize") String pageSize);

    /**
     * The password rides in the query string as authPassword along with the paging values.
     */
    @POST("syQueryAuthLog.app")
    Observable<BaseData<BasePage<List<AuthorizeLoginLogBean>>>> getAuthorizeLoginLogs(@Query("pageNo") String pageNo,
                                                                                     @Query("pageSize") String pageSize,
                                                                                     @Query("authPassword") String password);

    /**
     * The authorization is stopped by its id; no other value is sent.
     */
    @POST("syStopAuthPassword.app")
    Observable<BaseData<Object>> cancelAuthorize(@Query("id") String id);

    /**
     * All five values are Strings in the query string; startTime and endTime go out in whatever
     * format the caller supplies.
     */
    @POST("syAddAuth.app")
    Observable<BaseData<AddAuthorizeLoginBean>> addAuthorizeLogin(@Query("authObj") String authObj,
                                                                  @Query("authUser") String authUser,
                                                                  @Query("authUserName") String authUserName,
                                                                  @Query("startTime") String startTime,
                                                                  @Query("endTime") String endTime);

    /**
     * Posts to getUserInfoByAccAndTenantId.app with only id and returns a fresh UserInfo for the
     * selected tenant.
     */
    @POST("getUserInfoByAccAndTenantId.app")
    Observable<BaseData<UserInfo>> switchTenant(@Query("id") String id);

    /**
     * key is sent as tycType and keyWord as aginSel, in the URL, while ent goes unencoded into the
     * form body as reqTycData. The next three methods post the same endpoint with the same
     * arguments and differ only in the declared response type. The caller must pick the method
     * whose bean matches the reply for the tycType it sends, since the body is parsed into that
     * type.
     */
    @FormUrlEncoded
    @POST("queryTYC.app")
    Observable<BaseData<CompanyTotalBean>> getCompanyTotal(@Query("tycType") String key,
                                                           @Query("aginSel") String keyWord,
                                                           @Field(value = "reqTycData", encoded = true) String ent);

    /**
     * Same request as getCompanyTotal; the reply is parsed as TycDataBean.
     */
    @FormUrlEncoded
    @POST("queryTYC.app")
    Observable<BaseData<TycDataBean>> getTycData(@Query("tycType") String key,
                                                 @Query("aginSel") String keyWord,
                                                 @Field(value = "reqTycData", encoded = true) String ent);

    /**
     * Same request as getCompanyTotal; the reply is parsed as TycStructureData.
     */
    @FormUrlEncoded
    @POST("queryTYC.app")
    Observable<BaseData<TycStructureData>> getTycStructure(@Query("tycType") String key,
                                                           @Query("aginSel") String keyWord,
                                                           @Field(value = "reqTycData", encoded = true) String ent);

    /**
     * Same request as getCompanyTotal; the reply is parsed as TycIECreditData.
     */
    @FormUrlEncoded
    @POST("queryTYC.app")
    Observable<BaseData<TycIECreditData>> getTycIECredit(@Query("tycType") String key,
                                                           @Query("aginSel") String keyWord,
                                                           @Field(value = "reqTycData", encoded = true) String ent);

    /**
     * wfProxyDetailList is sent as a form field, unencoded by Retrofit. Every other
     * value is a query parameter, and a null id drops id from the URL.
     */
    @FormUrlEncoded
    @POST("addOrUpdateWfProxy.app")
    Observable<BaseData<String>> saveApproveAuthor(@Query("businessType") String businessType,
                                                         @Query("formId") String formId,
                                                         @Query("startDate") String startDate,
                                                         @Query("endDate") String endDate,
                                                         @Query("id") String id,
                                                         @Field(value = "wfProxyDetailList", encoded = true) String wfProxyDetailList);

    /**
     * No arguments; returns the trip plan types as a list of TripDialogBean.
     */
    @POST("queryTripplanType.app")
    Observable<BaseData<List<TripDialogBean>>> getTripPlanTypeList();

}
