/*
 * Lets the user pick one value for a bill field from a tree of options, either by drilling down
 * level by level or by keyword search, and returns the choice in the bill intent. allItems holds
 * the root level. pathIndexes records the row index chosen at each level, and each deeper level is
 * found again by walking allItems through those indexes. pathLayout holds a breadcrumb with one
 * crumb for the root plus one per entry in pathIndexes, each tagged with its comma-joined index
 * path, so a crumb click, the back arrow and the back key must trim both lists together. Search
 * walks the whole tree into searchResults and swaps the main list for the search list.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.ui.bill.adapter.CommonDsAdapter;
import com.sylarel.enplus.ui.bill.bean.BillIntent;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.main.operation.OperationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillCommonDSActivity extends BaseActivity implements TextView.OnEditorActionListener, ClearableEditText.OnEditChangeDelegate {

    @BindView(R.id.bill_common_ds_search_lv)
    ListView searchLv;
    @BindView(R.id.bill_common_ds_listview)
    ListView listview;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.bill_common_ds_path_layout)
    LinearLayout pathLayout;
    @BindView(R.id.bill_common_ds_search_layout)
    LinearLayout searchLayout;

    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.title_sure_iv)
    ImageView sureIv;
    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.title_title_txt)
    TextView titleTxt;

    private CommonDsAdapter adapter;
    private CommonDsAdapter searchAdapter;
    /**
     * Root level of the tree; deeper levels are reached from it through pathIndexes.
     */
    private List<CommonDsBean> allItems;
    private List<CommonDsBean> searchResults;
    /**
     * Row index chosen at each level, root first; for example [2, 0] means the children of the
     * first child of the third root item are on screen.
     */
    private List<Integer> pathIndexes;
    private List<CommonDsBean> currentNodes;
    private BillIntent billIntent;
    private LayoutInflater inflater;
    /**
     * Last submitted search text; onTextChange uses it to tell whether a search is showing.
     */
    private String searchKeyword;
    /**
     * Optional "choiceRule" extra, passed to the data request as is.
     */
    private String choiceRule;

    private String extraText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_common_ds);
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void initView() {
        titlebar.hide();
        Intent intent = getIntent();
        billIntent = (BillIntent) intent.getSerializableExtra("bill_intent");
        if(intent.hasExtra("choiceRule")){
            choiceRule = intent.getStringExtra("choiceRule");
        }
        if (billIntent != null) {
            titleTxt.setText("选择" + billIntent.getFieldName());
        }else{
            titleTxt.setText("选择内容");
        }
        pathIndexes = new ArrayList<>();
        SkinHelper.applySkinToViews(backIv, sureIv, cancelIv, titleTxt, titleLayout);

        // 初始化数据列表
        allItems = new ArrayList<>();
        adapter = new CommonDsAdapter(this, allItems, billIntent.getFieldId());
        // Picking an item through the adapter's own listener returns it at once, whatever its
        // level, while a plain row click goes through selectItem.
        adapter.setOnItemSelectListener(new ListSelectListener());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new ListItemClickListener());

        // 初始化查询列表
        searchResults = new ArrayList<>();
        searchAdapter = new CommonDsAdapter(this, searchResults, null);
        // Search results are shown flat, so the adapter hides child markers.
        searchAdapter.setHideChildren(true);
        searchAdapter.setOnItemSelectListener(new SearchSelectListener());
        searchLv.setVisibility(View.VISIBLE);
        searchLv.setAdapter(searchAdapter);
        searchLv.setOnItemClickListener(new SearchItemClickListener());

        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        showLoadDialog(OperationState.LOAD);
        // billIntent, read in initView, supplies the form id, field key and relevance field.
        ApiClient.getAccountApi().getCommonDs(billIntent.getFormId(), billIntent.getFieldKey(), billIntent.getRelevanceField(), choiceRule)
                .compose(new ResultTransformer<List<CommonDsBean>>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object rst) {
                        onDataLoaded((List<CommonDsBean>) rst);
                    }

                    // The root crumb is added only once rows exist, and the search box is shown
                    // only in that case; with no rows the no-data view replaces the list.
                    public void onDataLoaded(List<CommonDsBean> result) {
                        closeLoadDialog();
                        if (result != null && result.size() > 0) {
                            allItems.addAll(result);
                            adapter.notifyDataSetChanged();

                            if (allItems != null && allItems.size() > 0) {
                                addPathItem(null);
                                updatePathStyles();
                            }
                        }

                        if(allItems == null || allItems.size() == 0){
                            dataErrorView.setNodata();
                            listview.setVisibility(View.GONE);
                        }else{
                            searchLayout.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            listview.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(int rstCode, String rstMessage) {

                    }

                    @Override
                    public void onError(int rstCode, Throwable error) {

                    }
                }, 2));
    }

    class ListItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Below the root, this rebuilds the level on screen by walking allItems through
         * pathIndexes and then takes the tapped row from that level; at the root the row comes
         * straight from allItems.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommonDsBean dsBean = null;
            if (pathIndexes.size() <= 0) {
                dsBean = allItems.get(position);
                selectItem(dsBean, position);
            } else {
                List<CommonDsBean> results = new ArrayList<>();
                for (Integer index : pathIndexes) {
                    if (results.size() <= 0) {
                        CommonDsBean bean = allItems.get(index);
                        results = bean.getNodes();
                    } else {
                        CommonDsBean bean = results.get(index);
                        results = bean.getNodes();
                    }
                }
                dsBean = results.get(position);
                selectItem(dsBean, position);
            }
            updateCancelVisibility();
            updatePathStyles();
        }
    }

    class SearchItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Search results can come from any depth and are returned directly, including items
            // that have children.
            CommonDsBean bean = searchResults.get(position);
            finishWithSelection(bean);
        }
    }

    class ListSelectListener implements CommonDsAdapter.OnCommonDsSelectListener {

        @Override
        public void onItemSelected(CommonDsBean bean) {
           finishWithSelection(bean);
        }
    }

    class SearchSelectListener implements CommonDsAdapter.OnCommonDsSelectListener{
        @Override
        public void onItemSelected(CommonDsBean bean) {
            finishWithSelection(bean);
        }
    }

    /**
     * Flag "0" marks an item with children: its index is pushed, its nodes become the list, and a
     * crumb is added with the new path key. Any other flag is a final choice.
     */
    private void selectItem(CommonDsBean dsBean, int position) {
        if ("0".equals(dsBean.getFlg())) {
            // 非最后一级
            pathIndexes.add(position);
            currentNodes = dsBean.getNodes();
            adapter.setItems(currentNodes);
            adapter.notifyDataSetChanged();
            addPathItem(dsBean);
        } else {
            finishWithSelection(dsBean);
        }
    }

    /**
     * Writes the item's text and id into the bill intent. When the leave balance is not the empty
     * string, it also replaces the relevance data with a map holding only that balance, then
     * finishes with RESULT_OK.
     */
    private void finishWithSelection(CommonDsBean bean){
        Intent intent = new Intent();
        billIntent.setFieldValue(bean.getText());
        billIntent.setFieldId(bean.getId());
        if(!"".equals(bean.getLeaveBalance())){
            Map<String,Object> data = new HashMap<>();
            data.put("leaveBalance",bean.getLeaveBalance());
            billIntent.setRelevanceData(data);
        }
        intent.putExtra("bill_intent", billIntent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Joins pathIndexes with commas, so [2, 0, 3] gives "2,0,3"; at the root it returns null,
     * which is the tag the root crumb carries.
     */
    private String buildPathKey() {
        String key = null;
        StringBuilder pathKey = null;
        for (Integer index : pathIndexes) {
            if (pathKey == null) {
                pathKey = new StringBuilder();
                pathKey.append(index);
            } else {
                pathKey.append(",");
                pathKey.append(index);
            }
        }

        if (pathKey != null) {
            key = pathKey.toString();
        }

        return key;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a search; returning false leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchLv.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            searchKeyword = v.getText().toString();
            searchResults.clear();
            // Searches the whole tree from the root, whatever level is on screen.
            collectMatches(allItems);
            searchAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onTextChange(String text) {
        // Clearing the box after a search shows the tree again at the level it was left on.
        if ("".equals(text) && !"".equals(searchKeyword)) {
            searchLv.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            searchResults.clear();
        }
    }

    /**
     * Depth-first: a match is added before its descendants, and a parent and its children can both
     * match.
     */
    private void collectMatches(List<CommonDsBean> items) {
        if (items != null && items.size() > 0) {
            for (CommonDsBean bean : items) {
                if (bean.isSearch(searchKeyword)) {
                    searchResults.add(bean);
                }
                if (bean.isHasChildren()) {
                    collectMatches(bean.getNodes());
                }
            }
        }
    }

    @OnClick({R.id.title_back_iv, R.id.title_cancel_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                // Steps up one level, or finishes at the root.
                navigateBack();
                break;

            case R.id.title_cancel_iv:
                finish();
                break;
        }
    }

    /**
     * A null parent adds the root crumb, whose click resets everything to allItems. Otherwise the
     * crumb for parent takes the current path key, so this must be called after parent's index is
     * pushed.
     */
    private void addPathItem(CommonDsBean parent) {
        if (parent != null) {
            final View layout = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView nameTv = (TextView) layout.findViewById(R.id.name_tv);
            ImageView tagIv = (ImageView) layout.findViewById(R.id.tag_iv);
            nameTv.setText(parent.getText());
            layout.setTag(buildPathKey());
            pathLayout.addView(layout);
            SkinHelper.applySkinToViews(nameTv, tagIv);

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String parentPathKey = (String) v.getTag();
                    if (parentPathKey != null) {
                        try {
                            String[] parents = parentPathKey.split(",");
                            List<CommonDsBean> results = null;

                            // A crumb whose key has n indexes sits at position n, so keeping n + 1
                            // crumbs and n indexes cuts the path back to it. Example: path [2,0,3]
                            // has crumbs root, "2", "2,0" and "2,0,3"; clicking "2,0" removes the
                            // last crumb and the 3, leaving [2,0].
                            if (pathLayout.getChildCount() > (parents.length + 1)) {
                                // 从末尾移除，避免删除时下标错位
                                for (int i = pathLayout.getChildCount() - 1; i >= parents.length + 1; i--) {
                                    pathLayout.removeViewAt(i);
                                }
                                for (int i = pathIndexes.size() - 1; i >= parents.length; i--) {
                                    pathIndexes.remove(i);
                                }
                            }

                            // Walks allItems down the key to reach the children of the clicked
                            // crumb's item.
                            for (String parent : parents) {
                                int index = NumberParser.toInt(parent);
                                if (results == null) {
                                    results = allItems.get(index).getNodes();
                                } else {
                                    results = results.get(index).getNodes();
                                }
                            }

                            adapter.setItems(results);
                            adapter.notifyDataSetChanged();
                            updateCancelVisibility();
                            updatePathStyles();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            final View layout = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView nameTv = (TextView) layout.findViewById(R.id.name_tv);
            nameTv.setText(titleTxt.getText());
            layout.setTag(buildPathKey());
            pathLayout.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps only the root crumb at position 0.
                    while (pathLayout.getChildCount() > 1) {
                        pathLayout.removeViewAt(1);
                    }
                    if (pathIndexes != null && pathIndexes.size() > 0) {
                        pathIndexes.clear();
                    }
                    adapter.setItems(allItems);
                    adapter.notifyDataSetChanged();
                    updateCancelVisibility();
                    updatePathStyles();
                }
            });
        }

        updateCancelVisibility();
        updatePathStyles();
    }

    /**
     * Pops the last index and crumb together and rebuilds the parent level by walking allItems.
     * Returns true when a level was left; at the root it finishes and returns false.
     */
    private boolean navigateBack() {
        boolean removed = false;
        if (pathIndexes != null && pathIndexes.size() > 0) {
            pathIndexes.remove(pathIndexes.size() - 1);
            pathLayout.removeViewAt(pathLayout.getChildCount() - 1);
            List<CommonDsBean> newItems;
            if (pathIndexes.size() > 0) {
                newItems = null;
                for (Integer index : pathIndexes) {
                    newItems = newItems == null ? allItems.get(index).getNodes() : newItems.get(index).getNodes();
                }
            } else {
                newItems = allItems;
            }
            adapter.setItems(newItems);
            adapter.notifyDataSetChanged();
            removed = true;
            updateCancelVisibility();
            updatePathStyles();
        } else {
            finish();
        }
        return removed;
    }

    /**
     * The last crumb hides its arrow and, unless it is the only crumb, gets a different skin
     * text-colour tag from the others; the skin is reapplied to every crumb on each call.
     */
    private void updatePathStyles() {
        if (pathLayout != null) {
            int childCount = pathLayout.getChildCount();
            View layout;
            TextView nameTv;
            ImageView tagIv;

            for (int i = 0; i < childCount; i++) {
                layout = pathLayout.getChildAt(i);
                nameTv = (TextView) layout.findViewById(R.id.name_tv);
                tagIv = (ImageView) layout.findViewById(R.id.tag_iv);

                if (i == childCount - 1) {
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

    @Override
    public void onBackPressed() {
        // Back walks up one level at a time while below the root.
        if (!navigateBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Cancel finishes without a choice and is shown only below the root.
     */
    private void updateCancelVisibility() {
        if (pathIndexes != null && pathIndexes.size() > 0) {
            cancelIv.setVisibility(View.VISIBLE);
        } else {
            cancelIv.setVisibility(View.GONE);
        }
    }
}
