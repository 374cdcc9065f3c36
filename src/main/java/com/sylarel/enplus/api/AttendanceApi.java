/*
 * Declares the attendance, rules and vacation endpoints as a Retrofit service interface. Each
 * method maps to one POST whose relative .app path resolves against the base URL of the Retrofit
 * instance that builds it. Every call returns an RxJava 1 Observable of the server's BaseData
 * envelope, typed with the bean or map the caller reads, and the request goes out only when that
 * Observable is subscribed. Scalar arguments travel in the URL query string, while attachment and
 * relation payloads go in the form body, marked encoded so Retrofit passes them through unescaped.
 */
package com.sylarel.enplus.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.bean.SignDetailBean;
import com.sylarel.enplus.ui.attendance.bean.SignPersonBean;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.rules.bean.RulesBean;
import com.sylarel.enplus.ui.rules.bean.RulesClassifyBean;
import com.sylarel.enplus.ui.vacation.bean.VacationRecondBean;
import com.sylarel.enplus.ui.vacation.bean.VacationSetBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface AttendanceApi {
    // 考勤签到接口
    @POST("attSignIn.app")
    @FormUrlEncoded
    Observable<BaseData<Map<String, String>>> submitSign(@Query("wifiName") String wifiName,     // WIFI名称
                                                     @Query("mac") String wifiMac,           // WIFI的mac地址
                                                     @Query("addrName") String addrName,       // 地点名字
                                                     @Query("address") String address,         // 地址
                                                     @Query("lon") double longitude,                  // 经度
                                                     @Query("lat") double latitude,                   // 纬度
                                                     @Query("remark") String remark,           // 签到备注
                                                     @Query("isPicture") String isPicture,     // 是否要拍照
                                                     @Query("isRemark") String isRemark,       // 是否要备注
                                                     @Query("isModify") String isModify,       // 时间是否可修改
                                                     @Field(value = "attachment", encoded = true) String attachment,     // 附件
                                                     @Field(value = "relations", encoded = true) String relations);      // 关联表ids

    // 检测是否能签到
    @POST("attCheckStatus.app")
    Observable<BaseData<Map<String, String>>> checkSignStatus(
            @Query("mac") String wifiMac,            // WIFI的mac地址
            @Query("lon") double longitude,                           // 经度
            @Query("lat") double latitude);                           // 纬度


    // 修改签到
    @POST("updateSignIn.app")
    @FormUrlEncoded
    Observable<BaseData<Object>> submitSignRecord(@Query("id") String id,           // 记录ID
                                              @Query("remark") String remark,   // 备注
                                              @Field(value = "attachment", encoded = true)  String attachs,   // 附件
                                              @Field(value = "relations", encoded = true)  String relations);  // 关联表ids

    // 查询规则分类
    @POST("queryRulesClassify.app")
    Observable<BaseData<List<RulesClassifyBean>>> getRulesClassifyList(@Query("id") String id);


    /**
     * A paged rule search within one classification: the pageNo and pageSize ints are written as
     * text, and Retrofit leaves a null classifyId or name out of the query instead of sending it
     * empty.
     */
    @POST("queryRules.app")
    Observable<BaseData<List<RulesBean>>> getRulesList(@Query("classifyId") String classifyId,@Query("pageNo") int pageNo,@Query("pageSize")int pageSize,@Query("name") String name);
    @POST("queryUserAttConfig.app")
    Observable<BaseData<SignConfigBean>> getSignConfig();

    /**
     * Day, status and isLegWork are forwarded as plain strings with no checks on the client, so
     * their formats are set by the server.
     */
    @POST("queryAttDetails.app")
    Observable<BaseData<List<SignDetailBean>>> queryAttendanceDetails(@Query("day") String day,@Query("status") String status,@Query("isLegWork") String isLegWork);

    @POST("queryUserAtt.app")
    Observable<BaseData<SignPersonBean>> getPersonSignReport(@Query("day") String day);

    /**
     * The range is sent as two opaque strings, and nothing here requires startDate to come before
     * endDate.
     */
    @POST("attQueryUserRecords.app")
    Observable<BaseData<SignRecordBean>> getSignRecords(@Query("startDate") String startDate,@Query("endDate") String endDate);


    /**
     * Declared with ArrayList rather than List, so subscribers get the concrete list type without
     * a cast.
     */
    @POST("queryTenantHolidaySet.app")
    Observable<BaseData<ArrayList<VacationSetBean>>> getVacationSettings();

    /**
     * Unlike getRulesList, the paging values are Strings here; Retrofit writes either form into
     * the query as the same text, for example pageNo=1.
     */
    @POST("queryMyHolidayRecords.app")
    Observable<BaseData<VacationRecondBean>> getVacationRecords(@Query("pageNo")String pageNo, @Query("pageSize")String pageSize);

    @POST("queryMyHolidayBalance.app")
    Observable<BaseData<ArrayList<Map<String,String>>>> getMyVacations();

    @POST("queryMyHolidayDetail.app")
    Observable<BaseData<List<Map<String,String>>>> getVacationDetail(@Query("vacationRefId") String vacationRefId);

    /**
     * Takes no paging arguments but decodes into the same VacationRecondBean as
     * getVacationRecords, so callers can handle both results with one bean.
     */
    @POST("queryMyWorkOverTimeInfo.app")
    Observable<BaseData<VacationRecondBean>> getOvertimeRecords();
}
