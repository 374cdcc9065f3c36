/*
 * Lets the user choose a payment type from a list and hands the choice back to the calling screen.
 * initView reads the type-list holder and the currently selected payee from the launching intent.
 * initData depends on those values and fills the list through an adapter that also receives the
 * selected payee. A tap returns the tapped item under the data key with RESULT_OK and closes the
 * screen.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.bill.adapter.PayeeTypeAdapter;
import com.sylarel.enplus.ui.bill.bean.BillPayeeBean;
import com.sylarel.enplus.ui.bill.bean.PayeeOtherBean;
import com.sylarel.enplus.ui.bill.bean.PayeeTypeBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.util.List;

public class PayeeTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.payee_type_lv)
    ListView typelv;

    private PayeeTypeAdapter adapter;
    private List<PayeeTypeBean> typeList;
    private PayeeOtherBean otherBean;
    private BillPayeeBean selectedPayee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_payee_type);
    }

    @Override
    public void initView() {
        titlebar.setMainTitle("付款方式");
        otherBean = (PayeeOtherBean)getIntent().getSerializableExtra("data");
        selectedPayee = (BillPayeeBean) getIntent().getSerializableExtra("select");
    }

    @Override
    public void initData() {
        super.initData();
        // Without the data extra the list stays empty and no click listener is set, so onItemClick
        // is never reached with an unset typeList.
        if(otherBean != null){
            typeList = otherBean.getTypeList();
            adapter = new PayeeTypeAdapter(this,typeList,selectedPayee);
            typelv.setAdapter(adapter);
            typelv.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Position i indexes typeList directly, matching the list the adapter was given.
        intent.putExtra("data",typeList.get(i));
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
