/*
 * Lets the user pick related detail records from a data source, in single- or multi-select mode,
 * and returns the choice to the caller through the activity result. With no search text, a load
 * fetches the column headers and shows the records already held in the DetailRefIntent. With
 * search text, it fetches one page of matching records instead. Row taps, the select-all bar and
 * the sub-list screen all change selection state inside the shared DetailRefIntent; after each
 * change the visible adapter is redrawn and the select-all icon is recomputed. Confirming stores
 * the submit data in the ModelIntent and finishes with a finish flag, which this screen also
 * forwards when the sub-list screen reports one.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.bean.DetailRefIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.bean.ObjectHeaderBean;
import com.sylarel.enplus.ui.model.holder.DetailRefViewHolder;
import com.sylarel.enplus.ui.model.listener.DetailRefChangeListener;
import com.sylarel.enplus.ui.model.pub.ModelKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据源方式的关联明细列表
 *
 */
public class DetailRefDsDetailActivity extends BaseListActivity<Map<String, Object>> implements View.OnClickListener, DetailRefChangeListener {

    /**
     * Holds the selection state shared with the row holders and the sub-list screen; it is
     * replaced whole when that screen returns without finishing.
     */
    private DetailRefIntent detailRefIntent;//关联明细意图
    /**
     * Supplies the template id and filter values for queries, and carries the chosen rows back to
     * the caller.
     */
    private ModelIntent modelIntent;//模块页面意图

    private Drawable checkedDrawable;//选择图标，选择状态
    private Drawable uncheckedDrawable;//选择图标，未选择状态

    /**
     * Created only in multi-select mode, so each use sits behind a multi-select check or in a
     * handler that is registered only in that mode.
     */
    private ImageView selectCircleView;//全选按钮
    private TextView selectAlertView;//全选提示

    /**
     * Column definitions from the header response; until they arrive, rows are drawn with a null
     * column list and searches send no filter.
     */
    private List<ObjectFieldBean> colList;

    /**
     * True when every row in mData is selected; flipped by the select-all button and recomputed by
     * refreshSelectAllState.
     */
    private boolean allSelected;

    /**
     * The caller gets RESULT_OK for requestCode with either a finish flag and the ModelIntent, or
     * only the updated DetailRefIntent when the user backs out.
     */
    public static void start(BaseActivity activity, ModelIntent modelIntent, DetailRefIntent detailRefIntent, int requestCode) {
        Intent intent = new Intent(activity, DetailRefDsDetailActivity.class);
        intent.putExtra("model_intent", modelIntent);
        intent.putExtra("extra_detail_intent", detailRefIntent);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        super.initView();
        // Both extras are required, because later code reads them without null checks.
        modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        detailRefIntent = (DetailRefIntent) getIntent().getSerializableExtra("extra_detail_intent");

        titlebar.setTitleText("关联数据");
        titlebar.setBackListener(new BackClickListener());

        if (!detailRefIntent.isSingleSelect()) {
            View selectView = LayoutInflater.from(this).inflate(R.layout.view_base_list_bottom_select, null);
            selectCircleView = selectView.findViewById(R.id.select_circle_iv);
            selectAlertView = selectView.findViewById(R.id.select_alert_tv);
            selectCircleView.setOnClickListener(this);
            selectAlertView.setOnClickListener(this);
            bottomLayout.addView(selectView);
            // The select-all bar starts hidden and is shown only after the header load succeeds.
            bottomLayout.setVisibility(View.GONE);
        }

        checkedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox2");
        uncheckedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox1");

    }

    @Override
    protected void getData() {
        // Empty search text reloads the header and shows the intent's preselected rows; any other
        // text runs a paged record query filtered on it.
        if(searchStr == null || "".equals(searchStr)) {
            loadHeader();
        }else {
            loadRecords();
        }

    }

    private boolean firstLoad = true;
    private void loadHeader() {
        firstLoad = false;
        //加载第一级头信息
        String templateId = StringUtils2.toStr(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_TEMPLATEID));
        showLoadDialog(OperationState.LOAD);
        ApiClient.getUserApi().querySubDataColumns(templateId, "2", detailRefIntent.getSelAreaField(), null,
                detailRefIntent.getFieldKey(), detailRefIntent.getTemplateId(), detailRefIntent.getVersion())
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        applyHeader((ObjectHeaderBean) data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Both failure paths pass the received code straight to
                        // processDataAndLayout.
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        processDataAndLayout(code);
                    }

