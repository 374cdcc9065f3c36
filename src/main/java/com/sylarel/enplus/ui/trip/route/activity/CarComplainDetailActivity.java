/*
 * Shows one submitted complaint read-only. start passes the order id and source id, and initView
 * finds the three text views. initData fetches the complaint as a string map and copies three of
 * its values into those views. Nothing is returned to the opener.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

import java.util.Map;

/**
 * 用车订单已提交的投诉：投诉类别、原因与内容（与提交时的 parentText / typeText / content 同名）
 */
public class CarComplainDetailActivity extends BaseActivity {

    /**
     * Same extra keys as CarComplainActivity, but only this class reads them.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_SOURCE_ID = "sourceId";

    private String orderId;
    private String sourceId;
    private TextView categoryTv;
    private TextView reasonTv;
    private TextView contentTv;

    /**
     * Started without a request code, so no result goes back to the caller.
     */
    public static void start(Activity activity, String orderId, String sourceId) {
        Intent intent = new Intent(activity, CarComplainDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        sourceId = getIntent().getStringExtra(EXTRA_SOURCE_ID);
        setContentViewId(R.layout.activity_car_complain_detail);
    }

    @Override
    public void initView() {
        titlebar.setTitle("投诉详情");
        categoryTv = (TextView) findViewById(R.id.car_complain_detail_category_tv);
        reasonTv = (TextView) findViewById(R.id.car_complain_detail_reason_tv);
        contentTv = (TextView) findViewById(R.id.car_complain_detail_content_tv);
    }

    @Override
    public void initData() {
        super.initData();
        loadDialog.show();
        // Unlike loading the reasons, this request sends both ids.
        ApiClient.getModuleApi().getComplaintInfo(orderId, sourceId)
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> info) {
                        // With a null map, the three views keep whatever text the layout gives
                        // them.
                        if (info == null) {
                            return;
                        }
                        // A missing key gives null from the map, and TextView shows null as empty
                        // text.
                        categoryTv.setText(info.get("parentText"));
                        reasonTv.setText(info.get("typeText"));
                        contentTv.setText(info.get("content"));
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }
}
