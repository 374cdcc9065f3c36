/*
 * Lists local trip entries whose rows are built and filled by SlideViewHolder objects rather than
 * by the adapter. getView goes through bindView, which calls createView when no row is recycled,
 * passes the position and the three constructor strings to the holder, and asks the holder to
 * refresh from the current and previous entries. Holders that implement IScrollStateListener are
 * collected in a set. setImmutable notifies and clears that set when the adapter leaves the
 * immutable state, and reclaimView removes a single holder from it. Entry types map to view type
 * ids so that recycled rows match their kind.
 */
package com.sylarel.enplus.ui.trip.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;
import com.sylarel.enplus.ui.chat.ui.listener.IViewReclaimer;
import com.sylarel.enplus.ui.common.customview.slide_listview.SlideViewHolder;
import com.sylarel.enplus.ui.common.selectperson.SelectPersonBaseView;
import com.sylarel.enplus.ui.trip.route.bean.RouteLocalBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 行程单本地适配器
 */

public class RouteLocalAdapter extends BaseAdapter implements IViewReclaimer {

    /**
     * All type ids lie in 0..7, within the 8 reported by getViewTypeCount, as the list view
     * requires.
     */
    private static final int  TYPE_DEFAULT = 0; //默认
    private static final int  TYPE_HOTEL = 1; //酒店
    private static final int  TYPE_CAR = 7; //用车
    private static final int  TYPE_SUPPLE_AIR = 2; //补录机票
    private static final int  TYPE_SUPPLE_HOTEL = 3; //补录酒店
    private static final int  TYPE_SUPPLE_CAR = 4; //补录车辆
    private static final int  TYPE_SUPPLE_TRAIN = 5; //补录火车
    private static final int  TYPE_SUPPLE_OTHER = 6; //补录其他费用

    protected final Context context;

    private final List<RouteLocalBean> routes;
    private final LayoutInflater inflater;
    /**
     * Strings copied onto every holder at each bind.
     */
    private String params1,params2, params3;

    /**
     * Holders registered during binding; the HashSet keeps each holder once, however often its row
     * is rebound.
     */
    private Set<IScrollStateListener> listeners;
    private boolean immutable;

    private Object tag;

    @Override
    public Object getItem(int position) {
        return getRouteItem(position);
    }

    public RouteLocalAdapter(Context context, List<RouteLocalBean> routes, String params1, String params2, String params3) {
        this.context = context;
        this.routes = routes;
        this.params1 = params1;
        this.params2 = params2;
        this.params3 = params3;
        this.inflater = LayoutInflater.from(context);
        this.listeners = new HashSet<>();
    }

    @Override
    public int getCount() {
        return routes ==  null ? 0 : routes.size();
    }

    public RouteLocalBean getRouteItem(int position) {
        // Positions at or past the end return null instead of throwing; negative positions still
        // reach List.get and throw.
        return position < getCount() ? routes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public void removeRoute(int position) {
        // Out-of-range positions are ignored. The removal edits the list passed to the
        // constructor, because routes holds that same reference.
        if(routes != null && 0 <= position && position < routes.size()){
            routes.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<RouteLocalBean> getRoutes(){
        return routes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, true);
    }

    /**
     * Passing false for binding skips refreshView but still updates the position, the parameters,
     * the listener registration and the skin.
     */
    public View bindView(int position, View convertView, ViewGroup parent, boolean binding) {
        if (convertView == null) {
             convertView = createView(position);
        }
        // The view's tag must be a SlideViewHolder, which createView guarantees by setting it.
        SlideViewHolder holder = (SlideViewHolder)convertView.getTag();
        holder.setPosition(position);
        holder.setParams(params1);
        holder.setParams2(params2);
        holder.setParams3(params3);
        // 适配器是否加载数据
        if (binding) {
            // Any RuntimeException from refreshView is caught and dropped, so the row is still
            // registered and skinned.
            try {
                // Each entry is refreshed together with the entry before it, and the first row
                // receives null as its predecessor; for example, position 3 passes entries 3 and
                // 2.
                if (position != 0) {
                    holder.refreshView(getRouteItem(position), getRouteItem(position - 1));
                } else {
                    holder.refreshView(getRouteItem(position), null);
                }
            }catch (RuntimeException e){
            }
        }

        if (holder instanceof IScrollStateListener) {
            listeners.add((IScrollStateListener)holder);
        }

        SkinHelper.applySkinToViews(convertView);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DEFAULT;
        // getViewTypeCount is fixed at 8, so this branch always runs. Entry types without a case
        // keep TYPE_DEFAULT; for example, CAR gives 7, while any unlisted type gives 0.
        if (getViewTypeCount() != 1) {
            RouteLocalBean bean = getRouteItem(position);
            switch (bean.getType()) {
                case HOTEL:
                    type = TYPE_HOTEL;
                    break;
                case CAR:
                    type = TYPE_CAR;
                    break;
                case SUPPLE_AIR:
                    type = TYPE_SUPPLE_AIR;
                    break;
                case SUPPLE_HOTEL:
                    type = TYPE_SUPPLE_HOTEL;
                    break;
                case SUPPLE_CAR:
                    type = TYPE_SUPPLE_CAR;
                    break;
                case SUPPLE_TRAIN:
                    type = TYPE_SUPPLE_TRAIN;
                    break;
                case SUPPLE_OTHER:
                    type = TYPE_SUPPLE_OTHER;
                    break;
            }
        }
        return type;
    }

    @Override
    public void reclaimView(View view) {
        // Null views and views without a tag are left alone. Otherwise, the holder is reclaimed
        // and unregistered so that setImmutable no longer notifies it.
        if (view != null) {
            SelectPersonBaseView holder = (SelectPersonBaseView)view.getTag();
            if (holder != null) {
                holder.reclaim();
                listeners.remove(holder);
            }
        }
    }

    public void setImmutable(boolean immutable) {
        // Only a change from true to false fires the listeners. Going from true to false notifies
        // every listener and empties the set, while false to true or a repeated value only stores
        // the flag.
        boolean lastMutable = this.immutable && !immutable;
        this.immutable = immutable;
        if (lastMutable) {
            for (IScrollStateListener listener : listeners) {
                listener.onImmutable();
            }
            listeners.clear();
        }
    }

    public boolean isImmutable() {
        return immutable;
    }

    /**
     * Creates the item view from the holder for the item's view type
     * and stores the holder as the view's tag.
     * @return the created view
     */
    public View createView(int position) {
        SlideViewHolder holder = null;
        try{
            // Any exception while creating or attaching the holder is printed, and construction
            // continues with the holder as last assigned.
            holder = createHolder(position);
            holder.setAdapter(this);
        }catch(Exception e){
            e.printStackTrace();
        }
        View v = holder.getView(inflater);
        // The holder is stored as the tag so that bindView and reclaimView can find it, and it
        // takes its context from the inflated view.
        v.setTag(holder);
        holder.setContext(v.getContext());
        return v;
    }

    /**
     * Returns the holder for the item's view type; no type is mapped to a holder,
     * so this always yields null.
     */
    private SlideViewHolder createHolder(int position) {
        SlideViewHolder holder = null;
        getItemViewType(position);
        return holder;
    }

    /**
     * Slot for callers to attach an object to the adapter; nothing in the adapter reads it.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
