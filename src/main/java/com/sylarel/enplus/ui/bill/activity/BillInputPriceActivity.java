/*
 * Screen with one text field whose amount is handed back to the calling activity as a result. The
 * title bar's right action is wired to onClick, which hides the keyboard, refuses empty input with
 * a toast, and otherwise returns the text under the "price" extra with RESULT_OK before finishing.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;

public class BillInputPriceActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.bill_input_price_edit)
    ClearableEditText priceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_input_price);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("填写核销金额");
        titlebar.addRightAction("a00_01_yc_qd",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                showKeyboard(false);
                // The text goes back unparsed, so any non-empty input, including spaces, is
                // accepted.
                String s = priceEdit.getText().toString();
                if("".equals(s)) {
                    showToast("请输入核销金额");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("price",s);
                setResult(Activity.RESULT_OK,intent);
                finish();

                break;
        }
    }
}
