/*
 * A sample row holder that shows a SweepBean's name. When the row has a swipe view, it replaces
 * that view's actions with delete on one side and edit on the other.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;

/**
 * 测试列表的条目：显示名称，左滑删除、右滑编辑
 */
public class ItemSweepViewHolder extends SweepViewHolder {

    private TextView nameTxt;

    @Override
    protected int getResId() {
        return R.layout.item_sweep_test;
    }

    @Override
    protected void inflateView() {
        nameTxt = findView(R.id.item_sweep_name_txt);
        if (sweepView != null) {
            // Cleared first so that running inflateView again does not stack duplicate actions.
            sweepView.clearAction();
            sweepView.addLeftAndRightAction(new ComEditAction(ComEditAction.DELETE), new ComEditAction(ComEditAction.EDIT));
        }
    }

    @Override
    public void refreshView(Object... args) {
        // Expects a SweepBean as the first argument; any other type throws ClassCastException.
        SweepBean bean = (SweepBean) args[0];
        nameTxt.setText(bean.getName());
    }
}
