/*
 * Lets the user pick a payee from recent history or from a keyword search split into staff and
 * trader lists. It passes the pick to PayeeAddActivity or PayeeSupplierActivity and forwards their
 * result to its own caller. initView loads up to ten history entries. Each non-empty text change
 * in the search box calls queryPayee, whose result refills staffList and traderList, rebuilds both
 * adapters and hides the history. A group or child click marks the item with payee type, price and
 * chosen bank, then launches PayeeAddActivity under payeeRequestCode; the adapter's onSelect
 * launches PayeeSupplierActivity under the same code. A BillPayeeBean returned under "data" is
 * wrapped in the incoming ModelIntent if there is one, otherwise put under "payee", and the
 * activity finishes with RESULT_OK. The title action opens BaseDataModelActivity with code 6009,
 * and the name it returns is written into the search box, which starts a new search.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.bill.adapter.PayeeExpandAdapter;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.bean.PayeeBean;
import com.sylarel.enplus.ui.bill.bean.PayeeItemBean;
import com.sylarel.enplus.ui.bill.customview.ScrollExpandaleListView;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.model.activity.BaseDataModelActivity;
import com.sylarel.enplus.ui.model.bean.ModelActIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.pub.ModelKey;
import com.sylarel.enplus.ui.model.pub.ModelType;

import java.util.ArrayList;
import java.util.List;

public class PayeeActivity extends BaseActivity implements View.OnClickListener, PayeeExpandAdapter.OnPayeeSelectListener {

    /**
     * The bound view fields are package-visible because PayeeActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEt;

    @BindView(R.id.payee_user_lv)
    ScrollExpandaleListView userLv;

    @BindView(R.id.payee_supplier_lv)
    ScrollExpandaleListView supplierLv;

    @BindView(R.id.payee_user_title_layout)
    LinearLayout userTitleLayout;

    @BindView(R.id.payee_supplier_title_layout)
    LinearLayout supplierTitleLayout;

    @BindView(R.id.payee_passenger_history_layout)
    LinearLayout historyLayout;

    @BindView(R.id.payee_passenger_history_lv)
    ScrollExpandaleListView historyLv;

    /**
     * Present only when the caller passed "model_intent". Whether it is null decides the shape of
     * the result intent in onActivityResult.
     */
    private ModelIntent modelIntent;
    /**
     * Copied onto each item before it goes to PayeeAddActivity. It stays null when the launching
     * intent had no "price" extra.
     */
    private String price;

/**
 * Request code for picks sent to PayeeAddActivity and PayeeSupplierActivity.
 */
