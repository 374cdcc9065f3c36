/*
 * Lets the user pick rows of related detail data and returns the choice to the calling screen as
 * an activity result. The caller passes a ModelIntent and a DetailRefIntent as serialized extras.
 * With no search text, getData loads column headers, which set the title and colList, and then
 * shows the rows already held by the DetailRefIntent. With search text, it fetches a page of rows
 * from the server. Row clicks, the select-all bar and the row holder (through onSelectionChanged)
 * all write selection into the DetailRefIntent. In single-select mode a click returns at once; in
 * multi-select mode a dialog asks whether to replace or append first.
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
import com.sylarel.enplus.ui.common.customview.ComAlertDialog;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.holder.DetailRefViewHolder;
import com.sylarel.enplus.ui.model.bean.DetailRefIntent;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.sylarel.enplus.ui.model.bean.ObjectFieldBean;
import com.sylarel.enplus.ui.model.bean.ObjectHeaderBean;
import com.sylarel.enplus.ui.model.listener.DetailRefChangeListener;
import com.sylarel.enplus.ui.model.pub.ModelKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:明细关联数据源
 */
public class DetailRefDsSubActivity extends BaseListActivity<Map<String, Object>> implements View.OnClickListener, DetailRefChangeListener {
    /**
     * Supplies the template id, relation range and filter keys for the queries, and carries the
     * chosen rows back in returnResult.
     */
    private ModelIntent modelIntent;
    /**
     * Holds the selection state and the area and field parameters used by both queries. It is
     * returned on back press, so selections survive even without confirming.
     */
    private DetailRefIntent detailRefIntent;

    // 底部布局相关按钮
    private ImageView selectCircleIv;
    /**
     * This view and selectCircleIv exist only in multi-select mode, so code that touches them must
     * first rule out single-select.
     */
    private TextView selectAlertTv;

    /**
     * Set by updateSelectAllState and flipped by the select-all click; it decides whether the next
     * click selects or clears every loaded row.
     */
    private boolean allSelected;    // 当前是否全选
    private Drawable checkedDrawable,uncheckedDrawable; // 选中/未选中图标

    /**
     * Column definitions from the header response. Until that response arrives this is null,
     * buildSearchCondition returns null and row holders receive null columns.
     */
    private List<ObjectFieldBean> colList;

    private boolean firstLoad = true;   // true表示第一次加载数据

    /**
     * The extra keys here must match the ones initView reads. The caller receives the result under
     * reqCode.
     */
    public static void start(BaseActivity from,ModelIntent intent,DetailRefIntent detailIntent,int reqCode) {
        Intent starter = new Intent(from, DetailRefDsSubActivity.class);
        starter.putExtra("model_intent", intent);
        starter.putExtra("extra_detail_intent",detailIntent);
        from.startActivityForResult(starter,reqCode);
    }

    @Override
    public void initView() {
        super.initView();
        modelIntent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        detailRefIntent = (DetailRefIntent) getIntent().getSerializableExtra("extra_detail_intent");

        titlebar.setMainTitle("关联数据");
        titlebar.setBackListener(new BackClickListener());

        // Only multi-select mode inflates the select-all bar, and the bar stays hidden until the
        // header has loaded.
        if(!detailRefIntent.isSingleSelect()) {
            View bottomView = LayoutInflater.from(this).inflate(R.layout.view_base_list_bottom_select, null);
            selectCircleIv = bottomView.findViewById(R.id.select_circle_iv);
            selectAlertTv = bottomView.findViewById(R.id.select_alert_tv);
            selectCircleIv.setOnClickListener(this);
            selectAlertTv.setOnClickListener(this);
            bottomLayout.addView(bottomView);
            bottomLayout.setVisibility(View.GONE);
        }

        // Both icons are needed before any select-all toggle or state update swaps them.
        checkedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox2");
        uncheckedDrawable = SkinHelper.getMipmapDrawable("a00_04_duox1");
    }


    @Override
    protected void getData() {
        // Non-empty search text goes to the paged row query; otherwise, including on the first
        // load, the header query runs.
        if(searchStr != null && !"".equals(searchStr)) {
            loadData();
        } else {
            loadHeaderData();
        }
    }


