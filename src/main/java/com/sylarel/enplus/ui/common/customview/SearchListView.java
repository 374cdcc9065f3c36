/*
 * A ListView whose single header holds a pull-down refresh area and a search box, both hidden by a
 * negative top padding equal to their combined height. Touch moves add half of each finger step to
 * that padding and choose a state from how far the padding is from zero. On release, a Scroller
 * animates the padding to a resting value, and computeScroll copies each step into the header. The
 * search box is inflated only once, on the first scroll callback where the content is taller than
 * the screen. Scroll callbacks also ask for more data when scrolling stops on the last row, and
 * search text changes go to a keyword listener.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;

/**
 *带下拉搜索框的ListView
 */
public class SearchListView extends ListView implements AbsListView.OnScrollListener {

    public final static int STATE_NONE = 0;     //初始状态
    public final static int STATE_PULL_TO_SHOW_SEARCH_VIEW = 1;   //下拉显示searchview
    public final static int STATE_PULL_TO_REFRESH = 2;     //下拉刷新数据
    public final static int STATE_RELEASE_TO_REFRESH = 3; //松开刷新数据
    public final static int STATE_REFRESHING = 4;   //正在刷新数据
    /**
     * Length in milliseconds of every Scroller animation started here.
     */
    public static final int DURATION = 500;

    private Context mContext;
    private View headerView;    //头部布局
    private RelativeLayout refreshContainer;  //刷新container
    private RelativeLayout searchContainer;   //搜索container
    private View searchView;   //搜索布局
    private EditText searchEdit;    //搜索框
    private LinearLayout deleteLayout;  //删除按钮
    private TextView headerTv;   //header文本 下拉刷新

    /**
     * Total height hidden above the list; minus this value is the padding that fully hides the
     * header, and it grows when the search box is added.
     */
    private int headerHeight;    //headerview的高度
    /**
     * Captured before the search box exists, so it is the header's height without it; the move
     * thresholds compare the padding against it.
     */
    private int refreshHeight;   //刷新header高度（显示正在下拉刷新这张布局）
    private int searchContainerHeight;   //搜索header高度（显示搜索框那张布局）

    private int downY; //按下的Y坐标
    private int downX; //按下X坐标
    private int lastMoveY; //上一次的y坐标
    /**
     * Also read on ACTION_UP, where its sign tells whether the last move went down (positive) or
     * up.
     */
    private int moveDiff; //手指移动距离的一半
    private int upY; //抬起的Y坐标
    private int upX; //抬起X坐标
    private int diff;//一次滑动过程中Y坐标差,一次滑动从Down到Up
    private int moveY;//移动时Y坐标
    private int state = STATE_NONE;//当前header状态

    private boolean isNeedRefresh = true;   //是否需要下拉刷新
    private OnSearchListener mOnRefreshListener;   //下拉刷新监听
    private OnSearchKeywordListener mOnKeywordListener; //查询关键词变化监听
    /**
     * Position counted with the header, so it matches indexes of the header-wrapping adapter
     * returned by getAdapter().
     */
    private int lastItem = 0;   //listview最后一个可见item
    private boolean isLoadFinish = false;   //是否加载全部完成

    /**
     * Animates a padding value rather than a scroll offset; computeScroll applies its current Y as
     * the header's top padding.
     */
    private Scroller mScroller;

    public SearchListView(Context context) {
        this(context, null);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initScroller();
        initHeaderView();
        // The list listens to its own scrolling, and onScroll is where the search box gets added.
        setOnScrollListener(this);

    }

    private void initScroller() {
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
    }

    /**
     * While the Scroller runs, each draw pass sets the next padding value, which redraws the view
     * and calls this again until the animation ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            headerView.setPadding(0, mScroller.getCurrY(), 0, 0);
        }
    }


    /**
     * Makes sure the decision about adding the search view is taken only once, on the first scroll
     * callback that has items besides the header, with some on screen.
     */
    private boolean isFirst = true;

