/*
 * Shows a paged, searchable list of rules documents for one classify id passed in the launching
 * intent. start puts the id in the intent and onCreate reads it back. initView builds the adapter
 * over rulesList. initData, onLoadMore and onKeywordChange all go through loadRules, which
 * requests page pageIndex of pageSize entries with the current keyword and appends the result.
 * keyword, pageIndex and rulesList are the shared paging state: a keyword change resets them to
 * page 1 with an empty list, and each answered request moves to the next page. Tapping a row opens
 * that document's attachments.
 */
package com.sylarel.enplus.ui.rules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.SearchListView;
import com.sylarel.enplus.ui.rules.adapter.RulesAdapter;
import com.sylarel.enplus.ui.rules.bean.RulesBean;

import java.util.LinkedList;
import java.util.List;

public class RulesListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SearchListView.OnSearchKeywordListener, SearchListView.OnSearchListener {
    private static final String EXTRA_CLASSIFY_ID = "EXTRA_CLASSIFY_ID";

    @BindView(R.id.rules_listview)
    SearchListView listview;


    private String classifyId;
    /**
     * 1-based number of the next page to request; bindList advances it after every non-null
     * response, and a keyword change resets it to 1.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    private RulesAdapter adapter;
    private List<RulesBean> rulesList;
    /**
     * Null means no search filter; onKeywordChange turns an empty string into null.
     */
    private String keyword;

    public static void start(Context context, String classifyId) {
        Intent intent = new Intent(context, RulesListActivity.class);
        intent.putExtra(EXTRA_CLASSIFY_ID, classifyId);
        context.startActivity(intent);
    }

    private void loadClassifyId() {
        classifyId = getIntent().getStringExtra(EXTRA_CLASSIFY_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentViewId so that classifyId is already set when any later loadRules
        // sends it.
        loadClassifyId();
        setContentViewId(R.layout.activity_rules_list);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("文档列表");
        rulesList = new LinkedList<>();
        adapter = new RulesAdapter(this, rulesList);
        listview.setAdapter(adapter);
        // Pull-to-refresh is turned off, which is why onDownPullRefresh can stay empty.
        listview.setNeedRefresh(false);
        listview.setOnItemClickListener(this);
        listview.setOnSearchListener(this);
        listview.setOnKeywordListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadDialog.show();
        loadRules();
    }

    private void loadRules() {
        // keyword is null for an unfiltered request; the reply passes through ResultTransformer
        // before reaching the callback below.
        ApiClient.getEnterpriseApi().getRulesList(classifyId, pageIndex, pageSize, keyword)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        bindList((List) o);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }

                    @Override
                    public void onError(int code, Throwable ex) {
                    }

                    // With pageSize 10, a page of 10 rows leaves further loading open. A page of 7
                    // rows appends them and calls setLoadFinish(true). A null list appends nothing
                    // and does not advance pageIndex.
                    public void bindList(List<RulesBean> list) {
                        if(list != null){
                            // setShowTop is true only for unfiltered results and false while a
                            // keyword search is active.
                            if(keyword == null){
                                adapter.setShowTop(true);
                            } else{
                                adapter.setShowTop(false);
                            }
                            pageIndex++;
                            if (list != null && !list.isEmpty()) {
                                rulesList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }

                            if (list.size() < pageSize) {
                                listview.setLoadFinish(true);
                            }
                        }
                        // Checked after every response, so the empty-state view reflects the whole
                        // accumulated list and not just this page.
                        if(rulesList == null || rulesList.size() == 0){
                            dataErrorView.setNoData("当前没有文档");
                        }else{
                            dataErrorView.hide();
                        }
                    }
                }, 2));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position runs one ahead of the rulesList index: position 1 maps to the first
        // bean.
        RulesBean rules = rulesList.get(position - 1);
        // The row's tenant id is passed on first, and then the attachment screen opens with the
        // row's attr, name and content.
        setNextTenantId(rules.getTenantId());
        RulesAttachmentActivity.start(this, rules.getAttr(), rules.getName(), rules.getContentStr());
    }


    @Override
    public void onDownPullRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests pageIndex, which bindList has already moved past the last page shown.
        loadDialog.show();
        loadRules();
    }

    @Override
    public void onKeywordChange(String keyword) {
        // Both branches restart paging from page 1 with an empty list and re-enable loading. They
        // differ only in whether keyword is stored or cleared to null.
        if (!"".equals(keyword)) {
            listview.setLoadFinish(false);
            this.keyword = keyword;
            rulesList.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            loadRules();
        } else {
            listview.setLoadFinish(false);
            this.keyword = null;
            rulesList.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            loadRules();
        }
    }
}
