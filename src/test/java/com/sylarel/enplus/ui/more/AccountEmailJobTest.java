/*
 * Covers two account jobs reached from the settings screen: changing the password with a code sent
 * to the user's e-mail, and changing the e-mail after codes to the old and the new address. start
 * logs in a user who has a phone, an e-mail and a plain-name current account, starts the mock
 * server, and opens settings and then the account screen, which both tests begin from. The
 * dispatcher writes each request as its path, the present query parameters in a fixed order and
 * the request body, into requests. It answers forgetPassword with a raw success body, forgetMobile
 * with an empty object and every other path with a quoted ok. Both tests end in confirmRelogin and
 * then compare the full request list.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.AccountNewVerifyActivity;
import com.sylarel.enplus.ui.more.activity.AccountOldVerifyActivity;
import com.sylarel.enplus.ui.more.activity.ChangeAccountAndPwActivity;
import com.sylarel.enplus.ui.more.activity.FindPwActivity;
import com.sylarel.enplus.ui.more.activity.ResetPwActivity;
import com.sylarel.enplus.ui.more.activity.SettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings → 账号密码 by e-mail: the password is changed with a code sent to the user's e-mail
 * (chosen over the phone), and the e-mail itself is changed after codes to the old and the new
 * address; each ends at the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountEmailJobTest {

    /**
     * Assigned in start and shut down in stop.
     */
    private MockWebServer server;
    /**
     * Written from the dispatcher's thread, so additions are synchronized on the list.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Controllers made by build, torn down in stop.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The account screen opened in start; each test begins by touching one of its rows.
     */
    private ChangeAccountAndPwActivity account;

    @Before
    public void start() throws Exception {
        // The e-mail is the address the codes go to. currentAccount "zhang" is what forgetMobile
        // sends as userName.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"mobileNo\":\"13800138000\",\"email\":\"zhang@sylarel.com\",\"currentAccount\":\"zhang\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                StringBuilder sent = new StringBuilder(url.encodedPath());
                // A fixed order of names keeps each line comparable with the expected strings
                // whatever order the client puts them in.
                for (String name : Arrays.asList("mobileNo", "validateCode", "newMobileNo", "oldMobileNo", "userName")) {
                    // Only present parameters are written, so no "null" appears, unlike the
                    // phone-change test.
                    if (url.queryParameter(name) != null) {
                        sent.append(" ").append(name).append("=").append(url.queryParameter(name));
                    }
                }
                synchronized (requests) {
                    requests.add(sent + " " + request.getBody().readUtf8());
                }
                // forgetPassword gets a plain MockResponse whose body carries rspCode 000000 and
                // rspMsg, not the LocalServer.ok wrapper used for the other paths.
                return url.encodedPath().equals("/g/forgetPassword.app") ? new MockResponse().setBody("{\"rspCode\":\"000000\",\"rspMsg\":\"ok\"}")
                        : LocalServer.ok(url.encodedPath().equals("/g/forgetMobile.app") ? "{}" : "\"ok\"");
            }
        });
        // Me -> Settings -> 账号密码
        SettingActivity setting = build(SettingActivity.class, null);
        // Touching the account-and-password row starts ChangeAccountAndPwActivity; its intent is
        // read back to build that screen.
        LocalServer.touch(setting.findViewById(R.id.setting_updatepw_layout));
        account = build(ChangeAccountAndPwActivity.class, shadowOf(setting).getNextStartedActivity());
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.shutdown();
    }

    @Test
    public void passwordIsChangedWithACodeSentToTheEmail() throws Exception {
        // The change-password row starts FindPwActivity rather than a verification screen.
        LocalServer.touch(account.findViewById(R.id.change_pw_layout));
        FindPwActivity find = build(FindPwActivity.class, shadowOf(account).getNextStartedActivity());
        // the phone is offered first; the chooser switches to the e-mail
        LocalServer.touch(find.findViewById(R.id.choose_account_iv));
        // The chooser's options are in a RecyclerView inside the latest dialog.
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
        // Position 1 is the second option; the expected requests show it is the e-mail, sent as
        // the mobileNo parameter.
        LocalServer.touch(accounts.findViewHolderForAdapterPosition(1).itemView);
        // This screen's countdown reads "重新发送(60)", while the verification screens show
        // "重新获取(60)", hence the countdown argument.
        sendAndCheckCode(find, "246810", "重新发送(60)");
        // Waits for the code check to start the reset screen before reading its intent.
        LocalServer.idleUntil(() -> shadowOf(find).peekNextStartedActivity() != null);

        ResetPwActivity reset = build(ResetPwActivity.class, shadowOf(find).getNextStartedActivity());
        ((EditText) reset.findViewById(R.id.password_et)).setText("newpass123");
        LocalServer.touch(reset.findViewById(R.id.submit_btn));
        confirmRelogin(reset, "密码已修改,请重新登录");
        // The new password goes in the body as repsw, with the e-mail and the checked code as
        // query parameters.
        assertEquals(Arrays.asList("/g/sendCode.app mobileNo=zhang@sylarel.com ",
                "/g/checkCode.app mobileNo=zhang@sylarel.com validateCode=246810 ",
                "/g/forgetPassword.app mobileNo=zhang@sylarel.com validateCode=246810 repsw=newpass123"), requests);
    }

    @Test
    public void emailIsChangedAfterBothCodes() throws Exception {
        // The change-email row starts the old-address verification screen.
        LocalServer.touch(account.findViewById(R.id.change_email_layout));
        AccountOldVerifyActivity old = build(AccountOldVerifyActivity.class, shadowOf(account).getNextStartedActivity());
        sendAndCheckCode(old, "111111", "重新获取(60)");
        LocalServer.idleUntil(() -> shadowOf(old).peekNextStartedActivity() != null);

        AccountNewVerifyActivity fresh = build(AccountNewVerifyActivity.class, shadowOf(old).getNextStartedActivity());
        ((EditText) fresh.findViewById(R.id.findpw_account_edit)).setText("zhang.san@sylarel.com");
        sendAndCheckCode(fresh, "222222", "重新获取(60)");
        confirmRelogin(fresh, "账号已修改,请重新登录");
        // Both the sends and the checks use mobileNo for the address. forgetMobile carries the
        // second code, the new address as newMobileNo, the user's e-mail as oldMobileNo and
        // currentAccount as userName.
        assertEquals(Arrays.asList("/g/sendCode.app mobileNo=zhang@sylarel.com ",
                "/g/checkCode.app mobileNo=zhang@sylarel.com validateCode=111111 ",
                "/g/sendCode.app mobileNo=zhang.san@sylarel.com ",
                "/g/checkCode.app mobileNo=zhang.san@sylarel.com validateCode=222222 ",
                "/g/forgetMobile.app validateCode=222222 newMobileNo=zhang.san@sylarel.com oldMobileNo=zhang@sylarel.com userName=zhang "),
                requests);
    }

    /**
     * Same as in the phone-change test: runs setup, keeps the controller for stop and returns the
     * activity.
     */
    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Touches "get code", waits for its countdown, types the code and touches the next button. */
    private static void sendAndCheckCode(Activity screen, String code, String countdown) throws Exception {
        TextView send = screen.findViewById(R.id.findpw_code_txt);
        LocalServer.touch(send);
        // The countdown text confirms the send took effect before the code is typed.
        LocalServer.idleUntil(() -> send.getText().toString().equals(countdown));
        ((EditText) screen.findViewById(R.id.findpw_code_edit)).setText(code);
        LocalServer.touch(screen.findViewById(R.id.findpw_sure_btn));
    }

    /** The closing dialog's button logs the user out to the login screen. */
    private static void confirmRelogin(Activity screen, String message) throws Exception {
        // Waits for a dialog that has the common content text, so an earlier dialog such as the
        // account chooser is not picked up.
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content_txt) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) done.findViewById(R.id.common_dialog_content_txt)).getText().toString());
        LocalServer.touch(done.findViewById(R.id.common_dialog_sure_txt));
        // After the confirm button, no user is stored, and the login screen was started from the
        // given screen.
        assertNull(SessionHolder.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
