/*
 * Drives the bill screen under Robolectric against a local mock server, with one test for each
 * kind of data-source picker a field can open. Each test fills `answers` with JSON bodies keyed by
 * request path, then calls openBill, which builds the form template, starts the server, stores a
 * logged-in user and dismisses the guides. The test then calls pick to touch a field and open the
 * picker it is expected to start, waits for rows, touches one, and calls back to hand the picker's
 * result to the bill before checking the field's text. Every request is recorded, so last can
 * check the query of the newest call to a path. `picking` carries the start intent from pick to
 * back, so back must follow the start of the same picker.
 */
package com.sylarel.enplus.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hubert.guide.model.GuideLayout;
import com.google.gson.Gson;
import com.sylarel.enplus.LocalServer;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.bill.activity.BillApplyDSActivity;
import com.sylarel.enplus.ui.bill.activity.BillAssociatedDsActivity;
import com.sylarel.enplus.ui.bill.activity.BillBorrowDSActivity;
import com.sylarel.enplus.ui.bill.activity.BillCascadeDsActivity;
import com.sylarel.enplus.ui.bill.activity.BillCommonDSActivity;
import com.sylarel.enplus.ui.bill.activity.BillInputPriceActivity;
import com.sylarel.enplus.ui.bill.activity.BillSelectPersonActivity;
import com.sylarel.enplus.ui.bill.activity.BillVacationDSActivity;
import com.sylarel.enplus.ui.bill.activity.PayeeActivity;
import com.sylarel.enplus.ui.bill.activity.PayeeAddActivity;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.bill.holder.BillFieldView;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.model.activity.datasource.ModelBaseDataActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Filling a bill field from its data source: touching the field opens the picker for its kind
 * (the common tree, a cascade, leave types, people, applications, loans, linked bills, base data
 * or payees), which asks the server for that field's choices; the row touched is handed back and the
 * field shows it. A group of people that fails to load shows none of the level above.
 */
@RunWith(RobolectricTestRunner.class)
public class BillDataSourceJobTest {

    /**
     * Takes five %s slots: type, display name, variable key, id, and a raw suffix pasted inside
     * the braces. Extra properties must therefore begin with a comma, as in
     * ",\"prefixField\":\"province\"". An empty suffix leaves only the base properties. Several
     * fields of one region are joined with "," by the caller.
     */
    private static final String FIELD = "{\"type\":\"%s\",\"fieldName\":\"%s\",\"fieldNameVariable\":\"%s\","
            + "\"id\":\"%s\",\"isEdit\":\"000\",\"isNotNull\":\"000\",\"appAreaSort\":\"000\"%s}";

    /**
     * Two top-level nodes, only the first of which has a nested child. The first test relies on
     * this shape: it waits for two rows, opens the first node and then expects exactly one row,
     * whose id d7 must appear in the submitted form.
     */
    private static final String TREE = "[{\"id\":\"g1\",\"text\":\"Sales\",\"flg\":\"0\","
            + "\"nodes\":[{\"id\":\"d7\",\"text\":\"East sales\",\"flg\":\"1\"}]},{\"id\":\"g2\",\"text\":\"Finance\",\"flg\":\"1\"}]";

    /**
     * Created in openBill rather than in a setup method; stop shuts it down unconditionally, so
     * each test must open a bill first.
     */
    private MockWebServer server;
    /**
     * Maps an encoded path to the body returned for it; a path with no entry gets a 404. Tests
     * change or remove entries mid-test so that the next request to that path gets a different
     * answer or fails.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Synchronized because the dispatcher adds to it on the mock server's thread while the test
     * thread reads it in last, which also locks it while scanning.
     */
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    /**
     * Every controller built by openBill and open, in creation order, so stop can tear each one
     * down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The start-for-result recorded on the screen that launched the current picker; back delivers
     * the picker's result under this intent, so it must be the one that started that picker.
     */
    private ShadowActivity.IntentForResult picking;
    /** While set, the server holds back its answer to this path. */
    private volatile String held;

