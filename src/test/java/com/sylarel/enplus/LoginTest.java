package com.sylarel.enplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.tools.ApiUrlUtils;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.activity.SetServerActivity;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void thirtyLogoTapsOpenTheServerScreenThatSavesTheAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the screen first asks for its runtime permissions
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
        View logo = login.findViewById(R.id.login_logo_img);
        for (int i = 0; i < 29; i++) {
            logo.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        logo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SetServerActivity.class.getName(), next.getComponent().getClassName());

        SetServerActivity server = Robolectric.buildActivity(SetServerActivity.class, next).setup().get();
        ((EditText) server.findViewById(R.id.set_server_ip_edit)).setText("127.0.0.1");
        ((EditText) server.findViewById(R.id.set_server_port_edit)).setText("8080");
        server.findViewById(R.id.set_server_sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://127.0.0.1:8080/g/", ApiUrlUtils.getBaseUrl());
    }
}
