/*
 * Drives the invoice folder screen under Robolectric against a mock server whose dispatcher
 * records every request URL in a shared list before it answers. Tests then use last() to read the
 * query parameters of the latest request to a path. The folder's list answer also depends on that
 * record: once any delete request has been seen, the folder comes back without its invoice.
 * openFolder() and chooseFirstInvoiceAndOperate() build the screen and walk through selection, and
 * each controller they build goes into screens so that stop() can tear it down before the server
 * shuts down.
 */
package com.sylarel.enplus.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.invoice.activity.InvoiceCheckResultActivity;
import com.sylarel.enplus.ui.invoice.activity.MyInvoiceListActivty;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.activity.BusinessModelActivity;

import java.util.ArrayList;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Working on chosen invoices in the invoice folder: the title action turns on selection, a row is
 * tapped, and an operation of the bottom menu is confirmed: checking sends the invoice to be checked
 * and shows the result, whose headers open their details; claiming opens a new expense record of the linked
 * template with the invoice; deleting removes it from the folder. A keyword searched lists the invoices found.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceSelectJobTest {

    /**
     * The single invoice served by the list endpoint. Its id i1 is the value each operation must
     * send, and its project field is the text the search test reads back from the found row.
     */
    private static final String I1 = "{\"id\":\"i1\",\"invoiceCode\":\"044001900111\",\"invoiceNumber\":\"10000001\","
            + "\"invoiceDate\":\"2026-03-02\",\"priceTaxTotal\":\"120.00\",\"invoiceClassify\":\"1\",\"invoiceProject\":\"餐饮服务\","
            + "\"expenseStatus\":\"1\",\"expenseStatusName\":\"未报销\",\"checkStatus\":\"1\",\"checkStatusName\":\"未查验\"}";

    private MockWebServer server;
    /**
     * Written on the server's dispatcher thread and read on the test thread, so both sides lock on
     * the list itself.
     */
    private final List<HttpUrl> requests = new ArrayList<>();
    /**
     * Every activity controller a test builds. stop() takes each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The login is stored before the server starts, and every test builds its screens only
        // after this method returns.
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    // The URL is recorded before the path is matched, so a request answered with
                    // 404 can still be found by last(). The expense screen's data request is one
                    // such request.
                    requests.add(url);
                }
                // Only the encoded path picks the answer, so query parameters never change which
                // stub is used.
                switch (url.encodedPath()) {
                    case "/g/icQueryInvoiceList.app":
                        // once deleted, the invoice is gone from the folder
                        return LocalServer.ok("{\"total\":1,\"hasNext\":false,\"records\":["
                                + (last("/g/icDeleteInvoice.app") == null ? I1 : "") + "]}");
                    case "/g/icDeleteInvoice.app":
                        return LocalServer.ok("{}");
                    case "/g/icCheckInvoice.app":
                        // The check answer lists i1, and the folder is then expected to open the
                        // result screen for that id.
                        return LocalServer.ok("[{\"id\":\"i1\"}]");
                    case "/g/icCheckInvoiceResult.app":
                        // The buyer name and tax number here are the two values the check test
                        // waits for and then reads on the result screen.
                        return LocalServer.ok("[{\"checkStatus\":\"3\",\"buyerName\":\"甲公司\",\"buyerTaxNo\":\"91440300\",\"detailList\":[]}]");
                    case "/g/icQueryRelations.app":
                        // Template tm1 is the id the claim test later expects as templateId on the
                        // new expense record's request.
                        return LocalServer.ok("[{\"id\":\"tm1\",\"name\":\"费用报销单\"}]");
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Each screen is taken down in lifecycle order so it stops its work before the server
            // goes away.
            screen.pause().stop().destroy();
        }
        // Runs whatever the teardown posted to the main looper while the server is still up to
        // answer it.
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void aChosenInvoiceIsChecked() throws Exception {
        // Index 0 of the operations fan is check, following the order given in
        // chooseFirstInvoiceAndOperate().
        MyInvoiceListActivty folder = chooseFirstInvoiceAndOperate(0);
        // The request and the started activity can arrive in either order, so the wait needs both
        // before it reads either.
        LocalServer.idleUntil(() -> last("/g/icCheckInvoice.app") != null && shadowOf(folder).peekNextStartedActivity() != null);
        assertEquals("i1", last("/g/icCheckInvoice.app").queryParameter("ids"));
        // getNextStartedActivity removes the intent that peekNextStartedActivity only looked at.
        Intent result = shadowOf(folder).getNextStartedActivity();
        assertEquals(InvoiceCheckResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("i1", result.getStringExtra("extra_invoice_id"));

        // the result screen opens the buyer's details from their header
        ActivityController<InvoiceCheckResultActivity> resultScreen = Robolectric.buildActivity(InvoiceCheckResultActivity.class, result);
        screens.add(resultScreen);
        InvoiceCheckResultActivity checked = resultScreen.setup().get();
        TextView buyer = checked.findViewById(R.id.buyer_tv);
        // The header is touched only after the check result has filled the buyer name. Touching it
        // earlier would expand an empty header.
        LocalServer.idleUntil(() -> "甲公司".equals(buyer.getText().toString()));
        LocalServer.touch(checked.findViewById(R.id.invoice_buyer_layout));
        TextView taxNumber = checked.findViewById(R.id.buyer_code);
        // isShown is true only if the view and all its ancestors are visible, so this proves the
        // header opened its details.
        assertTrue(taxNumber.isShown());
        assertEquals("91440300", taxNumber.getText().toString());
    }

    @Test
    public void aChosenInvoiceIsClaimedIntoANewExpense() throws Exception {
        // Index 1 of the operations fan is claim.
        MyInvoiceListActivty folder = chooseFirstInvoiceAndOperate(1);
        LocalServer.idleUntil(() -> shadowOf(folder).peekNextStartedActivity() != null);
        Intent expense = shadowOf(folder).getNextStartedActivity();
        assertEquals(BusinessModelActivity.class.getName(), expense.getComponent().getClassName());
        ActivityController<BusinessModelActivity> record = Robolectric.buildActivity(BusinessModelActivity.class, expense);
        screens.add(record);
        record.setup();
        // The dispatcher has no stub for this path and answers 404. The request is still recorded,
        // so its templateId and invoiceIds can be checked.
        LocalServer.idleUntil(() -> last("/g/mdSearchDataInfo.app") != null);
        assertEquals("tm1", last("/g/mdSearchDataInfo.app").queryParameter("templateId"));
        assertEquals("i1", last("/g/mdSearchDataInfo.app").queryParameter("invoiceIds"));
    }

    @Test
    public void aChosenInvoiceIsDeleted() throws Exception {
        // Index 2 of the operations fan is delete.
        MyInvoiceListActivty folder = chooseFirstInvoiceAndOperate(2);
        LocalServer.idleUntil(() -> last("/g/icDeleteInvoice.app") != null);
        assertEquals("i1", last("/g/icDeleteInvoice.app").queryParameter("ids"));
        // the folder is asked for again, without the invoice
        ListView list = folder.findViewById(R.id.my_invoice_lv);
        // The reloaded list is empty because the dispatcher has now recorded a delete request.
        LocalServer.idleUntil(() -> list.getChildCount() == 0);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void invoicesAreSearchedByAKeyword() throws Exception {
        MyInvoiceListActivty folder = openFolder();
        EditText search = folder.findViewById(R.id.common_search_edit);
        search.setText("餐饮");
        // Fires the keyboard's search action directly instead of simulating key presses.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search results go into a separate list view, not the folder's main list.
        ListView found = folder.findViewById(R.id.my_invoice_search_lv);
        LocalServer.idleUntil(() -> found.getChildCount() == 1);
        assertEquals("餐饮", last("/g/icQueryInvoiceList.app").queryParameter("searchText"));
        // A new search asks for the first page.
        assertEquals("1", last("/g/icQueryInvoiceList.app").queryParameter("pageNo"));
        assertTrue(found.isShown());
        assertEquals("餐饮服务", ((TextView) found.getChildAt(0).findViewById(R.id.list_item_project)).getText().toString());
    }

    /** Opens the folder as the menu does, with its one invoice listed. */
    private MyInvoiceListActivty openFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is started from the application context, so the application's shadow holds
        // it. The controller is built from that intent so the folder gets the same extras it would
        // get from the menu.
        MyInvoiceListActivty.start(app);
        ActivityController<MyInvoiceListActivty> screen = Robolectric.buildActivity(MyInvoiceListActivty.class,
                shadowOf(app).getNextStartedActivity());
        screens.add(screen);
        MyInvoiceListActivty folder = screen.setup().get();
        ListView list = folder.findViewById(R.id.my_invoice_lv);
        // Waits for the one row of I1, so callers can touch it at once.
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        return folder;
    }

    /** Opens the folder, turns on selection, taps the first invoice, then the menu's operation at the index and the dialog's confirm. */
    private MyInvoiceListActivty chooseFirstInvoiceAndOperate(int operation) throws Exception {
        MyInvoiceListActivty folder = openFolder();
        ListView list = folder.findViewById(R.id.my_invoice_lv);
        // The title action switches the list into selection mode before the row is tapped.
        LocalServer.touch(folder.findViewById(R.id.base_title_action_layout1));
        LocalServer.touch(list.getChildAt(0));
        // the operations button opens its fan of operations: check, claim, delete
        ViewGroup menu = folder.findViewById(R.id.opera_menu_content);
        // The last child of the menu is the button that opens the fan. After it opens, children 0
        // to 2 are check, claim and delete.
        LocalServer.touch(menu.getChildAt(menu.getChildCount() - 1));
        LocalServer.touch(menu.getChildAt(operation));
        // Each operation asks for confirmation in a dialog, and this taps its confirm button.
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.invoice_alert_sure_tv));
        return folder;
    }

    private HttpUrl last(String path) {
        synchronized (requests) {
            // Walks from the newest entry backwards, so the latest request to the path is
            // returned. It returns null when the path was never requested. The comparison is on
            // the exact encoded path, without the query.
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).encodedPath().equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }
}
