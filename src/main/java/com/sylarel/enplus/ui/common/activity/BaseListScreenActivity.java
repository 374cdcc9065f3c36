/*
 * Base screen for a paged list: a swipe-action ListView inside a pull-to-refresh layout, under the
 * page's own title bar. Control starts from initData or a pull gesture, which sets pageIndex and
 * the refreshing or loadingMore flag and then calls the subclass's loadData. The subclass answers
 * with showData or showError, which update mainData, stop the running animation and switch between
 * the list and the error view. The adapter reads mainData through the inner delegates, which pass
 * every row on to the abstract hooks with CONTENT_TYPE.
 */
package com.sylarel.enplus.ui.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自带标题栏的分页列表页面：一个可下拉刷新、上拉加载的滑动列表，另有搜索结果列表。
 * 子类在loadData()中按pageIndex/pageSize请求，拿到数据后调用showData()，失败时调用showError()。
 */
public abstract class BaseListScreenActivity<T> extends BaseScreenActivity {

    @BindView(R.id.title_back_iv)
    protected ImageView backIv;
    @BindView(R.id.tv_title)
    protected TextView titleTv;
    @BindView(R.id.title_sure_iv)
    protected ImageView sureIv;
    @BindView(R.id.base_list_search_layout)
    protected LinearLayout searchLayout;
    @BindView(R.id.common_search_edit)
    protected ClearableEditText searchEdit;
    @BindView(R.id.base_list_top_layer_layout)
    protected LinearLayout topLayerLayout;
    @BindView(R.id.list_refresh)
    protected PullToRefreshLayout refreshLayout;
    @BindView(R.id.base_list_content_lv)
    protected ListView contentLv;

    /**
     * Type code passed to the abstract hooks for rows of the main list; the delegates in this
     * class pass no other value.
     */
    protected final int CONTENT_TYPE = 1;
    protected final int SEARCH_TYPE = 2;

    /** 列表数据，adapter持有同一个实例，只能原地修改 */
    protected List<T> mainData;
    protected BaseSweepAdapter<T> mainAdapter;
    /** 当前请求的页，从1开始 */
    protected int pageIndex = 1;
    /**
     * Used both by the subclass's request and by showData, which enables load-more only after a
     * full page arrives.
     */
    protected int pageSize = 20;
    /**
     * When false, showData leaves the visibility of searchLayout untouched.
     */
    protected boolean searchEnabled = true;
    /** 正在下拉刷新 */
    protected boolean refreshing = false;
    /** 正在加载更多 */
    protected boolean loadingMore = false;

    protected int getLayoutId() {
        return R.layout.activity_base_list_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can override getLayoutId to supply another layout; it is read here when the
        // content view is set.
        setContentViewId(getLayoutId());
    }

    @Override
    public void initView() {
        // mainData is created before the adapter and handed to it, so showData and getItem work on
        // the same list the adapter displays.
        mainData = new ArrayList<T>();
        mainAdapter = new BaseSweepAdapter<T>(this, mainData, new MainAdapterDelegate());
        mainAdapter.setSweepMoveDelegate(new MainMoveDelegate());
        contentLv.setAdapter(mainAdapter);

        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        // Load-more starts disabled; showData turns it on once a page comes back with at least
        // pageSize items.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setRefreshListener(new RefreshListener());
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Starting from the first page makes showData replace any existing rows.
        pageIndex = 1;
        loadData();
    }

    /** 按pageIndex、pageSize请求一页数据 */
    protected abstract void loadData();

    protected abstract Class<? extends SweepViewHolder> getViewHolderClass(int index, int type);

    protected abstract void bindItemView(SweepViewHolder sweepViewHolder, int index, int type);

    protected abstract void onItemClick2(int index, int type);

    protected abstract void onOperationAction(SlideAction action, int index, int type);

    /**
     * 显示一页数据：第一页替换原有数据，之后的页追加；不满一页时不再加载更多
     */
    protected void showData(List<T> datas) {
        // Page 1 or lower replaces the rows. A refresh resets pageIndex to 1 before loading, so
        // its result clears the old rows.
        if (pageIndex <= 1) {
            mainData.clear();
        }
        if (datas != null) {
            mainData.addAll(datas);
        }
        finishLoading();
        // With pageSize 20, a page of 20 items enables load-more, while a page of 7 or a null list
        // disables it, because a short page is taken to be the last one.
        refreshLayout.setCanLoadMore(datas != null && datas.size() >= pageSize);
        // An empty list hides the refresh layout and shows the no-data state in its place.
        if (mainData.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            dataErrorView.setNodata();
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            dataErrorView.hide();
        }
        if (searchEnabled) {
            // The search bar is shown only when there are rows to search.
            searchLayout.setVisibility(mainData.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Runs on every path through this method so the ListView redraws from the changed
        // mainData.
        mainAdapter.notifyDataSetChanged();
    }

    /** 显示错误，加载更多失败时退回原来的页 */
    protected void showError(int errorCode) {
        // loadMore increments pageIndex before loading, so a failed load-more takes it back. If
        // page 3 fails, pageIndex drops to 2 and the next pull asks for page 3 again. A failed
        // refresh keeps pageIndex at 1.
        if (loadingMore && pageIndex > 1) {
            pageIndex--;
        }
        finishLoading();
        // When rows are already shown, an error leaves the list visible; only an empty list is
        // replaced by the retry view.
        if (mainData.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            dataErrorView.setRetryWarn(errorCode);
        }
    }

    /**
     * Clears whichever flag is set and stops the matching header or footer animation, so the next
     * gesture starts from an idle state.
     */
    private void finishLoading() {
        if (refreshing) {
            refreshing = false;
            refreshLayout.finishRefresh();
        }
        if (loadingMore) {
            loadingMore = false;
            refreshLayout.finishLoadMore();
        }
    }

    /** 取某一位置的数据，越界时为null */
    protected T getItem(int index, int type) {
        // An out-of-range index, or a list not yet created, gives null instead of throwing.
        if (mainData != null && index >= 0 && index < mainData.size()) {
            return mainData.get(index);
        }
        return null;
    }

    /**
     * Feeds the adapter with one view type and a row count from mainData, and takes the
     * view-holder class and binding from the subclass hooks.
     */
    class MainAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return getViewHolderClass(position, CONTENT_TYPE);
        }

        @Override
        public int getDataCount() {
            return mainData == null ? 0 : mainData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder itemHolder) {
            bindItemView(itemHolder, position, CONTENT_TYPE);
        }
    }

    /**
     * Sends swipe actions and clicks to the subclass hooks; long presses are ignored.
     */
    class MainMoveDelegate implements SweepMoveDelegate {

        @Override
        public void operationAction(SlideAction slideAction, int position) {
            onOperationAction(slideAction, position, CONTENT_TYPE);
        }

        @Override
        public void onItemClick(int position) {
            onItemClick2(position, CONTENT_TYPE);
        }

        @Override
        public void onItemLong(int position) {
        }
    }

    /**
     * Handles pull gestures: refresh restarts from page 1 and loadMore moves to the next page.
     * Each sets its flag first so finishLoading knows which animation to stop.
     */
    class RefreshListener implements BaseRefreshListener {

        @Override
        public void refresh() {
            refreshing = true;
            pageIndex = 1;
            loadData();
        }

        @Override
        public void loadMore() {
            loadingMore = true;
            pageIndex++;
            loadData();
        }
    }
}
