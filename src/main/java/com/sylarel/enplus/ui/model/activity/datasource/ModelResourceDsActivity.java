/*
 * Lets the user pick an item from a tree of resources that the server sends page by page, and
 * hands the choice back to the caller inside the ModelIntent it was started with. loadData fetches
 * 20 children of parentId into the content list. A row with children drills down, while a leaf row
 * or an adapter select callback returns that single item at once. The first non-empty page of each
 * level adds a breadcrumb, and goBack, crumb clicks and clearing the search reset pathStack,
 * pathLayout, page and contentItems together. The keyboard's search action switches to a separate
 * paged search list, and the sure button returns everything held in selectedItems.
 */
package com.sylarel.enplus.ui.model.activity.datasource;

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
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.model.adapter.ModelDsAdapter;
import com.sylarel.enplus.ui.model.bean.ModelDsBean;
import com.sylarel.enplus.ui.model.bean.ModelIntent;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择模板公用页面(资源)
 */
public class ModelResourceDsActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, ClearableEditText.OnEditChangeDelegate {

    //返回按钮
    @BindView(R.id.title_back_iv)
    ImageView backIv;
    //取消按钮
    @BindView(R.id.title_cancel_iv)
    ImageView cancelIv;
    //确定按钮
    @BindView(R.id.title_sure_iv)
    ImageView sureIv;
    //页头标题
    @BindView(R.id.title_title_txt)
    TextView titleTxt;
    //页头
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    //搜索栏
    @BindView(R.id.bill_common_ds_search_layout)
    LinearLayout searchLayout;
    //搜索框
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    //无搜索时列表
    @BindView(R.id.bill_common_ds_listview)
    ListView listview;
    //搜索列表
    @BindView(R.id.bill_common_ds_search_lv)
    ListView searchLv;
    //列表刷新框架
    @BindView(R.id.bill_common_content_refresh)
    protected PullToRefreshLayout contentRefresh;
    //搜索列表刷新框架
    @BindView(R.id.bill_common_search_refresh)
    protected PullToRefreshLayout searchRefresh;
    //面包屑
    @BindView(R.id.bill_common_ds_path_layout)
    LinearLayout pathLayout;

    //筛选id
    private String filterId;

    //面包屑路径
    private List<ModelDsBean> pathStack = new ArrayList();

    /**
     * Inflates one breadcrumb view per level in addPathItem; it is set in onCreate.
     */
    private LayoutInflater inflater;
    //当前层级
    private ModelDsBean currentItem;

    //选中列表
    protected Map<String,ModelDsBean> selectedItems = new LinkedHashMap();
    //之前已选列表
    private List<Map<String,String>> selectedMaps;

    //搜索关键字
    private String searchKeyword;
    //父id
    protected String parentId = "0";
    //请求参数
    protected String templateId;
    /**
     * 1-based page of the content list. It goes back to 1 whenever contentItems is cleared for a
     * new level, and loadMore advances it.
     */
    private int page = 1;
    /**
     * 1-based page of the search list, reset for each new search in onEditorAction.
     */
    private int searchPage = 1;

    //内容
    private List<ModelDsBean> contentItems;
    //内容适配
    private ModelDsAdapter contentAdapter;
    //搜索项目
    private List<ModelDsBean> searchItems;
    //搜索适配
    private ModelDsAdapter searchAdapter;
    //选中项id集合
    private List<Integer> selectedIds;

    /**
     * ModelIntent received through start(). Its item object brings the previous selection in and
     * is overwritten with the new selection on the way out.
     */
    private ModelIntent intent;
    /**
     * 跳转
     * @param activity
     * @param intent
     * @param requestCode
     */
    public static void start(Activity activity, ModelIntent intent, int requestCode){
        // The ModelIntent travels as a Serializable extra under "model_intent", the same key
        // initView reads and the result carries back.
        Intent contentIntent = new Intent(activity, ModelResourceDsActivity.class);
        contentIntent.putExtra("model_intent", intent);
        activity.startActivityForResult(contentIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_common_ds);

        inflater = LayoutInflater.from(this);

    }

