/*
 * Lets the user type one custom tag and saves it through the API, using the template, field, uuid,
 * area object and type values from the ModelIntent that the starting page passed in. The tag goes
 * out as a URL-encoded JSON list that holds a single map. A successful save finishes with
 * RESULT_OK and an empty intent, which AddTabActivity takes as the signal to fetch its tags again.
 * onClick rejects empty text before any request is made.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.model.bean.ModelIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 自定义标签页
 */
public class CustomTabActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.custom_tab_et)
    EditText tabEt;
    private ModelIntent modelIntent; // 数据传递的bean
    /**
     * The request payload. It is built only inside saveCustomTab and is never read from the
     * incoming ModelIntent.
     */
    private List<Map<String,String>> tabList; // 标签数据源

    /**
     * The result carries no data. Callers should act only on the result code.
     */
    public static void start(Activity activity, ModelIntent modelIntent, int requestCode){
        Intent intent = new Intent(activity, CustomTabActivity.class);
        intent.putExtra("intent", modelIntent);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_custom_tab);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("自定义标签");
        titlebar.addRightAction("a00_01_yc_qd", this);

        loadIntent();
    }

    /**
     * 读取传入的数据
     */
    private void loadIntent(){
        Intent intent = getIntent();
        if (intent.hasExtra("intent")){
            modelIntent = (ModelIntent) intent.getSerializableExtra("intent");
        }
    }

    /**
     * 保存自定义标签
     */
    private void saveCustomTab(){
        // A second save in the same screen, such as after a failed request, sends only the current
        // entry.
        if (tabList == null){
            tabList = new ArrayList<>();
        }
        tabList.clear();
        // The tag text goes under "dataName", the same key AddTabActivity reads when it builds its
        // own results.
        Map<String,String> tabMap = new HashMap<>();
        tabMap.put("dataName", tabEt.getText().toString());

        tabMap.put("uuid", String.valueOf(modelIntent.getItemMapValue("uuid"))); // uuid
        tabMap.put("field", modelIntent.getFieldKey()); // 字段名称

        tabList.add(tabMap); // 组装标签值
        loadDialog.show();
        // Besides the ModelIntent values, the only per-save input is the one-item tag list,
        // encoded by JsonUtils.toUrlEncodedJson.
        ApiClient.getUserApi().saveCustomTab(StringUtils2.objToStr(modelIntent.getItemMapValue("templateId")),
                modelIntent.getFieldKey(),
                StringUtils2.objToStr(modelIntent.getItemMapValue("uuid")),
                StringUtils2.objToStr(modelIntent.getItemMapValue("areaObjTypeId")),
                StringUtils2.objToStr(modelIntent.getItemMapValue("areaObjType")),
                StringUtils2.objToStr(modelIntent.getItemMapValue("type")),
                JsonUtils.toUrlEncodedJson(tabList)) // tabs
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The returned String is not used. Any success simply closes the page.
                        onSaved((String) data);
                    }

                    public void onSaved(String data){
                        // An empty intent is enough, because AddTabActivity reloads its tags
                        // instead of reading data from this result.
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorContent) {

                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                // TextUtils.isEmpty rejects only zero-length text, so an entry made only of spaces
                // is still saved.
                if (TextUtils.isEmpty(tabEt.getText())){
                    showToast("请先填写自定义标签");
                }else {
                    saveCustomTab();
                }
                break;
        }
    }
}
