// Stand-in for the jwenfeng pull-to-refresh library (com.jwenfeng.library:pulltorefresh, served on jcenter only):
// the callback that PullToRefreshLayout calls when the user pulls down (refresh) or pulls up (load more).
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    /** Called once the content was pulled down far enough and let go. */
    void refresh();

    /** Called once the content was pulled up far enough and let go. */
    void loadMore();
}
