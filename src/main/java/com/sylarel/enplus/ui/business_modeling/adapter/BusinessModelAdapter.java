/*
 * Binds a list of string maps to list rows, using one holder class chosen by the view-type code
 * passed to the constructor. createView builds a SweepViewHolder for that code, tags the row view
 * with it, and gives it the adapter, the context and any move delegate. fillView reads the holder
 * back from the tag, sets its position and refreshes it with the row map, the editable flag as
 * "true" or "false", and the filter text. Holders that listen for scroll state are kept in a
 * shared set, which setLocked empties on unlock and reclaimView trims.
 */
package com.sylarel.enplus.ui.business_modeling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.business_modeling.holder.BasedataItemHolder;
import com.sylarel.enplus.ui.business_modeling.holder.BillItemHolder;
import com.sylarel.enplus.ui.business_modeling.holder.BusinessItemHolder;
import com.sylarel.enplus.ui.chat.ui.listener.IScrollStateListener;
import com.sylarel.enplus.ui.chat.ui.listener.IViewReclaimer;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.common.selectperson.SelectPersonBaseView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 业务建模
 */

public class BusinessModelAdapter extends BaseAdapter implements IViewReclaimer {

    private Context context;
    private LayoutInflater inflater;
    /**
     * A null list is reported as zero rows, but getItemMap reads the list directly.
     */
    private List<Map<String, String>> data;
    private boolean editable;

    /**
     * Read only when a row is filled, so a new keyword shows on rows filled after the change.
     */
    private String filterText;

    private boolean locked;
    /**
     * Holders that implement IScrollStateListener and have been filled; because this is a HashSet,
     * a recycled holder filled again is held only once.
     */
    private Set<IScrollStateListener> listeners;
    /**
     * Selects the holder class in createView, using the codes "000", "001" and "002".
     */
    private String viewType;

    /**
     * Handed to holders only in createView, so it must be set before rows are first created to
     * reach every row.
     */
    private SweepMoveDelegate moveDelegate;

    public BusinessModelAdapter(Context context, List<Map<String, String>> data, String viewType, boolean editable){
        super();
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.viewType = viewType;
        this.editable = editable;

        this.listeners = new HashSet<>();
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @Override
    public int getCount() {
        return data == null? 0: data.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemMap(i);
    }

    public Map<String, String> getItemMap(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the index rather than the row's
        // content.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return fillView(i, view, viewGroup, true);
    }

    /**
     * With refresh false, the row only gets its new position, skin and listener registration, and
     * its shown content is left as it was.
     */
    public View fillView(int i, View view, ViewGroup viewGroup, boolean refresh) {
        if (view == null) {
            view = createView(i);
        }
        SweepViewHolder holder = (SweepViewHolder) view.getTag();
        // Set before the refresh check, so even a row that is not refreshed knows its current
        // index.
        holder.setPosition(i);
        if(refresh){
            // The edit flag is passed as a string because holders compare it against "true".
            holder.refreshView(getItemMap(i), editable? "true": "false", filterText);
        }
        if(holder instanceof IScrollStateListener) listeners.add((IScrollStateListener) holder);
        // The skin is applied on every fill, so recycled rows also take on the current skin.
        SkinHelper.applySkinToViews(view);
        return view;
    }

    @Override
    public void reclaimView(View v) {
        // Null views and views without a tag are ignored; otherwise the holder is reclaimed and
        // removed from the set, so it gets no onImmutable call.
        if(v != null){
            SelectPersonBaseView vh = (SelectPersonBaseView) v.getTag();
            if(vh != null){
                vh.reclaim();
                listeners.remove(vh);
            }
        }
    }

    public void setLocked(boolean lock) {
        // Only a change from locked to unlocked counts: locked true then setLocked(false) gives
        // true, while a repeated setLocked(false) or any setLocked(true) gives false.
        final boolean unlock = locked && !lock;
        locked = lock;
        if(unlock){
            // Each registered holder is told once and the set is then emptied, so a holder must be
            // filled again to be told on a later unlock.
            for(IScrollStateListener listener : listeners){
                listener.onImmutable();
            }
            listeners.clear();
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * 创建模板
     */
    public View createView(int i) {
        SweepViewHolder holder = null;
        try {
            switch(viewType){
                case "000":  //单据
                    holder = new BillItemHolder();
                    break;
                case "001":  //基础数据
                    holder = new BasedataItemHolder();
                    break;
                case "002":  //业务
                    holder = new BusinessItemHolder();
                    break;
                default:
                    break;
            }
            holder.setAdapter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The holder inflates its own layout with the shared inflater; the tag set next is what
        // fillView casts back.
        View view = holder.getView(inflater);
        view.setTag(holder);
        holder.setContext(view.getContext());
        // Only views created after setMoveDelegate receive the delegate.
        if(moveDelegate != null) holder.setSweepMoveDelegate(moveDelegate);
        return view;
    }

    public void setMoveDelegate(SweepMoveDelegate moveDelegate) {
        this.moveDelegate = moveDelegate;
    }
}
