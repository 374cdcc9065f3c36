/*
 * Shows a drill-down picker over a tree of CommonDsBean items and returns the chosen item's id and
 * text to the caller. initView reads the intent extras, and initData loads the root list from one
 * of two endpoints. Tapping a row either descends into its children or finishes with the
 * selection. pathIndexes records the position taken at each level and must stay in step with the
 * breadcrumb views in pathLayout, which hold one root crumb plus one crumb per entered level.
 * Every level change re-derives the shown list by walking pathIndexes down from dataList, then
 * refreshes the crumb styles and the cancel button.
 */
package com.sylarel.enplus.ui.report_form.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.adapter.CommonDsAdapter;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择单类型的
 */
public class ReportCommonSingleActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CommonDsAdapter.OnCommonDsSelectListener{


    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    @BindView(R.id.title_title_txt)
    TextView titleTxt;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.bill_common_ds_listview)
    ListView listview;
    @BindView(R.id.bill_common_ds_path_layout)
    LinearLayout pathLayout;
    @BindView(R.id.bill_common_ds_path_scrollview)
    HorizontalScrollView hScrollView;

    /**
     * Root level as loaded from the server; every deeper list is reached through getNodes of these
     * beans.
     */
    private List<CommonDsBean> dataList;
    /**
     * Child list of the last entered node, kept only as the list handed to the adapter on entry.
     */
    private List<CommonDsBean> selectedNodes;

    private CommonDsAdapter adapter;

    /**
     * Row position chosen at each level from root down to the current list; empty means the root
     * list is showing. Crumb tags, back navigation and row lookup are all derived from it.
     */
    private List<Integer> pathIndexes;

    private String selectId;
    /**
     * extraName holds the caller's "name" extra and is handed back unchanged as "anotherName" in
     * the result.
     */
    private String extraValue, extraName;

    private LayoutInflater inflater;
    /**
     * Picks the budget list endpoint in initData instead of the form list; it stays false when the
     * extra is absent.
     */
    private boolean budgetEntry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_common_ds);

        // Kept for inflating one breadcrumb view per entered level in addPathItem.
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void initView() {
        titlebar.hide();

        Intent intent = getIntent();
        // selectId is passed to the adapter, and extraName is echoed back in returnSelection.
        extraName = intent.getStringExtra("name");
        selectId = intent.getStringExtra("selectId");

        if (intent.hasExtra("isBudgetEntra")) {
            budgetEntry = intent.getBooleanExtra("isBudgetEntra", false);
        }
        String title = null;
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        if (title != null) {
            titleTxt.setText("选择" + title);
        } else {
            titleTxt.setText("选择内容");
        }

        pathIndexes = new ArrayList<>();

        dataList = new ArrayList<>();
        // The adapter starts with the same list instance as dataList, so the later addAll plus
        // notifyDataSetChanged is enough to show the loaded rows.
        adapter = new CommonDsAdapter(this, dataList, selectId);
        adapter.setOnItemSelectListener(this);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }


    @Override
    public void initData() {
        super.initData();

        showLoadDialog(OperationState.LOAD);
        // Both branches handle the response the same way and differ only in the endpoint called.
        if (!budgetEntry){
            ApiClient.getTaskApi().getFormList()
                    .compose(new ResultTransformer<List<Map<String,String>>>())
                    .subscribe(getSubscriber(new ResultCallback<List<Map<String, String>>>() {
                        @Override
                        public void onSuccess(List<Map<String, String>> data) {
                            handleResult(data);
                        }

                        private void handleResult(List<Map<String, String>> data) {
                            closeLoadDialog();
                            // A null or empty response shows the no-data warning and adds no
                            // root crumb, so back goes straight to finish().
                            if(null==data||data.size()<=0) {
                                dataErrorView.setRetryWarn(1006);
                                listview.setVisibility(View.GONE);
                                return;
                            }

                            // Each response map becomes a flat, selectable bean with only id and
                            // text filled in.
                            dataList.addAll(convertMaps(data));
                            adapter.notifyDataSetChanged();

                            if (dataList == null || dataList.size() == 0) {
                                dataErrorView.setRetryWarn(1006);
                                listview.setVisibility(View.GONE);
                            } else {
                                // The root crumb is added only once data exists; because
                                // pathIndexes is empty at this point, its tag is null.
                                addPathItem(null);
                                refreshPathStyles();

                                dataErrorView.hide();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            if (dataList == null || dataList.size() == 0) {
                                listview.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Throwable error) {

                        }
                    },2,true));

        }else{
            ApiClient.getTaskApi().getBudgetCommonSingleList()
                    .compose(new ResultTransformer<List<Map<String,String>>>())
                    .subscribe(getSubscriber(new ResultCallback<List<Map<String, String>>>() {
                        @Override
                        public void onSuccess(List<Map<String, String>> data) {
                            handleResult(data);
                        }

                        private void handleResult(List<Map<String, String>> data) {
                            closeLoadDialog();
                            if(null==data||data.size()<=0) {
                                dataErrorView.setRetryWarn(1006);
                                listview.setVisibility(View.GONE);
                                return;
                            }

                            dataList.addAll(convertMaps(data));
                            adapter.notifyDataSetChanged();

                            if (dataList == null || dataList.size() == 0) {
                                dataErrorView.setRetryWarn(1006);
                                listview.setVisibility(View.GONE);
                            } else {
                                addPathItem(null);
                                refreshPathStyles();

                                dataErrorView.hide();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            if (dataList == null || dataList.size() == 0) {
                                listview.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Throwable error) {

                        }
                    },2,true));

        }
    }

    /**
     * Converts raw maps to beans in the same order. For example, a map with id "7" and name
     * "Sales" becomes a bean with id "7", text "Sales" and selectable "true". No child nodes are
     * set here.
     */
    private List<CommonDsBean> convertMaps(List<Map<String,String>> data){
        List<CommonDsBean> dataList = new ArrayList<>();
        for(Map map : data){
            CommonDsBean bean = new CommonDsBean();
            bean.setId(StringUtils2.toStr(map.get("id")));
            bean.setText(StringUtils2.toStr(map.get("name")));
            bean.setSelectable("true");
            dataList.add(bean);
        }
        return dataList;
    }





    /**
     * Cancel closes the whole picker without a result, while back moves up one level.
     */
    @OnClick({R.id.title_cancel_iv, R.id.title_back_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_cancel_iv:
                finish();
                break;
            case R.id.title_back_iv:
                goBackLevel();
                break;
        }
    }

    /**
     * Returns true when it moved up a level. At the root it finishes the activity and returns
     * false. For example, with pathIndexes [2,0] it drops 0 and the last crumb, then shows
     * dataList.get(2).getNodes().
     */
    private boolean goBackLevel() {
        boolean used = false;
        if (pathIndexes != null && pathIndexes.size() > 0) {
            used = true;

            // Removing the index and the last crumb together keeps the crumb count at
            // pathIndexes.size() + 1.
            pathIndexes.remove(pathIndexes.size() - 1);
            pathLayout.removeViewAt(pathLayout.getChildCount() - 1);

            // update adapter
            List<CommonDsBean> items = null;
            // Rebuilds the current list from the root using the remaining indexes, since no
            // per-level lists are stored.
            if (pathIndexes.size() > 0) {
                for (int index : pathIndexes) {
                    if (items == null) {
                        items = dataList.get(index).getNodes();
                    } else {
                        items = items.get(index).getNodes();
                    }
                }
            } else {
                items = dataList;
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();

            updateCancelVisibility();
            refreshPathStyles();
        } else {
            finish();
        }
        return used;
    }


    /**
     * A null item adds the root crumb; otherwise it adds a crumb for the entered node. The tag is
     * built from pathIndexes as they are now, so the caller must push the new index first.
     */
    private void addPathItem(CommonDsBean item) {
        if (item != null) {
            View lv = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView nameTv = (TextView) lv.findViewById(R.id.name_tv);
            nameTv.setText(item.getText());
            lv.setTag(buildPathTag());
            pathLayout.addView(lv);

            SkinHelper.applySkinToViews(lv);

            lv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag lists the indexes down to this crumb's level. For example, clicking
                    // crumb "2" while crumbs are root, "2" and "2,0" keeps two crumbs, trims
                    // pathIndexes to [2] and shows dataList.get(2).getNodes().
                    String pathTag = (String) v.getTag();
                    if (pathTag != null) {
                        try {
                            String[] paths = pathTag.split(",");

                            // Crumbs deeper than the clicked one are removed by repeatedly
                            // deleting the view just after it, and pathIndexes is cut back to the
                            // same depth.
                            if (pathLayout.getChildCount() > paths.length + 1) {
                                while (pathLayout.getChildCount() > paths.length + 1) {
                                    pathLayout.removeViewAt(paths.length + 1);
                                }
                                for (int i = pathIndexes.size() - 1; i >= paths.length; i--) {
                                    pathIndexes.remove(i);
                                }
                            }

                            // Walks the parsed indexes down from dataList to reach the list shown
                            // at the clicked level.
                            List<CommonDsBean> items = null;
                            for (String path : paths) {
                                int index = NumberParser.toInt(path);
                                if (items == null) {
                                    items = dataList.get(index).getNodes();
                                } else {
                                    items = items.get(index).getNodes();
                                }
                            }
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();

                            updateCancelVisibility();
                            refreshPathStyles();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{

            // The root crumb shows the title text, for example "选择内容". Its null tag is never read
            // because its own listener resets the picker to the root.
            View lv = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView nameTv = (TextView) lv.findViewById(R.id.name_tv);
            nameTv.setText(titleTxt.getText());
            lv.setTag(buildPathTag());
            pathLayout.addView(lv);

            SkinHelper.applySkinToViews(lv);

            lv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps only the root crumb and clears the path, so the adapter returns to the
                    // loaded root list.
                    while (pathLayout.getChildCount() > 1) {
                        pathLayout.removeViewAt(1);
                    }
                    if (pathIndexes != null && pathIndexes.size() > 0) {
                        pathIndexes.clear();
                    }

                    adapter.setItems(dataList);
                    adapter.notifyDataSetChanged();

                    updateCancelVisibility();
                    refreshPathStyles();

                }
            });

        }
        // Runs for both kinds of crumb, so the newly added crumb gets the last-crumb style.
        updateCancelVisibility();
        refreshPathStyles();
    }

    /**
     * Joins the indexes with commas, so [2,0] becomes "2,0". An empty path gives null rather than
     * an empty string.
     */
    private String buildPathTag() {
        String tag = null;
        StringBuilder sb = null;
        for (int index : pathIndexes) {
            if (sb == null) {
                sb = new StringBuilder();
                sb.append(index);
            } else {
                sb.append(",");
                sb.append(index);
            }
        }
        if (sb != null) {
            tag = sb.toString();
        }
        return tag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (pathIndexes.size() <= 0) {
            enterOrSelect(dataList.get(position), position);
        } else {
            List<CommonDsBean> items = new ArrayList<>();
            for (int index : pathIndexes) {
                if (items.size() <= 0) {
                    items = dataList.get(index).getNodes();
                } else {
                    items = items.get(index).getNodes();
                }
            }
            enterOrSelect(items.get(position), position);
        }

        updateCancelVisibility();
        refreshPathStyles();
    }

    private void enterOrSelect(CommonDsBean item, int index) {
        // An item whose getFlg equals "0" is entered as a level; any other item is returned as the
        // result at once.
        if ("0".equals(item.getFlg())) {
            // enter
            pathIndexes.add(index);
            selectedNodes = item.getNodes();
            adapter.setItems(selectedNodes);
            adapter.notifyDataSetChanged();

            addPathItem(item);
        } else {
            returnSelection(item);
        }
    }

    @Override
    public void onItemSelected(CommonDsBean item) {
        returnSelection(item);
    }

    private void returnSelection(CommonDsBean item) {
        // The result carries the item's id as "selectId", its text as "name" and the caller's
        // original name as "anotherName".
        Intent data = new Intent();
        data.putExtra("selectId", item.getId());
        data.putExtra("name", item.getText());
        data.putExtra("anotherName",extraName);
        setResult(RESULT_OK,data);
        finish();
    }


    /**
     * The last crumb hides its tag icon and gets skin Z15, or Z16 when it is the only crumb. Every
     * earlier crumb shows its icon and gets Z16.
     */
    private void refreshPathStyles() {
        if (pathLayout != null) {
            final int childCount = pathLayout.getChildCount();
            View child;
            TextView nameTv;
            ImageView tagIv;
            for (int index = 0; index < childCount; index++) {
                child = pathLayout.getChildAt(index);
                nameTv = (TextView) child.findViewById(R.id.name_tv);
                tagIv = (ImageView) child.findViewById(R.id.tag_iv);

                if (index == childCount - 1) {
                    tagIv.setVisibility(View.GONE);
                    if (childCount == 1) {
                        nameTv.setTag("skin:Z16:textColor");
                    } else {
                        nameTv.setTag("skin:Z15:textColor");
                    }
                } else {
                    tagIv.setVisibility(View.VISIBLE);
                    nameTv.setTag("skin:Z16:textColor");
                }
                SkinHelper.applySkinToViews(nameTv, tagIv);
            }
        }
    }

    private void updateCancelVisibility() {
        // Cancel is visible only below the root, where back alone would not close the picker.
        if (pathIndexes == null || pathIndexes.size() <= 0) {
            cancelIv.setVisibility(View.GONE);
        } else {
            cancelIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // At the root, goBackLevel has already called finish() and returns false, so
        // super.onBackPressed runs as well.
        if (!goBackLevel()) {
            super.onBackPressed();
        }
    }
}
