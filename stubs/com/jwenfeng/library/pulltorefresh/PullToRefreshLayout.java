// Stand-in for the jwenfeng pull-to-refresh library (com.jwenfeng.library:pulltorefresh, served on jcenter only):
// a FrameLayout holding one content view. When the content is at its top, pulling down shows the header view
// and, released past the header's height, calls BaseRefreshListener.refresh(); when it is at its bottom,
// pulling up shows the footer view and calls loadMore(). The header/footer stay shown until
// finishRefresh()/finishLoadMore().
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The layout moves between an idle state, a pull state and a refreshing or loading state. A
 * vertical move past the touch slop, in a direction the content can no longer scroll, starts a
 * pull, and from then on the content follows half the finger's way. On release, release() either
 * holds the content at the header's or footer's height and calls the listener, or resets it. While
 * refreshing or loading, every touch is intercepted until finishRefresh() or finishLoadMore() is
 * called.
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** Pull distance is damped: the content moves by half the finger's way. */
    private static final float DAMPING = 0.5f;

    private View contentView;
    private View headerView;
    private View footerView;
    private BaseRefreshListener refreshListener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private int state = STATE_IDLE;
    private float downY;
    private float offset;
    private final int touchSlop;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (headerView == null) {
            setHeaderView(defaultLabel("下拉刷新"));
        }
        if (footerView == null) {
            setFooterView(defaultLabel("上拉加载"));
        }
    }

    private View defaultLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        return label;
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.setVisibility(INVISIBLE);
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.setVisibility(INVISIBLE);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (contentView == null && child != headerView && child != footerView) {
            contentView = child;
        }
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Ends a refresh: the header hides and the content goes back to its place. */
    public void finishRefresh() {
        reset();
    }

    /** Ends a load more: the footer hides and the content goes back to its place. */
    public void finishLoadMore() {
        reset();
    }

    private void reset() {
        state = STATE_IDLE;
        moveTo(0);
    }

    private boolean contentAtTop() {
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        return contentView == null || !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canRefresh && headerView != null && contentAtTop()) {
                    state = STATE_PULL_DOWN;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && canLoadMore && footerView != null && contentAtBottom()) {
                    state = STATE_PULL_UP;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_IDLE) {
                    float way = event.getY() - downY;
                    if (way > touchSlop && canRefresh && headerView != null && contentAtTop()) {
                        state = STATE_PULL_DOWN;
                        downY = event.getY();
                    } else if (way < -touchSlop && canLoadMore && footerView != null && contentAtBottom()) {
                        state = STATE_PULL_UP;
                        downY = event.getY();
                    }
                }
                float dy = (event.getY() - downY) * DAMPING;
                if (state == STATE_PULL_DOWN) {
                    moveTo(Math.max(0, dy));
                } else if (state == STATE_PULL_UP) {
                    moveTo(Math.min(0, dy));
                }
                return state != STATE_IDLE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** On release: past the header's (footer's) height the listener is called, else the pull is dropped. */
    private void release() {
        if (state == STATE_PULL_DOWN) {
            int h = headerView.getHeight();
            if (offset >= h && h > 0) {
                state = STATE_REFRESHING;
                moveTo(h);
                if (refreshListener != null) {
                    refreshListener.refresh();
                }
            } else {
                reset();
            }
        } else if (state == STATE_PULL_UP) {
            int h = footerView.getHeight();
            if (-offset >= h && h > 0) {
                state = STATE_LOADING;
                moveTo(-h);
                if (refreshListener != null) {
                    refreshListener.loadMore();
                }
            } else {
                reset();
            }
        }
    }

    /** Moves the content by y (down when positive) and lets the header or footer show in the gap. */
    private void moveTo(float y) {
        offset = y;
        if (contentView != null) {
            contentView.setTranslationY(y);
        }
        if (headerView != null) {
            headerView.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
            headerView.setTranslationY(y - headerView.getHeight());
        }
        if (footerView != null) {
            footerView.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
            footerView.setTranslationY(y + footerView.getHeight());
        }
    }
}