    @After
    public void stop() throws Exception {
        // Cleared first so that any request parked in the dispatcher's wait loop is answered
        // before the screens and server go away.
        held = null;
        // Each screen is paused, stopped and destroyed in the order it was created, including the
        // plain caller activity from openBill.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // An enum constant is one shared instance for the whole test run, so a data id set during
        // a test is reset here so it cannot carry into the next test.
        MainMenuType.BILL_LIST.setDataId(null);
        server.shutdown();
    }

    @Test
    public void aFieldIsFilledFromItsDataSource() throws Exception {
        answers.put("/g/queryCommonDs.app", TREE);
        answers.put("/g/submitBill.app", "{\"mainId\":\"m1\"}");
        // A bill with a single main field and no detail fields; the field's type selects the
        // picker that pick asserts.
        BillActivity bill = openBill(field("5", "Department", "dept", "fd1", ""), "");

        // the field opens the picker, which loads the field's tree
        BillCommonDSActivity picker = pick(bill, "Department", BillCommonDSActivity.class);
        ListView list = picker.findViewById(R.id.bill_common_ds_listview);
        // Two children means both top nodes of TREE have been laid out, which proves the load has
        // finished.
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        // formId carries the form id given to openBill, and field carries the field's variable
        // key, not its display name.
        assertEquals("f3", last("/g/queryCommonDs.app").queryParameter("formId"));
        assertEquals("dept", last("/g/queryCommonDs.app").queryParameter("field"));

        // a name searched from the keyboard lists its match; cleared, the tree is back
        EditText search = picker.findViewById(R.id.common_search_edit);
        ListView found = picker.findViewById(R.id.bill_common_ds_search_lv);
        search.setText("East");
        // The keyboard's search action is fired by hand after the text is set; exactly one row,
        // the match, is then expected in the separate search list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LocalServer.idleUntil(() -> found.getChildCount() == 1);
        assertEquals(1, found.getChildCount());
        search.setText("");
        // Emptying the box is expected to show the main tree list again, which is what the
        // following touches use.
        LocalServer.idleUntil(() -> list.isShown());

        // "Sales" opens its one child, which is picked
        LocalServer.touch(list.getChildAt(0));
        assertEquals(1, list.getAdapter().getCount());
        // The child has no nested nodes, so this touch picks it and is expected to finish the
        // picker, which back then asserts.
        LocalServer.touch(list.getChildAt(0));

        // back on the bill the field shows the pick, and submit sends its id
        back(bill, picker);
        assertEquals("East sales", fieldNamed(bill, "Department").getValueTxt());
        // The title bar's confirm icon submits the bill; the wait below lasts until the submit
        // request reaches the server.
        LocalServer.touch(bill.findViewById(R.id.title_sure_iv));
        LocalServer.idleUntil(() -> last("/g/submitBill.app") != null);
        // The form travels in the tabSbId query parameter; it is run through URLDecoder once more
        // after HttpUrl's own decoding before it is matched.
        String form = URLDecoder.decode(last("/g/submitBill.app").queryParameter("tabSbId"), "UTF-8");
        // The picked row is sent as a values object that pairs its text with its id, so both the
        // name and the id d7 must survive from the tree.
        assertTrue(form, form.contains("\"values\":{\"name\":\"East sales\",\"id\":\"d7\"}"));
        assertTrue(form, form.contains("\"ids\":\"dept\""));
    }

