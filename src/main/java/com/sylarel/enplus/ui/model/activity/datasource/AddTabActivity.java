/*
 * Loads the tags for one form field from the server, lets the user pick one or several of them,
 * and hands the picked tags back to the caller inside the ModelIntent that was passed in. The
 * template id, field key and uuid carried by that ModelIntent choose which tags are requested.
 * Each tag's selection is kept as an "isSel" string inside its own map, and the adapter shares the
 * same list. A move menu, shown only when "allowAddFalg" is "0", opens CustomTabActivity. When
 * that page returns OK, the list is cleared and fetched again.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.adapter.TabSelectAdapter;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.trip.route.customview.MoveMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 添加标签的activity
 */
public class AddTabActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MoveMenuView.TripMoveClickDelegate {

    /**
     * Lets onActivityResult tell the CustomTabActivity result apart from any other result this
     * page receives.
     */
    private static final int REQUEST_CUSTOM_TAB = 101; // 自定义标签，请求码

    @BindView(R.id.model_add_tab_search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.model_add_tab_lv)
    ListView listView;
    @BindView(R.id.add_tab_move_view)
    MoveMenuView moveView;
    private ModelIntent modelIntent; // 数据传递的bean
    private TabSelectAdapter adapter;
    /**
     * Each entry is a tag map from the server with an added "isSel" key of "true" or "false".
     * TabSelectAdapter renders this same list instance, so a change only shows after
     * notifyDataSetChanged.
     */
    private List<Map<String,String>> tabList; // 标签数据源

    /**
     * The caller gets RESULT_OK with the updated ModelIntent under "model_intent" only when the
     * user confirms at least one tag.
     */
    public static void start(Activity activity, ModelIntent modelIntent, int requestCode){
        Intent intent = new Intent(activity, AddTabActivity.class);
        intent.putExtra("intent", modelIntent);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_add_tab);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("添加标签");
        titlebar.addRightAction("a00_01_yc_qd", this); // 确定按钮

        // The list is created before the adapter and before loadTabs, so the network callback
        // appends to the instance the adapter is showing.
        tabList = new ArrayList<>();
        loadIntent();
        adapter = new TabSelectAdapter(this, tabList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        moveView.setTripMoveClickDelegate(this);
        // Calling equals on the literal means a missing value hides the button, just as any value
        // other than "0" does.
        if (!"0".equals(modelIntent.getItemMapValue("allowAddFalg"))){ // 只有==0,添加标签按钮才显示
            moveView.setVisibility(View.GONE);
        }else {
            moveView.setVisibility(View.VISIBLE);
        }
        loadTabs();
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

    private void loadTabs(){
        showLoadDialog(OperationState.LOAD);
        loadDialog.showDialog("正在加载中");
        // objToStr turns the map values into the String parameters the API takes.
        ApiClient.getUserApi().getTabList(StringUtils2.objToStr(modelIntent.getItemMapValue("templateId")),
                modelIntent.getFieldKey(),
                StringUtils2.objToStr(modelIntent.getItemMapValue("uuid")))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        List<Map<String,String>> result = (List<Map<String, String>>) data;
                        addTabs(result);
                    }

                    /**
                     * 添加接口返回的标签
                     * @param result
                     */
                    public void addTabs(List<Map<String,String>> result){
                        if (result != null && result.size() > 0){
                            for (Map<String,String> map : result){
                                // Every loaded tag starts unselected, and onItemClick toggles by
                                // comparing against this exact "false" string.
                                map.put("isSel", "false"); // 初始化为未选中
                                tabList.add(map);
                            }
                            adapter.notifyDataSetChanged();
                            dataErrorView.hide();
                            listView.setVisibility(View.VISIBLE);
                        }else{ // 表示无数据状态
                            dataErrorView.setNodata();
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorContent) {
                        // Both failure paths only hide the list. The tags already held in tabList
                        // are kept.
                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        listView.setVisibility(View.GONE);
                    }
                }, 2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1: // 确定
                // When no tags are loaded, tapping confirm does nothing, not even a toast.
                if (tabList != null && tabList.size() > 0){
                    List<Map<String,String>> tabs = new ArrayList<>();
                    for (Map<String,String> map : tabList){
                        if ("true".equals(map.get("isSel"))){
                            Map<String,String> temp = new HashMap<>();
                            // The result uses dataName for both fields, so a selected tag with
                            // dataName "Red" is returned as {name=Red, id=Red}.
                            temp.put("name", map.get("dataName"));
                            temp.put("id", map.get("dataName")); // id和name一样
                            tabs.add(temp);
                        }
                    }
                    // One or more selections are stored and returned the same way. Zero selections
                    // keep the page open with a toast.
                    if (tabs.size() == 1){
                        modelIntent.setItemObj(tabs);
                        finishWithResult();
                    }else if (tabs.size() > 1){
                        modelIntent.setItemObj(tabs);
                        finishWithResult();
                    }else {
                        showToast("请至少选择一个");
                    }
                }
                break;
        }
    }

    private void finishWithResult(){
        Intent intent = new Intent();
        intent.putExtra("model_intent", modelIntent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMoveClick() {
        // The whole list, including the "isSel" flags, is stored in the ModelIntent before the
        // custom tag page is opened. A later confirm replaces it with only the selected tags.
        modelIntent.setItemObj(tabList); // 将当前标签数据带到自定义标签页面
        CustomTabActivity.start(this, modelIntent, REQUEST_CUSTOM_TAB);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return leaves the list and its selections as they were. An OK return drops
        // all selections, because the reloaded maps start with "isSel" set to "false".
        if (requestCode == REQUEST_CUSTOM_TAB && resultCode == Activity.RESULT_OK){
            if (tabList != null && tabList.size() > 0){
                tabList.clear();
            }
            loadTabs();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String,String> itemData = tabList.get(position);
        // The "isMultiSelect" value must be a Boolean stored under that key, because the cast
        // unboxes it.
        if ((boolean)modelIntent.getItemMapValue("isMultiSelect")){ // 多选
            // In multi-select mode each tap flips only the tapped tag, so tapping a selected tag
            // clears it.
            if ("false".equals(itemData.get("isSel"))){
                itemData.put("isSel", "true");
            }else {
                itemData.put("isSel", "false");
            }
        }else {
            // In single-select mode every flag is reset first, so exactly one tag ends up
            // selected. Tapping the tag that is already selected leaves it selected.
            for (Map<String,String> map : tabList){
                map.put("isSel", "false"); // 重置所有状态为未选中
            }
            itemData.put("isSel", "true");
        }
        adapter.notifyDataSetChanged();
    }
}
