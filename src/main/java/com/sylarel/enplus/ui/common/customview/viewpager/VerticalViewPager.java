/*
 * Pages through stacked child views vertically, one full page each, by scrolling the container
 * itself. onLayout places child i at i times the height. Touch handling decides between dragging
 * the pager and letting scrollable content under the finger move. On release, a velocity check or
 * rounding picks the page, and setCurrentPage animates to it with a Scroller that computeScroll
 * drives. currentPage is shared by layout, touch handling and setCurrentPage, and the listener
 * fires only when it changes.
 */
package com.sylarel.enplus.ui.common.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 竖直翻页的容器：每个子View占满一页，上下拖动翻到上一页或下一页，翻页后回调OnPageChangeListener
 */
public class VerticalViewPager extends ViewGroup {

    /**
     * Fling threshold in pixels per second, because velocity is computed over 1000 ms; a faster
     * release turns the page no matter how far it was dragged.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * downY is where the gesture began and is used for the slop test; lastY is the last handled
     * position and is used for per-move deltas.
     */
    private float downY;
    private boolean dragging;
    private int currentPage = 0;
    private OnPageChangeListener pageChangeListener;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets exactly the pager's size, so every page fills the viewport.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, r - l, (i + 1) * height);
        }
        // Re-applies the page offset so that a size change keeps the current page in view.
        scrollTo(0, currentPage * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // A touch that lands while a page animation is still running is taken over at
                // once, so the user can catch the moving page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指下的内容（如表格）还能朝拖动方向滚动时让它先滚，滚到头再翻页
                if (Math.abs(ev.getY() - downY) > touchSlop
                        && !canScroll(this, false, ev.getY() > downY ? -1 : 1, (int) ev.getX(), (int) ev.getY())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** 点(x, y)（v 自身坐标）下的某个子View能否竖直滚动，direction 同 View.canScrollVertically */
    private boolean canScroll(View v, boolean checkV, int direction, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Walks children from last to first, topmost first, and maps the point into each
            // child's coordinates using the parent's scroll offset; checkV is false for the pager
            // itself, so only its descendants count.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + v.getScrollX() - child.getLeft();
                int cy = y + v.getScrollY() - child.getTop();
                if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
                        && canScroll(child, true, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollVertically(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and scrolls toward later pages; the
                // result is clamped to 0..(n-1)*height, so 3 pages of 1000 px allow 0..2000.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                int maxScroll = Math.max(0, (getChildCount() - 1) * getHeight());
                int target = Math.max(0, Math.min(maxScroll, getScrollY() + dy));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                int page;
                // Positive velocity means the finger moved down, which goes back a page.
                if (velocityY > SNAP_VELOCITY) {
                    page = currentPage - 1;
                } else if (velocityY < -SNAP_VELOCITY) {
                    page = currentPage + 1;
                } else {
                    // Without a fling the nearest page wins: scrollY 1600 with height 1000 gives
                    // (1600+500)/1000 = 2, while scrollY 1400 gives 1.
                    page = getHeight() == 0 ? currentPage : (getScrollY() + getHeight() / 2) / getHeight();
                }
                setCurrentPage(page);
                // The tracker is released after each gesture and obtained again on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** 翻到某一页 */
    public void setCurrentPage(int page) {
        // Clamps the page into range; with no children, min yields -1 and max raises it to 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        int dy = page * getHeight() - getScrollY();
        // Duration in ms equals the distance, capped at 400, so short snaps finish quickly and a
        // zero distance ends at once.
        scroller.startScroll(0, getScrollY(), 0, dy, Math.min(Math.abs(dy), 400));
        invalidate();
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChange(page);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Advances the Scroller each frame and keeps requesting redraws until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /** 翻页的回调 */
    public interface OnPageChangeListener {
        void onPageChange(int position);
    }
}