private final int payeeRequestCode = 10001;

    /**
     * Replaced on every successful search. The click listeners index them by groupPosition, which
     * matches because each adapter is built from the same list.
     */
    private List<PayeeItemBean> staffList;
    private List<PayeeItemBean> traderList;
    /**
     * Holds at most ten entries after loadHistory trims it.
     */
    private List<PayeeItemBean> historyList;
    /**
     * The latest search result. It is null until the first search succeeds, and loadPayeeLists
     * reads it.
     */
    private PayeeBean payeeBean;

    private PayeeExpandAdapter historyAdapter;
    private PayeeExpandAdapter staffAdapter;
    private PayeeExpandAdapter traderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewId(R.layout.activity_payee);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("选择收付对象");
        titlebar.addActionButton("a00_01_yc_tj",this);

        if (getIntent().hasExtra("price"))
            price = getIntent().getStringExtra("price");

        if (getIntent().hasExtra("model_intent")){
            modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        }
        // Sets the keyboard's action key to Done. Searching is driven by textWatcher, not by the
        // IME action.
        searchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEt.addTextChangedListener(textWatcher);
        loadHistory();
    }

    private void loadHistory() {
        ApiClient.getAccountApi().getPayeeHistory()
                .compose(new ResultTransformer<List<PayeeItemBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<PayeeItemBean>>(){

                    @Override
                    public void onSuccess(List<PayeeItemBean> result) {
                        historyList = result;
                        if (historyList != null && !historyList.isEmpty()) {
                            historyLayout.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            // subList keeps a view of the first ten entries. For example, 15
                            // history records leave positions 0 to 9, and the group listeners
                            // index this trimmed list.
                            if (historyList.size() > 10)
                                historyList = historyList.subList(0, 10);
                            historyAdapter = new PayeeExpandAdapter(PayeeActivity.this, historyList, "history", null);
                            historyAdapter.setListener(PayeeActivity.this);
                            historyLv.setAdapter(historyAdapter);
                            // Removes the default expand arrow from the group rows.
                            historyLv.setGroupIndicator(null);
                            historyLv.setOnGroupClickListener(new HistoryGroupClickListener());
                            historyLv.setOnChildClickListener(new HistoryChildClickListener());
                        } else {
                            historyLayout.setVisibility(View.GONE);
                            // With no history and nothing searched yet, the no-data view is shown
                            // instead.
                            dataErrorView.setNodata();
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        // A failed or errored history load only hides the history section and
                        // leaves dataErrorView as it was.
                        historyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errCode, Throwable throwable) {
                        historyLayout.setVisibility(View.GONE);
                    }
                }, 2));
    }

    private void loadPayeeLists() {
        // Starts from fresh empty lists, so an empty result clears the previous search's rows
        // instead of keeping them.
        staffList = new ArrayList<>();
        traderList = new ArrayList<>();
        if (!payeeBean.isEmpty()) {
            staffList = payeeBean.getStaff();
            traderList = payeeBean.getTrader();
        }
    }

    private void refreshLists(String keyword) {
        // Both adapters are recreated on every search and receive the keyword along with their
        // list.
        staffAdapter = new PayeeExpandAdapter(PayeeActivity.this, staffList, "staff", keyword);
        traderAdapter = new PayeeExpandAdapter(PayeeActivity.this, traderList, "trader", keyword);

        staffAdapter.setListener(this);
        traderAdapter.setListener(this);

        userLv.setGroupIndicator(null);
        supplierLv.setGroupIndicator(null);
        userLv.setAdapter(staffAdapter);
        supplierLv.setAdapter(traderAdapter);

        // Listeners are reattached on every refresh. They read staffList and traderList at click
        // time, not at attach time.
        userLv.setOnChildClickListener(new StaffChildClickListener());
        userLv.setOnGroupClickListener(new StaffGroupClickListener());
        supplierLv.setOnChildClickListener(new SupplierChildClickListener());
        supplierLv.setOnGroupClickListener(new SupplierGroupClickListener());

        // A section title is shown only when its list has entries; a null or empty list hides it.
        if (staffList == null || staffList.size() == 0) {
            userTitleLayout.setVisibility(View.GONE);
        } else {
            userTitleLayout.setVisibility(View.VISIBLE);
        }

        if (traderList == null || traderList.size() == 0) {
            supplierTitleLayout.setVisibility(View.GONE);
        } else {
            supplierTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty change sends its own query with the full current text.
            if (!"".equals(s.toString())) {
                searchPayee(s.toString());

            } else {
                // Clearing the text hides both section titles but keeps the old adapters. History
                // comes back if any was loaded.
                userTitleLayout.setVisibility(View.GONE);
                supplierTitleLayout.setVisibility(View.GONE);

                if (historyList == null || historyList.isEmpty()) {
                    historyLayout.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                } else {
                    historyLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                }
            }
        }
    };

    private void searchPayee(final String keyword) {
        ApiClient.getAccountApi().queryPayee(keyword, null)
                .compose(new ResultTransformer<PayeeBean>())
                .subscribe(getSubscriber(new ResultCallback<PayeeBean>(){

                    @Override
                    public void onSuccess(PayeeBean result) {
                        // Stored before loadPayeeLists, which reads payeeBean rather than a
                        // parameter.
                        payeeBean = result;
                        loadPayeeLists();
                        refreshLists(keyword);

                        // Search results take the place of the history section.
                        historyLayout.setVisibility(View.GONE);

                        if (result.isEmpty()) {
                            dataErrorView.setNoData("无结果，请重新搜索");
                        } else {
                            dataErrorView.hide();
                        }

                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {

                    }

                    @Override
                    public void onError(int errCode, Throwable throwable) {

                    }
                }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                ModelActIntent actIntent = new ModelActIntent();
                actIntent.setType(ModelType.NEW);
                actIntent.putParamsValue(ModelKey.TYPE_ADMIN_BASEDATA,true);
                // The same 6009 is matched in onActivityResult, where the created record's name is
                // read back.
                actIntent.putParamsValue(ModelKey.REQUEST_CODE,6009);
                BaseDataModelActivity.start(this,actIntent);
                break;
        }
    }

    @Override
    public void onSelect(PayeeItemBean item) {
        Intent intent = new Intent();
        intent.putExtra("PayeeItemBean", item);
        // Launches PayeeSupplierActivity under payeeRequestCode, so its result is handled by the
        // same branch as PayeeAddActivity's.
        PayeeActivity.this.goActivityForResult(PayeeSupplierActivity.class, intent, payeeRequestCode);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored here, but super is still called for every
        // result.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 6009:
                    ModelActIntent intent = (ModelActIntent) data.getSerializableExtra("extra_act_intent");
                    String name = intent.getParamsKeyStr(ModelKey.ADMIN_BASEDATA_NAME);
                    // Setting the text fires textWatcher, so the new record's name is searched at
                    // once.
                    searchEt.setText(name);
                    break;
                // Compiles as a case label because payeeRequestCode is a final int with a constant
                // initializer.
                case payeeRequestCode:
                    BillPayeeBean payee = (BillPayeeBean) data.getSerializableExtra("data");
                    // A missing "data" payee leaves this screen open for another choice.
                    if (payee != null) {
                        Intent i = new Intent();
                        // For example, when launched with "model_intent", the payee is set as its
                        // item object and the whole ModelIntent is returned; otherwise the bare
                        // payee goes back under "payee".
                        if (modelIntent!=null) {
                            modelIntent.setItemObj(payee);
                            i.putExtra("model_intent", modelIntent);
                        } else {
                            i.putExtra("payee", payee);
                        }
                        setResult(RESULT_OK, i);
                        finish();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only for items with several bank cards, where childPosition chooses the card. Returning
     * false leaves default child handling in place.
     */
    class StaffChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // groupPosition indexes staffList because staffAdapter was built from that list.
            PayeeItemBean item = staffList.get(groupPosition);
            if (item.isMoreBankCard()) {
                setNextTenantId(item.getTenantId());
                item.setBank(item.getBankByPosition(childPosition));
                item.setPayeeType("staff");
                item.setPrice(price);

                Intent intent = new Intent();
                intent.putExtra("data", item);
                PayeeActivity.this.goActivityForResult(PayeeAddActivity.class, intent, payeeRequestCode);

            }
            return false;
        }
    }

    /**
     * An item with several cards toggles its expanded state and returns false, so the list still
     * expands or collapses it. Any other item is sent to PayeeAddActivity and returns true, which
     * consumes the click.
     */
    class StaffGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            PayeeItemBean item = staffList.get(groupPosition);
            if (item.isMoreBankCard()) {
                staffList.get(groupPosition).setCurr(!item.isCurr());
                staffAdapter.notifyDataSetChanged();
                return false;
            } else {
                setNextTenantId(item.getTenantId());
                // Only exactly one card is preset as the bank. With zero cards, no bank is set
                // before launching.
                if (item.getBankInfo().size() == 1) {
                    item.setBank(item.getBankByPosition(0));
                }
                item.setPayeeType("staff");
                item.setPrice(price);

                Intent intent = new Intent();
                intent.putExtra("data", item);
                PayeeActivity.this.goActivityForResult(PayeeAddActivity.class, intent, payeeRequestCode);
                return true;
            }
        }
    }

    class SupplierChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            PayeeItemBean item = traderList.get(groupPosition);
            if (item.isMoreBankCard()) {
                setNextTenantId(item.getTenantId());
                item.setBank(item.getBankByPosition(childPosition));
                item.setPayeeType("trader");
                item.setPrice(price);

                Intent intent = new Intent();
                intent.putExtra("data", item);
                PayeeActivity.this.goActivityForResult(PayeeAddActivity.class, intent, payeeRequestCode);
            }
            return false;
        }
    }

    /**
     * Unlike the staff version, a multi-card trader is always set current, not toggled, and a
     * single-card trader gets no preset bank.
     */
    class SupplierGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            PayeeItemBean item = traderList.get(groupPosition);
            if (item.isMoreBankCard()) {
                traderList.get(groupPosition).setCurr(true);
                traderAdapter.notifyDataSetChanged();
                return false;
            } else {
                setNextTenantId(item.getTenantId());
                item.setPayeeType("trader");
                item.setPrice(price);

                Intent intent = new Intent();
                intent.putExtra("data", item);
                PayeeActivity.this.goActivityForResult(PayeeAddActivity.class, intent, payeeRequestCode);
                return true;
            }
        }
    }

    /**
     * objType "002" maps to "staff" and "006" to "trader". Any other type leaves payeeType as it
     * was.
     */
    class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            PayeeItemBean item = historyList.get(groupPosition);
            if (item.isMoreBankCard()) {
                setNextTenantId(item.getTenantId());
                item.setBank(item.getBankByPosition(childPosition));
                // object type 002 is a staff member, 006 a trader
                if ("002".equals(item.getObjType())) {
                    item.setPayeeType("staff");
                } else if ("006".equals(item.getObjType())) {
                    item.setPayeeType("trader");
                }
                item.setPrice(price);

                Intent intent = new Intent();
                intent.putExtra("data", item);
                PayeeActivity.this.goActivityForResult(PayeeAddActivity.class, intent, payeeRequestCode);
            }
            return false;
        }
    }

    /**
     * History groups skip the multi-card check. Every group click launches PayeeAddActivity and
     * returns true, so a click never expands a history group.
     */
    class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            PayeeItemBean item = historyList.get(groupPosition);
            setNextTenantId(item.getTenantId());
            if (item.getBankInfo().size() == 1) {
                item.setBank(item.getBankByPosition(0));
            }
            if ("002".equals(item.getObjType())) {
                item.setPayeeType("staff");
            } else if ("006".equals(item.getObjType())) {
                item.setPayeeType("trader");
            }
            item.setPrice(price);

            Intent intent = new Intent();
            intent.putExtra("data", item);
            PayeeActivity.this.goActivityForResult(PayeeAddActivity.class, intent, payeeRequestCode);
            return true;
        }
    }
}
