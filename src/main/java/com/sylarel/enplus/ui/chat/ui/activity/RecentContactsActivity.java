/*
 * Lists the user's recent IM sessions, with sticky ones first and then newest first, and keeps the
 * list current. initView builds the adapter over mData, asks ImManager for the recent contacts
 * after a short delay, registers the SDK observers and subscribes to group-leave events. The query
 * result comes back through onImOperation and SDK changes come through observerCallback; each
 * mutates mData and then resorts and redraws. A left group is only recorded when its event arrives
 * and is removed on the next onResume. Swipe actions delete a session, and onDestroy unregisters
 * the observers and the subscription.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.LeaveGroupEvent;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.im.manager.ChatMessageSender;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener2;
import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;
import com.sylarel.enplus.ui.chat.im.manager.type.ImOperationType;
import com.sylarel.enplus.ui.chat.im.manager.type.ImResultCode;
import com.sylarel.enplus.ui.chat.ui.tools.ListViewUtil;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.listener.MainCallback;
import com.sylarel.enplus.ui.main.listener.UnreadListener;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.viewholder.RecentContactViewHolder;
import com.sylarel.enplus.ui.main.viewholder.RecentMessageViewHolder;
import com.sylarel.enplus.ui.main.viewholder.RecentSessionSummary;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class RecentContactsActivity extends BaseActivity implements View.OnClickListener, ImOperationListener, ImOperationListener2, SweepMoveDelegate{

    @BindView(R.id.lvMessages)
    ListView lvMessages;
    /**
     * Shared by reference with the adapter, so every change here needs an adapter notify before it
     * shows on screen.
     */
    private List<RecentContact> mData;
    private BaseSweepAdapter adapter;//最近消息的适配器

    private static final String TAG = RecentContactsActivity.class.getSimpleName();

    /**
     * Bit in a RecentContact's tag that marks a sticky session. comp sorts contacts with this bit
     * ahead of all others.
     */
    public static final long RECENT_TAG_STICKY = 1; // 联系人置顶tag
    /**
     * Holds the query result only between onImOperation and onRecentContactsLoaded, which copies
     * it into mData and clears it.
     */
    private List<RecentContact> loadedRecents;

    private MainCallback callback;

    /**
     * Becomes true once the recent-contact query succeeds. It blocks further queries and tells
     * notifyDataSetChanged whether an empty list is final.
     */
    private boolean msgLoaded = false;

    private ImManager imManager;

    private UnreadListener listener;//最近未读消息变化监听

    private Subscription leaveGroupSubscription;
    /**
     * Set from the event bus when a group is left and consumed in onResume. It stays set until a
     * matching contact is found in mData.
     */
    private String leaveGroupId =null;//离开的群聊id

    public static void start(Context context) {
        Intent intent = new Intent(context,RecentContactsActivity.class);
        // NEW_TASK lets callers start this screen from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_recent_contacts);
    }

    @Override
    public void initView() {
        titlebar.setTitle("企业沟通");

        titlebar.addRightAction("a00_01_yc_tj",this);

        imManager = new ImManager(this);

        initMessageList();

        requestMessages(true);
        registerObservers(true);
        // Only records the group id here; the list change is deferred to onResume.
        leaveGroupSubscription = EventBus.getInstance().toObservable(LeaveGroupEvent.class).subscribe(new Action1<LeaveGroupEvent>() {
            @Override
            public void call(LeaveGroupEvent leaveGroupEvent) {
                leaveGroupId = leaveGroupEvent.getGroupId();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(leaveGroupId)){
            // The removal runs 200 ms after resume on the handler. If the group is not in mData,
            // the id is kept and checked again on the next resume.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecentContact leaveGroup = null;
                    for (RecentContact recentContact:mData){
                        if (recentContact.getContactId().equals(leaveGroupId)){
                            leaveGroup = recentContact;
                            break;
                        }
                    }
                    if (leaveGroup!=null){
                        NIMClient.getService(MsgService.class).clearChattingHistory(leaveGroup.getContactId(),leaveGroup.getSessionType());
                        mData.remove(leaveGroup);
                        // A removed group with unread messages changes the total unread count, so
                        // a forced refresh re-reads that count and reports it to callback.
                        // Otherwise a redraw is enough.
                        if (leaveGroup.getUnreadCount()>0){
                            refreshMessages(true);
                        }else{
                            notifyDataSetChanged();
                        }
                        leaveGroupId = null;
                    }

                }
            },200);
        }
    }

    /**
     * 局部视图刷新
     */
    private void notifyDataSetChanged() {

        adapter.notifyDataSetChanged();
        boolean isEmpty = mData.isEmpty();
        // The flag passed to the listener is false only when loading has finished and the list is
        // empty. Before loading, or with any item present, it is true.
        boolean infoAvailable = isEmpty && msgLoaded;
        if (listener != null) {
            listener.onUnreadChanged(4,infoAvailable?false:true);
        }
    }

    /**
     * 初始化消息列表
     */
    private void initMessageList() {
        mData = new ArrayList<>();
        adapter = new BaseSweepAdapter(this,mData,new ListAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        lvMessages.setAdapter(adapter);

        lvMessages.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Tells the adapter whether the list is currently flinging.
                adapter.onMutable(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Sets the given bits: a tag of 0 combined with RECENT_TAG_STICKY becomes 1.
     */
    private void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    /**
     * Clears the given bits: a tag of 3 with bit 1 removed becomes 2.
     */
    private void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & (~tag));
    }

    /**
     * True only when every bit of tag is set. For example, tag 3 checked against 1 is true, while
     * tag 2 against 1 is false.
     */
    private boolean isTagSet(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }

    /**
     * 通讯录添加事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_title_action_layout1:
                // Opens the contact picker with the current user's id as the filter-select value.
                ContactsActivity.start(this,new SelectPersonOptions.Builder().setTitle("联系人").isDisplayMobile(true).isShowPost(true).isShowExitContacts(true).setFilterSelect(SessionHolder.getCurrentUserOrEmpty().getUserId()).build());
                break;
        }
    }


    /**
     * 获取消息
     */
    private void requestMessages(boolean checkTime) {
        // msgLoaded is checked before posting and again when the runnable runs, so a load that
        // completes during the delay skips the query. checkTime chooses a 250 ms delay or an
        // immediate post.
        if (!msgLoaded){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!msgLoaded) {
                        imManager.getMessageSender().queryRecentContacts();
                    }
                }
            },checkTime?250L:0L);
        }
    }

    /**
     * 联系人数据加载完成
     */
    private void onRecentContactsLoaded() {

        // mData is replaced, not merged, so entries added by observer callbacks before the load
        // are dropped.
        mData.clear();
        if (loadedRecents != null) {
            Log.e(TAG, "onRecentContactsLoaded:   "+loadedRecents.size() );
            mData.addAll(loadedRecents);
            loadedRecents = null;
        }


        // Passing true re-reads the total unread count and forwards it to callback along with the
        // sorted list.
        refreshMessages(true);

        if (callback != null) {
            callback.onRecentContactsLoaded();
        }
    }

    private void refreshMessages(boolean force) {

        sortRecentContacts(mData);
        notifyDataSetChanged();

        if (force) {
            // Only a forced refresh asks the SDK for the total unread count.
            int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();

            if (callback != null) {
                callback.onUnreadCountChanged(unreadNum);
            }
        }
    }

    private void sortRecentContacts(List<RecentContact> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);
    }

    /**
     * Orders sticky contacts before non-sticky ones, then newer before older. For example, o1 with
     * tag 1 and o2 with tag 0 give sticky 1 and return -1, so o1 comes first. Two non-sticky items
     * with times 200 and 100 give time 100 and return -1, so the newer one leads. Returning a sign
     * instead of casting the long difference to int avoids overflow.
     */
    private static Comparator<RecentContact> comp = new Comparator<RecentContact>() {

        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            // 先比较置顶tag
            long sticky = (o1.getTag() & RECENT_TAG_STICKY) - (o2.getTag() & RECENT_TAG_STICKY);
            if (sticky != 0) {
                return sticky > 0 ? -1 : 1;
            } else {
                long time = o1.getTime() - o2.getTime();
                return time == 0 ? 0 : (time > 0 ? -1 : 1);
            }
        }
    };

    /**
     * The same call registers every observer (true, from initView) or unregisters it (false, from
     * onDestroy), which keeps the two lists matched.
     */
    private void registerObservers(boolean register) {
        imManager.getObserverManager().observeRecentContact(register);
        imManager.getObserverManager().observeRecentContactDeleted(register);
        imManager.getObserverManager().observeMsgStatus(register);
        imManager.getObserverManager().observeRevokeMessage(register);
        imManager.getObserverManager().observeTeamUpdate(register);
        imManager.getObserverManager().observeTeamMemberUpdate(register);
        imManager.getObserverManager().observeUserInfoUpdate(register);
        imManager.getObserverManager().observeFriendChanged(register);
    }

    @Override
    public void observerCallback(ChatCacheEvent event, Object obj) {
        // A null payload is ignored for every event.
        if (obj == null){
            return ;
        }
        switch (event){
            case RECENT_CONTACT:
                List<RecentContact> recentContacts = (List<RecentContact>) obj;
                // Each update replaces any entry with the same contact id and session type and is
                // then appended; refreshMessages resorts it into place.
                for (RecentContact recent : recentContacts){

                    int index;
                    for (index = 0; index < mData.size(); index++) {
                        if (recent.getContactId().equals(mData.get(index).getContactId())
                                && recent.getSessionType() == (mData.get(index).getSessionType())) {
                            break;
                        }
                    }

                    if (index < mData.size()) {
                        mData.remove(index);
                    }

                    mData.add(recent);
                }
                // Shows the no-data view when nothing remains and hides it otherwise.
                if (mData == null || mData.size()<=0){
                    dataErrorView.setNodata();
                }else{
                    dataErrorView.hide();
                }

                refreshMessages(true);
                break;
            case RECENT_CONTACT_DELETE:
                RecentContact deleteRecent  = (RecentContact) obj;
                    if (deleteRecent == null) {
                        return ;
                    }
                    // Breaks right after the removal, because continuing the for-each after
                    // removing from mData would throw ConcurrentModificationException.
                    for (RecentContact item : mData) {
                        if (TextUtils.equals(item.getContactId(), deleteRecent.getContactId()) && item.getSessionType() == deleteRecent.getSessionType()) {
                            mData.remove(item);
                            refreshMessages(true);
                            break;
                        }
                    }
                break;
            case MESSAGE_STATUS:
                IMMessage message = (IMMessage) obj;
                // Matches the status change to the contact whose latest message has this uuid and
                // redraws only that row.
                int index = getItemIndex(message.getUuid());
                if (index >= 0 && index < mData.size()) {
                    RecentContact item = mData.get(index);
                    item.setMsgStatus(message.getStatus());
                    refreshViewHolderByIndex(index);
                }
                break;
            case REVOKE_MESSAGE:
                IMMessage msg  = (IMMessage) obj;
                revokeMessage(msg);
                break;
            case CACHE_UPDATE_TEAMS:
                //更新群名称的时候刷新最新消息界面是否有群聊的名称也需要更新
                adapter.notifyDataSetChanged();
                break;
            case CACHE_UPDATE_MEMBER:
                //更新群名称的时候刷新最新消息界面是否有群聊的名称也需要更新
                adapter.notifyDataSetChanged();
                break;
            case USERINFO_CHANGED:
            case UPDATE_FREENDS:
            case DELETE_FREEND:
            case ADD_BLACK_LIST:
            case REMOVE_BLACK_LIST:
                // These changes affect display or order but not the unread total, so the refresh
                // is not forced.
                refreshMessages(false);
                break;
        }

    }

    @Override
    public void onImOperation(ImResultCode code, ImOperationType type, Object obj) {
        if (code == ImResultCode.SUCCESS){
            switch (type){
                case QUERY_RECENT_CONTACT:
                    loadedRecents = (List<RecentContact>) obj;
                    // msgLoaded is set before onRecentContactsLoaded so the redraw it triggers
                    // treats an empty result as final.
                    msgLoaded = true;
                    onRecentContactsLoaded();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        RecentContact item = mData.get(position);
        // The activity on top of the stack gets its own tenant id as the next tenant id before a
        // chat opens.
        BaseActivity context = ActivityStack.getInstance().currentActivity();
        context.setNextTenantId(context.getTenantId());
        // Only P2P and Team sessions open a chat; other session types are ignored.
        switch (item.getSessionType()){
            case P2P:
                P2PChatActivity.start(this, item.getContactId());
                break;
            case Team:
                TeamChatActivity.start(this, item.getContactId(), null);
                break;
        }
    }

    @Override
    public void onItemLong(int position) {
    }

    @Override
    public void operationAction(SlideAction action, int position) {
            // For this action code, the session is deleted from the SDK's recent list, its local
            // history is cleared and the row is removed. An empty list then shows the retry
            // warning.
            if (action.getAction() == 10001){
                RecentContact recent = mData.get(position);
                imManager.getMessageSender().deleteRecentContact(recent);
                imManager.getMessageSender();
                ChatMessageSender.clearChattingHistory(recent.getContactId(), recent.getSessionType());
                mData.remove(recent);
                adapter.notifyDataSetChanged();
                if (mData.size() == 0){
                    dataErrorView.setRetryWarn(1006);
                }
                //更新主页面的未读消息
                EventBus.getInstance().post(new EventMessage(MainMenuType.RECENT));
            }
    }


    /**
     * 撤回消息后，本地生成的Tip消息
     */
    private void revokeMessage(IMMessage item) {
        if (item != null) {
            // Builds a tip in the revoked message's session whose text names who revoked it. In a
            // team this is the member's display name. In P2P it is "你" when the sender is the
            // current user and "对方" otherwise. Other session types get no name.
            IMMessage tip = MessageBuilder.createTipMessage(item.getSessionId(), item.getSessionType());
            String text = "";
            if (item.getSessionType() == SessionTypeEnum.Team) {
                String teamNickName = TeamCache.getInstance().getTeamMemberDisplayName(item.getSessionId(),item.getFromAccount());
                text = teamNickName;
            } else if (item.getSessionType() == SessionTypeEnum.P2P) {
                text = item.getFromAccount().equals(SessionHolder.getCurrentUserOrEmpty().getUserId()) ? "你" : "对方";
            }

            tip.setContent(text+"撤回了一条消息");
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            // Keeps the tip from counting as an unread message.
            config.enableUnreadCount = false;
            tip.setConfig(config);
            // Stored locally with the revoked message's time, so the tip takes that message's
            // place in time order.
            NIMClient.getService(MsgService.class).saveMessageToLocalEx(tip, true, item.getTime());

        }
    }
    /**
     * 通过消息id获取消息的下标
     */
    private int getItemIndex(String uuid) {
        // Searches linearly by each contact's latest message id and returns -1 when no contact
        // matches.
        for (int i = 0; i<mData.size();i++){
            RecentContact contact = mData.get(i);
            if (TextUtils.equals(contact.getRecentMessageId(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    protected void refreshViewHolderByIndex(final int index) {
        // Returns early if the activity is already destroyed, so no view lookup runs on a
        // torn-down list.
        if (isDestroyed()){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result means no holder was found for that index, so nothing is redrawn.
                // Only RecentContactViewHolder rows are refreshed.
                Object object = ListViewUtil.getViewHolderByIndex(lvMessages, index);
                if (object == null) {
                    return;
                }

                if (object instanceof RecentContactViewHolder) {
                    RecentContactViewHolder holder = (RecentContactViewHolder) object;
                    holder.refresh();
                }
            }
        });

    }

    /**
     * 最近消息的适配器
     *
     */
    class ListAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * Team sessions use RecentSessionSummary; every other session type uses
         * RecentMessageViewHolder.
         */
        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            SessionTypeEnum positionType = mData.get(position).getSessionType();
            if (positionType == SessionTypeEnum.Team){
               return RecentSessionSummary.class;
            }else{
                return RecentMessageViewHolder.class;
            }
        }

        @Override
        public int getDataCount() {
            // Reports zero when mData is null.
            return mData == null?0:mData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder sweepViewHolder) {
            sweepViewHolder.refreshView(mData.get(position));
        }
    }

    /**
     * 设置mainCallback
    */
    public void setCallback(MainCallback callback) {
        // The callback receives onRecentContactsLoaded after each load and onUnreadCountChanged on
        // each forced refresh. It may be null.
        this.callback = callback;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initView so the SDK observers stop calling back into this
        // activity.
        registerObservers(false);
        if (leaveGroupSubscription!=null&&!leaveGroupSubscription.isUnsubscribed()){
            leaveGroupSubscription.unsubscribe();
        }
    }


}
