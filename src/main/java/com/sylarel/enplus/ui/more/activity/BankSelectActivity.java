/*
 * Lets the user pick a bank from a list loaded from the server, with a search box that filters it,
 * and returns the pick to the caller. initData requests the list, and showBanks stores it and
 * attaches the adapter. Each edit of the search text goes into a PublishSubject that is debounced
 * by 500 ms before filterBanks narrows the adapter's data. An item click maps the shown row back
 * to the full list by name. It returns that bean as "bank_extra", with any passthrough extras
 * echoed back.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.more.adapter.BankSelectAdapter;
import com.sylarel.enplus.ui.more.bean.SelectBankBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 银行选择
 */

public class BankSelectActivity extends BaseActivity {

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.bank_select_content_lv)
    ListView contentLv;

    private BankSelectAdapter adapter;

    /**
     * Full unfiltered server list; filterBanks and findBank search it, and it stays null until the
     * load succeeds.
     */
    private List<SelectBankBean> banks;

    /**
     * Receives every search edit; only its debounced output reaches filterBanks.
     */
    private PublishSubject<String> searchSubject = PublishSubject.create();

    /**
     * The three strings are read from the intent in initView and returned unchanged with the
     * result.
     */
    private String params;
    private String sublistKey;
    private String sublistIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_pingying_sort);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("开户银行");
        searchEdit.addTextChangedListener(searchWatcher);
        contentLv.setOnItemClickListener(new BankItemClickListener());
        params = getIntent().getStringExtra("params");
        sublistKey = getIntent().getStringExtra("extra_sublist_key");
        sublistIndex = getIntent().getStringExtra("extra_sublist_index");
    }

    @Override
    public void initData() {
        super.initData();

        showLoadDialog(OperationState.LOAD);
        ApiClient.getMessageApi().getBankList()
                .compose(new ResultTransformer<List<SelectBankBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<SelectBankBean>>() {
                    @Override
                    public void onSuccess(List<SelectBankBean> data) {
                        showBanks(data);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // On a failed load the whole list area is hidden.
                        rootLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        rootLayout.setVisibility(View.GONE);
                    }
                }, 2));

        // Only the text present after 500 ms without a new edit is filtered, so quickly typing
        // "abc" runs one filter for "abc" instead of three. Results are observed on the main
        // thread because filterBanks updates the adapter.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                filterBanks(s);
            }
        }).subscribe();
    }

    private void showBanks(List<SelectBankBean> data) {
        this.banks = data;
        // A null or empty list shows the no-data view and leaves the adapter unset.
        if(banks == null || banks.isEmpty()) {
            dataErrorView.setNodata();
            rootLayout.setVisibility(View.GONE);
        } else {
            dataErrorView.hide();
            rootLayout.setVisibility(View.VISIBLE);
            adapter = new BankSelectAdapter(this, banks);
            contentLv.setAdapter(adapter);
        }
    }

    /**
     * Does nothing before the list has loaded. An empty query restores the full list. Otherwise it
     * keeps names that contain the query as a case-insensitive substring, so "bank" matches "XYZ
     * Bank".
     */
    private void filterBanks(String query) {
        if (banks != null && !banks.isEmpty()) {
            List<SelectBankBean> filterBanks = new ArrayList<>();

            if (TextUtils.isEmpty(query)) {
                filterBanks = banks;
            } else {
                filterBanks.clear();
                for (SelectBankBean bank : banks) {
                    String name = bank.getName();
                    if (name.toUpperCase().indexOf(query.toString().toUpperCase()) != -1) {
                        filterBanks.add(bank);
                    }
                }
            }
            adapter.updateData(filterBanks);
        }
    }

    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 去掉不合法的输入字符
            if (!StringUtils2.isValidInput(s.toString())) {
                StringUtils2.filterInvalidChars(s);
                searchEdit.setSelection(s.length());
            }
            searchSubject.onNext(s.toString());
        }
    };

    class BankItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position refers to the adapter's current, possibly filtered data, so the bank is
            // looked up again by name in the full list.
            SelectBankBean selectBank = adapter.getBank(position);
            Intent intent = new Intent();
            intent.putExtra("bank_extra", findBank(selectBank.getName()));
            // Passthrough extras are added only when present, and sublistKey is sent only when
            // sublistIndex is non-null.
            if (params != null) intent.putExtra("params", params);
            if (sublistIndex != null){
                intent.putExtra("extra_sublist_key", sublistKey);
                intent.putExtra("extra_sublist_index", sublistIndex);
            }
            setResult(RESULT_OK, intent);
            ActivityStack.getInstance().finishActivity(BankSelectActivity.this);
        }
    }

    /**
     * Returns the first bank whose name matches exactly, or null if none does; with duplicate
     * names, the first one wins.
     */
    private SelectBankBean findBank(String bankName) {
        for(SelectBankBean bank : banks) {
            if(bankName.equals(bank.getName())) {
                return bank;
            }
        }
        return null;
    }
}
