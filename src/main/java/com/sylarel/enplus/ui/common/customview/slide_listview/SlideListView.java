/*
 * A ListView that adds a pull-down refresh header, a pull-up load-more footer and horizontal
 * swiping of single rows. On ACTION_DOWN, dispatchTouchEvent captures the touched row and its
 * SlideViewHolder tag. onTouchEvent then feeds a GestureDetector, whose onScroll shifts that
 * holder's content layout and sets mIsMoving. On release, scrollByDistanceX starts
 * mHorizontalScroller, and computeScroll drives both scrollers frame by frame. When a slide-out
 * ends with a non-VOID action, computeScroll calls SlideMoveDelegate. Vertical drags at either end
 * resize the header or footer and, on release, call refresh or loadMore through
 * RefreshListViewListener; the flags these set stay true until stopRefresh or stopLoadMore is
 * called.
 */
package com.sylarel.enplus.ui.common.customview.slide_listview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.main.model.MoveStatus;
import com.sylarel.enplus.ui.main.model.SlideType;

public class SlideListView extends ListView implements GestureDetector.OnGestureListener, AbsListView.OnScrollListener
{

	private final static String TAG = SlideListView.class.getSimpleName();

	boolean mEnablePullRefresh = true;
	boolean mPullRefreshing = false;
	/**
	 * Finger movement is divided by this before it reaches the header or footer, so a 90px drag
	 * grows the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	RefreshListViewListener refreshListViewListener;

	private RefreshHeader mHeader;
	private RefreshFooter mFooter;
	private RelativeLayout mHeaderContent;
	/**
	 * Measured height of the header content, set once after the first layout and zero before it;
	 * it is the release-to-refresh threshold and the height kept while refreshing.
	 */
	private int mHeaderHeight;
	private static final int SCROLL_DURATION = 400;
	/**
	 * The footer margin, in px, that must be exceeded on release (or seen during a drag) to
	 * trigger or arm load-more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	boolean mEnableLoadMore = true;
	boolean mPullLoading = false;
	/**
	 * Refreshed on every onScroll and compared with the last visible position to tell when the
	 * list end is showing.
	 */
	private int mTotalItemCount;
	/**
	 * Tells computeScroll whether mVerticalScroller is animating the header height or the footer
	 * margin.
	 */
	private int mScrollBack = SCROLL_BACK_HEADER;
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	/**
	 * Set by a fling and cleared by a touch scroll, so auto-load on idle happens only after a
	 * fling.
	 */
	boolean isScrollFilling = false;
	private boolean mEnableAutoLoad = true;

	/**
	 * -1 means no previous Y yet; onTouchEvent then seeds it from the current event.
	 */
	private float mLastY = -1;

	private GestureDetector mDetector;
	private Context mContext;
	private Scroller mHorizontalScroller;
	private Scroller mVerticalScroller;

	/**
	 * Row view and holder captured on ACTION_DOWN; every gesture callback and the horizontal
	 * animation act on this holder.
	 */
	private View mItemView;
	private int mSlidePosition;
	private SlideViewHolder mItemVh;

	/**
	 * Basis for the quarter-width settle thresholds, the half-width FULL status and the slide-out
	 * distance.
	 */
	private int mScreenWidth;
	/** 消息点击*/
	private OnSlideItemClickDelegate mClickDelegate;
	/** 消息长按*/
	private OnSlideItemLongDelegate mLongDelegate;

	private SlideMoveDelegate mSlideMoveDelegate;

	/** 是否有左右滑动操作的动作*/
	private boolean mIsMoving = false;
	/** 是否使用listview原生滑动功能，如果在scrollview中使用则依赖scrollview滑动方式*/
	private boolean mScrollFlag = false;

	/**
	 * Minimum horizontal offset before a row reports a MIDDLE status.
	 */
	private int mSlideActionSpace = ScreenUtil2.dpToPx(30.0f);


