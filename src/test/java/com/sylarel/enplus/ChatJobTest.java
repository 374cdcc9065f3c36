package com.sylarel.enplus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.activity.P2PChatActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The chat job: a logged-in user sends a text in a one-to-one chat; it waits unread for the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Test
    public void aSentMessageIsUnreadForTheOtherSide() {
        UserInfo user = new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        // the home screen logs the user into IM
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        Intent intent = new Intent();
        intent.putExtra("extra_account", "u2");
        ActivityController<P2PChatActivity> controller = Robolectric.buildActivity(P2PChatActivity.class, intent).setup();
        P2PChatActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("hello");
        LocalServer.touch(chat.findViewById(R.id.chat_input_send));

        NIMClient.getService(AuthService.class).login(new LoginInfo("u2", "u2"));
        assertEquals(1, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
