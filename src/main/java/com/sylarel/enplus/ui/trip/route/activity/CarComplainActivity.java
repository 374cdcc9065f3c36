/*
 * Lets the user file a complaint against a car order. start passes the order id and source id
 * through the Intent. initData loads the categories and their reasons for that order into an
 * expandable list, and tapping a reason records the choice in the adapter. submit checks the
 * choice and the text before sending. The adapter holds both the list data and the selection, so
 * nothing can be submitted until the load has succeeded.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseMapData;
import com.sylarel.enplus.ui.trip.route.adapter.ComplainOptionAdapter;
import com.sylarel.enplus.ui.trip.route.bean.ComplainOptionBean;
import com.sylarel.enplus.ui.trip.route.bean.ComplainSubOptionBean;

import java.util.List;

/**
 * 用车订单投诉：从服务端加载投诉类别及其原因，选一条原因、填写说明后提交。提交成功返回 RESULT_OK
 */
public class CarComplainActivity extends BaseActivity {

    /**
     * Intent extra keys. start writes them and onCreate reads them back, so both sides must use
     * these constants.
     */
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_SOURCE_ID = "sourceId";

    /**
     * Only orderId selects the reasons to load. Both ids are sent with the complaint.
     */
    private String orderId;
    private String sourceId;
    private ExpandableListView optionLv;
    private EditText contentEt;
    /**
     * Null until the reason list loads. It also stores the selected group and child that submit
     * reads.
     */
    private ComplainOptionAdapter adapter;

    /**
     * The caller receives RESULT_OK under requestCode only after a successful submit.
     */
    public static void start(Activity activity, String orderId, String sourceId, int requestCode) {
        Intent intent = new Intent(activity, CarComplainActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        sourceId = getIntent().getStringExtra(EXTRA_SOURCE_ID);
        setContentViewId(R.layout.activity_car_complain);
    }

    @Override
    public void initView() {
        titlebar.setTitle("投诉");
        optionLv = (ExpandableListView) findViewById(R.id.car_complain_option_lv);
        contentEt = (EditText) findViewById(R.id.car_complain_content_et);
        TextView submitTv = (TextView) findViewById(R.id.car_complain_submit_tv);
        // Tapping a reason marks its group and child in the adapter. Returning true consumes the
        // click.
        optionLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                adapter.setSelected(groupPosition, childPosition);
                return true;
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadDialog.show();
        ApiClient.getModuleApi().getComplainReasons(orderId)
                .compose(new ResultTransformer<List<ComplainOptionBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<ComplainOptionBean>>() {
                    @Override
                    public void onSuccess(List<ComplainOptionBean> options) {
                        // Each successful load builds a new adapter, which drops any earlier
                        // selection.
                        adapter = new ComplainOptionAdapter(CarComplainActivity.this, options);
                        optionLv.setAdapter(adapter);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }
                }));
    }

    /**
     * Checks run in order: first that a reason is chosen, then that the text is not blank. The
     * first failure shows a toast and nothing is sent.
     */
    private void submit() {
        // A null adapter means the reasons never loaded. A negative index means no child has been
        // tapped yet.
        if (adapter == null || adapter.getSelectedGroup() < 0 || adapter.getSelectedChild() < 0) {
            showToast("请选择投诉原因");
            return;
        }
        // Trimmed so that text made only of spaces counts as empty and is refused.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入投诉内容");
            return;
        }
        // The group is the category and the child is the reason. The reason's id and text go
        // first, then the category's, then the typed content.
        ComplainOptionBean option = adapter.getOption(adapter.getSelectedGroup());
        ComplainSubOptionBean reason = adapter.getSubOption(adapter.getSelectedGroup(), adapter.getSelectedChild());
        loadDialog.show();
        ApiClient.getModuleApi().submitComplaint(orderId, sourceId, reason.getId(), reason.getText(),
                option.getId(), option.getText(), content)
                .compose(new ResultTransformer<BaseMapData>())
                .subscribe(getSubscriber(new ResultCallback<BaseMapData>() {
                    @Override
                    public void onSuccess(BaseMapData data) {
                        // The screen closes only on success. On failure it stays open with the
                        // selection and text intact.
                        setResult(RESULT_OK);
                        finish();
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
