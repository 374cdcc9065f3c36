/*
 * Lists bills for the fixed statusCode, lets the user pick rows that are not over, and sends the
 * chosen ids in one batch request to complete them. loadData fetches page pageNo of pageSize rows
 * for searchText and appends them to bills; pull-to-refresh, a keyboard search and clearing the
 * search box all reset to page 1 and clear bills first, while load-more only advances the page.
 * Chosen ids live in selectedIds, which outlives reloads, so newly loaded rows are marked again in
 * toViewBeans, and the bottom bar's count and select-all state are pushed to the base class after
 * each selection change. A batch that returns a result clears selection and search, reloads page 1
 * and posts a BILL_OVER EventMessage.
 */
package com.sylarel.enplus.ui.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.bill.adapter.BillOverAdapter;
import com.sylarel.enplus.ui.bill.bean.BillOverBean;
import com.sylarel.enplus.ui.bill.bean.OverListBean;
import com.sylarel.enplus.ui.common.activity.BaseBottomSelectActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据完结
 */
public class BillOverActivity extends BaseBottomSelectActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, ClearableEditText.OnEditChangeDelegate {


    @BindView(R.id.bill_over_lv)
    ListView listview;
    @BindView(R.id.bill_over_refresh)
    PullToRefreshLayout refreshLayout;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;

    /**
     * bills is the list the adapter was built with; changes to it are shown by calling
     * notifyDataSetChanged on the adapter.
     */
    private List<BillOverBean> bills = new ArrayList<>();
    private BillOverAdapter adapter;
    private boolean allSelected;                             // 是否全选
    /**
     * Used as a set: keys are selected bill ids, and every value put in is an empty string.
     */
    private Map<String, String> selectedIds = new HashMap<>();
    private int notOverCount;   //未完结的数据数量

    /**
     * pageNo is 1-based; loadMore raises it before requesting, and a failed request lowers it
     * again, never below 1.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private String statusCode = "001";
    /**
     * searchText is the filter sent to the server; it changes only on a keyboard search, a cleared
     * box or after a batch, not on each keystroke.
     */
    private String searchText = "";