    @Override
    public void initView() {
        titlebar.hide();
        // Without the extra, intent stays null: the title falls back to the generic text and the
        // result carries no extra.
        if(getIntent().hasExtra("model_intent")){
            intent = (ModelIntent) getIntent().getSerializableExtra("model_intent");
        }
        if(intent!=null){
            titleTxt.setText("选择" + intent.getFieldName());
            // Only an ArrayList item object is taken as the previous selection. It is cast
            // unchecked to maps with "id" and "name" keys, the shape saveSelection and
            // collectSelected write.
            if(intent.getItemObj()!=null && intent.getItemObj() instanceof ArrayList)
                selectedMaps = (List<Map<String, String>>) intent.getItemObj();
            // filterId is read only when its key exists, while templateId is sent with every
            // request.
            if(intent.isItemMapKey("filterId"))
            filterId = (String) intent.getItemMapValue("filterId");
            templateId = (String) intent.getItemMapValue("templateId");
        }else{
            titleTxt.setText("选择内容");
        }

        // selectedIds starts empty, and updateCancelVisibility shows the cancel icon only when it
        // has entries.
        selectedIds = new ArrayList<>();
        sureIv.setVisibility(View.VISIBLE);
        SkinHelper.applySkinToViews(backIv, sureIv, cancelIv, titleTxt, titleLayout);


        contentItems = new ArrayList<>();
        // Both adapters get the same selectedItems map, which collectSelected reads for the sure
        // button. markSelected on these still-empty lists does nothing; rows are marked later as
        // pages arrive.
        contentAdapter = new ModelDsAdapter(this, markSelected(contentItems), selectedItems, "");
        // The two adapters differ only in the first setSelectMode flag, false here and true for
        // search.
        contentAdapter.setSelectMode(false, false, true);
        contentAdapter.setListener(new ModelSelectListener());
        listview.setAdapter(contentAdapter);
        listview.setOnItemClickListener(new ItemClickListener());

        searchItems = new ArrayList<>();
        searchAdapter = new ModelDsAdapter(this, markSelected(searchItems), selectedItems, "");
        searchAdapter.setSelectMode(true, false, true);
        searchAdapter.setListener(new ModelSelectListener());
        searchLv.setVisibility(View.VISIBLE);
        searchLv.setAdapter(searchAdapter);
        searchLv.setOnItemClickListener(new SearchItemClickListener());

        // Only load-more is enabled. Pull-down refresh is off, and both listeners leave refresh()
        // empty.
        contentRefresh.setCanLoadMore(true);
        contentRefresh.setCanRefresh(false);
        contentRefresh.setHeaderView(new PullRefreshHeader(this));
        contentRefresh.setFooterView(new PullRefreshFoot(this));
        contentRefresh.setRefreshListener(new ContentRefreshListener());

        searchRefresh.setCanLoadMore(true);
        searchRefresh.setCanRefresh(false);
        searchRefresh.setHeaderView(new PullRefreshHeader(this));
        searchRefresh.setFooterView(new PullRefreshFoot(this));
        searchRefresh.setRefreshListener(new SearchRefreshListener());
        // Text edits go to onTextChange and the keyboard's search action goes to onEditorAction.
        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);

    }



    @Override
    public void initData() {
        super.initData();
        // Starts at the root, with parentId "0"; the first non-empty reply adds the root crumb.
        loadData((ModelDsBean) null);
    }


    /**
     * Fetches one page of children of bean (or of the root for null) and appends it to
     * contentItems. The reply only appends, so callers switching level set page to 1 and clear
     * contentItems first. currentItem and parentId change at once, before the reply arrives.
     */
    protected void loadData(final ModelDsBean bean) {

        if (bean != null) {
            currentItem = bean;
            parentId = bean.getId();
        }else {
            currentItem = null;
            parentId = "0";
        }

        showLoadDialog(OperationState.LOAD);
        // The keyword is null, so the server is asked for children of parentId. Page size is fixed
        // at 20, the same number handleResult uses to decide whether more pages exist.
        ApiClient.getUserApi().getResourceDsData(parentId, null, templateId, "" + page, "20")
                .compose(new ResultTransformer<List<ModelDsBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelDsBean>>() {
                    @Override
                    public void onSuccess(List<ModelDsBean> result) {

                        handleResult(result);

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failure stops the footer spinner and steps back a load-more page,
                        // leaving the current list and breadcrumb untouched.
                        if (page > 1) {
                            page -= 1;
                        }
                        contentRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        if (page > 1) {
                            page -= 1;
                        }
                        contentRefresh.finishLoadMore();
                    }

                    public void handleResult(List<ModelDsBean> result) {
                        contentRefresh.finishLoadMore();
                        // Rows lose the filterId entry and get marked from the earlier selection
                        // before they are appended.
                        if (result != null && result.size() > 0) {
                            contentItems.addAll(markSelected(removeFiltered(result)));
                            contentAdapter.notifyDataSetChanged();

                            if (contentItems != null && contentItems.size() > 0) {
                                // The breadcrumb entry is added only on the first page of a level
                                // that has rows, so an empty level gets no crumb.
                                if (page == 1) {
                                    addPathItem(bean);
                                }
                                refreshPathStyles();
                                updateCancelVisibility();
                            }

                        }

                        // A full page means more may follow. With 45 rows the pages return 20, 20
                        // and 5, and the third turns load-more off. removeFiltered has already
                        // shrunk result in place, so a full page that held the filterId row counts
                        // 19 here.
                        if (result != null && result.size() == 20) {
                            contentRefresh.setCanLoadMore(true);
                        } else {
                            contentRefresh.setCanLoadMore(false);
                        }

                        // An empty level hides the list and shows the no-data view. The search bar
                        // is made visible only once some rows are present.
                        if (contentItems == null || contentItems.size() == 0) {
                            listview.setVisibility(View.GONE);
                            contentRefresh.setVisibility(View.GONE);
                            dataErrorView.setNodata();
                        } else {
                            searchLayout.setVisibility(View.VISIBLE);
                            dataErrorView.hide();
                            listview.setVisibility(View.VISIBLE);
                            contentRefresh.setVisibility(View.VISIBLE);
                        }
                    }
                }, 2));
    }

    /**
     * Fetches one search page for searchKeyword with a null parent id and appends it to
     * searchItems; the breadcrumb is not touched.
     */
    private void loadSearchData(){

        showLoadDialog(OperationState.LOAD);
        ApiClient.getUserApi().getResourceDsData(null, searchKeyword, templateId, "" + searchPage, "20")
                .compose(new ResultTransformer<List<ModelDsBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<ModelDsBean>>() {
            @Override
            public void onSuccess(List<ModelDsBean> result) {
                handleResult(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed search shows a retry warning and, unlike the content list, leaves
                // searchPage as advanced.
                dataErrorView.setRetryWarn(code);
                searchRefresh.finishLoadMore();
            }

            @Override
            public void onError(int code, Throwable e) {
                dataErrorView.setRetryWarn(code);
                searchRefresh.finishLoadMore();
            }

            public void handleResult(List<ModelDsBean> result) {
                searchRefresh.finishLoadMore();
                if (result != null && result.size() > 0) {
                    searchItems.addAll(markSelected(removeFiltered(result)));
                    searchAdapter.notifyDataSetChanged();
                }

                // Same full-page rule as the content list: exactly 20 rows keeps load-more on.
                if (result != null && result.size() == 20) {
                    searchRefresh.setCanLoadMore(true);
                } else {
                    searchRefresh.setCanLoadMore(false);
                }

                if (searchItems ==null || searchItems.size() == 0) {
                    searchLv.setVisibility(View.GONE);
                    searchRefresh.setVisibility(View.GONE);
                    dataErrorView.setNodata();
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    searchLv.setVisibility(View.VISIBLE);
                    searchRefresh.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * Sets the select flag, in place, on every row whose id equals the "id" of an earlier selected
     * map, and returns the same list. With no earlier selection the rows stay as they are, and no
     * flag is ever cleared here.
     */
    private List<ModelDsBean> markSelected(List<ModelDsBean> result){
        if(result !=null && result.size()>0
                && selectedMaps !=null && selectedMaps.size()>0){
            for(ModelDsBean model :  result){
                for(Map<String,String> map:selectedMaps){
                    if(map.get("id").equals(model.getId())){
                        model.setSelect(true);
                    }
                }
            }
        }
        return result;
    }

    //移除筛选掉的项
    private List<ModelDsBean> removeFiltered(List<ModelDsBean> result) {
        // A null or empty filterId keeps every row.
        if (filterId != null && !"".equals(filterId)) {
            // Removal goes through the iterator so the list can shrink while it is being walked;
            // each row whose id equals filterId is dropped in place.
            Iterator<ModelDsBean> iterator = result.iterator();
            while (iterator.hasNext()) {
                if (filterId.equals(iterator.next().getId())) {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * Cancel closes with no result set. Sure returns every entry of selectedItems in insertion
     * order and refuses to close when there are none.
     */
    @OnClick({R.id.title_back_iv , R.id.title_cancel_iv , R.id.title_sure_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv :
                goBack();
                break;
            case R.id.title_cancel_iv :
                finish();
                break;
            case R.id.title_sure_iv :
                List<Map<String,String>> list = collectSelected();
                if(list == null || list.size() == 0){
                    ToastUtils.showToast("请至少选择一个");
                }else{
                    // The local Intent shadows the ModelIntent field, hence this.intent. Without a
                    // ModelIntent the result carries no extra.
                    Intent intent = new Intent();
                    if(this.intent!=null){
                        this.intent.setItemObj(list);
                        intent.putExtra("model_intent", this.intent);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Steps the breadcrumb up one level and returns true, or finishes and returns false when no
     * level below the root is open. pathLayout holds the root crumb at index 0 plus one view per
     * pathStack entry, so the last entry's view sits at index pathStack.size().
     */
    private boolean goBack(){
        boolean isback = true;
        if(pathStack!=null && pathStack.size()>0){
            int deep = pathStack.size() ;
            pathLayout.removeViewAt(deep);
            pathStack.remove(deep -1);
            // Example: with stack [A,B] and views [root,A,B], B's view and entry go first. Then
            // A's view and entry are taken off too, because loadData(A) re-adds A's crumb when its
            // first page arrives.
            if(pathStack.size()>0){
                ModelDsBean bean = pathStack.get(pathStack.size()-1);
                pathLayout.removeViewAt(pathStack.size());
                pathStack.remove(pathStack.size()-1);
                page = 1;
                contentItems.clear();
                loadData(bean);
            }else{
                // Back at the root, the root crumb is removed as well, since loadData(null) brings
                // it back with the reply.
                pathLayout.removeAllViews();
                page = 1;
                contentItems.clear();
                loadData((ModelDsBean) null);
            }
            updateCancelVisibility();
            refreshPathStyles();
        }else{
            finish();
            isback = false;
        }
        return isback;
    }



    /**
     * Appends a crumb for bean, tagged with its index in pathStack, or for null the root crumb,
     * which gets no pathStack entry. goBack and the crumb clicks rely on that offset of one
     * between views and entries.
     */
    private void addPathItem(final ModelDsBean bean){
        if(bean !=null){
            View pathView = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView nameTxt = (TextView) pathView.findViewById(R.id.name_tv);
            ImageView nextIv = (ImageView) pathView.findViewById(R.id.tag_iv);
            nameTxt.setText(bean.getName());
            // The tag is the index this bean will have in pathStack, since it is pushed at the end
            // of this branch.
            pathView.setTag(pathStack.size()+"");
            pathLayout.addView(pathView);
            SkinHelper.applySkinToViews(nameTxt, nextIv);
            pathView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deepStr = (String) v.getTag();
                    try {
                        int deep = NumberParser.toInt(deepStr);
                        ModelDsBean b = pathStack.get(deep);
                        page = 1;
                        contentItems.clear();
                        loadData(b);
                        // Views from deep+1 on and entries from deep on are dropped, the clicked
                        // crumb included, since the reply re-adds it. Example: with stack [A,B,C]
                        // and views [root,A,B,C], clicking B (tag 1) removes views 2 and 3 and
                        // leaves stack [A].
                        while(pathLayout.getChildCount() > deep + 1){
                            pathLayout.removeViewAt(deep+1);
                            pathStack.remove(deep);
                        }
                        updateCancelVisibility();
                        refreshPathStyles();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }});
            pathStack.add(bean);
        }else{
            View pathView = inflater.inflate(R.layout.view_multi_level_title, null);
            TextView nameTxt = (TextView) pathView.findViewById(R.id.name_tv);
            nameTxt.setText("选择内容");
            pathLayout.addView(pathView);
            // The root crumb resets to the root level and drops every crumb; the reply adds the
            // root crumb back.
            pathView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page = 1;
                    contentItems.clear();
                    loadData((ModelDsBean) null);
                    pathLayout.removeAllViews();
                    pathStack.clear();
                    updateCancelVisibility();
                    refreshPathStyles();
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a new search: it hides the content list and breadcrumb,
        // and restarts searchItems at page 1.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            searchLv.setVisibility(View.VISIBLE);
            searchRefresh.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            contentRefresh.setVisibility(View.GONE);
            searchKeyword = v.getText().toString();
            searchPage = 1;
            searchItems.clear();
            pathLayout.setVisibility(View.GONE);
            loadSearchData();
        }
        // Returning false leaves the action unconsumed.
        return false;
    }

    @Override
    public void onTextChange(String text) {

        // Runs when the box has just been emptied after a search. A null keyword also passes,
        // since it is not equal to "". It then returns to the content list and reloads currentItem
        // from page 1.
        if("".equals(text) && !"".equals(searchKeyword)){
            searchLv.setVisibility(View.GONE);
            searchRefresh.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            contentRefresh.setVisibility(View.VISIBLE);
            pathLayout.setVisibility(View.VISIBLE);
            searchKeyword = "";
            searchItems.clear();
            page = 1;
            contentItems.clear();
            // All crumbs are dropped; below the root the root crumb is put back at once and
            // currentItem's crumb comes back with the reply, at the root the reply brings the root crumb.
            pathLayout.removeAllViews();
            pathStack.clear();
            if (currentItem != null) {
                addPathItem(null);
            }
            loadData(currentItem);
        }
    }



    /**
     * 完成选择
     * @param selectedBean
     */
    private void finishWithSelection(ModelDsBean selectedBean){
        // Single-item exit: the item object becomes a one-entry list, and the ModelIntent goes
        // back with RESULT_OK.
        saveSelection(selectedBean);
        Intent intent = new Intent();
        if(this.intent!=null)
        intent.putExtra("model_intent", this.intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Whatever item the adapter reports as selected closes the screen with that item alone.
     */
    class ModelSelectListener implements ModelDsAdapter.OnItemSelectListener {

        @Override
        public void onItemSelected(ModelDsBean bean) {
            finishWithSelection(bean);
        }
    }

    /**
     * Builds one map with "id" and "name" per entry of selectedItems, in insertion order since it
     * is a LinkedHashMap. An empty map gives an empty list, which onClick rejects.
     */
    private List<Map<String,String>> collectSelected(){
        List<Map<String,String>> selectedObj = new ArrayList<>();
        if(selectedItems!=null && !selectedItems.isEmpty()){
            for(Map.Entry<String,ModelDsBean> entry: selectedItems.entrySet()){
                Map<String,String> map = new HashMap<>();
                map.put("id",entry.getValue().getId());
                map.put("name",entry.getValue().getName());
                selectedObj.add(map);
            }

        }
        return selectedObj;
    }

    private void saveSelection(ModelDsBean selectedBean){
        List<Map<String,String>> selectedObj = new ArrayList<>();
        // A null bean still overwrites the item object, with an empty list.
        if(selectedBean!=null){
            Map<String,String> map = new HashMap<>();
            map.put("id",selectedBean.getId());
            map.put("name",selectedBean.getName());
            selectedObj.add(map);
        }
        if(intent!=null)
        intent.setItemObj(selectedObj);
    }

    /**
     * Re-styles every crumb after the stack changes. Only the last crumb hides its arrow, and it
     * gets a different skin tag from the others unless it is the only crumb; the skin is then
     * applied view by view.
     */
    private void refreshPathStyles() {
        if (pathLayout != null) {
            int count = pathLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View pathItem = pathLayout.getChildAt(i);
                TextView nameTxt = (TextView) pathItem.findViewById(R.id.name_tv);
                ImageView nextIv = (ImageView) pathItem.findViewById(R.id.tag_iv);
                if (i == count - 1) {
                    nextIv.setVisibility(View.GONE);
                    if (count == 1) {
                        nameTxt.setTag("skin:Z16:textColor");
                    }else {
                        nameTxt.setTag("skin:Z15:textColor");
                    }
                }else {
                    nextIv.setVisibility(View.VISIBLE);
                    nameTxt.setTag("skin:Z16:textColor");
                }
                SkinHelper.applySkinToViews(nameTxt, nextIv);
            }


        }
    }

    private void updateCancelVisibility(){
        if(selectedIds!=null && selectedIds.size()>0){
            cancelIv.setVisibility(View.VISIBLE);
        }else{
            cancelIv.setVisibility(View.GONE);
        }
    }

    /**
     * Rows under approval can't be picked. A row with children opens its level from page 1, and
     * any other row is returned at once.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ModelDsBean bean = contentItems.get(position);
            if(bean.isApproval()){
                ToastUtils.showToast("当前数据正在审批中,暂无法使用");
            }else {
                if (bean.isHasChildren()) {
                    page = 1;
                    contentItems.clear();
                    loadData(bean);
                } else {
                    finishWithSelection(bean);
                }
            }
        }
    }

    class SearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Search rows follow the same rules, but a row with children is loaded into the
            // content list, not the search list.
            ModelDsBean bean = searchItems.get(position);
            if(bean.isApproval()){
                ToastUtils.showToast("当前数据正在审批中,暂无法使用");
            }else {
                if (bean.isHasChildren()) {
                    page = 1;
                    contentItems.clear();
                    loadData(bean);

                } else {
                    finishWithSelection(bean);
                }
            }
        }
    }

    class ContentRefreshListener implements com.jwenfeng.library.pulltorefresh.BaseRefreshListener {

        @Override
        public void refresh() {

        }

        @Override
        public void loadMore() {
            // The page number is advanced before the request and is stepped back when that
            // request fails.
            page += 1;
            loadData(currentItem);
        }
    }

    class SearchRefreshListener implements com.jwenfeng.library.pulltorefresh.BaseRefreshListener{

        @Override
        public void refresh() {

        }

        @Override
        public void loadMore() {
            // The search page is advanced before the request is sent.
            searchPage += 1;
            loadSearchData();
        }
    }


    /**
     * 返回销毁前触发
     */
    @Override
    public void onBackPressed() {
        // When goBack returns false it has already called finish(); the default back handling then
        // runs as well.
        if(!goBack()){
            super.onBackPressed();
        }
    }
}
