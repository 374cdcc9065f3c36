/*
 * Opens a one-to-one chat screen that wraps ChatFragment under a custom title bar. The start
 * overloads put the contact account, an optional title and an optional anchor message into the
 * intent, and fragment() passes those extras on with the P2P session type. initView sets the title
 * from the given title or the cached display name. It also registers custom-notification,
 * user-info and friend observers, whose events reach observerCallback and refresh the title.
 * initData starts a bill-API chat registration and a chat-settings request that passes the tenant
 * id on to the chat.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;
import com.sylarel.enplus.ui.chat.im.manager.ImManager;
import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener2;
import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;
import com.sylarel.enplus.ui.chat.ui.bean.ChatSettingBean;
import com.sylarel.enplus.ui.chat.ui.fragment.ChatFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

public class P2PChatActivity extends ChatActivity implements View.OnClickListener, ImOperationListener2 {

    private RelativeLayout titleLayout;
    private TextView titleNameTv;
    private ImageView backIv;
    private LinearLayout titleCenterLayout;
    private ImManager imManager;

    private boolean isResume = false; // 是否处于Resume状态


    // 显示p2p聊天界面
    public static void start(Context context, String contactId) {
        start(context, contactId, null, null);
    }

    public static void start(Context context, String contactId, String title) {
        start(context, contactId, title, null);
    }

    // 显示p2p聊天界面, 将指定的消息设置为第一条
    public static void start(Context context, String contactId, IMMessage anchor) {
        start(context, contactId, null, anchor);
    }

    /**
     * The title and anchor extras are added only when not null. FLAG_ACTIVITY_SINGLE_TOP reuses an
     * instance already at the top of the task instead of creating another one.
     */
    public static void start(Context context, String contactId, String title, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("extra_account", contactId);
        if (anchor != null) {
            intent.putExtra("extra_anchor", anchor);  //　设置聊天界面的锚点（第一条消息）
        }
        if(title != null){
            intent.putExtra("extra_title", title);
        }
        intent.setClass(context, P2PChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_message;
    }

    @Override
    public void initView() {
        titlebar.hide();

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        backIv = (ImageView) findViewById(R.id.title_back_iv);
        titleCenterLayout = (LinearLayout) findView(R.id.title_center_layout);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        SkinHelper.applySkinToViews(titleLayout, backIv, titleNameTv);

        // An explicit title wins; otherwise the cached display name is used, and the title field
        // only when that name is empty.
        if(this.isHasTitle()){
            titleNameTv.setText(title);
        }else{
            String name = UserInfoCache.getInstance().getSessionDisplayName(sessionId, SessionTypeEnum.P2P);
            titleNameTv.setText(TextUtils.isEmpty(name) ? title : name);
        }

        backIv.setOnClickListener(this);
        titleCenterLayout.setOnClickListener(this);

        // 初始化消息观察者
        imManager = new ImManager(this);
        // The same three observer kinds are removed in onDestroy through registerObservers(false).
        registerObservers(true);
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests start after the parent's initData and do not depend on each other.
        createChat();
        getBillInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                // Only the back button resets the SessionHolder busy flag; the other ways of
                // leaving that this class handles do not.
                SessionHolder.setBusy(false);
                finish();
                break;
            case R.id.title_center_layout:
                P2PInfoActivity.start(this, sessionId);
                break;
            default:
                break;
        }
    }

    @Override
    protected ChatFragment fragment() {
        // The launch extras (extra_account plus any extra_anchor or extra_title) become the
        // fragment arguments, with extra_type set to P2P.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("extra_type", SessionTypeEnum.P2P);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    private void registerObservers(boolean register) {
        imManager.getObserverManager().observeCustomNotification(register);
        imManager.getObserverManager().observeUserInfoUpdate(register);
        imManager.getObserverManager().observeFriendChanged(register);
    }

    @Override
    public void observerCallback(ChatCacheEvent type, Object data) {
        switch (type){
            case USERINFO_CHANGED:
                // The data is a list of changed account ids; the title refreshes only when this
                // chat's contact is among them.
                if(((List<String>)data).contains(sessionId)){
                    this.titleNameTv.setText(UserInfoCache.getInstance().getSessionDisplayName(sessionId, SessionTypeEnum.P2P));
                }
                break;
            // Friend and blacklist changes refresh the title without checking which account
            // changed.
            case UPDATE_FREENDS:
            case DELETE_FREEND:
            case ADD_BLACK_LIST:
            case REMOVE_BLACK_LIST:
                titleNameTv.setText(UserInfoCache.getInstance().getSessionDisplayName(sessionId, SessionTypeEnum.P2P));
                break;
            case CUSTOM_NOTIFICATION:
                CustomNotification notification = (CustomNotification) data;
                if (notification != null && sessionId.equals(notification.getSessionId()) && notification.getSessionType() != SessionTypeEnum.P2P) {
                }
                break;
        }
    }

    private void createChat() {
        // Sends the contact's session id with 000 for both other arguments; all three callbacks
        // ignore the outcome.
        ApiClient.getBillApi().addGroupAndMember(sessionId, "000", "000")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> stringStringMap) {

                    }

                    @Override
                    public void onFailed(int resultCode, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable ex) {

                    }
        }));
    }

    /**
     * Settings are keyed by the current user id and the contact id joined by an underscore, for
     * example u1_u2; a null result leaves the tenant id as it was.
     */
    private void getBillInfo() {
        // 获取云单据需要的 tenantId
        ApiClient.getAccountApi().getChatSetting(SessionHolder.getCurrentUserOrEmpty().getUserId() + "_" + sessionId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<ChatSettingBean>() {
                    @Override
        public void onSuccess(ChatSettingBean chatSettingBean) {
            if (null != chatSettingBean) {
                                    // The tenant id goes to this chat activity.
                                    P2PChatActivity.this.setNextTenantId(chatSettingBean.getTenantId());
                                }
                            }

                            @Override
                            public void onFailed(int resultCode, String msg) {

                            }

                            @Override
                            public void onError(int code, Throwable ex) {

                            }
        }));
    }

    @Override
    protected void onDestroy() {
        // The parent's teardown runs before the observers are removed.
        super.onDestroy();
        registerObservers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true here and false in onStop.
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;


    }
}
