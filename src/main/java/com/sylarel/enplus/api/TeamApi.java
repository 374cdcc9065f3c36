/*
 * Declares the group-chat endpoints: checking and creating video meetings, managing group members,
 * the group name and settings, leaving or dissolving a group, paging through chat history and
 * looking up users. Each method returns an RxJava Observable of the BaseData envelope and sends
 * its request when subscribed. Most calls identify the group by sessionId, but kickTeamMember and
 * leaveTeam send it under the tId key, so callers must pass the matching value for each. User
 * lists go in the query already encoded, and Retrofit passes them through unchanged.
 */
package com.sylarel.enplus.api;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.chat.ui.bean.CheckChatRoomResult;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.bean.TeamMemberBean;
import com.sylarel.enplus.ui.chat.ui.bean.UserDetailBean;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BasePage;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Chat history has two search endpoints. searchChatRecordByPage posts session, timestamp and page
 * values, while searchHistoryMessage issues a GET that also carries nowTotal, totalPageSize, the
 * search text and an int searchType. getHistoryTotalPage takes the same session, pageSize,
 * nowTotal and timeStamp values and returns a string map. Paging numbers here are Strings sent as
 * their text, and a null one is left out of the query.
 */
public interface TeamApi {
    //检查视频会议
    @POST("checkVideoMeeting.app")
    Observable<BaseData<CheckChatRoomResult>> checkRoomExist(@Query("sessionId") String sessionId);

    //踢人出群
    @POST("teamKick.app")
    Observable<BaseData<String>> kickTeamMember(@Query("tId") String sessionId, @Query("owner") String owner, @Query("member") String member,@Query("attach") String attach,@Query("mainId") String mainId);

    //添加进群
    @POST("addGroupMember.app")
    Observable<BaseData<String>> addTeamMembers(@Query("sessionId") String sessionId, @Query("owner") String owner, @Query(value = "userList",encoded = true) String userList);

    //编辑群名称
    @POST("editGroupName.app")
    Observable<BaseData<String>> editTeamName(@Query("sessionId") String sessionId, @Query("owner") String owner, @Query("title") String title);

    //保存群设置
    @POST("saveGroupSet.app")
    Observable<BaseData<String>> saveTeamSetting(@Query("sessionId") String sessionId, @Query("isSearchMsg") String isSearchMsg);

    //离群
    @POST("leave.app")
    Observable<BaseData<String>> leaveTeam(@Query("tId") String tId,@Query("accId") String accId,@Query("mainId") String mainId);

    //解散群
    @POST("dissolveGroup.app")
    Observable<BaseData<String>> dismissTeam(@Query("sessionId") String sessionId);

    //获取群成员列表
    @POST("getGroupUserList.app")
    Observable<BaseData<List<TeamMemberBean>>> getTeamMembers(@Query("sessionId") String sessionId);


    //查找历史记录
    @POST("chatRecordSearchByPage.app")
    Observable<BaseData<BasePage<List<EnMessage>>>> searchChatRecordByPage(@Query("sessionId") String sessionId, @Query("sessionType") String sessionType, @Query("timeStamp") String timeStamp, @Query("pageNo")String pageNo, @Query("pageSize") String pageSize, @Query("type") String type);

    //查找历史记录
    @GET("chatRecordSearch.app")
    Observable<BaseData<BasePage<List<EnMessage>>>> searchHistoryMessage(@Query("sessionId") String sessionId,
                                                                         @Query("sessionType") String sessionType,
                                                                         @Query("nowTotal") String nowTotal,
                                                                         @Query("timeStamp") String timeStamp,
                                                                         @Query("pageNo")String pageNo,
                                                                         @Query("pageSize") String pageSize,
                                                                         @Query("totalPageSize") String totalPageSize,
                                                                         @Query("searchText") String searchText,
                                                                         @Query("searchType") int searchType);

    //查找历史记录总数
    @POST("seachHistoryRecordCountSize.app")
    Observable<BaseData<Map<String,String>>> getHistoryTotalPage(@Query("sessionId") String sessionId, @Query("sessionType") String sessionType, @Query("pageSize") String pageSize, @Query("nowTotal") String nowTotal, @Query("timeStamp") String timeStamp);

    //根据id查询用户信息
    @POST("queryUserInfo.app")
    Observable<BaseData<UserDetailBean>> getUserDetail(@Query("id") String accId);

    //创建讨论组群
    @POST("addGroupAndMember.app")
    Observable<BaseData<Map<String,String>>> addGroupAndMember(@Query(value = "userList",encoded = true) String userList,@Query("isApproval") String isApproval,@Query("sessionType") String sessionType);

    //创建视频会议
    @POST("createVideo.app")
    Observable<BaseData<String>> createVideo(@Query("videoId") String videoId, @Query("sessionId") String sessionId);
}
