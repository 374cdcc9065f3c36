/*
 * Checks that SimpleLoadMoreView leaves its loading view GONE when its status goes from loading
 * back to default. The footer's layout is inflated through the application context and wrapped in
 * a BaseViewHolder, and convert is rerun after each status change. That way the second call has to
 * undo whatever the first set.
 */
package com.sylarel.enplus.ui.common.recyclerview.loadmore;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.ui.common.recyclerview.holder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The load-more footer of a list.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreViewTest {

    @Test
    public void footerClearsWhenTheLoadIsDone() {
        SimpleLoadMoreView footer = new SimpleLoadMoreView();
        View view = LayoutInflater.from(BaseApplication.getContext()).inflate(footer.getLayoutId(), null);
        BaseViewHolder holder = new BaseViewHolder(view);
        footer.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        footer.convert(holder);

        footer.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        footer.convert(holder);
        assertEquals(View.GONE, view.findViewById(R.id.load_more_loading_view).getVisibility());
    }
}
