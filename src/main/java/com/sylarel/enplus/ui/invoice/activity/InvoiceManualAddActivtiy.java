/*
 * Opens the invoice identify-result screen in manual entry mode. After the parent's initView, it
 * sets the "manual add" title, hides the title bar's right action, and shows five tip icons, for
 * type, code, number, amount and untaxed amount.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.R;

public class InvoiceManualAddActivtiy extends InvoiceIdentifyResultActivity {

    public static void start(Context context){
        Intent intent = new Intent(context,InvoiceManualAddActivtiy.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle(getString(R.string.manual_add));
        titlebar.hideRightAction();

        // This runs after super.initView, so the tip icon fields inherited from the parent are
        // already set.
        loadIntentData();
    }

    private void loadIntentData(){
        typeTipsIv.setVisibility(View.VISIBLE);
        codeTipsIv.setVisibility(View.VISIBLE);
        numberTipsIv.setVisibility(View.VISIBLE);
        moneyTipsIv.setVisibility(View.VISIBLE);
        notaxTipsIv.setVisibility(View.VISIBLE);
    }

}
