/*
 * Starts AddSignSelectActivity for bill b1 with default SelectPersonOptions, taps the first
 * person's logo, and follows the started Intent into ChatUserInfoActivity. The dispatcher lists
 * one person, u2, for the department tree. It returns u2's profile only when queryUserInfo is
 * asked with id=u2, and any other request gets a 404, so a wrong id leaves the name unset and the
 * wait fails. The profile checks cover the name, company, chat button and title-row placement,
 * plus the dial Intent from the phone row and the department list the department row shows.
 */
package com.sylarel.enplus.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.AddSignSelectActivity;
import com.sylarel.enplus.ui.chat.ui.activity.ChatUserInfoActivity;
import com.sylarel.enplus.ui.common.bean.SelectPersonOptions;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A colleague's profile: in a bill's add-signer list the user taps a colleague's avatar; the profile
 * screen opens and shows what the server has on that colleague.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoJobTest {

    private MockWebServer server;

    /**
     * No NIM login happens in this class, so teardown only shuts the server.
     */
    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void anAvatarInTheSignerListOpensTheProfile() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/bdQueryPersonDeptTree.app")) {
                    // A single entry, so the select list has exactly one row to tap.
                    return LocalServer.ok("[{\"id\":\"u2\",\"name\":\"Wang\",\"type\":\"000\"}]");
                }
                // The id check ties the profile load to the tapped row passing u2 along.
                if (path.equals("/g/queryUserInfo.app") && "u2".equals(request.getRequestUrl().queryParameter("id"))) {
                    // mobileNo with showPhone true is what the phone row dials later;
                    // userInfoDepartmentBeanList holds the one department the department row
                    // lists.
                    return LocalServer.ok("{\"id\":\"u2\",\"name\":\"Wang\",\"tenantName\":\"Sylarel\",\"deptName\":\"Sales\","
                            + "\"mobileNo\":\"13800000002\",\"showPhone\":true,\"userInfoDepartmentBeanList\":[{\"deptText\":\"Marketing\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // The logged-in user is u1, a different id from the colleague u2 whose profile is opened.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");

        Intent intent = new Intent();
        intent.putExtra("extra_options", new SelectPersonOptions.Builder().build());
        intent.putExtra("mid", "b1");
        ActivityController<AddSignSelectActivity> select = Robolectric.buildActivity(AddSignSelectActivity.class, intent).setup();
        final ListView list = select.get().findViewById(R.id.select_person_content_lv);
        // The adapter may still be null right after setup, so the wait checks for it before
        // counting.
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Touches the logo image inside row 0 rather than the row itself, since the avatar tap is
        // the one that must open the profile.
        LocalServer.touch(list.getChildAt(0).findViewById(R.id.select_person_item_logo_img));

        // The profile Intent is read from the application's shadow, not the activity's, so it is
        // found whichever context started it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatUserInfoActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ChatUserInfoActivity> profile = Robolectric.buildActivity(ChatUserInfoActivity.class, started).setup();
        final TextView name = profile.get().findViewById(R.id.linkman_name_tv);
        // contentEquals compares the CharSequence directly, so a styled name still matches.
        LocalServer.idleUntil(() -> "Wang".contentEquals(name.getText()));
        assertEquals("Wang", name.getText().toString());
        // the title row stands at the top, over the colleague's profile
        assertTrue(profile.get().findViewById(R.id.top_layout).getBottom() <= profile.get().findViewById(R.id.activity_team_member).getTop());
        assertEquals("Sylarel", ((TextView) profile.get().findViewById(R.id.linkman_company_tv)).getText().toString());
        assertEquals(View.VISIBLE, profile.get().findViewById(R.id.linkman_chat_btn).getVisibility());
        // the phone row dials the colleague; the department row opens the part-time departments
        LocalServer.touch(profile.get().findViewById(R.id.linkman_mobile_layout));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial Intent's data is "tel:" followed by the mobileNo the server sent.
        assertEquals("tel:13800000002", dial.getDataString());
        LocalServer.touch(profile.get().findViewById(R.id.linkman_department_ll));
        assertEquals(View.VISIBLE, profile.get().findViewById(R.id.linkman_department_lv).getVisibility());
        profile.pause().stop().destroy();
        select.pause().stop().destroy();
    }
}