    /**
     * 初始化头布局
     */
    private void initHeaderView() {

        // Inflated without a parent, so measure(0, 0) uses unspecified specs and gives the
        // header's natural height.
        headerView = View.inflate(getContext(), R.layout.view_search_listview_head, null);
        refreshContainer = (RelativeLayout) headerView.findViewById(R.id.head_refresh_container);
        searchContainer = (RelativeLayout) headerView.findViewById(R.id.head_search_container);
        headerTv = (TextView) headerView.findViewById(R.id.head_refresh_txt);

        // 通知系统去测量headerView以及里面的孩子
        headerView.measure(0, 0);

        headerHeight = headerView.getMeasuredHeight();
        refreshHeight = headerHeight;
        // 用负的paddingTop隐藏头布局
        headerView.setPadding(0, -headerHeight, 0, 0);

        invalidate();

        // 给ListView添加头布局
        super.addHeaderView(headerView, null, false);
    }

    /**
     * 添加search布局
     */
    private void addSearchView() {
        // Inflated with a null root, so the layout params are supplied explicitly when it is added
        // to the container.
        searchView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_listview_search, null);
        searchEdit = (EditText) searchView.findViewById(R.id.common_search_edit);
        deleteLayout = (LinearLayout) searchView.findViewById(R.id.common_delete_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchContainer.addView(searchView, params);

        searchContainer.measure(0, 0);

        searchContainerHeight = searchContainer.getMeasuredHeight();
        // Example: a 60px header plus a 48px search container gives 108, and the padding becomes
        // -108 to keep both hidden.
        headerHeight = headerHeight + searchContainerHeight;
        headerView.setPadding(0, -headerHeight, 0, 0);

        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires searchWatcher, which reports an empty keyword to
                // the listener.
                searchEdit.setText("");
                deleteLayout.setVisibility(View.GONE);
            }
        });

        // Attached only after deleteLayout is set, because the watcher changes its visibility.
        searchEdit.addTextChangedListener(searchWatcher);
        SkinHelper.applySkinToViews(searchView);

        // invalidate，使UI重绘
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 1 header plus 20 rows gives a count of 21, so onLoadMore fires when scrolling
        // stops with lastItem == 20, unless setLoadFinish(true) was called.
        if(!isLoadFinish && lastItem == getAdapter().getCount() - 1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE && mOnRefreshListener != null) {
            mOnRefreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastItem = firstVisibleItem + visibleItemCount - 1;
        // Waits for a callback that has real rows and some on screen. If everything fits on one
        // screen, the search box is never added and searchContainerHeight stays 0.
        if(isFirst && totalItemCount > getHeaderViewsCount() && visibleItemCount != 0) {
            isFirst = false;
            if (totalItemCount > visibleItemCount) {
                addSearchView();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                // Resetting this makes the first move's step count from the down point.
                lastMoveY = downY;
                downX = (int) ev.getX();
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                // Halving makes the header follow the finger at half speed: a 30px step moves the
                // padding by 15px.
                moveDiff = (moveY - lastMoveY) / 2;
                lastMoveY = moveY;
                diff = moveY - downY;
                int paddingTop = moveDiff + headerView.getPaddingTop();


                // 只有不断的下滑,diff才会越来越大,必须大于某个值才可以
                if (getFirstVisiblePosition() == 0
                    && Math.abs(diff) > 50) { // 只有index==0才是headerview,才允许滑动
                    // A return of true consumes the move, so the list itself does not scroll while
                    // the header is being dragged.
                    switch (state) {
                        // Only a downward drag starts a pull. An upward drag, or the refreshing
                        // state, falls through to normal list scrolling.
                        case STATE_NONE:// 下滑认为开始下拉，即将显示SearchView
                            if (diff > 0) {
                                state = STATE_PULL_TO_SHOW_SEARCH_VIEW;
                                // 头布局的实时的高度,与你滑动的距离相匹配
                                headerView.setPadding(0, paddingTop, 0, 0);
                                return true;
                            }
                            break;
                        case STATE_PULL_TO_SHOW_SEARCH_VIEW:  //下拉显示search view
                        case STATE_PULL_TO_REFRESH:
                        case STATE_RELEASE_TO_REFRESH:
                            // Example with headerHeight 108 and refreshHeight 60: padding at 0 or
                            // above is release-to-refresh, -60 to -1 is pull-to-refresh, and below
                            // -60 is still revealing the search box.
                            if (paddingTop >= 0) { // 松开刷新
                                Log.i("SearchListView", "ACTION_MOVE 松开刷新");
                                state = STATE_RELEASE_TO_REFRESH;
                                if(isNeedRefresh) {
                                    refreshHeaderView();
                                }
                            } else if ((paddingTop < 0) && (Math.abs(paddingTop) <= refreshHeight)) {// 下拉刷新
                                Log.i("SearchListView", "ACTION_MOVE 下拉刷新");
                                state = STATE_PULL_TO_REFRESH;
                                if(isNeedRefresh) {
                                    refreshHeaderView();
                                }

                            } else if (paddingTop < 0 && Math.abs(paddingTop) > refreshHeight) {// 显示Search view
                                Log.i("SearchListView", "ACTION_MOVE 下拉显示Search View");
                                state = STATE_PULL_TO_SHOW_SEARCH_VIEW;
                                refreshHeaderView();
                            } else if (paddingTop == 0) {//直接回到初始状态
                                state = STATE_NONE;
                                return super.onTouchEvent(ev);
                            }
                            Log.d("SearchListView", "--------------paddingTop:" + paddingTop);
                            // The padding is applied in each of these states, even when
                            // isNeedRefresh is false and the label is left unchanged.
                            headerView.setPadding(0, paddingTop, 0, 0);
                            return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (state != STATE_NONE && state != STATE_REFRESHING) {
                    // startScroll takes a delta, so this ends at -headerHeight, the fully hidden
                    // position, whatever the current padding is.
                    mScroller.startScroll(0, headerView.getPaddingTop(), 0, -headerHeight - headerView.getPaddingTop(), DURATION);
                    postInvalidate();
                    state = STATE_NONE;
                }
                break;
            // 抬起
            case MotionEvent.ACTION_UP:
                upY = (int) ev.getY();
                upX = (int) ev.getX();
                int finalY = upY - downY;
                int finalX = upX - downX;
                int currentPadding;
                // A touch that moved under 50px on both axes is treated as a tap and passed on, so
                // item clicks still work.
                if(Math.abs(finalY) < 50 && Math.abs(finalX) < 50) {
                    return super.onTouchEvent(ev);
                }

                currentPadding = headerView.getPaddingTop();

                switch (state) {
                    case STATE_PULL_TO_SHOW_SEARCH_VIEW:  //下拉显示search view
                        // The visible header height is headerHeight - |padding|. Example:
                        // headerHeight 108 and search 48 hide the header if 12px or less shows,
                        // and snap open at 36px or more.
                        if(headerHeight - Math.abs(currentPadding) <= searchContainerHeight * 0.25) {    //下拉高度小于searchcontainer高度0.25
                            Log.i("SearchListView", "下拉高度小于Search View * 0.25,隐藏search view");
                            //隐藏header
                            mScroller.startScroll(0, currentPadding, 0, -headerHeight - currentPadding, DURATION);
                            postInvalidate();
                            state = STATE_NONE;
                        } else if(headerHeight - Math.abs(currentPadding) >= searchContainerHeight * 0.75) {     //下拉高度大于searchcontainer高度0.75
                            Log.i("SearchListView", "下拉高度大于Search View * 0.75,显示search view");
                              //下拉位置定在刷新view位置
                            mScroller.startScroll(0, currentPadding, 0, searchContainerHeight - headerHeight - currentPadding, DURATION);
                            postInvalidate();
                            state = STATE_PULL_TO_REFRESH;
                        } else {
                            // Between the two limits, the direction of the last move decides: down
                            // snaps open and up hides.
                            if(moveDiff > 0) {//下拉位置定在refresh
                                Log.i("SearchListView", "下拉高度在Search View * 0.25 - 0.75,下拉，显示search view");
                                mScroller.startScroll(0, currentPadding, 0, searchContainerHeight - headerHeight - currentPadding, DURATION);
                                postInvalidate();
                                state = STATE_PULL_TO_REFRESH;
                            } else {                  //下拉位置定在初始位置
                                Log.i("SearchListView", "下拉高度在Search View * 0.25 - 0.75,上滑，隐藏search view");
                                mScroller.startScroll(0, currentPadding, 0, -headerHeight - currentPadding, DURATION);
                                postInvalidate();
                                state = STATE_NONE;
                            }
                        }

                        break;
                    case STATE_RELEASE_TO_REFRESH:// 松开回弹
                        Log.i("SearchListView", "ACTION_UP 释放刷新数据");
                        // Animates to padding 0 so the whole header shows. It stays there in the
                        // refreshing state until hideHeaderView is called.
                        mScroller.startScroll(0, headerView.getPaddingTop(), 0, -headerView.getPaddingTop(), DURATION);
                        postInvalidate();
                        if(isNeedRefresh) {
                            state = STATE_REFRESHING;
                            refreshHeaderView();
                            if(mOnRefreshListener != null) {
                                mOnRefreshListener.onDownPullRefresh();
                            }
                        }

                        break;
                    case STATE_PULL_TO_REFRESH:
                        Log.i("SearchListView", "ACTION_UP 下拉刷新数据");
                        // Springs back to where only the search box shows, so it stays open. The state
                        // is left as it was.
                        mScroller.startScroll(0, headerView.getPaddingTop(), 0, searchContainerHeight - headerHeight - headerView.getPaddingTop(), DURATION);
                        postInvalidate();
                        break;
                    // With no pull in progress or a refresh running, the release goes to normal
                    // list handling.
                    default:
                        return super.onTouchEvent(ev);
                }

                return true;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 根据状态更新头布局
     */
    private void refreshHeaderView() {
        // STATE_NONE has no case, so the label keeps its last text.
        switch (state) {
            case STATE_PULL_TO_SHOW_SEARCH_VIEW:
            case STATE_PULL_TO_REFRESH:
                headerTv.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                headerTv.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                headerTv.setText("正在刷新中...");
                break;
        }
    }

    /**
     * 隐藏头布局
     */
    public void hideHeaderView() {
        // Posted so that it runs on the UI thread after the current message, which lets a refresh
        // callback call it directly.
        post(new Runnable() {
            @Override
            public void run() {
                mScroller.startScroll(0, headerView.getPaddingTop(), 0, -headerHeight - headerView.getPaddingTop(), DURATION);
                postInvalidate();
                // Resetting the label and state lets the next pull start from the beginning.
                headerTv.setText("下拉刷新");
                state = STATE_NONE;
            }
        });
    }


    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The delete button shows only while the box has text.
            if("".equals(editable.toString())) {
                deleteLayout.setVisibility(View.GONE);
            } else {
                if (deleteLayout.getVisibility() == View.GONE) {
                    deleteLayout.setVisibility(View.VISIBLE);
                }
            }

            if(mOnKeywordListener != null) {
                // Every edit sends the whole current text, not just the change.
                mOnKeywordListener.onKeywordChange(editable.toString());
            }
        }
    };

    /**
     * onDownPullRefresh fires when the header is released past the refresh point with refresh
     * enabled, and onLoadMore fires when scrolling stops on the last row.
     */
    public interface OnSearchListener {
        void onDownPullRefresh();

        void onLoadMore();
    }


    public void setOnSearchListener(OnSearchListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    /**
     * When refresh is not needed, the refresh container is hidden and the header height drops to the search box alone.
     * refreshHeight keeps its measured value and is still used for the state thresholds.
     */
    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
        refreshContainer.setVisibility(needRefresh ? View.VISIBLE : View.GONE);
        headerHeight = needRefresh ? refreshHeight + searchContainerHeight : searchContainerHeight;
        // Applies the new height at once, which also hides a header that was showing.
        headerView.setPadding(0, -headerHeight, 0, 0);
        invalidate();
    }



    public interface OnSearchKeywordListener {
        void onKeywordChange(String keyword);
    }

    /**
     * Receives the full search text after every edit, including the empty string after the delete
     * button clears it.
     */
    public void setOnKeywordListener(OnSearchKeywordListener listener) {
        this.mOnKeywordListener = listener;
    }

    /**
     * True stops onLoadMore calls, and false turns them back on.
     */
    public void setLoadFinish(boolean loadFinish) {
        isLoadFinish = loadFinish;
    }
}
