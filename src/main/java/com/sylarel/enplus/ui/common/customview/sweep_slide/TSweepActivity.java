/*
 * Demo subclass that shows a fixed list of names with swipe actions. getData appends eleven
 * hard-coded beans straight to mData and notifies the adapter, bypassing processDataAndLayout, so
 * load more is never turned off. A refresh clears and refills eleven rows, and each load more
 * appends another eleven. Clicks and swipe actions only show a toast.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;

public class TSweepActivity extends TBaseListActivity<SweepBean>{


    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle("测试SweepList");
    }

    @Override
    protected void getData() {
        SweepBean bean = new SweepBean("1" , "张三");
        SweepBean bean2 = new SweepBean("1" , "李四");
        SweepBean bean3 = new SweepBean("1" , "王五");
        SweepBean bean4 = new SweepBean("1" , "朱八");
        SweepBean bean5 = new SweepBean("1" , "张国");
        SweepBean bean6 = new SweepBean("1" , "王田");
        SweepBean bean7 = new SweepBean("1" , "嘻哈");
        SweepBean bean8 = new SweepBean("1" , "呦呦");
        SweepBean bean9 = new SweepBean("1" , "呦呦");
        SweepBean bean10 = new SweepBean("1" , "呦呦");
        SweepBean bean11 = new SweepBean("1" , "呦呦");
        mData.add(bean);
        mData.add(bean2);
        mData.add(bean3);
        mData.add(bean4);
        mData.add(bean5);
        mData.add(bean6);
        mData.add(bean7);
        mData.add(bean8);
        mData.add(bean9);
        mData.add(bean10);
        mData.add(bean11);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onListItemClick(int position, int type) {
        showToast("点击"+position);
    }

    @Override
    protected void onMoveAction(SlideAction action,int position , int type) {
        showToast("执行" + position + " -  " + action.getOperaTxtStr() + " 动作");
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row, in either list, uses the same holder class.
        return ItemSweepViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder,int position, int type) {
        // Binds the row from getItemData, which picks the list by type; the holder receives null
        // when the position is out of range.
        holder.refreshView(getItemData(position, type));
    }
}
