/*
 * Opens the invoice recognition result screen by reusing the parent result activity's view setup,
 * then giving the title bar its own title and no divider; launch starts it with no extras.
 */
package com.sylarel.enplus.ui.invoice.activity;

import android.content.Context;
import android.content.Intent;

import com.sylarel.enplus.R;

/**
 * 发票自动识别结果
 *
 */

public class InvoiceAutoAddActivtiy extends InvoiceIdentifyResultActivity{

    public static void launch(Context context){
        Intent intent = new Intent(context,InvoiceAutoAddActivtiy.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle(getString(R.string.identfy_result));
        titlebar.hideDivider();
    }
}