	public SlideListView(Context context) {
		super(context);
		init(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		setDivider(null);
		setOverScrollMode(View.OVER_SCROLL_NEVER);

		// init header view
		mContext = context;
		mHorizontalScroller = new Scroller(mContext,
				new DecelerateInterpolator());
		mVerticalScroller = new Scroller(mContext, new DecelerateInterpolator());

		setOnScrollListener(this);

		mHeader = new RefreshHeader(mContext);
		mHeaderContent = (RelativeLayout) mHeader.findViewById(R.id.header_content);
		addHeaderView(mHeader);

		// init footer view
		mFooter = new RefreshFooter(mContext);
		addFooterView(mFooter);
		// Header height is only known after layout, so it is read in a global layout listener that
		// removes itself after the first call.
		ViewTreeObserver observer = mHeader.getViewTreeObserver();
		if (observer != null) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onGlobalLayout() {

					mHeaderHeight = mHeaderContent.getHeight();

					ViewTreeObserver observer = getViewTreeObserver();
					if (observer != null) {
						// Before Jelly Bean only the older method name exists.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							observer.removeGlobalOnLayoutListener(this);
						} else {
							observer.removeOnGlobalLayoutListener(this);
						}
					}
				}
			});
		}
		
		// 获得竖向宽度
		mScreenWidth = ScreenUtil2.getScreenWidth();
		mDetector = new GestureDetector(getContext(), this);
	}



	// without native scrolling, measure the full content height
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// With native scrolling off, an AT_MOST spec of a huge size makes the ListView measure
		// every row and take its full content height inside a scrolling parent; the value is
		// shifted right by 2 because a MeasureSpec keeps only 30 bits for the size.
		super.onMeasure(widthMeasureSpec, mScrollFlag ? heightMeasureSpec:MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean returnValue = false;

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While a horizontal animation is still running, the press is passed on without
				// capturing a new row, so computeScroll keeps animating the same holder.
				if (!mHorizontalScroller.isFinished()) {
					returnValue = super.dispatchTouchEvent(ev);
					break;
				} else {
					int x = (int) ev.getX();
					int y = (int)ev.getY();
					mSlidePosition = pointToPosition(x, y);
					// A press outside any item clears the previously captured holder.
					if (mSlidePosition == INVALID_POSITION) {
						mItemVh = null;
						returnValue = super.dispatchTouchEvent(ev);
						break;
					}

					// pointToPosition gives an adapter position, but getChildAt needs an index
					// among visible children, e.g. position 7 with first visible 5 gives child 2;
					// each row's tag is expected to be a SlideViewHolder.
					mItemView = getChildAt(mSlidePosition - getFirstVisiblePosition());
					mItemVh = (SlideViewHolder)mItemView.getTag();
				}
			// ACTION_DOWN falls through to here after a capture, so super still receives the
			// press.
			default:
				returnValue = super.dispatchTouchEvent(ev);
				break;
		}

		return returnValue;
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The detector is fed only while a holder is captured, which lets the gesture callbacks
		// use mItemVh without null checks.
		if(mItemVh != null){
			mDetector.onTouchEvent(ev);
		}

		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:

				// Once a row slide has started, the parent is barred from intercepting, and the
				// event skips both the pull handling and super so the list does not scroll
				// vertically.
				if (mIsMoving){
					// 当前在进行左右滑动的操作就不允许触发上下滑动手势
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				}

				getParent().requestDisallowInterceptTouchEvent(false);

				// Positive delta means the finger moved down since the previous event.
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header grows only while the first item is showing and the header is already
				// out or the finger pulls down; e.g. a 36px move adds 20px.
				if (mEnablePullRefresh
						&& getFirstVisiblePosition() == 0
						&& (mHeader.getHeaderHeight() > 0 || deltaY > 0)) {
					// the first item is showing, header has shown or pull down.
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
				// The footer mirrors the header: pulling up gives a negative delta, which is
				// negated to increase the margin.
				if (mEnableLoadMore
						&& getLastVisiblePosition() == mTotalItemCount - 1
						&& (mFooter.getFooterMargin() > 0 || deltaY < 0)) {
					// last item, already pulled up or want to pull up.
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			case MotionEvent.ACTION_UP:

				mLastY = ev.getRawY();
				// On release, the list refreshes if the header was dragged past its full height;
				// reset then animates it to 0 or to mHeaderHeight.
				if (getFirstVisiblePosition() == 0) {
					if (!mPullRefreshing && mEnablePullRefresh
							&& mHeader.getHeaderHeight() > mHeaderHeight) {
						refresh();
					}
					resetHeaderHeight();
				}
				if (getLastVisiblePosition() == mTotalItemCount - 1) {
					// invoke load more.
					if (!mPullLoading && mEnableLoadMore && mFooter.getFooterMargin() > PULL_LOAD_MORE_DELTA) {
						loadMore();
					}
					resetFooterHeight();
				}

				getParent().requestDisallowInterceptTouchEvent(false);

				// Clearing mIsMoving lets parents intercept again; an available holder is then
				// settled left, right or back to its start.
				mIsMoving = false;
				if(mItemVh != null && mItemVh.isAvailability()){
					scrollByDistanceX();
				}
				break;
		}

		return super.onTouchEvent(ev);
	}

	/***
	 * 是否正在执行滑动操作
	 */
	public boolean isMoving(){
		return mIsMoving;
	}

	private void scrollRight(){
		// Target x is -mScreenWidth: with width 1080 and scrollX -300, delta is 780, the scroll
		// runs from -300 to -1080, and the duration is 780 ms.
		final int delta = mScreenWidth + mItemVh.getContentLayout().getScrollX();
		// 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
		mHorizontalScroller.startScroll(mItemVh.getContentLayout().getScrollX(), 0, -delta, 0, Math.abs(delta));

		postInvalidate(); // 刷新itemView

	}

	private void scrollLeft(){
		// Target x is mScreenWidth: with width 1080 and scrollX 300, delta is 780 and the scroll
		// ends at 1080.
		final int delta = mScreenWidth - mItemVh.getContentLayout().getScrollX();
		// 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
		mHorizontalScroller.startScroll(mItemVh.getContentLayout().getScrollX(), 0, delta, 0, Math.abs(delta));

		postInvalidate(); // 刷新itemView
	}

	private void scrollByDistanceX() {

		// 如果向左滑动的距离不小于屏幕的四分之一，则继续滑出
		if (mItemVh.getContentLayout().getScrollX() >= mScreenWidth / 4) {
			scrollLeft();

		} else if (mItemVh.getContentLayout().getScrollX() <= -mScreenWidth / 4) {
			// 如果向右滑动的距离不小于屏幕的四分之一，则继续滑出
			scrollRight();
		}
		// 否则，滚回到原先位置
		else if(mItemVh.getContentLayout().getScrollX() > 0){
			mItemVh.setAction(MoveStatus.VOID);
			scrollLeftToStart();
		}else if(mItemVh.getContentLayout().getScrollX() < 0){
			mItemVh.setAction(MoveStatus.VOID);
			scrollRightToStart();
		}
	}

	private void scrollLeftToStart(){
		// Animates from the current offset back to 0, taking one millisecond per pixel.
		final int delta = mItemVh.getContentLayout().getScrollX();
		// 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
		mHorizontalScroller.startScroll(mItemVh.getContentLayout().getScrollX(), 0, -delta, 0, Math.abs(delta));

		postInvalidate(); // 刷新itemView
	}
	private void scrollRightToStart(){
		final int delta = -mItemVh.getContentLayout().getScrollX();
		mHorizontalScroller.startScroll(mItemVh.getContentLayout().getScrollX(), 0, delta, 0, Math.abs(delta));

		postInvalidate(); // 刷新itemView
	}

	/***
	 * 处理左右移动展示的UI状态变化
	 */
	private void handleAction(){
		// FULL is checked before MIDDLE on each side; with width 1080 and a 90px action space,
		// scrollX 600 gives RIGHT_FULL, 200 gives RIGHT_MIDDLE and -50 gives VOID.
		if (mItemVh.getContentLayout().getScrollX() >= mScreenWidth / 2) {
			mItemVh.setMoveStatus(MoveStatus.RIGHT_FULL);
		} else if(mItemVh.getContentLayout().getScrollX() >= mSlideActionSpace){
			mItemVh.setMoveStatus(MoveStatus.RIGHT_MIDDLE);
		}else if (mItemVh.getContentLayout().getScrollX() <= -mScreenWidth / 2){
			mItemVh.setMoveStatus(MoveStatus.LEFT_FULL);
		}else if(mItemVh.getContentLayout().getScrollX() <= -mSlideActionSpace){
			mItemVh.setMoveStatus(MoveStatus.LEFT_MIDDLE);
		} else{
			mItemVh.setMoveStatus(MoveStatus.VOID);
		}
	}

	public void setSlideMoveDelegate(SlideMoveDelegate slideMoveDelegate){
		this.mSlideMoveDelegate = slideMoveDelegate;
	}

	/***
	 * 打开关闭refresh,loadmore,滑动操作等功能
	 */
	public void setOnExpand(boolean isExpand){
		// Load-more, refresh and native scrolling are switched together by one flag.
		setLoadMoreEnable(isExpand);
		setRefreshEnable(isExpand);
		setScrollFlag(isExpand);
	}

	/**
	 * 对应滑动操作功能的开关
	 */
	public void setScrollFlag(boolean scrollFlag){
		// Only onMeasure reads this flag, and nothing here requests a layout, so a change applies
		// at the next measure.
		this.mScrollFlag = scrollFlag;
	}

	public void setLoadMoreEnable(boolean enable) {
		mEnableLoadMore = enable;
		// Disabling hides the footer; enabling also clears a pending load flag and resets the
		// footer state.
		if (!mEnableLoadMore) {
			mFooter.hide();
		} else {
			mPullLoading = false;
			mFooter.show();
			mFooter.setFooterState(RefreshFooter.STATE_NORMAL);
		}
	}

	public void setRefreshEnable(boolean enable){
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE keeps the header content's layout space.
		mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	/**
	 * Stop loading more.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setFooterState(RefreshFooter.STATE_NORMAL);
		}
	}

	public void stopLoadMoreForNoDatas() {
		if (mPullLoading) {
			mPullLoading = false;
			// Unlike stopLoadMore, this also turns load-more off until setLoadMoreEnable(true) is
			// called.
			mEnableLoadMore = false;
			mFooter.setFooterState(RefreshFooter.STATE_NO_MORE);
		}
	}

	/**
	 * Stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * Reset header view's height.
	 */
	private void resetHeaderHeight() {
		// Four cases: height 0 does nothing; refreshing but not fully shown leaves it as is;
		// refreshing and fully shown animates to mHeaderHeight (e.g. 180 to 120 in 400ms);
		// otherwise it animates to 0.
		int height = mHeader.getHeaderHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height < mHeaderHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && mHeader.getHeaderHeight() >= mHeaderHeight) {
			finalHeight = mHeaderHeight;
		}
		mScrollBack = SCROLL_BACK_HEADER;
		mVerticalScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	private void resetFooterHeight() {
		int margin = mFooter.getFooterMargin();
		if (margin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			// The footer margin animates back to 0; a margin of 0 or less starts nothing.
			mVerticalScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void updateHeaderHeight(float delta) {
		// The delta is truncated to int before adding, so moves smaller than one pixel after
		// scaling are lost.
		mHeader.setHeaderHeight((int) delta + mHeader.getHeaderHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// update the arrow
			if (mHeader.getHeaderHeight() > mHeaderHeight) {
				mHeader.setHeaderState(RefreshHeader.STATE_READY);
			} else {
				mHeader.setHeaderState(RefreshHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned at the top while the header stretches.
		setSelection(0); // scroll to top each time
	}

	private void updateFooterHeight(float delta) {
		int height = mFooter.getFooterMargin()
				+ (int) delta;
		if (mEnableLoadMore && !mPullLoading) {
			// The ready state is judged from the margin before this event's delta is applied.
			if (mFooter.getFooterMargin() > PULL_LOAD_MORE_DELTA) { // height enough to invoke load more.
				mFooter.setFooterState(RefreshFooter.STATE_READY);
			} else {
				mFooter.setFooterState(RefreshFooter.STATE_NORMAL);
			}
		}
		mFooter.setFooterMargin(height);
	}

	@Override
	public void computeScroll() {

		// The vertical scroller animates either the header height or the footer margin, as
		// mScrollBack says.
		if (mVerticalScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				mHeader.setHeaderHeight(mVerticalScroller.getCurrY());
			} else {
				mFooter.setFooterMargin(mVerticalScroller.getCurrY());
			}
		}

		// Each frame places the captured content at the scroller's x; a captured holder of null
		// just ends the pass.
		if (mHorizontalScroller.computeScrollOffset()) {

			if (mItemVh == null) {
				super.computeScroll();
				return;
			}

			mItemVh.getContentLayout().scrollTo(mHorizontalScroller.getCurrX(), 0);
			postInvalidate();

			if (mHorizontalScroller.isFinished()) {
				// The content is put back at 0 when the animation ends, whether it slid out or
				// back, and the delegate then receives the holder's operation action and position
				// unless the action is null or VOID.
				mItemVh.getContentLayout().scrollTo(0, 0);
				if (mItemVh.getAction() == null || mItemVh.getAction() == MoveStatus.VOID) {
					return;
				}
				if (mSlideMoveDelegate != null) {
					mSlideMoveDelegate.operationAction(mItemVh.getOperationAction(), mItemVh.getPosition());
				}
			}
		}
		super.computeScroll();
	}

	public void setOnRefreshListViewListener(
			RefreshListViewListener listener) {
		refreshListViewListener = listener;
	}

	public void setNoMoreData(){
		mFooter.setFooterState(RefreshFooter.STATE_NO_MORE);
	}

	public void resetFooter(){
		mFooter.setFooterState(RefreshFooter.STATE_NORMAL);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			isScrollFilling = true;
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			isScrollFilling = false;
		}
		// Auto-load needs idle after a fling, with the last visible position at getCount()-1,
		// which counts the header and footer.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& isScrollFilling
				&& !mPullLoading
				&& mEnableLoadMore
				&& mEnableAutoLoad
				&& (getLastVisiblePosition() == getCount() - 1)) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The total counts the added header and footer as items.
		mTotalItemCount = totalItemCount;
	}

	public void refresh() {
		// The flag is set even when refresh is disabled or no listener is set, and stays set until
		// stopRefresh.
		mPullRefreshing = true;
		if (mEnablePullRefresh && refreshListViewListener != null) {
			mHeader.setHeaderState(RefreshHeader.STATE_REFRESHING);
			refreshListViewListener.onRefresh();
		}
	}

	public void loadMore() {
		// As with refresh, the loading flag is set regardless and is cleared only by stopLoadMore,
		// stopLoadMoreForNoDatas or setLoadMoreEnable(true).
		mPullLoading = true;
		if (mEnableLoadMore && refreshListViewListener != null) {
			mFooter.setFooterState(RefreshFooter.STATE_LOADING);
			refreshListViewListener.onLoad();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		
		return true;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(mClickDelegate != null){
			// Reports the holder's own position, not the list position under the tap.
			mClickDelegate.onItemClick(mItemVh.getPosition());
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		// Mostly vertical moves, or a false static flag on SlideViewHolder, leave the row
		// untouched.
		if(Math.abs(distanceX) < Math.abs(distanceY) || !SlideViewHolder.isScrollFlag())
			return true;

		// distanceX is the previous x minus the current x, so a positive value means a leftward
		// finger move and raises scrollX; a move from rest, or a move while already shifted, is
		// refused if that side has nothing.
		int currentDistance =  mItemVh.getContentLayout() == null ? 0 : mItemVh.getContentLayout().getScrollX();
		if(currentDistance == 0 ){	//当移动距离为0时，判断是否可以提醒可以移动
			// 当首次滑动也就是移动距离为0，所要判断这次滑动是否满足左滑或右滑的移动的条件
			if((distanceX > 0 && mItemVh.getRightType() == SlideType.RIGHT_NOTHING)
					|| (distanceX < 0 && mItemVh.getLeftType() == SlideType.LEFT_NOTHING)){
				return true;
			}
		} else if(currentDistance < 0){
			if(mItemVh.getLeftType() == SlideType.LEFT_NOTHING){
				return true;
			}
		} else if(currentDistance > 0){
			if(mItemVh.getRightType() == SlideType.RIGHT_NOTHING){
				return true;
			}
		}

		// mIsMoving is set only once a slide has been accepted, and it is cleared only on
		// ACTION_UP.
		mIsMoving = true;
		mItemVh.getContentLayout().scrollBy((int)distanceX, 0);//滚动内容区
		handleAction();

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if(mLongDelegate != null){
			mLongDelegate.onItemLong(mItemVh.getPosition());
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings are ignored; settling is decided on ACTION_UP by scrollByDistanceX.
		return true;
	}

	public void setOnItemClickDelegate(OnSlideItemClickDelegate delegate){
		this.mClickDelegate = delegate;
	}

	public void setOnItemLongDelegate(OnSlideItemLongDelegate delegate){
		this.mLongDelegate = delegate;
	}

	public interface OnSlideItemClickDelegate{
		void onItemClick(int position);
	}

	public interface OnSlideItemLongDelegate{
		void onItemLong(int position);
	}

	public interface SlideMoveDelegate{
		void operationAction(SlideAction slideAction, int position);
	}

}
