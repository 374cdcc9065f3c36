/*
 * Lays out a fan menu whose children come in pairs. The even-index child of each pair sits on a
 * circular arc around an anchor near the bottom-right corner, and the odd-index label hangs
 * centred below it. When collapsed, every pair sits on the anchor; when expanded, each pair sits
 * at the radius. switchState animates the arc children from the current state toward the other one
 * and flips mExpanded 200 ms later. When the last-starting animation ends, onAllAnimationsEnd
 * clears the animations, shows the labels if the menu is expanded, notifies the listener and
 * requests a new layout.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.ui.main.customview.RotateMoveAnimation;

/**
 * 弧形展开的菜单布局：偶数位置的子控件沿圆弧排列，
 * 奇数位置的子控件显示在前一个子控件的下方
 */

public class ArcLayout extends ViewGroup {


	    /**
	     * Pixel size of each even-index (arc) child, applied exactly in onMeasure and changed
	     * through setChildSize.
	     */
	    private int mChildSize = ScreenUtil2.dpToPx(40) - 4;
	    /**
	     * Angles are in degrees with y growing downward, so 176 points almost straight left of the
	     * anchor and 276 slightly right of straight up.
	     */
	    private float mFromDegrees = 176f;             //初始角度
	    private float mToDegrees = 276f;                //结束角度
	    /**
	     * This value holds only until the first measure, because onMeasure resets it to 105dp on
	     * every pass.
	     */
	    private int mRadius = ScreenUtil2.dpToPx(80);
	    private int plusSize = 0;
	    // 默认收缩状态
	    private boolean mExpanded = false;
	    /**
	     * 动画结束监听
	     */
		private ArcMenuAnimaListener animListener;
		private int gapDistance;

		public ArcLayout(Context context) {
	        super(context);
	    }

	    public ArcLayout(Context context, AttributeSet attrs) {
	        super(context, attrs);
			// plusSize and gapDistance are set only by this constructor; the one-argument
			// constructor leaves both at 0.
			plusSize = (int)(ScreenUtil2.dpToPx(40) /2.0);
			gapDistance = (int) (ScreenUtil2.dpToPx(8));
	    }