    public static void start(Context context) {
        Intent intent = new Intent(context, BillOverActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_bill_over);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("申请单完结");
        titlebar.addRightAction("a00_01_yc_qd", this);

        // The adapter is handed bills and an ItemActionHandler that turns row taps into
        // toggleSelect and expand or collapse.
        adapter = new BillOverAdapter(this, bills, new ItemActionHandler());
        listview.setAdapter(adapter);

        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        // Refresh and load-more gestures go to RefreshHandler, which resets or advances pageNo
        // before calling loadData.
        refreshLayout.setRefreshListener(new RefreshHandler());

        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    private void loadData() {
        showLoadDialog(OperationState.LOAD);

        ApiClient.getAccountApi().getOverBillList(statusCode, searchText, String.valueOf(pageNo), String.valueOf(pageSize))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<OverListBean>() {
                    @Override
                    public void onSuccess(OverListBean result) {
                        handleOverList(result);
                    }

                    private void handleOverList(OverListBean overListBean) {
                        // A null result shows the no-data view only when nothing is loaded yet;
                        // rows already shown stay.
                        if (null == overListBean) {
                            if (null == bills || bills.size() == 0) {
                                dataErrorView.setNodata();
                            }
                            return;
                        }
                        dataErrorView.hide();
                        refreshLayout.setVisibility(View.VISIBLE);

                        // New records are appended, never replacing earlier pages; callers that
                        // want a fresh list clear bills first.
                        if (overListBean.isHasList()) {
                            bills.addAll(toViewBeans(overListBean.getRecords()));
                            // Fewer rows than full pages would give means the last page was short,
                            // so load-more is turned off; for example pageNo 2 with pageSize 15
                            // and 27 rows gives 27 < 30.
                            if (bills.size() < pageSize * pageNo) {
                                refreshLayout.setCanLoadMore(false);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (null == bills || bills.size() == 0) {
                                dataErrorView.setNodata();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (null == bills || bills.size() == 0) {
                            // With an empty list a failure hides the whole refresh layout, not
                            // just the rows.
                            refreshLayout.setVisibility(View.GONE);
                        }
                        // Rolling pageNo back makes the next load-more ask for the same page
                        // again; for example a failed request for page 3 leaves pageNo at 2.
                        if (pageNo > 1) pageNo--;
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        if (pageNo > 1) pageNo--;
                    }
                },2));
    }

    private List<BillOverBean> toViewBeans(List<BillOverBean> list) {
        notOverCount = 0;
        if (null != list && list.size() > 0) {
            List<BillOverBean> viewBeans = new ArrayList<>();
            for (BillOverBean bean : list) {
                if (!bean.isOver()) notOverCount++;
                // Rows whose id is still in selectedIds come back selected, so a selection
                // survives refresh, search and paging.
                if (selectedIds.containsKey(bean.getId())) {
                    bean.setSelect(true);
                }
                viewBeans.add(bean);
            }
            return viewBeans;
        } else {
            // A null or empty page yields an empty list, so addAll adds nothing.
            return new ArrayList<>();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_action_layout1:
                // Joins the selected ids with commas in the HashMap's iteration order, which has
                // no defined sequence; for example ids a and b give "a,b" or "b,a".
                StringBuffer ids = new StringBuffer();
                for (Map.Entry<String, String> entry : selectedIds.entrySet()) {
                    if ("".equals(ids.toString())) {
                        ids.append(entry.getKey());
                    } else {
                        ids.append("," + entry.getKey());
                    }
                }
                if (!"".equals(ids.toString())) {
                    batchComplete(ids.toString());
                } else {
                    // With nothing selected no request is sent and a toast is shown instead.
                    showToast("请至少选择一项明细区");
                }
                break;
        }
    }

    private void batchComplete(String id) {
        showLoadDialog(OperationState.PROCESS);

        ApiClient.getAccountApi().batchOverBill(id)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {

                    @Override
                    public void onSuccess(Map<String, String> result) {
                        handleBatchResult(result);
                    }

                    private void handleBatchResult(Map<String, String> resultMap) {
                        // A null map leaves list, selection and search untouched.
                        if (null != resultMap) {
                            boolean hasSuccessCount = false;
                            boolean hasFailCount = false;
                            boolean hasErrMsg = false;

                            StringBuffer toastContent = new StringBuffer();
                            String successCount = "", failCount = "";
                            // Counts arrive as strings; an empty string or "0" is treated like a
                            // missing key.
                            if (resultMap.containsKey("successCount")) {
                                successCount = resultMap.get("successCount");
                                if (!"".equals(successCount) && !"0".equals(successCount)) {
                                    hasSuccessCount = true;
                                }
                            }
                            if (resultMap.containsKey("failCount")) {
                                failCount = resultMap.get("failCount");
                                if (!"".equals(failCount) && !"0".equals(failCount)) {
                                    hasFailCount = true;
                                }
                            }
                            if (resultMap.containsKey("errMsg")) {
                                String errMsg = resultMap.get("errMsg");
                                if (!"".equals(errMsg)) {
                                    hasErrMsg = true;
                                }
                            }
                            // A lone success with no failures shows the PROCESS success message in
                            // an alert; every other combination builds a toast.
                            if (hasSuccessCount && !hasFailCount && "1".equals(successCount)) {
                                //只有1个成功信息 且无失败信息
                                promptDialog.alert(OperationState.PROCESS.getSuccessMessage());
                            } else {
                                // The toast gives a header, the success count, then the fail count
                                // after a comma, then the reason on a new line; for example
                                // successCount "3", failCount "1" and a non-empty errMsg give
                                // header, 3 successes, 1 failure, a line break and the reason.
                                if (hasSuccessCount || hasFailCount) {
                                    toastContent.append("批量完结: ");
                                    if (hasSuccessCount) {
                                        toastContent.append("成功" + resultMap.get("successCount") + "条");
                                    }
                                    if (hasFailCount) {
                                        if (hasSuccessCount) {
                                            toastContent.append(",");
                                        }
                                        toastContent.append("失败" + failCount + "条");
                                    }
                                    if (hasErrMsg) {
                                        toastContent.append("\n");
                                    }
                                }
                                // errMsg is appended even when neither count is present, in which
                                // case the toast holds only the reason.
                                if (hasErrMsg) {
                                    toastContent.append("失败原因: " + resultMap.get("errMsg"));
                                }
                                showToast(toastContent.toString());
                            }

                            //更新列表
                            selectedIds.clear();
                            // Every returned map triggers a full reset to page 1 with no selection
                            // or search, even when all items failed, then the list reloads.
                            bills.clear();
                            searchText = "";
                            searchEdit.setText("");
                            pageNo = 1;
                            refreshLayout.setCanLoadMore(true);
                            allSelected = false;
                            // The bottom bar is told select-all is off and the count is 0 before
                            // the reload.
                            setIsSelectedAll(allSelected);
                            setBottomSelectedCount(selectedIds.size());
                            loadData();
                            //发送完结事件
                            EventBus.getInstance().post(new EventMessage(MainMenuType.BILL_OVER));
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable error) {
                    }

                }));
    }


    @Override
    public void onTextChange(String s) {        // 为了处理文字全部删除时显示全部申请单的需求
        // Only the change to an empty box while a search is active reloads; typing text does
        // nothing until the search key is pressed.
        if ("".equals(s) && !"".equals(searchText)) {
            refreshLayout.setCanLoadMore(true);
            searchText = s;
            pageNo = 1;
            bills.clear();
            loadData();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a new search from page 1 with the box's text; returning
        // false leaves the event unconsumed for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            refreshLayout.setCanLoadMore(true);
            searchText = searchEdit.getText().toString();
            pageNo = 1;
            bills.clear();
            loadData();
        }
        return false;
    }


    class RefreshHandler implements BaseRefreshListener {

        @Override
        public void refresh() {
            // The pull indicator is closed at once; loading progress shows through the load dialog
            // in loadData instead.
            refreshLayout.finishRefresh();
            refreshLayout.setCanLoadMore(true);
            pageNo = 1;
            bills.clear();
            loadData();
        }

        @Override
        public void loadMore() {
            refreshLayout.finishLoadMore();
            // pageNo is advanced before the request; loadData's failure paths undo this step.
            pageNo++;
            loadData();
        }
    }


    class ItemActionHandler implements BillOverAdapter.OnBillOverClickListener {
        /**
         * 选择某项
         */
        @Override
        public void onSelect(int position) {
            toggleSelect(position);
        }

        /**
         * 展开某项
         */
        @Override
        public void onExpand(int position) {
            BillOverBean bean = bills.get(position);
            bean.setExpend(!bean.isExpend());
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * position must index into bills; the id is added to or removed from selectedIds before the
     * bean's flag is flipped, then the count and select-all state are recomputed from all rows.
     */
    private void toggleSelect(int position) {
        BillOverBean bean = bills.get(position);
        if (bean.isSelect()) {
            selectedIds.remove(bean.getId());
            // Unselecting a row turns select-all off at once; the recount below sets it again from
            // the rows.
            if (allSelected) {
                allSelected = !allSelected;
                setIsSelectedAll(allSelected);
            }
        } else {
            selectedIds.put(bean.getId(), "");
        }
        bean.setSelect(!bean.isSelect());
        setBottomSelectedCount(selectedIds.size());
        adapter.notifyDataSetChanged();
        // Select-all is on exactly when every open row in the list is selected. For example, with
        // 4 open rows and 4 of them selected it is true.
        int openCount = 0, openSelected = 0;
        for (BillOverBean b : bills) {
            if (!b.isOver()) {
                openCount++;
                if (b.isSelect()) openSelected++;
            }
        }
        // If no row is open, both counts are 0 and select-all comes out true.
        allSelected = openCount == openSelected;
        setIsSelectedAll(allSelected);
    }

    /**
     * 全选和全不选中
     *
     * @param allSelect true:全选中;false:全不选
     */
    @Override
    protected void selectAll(boolean allSelect) {
        // selectedIds is rebuilt from scratch, so ids chosen earlier for rows not in bills are
        // dropped; rows that are over keep their current flag and are never added.
        allSelected = allSelect;
        selectedIds.clear();
        for (int i = 0, len = bills.size(); i < len; i++) {
            if (!bills.get(i).isOver()) {
                bills.get(i).setSelect(allSelect);
                if (allSelect) {
                    selectedIds.put(bills.get(i).getId(), "");
                }
            }
        }
        setBottomSelectedCount(selectedIds.size());
        adapter.notifyDataSetChanged();
    }
}
