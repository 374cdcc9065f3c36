/*
 * Implements a list row whose first child can be dragged sideways to reveal a coloured background
 * and an icon-and-text prompt on either side, and which fires an action when the row is swiped
 * fully off screen. Touch events go to a GestureDetector for taps and long presses and to a
 * ViewDragHelper for drags. DragCallback moves the side views along with the content,
 * judgeLocation picks the action from the drag distance, and processOperaView restyles the side
 * views. A shared ready flag in SessionHolder keeps a second row from dragging while one is in
 * motion. Actions must be registered through the add methods before a swipe can reveal anything.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.main.model.MoveStatus;
import com.sylarel.enplus.ui.main.model.SlideType;

import java.util.ArrayList;
import java.util.List;

public class SweepView extends ViewGroup implements GestureDetector.OnGestureListener{
	
	private static final String TAG = SweepView.class.getSimpleName();
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * List position of the row, passed back to the delegate on tap, long press and completed
	 * swipe; set through setPositon.
	 */
	private int positon;
	
	private ViewDragHelper mHelper;
	private GestureDetector mDetector;
	
	private int criticalityWidth;		// 界限宽度。
	private int screenWidth;			// 屏幕的宽度。
	private int springbackWidth;		// 弹回的宽度。
	private int promptWidth;			// 提示框的宽度，没有滑动时的宽度。
	/**
	 * Compared with the current time so that a completed swipe reaches operationAction at most
	 * once per 700 ms.
	 */
	private long lastTimeMillis;		// 上次触发操作的时间记录。
	
	private float mDownX;				// 用于标记是否有移动事件。
	private float mDownY;
	
	/**
	 * True from the first clamped move of the content until release; while it is set, every move
	 * keeps the parent from intercepting.
	 */
	private boolean isSelfScrolling;	//	自行滚动的标记
	
	private SweepMoveDelegate moveDelegate;
	
	protected SlideType leftType = SlideType.LEFT_NOTHING;		// 左侧的操作类型
	protected SlideType rightType = SlideType.RIGHT_NOTHING;	// 右侧的操作类型
	
	/**
	 * Index 0 is shown in the middle zone of a drag and index 1 in the full zone beyond
	 * criticalityWidth; the right list is used the same way for leftward drags.
	 */
	protected List<SlideAction> leftOperaAction = new ArrayList<SlideAction>(); // 左侧的操作执行
	protected List<SlideAction> rightOperaAction = new ArrayList<SlideAction>(); // 右侧的操作执行

	private MoveStatus curMoveAction = MoveStatus.VOID;	// 当前的移动状态，是哪个状态
	/**
	 * Kept after the drag ends; it is the action passed to operationAction when the row reaches a
	 * full swipe.
	 */
	private SlideAction curSlideAction = null;			// 当前的操作

	private View mContentView;			// 展示内容的View。
	private View leftBg;				// 左侧的背景
	private View rightBg;				// 右侧的背景
	private View leftPrompt;			// 左侧的提示view
	private View rightPrompt;			// 右侧的提示view
	private ImageView leftPromptIv;		// 左侧操作view展示的图标
	private ImageView rightPromptIv;	// 右侧操作view展示的图标
	private TextView leftPromptTv;		// 左侧操作view展示的文字
	private TextView rightPromptTv;		// 右侧操作view展示的文字
	
	public SweepView(Context context) {
		this(context, null);
	}

	public SweepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The drag helper watches this view; DragCallback decides which children move and where.
		mHelper = ViewDragHelper.create(this, new DragCallback());
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mDetector = new GestureDetector(context, this);
		// 屏幕宽度和界限位置。
		screenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		// With a 1080 px wide screen, criticalityWidth is 360 and springbackWidth is 120.
		criticalityWidth = screenWidth / 3;		// 滑动超过此宽度时切换到第二个操作
		springbackWidth = screenWidth / 9;		// 松手时未超过此宽度则弹回原位。
		promptWidth = ScreenUtil2.dpToPx(100.0F);
		
		// getChildAt(0) takes the view from the layout XML; it must exist before the side views
		// are added, which places them at indexes 1 to 4.
		mContentView = getChildAt(0);		// 获取第一层的view。
		// Inflated without a parent; their sizes come only from the measure specs passed to them
		// in onMeasure.
		leftBg = inflater.inflate(R.layout.view_sweep_left_opera_bg, null);
		rightBg = inflater.inflate(R.layout.view_sweep_right_opera_bg, null);
		leftPrompt = inflater.inflate(R.layout.view_sweep_left_opera_prompt, null);
		rightPrompt = inflater.inflate(R.layout.view_sweep_right_opera_prompt, null);
		leftPromptTv = (TextView) leftPrompt.findViewById(R.id.sweep_left_opear_tv);
		rightPromptTv = (TextView) rightPrompt.findViewById(R.id.sweep_right_opear_tv);
		leftPromptIv = (ImageView) leftPrompt.findViewById(R.id.sweep_left_opear_iv);
		rightPromptIv = (ImageView) rightPrompt.findViewById(R.id.sweep_right_opear_iv);
		addView(leftBg);
		addView(rightBg);
		addView(leftPrompt);
		addView(rightPrompt);
		
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);
        // 默认的高度
        int defalutHeight = ScreenUtil2.dpToPx(68.0F);
        // When both dimensions wrap, the row takes 200 px by 68 dp and none of the children is
        // measured here.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
        	this.setMeasuredDimension(200, defalutHeight);
        }else {
            // A wrapped width becomes an exact 200 px for the content and backgrounds, while the
            // parent's height spec is passed through.
            if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            	int widthSpecConst = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY);
            	mContentView.measure(widthSpecConst, heightMeasureSpec);
            	leftBg.measure(widthSpecConst, heightMeasureSpec);
            	rightBg.measure(widthSpecConst, heightMeasureSpec);
            	// In every branch the prompts are measured exactly promptWidth wide, which the
            	// pinning arithmetic in onViewPositionChanged relies on.
            	leftPrompt.measure(MeasureSpec.makeMeasureSpec(promptWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            	rightPrompt.measure(MeasureSpec.makeMeasureSpec(promptWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            	this.setMeasuredDimension(200, heightSpecSize);
            } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            	// A wrapped height is replaced by an exact 68 dp for every child.
            	int heightSpecConst = MeasureSpec.makeMeasureSpec(defalutHeight, MeasureSpec.EXACTLY);
            	mContentView.measure(widthMeasureSpec, heightSpecConst);
            	leftBg.measure(widthMeasureSpec, heightSpecConst);
            	rightBg.measure(widthMeasureSpec, heightSpecConst);
            	leftPrompt.measure(MeasureSpec.makeMeasureSpec(promptWidth, MeasureSpec.EXACTLY), heightSpecConst);
            	rightPrompt.measure(MeasureSpec.makeMeasureSpec(promptWidth, MeasureSpec.EXACTLY), heightSpecConst);
            	this.setMeasuredDimension(widthSpecSize, defalutHeight);
            }else {
            	mContentView.measure(widthMeasureSpec, heightMeasureSpec);
            	leftBg.measure(widthMeasureSpec, heightMeasureSpec);
            	rightBg.measure(widthMeasureSpec, heightMeasureSpec);
            	leftPrompt.measure(MeasureSpec.makeMeasureSpec(promptWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            	rightPrompt.measure(MeasureSpec.makeMeasureSpec(promptWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            	this.setMeasuredDimension(widthSpecSize, heightSpecSize);
            }
        }
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		setViewLayout();
	}
	
	/**
	 * 设置子View的位置。
	 */
	private void setViewLayout() {
		// Rest layout: content at the origin, each background flush against its side, the left
		// prompt just off the left edge and the right prompt at screenWidth rather than at the
		// content's right edge. It is also used to snap everything back after a full swipe.
		mContentView.layout(0, 0, mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
		leftBg.layout(- leftBg.getMeasuredWidth(), 0, 0, leftBg.getMeasuredHeight());
		rightBg.layout(+ mContentView.getMeasuredWidth(), 0, + mContentView.getMeasuredWidth() + rightBg.getMeasuredWidth(), rightBg.getMeasuredHeight());
		leftPrompt.layout(- leftPrompt.getMeasuredWidth(), 0, 0, leftPrompt.getMeasuredHeight());
		rightPrompt.layout(screenWidth, 0, screenWidth + rightPrompt.getMeasuredWidth(), rightPrompt.getMeasuredHeight());
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		// Runs before onTouchEvent sees the event; once horizontal movement from the down point
		// outweighs vertical movement, or this row is already dragging, the parent is told not to
		// intercept, so an enclosing scrolling list does not take the swipe.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.mDownX = event.getX();
			this.mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			if( Math.abs(moveX - this.mDownX) > Math.abs(moveY - this.mDownY) || isSelfScrolling){
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}else{
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// The detector sees every event, including those that return early below, so taps and long
		// presses are reported even when the drag helper is skipped.
		mDetector.onTouchEvent(event);
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.mDownX = event.getX();
			this.mDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			// A stricter test than in dispatchTouchEvent: horizontal travel must beat vertical
			// travel by more than 20 px. For example, dx 30 and dy 15 passes the dispatch check
			// but not this one, so the move is handed back to the parent and not fed to the drag
			// helper.
			if( Math.abs(moveX - this.mDownX) > Math.abs(moveY - this.mDownY) + 20 || isSelfScrolling){
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}else{
				this.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			float upY = event.getY();
			// If the pointer moved less than 10 px in total and no drag is in progress, the
			// release counts as a tap. It returns before the drag helper, and the click is
			// reported through onSingleTapUp.
			if(Math.abs(upX-this.mDownX) + Math.abs(upY-this.mDownY) < 10 && !isSelfScrolling){
				this.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}else{
				break;
			}
		}
		// Down events, accepted moves, non-tap releases and other actions reach the helper;
		// returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
		mHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if( moveDelegate != null ){
			moveDelegate.onItemClick(positon);
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if( moveDelegate != null ){
			moveDelegate.onItemLong(positon);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
	
	/**
	 * Turns helper callbacks into row behaviour: it limits the content's horizontal position,
	 * keeps the side views following it, and on release settles the content either back home or
	 * fully off screen.
	 */
	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// All five children may be captured, but only moves of the content view are limited
			// and drive the side views.
			return child == mContentView || child == leftBg || child == rightBg || child == leftPrompt || child == rightPrompt ;
		}
		
		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// 其他条目正在滑动时，不允许当前条目滑动
			if( ! isSelfScrolling && SessionHolder.isReady() ){
				return 0;
			}
			if( child == mContentView ){
				// Claims the shared flag before any further check, so even a drag toward a side
				// with no action marks the row as scrolling until release.
				SessionHolder.setReady(true);
				isSelfScrolling = true;
				// A positive left moves the content right and exposes the left side; a side with
				// no actions holds the content at 0.
				if( (left > 0 && leftType == SlideType.LEFT_NOTHING) || (left < 0 && rightType == SlideType.RIGHT_NOTHING) ){
					return 0;
				}
				// Limits travel to one screen width either way, the same target that a completing
				// release slides to.
				if(left < - screenWidth){
					return - screenWidth;
				}else if(left > screenWidth){
					return screenWidth;
				}
			}
			return left;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if(changedView == mContentView){
				// Both backgrounds are shifted by left so they stay attached to the content's
				// edges.
				int bgLeft = left - leftBg.getMeasuredWidth();
				int bgRight = bgLeft + leftBg.getMeasuredWidth();
				int bgBottom = leftBg.getMeasuredHeight();
				leftBg.layout(bgLeft, 0, bgRight, bgBottom);
				bgLeft = mContentView.getMeasuredWidth() + left;
				bgRight = bgLeft + rightBg.getWidth();
				bgBottom = rightBg.getMeasuredHeight();
				rightBg.layout(bgLeft, 0, bgRight, bgBottom);
				// Prompts slide in with the content until it has moved promptWidth, then stay
				// pinned. Say promptWidth is 300 px: at left 120 the left prompt spans -180 to
				// 120, and at left 500 it stays at 0 to 300, since prompts are measured exactly
				// promptWidth wide.
				if( left > 0 ){
					int promptLeft = - leftPrompt.getMeasuredWidth() + left;
					int promptRight = promptLeft + leftPrompt.getMeasuredWidth();
					if( left < promptWidth ){
						leftPrompt.layout(promptLeft, 0, promptRight, leftPrompt.getMeasuredHeight());
					}else{
						leftPrompt.layout(promptWidth - leftPrompt.getMeasuredWidth(), 0, promptWidth + promptWidth - leftPrompt.getMeasuredWidth(), leftPrompt.getMeasuredHeight());
					}
				}else{
					// The right side mirrors this, pinning at the content's right edge minus
					// promptWidth; a left of exactly 0 also takes this branch and puts the right
					// prompt at the content's right edge.
					int promptLeft = mContentView.getMeasuredWidth() + left;
					int promptRight = promptLeft + rightPrompt.getMeasuredWidth();
					if( left > - promptWidth ){
						rightPrompt.layout(promptLeft, 0, promptRight, rightPrompt.getMeasuredHeight());
					}else{
						rightPrompt.layout(mContentView.getMeasuredWidth() - promptWidth, 0, mContentView.getMeasuredWidth() - promptWidth + rightPrompt.getMeasuredWidth(), rightPrompt.getMeasuredHeight());
					}
				}
				// Zone and action are updated only for moves of the content view.
				judgeLocation(left);
			}
			
			// Reaching a full screen width means the swipe is complete: the layout snaps back to
			// rest and the chosen action is reported, unless the previous completion was under 700
			// ms ago. The time is updated either way, so repeated hits within the window keep
			// suppressing each other.
			if(Math.abs(left) == screenWidth){
				setViewLayout();
				invalidate();
				long curTimeMillis = System.currentTimeMillis();
				if( curTimeMillis - lastTimeMillis > 700 ){
					if(moveDelegate != null)
						moveDelegate.operationAction(curSlideAction, positon);
				}
				lastTimeMillis = curTimeMillis;
			}
			super.onViewPositionChanged(changedView, left, top, dx, dy);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// The decision uses the content's position, whichever child was released.
			int curLeft = mContentView.getLeft();
			SessionHolder.setReady(false);
			isSelfScrolling = false;	//	结束自行滚动
			// Anything past springbackWidth completes the swipe. With springbackWidth 120, a
			// release at -100 returns to 0, while a release at -200 slides to -screenWidth and
			// triggers the completion check in onViewPositionChanged.
			if(curLeft < 0){	// 方向向左。
				if( curLeft > - springbackWidth ){
					mHelper.smoothSlideViewTo(mContentView, 0, 0);
				}else{
					mHelper.smoothSlideViewTo(mContentView, - screenWidth, 0);
				}
			}else{
				if( curLeft < springbackWidth ){
					mHelper.smoothSlideViewTo(mContentView, 0, 0);
				}else{
					mHelper.smoothSlideViewTo(mContentView, + screenWidth, 0);
				}
			}
			// Starts the frame loop that computeScroll keeps running while the helper settles.
			ViewCompat.postInvalidateOnAnimation(SweepView.this);
			super.onViewReleased(releasedChild, xvel, yvel);
		}
		
	}
	
	@Override
	public void computeScroll() {
		// Each frame advances the settle animation and requests another frame until it finishes.
		if(mHelper.continueSettling(true)){
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
	
	/**
	 * 判断当前的移动范围。
	 */
	private void judgeLocation( int x ){
		// Zones are measured from the rest position: beyond criticalityWidth uses the second
		// action, between 0 and criticalityWidth the first, and exactly 0 or exactly
		// ±criticalityWidth falls to VOID. Side views are restyled only on entering a new zone
		// that has an action for it, but curMoveAction changes regardless, so with one action the
		// full zone keeps showing the first.
		if(isSelfScrolling){
			if(x > criticalityWidth){
				if(curMoveAction != MoveStatus.LEFT_FULL && leftOperaAction.size() > 1){
					processOperaView(MoveStatus.LEFT_FULL);
				}
				curMoveAction = MoveStatus.LEFT_FULL;
			}else if(x > 0 && x < criticalityWidth){
				if(curMoveAction != MoveStatus.LEFT_MIDDLE && leftOperaAction.size() > 0){
					processOperaView(MoveStatus.LEFT_MIDDLE);
				}
				curMoveAction = MoveStatus.LEFT_MIDDLE;
			}else if(x < - criticalityWidth){
				if(curMoveAction != MoveStatus.RIGHT_FULL && rightOperaAction.size() > 1){
					processOperaView(MoveStatus.RIGHT_FULL);
				}
				curMoveAction = MoveStatus.RIGHT_FULL;
			}else if(x > - criticalityWidth && x < 0){
				if(curMoveAction != MoveStatus.RIGHT_MIDDLE && rightOperaAction.size() > 0){
					processOperaView(MoveStatus.RIGHT_MIDDLE);
				}
				curMoveAction = MoveStatus.RIGHT_MIDDLE;
			}else{
				curMoveAction = MoveStatus.VOID;
			}
		}
		
	}
	
	/**
	 * 增加一个向左滑动时的操作。
	 */
	public void addLeftAction( SlideAction ga ){
		// Replaces every action, so any right-side actions are cleared.
		addOperaAction(ga, null, null, null);
	}
	
	/**
	 * 增加向左的操作，不影响向右的操作。
	 */
	public void addLeftActionOnly( SlideAction ga ){
		// Appends without resetting either side or restyling the views; the first call makes the
		// side one-action and any later call two-action, but only indexes 0 and 1 are ever shown.
		if( ga != null ){
			if( leftOperaAction.size() == 0){
				leftType = SlideType.LEFT_ONE;
			}else{
				leftType = SlideType.LEFT_TWO;
			}
			leftOperaAction.add(ga);
		}
	}
	
	/**
	 * 增加一个向右滑动时的操作。
	 */
	public void addRightAction( SlideAction ga ){
		// Replaces every action, so any left-side actions are cleared.
		addOperaAction(null, null, ga, null);
	}
	
	/**
	 * 增加向右的操作，不影响向左的操作。
	 */
	public void addRightActionOnly( SlideAction ga ){
		if( ga != null ){
			if( rightOperaAction.size() == 0){
				rightType = SlideType.RIGHT_ONE;
			}else{
				rightType = SlideType.RIGHT_TWO;
			}
			rightOperaAction.add(ga);
		}
	}
	
	/**
	 * 增加左右两侧的操作
	 */
	public void addLeftAndRightAction( SlideAction leftAction, SlideAction rightAction ){
		addOperaAction(leftAction, null, rightAction, null);
	}
	
	/**
	 * 设置左右两侧的操作动作，每侧有两次操作。
	 */
	public void addOperaAction(SlideAction leftAction1, SlideAction leftAction2, SlideAction rightAction1, SlideAction rightAction2){
		
		// Resets zone, types and lists before adding, so each call replaces everything. Each
		// side's type follows its last non-null argument; a lone second action is stored at index
		// 0 with type LEFT_TWO or RIGHT_TWO.
		curMoveAction = MoveStatus.VOID;
		
		leftType = SlideType.LEFT_NOTHING;
		rightType = SlideType.RIGHT_NOTHING;
		leftOperaAction.clear();
		rightOperaAction.clear();
		if(leftAction1 != null){
			leftType = SlideType.LEFT_ONE;
			leftOperaAction.add(leftAction1);
		}
		if(leftAction2 != null){
			leftType = SlideType.LEFT_TWO;
			leftOperaAction.add(leftAction2);
		}
		if(rightAction1 != null){
			rightType = SlideType.RIGHT_ONE;
			rightOperaAction.add(rightAction1);
		}
		if(rightAction2 != null){
			rightType = SlideType.RIGHT_TWO;
			rightOperaAction.add(rightAction2);
		}
		// Pre-styles each side with its first action so colours and text are in place before the
		// first drag; when both sides are set, curSlideAction ends up as the first right action.
		if(leftType != SlideType.LEFT_NOTHING)
			processOperaView(MoveStatus.LEFT_MIDDLE);
		if(rightType != SlideType.RIGHT_NOTHING)
			processOperaView(MoveStatus.RIGHT_MIDDLE);
		
	}
	
	/**
	 * 清空所有的操作动作
	 */
	public void clearAction(){
		addOperaAction(null, null, null, null);
	}
	
	/**
	 * 设置对应的操作内容。
	 */
	private void processOperaView( MoveStatus status ){
		if( positon == 0 ){
			curMoveAction.toString();
		}
		// Picks the action by zone; callers pass a FULL zone only when that side's list holds at
		// least two entries.
		if( status == MoveStatus.LEFT_MIDDLE ){	// 左中步骤。
			curSlideAction = leftOperaAction.get(0);
		}else if( status == MoveStatus.LEFT_FULL ){	// 左全步骤。
			curSlideAction = leftOperaAction.get(1);
		}else if( status == MoveStatus.RIGHT_MIDDLE ){	// 右中步骤。
			curSlideAction = rightOperaAction.get(0);
		}else if( status == MoveStatus.RIGHT_FULL ){	// 右全步骤。
			curSlideAction = rightOperaAction.get(1);
		}
		
		// A VOID status leaves curSlideAction as it was from the previous call.
		if( curSlideAction != null ){
			try {
				// The action's colour and icon values are used as resource IDs; a failure is
				// printed and the remaining updates for that side are skipped.
				if( status == MoveStatus.LEFT_FULL || status == MoveStatus.LEFT_MIDDLE ){	// 左侧的操作。
					leftBg.setBackgroundColor(ContextCompat.getColor(context, curSlideAction.getOperaBgColor()));
					leftPromptTv.setText(curSlideAction.getOperaTxtStr());
					leftPromptIv.setImageResource(curSlideAction.getOperaIcon());
				}else{	// 右侧的操作。
					rightBg.setBackgroundColor(ContextCompat.getColor(context, curSlideAction.getOperaBgColor()));
					rightPromptTv.setText(curSlideAction.getOperaTxtStr());
					rightPromptIv.setImageResource(curSlideAction.getOperaIcon());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public SweepMoveDelegate getMoveDelegate() {
		return moveDelegate;
	}

	public void setMoveDelegate(SweepMoveDelegate moveDelegate) {
		this.moveDelegate = moveDelegate;;
	}

	public void setPositon(int position) {
		this.positon = position;
	}

}
