/*
 * Shows a flat list of cascade options for one field and returns the tapped option to the caller.
 * It serves two callers, one passing a bill intent and one passing a business-model intent, and
 * the one received is filled in and sent back under the same extra key. initView picks the intent
 * and sets up an empty list and adapter. initData then fetches options by the intent's cascade
 * group and field ids and appends them, and onItemClick writes the chosen id and text and finishes
 * with RESULT_OK. With neither extra present, no list or request is set up.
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
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.bill.adapter.CommonDsAdapter;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.business_modeling.bean.BModelIntent;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillCascadeDsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.model_common_ds_lv)
    ListView listview;

    private List<CommonDsBean> dsList;
    private CommonDsAdapter adapter;
    private BillIntent billIntent;
    private BModelIntent modelIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_model_common_ds);
    }

    @Override
    public void initView() {
        // A bill intent wins when both extras are present, so modelIntent is set only when
        // bill_intent is absent.
        if(getIntent().hasExtra("bill_intent")){
            billIntent = (BillIntent) getIntent().getSerializableExtra("bill_intent");
        }else if(getIntent().hasExtra("model_intent")){
            modelIntent = (BModelIntent) getIntent().getSerializableExtra("model_intent");
        }

        // Title, list and adapter are set up only when an intent arrived; initData applies the
        // same check before making its request.
        if (billIntent != null || modelIntent != null) {
            String fieldName = modelIntent != null ?  modelIntent.getFieldName() : billIntent.getFieldName();
            titlebar.setTitleText("选择" + fieldName);
            dsList = new ArrayList<>();
            adapter = new CommonDsAdapter(this, dsList, null);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (billIntent != null|| modelIntent != null) {
            String formId = modelIntent != null ? modelIntent.getCascadeGroupId() : billIntent.getCascadeGroupId();
            String field = modelIntent != null ? modelIntent.getCascadeFieldId() : billIntent.getCascadeFieldId();
            showLoadDialog(OperationState.LOAD);
            ApiClient.getAccountApi().getCascadeData(formId, field)
                    .compose(new ResultTransformer<List<CommonDsBean>>())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object rst) {
                            onDataLoaded((List<CommonDsBean>) rst);
                        }

                        // Rows are appended to dsList, the list the adapter was built on, so
                        // notifyDataSetChanged is enough to show them; a null or empty result
                        // hides the list and shows the no-data view.
                        public void onDataLoaded(List<CommonDsBean> dsRst) {
                            closeLoadDialog();
                            if (dsRst != null && dsRst.size() > 0) {
                                dsList.addAll(dsRst);
                                adapter.notifyDataSetChanged();
                            }

                            if (dsList == null || dsList.size() == 0) {
                                listview.setVisibility(View.GONE);
                                dataErrorView.setNodata();
                            }
                        }

                        // On failure the list is hidden only if nothing was loaded before.
                        @Override
                        public void onFailed(int rstCode, String rstMessage) {
                            if (dsList == null || dsList.size() == 0) {
                                listview.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int rstCode, Throwable error) {

                        }
                    }, 2));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonDsBean dsBean = dsList.get(position);
        // The model caller receives the choice as a one-element list of maps with "id" and "name"
        // keys, while the bill caller gets the id and text as field id and field value.
        List<Map<String, String>> result = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("id", dsBean.getId());
        map.put("name", dsBean.getText());
        result.add(map);

        Intent intent = new Intent();
        if(modelIntent != null){
            modelIntent.setSelectValue(result);
            intent.putExtra("model_intent", modelIntent);
        }else{
            billIntent.setFieldValue(dsBean.getText());
            billIntent.setFieldId(dsBean.getId());
            intent.putExtra("bill_intent", billIntent);
        }

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Opens this screen for a bill field only; the choice comes back to the given activity's
     * onActivityResult under requestCode.
     */
    public static void start(BaseActivity activity, BillIntent billIntent, int requestCode){
        Intent intent = new Intent(activity, BillCascadeDsActivity.class);
        intent.putExtra("bill_intent", billIntent);
        activity.startActivityForResult(intent, requestCode);
    }
}
