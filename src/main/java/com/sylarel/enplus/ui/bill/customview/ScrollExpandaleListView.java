/*
 * Lets an ExpandableListView sit inside a scroll container by measuring its height as large as all
 * groups and children need, leaving scrolling to the parent.
 */
package com.sylarel.enplus.ui.bill.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌在ScrollView中的ExpandableListView，高度按全部分组和子项展开，不自己滚动
 */
public class ScrollExpandaleListView extends ExpandableListView {

    public ScrollExpandaleListView(Context context) {
        super(context);
    }

    public ScrollExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollExpandaleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，让所有条目都被排下
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
        // bits hold the mode. AT_MOST with it lets the list report its full content height rather
        // than being cut to the parent's.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
