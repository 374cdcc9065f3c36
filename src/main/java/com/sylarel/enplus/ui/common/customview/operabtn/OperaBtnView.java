/*
 * Wraps an OperaArcMenu inflated from view_operation_btn and applies margins read from the
 * operaView styleable attributes. It passes data and close requests through to the menu. loadView
 * and switchData hand the list object itself to the menu, so both views share one list.
 */
package com.sylarel.enplus.ui.common.customview.operabtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.ScreenUtil2;

import java.util.List;

/**
 * 描述: 流程按钮view
 */

public class OperaBtnView extends LinearLayout {

    private OperaArcMenu arcMenu;

    private Context mContext;
    private List<OperaBtnBean> mData;

    /** 布局与左边的距离 */
    private int leftPadding = 0;
    /** 布局与右边的距离 */
    private int rightPadding = 0;
    /** 布局与顶部的距离 */
    private int topPadding = 0;
    /** 布局与底部的距离 */
    private int bottomPadding = 0;


    public OperaBtnView(Context context) {
        super(context);
        this.mContext = context;

        initView();
    }

    public OperaBtnView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;

        // 支持自定义属性设置
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.operaView);
        // These are read as plain integers and treated as dp, so initView turns 8 into dpToPx(8).
        // The one-argument constructor leaves them all 0.
        leftPadding = typedArray.getInt(R.styleable.operaView_opera_left_padding, 0);
        rightPadding = typedArray.getInt(R.styleable.operaView_opera_right_padding, 0);
        topPadding = typedArray.getInt(R.styleable.operaView_opera_top_padding, 0);
        bottomPadding = typedArray.getInt(R.styleable.operaView_opera_bottom_padding, 0);
        typedArray.recycle();

        // Runs after the attributes are read, so setCenterPadding gets their values.
        initView();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_operation_btn, this);
        arcMenu = (OperaArcMenu) view.findViewById(R.id.operation_btn_arcmenu);
        arcMenu.setCenterPadding(ScreenUtil2.dpToPx(leftPadding), ScreenUtil2.dpToPx(rightPadding), ScreenUtil2.dpToPx(topPadding), ScreenUtil2.dpToPx(bottomPadding));
    }

    public void loadView(List<OperaBtnBean> data, OnOperaBtnSelectDelegate delegate) {
        mData = data;
        arcMenu.setData(mData, delegate);
    }

    /**
     * 切换流程数据
     */
    public void switchData(List<OperaBtnBean> data) {
        mData = data;
        arcMenu.switchData(data);
    }

    public void clearData() {
        if (mData != null && mData.size() > 0) {
            // Clearing the shared list also empties the menu's mData, because it is the same
            // object.
            mData.clear();
            arcMenu.clearMenu();
        }
    }

    public boolean isExpanded() {
        return arcMenu.isExpanded();
    }

    /**
     * 关闭流程菜单
     */
    public void closeOperaMenu() {
        // clickMore flips the current state, so this closes the menu when it is open. A single
        // entry is skipped because its button has nothing to collapse, and an empty list is
        // skipped too.
        if (mData == null || mData.size() > 1) {
            arcMenu.clickMore();
        }
    }
}
