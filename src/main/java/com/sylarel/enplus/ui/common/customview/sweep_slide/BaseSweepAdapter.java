/*
 * Builds list rows from view-holder classes. The SweepAdapterDelegate decides the row count, the
 * number of view types, the holder class for each position and how a holder is filled. The adapter
 * creates holders by reflection, reuses a recycled view only when its holder class matches, and on
 * every bind gives the holder its context, the adapter, the position and the move delegate.
 * Holders that listen for scroll state are collected during getView and told once when onMutable
 * reports that scrolling has stopped.
 */
package com.sylarel.enplus.ui.common.customview.sweep_slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用的可滑动列表adapter：条目由SweepAdapterDelegate给出的ViewHolder类创建并刷新，
 * 滑动/点击/长按交给SweepMoveDelegate
 */
public class BaseSweepAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;
    protected LayoutInflater inflater;
    protected SweepAdapterDelegate adapterDelegate;
    protected SweepMoveDelegate moveDelegate;
    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();
    private final Set<IScrollStateListener> listeners = new HashSet<>();
    private boolean mutable;

    public BaseSweepAdapter(Context context, List<T> datas, SweepAdapterDelegate adapterDelegate) {
        this.context = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
        this.adapterDelegate = adapterDelegate;
    }

    public void setSweepMoveDelegate(SweepMoveDelegate moveDelegate) {
        this.moveDelegate = moveDelegate;
    }

    @Override
    public int getCount() {
        // The count comes from the delegate, not from datas, so the two must agree; getItem
        // returns null for positions outside datas.
        return adapterDelegate.getDataCount();
    }

    @Override
    public Object getItem(int position) {
        return datas != null && position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Kept at least 1 because ListView rejects a view type count below 1.
        return Math.max(1, adapterDelegate.getViewTypeCount());
    }

    /**
     * 类型按ViewHolder类首次出现的顺序编号，超出类型数的类统一用0
     */
    @Override
    public int getItemViewType(int position) {
        if (getViewTypeCount() == 1) {
            return 0;
        }
        Class<?> clazz = adapterDelegate.viewHolderAtPosition(position);
        Integer type = viewTypes.get(clazz);
        if (type != null) {
            return type;
        }
        // With 3 types, classes A, B, A, C, D get 0, 1, 0, 2, and D gets 0 because the map is
        // already full.
        int size = viewTypes.size();
        if (size < getViewTypeCount()) {
            viewTypes.put(clazz, size);
            return size;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SweepViewHolder holder = view == null ? null : (SweepViewHolder) view.getTag();
        Class<? extends SweepViewHolder> clazz = adapterDelegate.viewHolderAtPosition(position);
        // A recycled view is reused only if its tagged holder is exactly the class wanted;
        // otherwise a new holder and view replace it.
        if (holder == null || holder.getClass() != clazz) {
            holder = createHolder(clazz);
            view = holder.getView(inflater);
            view.setTag(holder);
        }
        // Set on every bind because a reused holder may have served another position.
        holder.setContext(context);
        holder.setAdapter(this);
        holder.setPosition(position);
        holder.setSweepMoveDelegate(moveDelegate);
        adapterDelegate.refreshView(position, holder);
        if (holder instanceof IScrollStateListener) {
            // A Set, so a holder that is bound repeatedly is held once until the next stop clears
            // it.
            listeners.add((IScrollStateListener) holder);
        }
        return view;
    }

    private SweepViewHolder createHolder(Class<? extends SweepViewHolder> clazz) {
        try {
            // Requires a public no-argument constructor; if there is none, the failure surfaces as
            // an IllegalStateException.
            SweepViewHolder holder = clazz.newInstance();
            holder.setContext(context);
            return holder;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + clazz, e);
        }
    }

    /**
     * 列表从滚动变为静止时通知条目
     */
    public void onMutable(boolean mutable) {
        // Only a change from true to false notifies; for example, calls with true, true, false
        // notify once, and false, false notify nothing.
        boolean toFix = this.mutable && !mutable;
        this.mutable = mutable;
        if (toFix) {
            for (IScrollStateListener listener : listeners) {
                listener.onImmutable();
            }
            listeners.clear();
        }
    }

    public boolean isMutable() {
        return mutable;
    }
}
