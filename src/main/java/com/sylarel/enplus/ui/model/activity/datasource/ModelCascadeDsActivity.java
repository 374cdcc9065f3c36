/*
 * Lets the user pick one entry from a cascade data source and hands it back to the caller. start
 * opens the screen for a result, carrying a ModelIntent under "model_intent". initView reads that
 * intent and connects a list adapter backed by dsList. initData then fetches entries using the
 * intent's cascade group and field ids and appends them to dsList. A row tap or the adapter's
 * select callback goes through returnResult, which writes the chosen id and name into the same
 * intent and finishes with RESULT_OK.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.bill.adapter.CommonDsAdapter;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelCascadeDsActivity extends BaseActivity implements AdapterView.OnItemClickListener, CommonDsAdapter.OnCommonDsSelectListener {

    @BindView(R.id.model_common_ds_lv)
    ListView listview;
    private ModelIntent intent;

    private List<CommonDsBean> dsList;
    private CommonDsAdapter adapter;    // 适配器

    /**
     * The caller receives the result in onActivityResult under this requestCode; the updated
     * ModelIntent comes back under the same "model_intent" key.
     */
    public static void start(Activity activity, ModelIntent intent, int requestCode){
        Intent starter = new Intent(activity, ModelCascadeDsActivity.class);
        starter.putExtra("model_intent", intent);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_model_common_ds);
    }

    @Override
    public void initView() {
        // Without the extra, intent stays null, and initView and initData both skip all list and
        // network setup.
        if(getIntent().hasExtra("model_intent")){
            intent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        }
        if(intent != null){
            titlebar.setTitleText("选择"+intent.getFieldName());
            dsList = new ArrayList<>();
            // The adapter is given dsList itself, so onDataLoaded appends into this list and calls
            // notifyDataSetChanged instead of building a new adapter.
            adapter = new CommonDsAdapter(this, dsList, null);
            // The adapter's selection callback and the ListView's row click both end in
            // returnResult, so either path returns the same result shape.
            adapter.setOnItemSelectListener(this);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(this);
        }

    }

    @Override
    public void initData() {
        super.initData();
        if(intent != null){
            // Both ids come from the intent's item map and are cast to String, so a value of
            // another type would throw ClassCastException here.
            String id = (String) intent.getItemMapValue("cascadeGroupId");
            String fieldId = (String) intent.getItemMapValue("cascadeFieldId");
            showLoadDialog(OperationState.LOAD);
            ApiClient.getAccountApi()
                    .getCascadeData(id, fieldId)
                    .compose(new ResultTransformer<>())
                    .subscribe(getSubscriber(new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            onDataLoaded((List<CommonDsBean>) data);
                        }
                        @Override
                        public void onFailed(int code, String failMsg) {
                            // The list is hidden only when nothing has been loaded, so entries
                            // that are already shown stay visible after a failed request.
                            if(dsList == null || dsList.size() == 0){
                                listview.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onError(int backCode, Throwable e) {
                            if(dsList == null || dsList.size() == 0){
                                listview.setVisibility(View.GONE);
                            }
                        }

                        /**
                         *  处理数据
                         */
                        public void onDataLoaded(List<CommonDsBean> list) {
                            closeLoadDialog();
                            // A null or empty response adds nothing, and the following check then
                            // switches to the no-data view.
                            if (list != null && list.size() > 0) {
                                dsList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            if(dsList == null || dsList.size() == 0){     // 无数据
                                listview.setVisibility(View.GONE);
                                dataErrorView.setNodata();
                            }
                        }
                    }, 2));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dsList directly, matching the order in which the adapter shows the
        // rows.
        returnResult(dsList.get(position));
    }

    @Override
    public void onItemSelected(CommonDsBean item) {
        returnResult(item);
    }

    /**
     * Builds a one-element list holding a map; for example, id "7" with text "Red" becomes [{id=7,
     * name=Red}]. This is stored with setItemObj on the intent that was passed in, then returned
     * with RESULT_OK.
     */
    private void returnResult(CommonDsBean item){
        List list = new ArrayList();
        Map map = new HashMap();
        map.put("id", item.getId());
        map.put("name", item.getText());
        list.add(map);
        Intent result = new Intent();
        this.intent.setItemObj(list);
        result.putExtra("model_intent", this.intent);
        setResult(RESULT_OK, result);
        finish();
    }
}
