package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.ChangeSkinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The skin change: the dark skin, built into the app's assets, is copied out and applied; the
 * title bar takes its colour, the tick moves to it, its not-downloaded label goes and the account
 * keeps it; the default skin brings the app's own colours and the tick back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeSkinJobTest {

    @Test
    public void darkSkinIsAppliedAndKeptForTheAccount() throws Exception {
        UserInfo user = new Gson().fromJson("{\"userId\":\"skin1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        int defaultColor = SkinHelper.getTitlebarColor();
        ActivityController<ChangeSkinActivity> controller = Robolectric.buildActivity(ChangeSkinActivity.class).setup();
        ChangeSkinActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_skin_default_skin_iv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.change_skin_dark_skin_iv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_skin_dark_skin_tv).getVisibility());

        LocalServer.touch(screen.findViewById(R.id.change_skin_dark_skin_layout));
        LocalServer.idleUntil(() -> "dark".equals(SessionHolder.getCurrentSkin()));

        assertEquals("dark", SessionHolder.getCurrentSkin());
        assertEquals(0xFF2B2B2B, SkinHelper.getTitlebarColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_skin_dark_skin_iv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.change_skin_default_skin_iv).getVisibility());
        // the dark skin's file is on the device now, so its not-downloaded label goes; the others keep theirs
        assertEquals(View.GONE, screen.findViewById(R.id.change_skin_dark_skin_tv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_skin_blue_skin_tv).getVisibility());

        LocalServer.touch(screen.findViewById(R.id.change_skin_default_skin_layout));
        assertEquals("default", SessionHolder.getCurrentSkin());
        assertEquals(defaultColor, SkinHelper.getTitlebarColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.change_skin_default_skin_iv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.change_skin_dark_skin_iv).getVisibility());
        controller.pause().stop().destroy();
    }
}
