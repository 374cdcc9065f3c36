/*
 * Drives the bank-card list, add and modify screens under Robolectric against a MockWebServer that
 * answers by path prefix and records every request path, in order, in `paths`. Each form opens its
 * pickers for a result; pick builds the expected picker, taps its first row and passes the
 * picker's result back to the form through receiveResult. Forms return to the list the same way,
 * once the form's result code is RESULT_OK. The last recorded path is URL-decoded to check what
 * was saved, and window positions check how the views are laid out.
 */
package com.sylarel.enplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.activity.BankCardActivity;
import com.sylarel.enplus.ui.more.activity.BankCardAddActivity;
import com.sylarel.enplus.ui.more.activity.BankCardModifyActivity;
import com.sylarel.enplus.ui.more.activity.BankSelectActivity;
import com.sylarel.enplus.ui.more.activity.BranchBankActivity;
import com.sylarel.enplus.ui.more.activity.CitySelectActivity;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Bank cards: the list shows the user's cards; a new card takes a bank, a city and a branch from
 * their pickers, is saved on the server and joins the list; a card touched in the list takes
 * another branch of its bank and city and a new number. On 320×470 a 19-digit and a 16-digit card
 * each show their last four.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {

    /**
     * Created fresh in each test's setup, so paths.get(0) is the first request of that test.
     */
    private MockWebServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Opens the picker the form asked for, taps its first row and hands the choice back. */
    private void pick(ShadowActivity form, Class<? extends Activity> picker, int rowId) throws Exception {
        // Takes the form's pending for-result start; if there is none, request is null and the
        // next line throws.
        ShadowActivity.IntentForResult request = form.getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(picker, request.intent).setup();
        ListView list = controller.get().findViewById(rowId);
        // Pickers fill from the server, so the tap waits until the adapter has at least one row.
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        LocalServer.touch(list.getChildAt(0));
        // Hands the picker's result code and data back to the form as the reply to the original
        // request intent.
        form.receiveResult(request.intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        // Each picker is destroyed before the form opens the next one.
        controller.pause().stop().destroy();
    }

    @Before
    public void start() throws Exception {
        // Paths are matched by prefix, so query strings pass; anything not listed gets a 404.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                // Bank b1 is 招商银行 and city 0755 is 深圳; the branch list returns 招商银行深圳分行, the name
                // the tests expect after a branch pick.
                if (path.startsWith("/g/queryBankTypeList.app")) {
                    return LocalServer.ok("[{\"id\":\"b1\",\"name\":\"招商银行\"}]");
                }
                if (path.startsWith("/g/queryBankCityList.app")) {
                    return LocalServer.ok("[{\"code\":\"0755\",\"name\":\"深圳\",\"piny\":\"shenzhen\",\"fletter\":\"S\"}]");
                }
                if (path.startsWith("/g/queryBankInfoList.app")) {
                    return LocalServer.ok("[{\"bankCode\":\"308584\",\"bankName\":\"招商银行深圳分行\"}]");
                }
                if (path.startsWith("/g/addBankAccount.app")) {
                    return LocalServer.ok("{\"id\":\"card2\"}");
                }
                if (path.startsWith("/g/updateBankAccount.app")) {
                    return LocalServer.ok("\"ok\"");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardIsAddedThroughThePickers() throws Exception {
        // A single card whose 19-digit number ends in 3445.
        UserInfo user = new Gson().fromJson("{\"userId\":\"k1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"bankList\":[{\"id\":\"card1\","
                + "\"accountName\":\"Zhang\",\"bankAccountNo\":\"6222020200112233445\",\"bankName\":\"工商银行\"}]}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity cards = controller.get();
        ListView list = cards.findViewById(R.id.bank_card_lv);
        // The card comes from the saved user, so one row shows before any request.
        assertEquals(1, list.getAdapter().getCount());

        LocalServer.touch(cards.findViewById(R.id.base_title_action_layout1));
        ShadowActivity.IntentForResult addRequest = shadowOf(cards).getNextStartedActivityForResult();
        ActivityController<BankCardAddActivity> addController = Robolectric.buildActivity(BankCardAddActivity.class, addRequest.intent).setup();
        BankCardAddActivity add = addController.get();
        ShadowActivity form = shadowOf(add);
        // Rows and pickers pair by index, bank then city then branch; each pick ends before the
        // next row is touched, and all three pickers list in bank_select_content_lv.
        int[] rows = {R.id.add_bank_bank_layout, R.id.add_bank_city_layout, R.id.add_bank_subbranch_layout};
        Class[] pickers = {BankSelectActivity.class, CitySelectActivity.class, BranchBankActivity.class};
        for (int i = 0; i < rows.length; i++) {
            LocalServer.touch(add.findViewById(rows[i]));
            pick(form, pickers[i], R.id.bank_select_content_lv);
        }
        assertEquals("招商银行深圳分行", ((TextView) add.findViewById(R.id.add_bank_subbranch_txt)).getText().toString());
        ((EditText) add.findViewById(R.id.add_bank_account_et)).setText("6225880137001237");
        // the scan icon at the right of the card number's field, in one row
        View field = add.findViewById(R.id.add_bank_account_et), scan = add.findViewById(R.id.add_bank_scan_iv);
        // The field's right edge must be at or left of the icon's left edge, and their vertical
        // spans must overlap.
        int[] at = new int[2], icon = new int[2];
        field.getLocationInWindow(at);
        scan.getLocationInWindow(icon);
        assertTrue(at[0] + field.getWidth() <= icon[0] && icon[1] < at[1] + field.getHeight() && at[1] < icon[1] + scan.getHeight());
        LocalServer.touch(add.findViewById(R.id.base_title_action_layout1));
        // Saving finishes once the form's result code is RESULT_OK.
        LocalServer.idleUntil(() -> form.getResultCode() == Activity.RESULT_OK);

        // The last path is the save request; decoding lets the Chinese bank name match.
        String saved = URLDecoder.decode(paths.get(paths.size() - 1), "UTF-8");
        assertTrue(saved, saved.startsWith("/g/addBankAccount.app?") && saved.contains("bankAccountNo=6225880137001237")
                && saved.contains("bankName=招商银行"));
        // Passes the add form's result to the list, which then holds two cards.
        shadowOf(cards).receiveResult(addRequest.intent, form.getResultCode(), form.getResultIntent());
        assertEquals(2, list.getAdapter().getCount());
        // the 19-digit card and the 16-digit one each show their last four whole, on one line
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 ends 3445 (6222020200112233445) and row 1 ends 1237 (6225880137001237).
        String[] ends = {"3445", "1237"};
        for (int i = 0; i < ends.length; i++) {
            TextView end = list.getChildAt(i).findViewById(R.id.item_bank_card_number_end);
            Rect seen = new Rect();
            // The tail must show the last four, be fully visible across its width, sit on one line
            // and fit inside its padding.
            assertTrue(ends[i], end.getText().toString().endsWith(ends[i]) && end.getGlobalVisibleRect(seen) && seen.width() == end.getWidth()
                    && end.getLineCount() == 1 && end.getLayout().getLineWidth(0) <= end.getWidth() - end.getTotalPaddingLeft() - end.getTotalPaddingRight());
        }
        addController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void cardIsModifiedWithAnotherBranchAndNumber() throws Exception {
        // The card carries bank code b1, city 0755 and branch 福田支行, so the modify form opens
        // already filled.
        UserInfo user = new Gson().fromJson("{\"userId\":\"k1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\",\"bankList\":[{\"id\":\"card1\","
                + "\"accountName\":\"Zhang\",\"bankAccountNo\":\"6222020200112233445\",\"bankName\":\"招商银行\",\"bankCode\":\"b1\","
                + "\"bankAddr\":\"招商银行福田支行\",\"cityCode\":\"0755\",\"cityName\":\"深圳\"}]}", UserInfo.class);
        SessionHolder.saveLoginUser(user, "zhang", "secret");
        ActivityController<BankCardActivity> controller = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity cards = controller.get();
        ListView list = cards.findViewById(R.id.bank_card_lv);
        // Tapping the row opens the modify form for a result.
        LocalServer.touch(list.getChildAt(0));
        ShadowActivity.IntentForResult modifyRequest = shadowOf(cards).getNextStartedActivityForResult();
        ActivityController<BankCardModifyActivity> modifyController = Robolectric.buildActivity(BankCardModifyActivity.class, modifyRequest.intent).setup();
        BankCardModifyActivity modify = modifyController.get();
        ShadowActivity form = shadowOf(modify);
        assertEquals("招商银行福田支行", ((TextView) modify.findViewById(R.id.modify_bank_subbranch_txt)).getText().toString());

        // the branch picker lists the branches of the card's bank and city
        LocalServer.touch(modify.findViewById(R.id.modify_bank_subbranch_layout));
        // Picks the first branch, 招商银行深圳分行, in place of 福田支行.
        pick(form, BranchBankActivity.class, R.id.bank_select_content_lv);
        ((EditText) modify.findViewById(R.id.modify_bank_account_et)).setText("6225880137001237");
        // 删除银行卡 at the foot, under the card's rows
        View branch = modify.findViewById(R.id.modify_bank_subbranch_layout), delete = modify.findViewById(R.id.modify_bank_delete_btn);
        // The delete button's top must sit at or below the branch row's bottom.
        int[] row = new int[2], button = new int[2];
        branch.getLocationInWindow(row);
        delete.getLocationInWindow(button);
        assertTrue(row[1] + branch.getHeight() <= button[1]);
        LocalServer.touch(modify.findViewById(R.id.base_title_action_layout1));
        LocalServer.idleUntil(() -> form.getResultCode() == Activity.RESULT_OK);

        String saved = URLDecoder.decode(paths.get(paths.size() - 1), "UTF-8");
        // Parameter order matters here: id, number, bank name, then the newly picked branch as
        // bankAddr.
        assertTrue(saved, saved.startsWith("/g/updateBankAccount.app?id=card1&bankAccountNo=6225880137001237&bankName=招商银行&bankAddr=招商银行深圳分行&"));
        // The branch picker's query, the test's first request, used the card's bank b1 and city
        // 0755.
        assertTrue(paths.get(0), paths.get(0).startsWith("/g/queryBankInfoList.app?bankTypeCode=b1&cityCode=0755&"));
        shadowOf(cards).receiveResult(modifyRequest.intent, form.getResultCode(), form.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The row's tail is two tabs followed by the new number's last four.
        assertEquals("\t\t1237", ((TextView) list.getChildAt(0).findViewById(R.id.item_bank_card_number_end)).getText().toString());
        modifyController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
