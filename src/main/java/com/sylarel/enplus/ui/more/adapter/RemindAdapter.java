/*
 * Shows reminder rows that can be swiped. Each row view and its holder come from
 * RemindSettingViewHolder, which receives this adapter, the context and the current action
 * listener when it is created. getView casts the holder from the view tag to SweepViewHolder, sets
 * its position and swipe delegate, and refreshes it with the row's reminder. It passes false only
 * for the last row. replaceReminds refills the caller's list in place.
 */
package com.sylarel.enplus.ui.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.more.bean.RemindBean;
import com.sylarel.enplus.ui.more.holder.RemindSettingViewHolder;

import java.util.List;

public class RemindAdapter extends BaseAdapter {
    private List<RemindBean> reminds;
    private LayoutInflater inflater;
    private Context context;

    private ItemActionListener actionListener;

    /**
     * The delegate is read on every getView, so setting it later reaches rows as they are next
     * bound.
     */
    public void setSweepDelegate(SweepMoveDelegate sweepDelegate) {
        this.sweepDelegate = sweepDelegate;
    }

    private SweepMoveDelegate sweepDelegate;

    /**
     * Receives a reference id and a selection flag; the listener is handed to each newly created
     * row holder.
     */
    public interface ItemActionListener {
        void onAction(String refId, boolean isSelect);
    }

    @Override
    public Object getItem(int position) {
        return getRemind(position);
    }

    /**
     * The listener is copied into holders only in createItemView, so rows already built keep the
     * listener they were created with.
     */
    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Clears and refills the constructor's list object, so it must be mutable and non-null, and
     * the caller sees the change.
     */
    public void replaceReminds(List<RemindBean> list) {
        reminds.clear();
        reminds.addAll(list);
        notifyDataSetChanged();
    }

    public RemindAdapter(Context context, List<RemindBean> reminds) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.reminds = reminds;
    }

    @Override
    public int getCount() {
        return reminds == null ? 0 : reminds.size();
    }

    public RemindBean getRemind(int position) {
        return reminds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SweepViewHolder holder;
        View view;
        if (convertView == null) {
            view = createItemView(position);
        } else {
            view = convertView;
        }
        // The tag is always the RemindSettingViewHolder set in createItemView, here treated as a
        // SweepViewHolder.
        holder = (SweepViewHolder) view.getTag();
        // Position and delegate are set again on every bind because row views are reused for other
        // positions.
        holder.setPosition(position);
        holder.setSweepMoveDelegate(sweepDelegate);
        // The third argument is false only for the last row; for example, with five reminders only
        // position 4 gets false.
        if (position == getCount() - 1) {
            holder.refreshView(getRemind(position), position, false);
        } else {
            holder.refreshView(getRemind(position), position, true);
        }

        return view;

    }

    public View createItemView(int position) {
        RemindSettingViewHolder baseHolder = new RemindSettingViewHolder();
        baseHolder.setAdapter(this);
        baseHolder.setContext(context);
        baseHolder.setListener(actionListener);
        View view = baseHolder.getView(inflater);
        view.setTag(baseHolder);
        return view;
    }
}