    @Test
    public void aCascadeOffersTheChoicesOfItsPickedPrefix() throws Exception {
        answers.put("/g/queryCommonDs.app", "[{\"id\":\"p44\",\"text\":\"Guangdong\",\"flg\":\"1\"}]");
        answers.put("/g/queryCascadeData.app", "[{\"id\":\"c20\",\"text\":\"Zhongshan\",\"flg\":\"1\"}]");
        // Province is a plain field; City carries the cascade settings, naming cg9 as its group
        // and the province key as its prefix field.
        BillActivity bill = openBill(field("5", "Province", "province", "fd1", "") + ","
                + field("5", "City", "city", "fd2", ",\"isCascade\":\"0\",\"cascadeGroupId\":\"cg9\",\"prefixField\":\"province\""), "");

        BillCommonDSActivity provinces = pick(bill, "Province", BillCommonDSActivity.class);
        ListView provinceList = provinces.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> provinceList.getChildCount() == 1);
        LocalServer.touch(provinceList.getChildAt(0));
        // After this back, the province field holds the picked row, which is what the city picker
        // reads.
        back(bill, provinces);

        // the city's choices are asked for under the province picked
        BillCascadeDsActivity cities = pick(bill, "City", BillCascadeDsActivity.class);
        ListView cityList = cities.findViewById(R.id.model_common_ds_lv);
        LocalServer.idleUntil(() -> cityList.getChildCount() == 1);
        // id carries the City field's cascadeGroupId, while field carries the id picked in the
        // prefix field (p44), not the prefix field's key.
        assertEquals("cg9", last("/g/queryCascadeData.app").queryParameter("id"));
        assertEquals("p44", last("/g/queryCascadeData.app").queryParameter("field"));
        LocalServer.touch(cityList.getChildAt(0));
        back(bill, cities);
        assertEquals("Zhongshan", fieldNamed(bill, "City").getValueTxt());
    }

    @Test
    public void aLeaveTypeIsPicked() throws Exception {
        answers.put("/g/queryLeaveTypes.app", "[{\"id\":\"l2\",\"text\":\"Annual leave\",\"flg\":\"1\",\"leaveBalance\":\"5\"}]");
        BillActivity bill = openBill(field("5", "Leave type", "leaveType", "fd1", ""), "");

        BillVacationDSActivity picker = pick(bill, "Leave type", BillVacationDSActivity.class);
        ListView list = picker.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        // Only checks that the picker asked the server; no query parameters are checked for this
        // data source.
        assertNotNull(last("/g/queryLeaveTypes.app"));
        LocalServer.touch(list.getChildAt(0));
        back(bill, picker);
        assertEquals("Annual leave", fieldNamed(bill, "Leave type").getValueTxt());
    }

    @Test
    public void aPersonIsPicked() throws Exception {
        // Two top-level entries: a selectable person and a group row with its own parentId to
        // open. The same body is reused to restore the top level.
        String people = "[{\"id\":\"u7\",\"text\":\"Li Lei\",\"isParent\":\"001\",\"selectable\":\"true\"},"
                + "{\"id\":\"g1\",\"text\":\"Sales\",\"isParent\":\"000\"}]";
        answers.put("/g/queryBillSelectPerson.app", people);
        BillActivity bill = openBill(field("5", "Approver", "approver", "fd1", ",\"baseDataTableType\":\"002\""), "");

        BillSelectPersonActivity picker = pick(bill, "Approver", BillSelectPersonActivity.class);
        ListView list = picker.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("approver", last("/g/queryBillSelectPerson.app").queryParameter("field"));
        // The first load of the picker asks for the top level with parentId "0".
        assertEquals("0", last("/g/queryBillSelectPerson.app").queryParameter("parentId"));

        // a group with nobody in it shows empty; back from it, the top level's people show again
        answers.put("/g/queryBillSelectPerson.app", "[]");
        // Row 1 is the group, so touching it loads that group with parentId g1 rather than picking
        // it.
        LocalServer.touch(list.getChildAt(1));
        LocalServer.idleUntil(() -> list.getChildCount() == 0);
        assertEquals("g1", last("/g/queryBillSelectPerson.app").queryParameter("parentId"));
        // Restored before going back, so that reloading the top level again yields two rows.
        answers.put("/g/queryBillSelectPerson.app", people);
        // The picker's back icon goes up one level and reloads parentId "0"; the picker stays
        // open, which lets the next touch pick the person.
        LocalServer.touch(picker.findViewById(R.id.title_back_iv));
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("0", last("/g/queryBillSelectPerson.app").queryParameter("parentId"));
        assertEquals(2, list.getChildCount());
        LocalServer.touch(list.getChildAt(0));
        back(bill, picker);
        assertEquals("Li Lei", fieldNamed(bill, "Approver").getValueTxt());
    }

    @Test
    public void aGroupThatFailsToLoadLeavesNoPeopleOfTheLevelAbove() throws Exception {
        answers.put("/g/queryBillSelectPerson.app", "[{\"id\":\"u7\",\"text\":\"Li Lei\",\"isParent\":\"001\",\"selectable\":\"true\"},"
                + "{\"id\":\"g1\",\"text\":\"Sales\",\"isParent\":\"000\"}]");
        BillActivity bill = openBill(field("5", "Approver", "approver", "fd1", ",\"baseDataTableType\":\"002\""), "");
        BillSelectPersonActivity picker = pick(bill, "Approver", BillSelectPersonActivity.class);
        ListView list = picker.findViewById(R.id.bill_common_ds_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);

        // the group's people fail to load: the top level's rows are gone, and the failure is shown
        answers.remove("/g/queryBillSelectPerson.app");
        LocalServer.touch(list.getChildAt(1));
        // Zero rows proves that the top level's two rows were cleared rather than left on screen
        // while the group failed to load.
        LocalServer.idleUntil(() -> list.getChildCount() == 0);
        assertEquals("g1", last("/g/queryBillSelectPerson.app").queryParameter("parentId"));
        assertEquals(0, list.getChildCount());
        assertTrue(picker.findViewById(R.id.data_error_layout).isShown());
    }

    @Test
    public void anApplicationIsLinkedToADetailRow() throws Exception {
        // cols declares one column, barCode, and the single row holds its value under data. The
        // field is expected to show that value, not the row id.
        answers.put("/g/queryApplyDs.app", "{\"cols\":[{\"id\":\"barCode\",\"name\":\"No.\"}],"
                + "\"rows\":[{\"id\":\"a1\",\"mainId\":\"m5\",\"data\":{\"barCode\":\"SQ-001\"}}]}");
        // An empty main region with one detail field, so the picker is opened from a detail row.
        BillActivity bill = openBill("", field("10", "Application", "applyId", "fd1", ""));

        BillApplyDSActivity picker = pick(bill, "Application", BillApplyDSActivity.class);
        ListView list = picker.findViewById(R.id.bill_apply_ds_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("applyId", last("/g/queryApplyDs.app").queryParameter("field"));
        LocalServer.touch(list.getChildAt(0));
        back(bill, picker);
        assertEquals("SQ-001", fieldNamed(bill, "Application").getValueTxt());
    }

    @Test
    public void aLoanIsWrittenOffWithTheAmountTyped() throws Exception {
        // The row's amount keys are spelled as the server sends them; the available amount is
        // above the 300 typed later.
        answers.put("/g/queryApplyDs.app", "{\"cols\":[{\"id\":\"barCode\",\"name\":\"No.\"}],\"rows\":[{\"id\":\"b1\",\"mainId\":\"m6\","
                + "\"data\":{\"barCode\":\"JK-001\",\"avaliableAmount\":\"500\",\"totalAmount\":\"500\"}}]}");
        BillActivity bill = openBill("", field("11", "Loan", "borrowId", "fd1", ""));

        BillBorrowDSActivity picker = pick(bill, "Loan", BillBorrowDSActivity.class);
        ListView list = picker.findViewById(R.id.bill_apply_ds_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        assertEquals("borrowId", last("/g/queryApplyDs.app").queryParameter("field"));

        // the loan touched asks for the amount written off
        LocalServer.touch(list.getChildAt(0));
        // Touching a loan does not close the picker; it starts the amount screen for a result from
        // the picker.
        ShadowActivity.IntentForResult amountStart = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(BillInputPriceActivity.class.getName(), amountStart.intent.getComponent().getClassName());
        BillInputPriceActivity amount = open(BillInputPriceActivity.class, amountStart.intent);
        ((EditText) amount.findViewById(R.id.bill_input_price_edit)).setText("300");
        // The title action confirms the typed amount and must finish the amount screen with a
        // result.
        LocalServer.touch(amount.findViewById(R.id.base_title_action_layout1));
        assertTrue(amount.isFinishing());
        // Screens built by separate controllers do not pass results to each other, so the amount's
        // result is relayed to the picker by hand.
        shadowOf(picker).receiveResult(amountStart.intent, Activity.RESULT_OK, shadowOf(amount).getResultIntent());
        back(bill, picker);
        // The typed "300" comes back formatted to two decimals, after a fixed prefix.
        assertEquals("冲销 300.00", fieldNamed(bill, "Loan").getValueTxt());
    }

    @Test
    public void aLoanIsWrittenOffWhenItsPickerWasRebuiltMeanwhile() throws Exception {
        // Two loans, so picking row 1 must yield b2; a result tied to the wrong row would show up
        // as b1.
        answers.put("/g/queryApplyDs.app", "{\"cols\":[{\"id\":\"barCode\",\"name\":\"No.\"}],\"rows\":["
                + "{\"id\":\"b1\",\"mainId\":\"m6\",\"data\":{\"barCode\":\"JK-001\",\"avaliableAmount\":\"500\",\"totalAmount\":\"500\"}},"
                + "{\"id\":\"b2\",\"mainId\":\"m7\",\"data\":{\"barCode\":\"JK-002\",\"avaliableAmount\":\"800\",\"totalAmount\":\"800\"}}]}");
        BillActivity bill = openBill("", field("11", "Loan", "borrowId", "fd1", ""));

        BillBorrowDSActivity picker = pick(bill, "Loan", BillBorrowDSActivity.class);
        // open, called inside pick, appends the picker's controller last, so this is the
        // controller to recreate.
        ActivityController<?> pickerScreen = screens.get(screens.size() - 1);
        ListView list = picker.findViewById(R.id.bill_apply_ds_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        LocalServer.touch(list.getChildAt(1));
        ShadowActivity.IntentForResult amountStart = shadowOf(picker).getNextStartedActivityForResult();
        BillInputPriceActivity amount = open(BillInputPriceActivity.class, amountStart.intent);
        ((EditText) amount.findViewById(R.id.bill_input_price_edit)).setText("300");
        LocalServer.touch(amount.findViewById(R.id.base_title_action_layout1));
        assertTrue(amount.isFinishing());

        // the picker is rebuilt behind the amount screen (the phone turned, say), and the amount
        // comes back before the rebuilt picker has its loans again
        held = "/g/queryApplyDs.app";
        // Because held was set just before, the rebuilt picker's reload of queryApplyDs is parked
        // in the dispatcher, so the amount result reaches a picker that has no loans yet.
        pickerScreen.recreate();
        // After recreate, the controller holds a new activity instance; the old picker reference
        // must not be used from here.
        BillBorrowDSActivity rebuilt = (BillBorrowDSActivity) pickerScreen.get();
        shadowOf(rebuilt).receiveResult(amountStart.intent, Activity.RESULT_OK, shadowOf(amount).getResultIntent());
        // Releasing the held path lets the parked reload finish, after which the rebuilt picker is
        // expected to finish on its own.
        held = null;
        LocalServer.idleUntil(rebuilt::isFinishing);
        assertTrue(rebuilt.isFinishing());
        // The picker returns the pick as a serialized BillIntent under "bill_intent", carrying the
        // loan row id and the amount written off.
        BillIntent written = (BillIntent) shadowOf(rebuilt).getResultIntent().getSerializableExtra("bill_intent");
        assertEquals("b2", written.getItemId());
        // The repay amount must equal the "price" extra of the amount screen's result exactly,
        // whatever formatting that screen applied.
        assertEquals(shadowOf(amount).getResultIntent().getStringExtra("price"), written.getRepayAmount());
    }

    @Test
    public void aLinkedBillIsPicked() throws Exception {
        answers.put("/g/queryAssociatedDataList.app", "{\"records\":[{\"id\":\"b9\",\"barCode\":\"BX-009\",\"name\":\"Travel expense\"}]}");
        // The relation settings name f1 as the related id, and the picker's query must carry it.
        BillActivity bill = openBill(field("17", "Linked bill", "linkBill", "fd1",
                ",\"dataRelateType\":\"000\",\"dataRelateIds\":\"f1\",\"dataRelateRange\":\"001\""), "");

        BillAssociatedDsActivity picker = pick(bill, "Linked bill", BillAssociatedDsActivity.class);
        ListView list = picker.findViewById(R.id.bill_associated_ds_listview);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        // ids carries the field's dataRelateIds; businessType "0" is the value this test expects
        // for this field's settings.
        assertEquals("f1", last("/g/queryAssociatedDataList.app").queryParameter("ids"));
        assertEquals("0", last("/g/queryAssociatedDataList.app").queryParameter("businessType"));
        LocalServer.touch(list.getChildAt(0));
        back(bill, picker);
        // The field shows the record's barCode, not its name.
        assertEquals("BX-009", fieldNamed(bill, "Linked bill").getValueTxt());
    }

    @Test
    public void aBaseDataRecordIsPicked() throws Exception {
        answers.put("/g/mdRelateionBaseList.app", "{\"records\":[{\"id\":\"bd1\",\"code\":\"KH-01\",\"name\":\"Acme\"}]}");
        BillActivity bill = openBill(field("17", "Customer", "customer", "fd1",
                ",\"dataRelateType\":\"001\",\"dataRelateIds\":\"ot1\",\"dataRelateRange\":\"001\""), "");

        ModelBaseDataActivity picker = pick(bill, "Customer", ModelBaseDataActivity.class);
        // The request is awaited before the list is looked up; objTypeId carries this field's
        // dataRelateIds.
        LocalServer.idleUntil(() -> last("/g/mdRelateionBaseList.app") != null);
        assertEquals("ot1", last("/g/mdRelateionBaseList.app").queryParameter("objTypeId"));
        ListView list = picker.findViewById(R.id.base_list_content_lv);
        LocalServer.idleUntil(() -> list.getChildCount() == 1);
        LocalServer.touch(list.getChildAt(0));
        back(bill, picker);
        // The field shows the record's code, not its name.
        assertEquals("KH-01", fieldNamed(bill, "Customer").getValueTxt());
    }

    @Test
    public void aPayeeFoundBySearchIsAddedWithTheAmountTyped() throws Exception {
        // An empty history, so only the search below supplies people to pick.
        answers.put("/g/queryPayeeHistory.app", "[]");
        answers.put("/g/queryPayee.app", "{\"staff\":[{\"id\":\"u7\",\"name\":\"Li Lei\",\"objType\":\"002\"}],\"trader\":[]}");
        // Supplies the one way of payment that the add screen must show once it has loaded.
        answers.put("/g/queryPayeeInfo.app", "{\"otherPay\":[{\"id\":\"001\",\"name\":\"Cash\",\"type\":\"001\"}],\"bankPay\":[]}");
        BillActivity bill = openBill(field("8", "Payee", "payee", "fd1", ""), "");

        // the payee's add button opens the payee search, where a name is typed and the person found touched
        LocalServer.touch(bill.findViewById(R.id.bill_chamberlain_add_layout));
        // The add button starts the payee search for a result; it is stored in picking so that
        // back can route the search's result to the bill.
        picking = shadowOf(bill).getNextStartedActivityForResult();
        PayeeActivity payees = open(PayeeActivity.class, picking.intent);
        ((EditText) payees.findViewById(R.id.common_search_edit)).setText("Li");
        ExpandableListView staff = payees.findViewById(R.id.payee_user_lv);
        // Only setting the text is done before the wait, and one staff row is expected with the
        // request's keyword equal to the typed text.
        LocalServer.idleUntil(() -> staff.getChildCount() == 1);
        assertEquals("Li", last("/g/queryPayee.app").queryParameter("keyword"));
        LocalServer.touch(staff.getChildAt(0));

        // the payee's way of payment comes from the server, the amount is typed and saved
        ShadowActivity.IntentForResult addStart = shadowOf(payees).getNextStartedActivityForResult();
        assertEquals(PayeeAddActivity.class.getName(), addStart.intent.getComponent().getClassName());
        PayeeAddActivity add = open(PayeeAddActivity.class, addStart.intent);
        TextView way = add.findViewById(R.id.payee_detail_type_tv);
        // The way of payment is filled from queryPayeeInfo; waiting on its text proves that call
        // has returned.
        LocalServer.idleUntil(() -> "Cash".equals(way.getText().toString()));
        // id carries the staff row's id, so the payment ways asked for belong to the payee
        // touched.
        assertEquals("u7", last("/g/queryPayeeInfo.app").queryParameter("id"));
        ((EditText) add.findViewById(R.id.payee_detail_price_et)).setText("88");
        LocalServer.touch(add.findViewById(R.id.base_title_action_layout1));
        assertTrue(add.isFinishing());
        // The add screen's result is relayed to the payee search by hand; back then asserts that
        // the search has finished too.
        shadowOf(payees).receiveResult(addStart.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        back(bill, payees);

        // the bill lists the payee with the way and amount
        ListView listed = bill.findViewById(R.id.bill_chamberlain_listview);
        LocalServer.idleUntil(() -> listed.getChildCount() == 1);
        assertEquals("Li Lei", ((TextView) listed.getChildAt(0).findViewById(R.id.bill_payee_name_txt)).getText().toString());
        assertEquals("Cash", ((TextView) listed.getChildAt(0).findViewById(R.id.bill_payee_type_txt)).getText().toString());
        // The typed "88" is listed formatted to two decimals, after a currency sign and a space.
        assertEquals("￥ 88.00", ((TextView) listed.getChildAt(0).findViewById(R.id.bill_payee_price_txt)).getText().toString());
    }

    /** Opens a new bill of form f3 with these main and detail fields, past its first-time guides. */
    private BillActivity openBill(String main, String detail) throws Exception {
        // The template gives form f3 with an empty mainId and one submit button, and splices the
        // caller's main and detail field lists into their arrays.
        answers.put("/g/queryBillInfo.app", "{\"tenantId\":\"tn1\",\"billInfo\":{\"id\":\"f3\",\"templateId\":\"f3\","
                + "\"name\":\"Purchase\",\"mainId\":\"\",\"btnList\":[{\"btnKey\":\"submitStart\",\"btnName\":\"Submit\"}]},"
                + "\"billTemplate\":{\"firstDetailRegion\":{\"isShow\":\"000\",\"isEdit\":\"000\"},\"secondDetailRegion\":{},"
                + "\"main\":[" + main + "],\"detail\":[" + detail + "]},\"data\":[]}");
        // A fresh server for each bill; its dispatcher records every request before it waits on
        // held or answers.
        server = LocalServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // While the path equals held, the request is polled every 20 ms and answered only
                // once held changes; an interrupt ends the wait early. A null held never matches.
                while (request.getRequestUrl().encodedPath().equals(held)) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                String answer = answers.get(request.getRequestUrl().encodedPath());
                // Paths with no answer get a 404, which is how tests produce a load failure.
                return answer == null ? new MockResponse().setResponseCode(404) : LocalServer.ok(answer);
            }
        });
        // A logged-in user is stored before the bill starts.
        SessionHolder.saveLoginUser(new Gson().fromJson("{\"userId\":\"u1\",\"name\":\"Zhang\",\"appSessionId\":\"s1\"}",
                UserInfo.class), "zhang", "secret");
        // A plain activity acts as the caller: startCreate starts the bill from it, and the intent
        // it records is then built as a BillActivity.
        ActivityController<Activity> callerScreen = Robolectric.buildActivity(Activity.class);
        screens.add(callerScreen);
        BillActivity.startCreate(callerScreen.setup().get(), "f3", null);
        BillActivity bill = open(BillActivity.class, shadowOf(callerScreen.get()).getNextStartedActivity());
        // At least one BillFieldView in the window means the template has been loaded and
        // rendered.
        LocalServer.idleUntil(() -> fields(bill.getWindow().getDecorView(), new ArrayList<>()).size() > 0);
        ViewGroup content = bill.findViewById(android.R.id.content);
        // First-time guides are stacked as the last child of the content view; each touch on the
        // top one is expected to remove it, and the loop stops once the top child is no longer a
        // guide.
        while (content.getChildAt(content.getChildCount() - 1) instanceof GuideLayout) {
            LocalServer.touch(content.getChildAt(content.getChildCount() - 1));
        }
        return bill;
    }

    /** Touches the field so named and gives back the picker it opens. */
    private <T extends Activity> T pick(BillActivity bill, String fieldName, Class<T> picker) {
        LocalServer.touch(fieldNamed(bill, fieldName));
        picking = shadowOf(bill).getNextStartedActivityForResult();
        // The started class must be the expected picker; a mismatch fails here instead of failing
        // later when the wrong screen is opened.
        assertEquals(picker.getName(), picking.intent.getComponent().getClassName());
        return open(picker, picking.intent);
    }

    /** The picker has closed on the row touched: its answer goes back to the bill. */
    private void back(BillActivity bill, Activity picker) {
        // A row touch is expected to have finished the picker already; back does not close it.
        assertTrue(picker.isFinishing());
        // The picker's result code and data are delivered to the bill under the intent that
        // started the picker.
        shadowOf(bill).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling the main looper lets the bill apply the result before the caller checks the
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a controller for the intent, records it for teardown, and runs setup, which takes the
     * screen through create, start, resume and visible.
     */
    private <T extends Activity> T open(Class<T> type, android.content.Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    /**
     * Scans the recorded requests from newest to oldest under the list's lock and returns the URL
     * of the latest request to the path, or null if there is none. The wait conditions rely on
     * this null.
     */
    private HttpUrl last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).getRequestUrl().encodedPath().equals(path)) {
                    return requests.get(i).getRequestUrl();
                }
            }
        }
        return null;
    }

    private static String field(String type, String name, String key, String id, String more) {
        // For example, field("5", "City", "city", "fd2", "") fills the type, name, variable key
        // and id, with nothing after appAreaSort.
        return String.format(FIELD, type, name, key, id, more);
    }

    /**
     * Matches on the field's key text, that is its display name, and returns the first match in
     * depth-first order.
     */
    private static BillFieldView fieldNamed(BillActivity bill, String name) {
        for (BillFieldView field : fields(bill.getWindow().getDecorView(), new ArrayList<>())) {
            if (name.equals(field.getKeyTxt())) {
                return field;
            }
        }
        // Throws an AssertionError, so a missing field fails the test with its name rather than
        // with a null.
        throw new AssertionError("no field " + name);
    }

    /**
     * Walks the view tree depth first and appends each BillFieldView to the list; it does not look
     * inside a BillFieldView.
     */
    private static List<BillFieldView> fields(View view, List<BillFieldView> into) {
        if (view instanceof BillFieldView) {
            into.add((BillFieldView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