    /**
     * 加载基本信息
     */
    private void loadHeaderData() {
        firstLoad = false;
        String tempId = StringUtils2.toStr(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_TEMPLATEID));
        showLoadDialog(OperationState.LOAD);
        // The literal "3" is the same area type that loadData and refreshItemView pass.
        ApiClient.getUserApi().querySubDataColumns(tempId,
                "3",
                detailRefIntent.getSelAreaSubField(),
                detailRefIntent.getSelAreaField(),
                detailRefIntent.getFieldKey(),
                detailRefIntent.getTemplateId(),
                detailRefIntent.getVersion()
        ).compose(new ResultTransformer<>())
         .subscribe(getSubscriber(new ResultCallback<ObjectHeaderBean>() {
             @Override
             public void onSuccess(ObjectHeaderBean result) {
                 onHeaderLoaded(result);
             }

             public void onHeaderLoaded(ObjectHeaderBean headerBean) {
                 if(headerBean != null) {
                     titlebar.setMainTitle("关联-" + StringUtils2.toStr(headerBean.getName()));
                     // 多选模式显示标题栏按钮和底部全选栏
                     if(!detailRefIntent.isSingleSelect()) {
                         // Multi-select adds a title-bar action with this activity as its click
                         // listener and reveals the bottom bar.
                         titlebar.addRightAction("a00_01_yc_qd", DetailRefDsSubActivity.this);
                         bottomLayout.setVisibility(View.VISIBLE);
                     }

                     colList = headerBean.getColList();

                     // The first list shown is the DetailRefIntent's preselected rows, not a
                     // server page. The select-all icon is then matched to them.
                     processDataAndLayout(detailRefIntent.getSelectSubDatas());
                     updateSelectAllState();
                 }
             }

             @Override
             public void onFailed(int code, String msg) {
                 // Failure and error pass the code to processDataAndLayout instead of a row list.
                 processDataAndLayout(code);
             }

             @Override
             public void onError(int code, Throwable e) {
                 processDataAndLayout(code);
             }
         },2));
    }


    /**
     * 加载列表数据
     */
    private void loadData() {
        String templateId = StringUtils2.toStr(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_TEMPLATEID));// 关联模板ID
        String areaType = "3";
        String  selArea = detailRefIntent.getSelAreaSubField();
        String field = detailRefIntent.getSelAreaField();
        String selectId = detailRefIntent.getSelectDetailId();// 当前选择的明细数据ID
        // Returns null if colList has not loaded or the search text is empty.
        String fieldValue = buildSearchCondition();// 搜索条件
        String relationRange = StringUtils2.toStr(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_RELATION_RANGE));// 关联范围
        String flieter = StringUtils2.toStr(modelIntent.getItemMapValue(ModelKey.DETAIL_REF_DATA_FILTRATION));   // 数据过滤条件
        String orderBy = null;
        // pageNo comes from the base class and is sent as text; the page size is fixed at 20.
        String pageNo = "" + this.pageNo;
        String pageSize = "20";

        ApiClient.getUserApi().querySubDataListByArea(templateId, areaType, selArea, field, selectId, fieldValue, relationRange, flieter, orderBy, pageNo, pageSize)
             .compose(new ResultTransformer<>())
             .subscribe(getSubscriber(new ResultCallback<BasePage<List<Map<String, Object>>>>() {
                 @Override
                 public void onSuccess(BasePage<List<Map<String, Object>>> result) {
                     onPageLoaded(result);
                 }

                 public void onPageLoaded(BasePage<List<Map<String, Object>>> page) {
                     if(page != null) {
                         // The records are handed to detailRefIntent.initData before they are
                         // displayed.
                         detailRefIntent.initData(page.getRecords());
                         processDataAndLayout(page.getRecords());
                     } else {
                         // A null page uses the same code as onFailed.
                         processDataAndLayout(1005);
                     }
                 }

                 @Override
                 public void onFailed(int code, String msg) {
                     processDataAndLayout(1005);
                 }

                 @Override
                 public void onError(int code, Throwable e) {
                     processDataAndLayout(code);
                 }
             },2));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_circle_iv:
            case R.id.select_alert_tv:
                // With allSelected set, each selected loaded row is cancelled; otherwise each
                // unselected one is selected. Example: 3 rows, 1 selected, allSelected false
                // selects the other 2, shows the checked icon and sets allSelected to true. Only
                // mData is walked.
                if(mData != null && mData.size() > 0) {
                    for (Map<String, Object> data:mData) {
                        String dataId = StringUtils2.toStr(data.get("id"));
                        if(allSelected) {
                            if(detailRefIntent.isSelect(dataId)) {
                                detailRefIntent.cancelItemData(dataId);
                            }
                        } else if(!detailRefIntent.isSelect(dataId)) {
                            detailRefIntent.selectItemData(dataId);
                        }
                    }
                    if(allSelected) {
                        selectCircleIv.setImageDrawable(uncheckedDrawable);
                    } else {
                        selectCircleIv.setImageDrawable(checkedDrawable);
                    }
                    allSelected = !allSelected;
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.base_title_action_layout1:
                confirmSelection();
                break;
        }
    }

    @Override
    protected void onListItemClick(int position, int type) {
        // The row's "id", as a string, is the key for every selection call.
        String itemId = StringUtils2.toStr(((Map<String, Object>)getItemData(position, type)).get("id"));
        if(detailRefIntent.isSingleSelect()) {  // 如果是单选模式直接确定选中项
            detailRefIntent.selectItemData(itemId);
            confirmSelection();
        } else {        // 多选模式刷选择状态
            // Multi-select toggles the row, then refreshes whichever list is shown and recomputes
            // the select-all icon.
            if(detailRefIntent.isSelect(itemId)) {
                detailRefIntent.cancelItemData(itemId);
            } else {
                detailRefIntent.selectItemData(itemId);
            }

            // 刷新列表数据
            if (curType == CONTENT_TYPE) {
                mAdapter.notifyDataSetChanged();
            } else {
                mSearchAdapter.notifyDataSetChanged();
            }

            updateSelectAllState();
        }
    }


    /**
     * 关联字段选择状态改变
     */
    @Override
    public void onSelectionChanged(int position) {
        // Reached through the listener passed to each holder in refreshItemView; it refreshes the
        // content list and the select-all state.
        mAdapter.notifyDataSetChanged();
        updateSelectAllState();
    }

    /**
     * 确认选择
     */
    private void confirmSelection() {
        // The list is read once, so both dialog buttons return the same rows.
        final List<Map<String, Object>> submitData = detailRefIntent.getSubmitData();
        if(detailRefIntent.isSingleSelect()) {
            // 单选模式,直接将结果存入ModelIntent
            modelIntent.setItemObj(submitData);
            returnResult();
        } else {
            // The sure button marks the result to replace existing data and the cancel button
            // marks it to append; both store the rows in modelIntent.
            ComAlertDialog dialog = new ComAlertDialog(this);
            dialog.canceledOnTouchOutside(false);
            dialog.show();
            dialog.showTitle("提示");

            // For example, 3 chosen rows shows a count of 3 in the prompt.
            dialog.setText("已选择【" + submitData.size() + "】项数据", "覆盖已有数据", "依次新增数据");

            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    modelIntent.setItemObj(submitData);
                    modelIntent.putItemMap(ModelKey.DETAIL_REF_PROCESS_TYPE, ModelKey.DETAIL_REF_TYPE_REPLACE);
                    returnResult();
                }
            });

            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // 以新增方式返回选择的数据
                    modelIntent.setItemObj(submitData);
                    modelIntent.putItemMap(ModelKey.DETAIL_REF_PROCESS_TYPE, ModelKey.DETAIL_REF_TYPE_ADD);
                    returnResult();
                }
            });
        }
    }


    /**
     * Sends back the updated ModelIntent under the same "model_intent" key used at launch, plus a
     * finish flag, then closes.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("model_intent", modelIntent);
        intent.putExtra("finish", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * 组装明细关联数据搜索条件
     */
    private String buildSearchCondition() {
        // Builds one condition per column, all with the same search text. The break after index 3
        // caps it at four entries, so 6 columns give conditions for columns 0 to 3. The result is
        // URL-encoded JSON.
        if(colList != null && colList.size() > 0 && searchStr != null && !"".equals(searchStr)) {
            List<Map<String, Object>> searliveds = new ArrayList<>();

            for (int i = 0; i < colList.size(); i++) {
                ObjectFieldBean field = colList.get(i);
                Map<String, Object> serlived = new HashMap<>();
                serlived.put("nameVariable", field.getField());
                serlived.put("value", searchStr);
                serlived.put("fieldType", field.getFieldType());
                searliveds.add(serlived);

                if(i >= 3) {
                    break;
                }
            }

            return JsonUtils.toUrlEncodedJson(searliveds);
        }

        return null;
    }

    @Override
    protected void searchChange() {
        // After the base handling, the content adapter is redrawn.
        super.searchChange();
        // 搜索内容改变后刷新列表
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 更新全选按钮状态
     */
    private void updateSelectAllState() {
        // Does nothing in single-select mode or with no rows, which keeps selectCircleIv, null in
        // single-select, untouched. Example: 5 rows with 4 selected gives false and the unchecked
        // icon.
        if(!detailRefIntent.isSingleSelect() && mData != null && mData.size() > 0) {
            boolean selectAll = true;
            // 遍历当前列表数据,看是否所有的都被选中
            for (Map<String, Object> data:mData) {
                String dataId = StringUtils2.toStr(data.get("id"));

                if(!detailRefIntent.isSelect(dataId)) { // 数据下有一条未选中即设置未全选状态
                    selectAll = false;
                    break;
                }
            }
            this.allSelected = selectAll;
            if(this.allSelected) {
                selectCircleIv.setImageDrawable(checkedDrawable);
            } else {
                selectCircleIv.setImageDrawable(uncheckedDrawable);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back result carries the DetailRefIntent under "extra_detail_intent" rather than the
        // "model_intent" and finish extras that returnResult sets.
        Intent intent = new Intent();
        intent.putExtra("extra_detail_intent", detailRefIntent);
        setResult(Activity.RESULT_OK, intent);

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {

    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        return DetailRefViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder itemViewHolder, int position, int type) {
        // The holder gets detailRefIntent for selection state, colList for columns, area type "3",
        // and this activity as its DetailRefChangeListener.
        itemViewHolder.refreshView(getItemData(position, type), detailRefIntent, colList, "3", this /*selectListener*/);
    }

    /**
     * Sends the title-bar back arrow through onBackPressed, so it returns the same result as the
     * hardware back key.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
