package com.sylarel.enplus.ui.company_circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.company_circle.activity.ThemeListActivity;
import com.sylarel.enplus.ui.company_circle.holder.ThemeViewHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;

import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The circle's like and comment: on a post the user has liked, the user takes the like back and the
 * like strip goes; then comments on it, and the comment shows under the post.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeLikeJobTest {

    private MockWebServer server;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aLikeIsTakenBackAndACommentShows() throws Exception {
        final List<String> calls = new ArrayList<>();
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/g/themeList.app")) {
                    return LocalServer.ok("{\"records\":[{\"id\":\"t1\",\"author\":\"u2\",\"displayName\":\"Wang\",\"content\":\"Lunch?\","
                            + "\"isUserLike\":\"\",\"themeFileList\":[],\"themeReplyList\":[],"
                            + "\"likeList\":[{\"author\":\"u1\",\"displayName\":\"Zhang\",\"url\":\"logo.png\"}]}]}");
                }
                if (path.equals("/g/readReceipt.app")) {
                    return LocalServer.ok("{\"count\":0,\"msgCount\":0}");
                }
                calls.add(path + " " + request.getRequestUrl().queryParameter("type") + " " + request.getBody().readUtf8());
                return LocalServer.ok(path.equals("/g/replyTheme.app") ? "{\"id\":\"r1\"}" : "null");
            }
        });
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");

        ActivityController<ThemeListActivity> controller = Robolectric.buildActivity(ThemeListActivity.class).setup();
        final RecyclerView themes = controller.get().findViewById(R.id.theme_rv);
        LocalServer.idleUntil(() -> themes.getAdapter() != null && themes.getAdapter().getItemCount() > 1);
        ThemeViewHolder holder = (ThemeViewHolder) themes.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, holder.getPraiseView().getVisibility());

        // the like in the post's pop-up takes the like back
        tapInPopup(holder, R.id.sns_pop_window_like_layout);
        LocalServer.idleUntil(() -> calls.size() == 1);
        assertEquals("/g/likeTheme.app 001 ", calls.get(0));
        assertTrue(holder.getThemeBean().getLikeList().isEmpty());
        assertEquals(View.GONE, holder.getPraiseView().getVisibility());

        // the comment in the pop-up opens the input
        tapInPopup(holder, R.id.sns_pop_window_comment_layout);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_et)).setText("Yes");
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.input_send_btn));
        LocalServer.idleUntil(() -> holder.getCommentView().getChildCount() > 0);
        assertEquals("/g/replyTheme.app 000 content=Yes", calls.get(1));
        assertEquals(View.VISIBLE, holder.getCommentView().getVisibility());
        assertEquals("Zhang: Yes", ((TextView) holder.getCommentView().findViewById(R.id.commentTv)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** Opens the post's like-and-comment pop-up from its reply icon and taps one of its two actions. */
    private static void tapInPopup(ThemeViewHolder holder, int actionId) {
        LocalServer.touch(holder.itemView.findViewById(R.id.item_theme_reply_iv));
        LocalServer.touch(holder.getPopupWindow().getContentView().findViewById(actionId));
    }
}
