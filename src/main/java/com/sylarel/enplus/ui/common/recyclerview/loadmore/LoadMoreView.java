package com.sylarel.enplus.ui.common.recyclerview.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.sylarel.enplus.ui.common.recyclerview.holder.BaseViewHolder;

/**
 * Footer that shows one of three child views for the load-more state; subclasses supply the layout
 * and the three view ids.
 */
public abstract class LoadMoreView {

    /**
     * 显示加载到更多
     */
    public static final int STATUS_DEFAULT = 1;
    /**
     * 显示正在加载更多
     */
    public static final int STATUS_LOADING = 2;
    /**
     * 显示错误信息
     */
    public static final int STATUS_FAIL = 3;
    /**
     * 显示到底了，没有数据了
     */
    public static final int STATUS_END = 4;
    /**
     * Starts as STATUS_DEFAULT, a state in which convert hides every child view.
     */
    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    /**
     * Values are not checked; anything other than DEFAULT, LOADING, FAIL or END leaves every
     * visibility as it was in convert.
     */
    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        // For each handled state other than DEFAULT exactly one child view is visible and the others
        // are GONE; DEFAULT hides all three. The end view is touched only when its id is non-zero.
        switch (loadMoreStatus) {
            case STATUS_DEFAULT:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_LOADING:
                setLoadingVisible(holder, true);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_FAIL:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, true);
                setLoadEndVisible(holder, false);
                break;
            case STATUS_END:
                setLoadingVisible(holder, false);
                setLoadFailVisible(holder, false);
                setLoadEndVisible(holder, true);
                break;
        }
    }

    private void setLoadingVisible(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void setLoadFailVisible(BaseViewHolder holder, boolean  visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }
    private void setLoadEndVisible(BaseViewHolder holder, boolean visible) {
        int loadEndViewId = getLoadEndViewId();
        // 0 means there is no load end view
        if (loadEndViewId != 0) {
            holder.setVisible(loadEndViewId, visible);
        }
    }
    /**
     * to set whether the load end view is gone
     * when {@link #STATUS_END}
     *
     * @param isLoadEndGone true is gone,false is visible
     */
    public final void setLoadMoreEndGone(boolean isLoadEndGone) {
        this.loadMoreEndGone = isLoadEndGone;
    }

    /**
     * @return true if there is no load end view or {@link #setLoadMoreEndGone} has been called to set the value to true, else false.
     */
    public final boolean isLoadEndGone() {
        // With no load-end view the end state always counts as gone, whatever the flag says.
        return getLoadEndViewId() == 0 ? true : loadMoreEndGone;
    }

    @Deprecated
    public boolean isLoadEndGoneFlag() {
        // Returns the raw flag, ignoring whether a load-end view exists.
        return loadMoreEndGone;
    }

    /**
     * override this method and Returns contentView root View layout id
     * <li/> override
     *
     * @return layout id
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * override this method and Returns contentView viewId loading_view root layout id
     * <li/> override
     *
     * @return loading_view root layout id
     */
    @IdRes
    protected abstract int getLoadingViewId();

    /**
     * override this method and  Returns contentView viewId load_fail_view root layout id
     * <li/> override
     *
     * @return load_fail_view root layout id
     */
    @IdRes
    protected abstract int getLoadFailViewId();

    /**
     * override this method and
     * Returns contentView viewId load_end_view root layout id
     * <li/> override
     *
     * @return load_end_view root layout id
     */
    @IdRes
    protected abstract int getLoadEndViewId();
}
