/*
 * An arc menu whose open state lives in layout: onLayout puts children on their arc slots when
 * expanded is true and childSize below the bottom centre when it is false. toggle runs staggered
 * view animations between the two states and flips the flag. The animation that finishes last
 * calls resetChildren, which clears the fill-after transforms and requests layout so the new flag
 * takes over. Each child must contain a view with id menu_item_txt, hidden while collapsing and
 * shown again after expanding.
 */
package com.sylarel.enplus.ui.main.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.sylarel.enplus.R;

public class MainArcMenuTemp extends ViewGroup{
    private int startAngle = 110,endAngle = 250;
    //半径 子控件大小
    private int radius = 470, childSize = 200, gap = 5,padding = 10,labelHeight = 30;

    private boolean expanded = false;

    private OnMenuItemClickListener listener;

    public MainArcMenuTemp(Context context) {
        super(context);
    }

    public MainArcMenuTemp(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the defaults the width is 470+470+200+5+10+10 = 1165 and the measured height 582+30
        // = 612; the incoming specs are ignored.
        int width = radius + radius + childSize + gap + padding + padding,
            height = width / 2;
        setMeasuredDimension(width,height + labelHeight);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++){
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize + labelHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = getWidth() / 2;
        int height = getHeight();
        // Collapsed children all get radius 0, the bottom-centre point, and are then pushed down
        // by childSize.
        int r_2_p = expanded ? radius : 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            Rect layoutRect = computeChildRect(i,
                    centerX,
                    height,
                    r_2_p);
            int topPading = expanded ? 0 : childSize;
            child.layout(layoutRect.left, layoutRect.top + topPading, layoutRect.right, layoutRect.bottom + topPading + labelHeight);
        }
    }

    private Rect computeChildRect(int i, int centerX, int centerY, int radius) {

        // Floating-point division keeps slots even for any count: with 3 children v is about 46.7
        // and child 0 sits at about 226.7 degrees.
        float v = (float) ((endAngle - startAngle )/((getChildCount()) * 1D));
        float angle = endAngle - (v *(i + 1) -(float)(v/2D));

        int x = (int)(centerX + Math.sin(Math.toRadians(angle)) * radius);

        int y = (int)(centerY + Math.cos(Math.toRadians(angle)) * radius);

        Rect rect = new Rect((int)(x - childSize/2), (int)(y - childSize/2),
                (int)(x + childSize/2), (int)( y + childSize/2));

        return rect;
    }

    /**
     * Only an open call animates; a false call just flips the flag and relayouts, jumping to the
     * other state. Children are animated before the flip, so animateChild still sees the old
     * state.
     */
    public void toggle(boolean open) {
        if (open) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                //设置文字隐藏
                if(expanded){
                    childView.findViewById(R.id.menu_item_txt).setVisibility(INVISIBLE);
                }
                animateChild(childView, i);

            }
        }
        expanded = !expanded ? true : false;
        if(!open){
            requestLayout();
        }
        invalidate();
    }

    private void animateChild(View child, int i) {
        boolean expand = expanded;
        int centerX = getWidth() / 2;
        int height = getHeight();
        // The target is the opposite of the current state: radius 0 when collapsing from expanded,
        // the full radius when expanding.
        int radius = expand ? 0 : MainArcMenuTemp.this.radius;
        int childCount = getChildCount();

        Rect endRect = computeChildRect(i, centerX, height, radius);
        int extraX = endRect.left - child.getLeft();
        int extraY = endRect.top - child.getTop();

        // Collapsing accelerates toward the centre; expanding overshoots past the slot with
        // tension 1.5 before settling.
        Interpolator interpolator = expanded
                ? new AccelerateInterpolator()
                : new OvershootInterpolator(1.5f);

        long delay = computeDelay(childCount, expanded, i, 0.1f,interpolator);

        Animation anim = null;
        if (expanded) {
            // When collapsing, the vertical move adds the child's height so the item ends below
            // the centre point rather than on it.
            anim = createExpandAnimation(0, extraX, 0, extraY + child.getHeight(), delay, interpolator);
        } else {
            anim = createSpinAnimation(0, extraX, -child.getHeight(), extraY, delay, interpolator);

        }
        final int c = childCount;
        final int lastPosition = c - 1;
        final int index = computeIndex(expand, childCount, i);
        // The item with the longest delay finishes last, so only it triggers the reset. The
        // overshoot curve can give a middle index a longer delay than the highest one.
        long maxDelay = -1;
        int lastIndex = 0;
        for (int j = 0; j < childCount; j++) {
            long d = computeDelay(childCount, expanded, j, 0.1f, interpolator);
            if (d > maxDelay) {
                maxDelay = d;
                lastIndex = j;
            }
        }
        final boolean isLast = (i == lastIndex);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isLast) {
                    // The reset is posted so it runs after this end callback returns, not while
                    // the end event is still being delivered.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            resetChildren();
                        }
                    }, 0);
                }
            }
        });
        child.setAnimation(anim);
    }

    public void setExpand(boolean expand) {
        this.expanded = expand;
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 添加item
     * @param view
     */
    public void addMenuItem(View view) {
        // index is fixed at add time as the child's position, so clicks report add order; views
        // added through addView directly get no click listener.
        final int index = getChildCount();
        addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(index);
                }
            }
        });
    }

    private void resetChildren() {
        // Clearing drops the fill-after transforms; the layout requested below then places
        // children by the already flipped expanded flag, and labels are shown again only after an
        // expand.
        final int itemCount = getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View view = getChildAt(i);
            view.clearAnimation();
            //设置文字显示
            if(expanded){
                view.findViewById(R.id.menu_item_txt).setVisibility(VISIBLE);
            }
        }
        requestLayout();
    }

    // 起始位置固定为0，只使用目标位移
    private static Animation createSpinAnimation(float fromX, float toX, float fromY, float toY,
                                                 long delay,
                                                 Interpolator interpolator) {

        // The move and a 0 to 720 degree turn share one 300 ms run after the delay.
        RotateMoveAnimation animation = new RotateMoveAnimation(0, toX, 0, toY, 0, 720);

        animation.setStartOffset(delay);
        animation.setDuration(300);
        animation.setInterpolator(interpolator);
        animation.setFillAfter(true);

        return animation;
    }

    private static Animation createExpandAnimation(float fromX, float toX, float fromY, float toY,
                                                   long delay, Interpolator interpolator) {
        // AnimationSet(false) lets each part keep its own interpolator: a linear 360-degree turn
        // for 150 ms after the delay, then the move with a further turn and the caller's
        // interpolator for the remaining 150 ms.
        AnimationSet animationSet = new AnimationSet(false);

        animationSet.setFillAfter(true);

        float startDegree = 0, endDegree = 360;
        long childDuration = 150;
        RotateAnimation rotate = new RotateAnimation(startDegree, endDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setStartOffset(delay);
        rotate.setDuration(childDuration);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        animationSet.addAnimation(rotate);

        RotateMoveAnimation spin = new RotateMoveAnimation(fromX, toX, fromY, toY, endDegree, endDegree + 360 );
        spin.setStartOffset(delay + childDuration);
        spin.setDuration(300 - childDuration);
        spin.setInterpolator(interpolator);
        spin.setFillAfter(true);
        animationSet.addAnimation(spin);

        return animationSet;
    }

    private static long computeDelay(int childCount, boolean expanding, int index, float delayPercent, Interpolator interpolator) {
        // Each step is 10 percent of 300 ms, 30 ms, and the even spacing is bent by the
        // interpolator. With 4 children while collapsing, where accelerate is t squared,
        // totalDelay is 120; computed index 3 gets 120 × 0.75² ≈ 67 ms and index 0 gets 0.
        float delayAccum = 300 * delayPercent;

        int computedIndex = computeIndex(expanding, childCount, index);

        long total = (long) (computedIndex *delayAccum);

        float totalDelay = delayAccum * childCount;

        return (long) (totalDelay * interpolator.getInterpolation(total / totalDelay));
    }

    private static int computeIndex(boolean expanding, int childCount, int index) {
        // With expanding true the order is reversed, so the last child gets index 0 and starts
        // first.
        return expanding ? (childCount - 1 - index) : index;
    }

    /**
     * 设置半径大小
     * @param radius
     */
    public void setRadius(int radius) {
        // A negative or unchanged value is ignored; a change relayouts at once, so expanded
        // children move straight to their new positions.
        if(this.radius == radius || radius < 0){
            return;
        }
        this.radius = radius;
        requestLayout();
    }

    /**
     * 设置item大小
     * @param childSize
     */
    public void setChildSize(int childSize) {
        if(this.childSize == childSize || childSize < 0){
            return;
        }
        this.childSize = childSize;
        requestLayout();
    }

    /**
     * 点击回调
     * @param listener
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener){
        this.listener = listener;
    }

    public interface OnMenuItemClickListener{
        void onItemClick(int pos);
    }
}
