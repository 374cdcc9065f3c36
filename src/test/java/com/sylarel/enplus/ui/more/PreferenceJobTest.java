/*
 * Drives the preference screens in Robolectric against a local MockWebServer whose dispatcher
 * records every request path and answers the SMS, reminder and save-preferences calls with canned
 * or echoed JSON. Before each test, start logs in a user. The tests then tap through the screens
 * and read the recorded paths through requested and saves to check what was sent. The first test
 * keeps one PreferenceActivity open across the SMS, reminder and operation-button screens, so its
 * steps run in that order.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.customview.SwitchButton;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.PreferenceActivity;
import com.sylarel.enplus.ui.more.activity.ProcessBtnActivity;
import com.sylarel.enplus.ui.more.activity.RemindSettingActivity;
import com.sylarel.enplus.ui.more.activity.SmsSetActivity;
import com.sylarel.enplus.ui.more.activity.TestSettingActivity;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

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

/**
 * Preferences: the SMS switch is read and saved on the server; a reminder is switched off; both
 * operation-button switches are saved and show on when their screen is reopened; and the hidden test switches flip the first-launch flag and
 * the session.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceJobTest {

    private MockWebServer server;
    /**
     * The dispatcher appends paths on the server's thread while the test thread streams over them,
     * which a CopyOnWriteArrayList allows without locking; paths keep their encoded query strings.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, so the startsWith checks below match on the
                // endpoint whatever parameters follow.
                String path = request.getPath();
                paths.add(path);
                if (path.startsWith("/g/querySmsSet.app")) {
                    return LocalServer.ok("{\"smsSet\":\"0\"}");
                }
                if (path.startsWith("/g/queryRemindConfigList.app")) {
                    // One reminder, r1, at hour 9 with enable 0; the test expects it shown as
                    // 9:00.
                    return LocalServer.ok("{\"taskList\":[{\"id\":\"r1\",\"taskType\":0,\"remindTime\":9,\"enable\":0,\"mon\":1}]}");
                }
                if (path.startsWith("/g/savePreferences.app")) {
                    // the server keeps what was sent and answers the saved preferences
                    StringBuilder saved = new StringBuilder("{");
                    // The data parameter holds a JSON list of key/value maps:
                    // [{key:a,value:x},{key:b,value:y}] becomes {"a":"x","b":"y"}, the comma
                    // written only once the builder holds more than its opening brace.
                    List<Map<String, String>> pairs = new Gson().fromJson(request.getRequestUrl().queryParameter("data"),
                            new TypeToken<List<Map<String, String>>>() { }.getType());
                    for (Map<String, String> pair : pairs) {
                        saved.append(saved.length() > 1 ? "," : "").append('"').append(pair.get("key"))
                                .append("\":\"").append(pair.get("value")).append('"');
                    }
                    return LocalServer.ok(saved.append("}").toString());
                }
                // Every other endpoint, such as saveSmsSet and enableRemindConfig, gets an empty
                // object; the test checks only its path.
                return LocalServer.ok("{}");
            }
        });
        // Both operation preferences start at 001, which the button screen shows with its process
        // switch unchecked.
        UserInfo user = new Gson().fromJson("{\"userId\":\"p1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"preferOperaTxt\":\"001\",\"mainBatchOpera\":\"001\"}}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Touches the view and returns the next activity the screen started, or null if none;
     * Robolectric does not launch it, so the test builds the next screen from this intent.
     */
    private Intent tap(Activity screen, int id) {
        LocalServer.touch(screen.findViewById(id));
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Waits until some recorded path starts with the prefix, then returns the first one
     * URL-decoded, so checks can look for plain text such as smsSet=1.
     */
    private String requested(String prefix) throws Exception {
        LocalServer.idleUntil(() -> paths.stream().anyMatch(p -> p.startsWith(prefix)));
        return URLDecoder.decode(paths.stream().filter(p -> p.startsWith(prefix)).findFirst().orElse(""), "UTF-8");
    }

    /**
     * Keeps save-preferences calls in arrival order, so the test can wait for each save and take
     * the second by index.
     */
    private List<String> saves() {
        return paths.stream().filter(p -> p.startsWith("/g/savePreferences.app")).collect(Collectors.toList());
    }

    @Test
    public void smsRemindersAndButtonsAreSaved() throws Exception {
        // The test waits for the message-setting row to become visible before tapping it.
        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity preference = controller.get();
        LocalServer.idleUntil(() -> preference.findViewById(R.id.preference_message_setting_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, preference.findViewById(R.id.preference_message_setting_tv).getVisibility());

        // The server's smsSet 0 arrives as the on_off extra, and the switch shows it checked.
        Intent sms = tap(preference, R.id.preference_message_setting_tv);
        assertEquals("0", sms.getStringExtra("on_off"));
        ActivityController<SmsSetActivity> smsController = Robolectric.buildActivity(SmsSetActivity.class, sms).setup();
        SwitchButton smsSwitch = smsController.get().findViewById(R.id.sms_btn_switch_btn);
        assertTrue(smsSwitch.isChecked());
        smsSwitch.setChecked(false);
        // The save is looked for after pause: it must carry smsSet=1, and key_sms_switch must then
        // read 1 rather than its default 0.
        smsController.pause();
        assertTrue(requested("/g/saveSmsSet.app").contains("smsSet=1"));
        LocalServer.idleUntil(() -> "1".equals(SharedPrefsUtil.getValue(BaseApplication.getContext(), "key_sms_switch", "0")));
        assertEquals("1", SharedPrefsUtil.getValue(BaseApplication.getContext(), "key_sms_switch", "0"));
        smsController.stop().destroy();

        // The reminder list fills from queryRemindConfigList, so the test waits for the adapter to
        // hold the single reminder.
        Intent remind = tap(preference, R.id.preference_remind_setting_tv);
        ActivityController<RemindSettingActivity> remindController = Robolectric.buildActivity(RemindSettingActivity.class, remind).setup();
        ListView pend = remindController.get().findViewById(R.id.remind_setting_pend_lv);
        LocalServer.idleUntil(() -> pend.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a fresh row, so its switch is driven directly
        // instead of by touching the list.
        View row = pend.getAdapter().getView(0, null, pend);
        assertEquals("9:00", ((TextView) row.findViewById(R.id.item_remind_setting_title_tv)).getText().toString());
        ((SwitchButton) row.findViewById(R.id.item_remind_setting_switch_btn)).setChecked(false);
        // Setting the switch off must send id=r1&enable=1 for the reminder the server listed with
        // enable 0.
        assertTrue(requested("/g/enableRemindConfig.app").contains("id=r1&enable=1"));
        remindController.pause().stop().destroy();

        LocalServer.touch(preference.findViewById(R.id.preference_process_tv));
        Intent buttons = shadowOf(preference).getNextStartedActivity();
        ActivityController<ProcessBtnActivity> buttonsController = Robolectric.buildActivity(ProcessBtnActivity.class, buttons).setup();
        // Each switch touch sends its own save; waiting for the first save before the second touch
        // keeps them in order.
        assertFalse(((SwitchButton) buttonsController.get().findViewById(R.id.process_btn_switch_btn)).isChecked());
        LocalServer.touch(buttonsController.get().findViewById(R.id.process_btn_switch_btn));
        LocalServer.idleUntil(() -> saves().size() == 1);
        LocalServer.touch(buttonsController.get().findViewById(R.id.process_btn_approve_btn));
        LocalServer.idleUntil(() -> saves().size() == 2);
        // Only the second save holds both keys at 000; within each pair, value is written before
        // key.
        String saved = URLDecoder.decode(saves().get(1), "UTF-8");
        assertTrue(saved, saved.contains("\"value\":\"000\",\"key\":\"preferOperaTxt\"") && saved.contains("\"value\":\"000\",\"key\":\"mainBatchOpera\""));
        buttonsController.pause().stop().destroy();
        // Reopened with the same intent, both switches must now show checked, where the first
        // opening showed the process switch unchecked.
        ActivityController<ProcessBtnActivity> reopened = Robolectric.buildActivity(ProcessBtnActivity.class, buttons).setup();
        assertTrue(((SwitchButton) reopened.get().findViewById(R.id.process_btn_switch_btn)).isChecked());
        assertTrue(((SwitchButton) reopened.get().findViewById(R.id.process_btn_approve_btn)).isChecked());
        reopened.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void testSwitchesFlipFirstLaunchAndSession() {
        // firstLaunch is static and outlives the test, so its value is captured: the first tap
        // must flip it, the second flip it back.
        boolean firstLaunch = MainActivity.firstLaunch;
        ActivityController<TestSettingActivity> controller = Robolectric.buildActivity(TestSettingActivity.class).setup();
        tap(controller.get(), R.id.main_add);
        assertEquals(!firstLaunch, MainActivity.firstLaunch);
        tap(controller.get(), R.id.main_add);
        assertEquals(firstLaunch, MainActivity.firstLaunch);
        tap(controller.get(), R.id.main_session_change);
        // The session switch must replace the session id s1 with some other value; the new value
        // is not checked.
        assertFalse("s1".equals(SessionHolder.getCurrentUser().getAppSessionId()));
        controller.pause().stop().destroy();
    }
}
