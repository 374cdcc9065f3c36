/*
 * Backs a single-choice list of SelectBean items, showing each item's name with a check icon when
 * its selected flag is set. getView records the selected item and its position while drawing rows.
 * getSelectedBean returns what was last recorded, and clearSelection unsets that item's flag and
 * redraws the list.
 */
package com.sylarel.enplus.ui.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.common.customview.title_single_select.SelectBean;

import java.util.List;

public class TaskSwitchAdapter extends BaseAdapter {
    private final List<SelectBean> items;
    SelectBean selectedBean = null;
    private final Context context;
    private int selectedPosition;

    public TaskSwitchAdapter(final Context context, final List<SelectBean> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is inflated on every call without reusing convertView, so each row is skinned
        // afresh.
        View view = LayoutInflater.from(context).inflate(R.layout.item_task_switch, null);
        TextView tvTime = (TextView) view.findViewById(R.id.arrival_time_tv);
        ImageView ivSelect = (ImageView) view.findViewById(R.id.arrival_time_select_iv);
        SkinHelper.applySkinToViews(view);
        SelectBean item = this.items.get(position);
        tvTime.setText(item.getItemName());
        if(item.isSelected()) {
            // Selection is captured as a side effect of drawing, so getSelectedBean reflects only
            // rows the list has actually rendered.
            selectedBean = item;
            this.selectedPosition = position;
            ivSelect.setVisibility(View.VISIBLE);
        }
        else {
            ivSelect.setVisibility(View.GONE);
        }
        return view;
    }

    public SelectBean getSelectedBean(){
        return selectedBean;
    }

    public void clearSelection(){
        // selectedPosition starts at 0, so before any selected row is drawn this unsets item 0;
        // the list must not be empty.
        selectedBean = null;
        items.get(selectedPosition).setSelected(false);
        notifyDataSetChanged();
    }
}
