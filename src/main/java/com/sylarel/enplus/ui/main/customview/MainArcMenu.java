/*
 * Fans its child views out along an arc above its bottom centre and pulls them back in. Layout
 * puts every child on the bottom-centre point, and setExpanded animates each child's translation
 * and alpha toward or away from its slot on the arc, so the open state lives in the animated
 * properties, not in layout. onLayout must run before an animation starts because it stores the
 * centre and height that animateChild uses. setRadius and setChildSize change the geometry and
 * request a new layout.
 */
package com.sylarel.enplus.ui.main.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.tools.ScreenUtil2;

/**
 * @Instructions  主页面弧形菜单控件，控件内部包含多个MainArcMenuItem（以TextView的形式），弧形菜单控件只负责将其展开和收拢
 */
public class MainArcMenu extends ViewGroup{

    //开始角度，结束角度
    private int startAngle = 110,endAngle = 250;
    /**
     * height and centerX are cached by onLayout and used by animateChild as the arc centre.
     */
    private int height;
    // 半径，单位: px
    private int radius = ScreenUtil2.dpToPx(43*4);
    //子控件的大小
    private int childSize = ScreenUtil2.dpToPx(50.0f);
    //动画时长
    private static int animDuration = 300;
    //是否在展开的状态
    private boolean expanded = false;
    private int centerX;
    private Context context;
    //为了适配小屏幕手机，减少MainArcMenuItem的高度，而此值设置的高是为了调整其高度，解决子view内部布局被拉伸
    private int labelHeight = 100;

    public MainArcMenu(Context context) {
        super(context);
        this.context = context;
    }

    public MainArcMenu(Context context,AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = radius + radius + childSize;//所需宽度
        if(w>ScreenUtil2.getScreenWidth()){
            w = ScreenUtil2.getScreenWidth();
        }
        // The incoming specs are ignored: with the default 172dp radius and 50dp child the width
        // is 394dp, unless capped at the screen width, and the height two thirds of that, about
        // 262dp.
        int h = (int)(w*2/3D);//如此设置高度，是想在布局中，看到wrap_content的效果
        setMeasuredDimension(w,h);

        //设置子控件大小
        int childCount = getChildCount();
        for (int i = 0; i<childCount; i++){
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize + labelHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Laying out with radius 0 stacks every child on the bottom-centre point; the arc slots
        // are reached only through translation in animateChild.
        centerX = getWidth() / 2;
        height = getHeight();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            Rect layoutRect = computeChildRect(i,
                    centerX,
                    height,
                    0);
            child.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom + labelHeight);
        }
    }

    /**
     * 计算子项的位置，因为布局是固定的，不应该在布局的时候去变更子项的位置，只通过动画进行展开和收拢
     * @param i
     * @param centerX
     * @param centerY
     * @param radius
     * @return
     */
    private Rect computeChildRect(int i, int centerX, int centerY, int radius) {

        // The arc is split into equal slots and each child sits mid-slot, counting down from
        // endAngle; with 4 children v is 35 and the angles are 232.5, 197.5, 162.5 and 127.5
        // degrees.
        float v = (endAngle - startAngle) / getChildCount();
        float angle = endAngle - (v *(i + 1) -(float)(v/2D));

        // sin gives the horizontal offset and cos the vertical, so 180 degrees is straight above
        // the centre, larger angles lean left and smaller ones right; child 0 ends up leftmost.
        double x = (int)(centerX + Math.sin(Math.toRadians(angle)) * radius);

        double y = (int)(centerY + Math.cos(Math.toRadians(angle)) * radius);

        Rect rect = new Rect((int)(x - childSize/2), (int)(y - childSize/2),
                (int)(x + childSize/2), (int)( y + childSize/2 + labelHeight));

        return rect;
    }

    /**
     * 设置展开还是收拢
     * @param isExpanded
     */
    public void setExpanded(boolean isExpanded) {
        expanded = isExpanded;
        // Posting defers the animation until after pending layout so centerX and height are set;
        // the runnable reads the field when it runs, so two calls before it runs both animate to
        // the last value.
        post(new Runnable() {
            @Override
            public void run() {
                //开始动画
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                    animateChild(childView, i, expanded);
                }
                invalidate();
            }
        });

    }

    /**
     * 为child添加动画
     * @param child
     * @param i
     */
    private void animateChild(View child, int i, boolean expend) {
        Rect endRect = computeChildRect(i, centerX, height, radius);
        // The offset from the child's laid-out position to its arc slot is the translation target;
        // expanding moves from 0 to it and collapsing from it back to 0.
        int extraX = endRect.left - child.getLeft();
        int extraY = endRect.top - child.getTop();

        if(expend){
            animateIn(child, 0.0f, extraX, 0.0f, extraY);
        }else{
            animateOut(child, extraX, 0.0f, extraY, 0.0f);
        }
    }

    /**
     * MainArcMenuItem布局的出现
     * @param child
     * @param fromAlpha
     * @param toAlpha
     * @param fromScale
     * @param toScale
     */
    private void animateIn(View child, float fromAlpha, float toAlpha,
                           float fromScale, float toScale){

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(child, "alpha", 0.2f, 1.0f);
        // Despite the parameter names, the four floats are the start and end values of
        // translationX and translationY.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(child, "translationX",
                fromAlpha, toAlpha);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(child, "translationY",
                fromScale, toScale);

        // Each playTogether call adds one animator with no ordering, so alpha and both
        // translations run at once for animDuration ms.
        animatorSet.playTogether(alpha);
        animatorSet.playTogether(translationX);
        animatorSet.playTogether(translationY);

        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    /**
     * MainArcMenuItem布局的收拢
     * @param child
     * @param fromAlpha
     * @param toAlpha
     * @param fromScale
     * @param toScale
     */
    private void animateOut(View child, float fromAlpha, float toAlpha,
                           float fromScale, float toScale){

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(child, "alpha", 1.0f, 0.2f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(child, "translationX",
                fromAlpha, toAlpha);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(child, "translationY",
                fromScale, toScale);

        animatorSet.playTogether(alpha);
        animatorSet.playTogether(translationX);
        animatorSet.playTogether(translationY);

        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    /**
     * 设置半径大小
     * @param radius
     */
    public void setRadius(int radius) {
        // A negative or unchanged value is ignored; otherwise a new layout is requested and the
        // next setExpanded computes slots with the new radius.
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

    public interface OnArcItemClickListener{
        void onItemClick(int index);
    }

}
