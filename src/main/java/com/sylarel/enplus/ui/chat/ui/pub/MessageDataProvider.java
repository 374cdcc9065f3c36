/*
 * Pages backward through one session's history, starting from the anchor message given to the
 * constructor. Four sources are tried in a fixed order: the NetEase local store, the NetEase
 * server, the local message database, then the e+ server through ApiClient. loadStep records the
 * current source, so each call to loadHistoryMessage resumes where the last one stopped. When a
 * source's messages plus those buffered in tempData fall short of LOAD_MESSAGE_COUNT, they are
 * buffered and the next source is tried; otherwise one page goes to the OnMessageResultListener.
 * e+ server records are also saved to the local database.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.db.manager.MessageDbManager;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.ui.chat.ui.bean.EnDbMessage;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.listener.OnMessageResultListener;
import com.sylarel.enplus.ui.chat.ui.tools.MessageTools;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 会话聊天历史数据提供者
 * 获取聊天数据顺序：网易云信本地优先，网易云信服务器次之，e+服务器本地数据库优先，e+服务器服务器次之
 * 从e+服务器获取的消息会被保存到本地数据库中
 */
public class MessageDataProvider {

    private static final String TAG = MessageDataProvider.class.getSimpleName();

    /**
     * Anchor for the NetEase queries, replaced from each NetEase result; it also supplies the
     * session id and type used by the database and e+ server lookups.
     */
    private IMMessage author;
    private MessageDbManager messageDbManager;
    /**
     * Page size of the local query and of the e+ server request.
     */
    private final int LOAD_MESSAGE_COUNT = 20;

    /**
     * Time bound for the database and e+ server lookups. It is first taken from the anchor's time
     * when the NetEase server step ends, then from the first record of later results.
     */
    private String searthTime;
    /**
     * Incremented before each e+ server request, so the first request asks for page 1.
     */
    private int pageNo = 0;

    private OnMessageResultListener resultListener;

    enum LoadStep {
        NONE,
        NETEASE_LOCAL,
        NETEASE_SERVER,
        ENPLUS_LOCAL,
        ENPLUS_SERVER,
        LOAD_OVER,
    }

    private LoadStep loadStep = LoadStep.NONE;
    /**
     * Messages from sources that did not fill a page on their own; they are placed ahead of the
     * next source's messages when a page is emitted, then cleared.
     */
    private List<EnMessage> tempData = new ArrayList<>();

    public MessageDataProvider(IMMessage message) {
        author = message;
        messageDbManager = MessageDbManager.getInstance();
    }

    public void loadHistoryMessage() {
        switch (loadStep) {
            // NONE falls through, so the first call starts at the NetEase local store.
            case NONE:
            case NETEASE_LOCAL:
                loadNeteaseLocalMessage();
                break;
            case NETEASE_SERVER:
                loadNeteaseServerMessage();
                break;
            case ENPLUS_LOCAL:
                loadEnplusLocalMessage();
                break;
            case ENPLUS_SERVER:
                loadEnplusServerMessage();
                break;
            // After the e+ server reports no further pages, each call yields null to mark the end
            // of history.
            case LOAD_OVER:
                if (resultListener != null) {
                    resultListener.OnMsgResult(null);
                }
                break;
        }
    }

