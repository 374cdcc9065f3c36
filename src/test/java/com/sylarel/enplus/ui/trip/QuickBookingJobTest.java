/*
 * Starts the home screen against a mock server that answers only the menu and trip type paths and
 * returns 404 for everything else. It waits until both answers have been applied, then taps the
 * quick booking entry. The dialog this opens is read item by item through its grid adapter, and
 * tapping the hotel item must start the hotel booking screen.
 */
package com.sylarel.enplus.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Quick booking: the home screen loads the trip types with its data; the quick booking menu (001)
 * of a home classify card offers them beside 补单, and a type opens its booking screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickBookingJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void quickBookingOffersTheTripTypesTheHomeScreenLoaded() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"q1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath keeps the query string, so the branches below match by prefix rather
                // than by equality.
                String path = request.getPath();
                if (path.startsWith("/g/getMenu.app")) {
                    // One classify, 常用, whose only entry points at classify c4; c4 holds the
                    // single menu m1 with code 001, which the home list shows as its first row.
                    return LocalServer.ok("[{\"id\":\"c0\",\"name\":\"常用\",\"type\":0,\"dataList\":[{\"refId\":\"c4\",\"dataType\":2,"
                            + "\"name\":\"差旅\",\"isCommon\":\"000\",\"classifyBean\":{\"id\":\"c4\",\"name\":\"差旅\",\"type\":4,\"dataList\":["
                            + "{\"refId\":\"m1\",\"dataType\":1,\"code\":\"001\",\"name\":\"快速差旅\",\"isCommon\":\"000\"}]}}]}]");
                }
                // Three trip types in this order; the dialog must list them in the same order.
                if (path.startsWith("/g/queryTripplanType.app")) {
                    return LocalServer.ok("[{\"name\":\"飞机\",\"tripplanType\":\"000\"},{\"name\":\"酒店\",\"tripplanType\":\"001\"},"
                            + "{\"name\":\"用车\",\"tripplanType\":\"003\"}]");
                }
                // Any other path gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The tap below needs the trip types stored in SessionHolder and the menu row laid out, so
        // the test waits for both.
        LocalServer.idleUntil(() -> SessionHolder.getTripDialogs() != null && main.findViewById(R.id.main_bill_item_layout) != null);
        RecyclerView menus = main.findViewById(R.id.main_view_lv);
        assertEquals("快速差旅", ((TextView) menus.getChildAt(0).findViewById(R.id.main_bill_name_tv)).getText().toString());

        LocalServer.touch(menus.getChildAt(0).findViewById(R.id.main_bill_item_layout));
        // ShadowDialog returns the most recently shown dialog, here the one the tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView types = dialog.findViewById(R.id.dialog_trip_enter_grid);
        List<String> names = new ArrayList<>();
        // Items are made through the adapter's getView, so all of them are counted, not only those
        // the grid has laid out as children.
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            names.add(((TextView) types.getAdapter().getView(i, null, types).findViewById(R.id.trip_enter_item_txt)).getText().toString());
        }
        // 補单 is the fourth item even though the server sent only three types.
        assertEquals(Arrays.asList("飞机", "酒店", "用车", "补单"), names);

        // The second child is 酒店.
        LocalServer.touch(types.getChildAt(1));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(HotelBookActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Dismissing the dialog before destroying the activity, then idling, leaves nothing
        // pending.
        dialog.dismiss();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
