package com.sylarel.enplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ApiUrlUtils;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.activity.SetServerActivity;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The login screen: the stored login records, and the hidden server screen behind the logo. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void newestLoginRecordFillsTheAccount() {
        BaseApplication.getDaoSession().getLoginRecordBeanDao().insert(new LoginRecordBean("older", "", 1000L, ""));
        BaseApplication.getDaoSession().getLoginRecordBeanDao().insert(new LoginRecordBean("newer", "", 2000L, ""));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("newer", ((EditText) login.findViewById(R.id.login_account_edit)).getText().toString());
        // two records or more: the dropdown arrow shows
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_account_tag_img).getVisibility());
    }

    @Test
    public void aPreviousAccountIsPickedAndAnotherDeleted() {
        BaseApplication.getDaoSession().getLoginRecordBeanDao().insert(new LoginRecordBean("wang", "", 1000L, ""));
        BaseApplication.getDaoSession().getLoginRecordBeanDao().insert(new LoginRecordBean("li", "", 2000L, ""));
        BaseApplication.getDaoSession().getLoginRecordBeanDao().insert(new LoginRecordBean("zhang", "", 3000L, ""));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.login_account_edit);
        assertEquals("zhang", account.getText().toString());

        // the arrow opens the records below the account field, newest first; a row picks its account
        LocalServer.touch(login.findViewById(R.id.login_account_tag_layout));
        ListView records = openRecords();
        assertEquals(3, records.getCount());
        LocalServer.touch(records.getChildAt(1));
        assertEquals("li", account.getText().toString());

        // the delete mark of a row removes its record
        LocalServer.touch(login.findViewById(R.id.login_account_tag_layout));
        records = openRecords();
        LocalServer.touch(records.getChildAt(0).findViewById(R.id.login_spiner_item_delete_img));
        assertEquals(2, records.getCount());
        List<LoginRecordBean> left = BaseApplication.getDaoSession().getLoginRecordBeanDao().loadAll();
        assertEquals("wang li", left.get(0).getAccount() + " " + left.get(1).getAccount());
    }

    private static ListView openRecords() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(R.id.login_spiner_listview);
    }

    @Test
    public void thirtyLogoTapsOpenTheServerScreenWhoseAddressTheNextLoginUses() throws Exception {
        final List<String> received = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request.getRequestUrl().encodedPath() + " " + request.getRequestUrl().queryParameter("account"));
                return LocalServer.ok("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"appVersion\":{\"isForceUp\":\"001\"}}");
            }
        });
        server.start();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // the screen first asks for its runtime permissions
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
            View logo = login.findViewById(R.id.login_logo_img);
            for (int i = 0; i < 29; i++) {
                LocalServer.touch(logo);
            }
            assertNull(shadowOf(login).getNextStartedActivity());
            LocalServer.touch(logo);
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(SetServerActivity.class.getName(), next.getComponent().getClassName());

            // the settings action picks http, then the address is typed and saved
            SetServerActivity screen = Robolectric.buildActivity(SetServerActivity.class, next).setup().get();
            LocalServer.touch(screen.findViewById(R.id.base_title_action_layout1));
            RecyclerView schemes = ShadowDialog.getLatestDialog().findViewById(R.id.single_select_content_rv);
            LocalServer.touch(schemes.findViewHolderForAdapterPosition(1).itemView);
            ((EditText) screen.findViewById(R.id.set_server_ip_edit)).setText("127.0.0.1");
            ((EditText) screen.findViewById(R.id.set_server_port_edit)).setText(String.valueOf(server.getPort()));
            LocalServer.touch(screen.findViewById(R.id.set_server_sure_btn));
            assertEquals("http://127.0.0.1:" + server.getPort() + "/g/", ApiUrlUtils.getBaseUrl());

            ((EditText) login.findViewById(R.id.login_account_edit)).setText("zhang");
            ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret");
            LocalServer.touch(login.findViewById(R.id.login_sure_btn));
            LocalServer.idleUntil(SessionHolder::hasCurrentUser);
            assertEquals("[/g/loginAction.app zhang]", received.toString());
            assertEquals("u1", SessionHolder.getCurrentUserOrEmpty().getUserId());
        } finally {
            server.shutdown();
        }
    }
}
