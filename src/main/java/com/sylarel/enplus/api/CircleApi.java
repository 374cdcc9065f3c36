/*
 * Declares the company-circle endpoints for paging through themes, posting, replying to, liking
 * and deleting them, and tracking receipts and unread counts. Each method is a Retrofit POST that
 * returns an RxJava Observable of the BaseData envelope and sends its request on subscribe. Reply
 * content travels in a form body, while sendTheme puts its content and its pre-encoded id lists in
 * the query string.
 */
package com.sylarel.enplus.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.company_circle.bean.NoReadBean;
import com.sylarel.enplus.ui.company_circle.bean.NoReadCountBean;
import com.sylarel.enplus.ui.company_circle.bean.ReceiptBean;
import com.sylarel.enplus.ui.company_circle.bean.ThemeData;
import com.sylarel.enplus.ui.main.bean.MainNoReadBean;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Values marked encoded (toNotices, toReceipt and files in the query, and the reply content in the
 * body) are inserted verbatim. The caller must therefore escape them first, because a raw
 * ampersand would split the parameter and a raw space would break the request. Other ids and flags
 * are escaped by Retrofit.
 */
public interface CircleApi {

    // 主题列表
    @POST("themeList.app")
    Observable<BaseData<ThemeData>> getThemeList(@Query("pageNo") int pageNo,    // 页数
                                               @Query("pageSize") int pageSize,      // 每页条数
                                               @Query("type") String type,       // 类型
                                               @Query("userId") String userId,   // 用户id
                                               @Query("ids") String ids);        // 过滤的id

    // 删除主题
    @POST("deleteTheme.app")
    Observable<BaseData<Object>> deleteTheme(@Query("themeId") String themeId);

    // 评论主题
    @FormUrlEncoded
    @POST("replyTheme.app")
    Observable<BaseData<Object>> replyTheme(@Query("themeId") String themeId,    // 主题id
                                       @Field(value = "content", encoded = true) String content,    // 回复内容
                                       @Query("type") String type,       // 类型
                                       @Query("author") String author);    // 作者

    // 点赞主题
    @POST("likeTheme.app")
    Observable<BaseData<Object>> likeTheme(@Query("themeId") String themeId, @Query("type") String type);


    // 主题回执列表
    // themeReceiptList.app
    @POST("themeReceiptList.app")
    Observable<BaseData<List<ReceiptBean>>> getReceiptList(@Query("themeId") String themeId);

    // 发送消息
    // sendTheme.app
    @POST("sendTheme.app")
    Observable<BaseData<Object>> sendTheme(
                           @Query("content") String content,                       // 主题内容
                           @Query(value = "toNotices", encoded = true) String toNotices,    // 公告对象ids
                           @Query("isReceipt") String isReceipt,                    // 是否回执
                           @Query(value = "toReceipt", encoded = true) String toReceipt,    // 回执对象
                           @Query(value = "files", encoded = true) String files     // 附件/图片
                           );

    // 主题撤回
    // deleteThemeReply.app
    @POST("deleteThemeReply.app")
    Observable<BaseData<Object>> deleteThemeReply(@Query("replyId") String replyId);

    // 未读消息详情
    // notReadInfo.app
    @POST("notReadInfo.app")
    Observable<BaseData<List<NoReadBean>>> getNoReadInfo();

    // 标记已读
    // receiptToRead.app
    @POST("receiptToRead.app")
    Observable<BaseData<Object>> readReceipt(@Query("themeId") String themeId);

    // 未读主题数量
    // readReceipt.app
    @POST("readReceipt.app")
    Observable<BaseData<NoReadCountBean>> getNoReadCount();


    /**
     * Decodes into MainNoReadBean from the main screen's bean package, whereas getNoReadCount uses
     * this package's NoReadCountBean.
     */
    @POST("getThemeNotInfo.app")
    Observable<BaseData<MainNoReadBean>> getThemeNotificationInfo();
}
