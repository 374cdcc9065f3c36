/*
 * Lets the user pick a branch bank for the bank and city passed in the launching intent, and
 * returns the pick to the caller as an activity result. initView reads the extras and wires up the
 * search box and list clicks. initData then loads the branch list from the server and starts a
 * debounced search stream. Every edit of the search box is pushed into searchSubject, and 500 ms
 * after the last edit the text filters the full list into the adapter. A click looks the chosen
 * bean up again in the full list and sends it back, along with the pass-through params and sublist
 * extras.
 */
package com.sylarel.enplus.ui.more.activity;

import android.app.Activity;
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
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.more.adapter.BranchBankAdapter;
import com.sylarel.enplus.ui.more.bean.BranchBankBean;
import com.sylarel.enplus.ui.more.bean.SelectBankBean;
import com.sylarel.enplus.ui.more.bean.SelectCityBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class BranchBankActivity extends BaseActivity {
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.bank_select_content_lv)
    ListView contentLv;

    /**
     * Full list from the last successful load. Filtering reads from it but never changes it, and
     * it stays null until a non-empty list arrives.
     */
    private List<BranchBankBean> branchBanks;
    /**
     * Carries each search text from the TextWatcher into the debounced stream set up in initData.
     */
    private PublishSubject<String> searchSubject = PublishSubject.create();
    private SelectBankBean selectedBank;
    private SelectCityBean selectedCity;
    /**
     * Pass-through values from the launching intent, copied back into the result when an item is
     * clicked.
     */
    private String params, sublistKey, sublistIndex;
    private BranchBankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_pingying_sort);
    }

    @Override
    public void initView() {
        titlebar.setTitle("开户支行");
        // The extras are read only when an intent is present, and initData uses selectedBank and
        // selectedCity to start the load.
        if (null != getIntent()) {
            selectedBank = getIntent().getParcelableExtra("bank_extra");
            selectedCity = getIntent().getParcelableExtra("city_extra");
            params = getIntent().getStringExtra("params");
            sublistKey = getIntent().getStringExtra("extra_sublist_key");
            sublistIndex = getIntent().getStringExtra("extra_sublist_index");
        }

        searchEdit.addTextChangedListener(searchWatcher);
        contentLv.setOnItemClickListener(new BranchBankItemClickListener());
    }

    @Override
    public void initData() {
        super.initData();
        // The load starts before the search stream is subscribed. Filter calls made before the
        // list arrives return early because branchBanks is still null.
        loadBranchBanks(selectedBank.getId(), selectedCity.getCode());

        // debounce keeps only the last text of a burst: typing "a", "ab", "abc" within 500 ms
        // filters once, by "abc". The result is observed on the main thread, so the adapter is
        // updated on the UI thread.
        searchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        filterBranchBanks(text);
                    }
                })
                .subscribe();
    }

    private void loadBranchBanks(String openingBankId, String cityCode) {
        showLoadDialog(OperationState.LOAD);
        // Failure and error both hide the list layout, while success hands the list to
        // onBranchBanksLoaded.
        ApiClient.getMessageApi()
                .getBranchBanks(openingBankId, cityCode)
                .compose(new ResultTransformer<List<BranchBankBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<BranchBankBean>>() {
                    @Override
                    public void onSuccess(List<BranchBankBean> bean) {
                        onBranchBanksLoaded(bean);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        rootLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        rootLayout.setVisibility(View.GONE);
                    }
                }, 2));
    }

    private void onBranchBanksLoaded(List<BranchBankBean> list) {
        // A null or empty response hides the list and shows the no-data view, leaving branchBanks
        // and the adapter as they were.
        if (null == list || list.isEmpty()) {
            rootLayout.setVisibility(View.GONE);
            dataErrorView.setNodata();
            return;
        }
        dataErrorView.hide();
        rootLayout.setVisibility(View.VISIBLE);
        branchBanks = list;
        // A new adapter is built on each successful load, starting with the full list.
        adapter = new BranchBankAdapter(this, branchBanks);
        contentLv.setAdapter(adapter);
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Invalid characters are stripped from the Editable in place, which calls this watcher
            // again with the cleaned text. The cursor is moved to the end because the removal can
            // leave it past the new length.
            if (!StringUtils2.isValidText(editable.toString())) {
                StringUtils2.removeInvalidChars(editable);
                searchEdit.setSelection(editable.length());
            }
            // Every change, including the cleaned one, is sent on; the debounce collapses them
            // into one filter call.
            searchSubject.onNext(editable.toString());
        }
    };

    private void filterBranchBanks(String text) {
        if (null == branchBanks || branchBanks.isEmpty()) {
            return;
        }

        List<BranchBankBean> branchBeans = new ArrayList<>();
        // Empty text restores the full list. Otherwise the match is a case-insensitive substring
        // test on the bank name, so "ab" matches "XABY".
        if (TextUtils.isEmpty(text)) {
            branchBeans = branchBanks;
        } else {
            branchBeans.clear();
            for (BranchBankBean bean : branchBanks) {
                String bankName = bean.getBankName();
                // 根据用户输入的字符进行过滤
                if (bankName.toUpperCase().indexOf(text.toString().toUpperCase()) != -1) {
                    branchBeans.add(bean);
                }
            }
        }

        // After this, click positions index the list passed here, not branchBanks.
        adapter.updateData(branchBeans);
    }

    class BranchBankItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The position indexes the adapter's current, possibly filtered, list. The name is then
            // looked up in the full list. If names repeat, the first bean with that name is
            // returned.
            String branchBank = adapter.getBranchBank(position).getBankName();
            BranchBankBean bean = findBranchBank(branchBank);
            Intent intent = new Intent();
            intent.putExtra("branch_bank_extra", bean);
            // params and the sublist pair are copied back only when they arrived. The pair is
            // added whenever the index was passed, even if the key was null.
            if (params != null) {
                intent.putExtra("params", params);
            }
            if (sublistIndex != null) {
                intent.putExtra("extra_sublist_key", sublistKey);
                intent.putExtra("extra_sublist_index", sublistIndex);
            }
            // The result is set before the activity finishes so the caller receives it.
            setResult(Activity.RESULT_OK, intent);
            ActivityStack.getInstance().finishActivity(BranchBankActivity.this);
        }

        /**
         * Linear scan by exact, case-sensitive name. Returns null when no name matches.
         */
        private BranchBankBean findBranchBank(String bankName) {
            BranchBankBean branchBankBean = null;
            for (BranchBankBean bean : branchBanks) {
                if (bean.getBankName().equals(bankName)) {
                    branchBankBean = bean;
                    break;
                }
            }

            return branchBankBean;
        }
    }
}
