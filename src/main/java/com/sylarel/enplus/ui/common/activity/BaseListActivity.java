/*
 * Base screen with two lists, a content list and a search-result list, each inside its own
 * pull-to-refresh layout, chosen by curType. Subclasses supply getData, item holders, item
 * rendering and item actions; the adapter and move delegates forward every callback tagged
 * CONTENT_TYPE or SEARCH_TYPE, so one set of hooks serves both lists. A pull, a load-more, a
 * search key press or clearing the search text sets pageNo, refresh_Type and curType, then calls
 * getData. processDataAndLayout then clears or appends into mData or mSearchData, toggles
 * load-more, and picks which layout or the error view is shown. initView must run before any data
 * arrives, because it creates both lists and adapters.
 */
package com.sylarel.enplus.ui.common.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

public abstract class BaseListActivity<T> extends BaseActivity implements TextView.OnEditorActionListener,
        ClearableEditText.OnEditChangeDelegate {

    private static final String TAG = BaseListActivity.class.getSimpleName();
    @BindView(R.id.base_list_top_layout)
    protected LinearLayout topLayout;
    @BindView(R.id.base_list_search_layout)
    protected LinearLayout searchLayout;
    @BindView(R.id.common_search_edit)
    protected ClearableEditText searchEdit;
    @BindView(R.id.base_list_content_lv)
    protected ListView contentLv;
    @BindView(R.id.base_list_search_lv)
    protected ListView searchLv;
    @BindView(R.id.base_list_top_layer_layout)
    protected LinearLayout topLayerLayout;
    @BindView(R.id.list_refresh)
    protected PullToRefreshLayout refreshLayout;
    @BindView(R.id.list_search)
    protected PullToRefreshLayout searchRefreshLayout;
    @BindView(R.id.base_list_botton_layer_layout)
    protected LinearLayout bottonLayout;
    @BindView(R.id.base_list_bottom_layout)
    protected LinearLayout bottomLayout;

    /**
     * Backing lists for contentLv and searchLv; the adapters are built around these same objects
     * in initView, so they are cleared and filled in place rather than replaced.
     */
    protected List<T> mData, mSearchData;
    protected BaseSweepAdapter mAdapter, mSearchAdapter;
    protected final int CONTENT_TYPE = 1;
    protected final int SEARCH_TYPE = 2;
    private final int LISTVIEW_TYPE_NORMAL = 100;
    public final int LISTVIEW_TYPE_REFRESH = 101;
    private final int LISTVIEW_TYPE_LOAD = 102;


    /**
     * Tells processDataAndLayout whether the next page replaces the list (REFRESH) or is appended
     * (LOAD or NORMAL); apart from its initial value, only initView sets it to NORMAL.
     */
    public int refresh_Type = LISTVIEW_TYPE_NORMAL;
    public View contentView;
    protected int curType = CONTENT_TYPE;
    protected int pageNo = 1;
    protected int pageSize = 10;
    /**
     * Content page number saved on entering search and restored when the search text is cleared,
     * so search paging does not disturb content paging.
     */
    private int contentPageNo = 1;
    protected String searchFlag = null;
    protected String searchStr = null;
    protected boolean isNeedSearch = true;
    /**
     * Set by RefreshListener when a pull or load-more starts, and cleared by finishRefresh and
     * finishLoadMore, so those methods act only after a matching gesture.
     */
    protected boolean isHasRefresh = false;
    protected boolean isHasLoadMore = false;
    protected int getLayoutId(){
        return R.layout.activity_base_list;
    }

    protected void addTopLayerView(View view){
        topLayerLayout.addView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentViewId(contentView);
    }

    @Override
    public void initView() {
        mData = new ArrayList<T>();
        mSearchData = new ArrayList<T>();

        mAdapter = new BaseSweepAdapter(this, mData, new ListAdapterDelegate());
        mSearchAdapter = new BaseSweepAdapter(this, mSearchData, new SearchAdapterDelegate());
        contentLv.setAdapter(mAdapter);
        searchLv.setAdapter(mSearchAdapter);
        mAdapter.setSweepMoveDelegate(new ListMoveDelegate());
        mSearchAdapter.setSweepMoveDelegate(new SearchMoveDelegate());
        searchEdit.setOnEditChangeDelegate(this);
        searchEdit.setOnEditorActionListener(this);

        // Load-more starts off for the content list; it is switched on by a non-empty page in
        // processDataAndLayout or by a pull-to-refresh.
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        refreshLayout.setRefreshListener(new RefreshListener());

        searchRefreshLayout.setHeaderView(new PullRefreshHeader(this));
        searchRefreshLayout.setFooterView(new PullRefreshFoot(this));
        // Both layouts use the RefreshListener type, which reads curType to decide which list a
        // gesture applies to.
        searchRefreshLayout.setRefreshListener(new RefreshListener());
        refresh_Type = LISTVIEW_TYPE_NORMAL;
    }

    @Override
    public void initData() {
        super.initData();
        getData();
    }

    protected abstract Class<? extends SweepViewHolder> getItemViewHolder(int position, int itemType);

    protected abstract void refreshItemView(SweepViewHolder itemHolder, int position, int itemType);

    protected abstract void getData();

    /**
     * Error path: stops any pending refresh or load-more, hides both list layouts and lets
     * dataErrorView show the given code.
     */
    protected void processDataAndLayout(int errorType) {
        finishRefresh();
        finishLoadMore();
        if(curType == CONTENT_TYPE){
            refreshLayout.setVisibility(View.GONE);
            searchRefreshLayout.setVisibility(View.GONE);
            dataErrorView.setRetryWarn(errorType);
        }else {
            refreshLayout.setVisibility(View.GONE);
            searchRefreshLayout.setVisibility(View.GONE);
            dataErrorView.setRetryWarn(errorType);
        }
    }

    protected void processDataAndLayout(List<T> datas) {

        // Only a refresh empties the current list first; a load-more or the first NORMAL load
        // appends.
        if(refresh_Type == LISTVIEW_TYPE_REFRESH){
            if(curType == CONTENT_TYPE){
                mData.clear();
            }else {
                mSearchData.clear();
            }
        }

        finishRefresh();
        finishLoadMore();
        // After any refresh or load-more, this stops the load-more indicator directly, whether or
        // not isHasLoadMore was set.
        if(refresh_Type != LISTVIEW_TYPE_NORMAL){
            if(curType == CONTENT_TYPE){
                refreshLayout.finishLoadMore();

            }else {
                searchRefreshLayout.finishLoadMore();
            }
        }



        // A null page turns off load-more for the current list.
        if(datas != null) {
            if (curType == CONTENT_TYPE) {
                mData.addAll(datas);
                // Load-more is enabled only when this page itself brought items; an empty page
                // after earlier ones leaves it unchanged here, and the size check below turns it
                // off.
                if(mData.size() > 0 && datas.size() > 0){
                    refreshLayout.setCanLoadMore(true);
                }
            } else {
                mSearchData.addAll(datas);
                if(mSearchData.size() > 0 && datas.size() > 0){
                    searchRefreshLayout.setCanLoadMore(true);
                }
            }

            if (curType == CONTENT_TYPE) {
                if (mData == null || mData.size() == 0) {
                    //隐藏搜索
                    if(isNeedSearch){
                        searchLayout.setVisibility(View.GONE);
                    }
                    // An empty content list goes through the error overload, which hides both list
                    // layouts and shows dataErrorView with this code.
                    processDataAndLayout(1006);
                    dataErrorView.setRetryWarn(1006);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    if(isNeedSearch){
                        searchLayout.setVisibility(View.VISIBLE);
                    }

                    dataErrorView.hide();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (mSearchData == null || mSearchData.size() == 0) {
                    processDataAndLayout(1006);
                } else {
                    // Showing search results hides the content layout, so only one list is visible
                    // at a time.
                    refreshLayout.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    mSearchAdapter.notifyDataSetChanged();
                }
            }

            // Example: a refresh that returns 15 items enables load-more above and disables it
            // here because 15 < 20; a page of 20 or more keeps it on.
            if (datas.size() < 20) {
                if (curType == CONTENT_TYPE) {
                    refreshLayout.setCanLoadMore(false);
                } else {
                    searchRefreshLayout.setCanLoadMore(false);
                }
            }
        }else if (curType == CONTENT_TYPE) {
            refreshLayout.setCanLoadMore(false);
        }else {
            searchRefreshLayout.setCanLoadMore(false);
        }

        // Applies whatever arrived, including null: an empty content list always ends with
        // load-more off and, when searching is enabled, the search bar hidden.
        if(curType == CONTENT_TYPE && mData.size() == 0){
            refreshLayout.setCanLoadMore(false);
            if(isNeedSearch){
                searchLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Switching into search saves the content page only when coming from content mode, so
            // a second search does not overwrite it with a search page number.
            if (curType == CONTENT_TYPE) {
                contentPageNo = pageNo;
            }
            curType = SEARCH_TYPE;
            searchFlag = "001";
            searchStr = searchEdit.getText().toString();
            // A new search starts at page 1 with an empty result list and REFRESH mode, so
            // processDataAndLayout replaces rather than appends.
            pageNo = 1;
            mSearchData.clear();
            mSearchAdapter.notifyDataSetChanged();
            hideKeyboard(searchEdit);
            refresh_Type = LISTVIEW_TYPE_REFRESH;
            getData();
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
        return false;
    }

    @Override
    public void onTextChange(String text) {
        // Only an emptied search box leaves search mode; any other text change does nothing until
        // the search key is pressed.
        if ("".equals(text)) {
            if (curType == SEARCH_TYPE) {
                pageNo = contentPageNo;
            }
            curType = CONTENT_TYPE;
            searchFlag = null;
            searchStr = null;
            searchRefreshLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // The error view is hidden only when content data exists, so an empty content list
            // keeps its error view; searchChange runs either way.
            if (mData != null && mData.size() != 0){
                dataErrorView.hide();
                searchChange();
            }else {
                searchChange();
            }
        }
    }

    protected void searchChange(){}

    /**
     * Picks the layout by curType at the time of this call, not at the time of the gesture.
     */
    protected void finishRefresh(){
        if(isHasRefresh){
            isHasRefresh = false;
            if(curType == CONTENT_TYPE){
                refreshLayout.finishRefresh();
            }else {
                searchRefreshLayout.finishRefresh();
            }
        }
    }

    protected void finishLoadMore(){
        if(isHasLoadMore){
            isHasLoadMore = false;
            if(curType == CONTENT_TYPE){
                refreshLayout.finishLoadMore();
            }else {
                searchRefreshLayout.finishLoadMore();
            }
        }
    }


    /**
     * Returns null for a negative or out-of-range position; any type other than CONTENT_TYPE reads
     * the search list.
     */
    protected T getItemData(int position, int type) {
        if (type == CONTENT_TYPE) {
            if (mData != null && (mData.size() > position) && position >= 0) {
                return mData.get(position);
            }
        } else if (mSearchData != null && (mSearchData.size() > position) && position >= 0) {
            return mSearchData.get(position);
        }
        return null;
    }

    protected List<T> getDatas(int type) {
        return type == CONTENT_TYPE ? mData : mSearchData;
    }

    protected abstract void onMoveAction(SlideAction slideAction, int groupPos, int type);

    protected abstract void onListItemClick(int position, int type);

    protected void onListItemLongClick(int position, int type){};


    /**
     * Feeds the content adapter with a single view type, mData's size, and subclass holders and
     * rendering tagged CONTENT_TYPE.
     */
    class ListAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return getItemViewHolder(position, CONTENT_TYPE);
        }

        @Override
        public int getDataCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder itemHolder) {
            refreshItemView(itemHolder, position, CONTENT_TYPE);
        }
    }

    class SearchAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return getItemViewHolder(position, SEARCH_TYPE);
        }

        @Override
        public int getDataCount() {
            return mSearchData == null ? 0 : mSearchData.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder itemHolder) {
            refreshItemView(itemHolder, position, SEARCH_TYPE);

        }
    }

    /**
     * Forwards slide actions, clicks and long clicks from the content adapter to the subclass
     * hooks with CONTENT_TYPE; SearchMoveDelegate does the same with SEARCH_TYPE.
     */
    public class ListMoveDelegate implements SweepMoveDelegate {

        @Override
        public void operationAction(SlideAction slideAction, int groupPos) {
            onMoveAction(slideAction, groupPos, CONTENT_TYPE);
        }

        @Override
        public void onItemClick(int position) {
            onListItemClick(position, CONTENT_TYPE);
        }

        @Override
        public void onItemLong(int position) {
            onListItemLongClick(position, CONTENT_TYPE);
        }

    }

    public class SearchMoveDelegate implements SweepMoveDelegate {

        @Override
        public void operationAction(SlideAction slideAction, int groupPos) {
            onMoveAction(slideAction, groupPos, SEARCH_TYPE);
        }

        @Override
        public void onItemClick(int position) {
            onListItemClick(position, SEARCH_TYPE);
        }

        @Override
        public void onItemLong(int position) {
            onListItemLongClick(position, SEARCH_TYPE);
        }

    }

    /**
     * refresh() re-enables load-more on the layout of the list that was pulled.
     */
    class RefreshListener implements BaseRefreshListener{

        @Override
        public void refresh() {
            // Example: pulling while pageNo is 4 resets it to 1 and sets REFRESH, so the reply
            // replaces the current list.
            isHasRefresh = true;
            if (curType == CONTENT_TYPE) {
                refreshLayout.setCanLoadMore(true);
            } else {
                searchRefreshLayout.setCanLoadMore(true);
            }
            pageNo = 1;
            refresh_Type = LISTVIEW_TYPE_REFRESH;
            getData();
        }

        @Override
        public void loadMore() {
            // Load-more only advances the page, for example from 2 to 3, and sets LOAD so the
            // reply is appended; it does not change load-more availability itself.
            refresh_Type = LISTVIEW_TYPE_LOAD;
            isHasLoadMore = true;
            pageNo++;
            getData();
        }
    }

}