                    // On success the title takes the template name, multi-select gains the confirm
                    // action and a visible bottom bar, and the list shows the rows already stored
                    // in detailRefIntent rather than a fresh query.
                    public void applyHeader(ObjectHeaderBean data) {
                        if(data != null) {
                            dataErrorView.hide();
                            titlebar.setTitleText("关联-"+ StringUtils2.toStr(data.getName()));
                            if(!detailRefIntent.isSingleSelect()) {
                                titlebar.setAction1("a00_01_yc_qd", DetailRefDsDetailActivity.this);
                                bottomLayout.setVisibility(View.VISIBLE);
                            }
                            // Must be set before the list is laid out, because refreshItemView
                            // passes colList to each row holder.
                            colList = data.getColList();
                            processDataAndLayout(detailRefIntent.getSelectDetailDatas());
                            // Runs after the list is filled, so the icon reflects the preselected
                            // rows.
                            refreshSelectAllState();
                        }else {
                            processDataAndLayout(1006);
                        }
                    }
                }, 2));
    }

    /**
     * 加载明细数据
     */
    private void loadRecords() {
        String templateId = StringUtils2.toStr(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_TEMPLATEID));
        String relationRange = StringUtils2.toStr(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_RELATION_RANGE));
        String filtration = StringUtils2.toStr(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_DATA_FILTRATION));

        // Requests page pageNo with 20 rows per page; the filter comes from buildSearchFilter and
        // may be null.
        ApiClient.getUserApi().querySubDataListByArea(templateId, "2", detailRefIntent.getSelAreaField(), null, detailRefIntent.getSelectMainId(),
                buildSearchFilter(), relationRange, filtration, null, pageNo+"", "20")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        applyRecords( (BasePage<List<Map<String, Object>>>)data);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed response always reports the fixed code 1005 here, while onError
                        // forwards the code it received.
                        processDataAndLayout(1005);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        processDataAndLayout(code);
                    }

                    public void applyRecords(BasePage<List<Map<String, Object>>> data) {
                        if(data != null) {
                            detailRefIntent.initData(data.getRecords());
                            processDataAndLayout(data.getRecords());
                        }else {
                            processDataAndLayout(1005);
                        }
                    }
                }, 2));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_circle_iv://全选按钮，全选抽屉数据
            case R.id.select_alert_tv:
                // Select-all works on mData, the main list: when allSelected is true each selected
                // row is cancelled, otherwise each unselected row is selected, so rows already in
                // the wanted state are skipped.
                if(mData != null && mData.size() > 0) {
                    for (Map<String, Object> item : mData) {
                        String id = StringUtils2.toStr(item.get("id"));
                        if(allSelected) {
                            if(detailRefIntent.isSelect(id))
                                detailRefIntent.cancelItemData(id);
                        }else {
                            if(!detailRefIntent.isSelect(id))
                                detailRefIntent.selectItemData(id);
                        }
                    }
                    // The icon is chosen from the old flag value before the flag flips, so it
                    // shows the new state.
                    if(allSelected) {
                        selectCircleView.setImageDrawable(uncheckedDrawable);
                    }else {
                        selectCircleView.setImageDrawable(checkedDrawable);
                    }
                    // The list that is showing, main or search, is refreshed here.
                    allSelected = !allSelected;
                    if(curType == CONTENT_TYPE) {
                        mAdapter.notifyDataSetChanged();
                    }else {
                        mSearchAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // The title bar's action1 is wired to this listener only after a successful header
            // load in multi-select mode.
            case R.id.base_title_action_layout1://点击确定按钮
                submitSelection();
                break;
        }
    }

    @Override
    protected void onListItemClick(int position, int type) {
        // 当前点击的数据
        Map<String, Object> currentItem = (Map<String, Object>) getItemData(position, type);
        // Rows are keyed by their "id" value as text, and every selection call below uses that
        // key.
        String id = StringUtils2.toStr(currentItem.get("id"));
        if(detailRefIntent.isSingleSelect()) {//单选
            // In single-select mode, area type "2" picks the row and submits at once, with no
            // confirmation.
            if("2".equals(detailRefIntent.getSelAreaType())) {//带抽屉的单选
                detailRefIntent.selectItemData(id);
                submitSelection();
            }else {//各种list，可进入下级抽屉
                // A row opens the sub-list only when "@hasChild" is true and the sub field holds
                // an ArrayList; in single-select mode other rows do nothing. The sub-list and the
                // parent id travel inside detailRefIntent, and the answer comes back to
                // onActivityResult under request code 6004.
                if(currentItem.containsKey("@hasChild") && (boolean)currentItem.get("@hasChild")) {
                    Object list = currentItem.get(detailRefIntent.getSelAreaSubField());
                    if(list != null && list instanceof ArrayList) {//可以进抽屉
                        try {
                            List subList = (List) list;
                            detailRefIntent.setSelectSubDatas(subList);
                            detailRefIntent.setSelectDetailId(id);
                            DetailRefDsSubActivity.start(this, modelIntent, detailRefIntent, 6004);
                        }catch (Exception e) {

                        }
                    }
                }
            }
        }else {//多选，多选List和带抽屉的多选数据不一样
            // In multi-select mode only area types "2" and "3" react to a tap; type "2" toggles
            // the row.
            if("2".equals(detailRefIntent.getSelAreaType())) {//带抽屉的多选
                if(detailRefIntent.isSelect(id)) {
                    detailRefIntent.cancelItemData(id);
                }else {
                    detailRefIntent.selectItemData(id);
                }
                // CONTENT_TYPE means the main list is showing; any other value means the search list
                // needs the redraw.
                if(curType == CONTENT_TYPE) {
                    mAdapter.notifyDataSetChanged();
                }else {
                    mSearchAdapter.notifyDataSetChanged();
                }
                // Recomputed after each toggle, so unselecting a single row clears the select-all
                // icon.
                refreshSelectAllState();
            }else if("3".equals(detailRefIntent.getSelAreaType())) {//各种list，需先判断是否可进入抽屉
                // Type "3" rows with children open the sub-list as in single-select mode; rows
                // without children toggle as in type "2".
                if(currentItem.containsKey("@hasChild") && (boolean)currentItem.get("@hasChild")) {
                    Object list = currentItem.get(detailRefIntent.getSelAreaSubField());
                    if(list != null && list instanceof ArrayList) {//可以进抽屉
                        try {
                            List subList = (List) list;
                            detailRefIntent.setSelectSubDatas(subList);
                            detailRefIntent.setSelectDetailId(id);
                            DetailRefDsSubActivity.start(this, modelIntent, detailRefIntent, 6004);
                        }catch (Exception e) {

                        }
                    }
                }else {//不能进入抽屉，那么就是选择当行数据
                    if(detailRefIntent.isSelect(id)) {
                        detailRefIntent.cancelItemData(id);
                    }else {
                        detailRefIntent.selectItemData(id);
                    }
                    if(curType == CONTENT_TYPE) {
                        mAdapter.notifyDataSetChanged();
                    }else {
                        mSearchAdapter.notifyDataSetChanged();
                    }
                    refreshSelectAllState();
                }
            }
        }
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return DetailRefViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        // Passes the shared selection state, the columns and this activity as the
        // DetailRefChangeListener to each row holder.
        holder.refreshView(getItemData(position, type), detailRefIntent, colList, "2", this);
    }

    @Override
    public void onSelectionChanged(int dragOffTotal) {
        mAdapter.notifyDataSetChanged();
        // Keeps the select-all icon in step with selection changes reported by a row holder.
        refreshSelectAllState();
    }

    private void submitSelection() {
        // Submit data comes from the selection held in detailRefIntent; an empty list only shows a
        // toast and keeps the screen open.
        final List<Map<String, Object>> submitData = detailRefIntent.getSubmitData();
        if(submitData.size() > 0) {//确定提交数据
            if(detailRefIntent.isSingleSelect()) {//如果是单选那么就直接返回
                modelIntent.setItemObj(submitData);
                finishWithResult();
            }else {//多选的情况下由用户选择覆盖或新增
                // Touching outside does not dismiss the dialog, so the user picks a button. The
                // sure button marks the result as replace and the cancel button marks it as add;
                // both return the same rows.
                final ComAlertDialog alertDialog = new ComAlertDialog(this);
                alertDialog.canceledOnTouchOutside(false);
                alertDialog.show();
                alertDialog.showTitle("提示");
                alertDialog.setText("已选择【"+submitData.size()+"】项数据", "覆盖已有数据", "依次新增数据");
                alertDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        modelIntent.setItemObj(submitData);
                        modelIntent.putItemMap(ModelKey.DETAIL_REF_PROCESS_TYPE, ModelKey.DETAIL_REF_TYPE_REPLACE);
                        finishWithResult();
                    }
                });
                alertDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        modelIntent.setItemObj(submitData);
                        modelIntent.putItemMap(ModelKey.DETAIL_REF_PROCESS_TYPE, ModelKey.DETAIL_REF_TYPE_ADD);
                        finishWithResult();
                    }
                });
            }
        }else {//没有选择数据的话，提示必须选择一条数据
            showToast("请至少选择一条数据");
        }
    }

    /**
     * The finish flag marks the selection as complete; onActivityResult here checks the same flag
     * on results from the sub-list screen.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("model_intent", modelIntent);
        intent.putExtra("finish", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the sub-list screen, under request code 6004, are handled.
        if(resultCode == RESULT_OK && requestCode == 6004) {
            boolean finish = data.getBooleanExtra("finish", false);
            // A finished choice from the sub-list screen is forwarded to this screen's caller,
            // which closes both screens.
            if(finish) {
                modelIntent = (ModelIntent) data.getSerializableExtra("model_intent");
                Intent intent = new Intent();
                intent.putExtra("model_intent", modelIntent);
                intent.putExtra("finish", true);
                setResult(RESULT_OK, intent);
                finish();
            }else {
                // Otherwise the sub-list screen only changed selections, so its returned
                // DetailRefIntent replaces this one and the list and icon are brought up to date.
                detailRefIntent = (DetailRefIntent) data.getSerializableExtra("extra_detail_intent");
                if(curType == CONTENT_TYPE) {
                    mAdapter.notifyDataSetChanged();
                }else {
                    mSearchAdapter.notifyDataSetChanged();
                }
                refreshSelectAllState();
            }
        }
    }

    @Override
    protected void searchChange() {
        super.searchChange();
        // Redraws the main adapter after the base search handling, so its rows show the current
        // selection.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新全选状态
     */
    private void refreshSelectAllState() {
        // Single-select has no select-all bar, and an empty list leaves allSelected unchanged.
        if(detailRefIntent.isSingleSelect() || mData == null || mData.size() <= 0)
            return;
        // Starts true and drops to false at the first unselected id; for example, with rows a, b
        // and c where only a and c are selected, the loop stops at b with false.
        allSelected = true;
        for(Map<String, Object> item : mData) {
            String id = StringUtils2.toStr(item.get("id"));
            if(!detailRefIntent.isSelect(id)) {
                allSelected = false;
                break;
            }
        }
        if(allSelected) {
            selectCircleView.setImageDrawable(checkedDrawable);
        }else {
            selectCircleView.setImageDrawable(uncheckedDrawable);
        }
    }

    /**
     * Routes the title bar's back button through onBackPressed, so both ways out return the same
     * result.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current detailRefIntent with RESULT_OK but no finish flag, so
        // selections made here reach the caller without completing the choice.
        Intent intent = new Intent();
        intent.putExtra("extra_detail_intent", detailRefIntent);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Returns null unless the columns are loaded and the search text is non-empty.
     */
    private String buildSearchFilter() {
        String filter = null;
        if(colList != null && colList.size() > 0 && searchStr != null && !"".equals(searchStr)) {
            List<Map<String, Object>> datas = new ArrayList<>();
            // The search text is matched against at most the first four columns: the break runs
            // after index 3 is added, so six columns give entries for indices 0 to 3.
            for(int i = 0; i < colList.size(); i++) {
                ObjectFieldBean itemField = colList.get(i);
                Map<String, Object> data = new HashMap<>();
                data.put("nameVariable", itemField.getField());
                data.put("value", searchStr);
                data.put("fieldType", itemField.getFieldType());
                datas.add(data);
                if(i >= 3)
                    break;
            }

            // Sent as URL-encoded JSON, with each entry pairing a column's field and type with the
            // same search text.
            filter = JsonUtils.toUrlEncodedJson(datas);
        }
        return filter;
    }
}
