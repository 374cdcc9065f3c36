/*
 * Supplies chat history for one session in two phases that share this object's state. syncMessage
 * walks local messages and then cloud history backwards from an anchor message, in batches of 50
 * down to a time bound, adds up how many it found and reports OnSyncFinish. loadMessage then pages
 * in batches of 20. Pages within that count are read from local storage. Pages past it, or a short
 * local page, come from the app server, unless a messageId is set, and leftover local messages are
 * merged into the server result. loadMessage reads the count and time bound that syncMessage sets,
 * so sync is expected to finish first, and all results arrive asynchronously through the
 * listeners.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import android.text.TextUtils;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.pub.db.manager.MessageDbManager;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.listener.OnLocalMessageResultListener;
import com.sylarel.enplus.ui.chat.ui.listener.OnMessageResultListener;
import com.sylarel.enplus.ui.chat.ui.tools.MessageTools;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 消息数据源类
 */

public class MessageSearchDataProvider {

    private static final String TAG = MessageSearchDataProvider.class.getSimpleName();

    /**
     * Page size for both local paging and the server request, and the divisor that turns the
     * synced count into a page count.
     */
    private final int LOAD_MESSAGE_COUNT = 20;

    /**
     * When non-empty, loadMessage stops after the last local page and calls onLoacalMessageEnd
     * instead of querying the server.
     */
    private String messageId;  //消息Id
    /**
     * Time anchor sent to the server query as a string; set from the last local message reached or
     * from the first record of a server page.
     */
    private String searthTime;//区间查询时间

    /**
     * Local pages walked so far within one loadMessage call; reset there and compared with the
     * requested page.
     */
    private int pageNo=0;

    /**
     * Anchor for local paging; each full local page moves it to that page's last message, so the
     * next query continues from there.
     */
    private IMMessage author;

    /**
     * Holds a short local page until the server answer arrives, so both can be delivered as one
     * list.
     */
    private List<EnMessage> tempData=new ArrayList<>();

    private OnMessageResultListener resultListener;

    private OnLocalMessageResultListener localMessageResult;

    private MessageDbManager messageDbManager;

    /**
     * Messages counted by the last sync, local plus pulled from the cloud; getLocalPageNo turns it
     * into pages.
     */
    private int localTotalCount=0;

    /**
     * Time of the last anchor reached by sync; until a sync reaches one, it stays at construction
     * time.
     */
    private long lastMessageTime=System.currentTimeMillis();



    /**
     * Lower time bound passed to every local query and cloud pull, set only by syncMessage.
     */
    private long threeDayTime;

    /**
     * Anchor that sync moves backwards batch by batch, separate from author, which paging moves.
     */
    private IMMessage syncAuthor;

    public MessageSearchDataProvider(IMMessage author){
        this.author=author;
        messageDbManager=MessageDbManager.getInstance();
    }

    /**
     * 设置起始消息Id
     * @param messageId
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /***
     * 同步指定时间之后的消息  先查本地  本地不足时从网易云信拉取  并统计本地消息总数
     *
     * @param threeDayTime
     */
    public void syncMessage(long threeDayTime,IMMessage author){
            this.syncAuthor=author;
            this.threeDayTime=threeDayTime;
            localTotalCount=0; //防止sync多次时  totalCount 累加
            queryLocalMessageListExTime();
    }


    /**
     * 加载消息
     * 先查本地(查到多少页)  超出本地页数后查询云端
     */
    public void loadMessage(int loadPage,IMMessage author){
        //消息列表 范围查询 每次查询20 条
        pageNo=0;
        this.author=author;
       // Example: a sync that counted 45 messages gives 3 local pages, so pages 1 to 3 are read
       // locally and page 4 becomes server page 4 - 3 = 1.
       if(loadPage<=getLocalPageNo()){
           loadNeteaseLocalMessage(loadPage);
       }else{  //messageId 为空时查询云端  否则通知本地消息已加载完

           if(TextUtils.isEmpty(messageId)){

               // The server query starts from the caller's anchor time in milliseconds, turned
               // into a string.
               this.searthTime=author.getTime()+"";
               loadEnplusServerMessage(loadPage-getLocalPageNo());
           }else{
               // Called without a null check, so setOnLocalMessageResultListener must have been
               // called before this branch can run.
               localMessageResult.onLoacalMessageEnd();
           }
       }

    }

