/*
 * Drives the message list of one chat session, keeping an ordered list of EnMessage items that
 * backs a MessageAdapter and merging history pages, incoming and sent messages, status and
 * attachment-progress updates, and revokes into it. History comes from the inner MessageLoader,
 * which wraps a MessageDataProvider and starts loading as soon as it is built; reload and
 * jumpReload swap in a new loader over a cleared list. SDK observers and the ObserverRegistry
 * entry are registered during construction and must be released through onDestroy. Long-press
 * menus route to copy, forward, delete, remind, task creation, revoke and multi-select, and read
 * receipts are sent for the last incoming message and tracked for the last outgoing one.
 */
package com.sylarel.enplus.ui.chat.ui.customview;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener2;
import com.sylarel.enplus.frame.observer.ObserverRegistry;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.ChatMessageEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ClipboardUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.listener.DownloadListener;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.ui.activity.ContactsActivity;
import com.sylarel.enplus.ui.chat.ui.adapter.MessageAdapter;
import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderBase;
import com.sylarel.enplus.ui.chat.ui.listener.MessageFirstLoadListener;
import com.sylarel.enplus.ui.chat.ui.listener.OnMessageResultListener;
import com.sylarel.enplus.ui.chat.ui.pub.ChatContainer;
import com.sylarel.enplus.ui.chat.ui.pub.ChatKey;
import com.sylarel.enplus.ui.chat.ui.pub.EUserInfoProvider;
import com.sylarel.enplus.ui.chat.ui.pub.MessageDataProvider;
import com.sylarel.enplus.ui.chat.ui.pub.TranspondControl;
import com.sylarel.enplus.ui.chat.ui.pub.audio.MessageAudioControl;
import com.sylarel.enplus.ui.chat.ui.tools.ListViewUtil;
import com.sylarel.enplus.ui.chat.ui.tools.MessageTools;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.bean.SelectPersonType;
import com.sylarel.enplus.ui.common.customview.supertips.ToolTipRelativeLayout;
import com.sylarel.enplus.ui.common.customview.supertips.ToolTipView;
import com.sylarel.enplus.ui.main.customview.NoticeRemindDialog;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.pub.ModelType;
import com.sylarel.enplus.ui.task.customviews.TaskPopupWindow;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 消息收发模块
 */

public class MessageListPanel implements ImOperationListener2, ImOperationListener, DownloadListener {

    private static final String TAG = MessageListPanel.class.getSimpleName();
    /**
     * Shared-preferences key for the speaker/earpiece choice; onResume reads it with a default of
     * true and setEarPhoneMode writes it.
     */
    private static final String KEY_EARPHONE_MODE = "KEY_EARPHONE_MODE";
    private static Pair<String, Bitmap> background;

    // container
    private ChatContainer container;
    private Handler uiHandler;
    /**
     * The list handed to MessageAdapter's constructor; the loader, event callbacks and delete
     * paths all edit it in place, then either call notifyDataSetChanged or redraw one row.
     */
    private List<EnMessage> items;
    private MessageAdapter adapter;
    private ImManager imManager;

    // component
    private MessageListView messageListView;
    /**
     * Replaced by reload and jumpReload; each new loader begins fetching a page in its own
     * constructor.
     */
    private MessageLoader messageLoader;

    private final MessageFirstLoadListener firstLoadListener;
    /**
     * recordOnly and remote pick the list mode in initListView; remote also makes the loader
     * reverse each page it receives.
     */
    private boolean recordOnly;
    private boolean remote;
    /**
     * True only when the panel was built with an anchor; jumpReload clears it so the switch to the
     * latest messages happens once.
     */
    private boolean jump;

    /**
     * Anchor still waiting to be scrolled to; scrollToAnchor sets it when the message is not in
     * the list yet and clears it once found, and onMessageLoaded retries after every page.
     */
    private EnMessage scrollMsg;


    public MessageListPanel(ChatContainer container, IMMessage anchor, boolean recordOnly, boolean remote, MessageFirstLoadListener firstLoadListener){
        this.container = container;
        this.recordOnly = recordOnly;
        this.remote = remote;
        this.jump = (anchor!=null);
        this.firstLoadListener = firstLoadListener;
        // The anchor is passed through to the first MessageLoader; a null anchor means loading
        // starts from the newest messages.
        init(anchor);
    }

    private void init(IMMessage anchor){
        // The list view and its loader are set up first, so the first history request is issued
        // before the handler and the observers exist.
        initListView(anchor);

        uiHandler = new Handler();
        imManager = new ImManager(this,this);
        registerObservers(true);

    }

