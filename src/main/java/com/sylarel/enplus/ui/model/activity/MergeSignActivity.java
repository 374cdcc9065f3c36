/*
 * Shows the process of a parallel-sign node as one titled list per group. start packs four string
 * extras into an Intent, and initView reads them back and sets the title. initData asks the user
 * API for the process and casts the untyped result to a list of lists of BillProcessBean. For each
 * group, addProcessViews inflates an item and adds it to containLayout, using the inflater and
 * nodeName that initView set.
 */
package com.sylarel.enplus.ui.model.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.bill.adapter.BillProcessAdapter;
import com.sylarel.enplus.ui.bill.bean.BillProcessBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.NoScrollListView;

import java.util.List;

/**
 * 功能：流程并签界面
 */

public class MergeSignActivity extends BaseActivity {

    @BindView(R.id.merge_sign_contain_layout)
    LinearLayout containLayout;
    private String businessKey;
    private String nodeId;
    private String id;
    private String nodeName;

    private LayoutInflater inflater;

    /**
     * Each extra key must match the one read in loadIntentExtras, and any value may arrive as
     * null, because getStringExtra returns null for a missing extra.
     */
    public static void start(Context context, String businessKey, String nodeId, String id, String nodeName) {
        Intent intent = new Intent(context, MergeSignActivity.class);
        intent.putExtra("businessKey", businessKey);
        intent.putExtra("nodeId", nodeId);
        intent.putExtra("id", id);
        intent.putExtra("nodeName", nodeName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_merge_sign);
    }

    @Override
    public void initView() {

        loadIntentExtras();
        // A null or empty nodeName falls back to the default title, which also becomes the prefix
        // of every group title in addProcessViews.
        if (nodeName == null || "".equals(nodeName)) {
            nodeName = "流程并签";
        }
        titlebar.setMainTitle(nodeName);

        inflater = LayoutInflater.from(this);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        businessKey = intent.getStringExtra("businessKey");
        nodeId = intent.getStringExtra("nodeId");
        id = intent.getStringExtra("id");
        nodeName = intent.getStringExtra("nodeName");
    }

    @Override
    public void initData() {
        super.initData();
        // The loading dialog is shown before the request is sent.
        loadDialog.show();

        ApiClient.getUserApi().getMergeSignProcess(businessKey,
                nodeId,
                id)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast is unchecked: it throws ClassCastException here only if result
                        // is not a List, and later during iteration if the inner items have
                        // another type.
                        handleResult((List<List<BillProcessBean>>) result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void handleResult(List<List<BillProcessBean>> data) {
                        if (data == null || data.isEmpty()) {

                            // A null or empty result shows the retry warning with code 1006
                            // instead of an empty container.
                            dataErrorView.setRetryWarn(1006);
                        } else {
                            dataErrorView.hide();

                            addProcessViews(data);
                        }
                    }
                }, 2));
    }

    // One titled process list per parallel group
    private void addProcessViews(List<List<BillProcessBean>> resultList) {
        // i is incremented before use, so numbering starts at 1; with nodeName "Sign" and two
        // groups, the titles read Sign1 and Sign2.
        int i = 0;
        for (List<BillProcessBean> list : resultList) {
            // With a null parent, the root layout attributes of the item are not applied, and
            // addView later gives the view default LinearLayout params.
            View nodeView = inflater.inflate(R.layout.activity_mergesign_item_process, null);
            TextView title = (TextView) nodeView.findViewById(R.id.bill_process_title);
            title.setText(nodeName + (++i));
            title.setVisibility(View.VISIBLE);

            // Each group gets its own adapter over its own sublist, and every adapter receives the
            // same businessKey.
            BillProcessAdapter adapter = new BillProcessAdapter(this, list, businessKey);
            NoScrollListView processList = (NoScrollListView) nodeView.findViewById(R.id.bill_process_listview);
            processList.setAdapter(adapter);
            // The skin is applied to each inflated item before it joins the container.
            SkinHelper.applySkinToViews(nodeView);

            containLayout.addView(nodeView);
        }

    }
}