		public void setArcMenuAnimListener(ArcMenuAnimaListener listener){
			animListener = listener;
		}

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mRadius = ScreenUtil2.dpToPx(105);
		   // 自身测量大小 长和宽
	        int size = mRadius * 2;
	        setMeasuredDimension(size, size);
	        // 测量子控件大小
	        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
				int childSize = mChildSize;
				if(i%2 == 0){
					getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childSize,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(childSize,MeasureSpec.EXACTLY));
				}else{
					// Labels get UNSPECIFIED specs (0, 0), so they measure at their own natural
					// size.
					getChildAt(i).measure(0,0);
				}
	        }

	    }

	    @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int longSide = getWidth() - plusSize;   // 宽度减去 plusSize
			int shortSide = getHeight() - plusSize; // 高度减去 plusSize
	        // A radius of 0 places every collapsed pair on the anchor point.
	        int radius = mExpanded ? mRadius : 0;
			// sCount is the number of gaps between arc positions. For example, 6 children give 3
			// pairs, sCount 2 and a step of (276-176)/2 = 50 degrees, which puts the pairs at 176,
			// 226 and 276. With fewer than 4 children every pair uses 176.
			for (int i = 0, childCount = getChildCount(),sCount = childCount /2 - 1; i < childCount; i++) {

				if(i%2 == 0){
					float degree = sCount != 0 ? (mToDegrees - mFromDegrees) / sCount : 0f;
					float childDegrees = mFromDegrees + (i / 2) * degree;
					Rect frame = computeChildFrame(longSide, shortSide, radius, childDegrees, mChildSize);
					View child = getChildAt(i);
					child.layout(frame.left, frame.top, frame.right, frame.bottom);
				}else{
					float degree = sCount != 0 ? (mToDegrees - mFromDegrees) / sCount : 0f;
					// Odd child i has the same i/2 as the even child before it, so it gets the
					// same arc frame.
					float childDegrees = mFromDegrees + (i / 2) * degree;
					Rect frame = computeChildFrame(longSide, shortSide, radius, childDegrees, mChildSize);
					View child = getChildAt(i);
					int width = child.getMeasuredWidth();
					int frameWidth = frame.right - frame.left;
					int frameWidthTmp = (int) (frameWidth / 2.0);
					int widthTmp = (int) (width / 2.0);
					// Centres the label horizontally on that frame and sets its top at the frame's
					// bottom, using its measured height.
					child.layout(frame.left + frameWidthTmp - widthTmp,frame.bottom,frame.left + frameWidthTmp + widthTmp,frame.bottom + child.getMeasuredHeight());
				}
	        }
	    }

	    /**
	     * 得到子控件的矩形
	     * @longSide 宽度减去 plusSize
	     * @shortSide 高度减去 plusSize
	     * @radius 半径 根据状态 展开(radius = mRadius) 缩回(radius = 0)
	     * @degrees 角度
	     * @childSize 子控件大小
	     * @return 矩形
	     */
	    private static Rect computeChildFrame(int longSide, int shortSide, int radius, float degrees, int childSize) {

	    	// The anchor is (longSide - 28dp, shortSide - 28dp), and the child centre lies radius
	    	// pixels from it along degrees.
	    	double xx = longSide + radius * Math.cos(Math.toRadians(degrees)) - ScreenUtil2.dpToPx(28);
	    	double yy = shortSide + radius * Math.sin(Math.toRadians(degrees)) - ScreenUtil2.dpToPx(28);

	        // childSize / 2 is integer division, so an odd size yields a frame one pixel smaller
	        // than childSize.
	        return new Rect(
	                (int) (xx - childSize / 2),
	                (int) (yy - childSize / 2),
					(int) (xx + childSize / 2),
					(int) (yy + childSize / 2));
	        }

	    /**
	     *
	     * @param childCount         子控件的总数
	     * @param reverse            是否反向(收缩的时候)
	     * @param index              动画的顺序
	     * @param perDelayPercent    每个动画的分段
	     * @param perDuration        每个动画的持续时间
	     * @param interpolator       速率
	     * @return                   每个动画的offset开始时间
	     */
	    private static long computeStartOffset(int childCount, boolean reverse, int index, float perDelayPercent, long perDuration, Interpolator interpolator) {
	        // For example, 0.1 × 500 ms gives 50 ms spacing. With 3 arc items, index 1 gets
	        // viewDelay 50 and totalDelay 150, and the interpolator reshapes the fraction 1/3, so
	        // offsets are not evenly spaced.
	        float delay = perDelayPercent * perDuration;   // 获得每个动画的间隔时间
	        long viewDelay = (long) (getTransformedIndex(reverse, childCount, index) * delay);
	        float totalDelay = delay * childCount;
	        return (long) (totalDelay * interpolator.getInterpolation(viewDelay / totalDelay));
	    }

	    public void setBottomPadding(int padding) {
	    }


	    /**
	     * 是否需要反转(Reverse如果需要)
	     * [注意这个回来算偏移量的，不是绘制子控件位置]
	     * @param reverse
	     * @param childCount 子控件的总数
	     * @param index 动画的顺序
	     * @return  偏移的位置
	     */
	    private static int getTransformedIndex(boolean reverse, int childCount, int index) {
	            if (reverse) {
	                // Reversing makes the item that starts last when expanding start first when
	                // shrinking.
	                return childCount - 1 - index;  // 收缩时倒序计算
	            }

	        return index;
	    }


	    private Animation createExpandAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset, long duration, Interpolator interpolator) {
			// The alpha has no start offset, so the fade begins at time 0 while the motion waits
			// for startOffset.
			AnimationSet animationSet = new AnimationSet(false);
	    	animationSet.setFillAfter(true);
	    	AlphaAnimation alphaAnim = new AlphaAnimation(0.1f,1f);
	    	alphaAnim.setDuration(duration);
	    	alphaAnim.setFillAfter(true);
	    	animationSet.addAnimation(alphaAnim);

	    	// The fromXDelta and fromYDelta parameters are not used here; the motion begins from
	    	// gapDistance on both axes, with 0 and 720 as its last two arguments.
	    	Animation rAnim =  new RotateMoveAnimation(gapDistance,toXDelta,gapDistance,toYDelta,0,360 * 2);
	    	rAnim.setStartOffset(startOffset);
	    	rAnim.setDuration(duration);
	        rAnim.setInterpolator(interpolator);
	        rAnim.setFillAfter(true);
	        animationSet.addAnimation(rAnim);
	        return animationSet;
	    }

	    /**
	     * 先旋转一半时长，再移动剩余时长
	     * @param fromXDelta 未使用
	     * @param toXDelta X方向的偏移
	     * @param fromYDelta 未使用
	     * @param toYDelta   Y方向的偏移
	     * @param startOffset 动画开始的时间差
	     * @param duration    动画持续的时间
	     * @param interpolator 移动动画的速率
	     * @return 动画
	     */
	    private Animation createShrinkAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset, long duration, Interpolator interpolator) {

	    	AnimationSet animationSet = new AnimationSet(false);
	    	animationSet.setFillAfter(true);
	    	AlphaAnimation alphaAnim = new AlphaAnimation(1,0.05f);
	    	alphaAnim.setDuration(duration);
	    	alphaAnim.setFillAfter(true);
	    	animationSet.addAnimation(alphaAnim);

			// For example, with 500 ms the spin runs 250 ms from startOffset, and the move then
			// runs the remaining 250 ms from startOffset + 250.
			long rTime = (long) (duration / 2.0);
	    	RotateAnimation rAnim = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
	    	rAnim.setStartOffset(startOffset);
	    	rAnim.setDuration(rTime);
	    	rAnim.setInterpolator(new LinearInterpolator());
	    	rAnim.setFillAfter(true);
	    	animationSet.addAnimation(rAnim);

	    	Animation moveAnim = new RotateMoveAnimation(0,gapDistance+toXDelta,0,gapDistance+toYDelta,360,360 * 2);
	    	moveAnim.setStartOffset(startOffset+rTime);
	    	moveAnim.setDuration(duration-rTime);
	    	moveAnim.setInterpolator(interpolator);
	    	moveAnim.setFillAfter(true);
	    	animationSet.addAnimation(moveAnim);
	        return animationSet;
	    }

	    private void bindChildAnimation(final View child, final int index, final long duration) {
	        final boolean expanded = mExpanded;
			int longSide = getWidth() - plusSize;   // 宽度减去 plusSize
			int shortSide = getHeight() - plusSize; // 高度减去 plusSize
	        // The frame targets the opposite state: an expanded menu computes the collapsed frame
	        // (radius 0) and a collapsed one the expanded frame. The deltas below therefore move
	        // each child from its current layout to the new one.
	        int radius = expanded ? 0 : mRadius;
			// Counts pairs, not views, so the angle step matches sCount in onLayout; for example,
			// 3 pairs give 50 degrees.
			final int childCount = getChildCount() / 2;
			float degree = childCount != 1 ? (mToDegrees - mFromDegrees) / (childCount - 1) : 0f;
	        float childDegrees = mFromDegrees + index * degree;

	        Rect frame = computeChildFrame(longSide, shortSide, radius, childDegrees, mChildSize);
	        int childLeft = frame.left;
	        int childTop = frame.top;

	        // 得到展开状态 和收缩状态的偏差值
	        int tXDelta = childLeft - child.getLeft();
	        int tYDelta = childTop - child.getTop();

	        // The same interpolator shapes both the start offsets and the motion: accelerate when
	        // shrinking, overshoot with tension 1.5 when expanding.
	        Interpolator interpolator = expanded ? new AccelerateInterpolator() : new OvershootInterpolator(1.5f);
	        final long startOffset = computeStartOffset(childCount, expanded, index, 0.1f, duration, interpolator);
	        Animation animation = expanded ? createShrinkAnimation(0, tXDelta, 0, tYDelta,startOffset, duration, interpolator):
	                createExpandAnimation(0, tXDelta, 0, tYDelta,  startOffset, duration, interpolator);
	        final int transformedIndex = expanded ? (childCount - 1 - index) : index;
	        // The child whose transformed index is childCount - 1 has the largest start offset, so
	        // its end stands for the end of the whole run.
	        final boolean isLast = (transformedIndex == childCount - 1);
	        animation.setAnimationListener(new Animation.AnimationListener() {
	            public void onAnimationStart(Animation animation) {
	                // Odd-position labels are hidden during the motion, both when expanding and
	                // when shrinking.
	                if (!mExpanded || expanded) {
	                    for (int i = 0; i < getChildCount(); i++) {
							if(i%2!=0){
								getChildAt(i).setVisibility(View.INVISIBLE);
							}
	                }
	                }
	            }

	            public void onAnimationRepeat(Animation animation) {
	            }

	            public void onAnimationEnd(Animation animation) {
	                if(isLast) {
	                    // Posting runs the cleanup after this animation callback returns, rather
	                    // than clearing animations from inside it.
	                    postDelayed(new Runnable() {
	                        public void run() {
	                            onAllAnimationsEnd();
	                        }
	                      }, 0);
	                    }
	                }
	            });
	        // setAnimation only attaches the animation; it runs from the view's next draw.
	        child.setAnimation(animation);
	        }



	    public boolean isExpanded() {
	        return mExpanded;
	    }

	    /**
	     *
	     * @param size 定义子控件 大小
	     */
	    public void setChildSize(int size) {
	        // Negative or unchanged sizes are ignored; any other size triggers a relayout.
	        if (mChildSize != size && size >= 0) {
	            mChildSize = size;
	            requestLayout();
	        }
	    }

	    /**
	     * 是否带有动画效果
	     *
	     * @param animation
	     */
	    public void switchState(final boolean animation) {
	        if (animation) {
				int childIndex = 0;
	            for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
					if(i%2 == 0){
						// Only the even (arc) children are animated, indexed by pair and given 500
						// ms each; labels are handled through visibility in the listener and in
						// onAllAnimationsEnd.
						bindChildAnimation(getChildAt(i), childIndex, 500);
					childIndex++;
				}
	            }
	        }
	        // Delaying the flip lets every bindChildAnimation call above read the old mExpanded.
	        // By the time the animations (500 ms plus offsets) end, onAllAnimationsEnd sees the
	        // new state. Without animation, requestLayout moves the children straight to the new
	        // radius.
	        postDelayed(new Runnable() {
	            public void run() {
	                mExpanded = !mExpanded;
	                if (!animation) {
	                    requestLayout();
	                }
	                invalidate();
	            }
	        }, 200);
	    }

	    private void onAllAnimationsEnd() {
	        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
				if(i%2 == 0){
					final View child = getChildAt(i);
					// Clearing the fill-after animation lets the requestLayout below show the real
					// positions for the new state.
					child.clearAnimation();
				}else{
					// After a shrink the labels stay invisible, because only the expanded state
					// reveals them.
					if(mExpanded){
						getChildAt(i).setVisibility(VISIBLE);
					}
				}
	        }
			if(animListener != null){
				animListener.onAnimEnd();
			}
		requestLayout();

	    }

		/**
		 * Called once for each animated switch, after the arc children have been reset and before
		 * the relayout is requested.
		 */
		public interface ArcMenuAnimaListener{
			public void onAnimEnd();
		}
	}
