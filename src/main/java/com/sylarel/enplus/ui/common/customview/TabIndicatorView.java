/*
 * An indicator bar for ViewPager tabs. It inflates tab_indicator into itself and slides one child
 * view horizontally as pages scroll. setTabWidth or setTabWS stores the sizes and runs initSize,
 * which computes each tab's width and the bar's side padding. PageChangeListener reads those
 * values to move the bar. Until one of the setters runs, preWidth and prePadding are 0, so
 * scrolling keeps the bar at margin 0.
 */
package com.sylarel.enplus.ui.common.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarel.enplus.R;

/**
 * 标签指示器
 * 1、调用setTabWidth(width)方法以设置本指示器控件的宽度
 * 2、调用ViewPager的addOnPageChangeListener(TabIndicatorView.getPageChangeListener())以获取监听器
 */

public class TabIndicatorView extends RelativeLayout {

    private View mView;                 //指示条
    /**
     * There is no setter, so the layout always assumes 5 tabs.
     */
    private int tabCount = 5;           //标签数量
    private int tabWidth = 1280;        //控件的宽度
    private float tabScale = (float)2/3;     //tab的长度占宽度的比例
    private int preWidth = 0;           //基础的宽度
    private int prePadding = 0;

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** 初始化视图
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.tab_indicator,this);
        mView = view.findViewById(R.id.tab_indicator_move_view);
    }

    /** 通过宽度来初始化指示器的位置和尺寸
     *
     */
    private void initSize(){
        // With the defaults: 1280 / 5 = 256 per tab, and padding = (int)(256 * 2/3 / 2) = 85. The
        // bar is then 256 - 170 = 86 px wide and starts 85 px into its tab.
        preWidth = tabWidth / tabCount;
        prePadding = (int) (preWidth * tabScale / 2.0);
        // The height is 10 px. These RelativeLayout params are what onPageScrolled later casts and
        // edits.
        LayoutParams layoutParams = new LayoutParams(preWidth-prePadding*2,10);
        layoutParams.leftMargin = prePadding;
        mView.setLayoutParams(layoutParams);
    }

    public void setTabWidth(int tabWidth){
        this.tabWidth = tabWidth;
        initSize();
    }

    public void setTabWS(int tabWidth,float scale){
        this.tabScale = scale;
        this.tabWidth = tabWidth;
        initSize();
    }

    public ViewPager.OnPageChangeListener  getPageChangeListener(){
        // Each call returns a new listener, but every listener reads and moves this same view's
        // bar.
        return new PageChangeListener();
    }

    /** viewpager监听
     *
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int i1) {

            //(具体滑动的百分比 + 既定页码) * 基础距离 + 左边的空白
            float x = preWidth * ( position + positionOffset ) + prePadding;
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();
            layoutParams.leftMargin = Math.round(x);

            mView.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
