/*
 * Shows a paged server list of reference rows for the user to pick from, then hands the picks back
 * to the caller as a ModelIntent activity result. initView reads the configuration from the
 * launching ModelIntent into a DetailRefIntent, which holds the selection and is passed to every
 * row's view holder and to DetailRefDsDetailActivity. loadData fetches a page, seeds refIntent
 * with its records and lays out the list. Row clicks either toggle a selection, submit at once, or
 * open the detail screen for rows that carry child rows. submitSelection writes the chosen data
 * into modelIntent and finishes; in multi-select mode it first asks whether the picks replace or
 * add to existing data.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.bean.BasePage;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.holder.DetailRefViewHolder;
import com.sylarel.enplus.ui.model.bean.DetailRefIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.listener.DetailRefChangeListener;
import com.sylarel.enplus.ui.model.pub.ModelKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailRefDsMainActivity extends BaseListActivity<Map<String,Object>> implements View.OnClickListener, DetailRefChangeListener {

    /**
     * Display columns built from DETAIL_REF_SHOW_CONTENT. The first one's field becomes
     * refIntent's first column key, up to four of them feed the search filter, and all of them go
     * to each row's view holder.
     */
    private List<ObjectFieldBean> fieldBeans;
    /**
     * Template id used for the list query, read from DETAIL_REF_TEMPLATEID. It is not the same
     * value as the local templateId in initView, which comes from TEMPLATE_ID.
     */
    private String templateId;
    private boolean singleSelect;
    /**
     * Carries the configuration in from the caller and carries the selected data back out in the
     * result intent.
     */
    private ModelIntent modelIntent;
    /**
     * Holds the selection state. onActivityResult replaces it with the copy returned by the detail
     * screen.
     */
    private DetailRefIntent refIntent;
    /**
     * Footer views exist only in multi-select mode, because initView inflates them only there.
     */
    private ImageView selectCircleView;
    private TextView alertTextView;
    /**
     * True when the footer shows every row in mData as selected. updateSelectAllIcon recomputes
     * it, and the footer click flips it.
     */
    private boolean allSelected;
    private Drawable checkedIcon, uncheckedIcon;

    /**
     * Callers receive the chosen data under the same "model_intent" key in their onActivityResult
     * for requestCode.
     */
    public static void launch(BaseActivity context, ModelIntent modelIntent,int requestCode) {
        Intent intent = new Intent(context,DetailRefDsMainActivity.class);
        intent.putExtra("model_intent", modelIntent);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        super.initView();

        // Everything below depends on the ModelIntent put under "model_intent" by launch.
        modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");

        titlebar.setTitleText("关联-" + StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_AREA_MAIN_NAME)));

        fieldBeans = toFieldBeans((List<Map<String, Object>>)modelIntent.getItemMapValue(ModelKey.DETAIL_REF_SHOW_CONTENT));
        templateId = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_TEMPLATEID));
        // The cast needs a Boolean stored under DETAIL_REF_SINGLE_SELECT.
        singleSelect = (boolean)modelIntent.getItemMapValue(ModelKey.DETAIL_REF_SINGLE_SELECT);

        String fieldKey = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.FIELD_KEY));
        String templateId = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.TEMPLATE_ID));
        String templateVersion = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.TEMPLATE_VERSION));
        String selAreaType = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_AREA_TYPE));
        String selAreaField = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_AREA_FIELD));
        String selAreaSubField = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_AREA_SUB_FILED));
        refIntent = new DetailRefIntent(fieldKey,templateId,templateVersion,DetailRefDsMainActivity.this.templateId,selAreaType,selAreaField,selAreaSubField);
        refIntent.setSingleSelect(singleSelect);
        // Uses the first display column as the first column key only when at least one column is
        // configured.
        if (fieldBeans != null && fieldBeans.size() > 0) {
            refIntent.setFirstColKey(fieldBeans.get(0).getField());
        }

        // Multi-select mode gets a confirm action in the title bar and a select-all footer. The
        // footer stays hidden until a page with records arrives.
        if (!refIntent.isSingleSelect()) {
            titlebar.addRightAction("a00_01_yc_qd",this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_base_list_bottom_select,null);
            selectCircleView = view.findViewById(R.id.select_circle_iv);
            alertTextView = view.findViewById(R.id.select_alert_tv);
            selectCircleView.setOnClickListener(this);
            alertTextView.setOnClickListener(this);

            bottomLayout.addView(view);
            bottomLayout.setVisibility(View.GONE);

        }

        // Both icons are loaded in either mode, though only the multi-select footer shows them.
        checkedIcon = SkinHelper.getDrawable("a00_04_duox2");
        uncheckedIcon = SkinHelper.getDrawable("a00_04_duox1");

    }

    @Override
    protected void getData() {
        loadData();
    }

    private void loadData() {

        // The relation range and the filter key and value pass straight into the query as strings.
        String relations = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_RELATION_RANGE));
        String filterKey = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_DATA_FILTRATION));
        String filterValue = StringUtils2.valueOf(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_DATA_CONDITION));

        showLoadDialog(OperationState.LOAD);

        // Pages are requested 20 rows at a time from pageNo. The search filter is null when
        // there is no search text.
        ApiClient.getUserApi().querySubDataListByArea(templateId,"1",refIntent.getSelAreaField(),null,null,
                buildSearchFilter(), relations,filterKey,filterValue,pageNo+"",20+"")
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object resultObj) {
                        BasePage<List<Map<String, Object>>> pageData = (BasePage<List<Map<String, Object>>>) resultObj;
                        handlePage(pageData);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures and errors both hand their code to the base layout handling and
                        // hide the footer, so select-all cannot act on a list that did not load.
                        processDataAndLayout(code);
                        bottomLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        processDataAndLayout(code);
                        bottomLayout.setVisibility(View.GONE);
                    }

                    private void handlePage(BasePage<List<Map<String, Object>>> pageData) {
                        if (pageData != null && pageData.getRecords() != null) {
                            dataErrorView.hide();
                            if (!refIntent.isSingleSelect()) {
                                bottomLayout.setVisibility(View.VISIBLE);
                            }
                            if (pageData.getRecords().size() == 0) {
                                bottomLayout.setVisibility(View.GONE);
                            }
                            // refIntent is given the records before the list is laid out, so the
                            // row views drawn next can read selection state for them.
                            refIntent.initData(pageData.getRecords());
                            processDataAndLayout(pageData.getRecords());
                        } else if (pageData != null && pageData.getRecords() != null && pageData.getRecords().size() != 0) {
                            processDataAndLayout(1005);
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            // Reached when the page or its record list is null.
                            processDataAndLayout(1006);
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                },2));
    }

    @Override
    public void onClick(View v) {
        // base_title_action_layout1 is the confirm action added in initView for multi-select mode.
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                submitSelection();
                break;
            case R.id.select_circle_iv:
            case R.id.select_alert_tv:
                // 支持全选
                if (mData != null && mData.size() > 0) {
                    // The action depends on allSelected before the click. Example: three rows with
                    // one selected and allSelected false, so the other two are selected, the icon
                    // becomes checked, and the flag turns true. Only rows in mData are touched,
                    // and only the main adapter is refreshed.
                    for (Map<String,Object> data : mData) {
                        String mainId = StringUtils2.valueOf(data.get("id"));
                        if (allSelected) {
                            if (refIntent.isSelect(mainId)) {
                                refIntent.cancelItemData(mainId);
                            }
                        } else {
                            if (!refIntent.isSelect(mainId)) {
                                refIntent.selectItemData(mainId);
                            }
                        }
                    }
                    if (allSelected) {
                        selectCircleView.setImageDrawable(uncheckedIcon);
                    } else {
                        selectCircleView.setImageDrawable(checkedIcon);
                    }
                    allSelected = !allSelected;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * getItemData picks the row from the main or the search list according to type.
     */
    @Override
    protected void onListItemClick(int position, int type) {
        // 单选
        Map<String,Object> data = getItemData(position,type);
        String mainId = StringUtils2.valueOf(data.get("id"));
        if (singleSelect) {
            // When the area type is "1", a single-select click selects the row and returns it at
            // once.
            if ("1".equals(refIntent.getSelAreaType())) {
                refIntent.selectItemData(mainId);
                // to return result
                submitSelection();
            } else {
                // Otherwise only rows flagged "@hasChild" with an ArrayList under the area field
                // open the detail screen, with request code 6004. Other rows do nothing in
                // single-select mode.
                if (data.containsKey("@hasChild") && (boolean)data.get("@hasChild")) {
                    Object obj = data.get(refIntent.getSelAreaField());
                    if (obj != null && obj instanceof ArrayList) {
                        try {
                            ArrayList<Map<String,Object>> details = (ArrayList<Map<String, Object>>) obj;
                            // to next activity
                            refIntent.setSelectDetailDatas(details);
                            refIntent.setSelectMainId(mainId);
                            DetailRefDsDetailActivity.start(this, modelIntent, refIntent,6004);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } else {
            // 支持多选
            if ("1".equals(refIntent.getSelAreaType())) {
                // to selection(no detail)

                if (refIntent.isSelect(mainId)) {
                    // Toggles the row. Area type "1" has no child screen, so every click here is a
                    // plain toggle.
                    refIntent.cancelItemData(mainId);
                } else {
                    refIntent.selectItemData(mainId);
                }

                // CONTENT_TYPE is the main list, and any other value is the search list, so the
                // adapter on screen is the one refreshed.
                if (curType == CONTENT_TYPE) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSearchAdapter.notifyDataSetChanged();
                }

            } else {
                // 有子条目
                if (data.containsKey("@hasChild") && (boolean)data.get("@hasChild")) {
                    // A row with children opens the detail screen, where its child rows are
                    // picked. The result returns through onActivityResult with request code 6004.
                    Object obj = data.get(refIntent.getSelAreaField());
                    if (obj != null && obj instanceof ArrayList) {
                        try {
                            ArrayList<Map<String,Object>> details = (ArrayList<Map<String, Object>>) obj;
                            // to next activity
                            refIntent.setSelectDetailDatas(details);
                            refIntent.setSelectMainId(mainId);
                            DetailRefDsDetailActivity.start(this, modelIntent, refIntent,6004);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // A row without children is toggled here. The footer icon is then recomputed,
                    // because this row may have been the last unselected one or the first to be
                    // cleared.
                    if (refIntent.isSelect(mainId)) {
                        refIntent.cancelItemData(mainId);
                    } else {
                        refIntent.selectItemData(mainId);
                    }

                    if (curType == CONTENT_TYPE) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mSearchAdapter.notifyDataSetChanged();
                    }

                    updateSelectAllIcon();


                }
            }
        }
    }

    @Override
    public void onSelectionChanged(int pos) {
        mAdapter.notifyDataSetChanged();
        updateSelectAllIcon();
    }

    private void submitSelection() {

        // submitData is final because the dialog listener below reads it after this method
        // returns.
        final List<Map<String,Object>> submitData = refIntent.getSubmitData();

        // An empty selection only shows a toast, and the activity stays open.
        if (submitData.size() > 0) {
            if (refIntent.isSingleSelect()) {
                // to return result
                modelIntent.setItemObj(submitData);
                returnResult();
            } else {

                BaseCommonDialog commonDialog = new BaseCommonDialog(this);
                commonDialog.show();
                commonDialog.canceledOnTouchOutside(false);
                commonDialog.showTitle("提示");
                // Shows the count of picks, for example "已选择【3】项数据" for three rows. The sure
                // button means replace, and the cancel button means add in turn.
                commonDialog.setText("已选择【" + submitData.size() + "】项数据", "覆盖已有数据", "依次新增数据");
                commonDialog.setCancelListener(null, false);
                commonDialog.setSureListener(null, false);
                commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                    @Override
                    public void sureDialogAction(Object o) {
                        // 覆盖
                        modelIntent.setItemObj(submitData);
                        // DETAIL_REF_PROCESS_TYPE tells the caller how to merge the rows: replace
                        // here, add in the cancel branch.
                        modelIntent.putItemMap(ModelKey.DETAIL_REF_PROCESS_TYPE,ModelKey.DETAIL_REF_TYPE_REPLACE);
                        returnResult();
                    }

                    @Override
                    public void cancelDialogAction(Object o) {
                        // 追加
                        modelIntent.setItemObj(submitData);
                        modelIntent.putItemMap(ModelKey.DETAIL_REF_PROCESS_TYPE,ModelKey.DETAIL_REF_TYPE_ADD);
                        returnResult();
                    }
                });
            }
        } else {
            showToast("请至少选择一条数据");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail screen (request code 6004) is handled here.
        if (Activity.RESULT_OK == resultCode && 6004 == requestCode) {
            // "finish" means the detail screen already completed the whole selection. Its
            // ModelIntent is passed straight up, with finish=true, and this screen closes too.
            if (data.getBooleanExtra("finish",false)) {
                modelIntent = (ModelIntent) data.getSerializableExtra("model_intent");
                Intent intent = new Intent();
                intent.putExtra("model_intent", modelIntent);
                intent.putExtra("finish",true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // Otherwise the detail screen changed the selection. Its returned DetailRefIntent
                // replaces the local one, and the visible list and footer icon are redrawn from
                // it.
                refIntent = (DetailRefIntent) data.getSerializableExtra("extra_detail_intent");
                if (curType == CONTENT_TYPE) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSearchAdapter.notifyDataSetChanged();
                }

                updateSelectAllIcon();
            }
        }
    }

    @Override
    protected void searchChange() {
        super.searchChange();
        // After the base class handles the search change, the main list is redrawn so its rows
        // reflect the current selection.
        mAdapter.notifyDataSetChanged();
    }

    private void updateSelectAllIcon() {

        // Runs only in multi-select mode with loaded rows. In any other case both the flag and the
        // icon keep their previous state.
        if (!refIntent.isSingleSelect() && mData != null && mData.size() > 0) {

            // Starts from true and clears at the first unselected row in mData. Example: rows A,
            // B, C with B unselected stop at B, leaving the icon unchecked. Search results are not
            // checked.
            allSelected = true;
            for (int i=0; i<mData.size(); i++) {
                Map<String,Object> data = mData.get(i);
                String mainId = StringUtils2.valueOf(data.get("id"));
                if (!refIntent.isSelect(mainId)) {
                    allSelected = false;
                    break;
                }
            }
            if (allSelected) {
                selectCircleView.setImageDrawable(checkedIcon);
            } else {
                selectCircleView.setImageDrawable(uncheckedIcon);
            }
        }
    }

    /**
     * Returns an empty list, never null, for null or empty input. Each entry's six keys are read
     * through StringUtils2.valueOf.
     */
    private List<ObjectFieldBean> toFieldBeans(List<Map<String,Object>> fieldBeanMap) {
        List<ObjectFieldBean> fieldBeans = new ArrayList<>();
        if (fieldBeanMap != null && fieldBeanMap.size() > 0) {
            for (int i=0; i<fieldBeanMap.size(); i++) {
                Map<String,Object> map = fieldBeanMap.get(i);
                ObjectFieldBean bean = new ObjectFieldBean();
                bean.setField(StringUtils2.valueOf(map.get("field")));
                bean.setFieldType(StringUtils2.valueOf(map.get("fieldType")));
                bean.setName(StringUtils2.valueOf(map.get("name")));
                bean.setSuffix(StringUtils2.valueOf(map.get("suffix")));
                bean.setPercentFlag(StringUtils2.valueOf(map.get("percentFlag")));
                bean.setTimeFormat(StringUtils2.valueOf(map.get("timeFormat")));
                fieldBeans.add(bean);
            }
        }
        return fieldBeans;
    }

    /**
     * Uses the same "model_intent" key as launch. No "finish" extra is set, unlike the
     * pass-through in onActivityResult.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("model_intent", modelIntent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns null when there are no columns or no search text. Otherwise each filter pairs one
     * column with the same search text.
     */
    private String buildSearchFilter() {

        if (fieldBeans != null && fieldBeans.size() > 0 && searchStr != null && !"".equals(searchStr)) {
            List<Object> filters = new ArrayList<>();
            for (int i=0; i<fieldBeans.size(); i++) {
                ObjectFieldBean bean = fieldBeans.get(i);
                Map<String,Object> filter = new HashMap<>();
                filter.put("nameVariable",bean.getField());
                filter.put("value", searchStr);
                filter.put("fieldType", bean.getFieldType());
                filters.add(filter);
                // The break comes after index 3 is added, so six columns give four filters
                // (indices 0 to 3).
                if (i >= 3) {
                    // 最多取前四个字段
                    break;
                }
            }

            // The filter list is sent as URL-encoded JSON in the query.
            return JsonUtils.toUrlEncodedJson(filters);
        }
        return null;
    }

    // ==============================  继承抽象方法 =================================

    @Override
    protected void onMoveAction(SlideAction slideAction, int position, int type) {

    }

    /**
     * Every row in both the main and the search list uses the same holder type.
     */
    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return DetailRefViewHolder.class;
    }

    /**
     * Each holder gets the row, the shared refIntent to show selection state, the display columns,
     * "1" and this activity as its change listener.
     */
    @Override
    protected void refreshItemView(SweepViewHolder sweepViewHolder, int position, int type) {
        sweepViewHolder.refreshView(getItemData(position,type),refIntent,fieldBeans,"1",this);
    }


}