    private void initListView(IMMessage anchor){

        items = new ArrayList<EnMessage>();
        adapter = new MessageAdapter(container.activity,items);
        adapter.setEventListener(new MsgItemEventListener());

        messageListView = (MessageListView)container.rootView.findViewById(R.id.messageListView);

        mToolTipFrameLayout = (ToolTipRelativeLayout) container.rootView.findViewById(R.id.activity_main_tooltipframelayout);

        // Stops parent views from intercepting touch events on the list.
        messageListView.requestDisallowInterceptTouchEvent(true);

        // Both ends can be pulled when viewing local records or when jumping to an anchor;
        // otherwise only the top end is active, which pages in older history through
        // onRefreshFromStart.
        if((recordOnly && !remote) || jump){
            messageListView.setMode(AutoRefreshListView.Mode.BOTH);
        }else{
            messageListView.setMode(AutoRefreshListView.Mode.START);
        }

        // Over-scroll mode exists only from this API level, hence the guard.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
            messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        messageListView.setAdapter(adapter);

        messageListView.setListViewEventListener(new MessageListView.OnListViewEventListener() {
            @Override
            public void onListViewStartScroll() {
                // Any scroll of the list asks the chat screen to collapse its input panel.
                container.proxy.shouldCollapseInputPanel();
            }
        });
        messageLoader = new MessageLoader(anchor,remote);
        messageListView.setOnRefreshListener(messageLoader);
    }

