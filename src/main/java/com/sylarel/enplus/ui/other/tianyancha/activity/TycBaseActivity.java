/*
 * Base screen for the paged company-info lists. Each subclass picks a TycInfoType before onCreate
 * and supplies the request parameters, row holder class and row binding, while this class owns the
 * list, its adapter and the network call. initView reads the company id and name from the launch
 * intent and wires the ListView to a BaseSweepAdapter whose delegate calls back into the subclass
 * hooks. initData sends the type code, queryType and buildParams() to getTycData and appends the
 * returned items to dataList. The pull-up footer advances pageNum and calls initData again, and
 * the title bar's reload action clears the list and refetches page 1 with queryType "0".
 */
package com.sylarel.enplus.ui.other.tianyancha.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.other.tianyancha.bean.TycDataBean;
import com.sylarel.enplus.ui.other.tianyancha.type.TycInfoType;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TycBaseActivity extends BaseActivity implements SweepMoveDelegate {

    protected ListView listView;
    protected LinearLayout dateLayout;
    protected TextView dateText;
    /**
     * Set by subclasses through setType; initView and initData both read it, so it must be set
     * before either runs.
     */
    private TycInfoType type;

    protected BaseSweepAdapter adapter;
    protected List<Map<String, Object>> dataList;

    protected String companyId = "";
    protected String companyName = "";
    /**
     * Sent with every request; it is "1" normally, and only ReloadClickListener switches it to "0"
     * for the one call it makes.
     */
    protected String queryType = "1";
    protected PullToRefreshLayout refreshLayout;
    /**
     * One-based page counter read by the subclasses' buildParams; loadMore raises it, a failed
     * request undoes the raise, and reload resets it to 1.
     */
    protected int pageNum = 1;
    /**
     * True only while a pull-up load-more request is in flight; it suppresses the load dialog and
     * tells finishRefresh to close the footer.
     */
    protected boolean loading = false;

    protected int getLayoutId() {
        return R.layout.activity_tyc_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(getLayoutId());
    }

    @Override
    public void initView() {
        titlebar.setTitleText(type.getLabel());

        // getStringExtra returns null for an extra the launching intent did not set, which
        // replaces the empty-string defaults above.
        companyId = getIntent().getStringExtra("extra_id");
        companyName = getIntent().getStringExtra("extra_name");
        listView = (ListView) findViewById(R.id.content_lv);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        dateText = (TextView) findViewById(R.id.date_tv);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        // Both pull gestures start off; load-more is turned on only after a page of at least 10
        // items arrives, and pull-down stays off since refresh() does nothing.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        refreshLayout.setRefreshListener(new PullRefreshListener());

        dataList = new ArrayList<>();
        // The adapter holds this same dataList instance, so the later addAll and clear calls
        // followed by notifyDataSetChanged are what update the screen.
        adapter = new BaseSweepAdapter<>(this, dataList, new AdapterDelegateImpl());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // A load-more request already shows the footer's progress, so the dialog appears only for
        // the first load and for reloads.
        if (!loading) {
            showLoadDialog(OperationState.LOAD);
        }

        // queryType and buildParams() are read here while the request is built, which is why
        // ReloadClickListener can restore queryType right after calling initData.
        ApiClient.getMessageApi().getTycData(type.getCode(), queryType, buildParams())
                .compose(new ResultTransformer<TycDataBean>())
                .subscribe(getSubscriber(new ResultCallback<TycDataBean>() {
                    @Override
                    public void onSuccess(TycDataBean tycDataBean) {
                        handleBean(tycDataBean);
                    }

                    public void handleBean(TycDataBean bean) {
                        dataErrorView.hide();
                        dateLayout.setVisibility(View.VISIBLE);
                        // Runs first so the footer closes even when the bean is null or holds no
                        // items.
                        finishRefresh();
                        if (bean != null) {
                            titlebar.addRightAction("a00_01_yc_zccy", new ReloadClickListener());
                            // Replaces the fixed title set by the subclass's initView with the
                            // type label followed by the bean's total text.
                            titlebar.setTitleText(type.getLabel() + bean.getDisplayTotalStr());
                            dateText.setText(bean.getEnCreateTime());
                            // Items are appended, not replaced, so pages accumulate; only reload
                            // empties the list.
                            if (bean.getTycResult().getItemSize() > 0) {
                                dataList.addAll(bean.getTycResult().getItems());
                            }
                            adapter.notifyDataSetChanged();
                            // A page shorter than 10 items is taken as the last: 7 items turns
                            // load-more off, while exactly 10 keeps it on and the next pull asks
                            // for pageNum + 1.
                            if (bean.getTycResult().getItemSize() < 10) {
                                refreshLayout.setCanLoadMore(false);
                            } else {
                                refreshLayout.setCanLoadMore(true);
                            }

                            // The warning shows only when no earlier page left rows, e.g. a first
                            // page with 0 items; a short later page leaves the existing rows
                            // visible.
                            if (dataList.size() == 0) {
                                dataErrorView.setRetryWarn(1006);
                            }
                        } else {
                            dataErrorView.setRetryWarn(1006);
                            dateLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // Rows already loaded stay in the list; only the warning and the date row
                        // change, and a failed later page is given back.
                        if (pageNum > 1) pageNum--;
                        dataErrorView.setRetryWarn(code);
                        dateLayout.setVisibility(View.GONE);
                        finishRefresh();
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        // Same rollback as onFailed: a load-more that moved pageNum from 2 to 3
                        // and then errored returns it to 2, so the next pull asks for page 3
                        // again; page 1 is never decremented.
                        if (pageNum > 1) pageNum--;
                        dataErrorView.setRetryWarn(code);
                        dateLayout.setVisibility(View.GONE);
                        finishRefresh();
                    }
                }, 2));
    }

    /**
     * Subclasses call this in onCreate before super.onCreate.
     */
    protected void setType(TycInfoType type) {
        this.type = type;
    }

    @Override
    public void operationAction(SlideAction action, int position) {

    }

    @Override
    public void onItemClick(int position) {
        handleItemClick(position);
    }

    @Override
    public void onItemLong(int position) {

    }

    protected abstract void handleItemClick(int position);

    /**
     * Bridges the adapter to the subclass: one view type, the row count from dataList, and the
     * holder class and binding from the abstract hooks.
     */
    class AdapterDelegateImpl implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return getViewHolderClass(position);
        }

        @Override
        public int getDataCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            bindHolder(holder, position);
        }
    }

    protected abstract Class<? extends SweepViewHolder> getViewHolderClass(int position);

    protected abstract void bindHolder(SweepViewHolder holder, int position);

    /**
     * Returns the request parameter string for the current pageNum; initData calls it on every
     * request.
     */
    protected abstract String buildParams();

    protected abstract String getMockJson();

    /**
     * 停止refresh
     */
    protected void finishRefresh() {
        // Only a load-more request needs the footer closed; on a first load or a reload the flag
        // is already false and nothing happens.
        if (loading) {
            loading = false;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * refresh() does nothing because pull-down is disabled in initView; loadMore() is what drives
     * paging.
     */
    class PullRefreshListener implements BaseRefreshListener {

        @Override
        public void refresh() {
        }

        @Override
        public void loadMore() {
            // Set before initData so the dialog is skipped and finishRefresh later closes the
            // footer.
            loading = true;
            pageNum++;
            initData();
        }
    }

    class ReloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 以queryType为"0"重新请求一次，之后恢复默认值
            queryType = "0";
            // Clearing first and resetting pageNum to 1 means the reload response refills the list
            // from the start instead of being appended to the old rows.
            dataList.clear();
            adapter.notifyDataSetChanged();
            pageNum = 1;
            initData();
            queryType = "1";
        }
    }
}
