/*
 * Lists a payee's bank cards and returns the one tapped. initView reads the payee details and the
 * current account number from the intent. initData builds the list from the payee's bank list, and
 * a tap sends back that list's entry at the tapped position with RESULT_OK.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.adapter.PayeeBankAdapter;
import com.sylarel.enplus.ui.bill.bean.PayeeOtherBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.io.Serializable;

/**
 * 选择收款人银行卡界面
 */

public class PayeeBankActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.payee_bank_lv)
    ListView listview;

    private String sid;
    private PayeeOtherBean payeeOther;

    /**
     * Account number of the card already in use, handed to the adapter.
     */
    private String selectedSid;
    private PayeeBankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_payee_bank);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("\u8d26\u53f7\u9009\u62e9");
        payeeOther = (PayeeOtherBean) getIntent().getSerializableExtra("data");
        selectedSid = getIntent().getStringExtra("sid");
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter and the click handler read the same list, so a row position maps directly to
        // its card.
        adapter = new PayeeBankAdapter(this,payeeOther.getBankPay(),selectedSid);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("data",(Serializable) payeeOther.getBankPay().get(position));
        setResult(RESULT_OK,intent);
        finish();
    }
}
