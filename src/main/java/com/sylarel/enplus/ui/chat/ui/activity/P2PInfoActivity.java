/*
 * Shows the details of a one-to-one chat session: the partner's avatar and name fetched from the
 * server, a do-not-disturb switch, and entries for creating a group and viewing chat history. The
 * session id arrives as an Intent extra through start and is read in onCreate. It then drives the
 * user-detail request, the IM friend service's notification setting and the history screen. The
 * partner id returned by the request is kept in mFriendsId and gates the avatar and create-group
 * taps, so those taps do nothing until the request has succeeded.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.chat.ui.bean.UserDetailBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 个人信息界面
 */
public class P2PInfoActivity extends BaseActivity {

    private String mSessionId;
    /**
     * Filled only in onSuccess of the user-detail request. It stays null if the request fails, so
     * the guarded click branches stay inert.
     */
    private String mFriendsId;

    /**
     * Stores the session id under the same extra key that parseIntent reads, so the two strings
     * must stay equal.
     */
    public static void start(Context context,String sessionId) {
        Intent intent = new Intent(context,P2PInfoActivity.class);
        intent.putExtra("extra_session_id",sessionId);
        context.startActivity(intent);
    }
    @BindView(R.id.session_info_friend_head_portrait_iv)
    ImageView friendHeadPortraitIv;
    @BindView(R.id.session_info_friend_name_tv)
    TextView friendNameTv;

    @BindView(R.id.session_info_mute_sb)
    SwitchButton muteSb;


    private void parseIntent() {
        mSessionId = getIntent().getStringExtra("extra_session_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        this.setContentViewId(R.layout.activity_session_info);
    }

    @Override
    public void initView() {
        titlebar.setTitle("对话消息");
    }

    @Override
    public void initData() {
        super.initData();
        getUserLogo();
        initMuteBtn();
    }

    /**
     * 获取用户的信息
     */
    private void getUserLogo() {
        loadDialog.show();
        // The session id is sent as the key for the user-detail lookup. On success, the result's
        // id, avatar and name fill the header.
        ApiClient.getBillApi().getUserDetail(mSessionId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<UserDetailBean>() {
                    @Override
                    public void onSuccess(UserDetailBean result) {
                        mFriendsId = result.getId();
                        //设置用户头像
                        GlideImageUtils.loadHeadImage(SessionHolder.context, result.getUserLogo(),
                                result.getName(), friendHeadPortraitIv);

                        //设置用户姓名
                        friendNameTv.setText(result.getName());
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));

    }

    /**
     * 消息免打扰按钮
     */
    private void initMuteBtn() {
        final FriendService nimFriendService = NIMClient.getService(FriendService.class);
        boolean isNoDistrub = nimFriendService.isNeedMessageNotify(this.mSessionId);
        // The switch shows do-not-disturb. It is checked when the SDK reports that notification is
        // not needed for this account, so both the read and the write invert the SDK flag.
        muteSb.setChecked(!isNoDistrub);
        // The listener is attached after setChecked, so setting the initial state does not write
        // it straight back to the SDK.
        muteSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked (do not disturb) maps to notify = false; unchecked maps to notify =
                // true.
                nimFriendService.setMessageNotify(mSessionId, !isChecked);
            }
        });
    }

    /**
     * 控件点击事件
     */
    @OnClick({R.id.session_info_friend_head_portrait_iv, R.id.session_info_friend_create_group_iv, R.id.session_info_history_layout})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.session_info_friend_head_portrait_iv:
                //打开个人信息页面
                if (!TextUtils.isEmpty(mFriendsId)) {
                    ChatUserInfoActivity.start(this, mFriendsId);
                }
                break;
            case R.id.session_info_friend_create_group_iv:
                //创建群聊
                if (!TextUtils.isEmpty(mFriendsId)) {
                    // The filter-select value joins the partner's id and the current user's IM id
                    // with a comma. The picker opens only once mFriendsId is known.
                    ContactsActivity.start(this,new SelectPersonOptions.Builder().setTitle("联系人").isShowPost(true).setFriendId(mFriendsId).setFilterSelect(mFriendsId+","+SessionHolder.getCurrentUser().getImUserId()).isDisplayMobile(true).build());
                }
                break;
            case R.id.session_info_history_layout:
                //查看聊天历史
                ChatHistoryActivity.start(P2PInfoActivity.this,mSessionId, SessionTypeEnum.P2P);
                break;
            default:
                break;
        }
    }
}
