/*
 * Launch screen that decides where the app goes next. routeLaunch runs in onCreate. If
 * MainActivity is already in the activity stack, it may open a chat from a notification and then
 * closes; if LoginActivity is there, it just closes; otherwise it shows the splash layout.
 * initView then posts a 1700 ms task that opens MainActivity or LoginActivity depending on the
 * session, and onDestroy cancels that task.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.chat.ui.activity.TeamChatActivity;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.more.activity.UnlockSetActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class WelcomeActivity extends BaseScreenActivity {
    @BindView(R.id.welcome_img)
    ImageView bgImg;

    private Intent intent;

    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private Animation splashAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeLaunch();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed task, so leaving within 1700 ms does not start another screen
        // from a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void routeLaunch() {
        intent = getIntent();
        // An existing MainActivity means the app is already running past login, so no splash is
        // shown.
        if (ActivityStack.getInstance().findActivity(MainActivity.class) != null) {
            // 如果已登录
            if(intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                //finish掉所有的activity到mainActivity为止
                ActivityStack.getInstance().finishActivitiesAbove(MainActivity.class);
                // 跳转相应的Activity去处理
                ArrayList<IMMessage> notifys = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                // The last element of the notification list is used; with three messages, the chat
                // opened is the one for index 2. Sessions other than P2P and Team open nothing.
                if (notifys != null && !notifys.isEmpty()) {
                    IMMessage message = notifys.get(notifys.size() - 1);
                    SessionTypeEnum type = message.getSessionType();
                    if (type == SessionTypeEnum.P2P){
                        // P2P chats are keyed by the sender account, team chats by the session id.
                        P2PChatActivity.start(WelcomeActivity.this, message.getFromAccount(), message);
                    }else if(type == SessionTypeEnum.Team){
                        TeamChatActivity.start(WelcomeActivity.this,message.getSessionId(),message);
                    }
                }

            }
            finish();
        } else if (ActivityStack.getInstance().findActivity(LoginActivity.class) != null) {
            finish();
        } else {
            // Only this branch sets the layout; both finish() branches skip it.
            setContentViewId(R.layout.activity_welcome);
        }
    }

    @Override
    public void initView() {
        //发送延时消息，到达指定时间皆如首页或者登录页
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object object = SessionHolder.getCurrentUser();
                // Counting as logged in needs both a current user object and an account that is
                // set.
                boolean isLogin = object != null && SessionHolder.isAccountSet();
                if(isLogin){
                    // When UnlockSetActivity is present, nothing is opened and this screen just
                    // finishes.
                    if (ActivityStack.getInstance().findActivity(UnlockSetActivity.class) ==  null) {
                        goActivity(MainActivity.class);
                    }
                }else{
                    goActivity(LoginActivity.class);
                }
                finish();
            }
        }, 1700);
        splashAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_anim);
        bgImg.startAnimation(splashAnim);
    }
}
