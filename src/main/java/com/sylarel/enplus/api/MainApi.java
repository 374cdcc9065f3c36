/*
 * Declares the core app endpoints: login, menus, tasks, trip orders and bills, notices, password
 * and phone changes, department and person trees, resource applications and QR login. Each
 * method's relative .app path resolves against the Retrofit instance's base URL. Every method
 * except loginCall returns an RxJava Observable of the BaseData envelope, which sends its request
 * on subscribe. Several paths are bound to more than one method with different arguments or result
 * types, so callers choose the shape they need from a single server endpoint.
 */
package com.sylarel.enplus.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.common.bean.PersonBean;
import com.sylarel.enplus.ui.main.bean.BillData;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.MainTripBean;
import com.sylarel.enplus.ui.main.bean.MenuBean;
import com.sylarel.enplus.ui.main.bean.NoticeData;
import com.sylarel.enplus.ui.main.bean.OrderData;
import com.sylarel.enplus.ui.main.bean.TaskData;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.bean.ResourceBean;
import com.sylarel.enplus.ui.task.bean.MyTaskData;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface MainApi {

    @POST("loginAction.app")
    @FormUrlEncoded
    Observable<BaseData<UserInfo>> login(@Query("account") String account,
                                         @Field("password") String password);

    /**
     * Hits the same endpoint as login and adds an oldUserId query value, so the server receives
     * the new credentials and the prior user's id in one request.
     */
    @POST("loginAction.app")
    @FormUrlEncoded
    Observable<BaseData<UserInfo>> authorizeLogin(@Query("account") String account,
                                                    @Field("password") String password,
                                                    @Query("oldUserId") String oldPerson);

    /**
     * getMenu.app is declared three times: this method decodes the data as MenuBean items, while
     * getMenuClassifies and getMenuClassifyList read the same reply as MainMenuClassifyBean
     * groups, as an ArrayList and as a List respectively.
     */
    @POST("getMenu.app")
    Observable<BaseData<List<MenuBean>>> getMenu();

    @POST("getMenu.app")
    Observable<BaseData<ArrayList<MainMenuClassifyBean>>> getMenuClassifies();

    @POST("getMenu.app")
    Observable<BaseData<List<MainMenuClassifyBean>>> getMenuClassifyList();

    /**
     * The only GET in this interface; since it has no body, the paging ints go in the query
     * string, just as they do for the POST methods.
     */
    @GET("mdMyTaskList.app")
    Observable<BaseData<MyTaskData>> getMyTaskList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * sortList is written into the form body verbatim, so it must already be URL-escaped.
     */
    @POST("saveAppMenuSortData.app")
    @FormUrlEncoded
    Observable<BaseData<String>> saveCommonMenus(@Field(value = "sortList", encoded = true) String sortList);

    /**
     * getTripOrderList and getBillList take identical paging and search arguments but call
     * different endpoints and decode into OrderData and BillData respectively.
     */
    @POST("queryMyOrderList.app")
    Observable<BaseData<OrderData>> getTripOrderList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("searchFlag") String searchFlag, @Query("searchText") String searchText);

    @POST("queryMyBillList.app")
    Observable<BaseData<BillData>> getBillList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("searchFlag") String searchFlag, @Query("searchText") String searchText);

    //设置我的应用列表
    @POST("setMenu.app")
    @FormUrlEncoded
    Observable<BaseData<String>> saveCustomMenu(@Field(value = "menuList", encoded = true) String menuList);

    //获取用户预定安排（飞机票）
    @POST("queryConfirmBookingPlaneNoticeInfo.app")
    Observable<BaseData<AirplaneRouteBean>> getRebookDetail(@Query("id") String id, @Query("messageId") String messageId);

    //确认预定安排（飞机票）
    @POST("confirmBookingPlane.app")
    Observable<BaseData<Map<String, String>>> confirmBookingPlane(@Query("id") String id, @Query("standardMemo") String standardMemo);

    //查询公告列表
    @POST("queryNoticeList.app")
    Observable<BaseData<NoticeData>> queryNoticeList(@Query("modifyTime") String modifyTime,
                                                     @Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("readFlag") String readFlag,
                                                     @Query("searchFlag") String searchFlag,
                                                     @Query("searchText") String searchText);

    //查询任务列表
    @POST("queryTaskList.app")
    Observable<BaseData<TaskData>> getTaskList(@Query("modifyTime") String modifyTime,
                                                 @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("status") String status,
                                                 @Query("searchFlag") String searchFlag,
                                                 @Query("searchText") String searchText,
                                                 @Query("filterIds") String filterIds);

    /**
     * isAll and readFlag are forwarded as strings; if id is null, Retrofit drops it from the
     * query.
     */
    @POST("deleteNotice.app")
    Observable<BaseData<String>> deleteNotices(@Query("id") String id, @Query("isAll") String isAll, @Query("readFlag") String readFlag);

    /**
     * Sends a single id to convertToBeRead.app and returns the server's message as a String.
     */
    @POST("convertToBeRead.app")
    Observable<BaseData<String>> markAllRead(@Query("id") String id);

    //标记消息为已读
    @POST("readNotice.app")
    Observable<BaseData<Map<String, String>>> updateReadStatus(@Query("ids") String ids, @Query("isBatch") int isBatch, @Query("isAll") String isAll);

    //重置密码 校验验证码
    @POST("checkCode.app")
    Observable<BaseData<String>> checkVerifyCode(@Query("validateCode") String validateCode, @Query("mobileNo") String mobileNo);

    // 忘记密码
    @POST("forgetPassword.app")
    @FormUrlEncoded
    Observable<BaseData<BaseMapData>> resetPassword(@Query("mobileNo") String mobileNo, @Field("repsw") String repsw, @Query("validateCode") String validateCode,@Query("sendMsgMobileNo") String sendMsgMobileNo);

    // 修改密码
    @POST("editPassword.app")
    @FormUrlEncoded
    Observable<BaseData<BaseMapData>> updatePassword(@Field("oldPwd") String oldPwd,@Field("newPwd") String newPwd);

    // 重置手机号
    @POST("forgetMobile.app")
    Observable<BaseData<Map<String,Object>>> modifyAccount(@Query("newMobileNo") String newMobileNo,@Query("oldMobileNo") String oldMobileNo,@Query("userName") String userName,@Query("validateCode") String validateCode);

    // 上传头像
    @POST("uploadPic.app")
    Observable<BaseData<Object>> saveHeadImage(@Query("url") String file,@Query("name") String fileName,@Query("suffix") String suffix,@Query("fileSize") String fileSize,@Query("fileType") String fileType);

    // 重置登录密码 发送验证码
    @POST("sendCode.app")
    Observable<BaseData<String>> sendVerifyCode(@Query("mobileNo") String mobileNo, @Query("num") String num);

    /**
     * Takes no arguments and decodes the trip plan reply as MainTripBean.
     */
    @POST("queryAppIndexTripplan.app")
    Observable<BaseData<MainTripBean>> getMainTripData();

    // 编辑可选部门人员
    @POST("queryDeptUserTree.app")
    Observable<BaseData<List<PersonBean>>> getAddSignPersons(@Query("id") String id, @Query("type") String type, @Query("name") String name, @Query("ids") String ids, @Query("userIds") String userIds);

    // 编辑默认部门人员
    @POST("queryDeptAppTree.app")
    Observable<BaseData<List<PersonBean>>> searchPersons(@Query("id") String id, @Query("type") String type, @Query("name") String name, @Query("userIds") String userIds);

    // 自定义应用分组
    @POST("saveCommonData.app")
    @FormUrlEncoded
    Observable<BaseData<Object>> saveCommonData(@Query("type") String type, @Query("sortId") String sortId, @Field(value = "dataList", encoded = true) String dataList);

    /**
     * The paging values are Strings here, unlike getMyTaskList's ints, and both forms reach the
     * server as the same query text.
     */
    @POST("mdQueryResourceApply.app")
    Observable<BaseData<List<ResourceBean>>> queryResourceApply(@Query("templateId") String templateId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * Returns a Retrofit Call instead of an Observable, so the caller runs it directly with
     * execute(), which blocks the current thread, or with enqueue(). A Call can run only once, so
     * a retry needs clone().
     */
    @POST("loginAction.app")
    @FormUrlEncoded
    Call<BaseData<UserInfo>> loginCall(@Field("password") String password, @Query("isAut") String isAut);

    // 添加自定义应用分组
    @POST("saveAppCustomMenuSort.app")
    @FormUrlEncoded
    Observable<BaseData<Object>> renameMenuClassify(@Field(value = "id",encoded = true) String id,@Field(value = "name",encoded = true) String menuName);

    // 删除自定义应用分组
    @POST("deleteAppCustomMenuSort.app")
    @FormUrlEncoded
    Observable<BaseData<Object>> deleteMenuClassify(@Field(value = "id",encoded = true) String id);

    // im消息推送
    @POST("imAddMsgNotice.app")
    @FormUrlEncoded
    Observable<BaseData<Map<String, String>>> addNoticeRemind(@Query("type") String type, @Query("id") String id, @Query("lateTime") String time, @Query("sendTime") String sendTime, @Field(value = "businessData",encoded = true)  String businessData);

    // 查询人员部门树
    @POST("bdQueryPersonDeptTree.app")
    Observable<BaseData<List<PersonBean>>> getPersonList(@Query("id") String id, @Query("name") String name, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize,@Query("ids") String ids);

    //保存登录二维码
    @POST("saveLoginQrCode.app")
    Observable<BaseData<Map<String,String>>> checkQrLogin(@Query("uuId") String uuId, @Query("type") String type);

    /**
     * Posts loadApp and value to saveUserConfigLoadApp.app, which stores a setting, and returns
     * the server's String reply.
     */
    @POST("saveUserConfigLoadApp.app")
    Observable<BaseData<String>> getGuideStatus(@Query("loadApp") String loadApp, @Query("value") String value);
}
