/*
 * Lists the user's saved bank cards from the session and lets the user add a card or open one for
 * editing, each in a child screen started for a result. When either child screen returns, the list
 * is refilled from the session, so a child screen only has to update the session copy for the list
 * to show the change.
 */
package com.sylarel.enplus.ui.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.bean.BankBean;
import com.sylarel.enplus.ui.more.adapter.BankCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡
 */

public class BankCardActivity extends BaseActivity {

    @BindView(R.id.bank_card_lv)
    ListView listview;

    private List<BankBean> bankBeans;
    private BankCardAdapter bankCardAdapter;

    /**
     * These public request codes both lead onActivityResult to reload the list.
     */
    public static final int ADD_REQUEST_CODE = 1;
    public static final int MODIFY_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bank_card);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("银行卡");

        titlebar.addAction("a00_01_yc_tj", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivityForResult(BankCardAddActivity.class, ADD_REQUEST_CODE);
            }
        });

        // initData adds into this list and notifies the adapter, so it relies on initView having
        // created both.
        bankBeans = new ArrayList<>();
        bankCardAdapter = new BankCardAdapter(this, bankBeans);
        listview.setAdapter(bankCardAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("extra_bank_bean", bankCardAdapter.getBank(position));
                goActivityForResult(BankCardModifyActivity.class, intent, MODIFY_REQUEST_CODE);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        List<BankBean> list = SessionHolder.getBankList2();
        // A null list and an empty list both lead to the no-data view with the list hidden.
        if(list!=null && !list.isEmpty()) {
            bankBeans.addAll(list);
            bankCardAdapter.notifyDataSetChanged();
            dataErrorView.hide();
        } else {
            dataErrorView.setNodata();
            listview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list may have been hidden by the empty state, so it is shown again before reloading
        // once a card was added.
        if(listview.getVisibility() == View.GONE && resultCode == RESULT_OK) {
            listview.setVisibility(View.VISIBLE);
            dataErrorView.hide();
        }

        // Each case reloads the list from the session whatever the result code, so a cancelled add
        // or edit also redraws the current data; any other code does nothing.
        switch (requestCode) {
            case ADD_REQUEST_CODE:
                bankCardAdapter.replaceBanks(SessionHolder.getBankList2());
                break;
            case MODIFY_REQUEST_CODE:
                bankCardAdapter.replaceBanks(SessionHolder.getBankList2());
                break;
        }
    }
}
