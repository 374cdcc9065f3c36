/*
 * Makes a ListView measure itself tall enough for every item, so an enclosing scroll container
 * does the scrolling instead of the list.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView，高度按全部条目展开，不自己滚动
 */
public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，让所有条目都被排下
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the bound inside the 30 size bits of a MeasureSpec, so the
        // AT_MOST mode bits stay intact and the list reports its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
