/*
 * Base screen for chat sessions. onCreate reads the session account and title from intent extras,
 * sets the subclass's layout, and installs the fragment from fragment(). Back presses and activity
 * results are forwarded to that fragment, and the shared session is cleared on destroy.
 */
package com.sylarel.enplus.ui.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.c.BaseFragment;

public abstract class ChatActivity extends BaseActivity{

    protected BaseFragment chatFragment;

    //单聊的IM帐号，或者群id
    protected String sessionId = "";
    protected String title = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before fragment() so subclasses can use sessionId and title. A missing extra sets
        // the field to null, replacing the "" default.
        parseIntent();

        setContentViewId(getContentViewId());

        // The returned fragment is kept so back presses and activity results can be forwarded to
        // it.
        chatFragment = switchContent(fragment());

    }

    /**
     * 设置一个不检测 FileUriExposure 的 VmPolicy
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    private void parseIntent() {
        sessionId = getIntent().getStringExtra("extra_account");
        title = getIntent().getStringExtra("extra_title");
    }

    /**
     * False for a null or empty title.
     */
    protected boolean isHasTitle(){
        return title != null && !"".equals(title);
    }

    protected abstract BaseFragment fragment();

    protected abstract int getContentViewId();


    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; true from it means the press is consumed and the
        // activity stays open.
        if (chatFragment == null || !chatFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the session before the base class tears down.
        SessionHolder.clearSession();
        super.onDestroy();
    }
}
