/*
 * Lets the user pick one detail row from a paged, searchable list and returns it inside the
 * ModelIntent. getData first loads the keyword fields, and only a non-empty field list leads
 * loadPage to fetch a 20-row page. fieldList is shared by buildSearchParam, which turns the search
 * text into a query over those fields, and by refreshItemView, which renders rows with them. A row
 * click stores the row map under "detailTopArea" and finishes with "finish"=true. Back also
 * returns RESULT_OK with the intent but without that flag.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.content.Intent;
import android.view.View;

import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.holder.AutoDetailViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 明细选择数据源页面
 */
public class ModelDetailChooseDsActivity extends BaseListActivity<Map<String, Object>> {

    /**
     * Read from the extras in initView with no null check, and loadFields and loadPage both
     * dereference it.
     */
    private ModelIntent intent;
    /**
     * Set only by a non-empty field response. Until then it is null, so buildSearchParam returns
     * null and rows are rendered with a null field list.
     */
    private List<ObjectFieldBean> fieldList;    // 关键词字段集合

    public static void start(BaseActivity activity, ModelIntent intent, int requestCode){
        Intent starter = new Intent(activity, ModelDetailChooseDsActivity.class);
        starter.putExtra("model_intent", intent);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    public void initView() {
        super.initView();
        intent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        titlebar.setTitleText("选择明细");
        // The title bar's back button goes through onBackPressed, so it sets the same result as
        // the hardware back key.
        titlebar.setBackClickListener(new BackClickListener());

        contentLv.setTag("skin:B1:bg");
        contentLv.setDividerHeight(0);
        searchLv.setTag("skin:B1:bg");
        searchLv.setDividerHeight(0);
    }

    @Override
    protected void getData() {
        // Each getData call requests the field list again before any page request is made.
        loadFields();
    }

    // 加载关键词字段
    private void loadFields(){
        String objectTypeId = (String) intent.getItemMapValue("objectTypeId");
        String autoFormId = (String) intent.getItemMapValue("detailChooseField");
        showLoadDialog(OperationState.LOAD);
        ApiClient.getUserApi().getDetailChooseFields(objectTypeId, autoFormId)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<List<ObjectFieldBean>>() {
                    @Override
                    public void onSuccess(List<ObjectFieldBean> list) {
                        // With no keyword fields, no page is requested. The error view shows
                        // warning 1006 and the dialog is dismissed here directly.
                        if(list != null && list.size() > 0){
                            fieldList = list;
                            loadPage();
                        }else{
                            dataErrorView.setRetryWarn(1006);
                            loadDialog.dismiss();
                        }
                    }
                    @Override
                    public void onFailed(int code, String failMsg) {
                        // Failure codes go to the base class's processDataAndLayout, and the
                        // loading dialog is closed explicitly in both failure callbacks.
                        processDataAndLayout(code);
                        closeLoadDialog();
                    }
                    @Override
                    public void onError(int backCode, Throwable e) {
                        processDataAndLayout(backCode);
                        closeLoadDialog();
                    }
                }, 2, false));
    }

    // 加载分页数据
    private void loadPage(){
        String mainTopArea = (String) intent.getItemMapValue("autoMainAreaId");
        String objectTypeId = (String) intent.getItemMapValue("objectTypeId");
        String autoFormId = (String) intent.getItemMapValue("detailChooseField");
        showLoadDialog(OperationState.LOAD);
        // pageNo from the base class is sent as a string with a fixed page size of "20", and the
        // search parameter may be null.
        ApiClient.getUserApi().getDetailChooseData(mainTopArea, objectTypeId, autoFormId, pageNo+"", "20", buildSearchParam() )
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<BasePage<List<Map<String, Object>>>>() {
                    @Override
                    public void onSuccess(BasePage<List<Map<String, Object>>> page) {
                        // A null page is handled like an error, using code 1005.
                        if(page != null){
                            processDataAndLayout(page.getRecords());
                        }else{
                            processDataAndLayout(1005);
                        }
                    }
                    @Override
                    public void onFailed(int code, String failMsg) {
                        processDataAndLayout(code);
                    }
                    @Override
                    public void onError(int backCode, Throwable e) {
                        processDataAndLayout(backCode);
                    }
                }, 2));
    }

    // 构造搜索参数
    private String buildSearchParam(){
        String param = null;
        // A search condition is built only when keyword fields are known and searchStr is
        // non-empty; otherwise the request carries null.
        if(fieldList != null && fieldList.size() > 0 && searchStr != null && !"".equals(searchStr)){
            List list = new ArrayList();
            for(int i = 0; i < fieldList.size(); i++){
                ObjectFieldBean bean = fieldList.get(i);
                Map map = new HashMap();
                map.put("nameVariable", bean.getField());
                map.put("value", searchStr);
                map.put("fieldType", bean.getFieldType());
                list.add(map);
                // The break runs after adding the entry with i == 3, so at most four fields are
                // sent. For example, six fields give entries for indexes 0 to 3.
                if(i >= 3){
                    break;
                }
            }
            // Each entry is a {nameVariable, value, fieldType} map, all carrying the same search
            // text, and the list is sent as URL-encoded JSON.
            param =  JsonUtils.toUrlEncodedJson(list);
        }
        return param;
    }


    /**
     * Slide actions on rows are ignored.
     */
    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return AutoDetailViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        // The holder receives fieldList so it can lay out each row's map by those keyword fields.
        holder.refreshView(getItemData(position, type), fieldList, this);
    }


    @Override
    protected void onListItemClick(int position, int type) {
        // The clicked row's whole map is stored under "detailTopArea" in the intent that is
        // returned.
        Map<String, Object> map = (Map<String, Object>) getItemData(position, type);
        this.intent.putItemMap("detailTopArea", map);
        finishWithResult();
    }

    private void finishWithResult(){
        Intent result = new Intent();
        result.putExtra("model_intent", intent);
        // "finish"=true marks an actual selection, since the back path also returns RESULT_OK.
        result.putExtra("finish", true);
        setResult(RESULT_OK, result);
        finish();
    }


    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back still reports RESULT_OK with the intent unchanged, so the caller has to check
        // "finish" to tell a pick from a cancel.
        Intent result = new Intent();
        result.putExtra("model_intent", intent);
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }
}