    /***
     * 查询本地消息
     * 遇到本地不足20  依旧查询云端
     */
    private void loadNeteaseLocalMessage(int loadPage){
        // Each call reads one page, and the recursion below re-enters here until pageNo equals
        // loadPage, walking pages 1 to loadPage from the anchor.
        pageNo++;
       // Reads up to 20 messages older than author, bounded by threeDayTime.
       NIMClient.getService(MsgService.class).queryMessageListExTime(author, threeDayTime, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
           @Override
           public void onResult(int i, List<IMMessage> list, Throwable throwable) {
               if(list!=null&&list.size()>0){
                   // Moving the anchor to this page's last message lets the next page or the
                   // server query continue where this page ended.
                   author=list.get(list.size()-1);
                   searthTime=author.getTime()+"";
                   if(list.size()== LOAD_MESSAGE_COUNT){
                       // Only the requested page is delivered, and earlier full pages are skipped.
                       // Example: loadPage 2 discards the first batch of 20 and delivers the
                       // second.
                       if(pageNo==loadPage){
                           tempData.clear();
                           if(resultListener!=null){
                               resultListener.OnMsgResult(MessageTools.convertIMMessageToEnMessageList(list,true));
                           }
                       }else{
                           loadNeteaseLocalMessage(loadPage);
                       }
                   }else{
                       // A short page means local history ran out here, so these messages wait in
                       // tempData while server page 1 supplies older ones.
                       tempData.addAll(MessageTools.convertIMMessageToEnMessageList(list,true));
                       loadEnplusServerMessage(1);
                   }
               }else{
                   //没有本地数据了
                   searthTime=author.getTime()+"";
                   // No local messages are left, so the server is asked from the current anchor's
                   // time.
                   loadEnplusServerMessage(1);
               }
           }
       });
    }


    /**
     * 查询云端消息
     */
    private void loadEnplusServerMessage(int loadPage){
        LogUtils.logInfo(TAG,"loadEnplusServerMessage: "+author.getSessionId()+"  searthTime : "+searthTime);
        // Requests one page of LOAD_MESSAGE_COUNT records for the session, passing the session
        // type's numeric value, page and count as strings.
        ApiClient.getBillApi().searchChatRecordByPage(author.getSessionId(), author.getSessionType().getValue() + "", searthTime,"" + loadPage,"" + LOAD_MESSAGE_COUNT,null)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<BasePage<List<EnMessage>>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //请求失败时  返回已加载的本地数据
                        if (resultListener!=null){
                            if (tempData.size()>0){
                                // Copied before tempData is cleared so the list handed to the
                                // listener keeps its contents; null tells the listener nothing was
                                // loaded.
                                List<EnMessage> list=new ArrayList<>(tempData);
                                tempData.clear();
                                resultListener.OnMsgResult(list);
                            }else {
                                resultListener.OnMsgResult(null);
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseData<BasePage<List<EnMessage>>> baseData) {
                        // If the response succeeds but has no page or no records, nothing is
                        // delivered and tempData is kept.
                        if(baseData.isSuccess()){
                            if(baseData!=null){
                                if(baseData.getRspData()!=null){
                                    List<EnMessage> enMessages=baseData.getRspData().getRecords();
                                    if (enMessages!=null){
                                        if(resultListener!=null){
                                            if(enMessages.size()>0){
                                                // The first record's send time becomes the anchor
                                                // for the next server query.
                                                searthTime=enMessages.get(0).getSendtime();
                                            }
                                            List<EnMessage> list=MessageTools.convertEnMessageToEnMessageList(enMessages,author.getSessionId(),author.getSessionType().getValue()+"",true);
                                            if (tempData.size()>0){
                                                // Server messages come first, followed by the short
                                                // local page held in tempData.
                                                list.addAll(tempData);
                                                tempData.clear();
                                            }
                                            resultListener.OnMsgResult(list);
                                        }
                                    }
                                }
                            }
                        }else {
                            // A failed response is handled the same way as onError.
                            if (resultListener!=null){
                                if (tempData.size()>0){
                                    List<EnMessage> list=new ArrayList<>(tempData);
                                    tempData.clear();
                                    resultListener.OnMsgResult(list);
                                }else {
                                    resultListener.OnMsgResult(null);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 根据同步时间  分页查询本地消息
     */
    private void queryLocalMessageListExTime(){
        NIMClient.getService(MsgService.class).queryMessageListExTime(syncAuthor, threeDayTime, QueryDirectionEnum.QUERY_OLD, 50).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int i, List<IMMessage> list, Throwable throwable) {
                localTotalCount=localTotalCount+list.size();
                // A full batch of 50 means more local messages may remain before the bound.
                if(list.size()==50){
                    //继续查询
                    syncAuthor=list.get(0);
                    lastMessageTime=syncAuthor.getTime();
                    if(syncAuthor.getTime()<=threeDayTime){
                        if(resultListener!=null){
                            resultListener.OnSyncFinish();
                        }
                    }else{
                        queryLocalMessageListExTime();
                    }
                }else{
                    // A short or empty local batch whose anchor is still after threeDayTime
                    // continues with a cloud pull from the current anchor.
                    if(list.size()==0){
                        //从云端拉取
                        syncNeteaseMessageExTime();
                    }else{
                        syncAuthor=list.get(0);
                        lastMessageTime=syncAuthor.getTime();
                        if(syncAuthor.getTime()<=threeDayTime){
                            if(resultListener!=null){
                                resultListener.OnSyncFinish();
                            }
                        }else{
                            //从云端拉取
                            syncNeteaseMessageExTime();
                        }
                    }
                }
            }
        });
    }


    /**
     *  拉取云端消息  本地消息往前补
     */
    private void syncNeteaseMessageExTime(){
        // Pulls up to 50 older cloud messages from syncAuthor down to threeDayTime; a null result
        // counts as an empty batch.
        NIMClient.getService(MsgService.class).pullMessageHistoryEx(syncAuthor,threeDayTime, 50, QueryDirectionEnum.QUERY_OLD,true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int i, List<IMMessage> list, Throwable throwable) {
                if(list==null){
                    list=new ArrayList<>();
                }
                localTotalCount=localTotalCount+list.size();
                // A batch under 50 is treated as the end of history; its messages are still
                // counted and its last message time is recorded.
                if(list.size()<50){
                    if(list.size()>0){
                        lastMessageTime=list.get(list.size()-1).getTime();
                    }
                    //查询完成
                    if(resultListener!=null){
                        resultListener.OnSyncFinish();
                    }
                }else{
                    // Unlike the local query, the cloud batch's last element becomes the next
                    // anchor.
                    syncAuthor=list.get(list.size()-1);
                    lastMessageTime=syncAuthor.getTime();
                    //继续从云端拉取
                    syncNeteaseMessageExTime();
                }
            }
        });
    }


    /**
     * Meaningful after OnSyncFinish; each syncMessage resets it to 0.
     */
    public int getLocalTotalCount() {
        return localTotalCount;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    /**
     * 获取本地消息页数
     * @return
     */
    private int getLocalPageNo(){
        // Ceiling division: 40 messages give 2 pages, 41 give 3, and 0 gives 0.
        if(localTotalCount%LOAD_MESSAGE_COUNT==0){
            return localTotalCount/LOAD_MESSAGE_COUNT;
        }
        return (localTotalCount/LOAD_MESSAGE_COUNT)+1;
    }


    public void setOnMessageResultListener(OnMessageResultListener resultListener) {
        // This listener receives both page results and OnSyncFinish.
        this.resultListener = resultListener;
    }

    public void setOnLocalMessageResultListener(OnLocalMessageResultListener localMessageResult) {
        this.localMessageResult = localMessageResult;
    }

}
