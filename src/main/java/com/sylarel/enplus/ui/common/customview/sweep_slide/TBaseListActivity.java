/*
 * Base screen for swipe-action lists that drives two ListViews, one for normal content and one for
 * search results. Each list has its own data list, BaseSweepAdapter and PullToRefreshLayout.
 * curType picks which set every refresh, load-more, data and error call acts on: onEditorAction
 * switches to search mode, and onTextChange with empty text switches back. Subclasses supply rows
 * through the abstract hooks and load pages in getData, then report back through a
 * processDataAndLayout overload, which appends rows, finishes the pull indicators and turns load
 * more on or off. pageNo and refresh_Type are set before each getData call, so the subclass and
 * that callback know which page and which gesture are in flight.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.PullRefreshFoot;
import com.sylarel.enplus.ui.common.customview.PullRefreshHeader;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 带滑动删除的功能界面，需要继承该类
 */

public abstract class TBaseListActivity<T> extends BaseActivity implements TextView.OnEditorActionListener,
        ClearableEditText.OnEditChangeDelegate{

    private static final String TAG = TBaseListActivity.class.getSimpleName();

    @BindView(R.id.base_list_content_lv)        protected ListView contentLv;
    @BindView(R.id.base_list_search_lv)         protected ListView searchLv;
    @BindView(R.id.base_list_top_layer_layout)  protected LinearLayout topLayerLayout;      //可添加
    @BindView(R.id.list_refresh)                protected PullToRefreshLayout refreshLayout;
    @BindView(R.id.list_search)                 protected PullToRefreshLayout searchRefreshLayout;
    @BindView(R.id.base_list_botton_layer_layout) protected LinearLayout bottonLayout;        //可添加
    @BindView(R.id.app_bar_layout)              AppBarLayout appBarLayout;

    /**
     * Created in initView and handed to mAdapter, whose delegate counts rows from this field; rows
     * are added to it in place.
     */
    protected List<T>           mData;              //展示的数据
    protected BaseSweepAdapter  mAdapter;           //正常展示的adapter
    protected List<T>           mSearchData;        //搜索出的结果
    protected BaseSweepAdapter  mSearchAdapter;     //展示搜索结果的adapter

    /**
     * Type tags passed to every hook so a subclass can tell which list a position refers to;
     * curType always holds one of them.
     */
    protected final int CONTENT_TYPE = 1;           //多类型中的正常展示数据的类型
    protected final int SEARCH_TYPE = 2;            //多类型中的搜索展示数据的类型

    /**
     * NORMAL means no pull gesture is pending, so processDataAndLayout leaves the indicators
     * alone; REFRESH and LOAD make it finish them.
     */
    private final int LISTVIEW_TYPE_NORMAL = 100;   //正常状态
    public final int LISTVIEW_TYPE_REFRESH = 101;  //刷新状态
    private final int LISTVIEW_TYPE_LOAD = 102;     //加载更多状态

    public int refresh_Type = LISTVIEW_TYPE_NORMAL;

    protected int curType = CONTENT_TYPE;           //当前的类型

    /**
     * Page index starting at 1: it is reset to 1 on refresh and on a new search, and incremented
     * on load more. pageSize is also the size below which a page counts as the last one.
     */
    protected int pageNo = 1;
    protected int pageSize = 10;

    //查询字段flag
    protected String searchFlag = null;
    /**
     * searchFlag is set on each submitted search, and both search fields are set to null when the
     * search text becomes empty.
     */
    protected String searchStr = null;

    /**
     * When false, a non-empty content result does not hide dataErrorView. An empty content result
     * only sets the retry warning and does not hide the pull containers.
     */
    protected boolean isNeedSearch = true;    //默认开启搜索功能

    protected abstract void onListItemClick(int position,int type);       //点击事件
    protected void onListItemLongClick(int position,int type){}   //长按事件
    protected abstract Class<? extends SweepViewHolder> getItemViewHolder(int position,int type); //item类型
    protected abstract void refreshItemView(SweepViewHolder holder,int position,int type);//展示item
    protected abstract void onMoveAction(SlideAction action,int position,int type); //滑动操作
    protected void searchChange(){}                                //改变

    protected void addTopLayerView(View view){
        topLayerLayout.addView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_base_list_test);
    }

    @Override
    public void initView() {

        mData = new ArrayList<>();
        mSearchData = new ArrayList<>();

        // Each adapter gets its own delegate, which routes row count, holder class and binding to
        // the abstract hooks with the matching type tag.
        mAdapter = new BaseSweepAdapter<T>(this, mData, new ContentAdapterDelegate());
        mSearchAdapter = new BaseSweepAdapter<T>(this, mSearchData,new SearchAdapterDelegate());

        contentLv.setAdapter(mAdapter);
        searchLv.setAdapter(mSearchAdapter);

        mAdapter.setSweepMoveDelegate(new ContentMoveDelegate());
        mSearchAdapter.setSweepMoveDelegate(new SearchMoveDelegate());

        contentLv.setOnItemClickListener(new ContentItemClickListener());
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position , SEARCH_TYPE);
            }
        });

        // Only the content container enables load more here; the search container gets it once
        // processDataAndLayout receives a non-empty search page.
        refreshLayout.setCanLoadMore(true);
        refreshLayout.setHeaderView(new PullRefreshHeader(this));
        refreshLayout.setFooterView(new PullRefreshFoot(this));
        refreshLayout.setRefreshListener(new RefreshListener());
        searchRefreshLayout.setHeaderView(new PullRefreshHeader(this));
        searchRefreshLayout.setFooterView(new PullRefreshFoot(this));
        // Both containers use the same listener class, which reads curType to decide which list to
        // clear.
        searchRefreshLayout.setRefreshListener(new RefreshListener());

        refresh_Type = LISTVIEW_TYPE_NORMAL;

        // Lets the ListView take part in nested scrolling, so its scrolling can reach the
        // AppBarLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setNestedScrollingEnabled(contentLv, true);
        }

        // The offset and scroll listeners only log; they change no state.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e(TAG, "onOffsetChanged: " + verticalOffset );
            }
        });

        contentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e(TAG, "onScrollStateChanged: " + scrollState );
                if (scrollState == SCROLL_STATE_IDLE){
                    Log.e(TAG, "OnScrollListener: " + scrollState + "  getLastVisiblePosition  " + view.getLastVisiblePosition() + " getCount  " + (view.getCount()-1) );
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e(TAG, "onScroll: " + totalItemCount);
            }
        });



    }

    @Override
    public void initData() {
        super.initData();
        // Loads the first page, then sends one synthetic key event on the first call only, guarded
        // by isFirst.
        getData();
        if (isFirst){
            Log.e(TAG, "initData: " );
            isFirst = false;
            sendKey(-200);
        }

    }

    private boolean isFirst = true;

    /**
     * Key injection runs on a new thread because Instrumentation's synchronous send methods cannot
     * run on the main thread; any exception is printed and dropped.
     */
    void sendKey(final int keyCode) {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Called on first load, refresh, load more and search submit, each time after pageNo, curType
     * and refresh_Type are set. Results must come back through processDataAndLayout for the
     * indicators and the load-more state to update.
     */
    protected abstract void getData();

    /**
     * 根据状态码显示错误或无数据提示
     * @param code 状态
     */
    protected void processDataAndLayout(int code){
        // Both branches hide both pull containers so only dataErrorView shows: a retry warning for
        // the code in content mode, and a fixed no-results text in search mode.
        if (curType == CONTENT_TYPE){
            refreshLayout.setVisibility(View.GONE);
            searchRefreshLayout.setVisibility(View.GONE);
            dataErrorView.setRetryWarn(code);
        }else{
            refreshLayout.setVisibility(View.GONE);
            searchRefreshLayout.setVisibility(View.GONE);
            dataErrorView.setNoData("无数据结果，请更换条件");
        }
    }

    /**
     * 添加数据到present中
     * @param list 数据集合
     */
    protected void processDataAndLayout(List<T> list){

        // refresh_Type is never reset here, so after the first gesture it keeps that value and
        // later calls also finish the indicators.
        if (refresh_Type!=LISTVIEW_TYPE_NORMAL){
            if (curType == CONTENT_TYPE){
                refreshLayout.finishRefresh(); //刷新
                refreshLayout.finishLoadMore(); //加载完毕
            }else{
                searchRefreshLayout.finishRefresh(); //刷新
                searchRefreshLayout.finishLoadMore(); //加载完毕
            }
        }

        if (null != list){
            if (curType == CONTENT_TYPE){
                mData.addAll(list);
                // Rows are appended, never replaced; refresh and a new search empty the list
                // first. For example, a second page of 10 rows grows the list from 10 to 20.
                if (mData.size()>0 && list.size()>0) {
                    refreshLayout.setCanLoadMore(true);
                }
            }else{
                mSearchData.addAll(list);
                if (mSearchData.size()>0 && list.size() > 0) {
                    searchRefreshLayout.setCanLoadMore(true);
                }
            }


            if (curType == CONTENT_TYPE){
                if (null != mData && mData.size()!=0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (isNeedSearch) {
                        dataErrorView.hide();
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    // With search enabled, the int overload hides both containers and sets the
                    // retry warning, and the next line sets the same warning again.
                    if (isNeedSearch) {
                        processDataAndLayout(1006);
                    }
                    dataErrorView.setRetryWarn(1006);
                }
            }else{
                if (null != mSearchData && mSearchData.size()!=0) {
                    refreshLayout.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.VISIBLE);
                    dataErrorView.hide();
                    mSearchAdapter.notifyDataSetChanged();
                }else{
                    processDataAndLayout(1006);
                }
            }

            // A page shorter than pageSize rows counts as the last one. Such a page turns load
            // more off for the current list.
            if (list.size() < pageSize) {
                // With pageSize 10, a page of 4 rows ends paging while a page of exactly 10 keeps
                // it on, so a total that is a multiple of 10 needs one more empty page to stop.
                if (curType == CONTENT_TYPE){
                    refreshLayout.setCanLoadMore(false);
                }else{
                    searchRefreshLayout.setCanLoadMore(false);
                }
            }

        }else{
            //返回数据为空时停止加载更多
            if (curType == CONTENT_TYPE){
                refreshLayout.setCanLoadMore(false);
            }else{
                searchRefreshLayout.setCanLoadMore(false);
            }
        }

        // An empty content list also turns load more off whatever the last page held; the search
        // list has no such check.
        if (curType == CONTENT_TYPE){
            if (mData.size()==0){
                refreshLayout.setCanLoadMore(false);
            }
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Starts search mode at page 1 with an empty result list and marks the call as a refresh.
        // Returning false lets the editor's default action handling still run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
            curType = SEARCH_TYPE;
            searchFlag = "001";
            pageNo = 1;
            mSearchData.clear();
            refresh_Type = LISTVIEW_TYPE_REFRESH;
            getData();
        }
        return false;
    }

    @Override
    public void onTextChange(String text) {
        // Only clearing the text leaves search mode; typing alone never searches. Old search rows
        // stay in mSearchData until the next search clears them.
        if ("".equals(text)){
            curType = CONTENT_TYPE;
            searchFlag = null;
            searchStr = null;
            searchRefreshLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            searchChange();
        }
    }

    /**
     * Both slide handlers report SEARCH_TYPE for whatever position they receive.
     */
    class SlideItemClickHandler implements SlideListView.OnSlideItemClickDelegate{
        @Override
        public void onItemClick(int position) {
            onListItemClick(position , SEARCH_TYPE);
        }
    }

    class SlideItemLongListener implements SlideListView.OnSlideItemLongDelegate{

        @Override
        public void onItemLong(int position) {
            onListItemLongClick(position , SEARCH_TYPE);
        }
    }

    class ContentItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.e(TAG, "onItemClick: " );
            onListItemClick(position , CONTENT_TYPE);
        }
    }

    class RefreshListener implements com.jwenfeng.library.pulltorefresh.BaseRefreshListener {
        @Override
        public void refresh() {
            // Empties the active list and notifies its adapter before loading, so old rows do not
            // show beside the new page 1.
            if (curType == CONTENT_TYPE){
                mData.clear();
                mAdapter.notifyDataSetChanged();
            }else{
                mSearchData.clear();
                mSearchAdapter.notifyDataSetChanged();
            }
            // These two calls act on the content container whichever mode is active.
            refreshLayout.finishRefresh(); //刷新完毕
            refreshLayout.setCanLoadMore(true); //加载更多为开
            pageNo = 1;
            refresh_Type = LISTVIEW_TYPE_REFRESH;
            getData();
        }

        @Override
        public void loadMore() {
            // The page counter moves forward before getData reads it, for example from 1 to 2.
            refresh_Type = LISTVIEW_TYPE_LOAD;
            refreshLayout.finishLoadMore();
            pageNo ++;
            getData();
        }
    }

    /**
     * Any type other than CONTENT_TYPE selects the search list; a null list or a position at or
     * past its end yields null.
     */
    protected T getItemData(int position, int type){
        if (type == CONTENT_TYPE){
            if (null!=mData && mData.size()>position){
                return mData.get(position);
            }
        }else{
            if (null!=mSearchData && mSearchData.size()>position){
                return mSearchData.get(position);
            }
        }
        return null;
    }

    class ContentAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            // One view type is reported to the adapter whatever holder class getItemViewHolder
            // returns per position.
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return getItemViewHolder(position , CONTENT_TYPE);

        }

        @Override
        public int getDataCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public void refreshView(int position , SweepViewHolder holder) {
            refreshItemView(holder , position, CONTENT_TYPE);
        }
    }

    class SearchAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return getItemViewHolder(position , SEARCH_TYPE);
        }

        @Override
        public int getDataCount() {
            return mSearchData == null ? 0 : mSearchData.size();
        }

        @Override
        public void refreshView(int position ,SweepViewHolder holder) {
            refreshItemView(holder,position,SEARCH_TYPE);
        }
    }

    /**
     * Only slide actions are forwarded; the click and long-press callbacks are empty, and clicks
     * reach the hooks through the ListView listeners set in initView.
     */
    class ContentMoveDelegate implements SweepMoveDelegate{

        @Override
        public void operationAction(SlideAction action, int position) {
            onMoveAction(action ,position , CONTENT_TYPE);
        }

        @Override
        public void onItemClick( int position) {

        }

        @Override
        public void onItemLong(int position) {

        }
    }

    class SearchMoveDelegate implements SweepMoveDelegate{

        @Override
        public void operationAction(SlideAction action, int position) {
            onMoveAction(action,position,SEARCH_TYPE);
        }

        @Override
        public void onItemClick(int position) {

        }

        @Override
        public void onItemLong(int position) {

        }
    }


}