    private void loadNeteaseLocalMessage() {

        loadStep = LoadStep.NETEASE_LOCAL;
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(author, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
                .setCallback(msgCallBack);
    }

    /**
     * Shared by the NetEase local and server queries; loadStep tells which of them is answering.
     */
    RequestCallback msgCallBack = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> result, Throwable throwable) {
            if (result != null && result.size() > 0) {

                // The first element of a local result and the last element of a server result
                // become the next anchor.
                if (loadStep == LoadStep.NETEASE_LOCAL) {
                    author = result.get(0);
                } else {
                    author = result.get(result.size() - 1);
                }
                // 把结果解析成 EnMessage
                if ((result.size() + tempData.size()) < LOAD_MESSAGE_COUNT) {
                    tempData.addAll(MessageTools.convertIMMessageToEnMessageList(result));
                    switch (loadStep) {
                        case NETEASE_LOCAL:
                            loadNeteaseServerMessage();
                            break;
                        case NETEASE_SERVER:
                            searthTime = "" + author.getTime();
                            loadEnplusLocalMessage();
                            break;
                    }
                } else {
                    // A full page leaves loadStep unchanged, so the next call queries the same
                    // source again from the new anchor.
                    List<EnMessage> enMessageList = new ArrayList<>();
                    if (tempData.size() > 0) {
                        enMessageList.addAll(tempData);
                        tempData.clear();
                    }
                    enMessageList.addAll(MessageTools.convertIMMessageToEnMessageList(result));
                    if (resultListener != null) {
                        resultListener.OnMsgResult(enMessageList);
                    }
                }
            } else {
                // 加载下一个源
                switch (loadStep) {
                    // An empty or null result moves on without emitting anything; leaving the
                    // NetEase server step also seeds searthTime from the anchor's time.
                    case NETEASE_LOCAL:
                        loadNeteaseServerMessage();
                        break;
                    case NETEASE_SERVER:
                        searthTime = "" + author.getTime();
                        loadEnplusLocalMessage();
                        break;
                }
            }
        }
    };

    private void loadNeteaseServerMessage() {

        loadStep = LoadStep.NETEASE_SERVER;
        NIMClient.getService(MsgService.class)
                .pullMessageHistory(author, LOAD_MESSAGE_COUNT, true)
                .setCallback(msgCallBack);
    }

    private void loadEnplusLocalMessage() {

        loadStep = LoadStep.ENPLUS_LOCAL;
        // Up to LOAD_MESSAGE_COUNT stored messages of this session, bounded by searthTime.
        List<EnDbMessage> messages = messageDbManager.getMessages(
                author.getSessionId(), searthTime, LOAD_MESSAGE_COUNT);

        if (messages != null && messages.size() > 0) {
            // The first stored message's time bounds the next database or e+ server lookup.
            searthTime = messages.get(0).getTime();

            // 请注意转换完后的数据 index，需要调整 tempData 的数据 index
            List<EnMessage> enMessageList = MessageTools.convertEnDbMessageToEnMessageList(messages);

            // A short database page is buffered and the e+ server is queried at once. A full page
            // is emitted with the buffer prepended, and loadStep stays ENPLUS_LOCAL.
            if ((enMessageList.size() + tempData.size()) < LOAD_MESSAGE_COUNT) {
                tempData.addAll(enMessageList);
                loadStep = LoadStep.ENPLUS_SERVER;
                loadEnplusServerMessage();
            } else {
                if (tempData.size() > 0) {
                    enMessageList.addAll(0, tempData);
                    tempData.clear();
                }
                if (resultListener != null) {
                    resultListener.OnMsgResult(enMessageList);
                }
            }
        } else {
            loadStep = LoadStep.ENPLUS_SERVER;
            loadEnplusServerMessage();
        }
    }

    private void loadEnplusServerMessage() {
        loadStep = LoadStep.ENPLUS_SERVER;
        LogUtils.logInfo(TAG, "loadEnplusServerMessage: " + author.getSessionId() + "  searthTime : " + searthTime);

        // Arguments: session id, numeric session type as text, time bound, page number and page
        // size.
        ApiClient.getBillApi().searchChatRecordByPage(author.getSessionId()
                , "" + author.getSessionType().getValue()
                , searthTime
                , "" + (++pageNo)
                , "" + LOAD_MESSAGE_COUNT
                , null)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<BasePage<List<EnMessage>>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request error any buffered messages are still delivered, otherwise
                        // null; loadStep stays ENPLUS_SERVER.
                        if (resultListener != null) {
                            if (tempData.size() > 0) {
                                List<EnMessage> buffered = new ArrayList<>(tempData);
                                tempData.clear();
                                resultListener.OnMsgResult(buffered);
                            } else {
                                resultListener.OnMsgResult(null);
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseData<BasePage<List<EnMessage>>> basePageBaseData) {

                        if (basePageBaseData.isSuccess()) {
                            // 保存
                            if (basePageBaseData != null && basePageBaseData.getRspData() != null) {
                                List<EnMessage> messageList = basePageBaseData.getRspData().getRecords();
                                if (messageList != null && resultListener != null) {

                                    if (messageList.size() > 0) {
                                        // The first record's send time becomes the next time
                                        // bound.
                                        searthTime = messageList.get(0).getSendtime();
                                    }

                                    // Records are filled in with this session's id and type and
                                    // saved to the local database before the buffer is prepended.
                                    messageList = MessageTools.convertEnMessageToEnMessageList(messageList
                                            , author.getSessionId()
                                            , "" + author.getSessionType().getValue());

                                    messageDbManager.saveMessages(MessageTools.convertEnMessageToEnDbMessageList(messageList));

                                    if (tempData.size() > 0) {
                                        messageList.addAll(0, tempData);
                                        tempData.clear();
                                    }
                                    resultListener.OnMsgResult(messageList);
                                }

                                // Once the server says there are no more pages, later calls report
                                // the end with null.
                                if (!basePageBaseData.getRspData().isHasNext()) {
                                    loadStep = LoadStep.LOAD_OVER;
                                }
                            }
                        } else {
                            // An unsuccessful response is handled the same way as a request error.
                            if (resultListener != null) {
                                if (tempData.size() > 0) {
                                    List<EnMessage> buffered = new ArrayList<>(tempData);
                                    tempData.clear();
                                    resultListener.OnMsgResult(buffered);
                                } else {
                                    resultListener.OnMsgResult(null);
                                }
                            }
                        }
                    }
                });
    }

    public void setOnMessageResultListener(OnMessageResultListener listener) {
        resultListener = listener;
    }
}
