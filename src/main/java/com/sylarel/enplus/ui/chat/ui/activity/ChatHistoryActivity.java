/*
 * Shows one chat session's history a page at a time and lets the user search it, either jumping to
 * a message a search hit points at or opening at a given message. Creating a MessageLoader shows a
 * loading dialog and syncs messages from three days back. When the sync ends, the total page count
 * is fetched from the server and page 1 is loaded; each loaded page replaces the list. A search
 * first queries the local store in pages of pageSize, using the last hit as the cursor, then
 * switches to the server once the local results run out. Mutable fields such as searchStyle,
 * searchAuthor, searchTime, pageNo, curPage and totalPage carry this state between the
 * asynchronous callbacks.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.chat.ui.adapter.HistorySearchAdapter;
import com.sylarel.enplus.ui.chat.ui.adapter.MessageAdapter;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.customview.AutoRefreshListView;
import com.sylarel.enplus.ui.chat.ui.customview.MessageListView;
import com.sylarel.enplus.ui.chat.ui.listener.OnLocalMessageResultListener;
import com.sylarel.enplus.ui.chat.ui.listener.OnMessageResultListener;
import com.sylarel.enplus.ui.chat.ui.pub.MessageSearchDataProvider;
import com.sylarel.enplus.ui.chat.ui.pub.audio.MessageAudioControl;
import com.sylarel.enplus.ui.chat.ui.tools.ListViewUtil;
import com.sylarel.enplus.ui.chat.ui.tools.MessageTools;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Receives taps on search results, the keyboard's search action and text changes from the
 * clearable search box.
 */
public class ChatHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, ClearableEditText.OnEditChangeDelegate {

