/*
 * An empty screen: start launches it and initView sets nothing up, so it shows only what
 * BaseActivity provides.
 */
package com.sylarel.enplus.ui.main.activity;

import android.content.Context;
import android.content.Intent;

import com.sylarel.enplus.ui.common.activity.BaseActivity;

public class MenuClassifyActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context,MenuClassifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

    }
}
