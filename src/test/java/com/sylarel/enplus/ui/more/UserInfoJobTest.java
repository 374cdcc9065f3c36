/*
 * Runs the profile screen under Robolectric against a local mock server, for a logged-in user who
 * has no e-mail and no ID number. The test opens the profile above another screen, then follows
 * the e-mail row and then the ID row. Each child screen is built from the intent the profile
 * started for a result, and its result is handed back by hand with receiveResult. The dispatcher
 * keeps the data parameter of each updateUser.app call in a shared list. The first entry must
 * carry the new e-mail, and the second the ID number sent once the profile is torn down.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.AboutActivity;
import com.sylarel.enplus.ui.more.activity.EmailActivity;
import com.sylarel.enplus.ui.more.activity.IdCardActivity;
import com.sylarel.enplus.ui.more.activity.UserInfoActivity;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Profile edits, for a user with no mobile, e-mail or ID number yet: the e-mail row opens the e-mail
 * screen, which saves the new address on the server and hands it back to the profile; the ID row
 * takes a new ID number, sent when the profile closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void emailAndIdNumberAreAdded() throws Exception {
        // A copy-on-write list, because MockWebServer calls the dispatcher on its own thread while
        // the test reads the list on the main thread.
        final List<String> updates = new CopyOnWriteArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, so the path is matched by prefix; every other
                // request gets a 404.
                if (request.getPath().startsWith("/g/updateUser.app")) {
                    // Only the data parameter is kept, and it is URL-decoded again before it is
                    // checked below.
                    updates.add(request.getRequestUrl().queryParameter("data"));
                    return LocalServer.ok("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The JSON sets an ID type but no e-mail and no ID number, so both rows start empty.
        UserInfo user = new Gson().fromJson("{\"userId\":\"u1\",\"tenantId\":\"t1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"idcardType\":\"000\"}", UserInfo.class);
        // This user becomes the session's current user: the profile reads it, and getCurrentUser
        // returns it after the e-mail is saved.
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        SharedPrefsUtil.setFlag("add_bank_card_guide"); // this user has seen the profile's first-use guide
        // a screen below the profile, as the Me tab is: requests take their tenant from the screen on top
        ActivityController<AboutActivity> below = Robolectric.buildActivity(AboutActivity.class).setup();
        // Built after the screen below, so the profile is the screen on top.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity profile = controller.get();
        ShadowActivity shadow = shadowOf(profile);

        assertEquals("", ((TextView) profile.findViewById(R.id.user_info_email_txt)).getText().toString());
        LocalServer.touch(profile.findViewById(R.id.user_info_email_layout));
        // The tap on the e-mail row must have started the e-mail screen for a result; the returned
        // record holds the intent used below.
        ShadowActivity.IntentForResult emailRequest = shadow.getNextStartedActivityForResult();
        assertEquals(EmailActivity.class.getName(), emailRequest.intent.getComponent().getClassName());
        // Building from the profile's own intent gives the e-mail screen whatever extras the
        // profile put in it.
        ActivityController<EmailActivity> emailController = Robolectric.buildActivity(EmailActivity.class, emailRequest.intent).setup();
        EmailActivity email = emailController.get();
        ((EditText) email.findViewById(R.id.email_et)).setText("new@sylarel.com");
        LocalServer.touch(email.findViewById(R.id.base_title_action_layout1));
        // The save goes to the server first, so the test waits for the round trip until the e-mail
        // screen has set RESULT_OK.
        LocalServer.idleUntil(() -> shadowOf(email).getResultCode() == Activity.RESULT_OK);
        assertTrue(URLDecoder.decode(updates.get(0), "UTF-8").contains("\"email\":\"new@sylarel.com\""));
        assertEquals("new@sylarel.com", SessionHolder.getCurrentUser().getEmail());
        // Hands the e-mail screen's result intent back to the profile, which then shows the new
        // address.
        shadow.receiveResult(emailRequest.intent, Activity.RESULT_OK, shadowOf(email).getResultIntent());
        assertEquals("new@sylarel.com", ((TextView) profile.findViewById(R.id.user_info_email_txt)).getText().toString());
        // Torn down before the ID step, so the next started activity is the ID screen.
        emailController.pause().stop().destroy();

        // the ID number's row follows its type's row
        assertTrue(profile.findViewById(R.id.user_info_id_type_layout).getBottom() <= profile.findViewById(R.id.user_info_id_card_layout).getTop());
        LocalServer.touch(profile.findViewById(R.id.user_info_id_card_layout));
        ShadowActivity.IntentForResult idRequest = shadow.getNextStartedActivityForResult();
        assertEquals(IdCardActivity.class.getName(), idRequest.intent.getComponent().getClassName());
        ActivityController<IdCardActivity> idController = Robolectric.buildActivity(IdCardActivity.class, idRequest.intent).setup();
        IdCardActivity id = idController.get();
        ((EditText) id.findViewById(R.id.id_card_et)).setText("11010519491231002X");
        LocalServer.touch(id.findViewById(R.id.base_title_action_layout1));
        // No server wait here: whatever code and intent the ID screen set on the tap are forwarded
        // unchanged.
        shadow.receiveResult(idRequest.intent, shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
        // The 18-character number shows its first 4 and last 4 characters, with 10 stars between
        // them.
        assertEquals("1101**********002X", ((TextView) profile.findViewById(R.id.user_info_id_card_txt)).getText().toString());
        idController.pause().stop().destroy();

        // The ID number goes out only when the profile closes, so the test waits for a second
        // update after the teardown.
        controller.pause().stop().destroy();
        LocalServer.idleUntil(() -> updates.size() == 2);
        String sent = URLDecoder.decode(updates.get(1), "UTF-8");
        // The sent text is the failure message, so a mismatch shows the whole payload; "id" must
        // be the user's userId, u1.
        assertTrue(sent, sent.contains("\"idcardNo\":\"11010519491231002X\"") && sent.contains("\"id\":\"u1\""));
        // Destroyed last, so it stays below the profile for the whole test.
        below.pause().stop().destroy();
    }
}
