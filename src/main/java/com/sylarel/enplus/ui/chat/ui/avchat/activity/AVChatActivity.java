/*
 * Runs a one-to-one audio or video call screen for both call directions. An incoming call arrives
 * as AVChatData, which supplies the chat id, peer account and call type. An outgoing call arrives
 * as an account plus an int call type and is placed from onCreate. Two SDK observers are
 * registered in onCreate and removed in onDestroy; they react to the peer answering or hanging up,
 * and the shared chatId field decides which events belong to this screen. The AVChatProfile
 * chatting flag is set to true while the screen exists and cleared in onDestroy.
 */
package com.sylarel.enplus.ui.chat.ui.avchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;
import com.sylarel.enplus.ui.chat.ui.avchat.AVChatProfile;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * 单聊音视频通话界面：来电（AVChatData）可接听，去电（对方账号）等待对方接听；任一方挂断（或对方拒绝）后双方结束
 */
public class AVChatActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_CALL_DATA = "KEY_CALL_DATA";
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_CALL_TYPE = "KEY_CALL_TYPE";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_IN_CALLING = "KEY_IN_CALLING";

    private String account;
    private AVChatType callType;
    private boolean incoming;
    /**
     * Id of the current call. For an outgoing call it keeps its default 0 until the SDK call
     * succeeds, so observer events for other calls are ignored in the meantime.
     */
    private long chatId;
    private TextView stateTv;
    private View acceptBtn;

    /** 对方接听 */
    private final Observer<AVChatData> calleeAckObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            // Filters by chat id so that notifications for any other call leave this screen alone.
            if (data.getChatId() == chatId) {
                showAnswered();
            }
        }
    };

    /** 对方挂断或拒绝 */
    private final Observer<AVChatData> hangUpObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            if (data.getChatId() == chatId) {
                finish();
            }
        }
    };

    /** 挂断或接听失败（通话已结束）后关闭界面 */
    private final AVChatCallback<Void> finishCallback = new AVChatCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
            finish();
        }

        @Override
        public void onFailed(int code) {
            finish();
        }

        @Override
        public void onException(Throwable exception) {
            finish();
        }
    };

    /**
     * 来电
     */
    public static void launch(Context context, AVChatData data, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_CALL_DATA, data);
        intent.putExtra(KEY_IN_CALLING, true);
        intent.putExtra(KEY_SOURCE, source);
        // NEW_TASK is added so the incoming-call screen can be started from a Context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 去电
     *
     * @param callType AVChatType 的值
     */
    public static void launch(Context context, String account, int callType, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_CALL_TYPE, callType);
        intent.putExtra(KEY_IN_CALLING, false);
        intent.putExtra(KEY_SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The KEY_IN_CALLING extra picks the branch. When the extra is missing it defaults to
        // false, so the screen treats itself as an outgoing call.
        incoming = getIntent().getBooleanExtra(KEY_IN_CALLING, false);
        if (incoming) {
            AVChatData data = (AVChatData) getIntent().getSerializableExtra(KEY_CALL_DATA);
            chatId = data.getChatId();
            account = data.getAccount();
            callType = data.getChatType();
        } else {
            account = getIntent().getStringExtra(KEY_ACCOUNT);
            // A missing call-type extra falls back to AUDIO's value before being mapped back to an
            // AVChatType.
            callType = AVChatType.typeOfValue(getIntent().getIntExtra(KEY_CALL_TYPE, AVChatType.AUDIO.getValue()));
        }
        // The flag raised here is lowered in onDestroy, so it stays true while this screen exists.
        AVChatProfile.getInstance().setAVChatting(true);
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, true);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
        setContentViewId(R.layout.activity_avchat);
        if (!incoming) {
            AVChatManager.getInstance().call(account, callType, new AVChatCallback<AVChatData>() {
                @Override
                public void onSuccess(AVChatData data) {
                    // The id from the SDK is stored so that the observers, the hang-up button and
                    // onDestroy all address this call.
                    chatId = data.getChatId();
                    // 通话建立前界面已关闭（已挂断），则挂断该通话
                    if (isFinishing()) {
                        AVChatManager.getInstance().hangUp(chatId, finishCallback);
                    }
                }

                @Override
                public void onFailed(int code) {
                    // A failed or thrown call attempt closes the screen, and onDestroy then runs
                    // its own hang-up step.
                    finish();
                }

                @Override
                public void onException(Throwable exception) {
                    finish();
                }
            });
        }
    }

    @Override
    public void initView() {
        TextView nameTv = (TextView) findViewById(R.id.avchat_name_tv);
        stateTv = (TextView) findViewById(R.id.avchat_state_tv);
        acceptBtn = findViewById(R.id.avchat_accept_btn);
        nameTv.setText(UserInfoCache.getInstance().getDisplayName(account));
        String type = callType == AVChatType.VIDEO ? "视频通话" : "语音通话";
        // Example: an incoming video call reads 邀请你视频通话, and an outgoing audio call reads
        // 正在等待对方接受语音通话.
        stateTv.setText(incoming ? "邀请你" + type : "正在等待对方接受" + type);
        // Only the callee gets an accept button, while the hang-up button is wired for both sides.
        acceptBtn.setVisibility(incoming ? View.VISIBLE : View.GONE);
        acceptBtn.setOnClickListener(this);
        findViewById(R.id.avchat_hangup_btn).setOnClickListener(this);
    }

    /**
     * Called from the callee-ack observer on the caller's side and from a successful accept on the
     * callee's side. It hides the accept button and switches the label to 视频通话中 or 语音通话中.
     */
    private void showAnswered() {
        acceptBtn.setVisibility(View.GONE);
        stateTv.setText((callType == AVChatType.VIDEO ? "视频通话" : "语音通话") + "中");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avchat_accept_btn) {
            // Accepting uses the chatId taken from the incoming AVChatData. A failure closes the
            // screen, which leads onDestroy to hang up.
            AVChatManager.getInstance().accept(chatId, new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    showAnswered();
                }

                @Override
                public void onFailed(int code) {
                    finish();
                }

                @Override
                public void onException(Throwable exception) {
                    finish();
                }
            });
        } else if (v.getId() == R.id.avchat_hangup_btn) {
            // Hanging up closes the screen only once the SDK answers, whether it succeeds, fails
            // or throws.
            AVChatManager.getInstance().hangUp(chatId, finishCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // 界面关闭时通话未结束（如返回键）则挂断，对方随之结束；已结束的通话挂断无效
        if (isFinishing()) {
            AVChatManager.getInstance().hangUp(chatId, finishCallback);
        }
        // Passing false removes the observers, so the SDK no longer calls back into this destroyed
        // screen.
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, false);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
        AVChatProfile.getInstance().setAVChatting(false);
        super.onDestroy();
    }
}
