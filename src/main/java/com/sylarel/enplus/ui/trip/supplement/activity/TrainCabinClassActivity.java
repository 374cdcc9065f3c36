/*
 * Shows the train seat classes from a string array resource in a list through CabinClassAdapter.
 * Tapping one returns that string to the caller as RESULT_OK under EXTRA_CABIN_CLASS and closes
 * the screen.
 */
package com.sylarel.enplus.ui.trip.supplement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.trip.supplement.adapter.CabinClassAdapter;

/**
 *   用于选择火车票坐席
 */

public class TrainCabinClassActivity extends BaseActivity implements CabinClassAdapter.CabinSelectListener{


    /**
     * Result key that callers read in onActivityResult to get the chosen class.
     */
    public final static String EXTRA_CABIN_CLASS = "extra_cabin_class";

    @BindView(R.id.train_cabin_rv)
    RecyclerView mTrainCabinRv;
    private CabinClassAdapter cabinAdapter;


    /**
     * Started through the fragment, so the request code belongs to that fragment rather than to
     * its host activity.
     */
    public static void startForResult(Fragment fragment, int requestCode){
        Intent starter = new Intent(fragment.getContext(),TrainCabinClassActivity.class);
        fragment.startActivityForResult(starter,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_train_cabin_class);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("乘坐席别");


        cabinAdapter = new CabinClassAdapter(this,mTrainCabinRv);
        cabinAdapter.setOnSelectListener(this);


        mTrainCabinRv.setLayoutManager(new LinearLayoutManager(this));
        mTrainCabinRv.setAdapter(cabinAdapter);
    }

    /**
     * Ends the screen on the first tap; there is no separate confirm step.
     */
    @Override
    public void onSelect(String cabinClass) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CABIN_CLASS,cabinClass);
        setResult(RESULT_OK,intent);
        finish();
    }
}