    @BindView(R.id.messageListView)
    MessageListView historyLv;
    @BindView(R.id.search_lv)
    ListView searchLv;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.empty_view)
    LinearLayout nodataLayout;
    @BindView(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.first_page_iv)
    ImageView firstPageIv;
    @BindView(R.id.previous_page_iv)
    ImageView previousPageIv;
    @BindView(R.id.next_page_iv)
    ImageView nextPageIv;
    @BindView(R.id.last_page_iv)
    ImageView lastPageIv;

    enum PageOpera {FIRST,PREVIOUS,NEXT,LAST}

    private static final String EXTRA_SESSION_ID = "extra_sesssionid";
    private static final String EXTRA_SEARCHTYPE = "extra_searchtype";
    private static final String EXTRA_SESSION_TYPE = "extra_sessiontype";
    private static final String EXTRA_SEARCH_STR = "extra_searchstr";
    private static final String CHAT_HISTORY_LOCAL_MSGID = "chat_history_local_msgid";
    private static final String KEY_EARPHONE_MODE = "KEY_EARPHONE_MODE";
    /**
     * Backs the history list adapter; every loaded page clears it and refills it.
     */
    private List<EnMessage> items;
    private MessageAdapter adapter;
    private SessionTypeEnum sessionType;
    private String sessionId;
    private MessageLoader messageLoader;
    private QueryDirectionEnum direction;
    private Handler uiHandler;
    private HistorySearchAdapter searchAdapter;

    /**
     * 搜索
     */
    private List<EnMessage> searchItems;
    /**
     * In full-text mode this holds the typed query; in remind mode it holds the local message id
     * to look for.
     */
    private String searchStr; //搜索内容
    /**
     * Last message of the previous local search page, used as the cursor for the next local page;
     * null means start from the current time.
     */
    private IMMessage searchAuthor;
    /**
     * Cut-off time sent to the server search, as a millisecond string.
     */
    private String searchTime;
    /**
     * 1-based page number for the server search; reset to 1 whenever a search restarts or moves to
     * the server.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int searchStyle = 1;//1是搜本地  2是搜云端
    /**
     * Running count of local hits for the current search; reset to 0 on each new search.
     */
    private int searchTotal = 0;
    private long threeDayTime = 0;
    /**
     * Search hit the user tapped; scrollToItem reads it once and then clears it.
     */
    EnMessage clickSearchMsg;
    /**
     * Page 1 is the page loaded first and is titled as totalPage/totalPage; larger curPage values
     * show lower display numbers (totalPage - curPage + 1).
     */
    private int totalPage = 0;
    private int curPage = 0;
    private String messageId;
    private String serverStr;
    private String searchLocalMsgId;
    private int searchType = 1; //1全文检索   2提醒类型
    private int loadMsgCount = 20;


    /** 消息搜索类型 */
    private final int NETEASE_TYPE = 1; 	/**<网易服务器搜索*/
    private final int ENPLUS_TYPE = 2;	/**<自有云端服务器搜索*/

    /**
     * 打开全文检索界面
     * @param context
     * @param sessionId
     * @param sessionType
     */
    public static void start(Context context, String sessionId, SessionTypeEnum sessionType) {
        // Only the session extras are set, so initView falls back to searchType 1 (full-text
        // mode).
        Intent intent = new Intent(context, ChatHistoryActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        context.startActivity(intent);
    }
    /**
     * 打开方法提醒界面
     * @param context
     * @param sessionId
     * @param sessionType
     */
    public static void start(Context context, String sessionId, String searchStr,String localMsgId,SessionTypeEnum sessionType, int searchType) {
        // The search string becomes serverStr for the server query and localMsgId becomes
        // searchStr for matching local message ids (see remindSearch).
        Intent intent = new Intent(context, ChatHistoryActivity.class);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        intent.putExtra(EXTRA_SESSION_TYPE, sessionType);
        intent.putExtra(EXTRA_SEARCHTYPE, searchType);
        intent.putExtra(EXTRA_SEARCH_STR, searchStr);
        intent.putExtra(CHAT_HISTORY_LOCAL_MSGID, localMsgId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_chat_history);
    }

    @Override
    public void initView() {
        uiHandler = new Handler();
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        searchType = getIntent().getIntExtra(EXTRA_SEARCHTYPE, 1);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);
        // Current time minus three days, in milliseconds; passed to the loader's sync call as its
        // start time.
        threeDayTime = DateUtils.addDays(new Date(), -3).getTime();      //- 3天(1000 * 60 * 60 * 24 * 3)

        titlebar.setTitleText("聊天记录");
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setOnEditChangeDelegate(this);
        items = new ArrayList<>();
        adapter = new MessageAdapter(this, items);
        historyLv.setAdapter(adapter);

        searchItems = new ArrayList<>();
        searchAdapter = new HistorySearchAdapter(this,searchItems);
        searchLv.setAdapter(searchAdapter);
        searchLv.setOnItemClickListener(this);

        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        // Pull-down restarts the current search and pull-up fetches its next page (see
        // ListViewRefreshListener).
        refreshLayout.setRefreshListener(new ListViewRefreshListener());

        // Creating the loader starts the sync and the page loading, so both branches end up with a
        // non-null messageLoader.
        if(searchType == 1) { //全文检索
            messageLoader = new MessageLoader(null);
        }else{ //提醒
            remindSearch();
        }
    }

    private void remindSearch(){
        searchStyle = 1;
        // The extras are read crosswise: the search string goes to serverStr and the message id
        // goes to searchStr, and onMessageLoaded matches message ids against both.
        serverStr = getIntent().getStringExtra(EXTRA_SEARCH_STR);
        searchStr = getIntent().getStringExtra(CHAT_HISTORY_LOCAL_MSGID);
        messageLoader = new MessageLoader(null,searchStr);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key is handled; returning false leaves the default editor handling in
        // place.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            historyLv.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            searchTime = "" + System.currentTimeMillis(); //毫秒
            pageNo = 1;
            searchTotal = 0;
            searchItems.clear();
            // Both the local and the server query start from the typed text; searchStyle 1 and a
            // null searchAuthor make the local search begin at the current time.
            searchStr = serverStr = v.getText().toString();
            searchStyle = 1;
            searchAuthor = null;
            hideKeyboard(searchEdit);
            searchMessage();
        }
        return false;
    }

    /**
     * 根据searchStyle判断是查询本地还是查询服务器
     */
    private void searchMessage(){
        if(searchStyle == 1){
            // The local search ends just before the previous page's last hit so that hit is not
            // returned twice; for example, a last hit at time 1000 gives a bound of 999.
            NIMClient.getService(MsgService.class).searchAllMessageHistory(searchStr, null, searchAuthor != null ? searchAuthor.getTime() - 1 : new Date().getTime(), pageSize)
                    .setCallback(new RequestCallback<List<IMMessage>>() {
                        @Override
                        public void onSuccess(List<IMMessage> param) {
                            if(param != null && param.size() > 0){
                                searchTotal += param.size();
                                searchAuthor = param.get(param.size() - 1);
                                searchItems.addAll(MessageTools.convertIMMessageToEnMessageList(param));
                                searchAdapter.notifyDataSetChanged();
                                processLayout();
                                // Example: pageSize 20 with 12 local hits means the local store is
                                // exhausted, so the search moves to the server at page 1, using
                                // the 12th hit's time as searchTime.
                                if(param.size() < pageSize) { //本地搜索小于本地分页，则直接搜索云端
                                    searchStyle = 2;
                                    searchTime = "" + searchAuthor.getTime();
                                    searchAuthor = null;
                                    pageNo = 1;
                                    searchMessage();
                                }
                            }else{//本地没有搜索到数据
                                // No local hits at all: the search goes to the server, keeping
                                // searchTime from an earlier page's last hit, or otherwise the
                                // value set when the search started.
                                searchStyle = 2;
                                pageNo = 1;
                                if(searchAuthor != null) {
                                    searchTime = "" + searchAuthor.getTime();
                                }
                                searchAuthor = null;
                                searchMessage();
                            }
                        }

                        // Both error callbacks leave the views and state untouched, so the search
                        // does not go on to the server.
                        @Override
                        public void onFailed(int code) {
                        }

                        @Override
                        public void onException(Throwable exception) {
                        }
                    });
        }else{ //查询云端数据
            // Server queries use serverStr: the typed text in full-text mode, or the search-string
            // extra in remind mode.
            searchStr=serverStr;
            messageSearchFromNet();
        }
    }

    /**
     * 查询服务端数据
     *
     */
    private void messageSearchFromNet() {
        // Sends the session, the loader's local message count, the cut-off time, the page number
        // and pageSize (twice) as strings; messageLoader is always set by initView before this can
        // run.
        ApiClient.getBillApi().searchHistoryMessage(sessionId, sessionType.getValue() + "",
                messageLoader.getLocalTotalCount() + "", searchTime, pageNo + "", pageSize + "",
                pageSize + "", searchStr, searchType)
                .compose(new ResultTransformer<BasePage<List<EnMessage>>>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<EnMessage>>>() {
                    @Override
                    public void onSuccess(BasePage<List<EnMessage>> data) {
                        if(data != null && data.isHasRecords()){ //服务器有数据
                            List<EnMessage> list = data.getRecords();
                            // In full-text mode the results are appended to the search list, and
                            // pull-up loading is turned off once the server reports no next page.
                            if(searchType == 1){
                                list = MessageTools.convertEnMessageToEnMessageList(list,sessionId,sessionType.getValue()+"");
                                searchItems.addAll(list);
                                searchAdapter.notifyDataSetChanged();
                                if(!data.isHasNext()){ //没有下一页
                                    refreshLayout.setCanLoadMore(false);
                                }
                            }else{//提醒类型，滚动到指定的消息上
                             // In remind mode the first record's page number is loaded directly,
                             // and the return skips processLayout.
                             loadPageData(list.get(0).getNowPageNo());
                             return;
                            }
                        }
                        // Runs after every cloud response except a remind jump, including
                        // failures, so the empty view appears when nothing was found.
                        processLayout();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        processLayout();
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        processLayout();
                    }
                }));
    }

    /**
     * 处理lsitview的显示和隐藏
     */
    private void processLayout(){
        // With no hits, both the refresh layout and the history list are hidden and the empty view
        // is shown; with hits, the result list becomes visible inside the refresh layout that
        // onEditorAction made visible.
        if(searchItems == null || searchItems.size() == 0){ //未搜索到任何数据
            refreshLayout.setVisibility(View.GONE);
            historyLv.setVisibility(View.GONE);
            nodataLayout.setVisibility(View.VISIBLE);
        }else{ //搜索到数据
            searchLv.setVisibility(View.VISIBLE);
            nodataLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onTextChange(String text) {
        // Clearing the text returns the screen to the history list and hides the keyboard and the
        // empty view.
        if("".equals(text)){  //内容为空时，隐藏布局
            hideKeyboard(searchEdit);
            nodataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            historyLv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the tapped search hit in the loaded page by message id and scrolls to the row after
     * it, or to the row itself when it is the last row. For example, a match at 3 of 20 rows
     * scrolls to 4, and a match at 19 scrolls to 19. The scroll is posted with a 200 ms delay
     * instead of running at once.
     */
    public void scrollToItem(){
        if(clickSearchMsg == null || items == null)
            return;
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getMsgid().equals(clickSearchMsg.getMsgid())){
                pos = i;
                break;
            }
        }
        // Cleared before the position check, so a later page load does not scroll again even when
        // the message was not found.
        clickSearchMsg = null;
        if(pos == -1) //未找到数据
            return;
        final  int position = pos < items.size() - 1 ? pos + 1 : pos;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewUtil.scrollToPosition(historyLv,position,0);
            }
        }, 200);
    }

    /**
     * Handles pull gestures on the search results. In local style, loadMore advances through
     * searchAuthor rather than pageNo.
     */
    class ListViewRefreshListener implements BaseRefreshListener{

        @Override
        public void refresh() {
            searchStyle = 1;
            searchAuthor = null;
            // The refresh indicator is closed at once instead of waiting for the new results.
            refreshLayout.finishRefresh();
            refreshLayout.setCanLoadMore(true);
            pageNo = 1;
            searchItems.clear();
            searchTime = "" + System.currentTimeMillis();
            searchMessage();
        }
        @Override
        public void loadMore() {
            refreshLayout.finishLoadMore();
            pageNo += 1;
            searchMessage();
        }
    }

    /**
     * Forcing searchType to 1 makes later pages use the full-text branch of onMessageLoaded, which
     * ends any remind-mode scan. First loads totalPage (shown as 1/total), previous loads curPage
     * + 1, next loads curPage - 1, and last loads page 1 (shown as total/total).
     */
    @OnClick({R.id.first_page_iv, R.id.previous_page_iv, R.id.next_page_iv, R.id.last_page_iv})
    public void onClick(View view){
        searchType = 1;
        switch (view.getId()) {
            case R.id.first_page_iv:
                loadPageData(totalPage);
                break;
            case R.id.previous_page_iv:
                loadPageData(curPage + 1);
                break;
            case R.id.next_page_iv:
                loadPageData(curPage - 1);
                break;
            case R.id.last_page_iv:
                loadPageData(1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Loads the page that holds the tapped hit, empties the current page, clears the search
        // box and leaves the hit for scrollToItem to find after the page loads.
        clickSearchMsg = searchItems.get(position);
        loadPageData(clickSearchMsg.getNowPageNo());
        items.clear();
        adapter.notifyDataSetChanged();
        searchEdit.setText("");
    }

    /**
     * 从指定消息开始向新的方向加载消息
     */
    private void loadRecentMessage(IMMessage anchor) {
        // Replaces the list with up to loadMsgCount messages newer than the anchor, and only does
        // so when the query succeeds.
        direction = QueryDirectionEnum.QUERY_NEW;
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, direction, loadMsgCount, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The list is replaced only when the query returns RES_SUCCESS with no
                        // exception; otherwise it keeps its contents.
                        if(code == ResponseCode.RES_SUCCESS && exception == null){
                            items.clear();
                            items.addAll(MessageTools.convertIMMessageToEnMessageList(result));
                            refreshMessageList();
                            scrollToItem();
                        }
                    }
                });
    }

    /**
     * Wraps MessageSearchDataProvider. The chain runs sync, then OnSyncFinish, then getTotalPage,
     * then loadPageData, then loadMessageByPage, then OnMsgResult, then onMessageLoaded. The
     * two-argument form also registers for the end of local data in remind mode.
     */
    private class MessageLoader implements OnLocalMessageResultListener, OnMessageResultListener{

        private IMMessage anchor;
        /**
         * Page size the list expects; passed to onRefreshComplete together with the number of rows
         * actually loaded.
         */
        private static final int LOAD_MESSAGE_COUNT = 20;
        private MessageSearchDataProvider messageProvider;
        /**
         * Cleared after each processed page, except a remind page that contains the target,
         * because that path returns early.
         */
        private boolean firstLoad = true;
        private String messageId;

        public MessageLoader(IMMessage anchor) {
            super();
            this.anchor = anchor;
            // The listener is set before syncMessage, so results from the sync have a receiver.
            messageProvider = new MessageSearchDataProvider(anchor());
            messageProvider.setOnMessageResultListener(this);
            historyLv.onRefreshStart(AutoRefreshListView.Mode.START);
            getLoadDialog().show();
            messageProvider.syncMessage(threeDayTime,anchor());
        }

        public MessageLoader(IMMessage anchor, String messageId) {
            this(anchor);
            messageProvider.setMessageId(messageId);
            messageProvider.setOnLocalMessageResultListener(this);
            this.messageId = messageId;
        }

        public void loadMessageByPage(int pageNo){
            messageProvider.loadMessage(pageNo,anchor());
        }

        @Override
        public void OnMsgResult(List<EnMessage> data) {
            // A null result still ends the list's refresh state, reporting 0 loaded rows.
            closeLoadDialog();
            if(data != null){
                onMessageLoaded(data);
            }else{ //没有加载到任何数据
                historyLv.onRefreshComplete(0, LOAD_MESSAGE_COUNT, true);
            }
        }

        @Override
        public void OnSyncFinish() {
            getTotalPage();
        }

        private IMMessage anchor() {
            // With no anchor, a fresh empty message stamped with the current time is built on
            // every call.
            return anchor == null ? MessageBuilder.createEmptyMessage(sessionId, sessionType, System.currentTimeMillis()) : anchor;
        }

        private void onMessageLoaded(List<EnMessage> messages) {
            int loadCount = messages.size();
            if(searchType != 1){ //提醒类型
                int position = 0;
                boolean isFind = false;
                for (int i = 0,len = messages.size();i< len;i++) {
                    // A row matches when its id equals either the local message id or serverStr.
                    if(messages.get(i).getMsgid().equals(searchStr) || messages.get(i).getMsgid().equals(serverStr)){
                        isFind = true;
                        position = i;
                        break;
                    }
                }
                if(!isFind){ //数据库没有
                    // Uses the send time of the second message when this page holds at least
                    // two messages. Then it steps to the next older page until totalPage is
                    // reached.
                    if(messages.size() > 1) {
                        searchTime = messages.get(1).getSendtime();
                    }
                    // Example: with totalPage 3 and curPage 1, pages 2 and then 3 are tried; once
                    // curPage reaches totalPage the scan stops with the list unchanged.
                    if(curPage < totalPage){
                        loadPageData(++curPage);
                    }
                }else{
                    loadCount = messages.size();
                    items.clear();
                    items.addAll(messages);
                    // Uses the same one-row-past offset as scrollToItem.
                    final int pos = position < items.size() - 1 ? position + 1 : position;
                    refreshMessageList();
                    historyLv.onRefreshComplete(loadCount, LOAD_MESSAGE_COUNT, true);
                    scrollToRemindItem(pos);
                    return;
                }
            }else{    //全文检索类型
                loadCount = messages.size();
                items.clear();
                items.addAll(messages);

                // Only the first full-text page is scrolled to the bottom, and firstLoad is also
                // passed to the adapter's time-label update.
                if(firstLoad) {
                    ListViewUtil.scrollToBottom(historyLv);
                }
                adapter.updateShowTimeItem(items, true, firstLoad);
                refreshMessageList();
                historyLv.onRefreshComplete(loadCount, LOAD_MESSAGE_COUNT, true);
                // Scrolls to a tapped search hit when this page was loaded by onItemClick;
                // otherwise it does nothing.
                scrollToItem();
            }
            firstLoad = false;
        }

        /**
         * 查询服务器消息总量
         */
        private void getTotalPage() {
            final int localTotalCount = messageProvider.getLocalTotalCount();
            ApiClient.getBillApi().getHistoryTotalPage(sessionId, sessionType.getValue() + "", "20", localTotalCount + "", messageProvider.getLastMessageTime() + "")
                    .compose(new ResultTransformer<Map<String, String>>()).subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    if(data != null && data.containsKey("totalPage")){
                        totalPage = NumberParser.toInt(StringUtils2.toStr(data.get("totalPage")))+ (int) Math.ceil(localTotalCount/20.0);
                        titlebar.setTitleText("聊天记录（" + totalPage + "/" +totalPage + "）");
                    }
                    // The dialog is shown again before page 1 loads, and OnMsgResult closes it.
                    getLoadDialog().show();
                    loadPageData(1);
                }
                @Override
                public void onFailed(int code, String msg) {
                    loadPageData(1);
                }
                @Override
                public void onError(int code, Throwable e) {
                    loadPageData(1);
                }
            }));
        }
        /**
         * Used by messageSearchFromNet to send the local message count.
         */
        public int getLocalTotalCount(){
            return messageProvider.getLocalTotalCount();
        }

        @Override
        public void onLoacalMessageEnd() {
            pageNo = 1;
            searchStr = serverStr;
            messageSearchFromNet();
        }
    }

    /**
     * Sets curPage first because the loader callbacks and the title read it. Example with
     * totalPage 6: page 1 shows 6/6 and enables only first and previous; page 6 shows 1/6 and
     * enables only next and last.
     */
    private void loadPageData(int pageNo) {
        curPage = pageNo;
        messageLoader.loadMessageByPage(curPage);
        titlebar.setTitleText("聊天记录（" + (totalPage - curPage + 1) + "/" +totalPage + "）");

        if(totalPage == 0 || totalPage == 1){ //只有一页时，所有分页按钮不可用
            firstPageIv.setEnabled(false);
            previousPageIv.setEnabled(false);
            nextPageIv.setEnabled(false);
            lastPageIv.setEnabled(false);
        }else if(curPage == 1){
            firstPageIv.setEnabled(true);
            previousPageIv.setEnabled(true);
            nextPageIv.setEnabled(false);
            lastPageIv.setEnabled(false);
        }else if(curPage == totalPage){
            firstPageIv.setEnabled(false);
            previousPageIv.setEnabled(false);
            nextPageIv.setEnabled(true);
            lastPageIv.setEnabled(true);
        }else{
            firstPageIv.setEnabled(true);
            previousPageIv.setEnabled(true);
            nextPageIv.setEnabled(true);
            lastPageIv.setEnabled(true);
        }
    }

    /**
     * Same delayed scroll as scrollToItem, with the position already worked out by the caller.
     */
    private void scrollToRemindItem(final int position) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewUtil.scrollToPosition(historyLv, position, 0);
            }
        }, 200);
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops any playing voice message before the activity closes.
     */
    public void onBack(View view){
        MessageAudioControl.getInstance(this).stopAudio();

        finish();
    }
    /**
     * Saves the earphone choice and applies it to the shared audio player.
     */
    private void setEarPhoneMode(boolean modeIsEarPhone) {
        SharedPrefsUtil.putValue(this, KEY_EARPHONE_MODE, modeIsEarPhone);
        MessageAudioControl.getInstance(this).setEarPhoneModeEnable(modeIsEarPhone);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Earphone mode defaults to true when no value is stored yet.
        setEarPhoneMode((Boolean) SharedPrefsUtil.getValue(this, KEY_EARPHONE_MODE, true));
    }
    @Override
    public void onPause() {
        // 界面切换到后台即停止播放
        MessageAudioControl.getInstance(this).stopAudio();
        // Playback is stopped before the superclass pause runs.
        super.onPause();
    }

}
