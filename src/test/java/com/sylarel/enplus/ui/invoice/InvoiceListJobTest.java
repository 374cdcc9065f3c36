/*
 * Exercises the invoice folder, detail and check-result screens against a local fake server whose
 * dispatcher each test builds for itself. Most dispatchers record every request URL, so the tests
 * can assert the order, count, path and query parameters of what the screens sent. I1 and I2 are
 * the JSON fixtures the answers are built from, sometimes edited into i3 and i4 by string
 * replacement. Each test saves a logged-in user first, builds its screens through Robolectric
 * controllers, waits for server-driven content and ends by destroying those screens and draining
 * the main looper. stop() then shuts the server down.
 */
package com.sylarel.enplus.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.invoice.activity.InvoiceCheckResultActivity;
import com.sylarel.enplus.ui.invoice.activity.InvoiceInfoActivity;
import com.sylarel.enplus.ui.invoice.activity.InvoiceScanActivty;
import com.sylarel.enplus.ui.invoice.activity.MyInvoiceListActivty;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.more.AuthorizeGrantJobTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Seeing my invoices: the invoice folder asks the server for the first page of the user's invoices
 * and shows them as rows with their type icon and check mark; tapping a row opens that invoice's details, loaded by
 * its id, each value after its word; its check status opens the check result, whose buyer, seller and total headers
 * open and close their sections. The
 * folder's add button opens the scan screen. An invoice's 删除, from its detail's menu of buttons,
 * deletes it on the server. On a small screen the folder's rows take the height, the search list shown only while
 * searching.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListJobTest {

    /**
     * I1 is not yet reimbursed, not yet checked and has project text. Its expenseStatusName and
     * checkStatusName are what the first row shows.
     */
    private static final String I1 = "{\"id\":\"i1\",\"invoiceCode\":\"044001900111\",\"invoiceNumber\":\"10000001\","
            + "\"invoiceDate\":\"2026-03-02\",\"priceTaxTotal\":\"120.00\",\"noContainTaxAmount\":\"113.21\","
            + "\"invoiceClassify\":\"1\",\"invoiceClassifyName\":\"增值税普通发票\",\"invoiceProject\":\"餐饮服务\","
            + "\"expenseStatus\":\"1\",\"expenseStatusName\":\"未报销\",\"checkStatus\":\"1\",\"checkStatusName\":\"未查验\"}";
    /**
     * I2 has an empty invoiceProject, so its row falls back to invoiceClassifyName. Its
     * checkStatus "3" is the state whose mark the row draws and whose detail can open a check
     * result.
     */
    private static final String I2 = "{\"id\":\"i2\",\"invoiceCode\":\"044001900222\",\"invoiceNumber\":\"20000002\","
            + "\"invoiceDate\":\"2026-03-05\",\"priceTaxTotal\":\"560.00\",\"noContainTaxAmount\":\"528.30\","
            + "\"invoiceClassify\":\"2\",\"invoiceClassifyName\":\"普通纸质发票\",\"invoiceProject\":\"\","
            + "\"expenseStatus\":\"2\",\"expenseStatusName\":\"报销中\",\"checkStatus\":\"3\",\"checkStatusName\":\"真票\"}";

    /**
     * Assigned by each test when it starts its dispatcher, and shut down in stop().
     */
    private MockWebServer server;
    /**
     * URLs in the order the dispatcher saw them. The dispatcher thread adds to the list and the
     * test reads it, both under its lock.
     */
    private final List<HttpUrl> requests = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void myInvoicesAreListedAndATapOpensOne() throws Exception {
        // The same listing flow is run again under a phone-sized configuration below.
        listAndOpenOne();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myInvoicesAreListedAndATapOpensOneOnAPhone() throws Exception {
        listAndOpenOne();
    }

    private void listAndOpenOne() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    requests.add(url);
                }
                // The list is answered only for pageNo 1, with hasNext false, so a request for any
                // other page gets a 404.
                if (url.encodedPath().equals("/g/icQueryInvoiceList.app") && "1".equals(url.queryParameter("pageNo"))) {
                    return LocalServer.ok("{\"total\":2,\"hasNext\":false,\"records\":[" + I1 + "," + I2 + "]}");
                }
                // Detail is answered only for id i2, the row the test taps.
                if (url.encodedPath().equals("/g/icQueryInvoice.app") && "i2".equals(url.queryParameter("id"))) {
                    return LocalServer.ok(I2);
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // the menu (019), the home card and the voice assistant all open the folder through start()
        Application app = RuntimeEnvironment.getApplication();
        MyInvoiceListActivty.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The intent built by start() is the one used to create the folder, so the test goes
        // through the same entry point.
        ActivityController<MyInvoiceListActivty> folderScreen = Robolectric.buildActivity(MyInvoiceListActivty.class, started).setup();
        MyInvoiceListActivty folder = folderScreen.get();
        ListView list = folder.findViewById(R.id.my_invoice_lv);
        // Rows appear only after the list request returns, so the test waits for exactly two
        // children before reading them.
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        assertEquals("餐饮服务", text(list.getChildAt(0), R.id.list_item_project));
        assertEquals("2026-03-02", text(list.getChildAt(0), R.id.list_item_time));
        assertEquals("未报销", text(list.getChildAt(0), R.id.list_item_state));
        // with no project the row names the invoice's class
        assertEquals("普通纸质发票", text(list.getChildAt(1), R.id.list_item_project));
        assertEquals("报销中", text(list.getChildAt(1), R.id.list_item_state));
        // the folder's empty search field reads 搜索
        EditText search = folder.findViewById(R.id.common_search_edit);
        // The field must be shown, empty and hinted with 搜索; the hint goes into the failure
        // message to show what was there instead.
        assertTrue("the search field reads " + search.getHint(), search.isShown() && search.length() == 0 && "搜索".equals(String.valueOf(search.getHint())));
        // the row's project, date and status lines are drawn whole on the screen
        for (int id : new int[] {R.id.list_item_project, R.id.list_item_time, R.id.list_item_state}) {
            View line = list.getChildAt(0).findViewById(id);
            Rect shown = new Rect();
            // A line passes only if its visible rectangle is as tall as the view itself, meaning
            // it is not clipped.
            assertTrue(line.getGlobalVisibleRect(shown) && shown.height() == line.getHeight());
        }
        // the rows' type icons, the first's 未查验 mark and the second's 真票 mark are drawn
        for (View mark : new View[] {list.getChildAt(0).findViewById(R.id.list_item_head_iv), list.getChildAt(0).findViewById(R.id.list_item_check_state),
                list.getChildAt(1).findViewById(R.id.list_item_head_iv), list.getChildAt(1).findViewById(R.id.list_item_true_ticket)}) {
            Rect shown = new Rect();
            // Icons and marks must show their full width and height on screen.
            assertTrue(mark.getGlobalVisibleRect(shown) && shown.height() == mark.getHeight() && shown.width() == mark.getWidth());
        }
        synchronized (requests) {
            // Exactly one request so far: the first page, with a page size of 15 and an empty
            // search text.
            assertEquals(1, requests.size());
            assertEquals("/g/icQueryInvoiceList.app", requests.get(0).encodedPath());
            assertEquals("15", requests.get(0).queryParameter("pageSize"));
            assertEquals("", requests.get(0).queryParameter("searchText"));
        }

        // Tapping the second row, I2, must start the detail screen for that invoice.
        LocalServer.touch(list.getChildAt(1));
        Intent detail = shadowOf(folder).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(InvoiceInfoActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<InvoiceInfoActivity> infoScreen = Robolectric.buildActivity(InvoiceInfoActivity.class, detail).setup();
        InvoiceInfoActivity info = infoScreen.get();
        TextView number = info.findViewById(R.id.invoice_number_value);
        // The number is filled in only after the detail request for i2 returns.
        LocalServer.idleUntil(() -> "20000002".equals(number.getText().toString()));
        assertEquals("20000002", number.getText().toString());
        assertEquals("044001900222", ((TextView) info.findViewById(R.id.invoice_code_value)).getText().toString());
        // each value has its word before it
        String[] words = {"费用类型", "发票代码", "发票号码", "开票日期", "价税合计"};
        int[] values = {R.id.invoice_charge_value_suffix, R.id.invoice_code_value, R.id.invoice_number_value, R.id.invoice_date_value,
                R.id.invoice_money_value};
        for (int i = 0; i < words.length; i++) {
            // Each value's label is taken as the first child of the value's parent layout, and
            // must be shown, have width and match the expected word.
            TextView word = (TextView) ((ViewGroup) info.findViewById(values[i]).getParent()).getChildAt(0);
            assertTrue(words[i], word.isShown() && word.getWidth() > 0 && words[i].contentEquals(word.getText()));
        }
        synchronized (requests) {
            // The second request must be the detail query, so opening the detail made exactly one
            // call.
            assertEquals(2, requests.size());
            assertEquals("/g/icQueryInvoice.app", requests.get(1).encodedPath());
        }
        // a checked invoice's check status opens its check result
        LocalServer.touch(info.findViewById(R.id.invoice_check_status_layout));
        Intent checkResult = shadowOf(info).getNextStartedActivity();
        assertEquals(InvoiceCheckResultActivity.class.getName(), checkResult.getComponent().getClassName());
        // The check result receives the invoice id under extra_invoice_id.
        assertEquals("i2", checkResult.getStringExtra("extra_invoice_id"));

        // both screens leave, dropping their invoice-refresh subscriptions on the app-wide bus
        infoScreen.pause().stop().destroy();
        folderScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFoldersAddButtonOpensTheScanScreen() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the list path is answered; any other call gets a 404.
                if (request.getRequestUrl().encodedPath().equals("/g/icQueryInvoiceList.app")) {
                    return LocalServer.ok("{\"total\":1,\"hasNext\":false,\"records\":[" + I1 + "]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        ActivityController<MyInvoiceListActivty> folderScreen = Robolectric.buildActivity(MyInvoiceListActivty.class).setup();
        MyInvoiceListActivty folder = folderScreen.get();
        ListView list = folder.findViewById(R.id.my_invoice_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);

        // The add button is the menu image inside the folder's operation view.
        LocalServer.touch(folder.findViewById(R.id.my_invoice_operation_view).findViewById(R.id.menu_item_img));
        assertEquals(InvoiceScanActivty.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
        folderScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void theFoldersRowsTakeTheHeightOnASmallScreen() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    requests.add(url);
                }
                // An empty searchText gets three records, I1, I2 and a copy of I2 with id i3. Any
                // other search text gets I1 alone. The total field says 3 in both cases.
                return LocalServer.ok("{\"total\":3,\"hasNext\":false,\"records\":[" + I1
                        + ("".equals(url.queryParameter("searchText")) ? "," + I2 + "," + I2.replace("i2", "i3") : "") + "]}");
            }
        });
        ActivityController<MyInvoiceListActivty> folderScreen = Robolectric.buildActivity(MyInvoiceListActivty.class).setup();
        MyInvoiceListActivty folder = folderScreen.get();
        ListView list = folder.findViewById(R.id.my_invoice_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 3);
        assertRowsTakeTheHeight(folder, list);

        // a search shows its own list; emptying the keyword brings the folder's list back, alone
        EditText search = folder.findViewById(R.id.common_search_edit);
        search.setText("餐饮");
        // The search runs on the IME search action, not on the text change itself.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = folder.findViewById(R.id.my_invoice_search_lv);
        LocalServer.idleUntil(() -> found.getChildCount() == 1);
        // While searching, the search list is shown and the folder's list is hidden.
        assertTrue(found.isShown() && !list.isShown());
        search.setText("");
        // Emptying the field makes a third request, after the first load and the search, and the
        // wait ends when that request is recorded and three rows are back.
        LocalServer.idleUntil(() -> {
            synchronized (requests) {
                return requests.size() == 3 && list.getChildCount() == 3;
            }
        });
        assertRowsTakeTheHeight(folder, list);
        folderScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search list is gone, the folder's list takes the height under the search field, and its 3rd row is drawn whole. */
    private static void assertRowsTakeTheHeight(MyInvoiceListActivty folder, ListView list) {
        // The search list's refresh container must be GONE, not just hidden, so it takes no space.
        assertEquals(View.GONE, folder.findViewById(R.id.my_invoice_search_refresh).getVisibility());
        // The folder's refresh container must be exactly as tall as the content area, meaning it
        // fills the space under the search field.
        assertEquals(folder.findViewById(R.id.data_content_layout).getHeight(), folder.findViewById(R.id.my_invoice_refresh).getHeight());
        View third = list.getChildAt(2);
        Rect shown = new Rect();
        assertTrue(third.getGlobalVisibleRect(shown) && shown.height() == third.getHeight());
    }

    @Test
    public void anInvoiceIsDeletedFromItsDetail() throws Exception {
        // a user who has the buttons' names shown
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"preferOperaTxt\":\"000\"}}", UserInfo.class), "zhang", "secret");
        // The bill_operate_guide flag is set before the detail screen opens.
        SharedPrefsUtil.setFlag("bill_operate_guide");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    requests.add(url);
                }
                // Any detail id gets I1, and a delete gets "true"; every other path gets a 404.
                if (url.encodedPath().equals("/g/icQueryInvoice.app")) {
                    return LocalServer.ok(I1);
                }
                return url.encodedPath().equals("/g/icDeleteInvoice.app") ? LocalServer.ok("true") : new MockResponse().setResponseCode(404);
            }
        });
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class).setup();
        // A plain activity acts as the caller, and the detail screen is built from the intent
        // start() sent from it.
        InvoiceInfoActivity.start(callerScreen.get(), "i1");
        ActivityController<InvoiceInfoActivity> infoScreen = Robolectric.buildActivity(InvoiceInfoActivity.class,
                shadowOf(callerScreen.get()).getNextStartedActivity()).setup();
        InvoiceInfoActivity info = infoScreen.get();
        TextView number = info.findViewById(R.id.invoice_number_value);
        LocalServer.idleUntil(() -> "10000001".equals(number.getText().toString()));

        // an invoice not yet reimbursed nor checked offers four buttons from the main button's menu
        View buttons = info.findViewById(R.id.invoice_operation_view);
        LocalServer.touch(buttons.findViewById(R.id.menu_item_img));
        // Lets 500 ms of delayed main-thread work run, so the menu's buttons exist before they are
        // searched by text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> delete = new ArrayList<>();
        buttons.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        // The parent of the 删除 text view is what gets tapped, which is the view that holds the
        // button's label.
        LocalServer.touch((View) delete.get(0).getParent());
        LocalServer.idleUntil(() -> requests.toString().contains("/g/icDeleteInvoice.app"));
        synchronized (requests) {
            // Request 0 is the detail query, so index 1 must be the delete, carrying id i1.
            HttpUrl sent = requests.get(1);
            assertEquals("/g/icDeleteInvoice.app", sent.encodedPath());
            assertEquals("i1", sent.queryParameter("id"));
        }
        // Success is shown in a prompt dialog, and its text view holds 删除成功.
        assertEquals("删除成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_txt)).getText().toString());
        infoScreen.pause().stop().destroy();
        callerScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFoldersDeletesSendThePickedInvoicesThatCanGo() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\","
                + "\"preferences\":{\"preferOperaTxt\":\"000\"}}", UserInfo.class), "zhang", "secret");
        SharedPrefsUtil.setFlag("bill_operate_guide");
        // i3 is in a reimbursement but not yet checked, so it can be picked, not deleted; i4 is what a search finds
        final String i3 = I1.replace("i1", "i3").replace("\"expenseStatus\":\"1\",\"expenseStatusName\":\"未报销\"",
                "\"expenseStatus\":\"2\",\"expenseStatusName\":\"报销中\"");
        final String i4 = I1.replace("i1", "i4").replace("餐饮服务", "办公用品");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                synchronized (requests) {
                    requests.add(url);
                }
                if (url.encodedPath().equals("/g/icQueryInvoiceList.app")) {
                    // An empty search text gets I1 and i3, and any other search text gets only i4.
                    return LocalServer.ok("{\"total\":2,\"hasNext\":false,\"records\":["
                            + ("".equals(url.queryParameter("searchText")) ? I1 + "," + i3 : i4) + "]}");
                }
                return url.encodedPath().equals("/g/icDeleteInvoice.app") ? LocalServer.ok("{}") : new MockResponse().setResponseCode(404);
            }
        });
        ActivityController<MyInvoiceListActivty> folderScreen = Robolectric.buildActivity(MyInvoiceListActivty.class).setup();
        MyInvoiceListActivty folder = folderScreen.get();
        ListView list = folder.findViewById(R.id.my_invoice_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);

        // both picked, then 删除: the dialog counts one that can go, and only that one is sent
        LocalServer.touch(folder.findViewById(R.id.base_title_action_layout1));
        LocalServer.touch(list.getChildAt(0));
        LocalServer.touch(list.getChildAt(1));
        View buttons = folder.findViewById(R.id.my_invoice_operation_view);
        LocalServer.touch(buttons.findViewById(R.id.menu_item_img));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> delete = new ArrayList<>();
        buttons.findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        LocalServer.touch((View) delete.get(0).getParent());
        // The dialog's text must read exactly 已选中2条，能删除1条 for the two picked invoices.
        assertEquals("已选中2条，能删除1条", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.invoice_alert_text_tv));
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.invoice_alert_sure_tv));
        // After the confirm, exactly one delete is sent, and the list still shows two rows because
        // the dispatcher keeps returning both.
        LocalServer.idleUntil(() -> deletes().size() == 1 && list.getChildCount() == 2);
        // The delete sends the ids parameter, and it holds only i1, the invoice that could be
        // deleted.
        assertEquals("i1", deletes().get(0).queryParameter("ids"));

        // an invoice found by a search, swiped away, is the one deleted
        EditText search = folder.findViewById(R.id.common_search_edit);
        search.setText("办公");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = folder.findViewById(R.id.my_invoice_search_lv);
        LocalServer.idleUntil(() -> found.getChildCount() == 1);
        // A left swipe on the found row is expected to open a confirm dialog.
        AuthorizeGrantJobTest.swipeLeft(found.getChildAt(0));
        LocalServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_sure_txt));
        LocalServer.idleUntil(() -> deletes().size() == 2);
        // The second delete carries i4, the invoice the search found.
        assertEquals("i4", deletes().get(1).queryParameter("ids"));
        folderScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a new list of the delete URLs only, copied under the lock, so callers can read it
     * without holding the lock.
     */
    private List<HttpUrl> deletes() {
        List<HttpUrl> sent = new ArrayList<>();
        synchronized (requests) {
            for (HttpUrl url : requests) {
                if (url.encodedPath().equals("/g/icDeleteInvoice.app")) {
                    sent.add(url);
                }
            }
        }
        return sent;
    }

    @Test
    public void theCheckResultsSectionsOpenAndClose() throws Exception {
        SessionHolder.saveLoginUser(new Gson().fromJson(
                "{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}", UserInfo.class), "zhang", "secret");
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                if (url.encodedPath().equals("/g/icCheckInvoiceResult.app") && "i2".equals(url.queryParameter("id"))) {
                    // The answer is a one-element array. totalAmount is "560", invoiceAmount
                    // "528.3" and taxAmount "31.7".
                    return LocalServer.ok("[{\"checkStatus\":\"3\",\"invoiceType\":\"04\",\"buyerName\":\"杭州云帆有限公司\","
                            + "\"buyerTaxNo\":\"91330100MA2B000001\",\"salerName\":\"西湖餐饮店\",\"salerTaxNo\":\"92330100MA2B000002\","
                            + "\"totalAmount\":\"560\",\"invoiceAmount\":\"528.3\",\"taxAmount\":\"31.7\",\"detailList\":[]}]");
                }
                return new MockResponse().setResponseCode(404);
            }
        });

        // as the invoice's check status opens it
        ActivityController<Activity> infoScreen = Robolectric.buildActivity(Activity.class).setup();
        // The screen is launched from a plain activity with id i2, and built from the intent
        // launch() started.
        InvoiceCheckResultActivity.launch(infoScreen.get(), "i2");
        ActivityController<InvoiceCheckResultActivity> resultScreen =
                Robolectric.buildActivity(InvoiceCheckResultActivity.class, shadowOf(infoScreen.get()).getNextStartedActivity()).setup();
        InvoiceCheckResultActivity result = resultScreen.get();
        TextView buyer = result.findViewById(R.id.buyer_tv);
        // The buyer name appears only once the check-result request returns.
        LocalServer.idleUntil(() -> "杭州云帆有限公司".contentEquals(buyer.getText()));
        assertEquals("西湖餐饮店", text(result.getWindow().getDecorView(), R.id.seller_tv));
        View buyerDetail = result.findViewById(R.id.invoice_buyer_detail);
        View sellerDetail = result.findViewById(R.id.invoice_seller_detail);
        View taxDetail = result.findViewById(R.id.invoice_tax_detail);
        // Sections start closed; the buyer section is checked as GONE before any tap.
        assertEquals(View.GONE, buyerDetail.getVisibility());

        // each header opens its own section, and closes it again
        LocalServer.touch(result.findViewById(R.id.invoice_buyer_layout));
        assertEquals(View.VISIBLE, buyerDetail.getVisibility());
        assertEquals(View.GONE, sellerDetail.getVisibility());
        // An opened buyer section shows the buyer's tax number from the response.
        assertEquals("91330100MA2B000001", text(buyerDetail, R.id.buyer_code));
        LocalServer.touch(result.findViewById(R.id.invoice_seller_layout));
        assertEquals(View.VISIBLE, sellerDetail.getVisibility());
        assertEquals("92330100MA2B000002", text(sellerDetail, R.id.seller_code));
        LocalServer.touch(result.findViewById(R.id.invoice_tax_all_layout));
        assertEquals(View.VISIBLE, taxDetail.getVisibility());
        // The untaxed amount 528.3 is expected to be shown with two decimals, as 528.30.
        assertEquals("528.30", text(taxDetail, R.id.no_tax_tv));
        LocalServer.touch(result.findViewById(R.id.invoice_buyer_layout));
        // Tapping the buyer header again closes only its own section, and the seller section stays
        // open, so each header toggles its own section independently.
        assertEquals(View.GONE, buyerDetail.getVisibility());
        assertEquals(View.VISIBLE, sellerDetail.getVisibility());

        resultScreen.pause().stop().destroy();
        infoScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of a TextView found by id under the given view, which can be a row, a section
     * or a window's decor view.
     */
    private static String text(View row, int textId) {
        return ((TextView) row.findViewById(textId)).getText().toString();
    }
}