    /**
     * Posts the adapter refresh to the UI thread, so it can be called from SDK or loader callbacks
     * on other threads.
     */
    public void refreshMessageList() {

        container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Takes the new container and clears the items, but keeps the current list mode and the jump
     * flag; the new loader starts fetching right away.
     */
    public void reload(ChatContainer container,IMMessage anchor){

        this.container = container;
        items.clear();
        messageLoader = new MessageLoader(anchor,remote);
        messageListView.setOnRefreshListener(messageLoader);
    }

    /**
     * Does nothing unless the panel was opened at an anchor; otherwise it drops the anchored view
     * and reloads from the newest message, with the empty message built by anchor() as the query
     * start.
     */
    public void jumpReload(){

        if(jump){

            jump = false;
            items.clear();
            messageLoader = new MessageLoader(null, remote);
            messageListView.setOnRefreshListener(messageLoader);
        }
    }

    /**
     * The same flag registers or unregisters the message-status, revoke and attachment-progress
     * observers and this panel in ObserverRegistry, so one call with false in onDestroy undoes the
     * setup.
     */
    private void registerObservers(boolean register) {
        imManager.getObserverManager().observeMsgStatus(register);
        imManager.getObserverManager().observeRevokeMessage(register);
        imManager.getObserverManager().observeAttachmentProgress(register);

        if(register){
            ObserverRegistry.getInstance().register(this);
        } else {
            ObserverRegistry.getInstance().unregister(this);
        }
    }

    /**
     * Status updates pass only when isMyMessage matches this session. Revokes pass when their
     * session id equals container.account, and are then removed from SDK history and the adapter
     * without an immediate redraw. Progress events are not filtered by session, but only messages
     * found in items by uuid are updated.
     */
    @Override
    public void observerCallback(ChatCacheEvent event,Object obj) {

        switch (event) {
            case ATTACHMENT_PROGRESS:
                AttachmentProgress progress = (AttachmentProgress)obj;
                onAttachmentProgressChange(progress);
                break;
            case MESSAGE_STATUS: {
                EnMessage message = MessageTools.convertIMMessageToEnMessage((IMMessage)obj);
                if(!isMyMessage(message)){
                    return;
                }
                onMessageStatusChange(message);
                break;
            }
            case REVOKE_MESSAGE: {
                IMMessage message = (IMMessage)obj;
                if(message==null){
                    return;
                }
                if (!container.account.equals(message.getSessionId())) {
                    return;
                }
                EnMessage msg = MessageTools.convertIMMessageToEnMessage(message);
                if(msg==null){
                    return;
                }
                deleteItem(msg,false);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Handles the result of a revoke started from the long-press menu. On success the original is
     * removed from the adapter with a redraw, and a local tip message with the revoke notice is
     * built and posted on the EventBus for display; on failure a toast is shown.
     */
    @Override
    public void onImOperation(ImResultCode code, ImOperationType operationType, Object data) {
        switch (operationType){
            case REVOKE_MESSAGE:

                if(code==ImResultCode.SUCCESS){

                    final IMMessage tipMsg = (IMMessage)data;
                    final IMMessage message = MessageBuilder.createTipMessage(tipMsg.getSessionId(),tipMsg.getSessionType());
                    message.setContent(SessionHolder.context.getString(R.string.have_revoke_message));
                    message.setStatus(MsgStatusEnum.success);

                    CustomMessageConfig config = new CustomMessageConfig();
                    // The tip message is configured not to count toward the unread total.
                    config.enableUnreadCount = false;
                    message.setConfig(config);

                    adapter.deleteItem(new EnMessage(tipMsg),true);

                    ChatMessageEvent event = new ChatMessageEvent();
                    event.setMessage(message);
                    EventBus.getDefault().post(event);
                }else{
                    ToastUtils.showShort(container.activity.getString(R.string.cannot_revoke));
                }
                break;

        }

    }

    /**
     * Marks the downloaded message's progress as 100 and redraws only that row; uuids not in the
     * list are ignored.
     */
    @Override
    public void onDownloadFinish(String url, String uuid) {

        int index = getItemIndex(uuid);
        if(index>=0 && index<items.size()){
            EnMessage item = items.get(index);
            adapter.putProgress(item,100);
            refreshViewHolderByIndex(index);
        }

    }

    /**
     * The short delay lets the scroll run after layout work already queued on the handler;
     * onBackPressed cancels it if it is still pending.
     */
    public void scrollToBottom(){

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewUtil.scrollToBottom(messageListView);
            }
        },100);

    }

    /**
     * Scrolls with a zero top offset after a 200 ms delay on the same handler.
     */
    public void scrollToItem(final int position){

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewUtil.scrollToPosition(messageListView,position,0);
            }
        },200);
    }

    /**
     * Looks the message up by id and returns false when its index lies between the first and last
     * visible positions, and true otherwise, including for null or a message not in the list
     * (index -1). Example: with positions 10 to 25 visible, an index of 12 gives false. The index
     * is compared without adding header views.
     */
    public boolean isFirstUnreadMessageVisible(EnMessage enMessage){

        if(enMessage!=null){
            String uuid = enMessage.getMsgid();
            int index = -1;
            for(int i=0;i<items.size();i++){
                if(items.get(i).getMsgid().equals(uuid)){
                    index = i;
                    break;
                }
            }

            if(index >= messageListView.getFirstVisiblePosition() && index <= messageListView.getLastVisiblePosition()){
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Returns true when the index is smaller than the number of visible rows minus one. Example:
     * first visible 10, last 25, so 15; index 14 gives true and index 15 gives false.
     */
    public boolean isFirstUnreadMessageVisible(int index){
        return index<messageListView.getLastVisiblePosition()-messageListView.getFirstVisiblePosition() ? true : false;
    }

    /**
     * When the message is loaded, its list position is offset by the header views unless it is the
     * first item, then scrolled to 30 dp below the top. Example: index 5 with one header scrolls
     * to position 6. Otherwise the message is stored in scrollMsg and one more history page is
     * requested; onMessageLoaded calls back here after each page until it is found.
     */
    public void scrollToAnchor(EnMessage scrollMsg) {

        if(scrollMsg!=null){
            int index = -1;
            for(int i=0;i<items.size();i++) {
                if (items.get(i).getMsgid().equals(scrollMsg.getMsgid())) {
                    index = i;
                    break;
                }
            }
            if(index>=0){
                this.scrollMsg = null;
                final int jumpTo = (index==0) ? 0 : index + messageListView.getHeaderViewsCount();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ListViewUtil.scrollToPosition(messageListView,jumpTo,jumpTo==0?0:ScreenUtil2.dpToPx(30));
                    }
                },30);
            }else{
                // anchor not loaded yet: remember it and load more history
                this.scrollMsg = scrollMsg;
                messageLoader.messageProvider.loadHistoryMessage();
            }
        }
    }

    /**
     * 接收已读回执事件处理
     */

    public void receiveReceipt() {
        // Recomputes which outgoing message carries the read-receipt marker and redraws the whole
        // list.
        updateReceipt(items);
        refreshMessageList();
    }

    /**
     * Walks backward and gives the adapter the id of the newest outgoing P2P message that is
     * neither a tip nor a notification; if none qualifies, setUuid is not called and the adapter
     * keeps its earlier id.
     */
    public void updateReceipt(List<EnMessage> items) {
        for (int i=items.size()-1;i>=0;i--) {
            if(receiveReceiptCheck(items.get(i))){
                adapter.setUuid(items.get(i).getMsgid());
                break;
            }
        }
    }

    private boolean receiveReceiptCheck(EnMessage enMessage){
        return enMessage != null
                &&enMessage.getSessionTypeEnum() == SessionTypeEnum.P2P
                &&enMessage.getDirectionEnum() == MsgDirectionEnum.Out
                &&!enMessage.isTipType()
                &&!enMessage.isNotificationType();
    }


    /**
     * 发送已读回执事件处理
     */

    public void sendReceipt(){
        // Receipts are sent only for P2P sessions with a known account.
        if(container.account==null){
            return;
        }
        if(container.sessionType != SessionTypeEnum.P2P){
            return;
        }
        EnMessage message = getLastReceivedMessage();
        if(sendReceiptCheck(message)){
            // Items without an underlying IMMessage cannot be passed to the SDK, so no receipt is
            // sent for them.
            if(message.isHasIMMessage()){
                NIMClient.getService(MsgService.class).sendMessageReceipt(container.account,message.getImMessage());
            }
        }
    }

    /**
     * Returns the newest incoming message that is neither a tip nor a notification, or null when
     * there is none.
     */
    private EnMessage getLastReceivedMessage(){

        for(int i=items.size()-1;i>=0;i--){
            if(sendReceiptCheck(items.get(i))){
                return items.get(i);
            }
        }
        return null;
    }

    private boolean sendReceiptCheck(EnMessage enMessage){
        return enMessage!=null
                &&enMessage.getDirectionEnum() == MsgDirectionEnum.In
                &&!enMessage.isTipType()
                &&!enMessage.isNotificationType();
    }


    private void sortMessages(List<EnMessage> list) {
        if (list.size() == 0) {
            return;
        }
        // Collections.sort is stable, so messages with equal timestamps keep their current
        // relative order.
        Collections.sort(list, comp);
    }

    /**
     * Returns the sign of the long difference instead of casting it to int. Example: a
     * 5,000,000,000 ms gap would wrap when cast to int, but here it gives 1.
     */
    private static Comparator<EnMessage> comp = new Comparator<EnMessage>() {

        @Override
        public int compare(EnMessage o1, EnMessage o2) {
            long time = o1.getTimeForLong() - o2.getTimeForLong();
            return time == 0 ? 0 : (time < 0 ? -1 : 1);
        }
    };


    /**
     * Receives row clicks and long clicks from the adapter; a click toggles the selected flag that
     * taskMessage, deleteMessage and clearSelected read later.
     */
    private class MsgItemEventListener implements MessageAdapter.ViewHolderEventListener,ToolTipView.OnToolTipViewClickedListener{

        @Override
        public void onItemClick(View v, View parent, final EnMessage item) {

            int position = items.indexOf(item);

            // The clicked item is looked up again with indexOf, so it must be present in items,
            // and the whole list is redrawn after the flag flips.
            EnMessage listItem = items.get(items.indexOf(item));

            boolean selected = listItem.isSelected();
            Log.e(TAG, "onItemClick: "+( ("".equals(item.getContent())?false:true)+item.getContent() ));
            Log.e(TAG, "EnMessage: "+item);

            listItem.setSelected(!selected);
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onViewHolderLongClick(View clickView, View viewHolderView, final EnMessage item) {
            // The message is kept in currentLongClickMessage because the forward branch of
            // popItemClick reads it from there.
            currentLongClickMessage = item;

            // The popup is told whether the message was received and whether it sits at the first
            // visible position; each selected menu index is handed to popItemClick with this item.
            taskPopuWindow = new TaskPopupWindow(container.activity,item.isReceivedMessage(),messageListView.getFirstVisiblePosition()==items.indexOf(item));
            taskPopuWindow.setMessageType(item);
            taskPopuWindow.setHasTaskPower(hasTaskPower);

            taskPopuWindow.showPopupWindow(clickView);

            taskPopuWindow.setItemClickListener(new TaskPopupWindow.OnItemClickListener() {
                @Override
                public void onPopItemClick(int index) {
                    popItemClick(index,item);
                }
            });
            return true;
        }

        @Override
        public void onFailedBtnClick(EnMessage item) {

            // Only outgoing messages react. A failed message is always resent; for other statuses,
            // non-file messages are resent and file messages take no action.
            if(item.getDirectionEnum()== MsgDirectionEnum.Out){
                if(item.getStatusEnum()==MsgStatusEnum.fail){
                    resendMessage(item);
                }else{
                    if(item.isFileType()){
                        if(TextUtils.isEmpty(item.getPath()) && TextUtils.isEmpty(item.getThumbPath())){
                        }
                    }else{
                        resendMessage(item);
                    }
                }
            }
        }

        /**
         * The list's copy is marked as sending and its row redrawn before the SDK call, so the
         * status changes at once; the true argument asks the SDK to send the message again as a
         * resend.
         */
        private void resendMessage(EnMessage enMessage){
            int index = getItemIndex(enMessage.getMsgid());
            if (index >= 0 && index < items.size()) {
                EnMessage item = items.get(index);
                if(enMessage.isHasIMMessage()){
                    item.setStatus(""+MsgStatusEnum.sending.getValue());
                    item.getImMessage().setStatus(MsgStatusEnum.sending);
                    refreshViewHolderByIndex(index);
                }
            }
            if(enMessage.isHasIMMessage()){
                NIMClient.getService(MsgService.class).sendMessage(enMessage.getImMessage(),true);
            }
        }

        @Override
        public void onToolTipViewClicked(ToolTipView toolTipView) {
        }
    }

    /**
     * 单击菜单处理*/
    private ToolTipRelativeLayout mToolTipFrameLayout;
    private ToolTipView mOrangeToolTipView;
    private TaskPopupWindow taskPopuWindow;
    private EnMessage currentLongClickMessage;
    private IMMessage forwardMessage;
    /**
     * Passed to every long-press popup; set from outside through setHasTaskPower.
     */
    private boolean hasTaskPower = false;
    /**
     * Menu indexes: 0 copy, 1 forward, 2 delete, 3 remind, 4 create task, 5 revoke, 6
     * multi-select.
     */
    private void popItemClick(int index, EnMessage item){
        // Forward uses currentLongClickMessage, set by the same long click, and opens a
        // single-choice contact picker that filters out the current user. The revoke result comes
        // back through onImOperation. Task creation is allowed only for type "0", which the toast
        // calls text messages. Multi-select notifies the first-load listener and selects the
        // pressed item.
        switch(index){
            case 0:
                // copy
                ClipboardUtils.copyToClipboard(container.activity, item.getContent());
                break;
            case 1:
                // forward
                TranspondControl.get().init(currentLongClickMessage);
                SelectPersonOptions options = new SelectPersonOptions.Builder()
                        .setTitle("联系人")
                        .isSingleSelect(true)
                        .isShowExitContacts(true)
                        .setSelectType(SelectPersonType.SELECT_PIC_RESEND_PERSON)
                        .isShowPost(true)
                        .setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId())
                        .build();

                ContactsActivity.start(container.activity, options);

                break;
            case 5:
                // revoke
                imManager.getMessageSender().revokeMessage(item.getImMessage());

                break;
            case 2:
                // delete
                deleteItem(item,true);
                break;
            case 3:
                // remind
                showRemindDialog(item);
                break;
            case 4:
                // create task
                Log.e(TAG, "popItemClick: "+item);
                if("0".equals(item.getType())){
                    createTask(item.getContent(),item.getContent());
                }else{
                    ToastUtils.showToast("文字消息才能创建任务哦");
                }
                break;
            case 6:
                // multi-select
                firstLoadListener.onMutiTaskSelected(true);
                items.get(items.indexOf(item)).setSelected(true);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds the parameter map for the task form and opens BusinessModelActivity in NEW mode with
     * a fixed template id. The session source is "2", and the session type is "1" for P2P and "2"
     * otherwise. Team sessions add the member count taken from the container params; other
     * sessions add the account as the user id.
     */
    private void createTask(String title,String content){

        Map<String, Object> params = new HashMap<>();

        params.put(ChatKey.TASK_SESSION_SOURCE, "2");
        params.put(ChatKey.TASK_SESSION_ID, container.account);

        params.put(ChatKey.TASK_SESSION_TYPE, container.sessionType==SessionTypeEnum.P2P?"1":"2");
        if(container.sessionType==SessionTypeEnum.Team){

            params.put(ChatKey.TEAM_MEMBER_COUNT,StringUtils2.ensureString(container.getParamValue(ChatKey.TEAM_MEMBER_COUNT)));
        }else{
            params.put(ChatKey.TASK_SESSION_USERID, container.account);
        }
        params.put(ModelActIntent.PARAM_TASK_NAME, title);
        params.put(ModelActIntent.PARAM_TASK_DESC, content);


        ModelActIntent actIntent = new ModelActIntent.Builder()
                .setTemplateId("180824142656336515")
                .setParams(params)
                .setModelType(ModelType.NEW)
                .build();
        BusinessModelActivity.launch(container.activity, actIntent);
    }

    /**
     * 消息发送接收处理*/

    public void onIncomingMessage(List<EnMessage> messages) {
        boolean needScrollToBottom = ListViewUtil.isLastMessageVisible(messageListView);
        boolean sortNeeded = false;
        List<EnMessage> addedListItems = new ArrayList<EnMessage>(messages.size());
        for (EnMessage message : messages) {
            if (isMyMessage(message)) {
                LogUtils.logInfo(TAG, "onIncomingMessage: "+message.getImMessage().getAttachment()+"   "+message);
                items.add(message);
                addedListItems.add(message);
                sortNeeded = true;
            }
        }
        if (sortNeeded) {
            sortMessages(items);
            adapter.notifyDataSetChanged();

        }
        // update show time
        adapter.updateShowTimeItem(addedListItems, false, true);
        // scroll to bottom
        if (isMyMessage(messages.get(messages.size() - 1)) && needScrollToBottom) {
            ListViewUtil.scrollToBottom(messageListView);
        }
    }

    /**
     * Appends without a session check or sorting, on the basis that a message just sent is the
     * newest, and always scrolls to the bottom.
     */
    public void onMsgSend(EnMessage message) {

        items.add(message);

        List<EnMessage> addedListItems = new ArrayList<EnMessage>(1);
        addedListItems.add(message);
        // update show time
        adapter.updateShowTimeItem(addedListItems, false, true);

        adapter.notifyDataSetChanged();
        ListViewUtil.scrollToBottom(messageListView);
    }

    /**
     * Copies the two status fields onto the item already in the list rather than replacing it;
     * audio/video call messages also take the new body and IMMessage, and then only that row is
     * redrawn.
     */
    private void onMessageStatusChange(EnMessage message){
        int index = getItemIndex(message.getMsgid());
        if(index>=0 && index<items.size()){
            EnMessage item = items.get(index);
            item.setStatus(message.getStatus());
            item.setStatus2(message.getStatus2());
            if(item.isAvchatType()){
                item.setBody(message.getBody());
                item.setImMessage(message.getImMessage());
            }
            refreshViewHolderByIndex(index);
        }
    }

    /**
     * Progress is stored as a fraction of the total. Example: 512 of 2048 bytes gives 0.25. A zero
     * total yields NaN or infinity from float division instead of an exception.
     */
    private void onAttachmentProgressChange(AttachmentProgress progress) {
        int index = getItemIndex(progress.getUuid());
        if(index>=0 && index<items.size()){
            EnMessage item = items.get(index);
            float value = (float)progress.getTransferred()/progress.getTotal();
            adapter.putProgress(item,value);
            refreshViewHolderByIndex(index);
        }
    }

    /**
     * Runs on the UI thread and redraws only a row that currently has a MsgViewHolderBase
     * attached, so off-screen or negative indexes change nothing.
     */
    private void refreshViewHolderByIndex(final int index){

        container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index < 0) {
                    return;
                }
                Log.e(TAG, "refreshViewHolderByIndex  run: "+index);
                Object tag = ListViewUtil.getViewHolderByIndex(messageListView, index);
                if (tag instanceof MsgViewHolderBase) {
                    MsgViewHolderBase viewHolder = (MsgViewHolderBase)tag;
                    viewHolder.refreshCurrentItem();

                }
            }
        });
    }

    /**
     * Linear search by message id using TextUtils.equals, which accepts nulls; returns -1 when no
     * item matches.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            EnMessage item = items.get(i);
            if (TextUtils.equals(item.getMsgid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A message belongs here when both its session type and its non-null session id match the
     * container.
     */
    public boolean isMyMessage(EnMessage message){
        return message.getSessionTypeEnum() == container.sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(container.account);
    }

    /**
     * 播放模式设置-扬声器/听筒
     */
    private void setEarPhoneMode(boolean enable) {
        // Persists the choice first, then applies it to the shared audio player.
        SharedPrefsUtil.putValue(container.activity,KEY_EARPHONE_MODE,enable);

        MessageAudioControl.getInstance(container.activity).setEarPhoneModeEnable(enable);
    }

    /**
     * 删除选中记录
     * @param enMessage
     * @param needRefresh 需要刷新界面 true; 否则false
     */
    private void deleteItem(EnMessage enMessage,boolean needRefresh) {

        if(enMessage.isHasIMMessage()){
            NIMClient.getService(MsgService.class).deleteChattingHistory(enMessage.getImMessage());
        }

        List<EnMessage> notRemoveSet = new ArrayList<EnMessage>();
        for (EnMessage messageItem : items) {
            if (!messageItem.getMsgid().equals(enMessage.getMsgid())) {
                notRemoveSet.add(messageItem);
            }
        }
        updateReceipt(notRemoveSet);

        adapter.deleteItem(enMessage, needRefresh);
    }

    /**
     * 删除选中记录
     */
    private void deleteItem(EnMessage enMessage) {

        if(enMessage.isHasIMMessage()){
            NIMClient.getService(MsgService.class).deleteChattingHistory(enMessage.getImMessage());
        }


        List<EnMessage> notRemoveSet = new ArrayList<EnMessage>();
        for (EnMessage messageItem : items) {
            if (!messageItem.getMsgid().equals(enMessage.getMsgid())) {
                notRemoveSet.add(messageItem);
            }
        }
        updateReceipt(notRemoveSet);
    }

    /**
     * Drops pending delayed scrolls and stops audio; returning false leaves the back press
     * unconsumed.
     */
    public boolean onBackPressed() {
        uiHandler.removeCallbacksAndMessages(null);

        MessageAudioControl.getInstance(container.activity).stopAudio();

        return false;
    }

    public void onResume() {
        // Re-applies the stored mode on every resume, defaulting to true when nothing is stored.
        setEarPhoneMode((boolean)SharedPrefsUtil.getValue(container.activity,KEY_EARPHONE_MODE,true));
    }

    public void onPause() {
        MessageAudioControl.getInstance(container.activity).stopAudio();
    }

    public void onDestroy() {
        registerObservers(false);
    }

    /**
     * 显示提醒弹框*/

    private void showRemindDialog(final EnMessage enMessage){

        final NoticeRemindDialog noticeRemindDialog = new NoticeRemindDialog(container.activity);
        noticeRemindDialog.show();
        noticeRemindDialog.setListener(new NoticeRemindDialog.RemindListener() {
            @Override
            public void RemindResult(int result, String leastTime) {

                UserInfo userInfo = new EUserInfoProvider(SessionHolder.context).getUserInfo(enMessage.getFrom());
                Map<String,Object> map = new HashMap<>();
                if(enMessage.isHasIMMessage()){
                    IMMessage imMessage = enMessage.getImMessage();
                    map.put("messageId", getServerID(imMessage)+"");
                }
                map.put("localMsgId", enMessage.getMsgid());
                map.put("title", TeamCache.getInstance().getTeamMemberDisplayName(enMessage.getSessionId(),enMessage.getFrom()));
                map.put("content", enMessage.getContent());
                map.put("sessionId", enMessage.getSessionId());
                map.put("sessionType", enMessage.getSessionTypeEnum()==SessionTypeEnum.Team?"1":"0");
                if(userInfo!=null){

                    if(userInfo!=null && !TextUtils.isEmpty(userInfo.getAvatar())
                            && StringUtils2.isValidUrl(SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl()+userInfo.getAvatar())){
                        map.put("image", SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl()+userInfo.getAvatar());
                    }
                }
                if(result==1){
                    waitRemind(enMessage.getMsgid(),leastTime,null,JsonUtils.toJson(map));
                }else{
                    waitRemind(enMessage.getMsgid(),null,leastTime,JsonUtils.toJson(map));
                }
            }
        });
    }


    /**
     * Reads the server-side message id from the SDK's message implementation via reflection.
     */
    public long getServerID(IMMessage imMessage){

        Field getSVRID = null;
        try{
            // Reads the declared field "m" of com.netease.nimlib.p.a from the given message by
            // reflection. If the field is missing or cannot be accessed, the stack trace is
            // printed and 0 is returned.
            getSVRID = com.netease.nimlib.p.a.class.getDeclaredField("m");
            getSVRID.setAccessible(true);

            LogUtils.logInfo(TAG, "declaredField: "+getSVRID.get(imMessage));

            // Only the two reflective exceptions are caught; a null or non-Long value in the field
            // surfaces as an unchecked exception from the cast.
            return (Long) getSVRID.get(imMessage);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Shows the loading dialog, then posts the reminder request. Completion and error both close
     * the dialog, and a success prompt appears only when the response reports success.
     */
    private void waitRemind(String msgId,String nocieTitle,String desc,String params){
        container.activity.getLoadDialog().show();

        ApiClient.getFileApi().addNoticeRemind("2",msgId,nocieTitle,desc,params)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(new Subscriber<BaseData<Map<String, String>>>() {
                    @Override
                    public void onCompleted() {

                        if(container.activity.getLoadDialog()!=null){
                            container.activity.closeLoadDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if(container.activity.getLoadDialog()!=null){
                            container.activity.closeLoadDialog();
                        }
                    }

                    @Override
                    public void onNext(BaseData<Map<String, String>> baseData) {

                        if(baseData.isSuccess()){

                            container.activity.getPromptDialog().success("已添加提醒");

                        }
                    }
                });
    }


    /**
     * Pages in history through MessageDataProvider. The direction field is never assigned here, so
     * every page takes the prepend branch in onMessageLoaded.
     */
    private class MessageLoader implements AutoRefreshListView.OnRefreshListener, OnMessageResultListener {

        private static final int LOAD_MESSAGE_COUNT = 20;
        private IMMessage anchor;
        private MessageDataProvider messageProvider;
        private QueryDirectionEnum direction = null;
        private boolean firstLoad =true;
        private boolean remote;


        /**
         * The refresh indicator starts and the first page is requested here, so building a loader
         * also loads data.
         */
        public MessageLoader(IMMessage anchor, boolean remote){
            this.anchor = anchor;
            this.remote = remote;
            this.messageProvider = new MessageDataProvider(anchor());
            this.messageProvider.setOnMessageResultListener(this);
            messageListView.onRefreshStart(AutoRefreshListView.Mode.START);
            this.messageProvider.loadHistoryMessage();
        }

        @Override
        public void OnMsgResult(List<EnMessage> result) {
            // A null result still ends the refresh, reporting zero loaded messages.
            if(result!=null){
                onMessageLoaded(result);
            }else{
                messageListView.onRefreshComplete(0,LOAD_MESSAGE_COUNT,true);
            }
        }

        @Override
        public void OnSyncFinish() {

        }

        @Override
        public void onRefreshFromStart() {

            // Each pull from the top asks the provider for another history page.
            messageProvider.loadHistoryMessage();
        }

        @Override
        public void onRefreshFromEnd() {

        }

        /**
         * The count is taken before the list changes. On the first load, messages already in items
         * that match the page are removed first so they are not shown twice, and then the anchor
         * is appended. Example: empty items, anchor A, page [x, y] gives [x, y, A]. After the
         * merge, show times and the receipt marker are recalculated over the whole list.
         */
        private void onMessageLoaded(List<EnMessage> messages){

            final int count = messages.size();

            if(remote){
                Collections.reverse(messages);
            }
            if (firstLoad && items.size() > 0) {
                for (EnMessage message : messages) {
                    for(EnMessage item : items){
                        if(item.isTheSame(message)){
                            // Removing during the for-each is followed at once by break, so the
                            // inner iteration never continues after the list has changed.
                            items.remove(item);
                            break;
                        }
                    }
                }
            }

            if (firstLoad && anchor != null) {
                EnMessage enMessage = new EnMessage(anchor);
                items.add(enMessage);
            }

            List<EnMessage> toBeAdd = new ArrayList<EnMessage>();
            for(EnMessage message : messages){
                toBeAdd.add(message);
            }
            if (direction == QueryDirectionEnum.QUERY_NEW) {
                items.addAll(toBeAdd);
            } else {
                items.addAll(0,toBeAdd);
            }

            // The first page scrolls to the bottom and sends a read receipt for the newest
            // incoming message.
            if (firstLoad) {
                ListViewUtil.scrollToBottom(messageListView);
                sendReceipt(); // 发送已读回执
            }

            adapter.updateShowTimeItem(items,true,firstLoad);
            updateReceipt(items);
            refreshMessageList();
            messageListView.onRefreshComplete(count, LOAD_MESSAGE_COUNT, true);

            if (firstLoad){
                firstLoadListener.loadComplete();
            }
            firstLoad = false;

            // Retries a pending scrollToAnchor, which may request yet another page if the anchor
            // is still missing.
            if(scrollMsg!=null){
                scrollToAnchor(scrollMsg);
            }
        }

        /**
         * Without an anchor the provider gets an empty message at time 0 for this session as its
         * query start.
         */
        private IMMessage anchor() {
            return anchor == null ? MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0) : anchor;
        }
    }


    //消息多选模型
    private List<Integer> selectPosition = new ArrayList<>();

    /**
     * Collects selected type "0" messages in list order; the first one's content becomes the
     * title, and all contents are joined with no separator. Example: selected "a" and "b" give
     * title "a" and content "ab". With nothing selected, both are empty strings.
     */
    public void taskMessage() {
        StringBuilder builder = new StringBuilder();
        
        String title = "";
        boolean isFirst = true;
        for (EnMessage msg : items) {

            if (msg.isSelected() && "0".equals(msg.getType())) {

                if(isFirst){
                    title = msg.getContent();
                    isFirst = false;
                }

                builder.append(msg.getContent());

            }
        }
        createTask(title,builder.toString());
    }

    /**
     * Deletes every selected message from SDK history, then removes it through the iterator to
     * avoid concurrent modification. A toast is shown when none were selected; otherwise the list
     * is redrawn once.
     */
    public void deleteMessage() {

        //总数
        int count = 0;
        Iterator<EnMessage> it = items.iterator();
        while (it.hasNext()) {
            EnMessage msg = it.next();
            if (msg.isSelected()) {
                deleteItem(msg);
                count++;
                it.remove();
            }
        }
        if (count == 0) {
            ToastUtils.showToast("没有选择相关人员哦");
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every selection flag and redraws the list.
     */
    public void clearSelected() {

        Iterator<EnMessage> it = items.iterator();
        while (it.hasNext()) {
            EnMessage msg = it.next();
            if (msg.isSelected()) {
                msg.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private boolean checkNeedShowTask(MsgTypeEnum msgTypeEnum){
        return msgTypeEnum == MsgTypeEnum.text;
    }

    /**
     * The value is passed to each popup built later by a long click.
     */
    public void setHasTaskPower(boolean hasTaskPower) {
        this.hasTaskPower = hasTaskPower;
    }
}
