/*
 * Feeds a chat ListView in which each message row is drawn by an ImViewHolder class chosen per
 * message by MsgViewHolderFactory. getItemViewType gives each holder class a small integer type in
 * the order the classes are first seen. getView creates a view or reuses one, looks up its holder
 * through the view tag, sets the position and refreshes it. Holders that implement
 * IScrollStateListener are collected while rows are shown. onMutable notifies them when the
 * adapter switches from mutable to immutable, and reclaimView releases a holder and drops it from
 * that set.
 */
package com.sylarel.enplus.ui.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;
import com.sylarel.enplus.ui.chat.ui.holder.ImViewHolder;
import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;
import com.sylarel.enplus.ui.chat.ui.listener.IViewReclaimer;
import com.sylarel.enplus.ui.chat.ui.pub.MsgViewHolderFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImAdapter extends BaseAdapter implements IViewReclaimer {

    protected final Context mContext;
    private final LayoutInflater mInflater;
    private List<EnMessage> mItems;
    /**
     * Maps each holder class to the view type number it was given; it fills up as new classes
     * appear.
     */
    private final Map<Class<?>, Integer> mViewTypes;
    /**
     * A HashSet, so binding the same holder again does not register it twice.
     */
    private final Set<IScrollStateListener> mListeners;
    private boolean mutable;

    /**
     * 一个tag
     */
    private Object mTag;

    public ImAdapter(Context context, List<EnMessage> items) {
        this.mContext = context;
        this.mItems = items;
        this.mInflater = LayoutInflater.from(context);
        this.mViewTypes = new HashMap<>(getViewTypeCount());
        this.mListeners = new HashSet<>();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public EnMessage getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return MsgViewHolderFactory.getViewTypeCount();
    }

    /**
     * Example with a factory count of 3: the first item's text-holder class gets 0 and an
     * image-holder class next gets 1; a later text item finds 0 in the map. Once 3 classes are
     * mapped, any new class falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        // With a single type there is nothing to tell apart, so the map is never consulted.
        if (getViewTypeCount() == 1) {
            return 0;
        } else {
            EnMessage item = mItems.get(position);
            Class<?> clazz = MsgViewHolderFactory.getViewHolderByType(item);
            if (mViewTypes.containsKey(clazz)) {
                return mViewTypes.get(clazz);
            } else {
                int oldSize = mViewTypes.size();
                if (oldSize < getViewTypeCount()) {
                    mViewTypes.put(clazz, oldSize);
                    return oldSize;
                } else {
                    // 如果出现了getViewTypeCount()变化，则还是统一用同一个viewType
                    return 0;
                }
            }
        }
    }

    public List<EnMessage> getItems() {
        return mItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        return getView(position, convertView, container, true);
    }

    /**
     * When update is false the holder is not refreshed; it only gets its position and is
     * registered as a scroll listener.
     */
    public View getView(int position, View convertView, ViewGroup container, boolean update) {
        View v;
        if (convertView == null) {
            v = viewAtPosition(position);
        } else {
            v = convertView;
        }

        // Views come from viewAtPosition, which always tags them with their ImViewHolder, so this
        // cast relies on convertView having been produced by this adapter.
        ImViewHolder holder = (ImViewHolder) v.getTag();
        holder.setPosition(position);
        if (update) {
            // A failing refresh is caught and logged so that one bad message does not stop the list
            // from drawing.
            try {
                holder.refreshView(getItem(position));
            } catch (RuntimeException e) {
                // 刷新出错时记录异常，复用的视图换成新视图，避免显示上一条消息的内容
                e.printStackTrace();
                // A freshly created view whose refresh failed is returned as it is; only a reused
                // view is swapped for a new one.
                if (convertView != null) {
                    v = viewAtPosition(position);
                    holder = (ImViewHolder) v.getTag();
                    holder.setPosition(position);
                }
            }

        }

        // Registration happens on every getView, so holders cleared by onMutable are collected
        // again as rows are redrawn.
        if (holder instanceof IScrollStateListener) {
            mListeners.add((IScrollStateListener) holder);
        }

        return v;
    }

    public View viewAtPosition(int position) {
        ImViewHolder holder = null;
        try {
            // The holder is built by reflection through Class.newInstance, so each holder class
            // needs an accessible no-argument constructor.
            holder = (ImViewHolder) MsgViewHolderFactory.getViewHolderByType(mItems.get(position)).newInstance();
            holder.setAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = holder.getView(mInflater);
        // The tag is how getView and reclaimView get the holder back from a view.
        view.setTag(holder);
        holder.setContext(view.getContext());

        return view;
    }

    @Override
    public void reclaimView(View view) {
        if (view == null) {
            return;
        }
        ImViewHolder holder = (ImViewHolder) view.getTag();
        if (holder != null) {
            holder.reclaim();
            mListeners.remove(holder);
        }
    }

    public void onMutable(boolean mutable) {
        // ret is true only for a switch from mutable to immutable. true→false notifies every
        // listener and then empties the set; false→false and false→true only record the new value.
        boolean ret = this.mutable && !mutable;
        this.mutable = mutable;
        if (ret) {
            for (IScrollStateListener listener : mListeners) {
                listener.onImmutable();
            }
            mListeners.clear();
        }
    }

    public boolean isMutable() {
        return mutable;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * This tag belongs to the adapter and is separate from the View tags that hold the holders.
     */
    public void setTag(Object tag) {
        mTag = tag;
    }


}
