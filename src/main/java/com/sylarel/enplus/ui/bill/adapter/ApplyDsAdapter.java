/*
 * Lists applied records as cards whose lines come from a list of column definitions. Each
 * ApplyDsListBean row becomes one card. For every column map, the card gets a label from the
 * column's name and a value looked up in the row by the column's id. The card whose id matches the
 * id given to the constructor gets a different skin background from the others. The skin helper is
 * then applied to the card layout.
 */
package com.sylarel.enplus.ui.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.ApplyDsBean;
import com.sylarel.enplus.ui.bill.bean.ApplyDsListBean;

import java.util.List;
import java.util.Map;

public class ApplyDsAdapter extends BaseAdapter {
    /**
     * Column definitions, read by key "name" for the label and "id" for the lookup key; null when
     * the constructor got no data.
     */
    private List<Map<String, String>> cols;
    private List<ApplyDsListBean> rows;
    private LayoutInflater inflater;
    private Context context;
    private String currentId;

    class ApplyDsViewHolder {
        private LinearLayout contentLayout;
    }

    /**
     * A null data leaves both cols and rows null, so getCount returns 0 and no view is ever
     * requested.
     */
    public ApplyDsAdapter(Context context, ApplyDsBean data, String currentId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        cols = data != null ? data.getCols() : null;
        this.currentId = currentId;
        if (data != null) {
            rows = data.getRows();
        }
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    public ApplyDsListBean getRow(int position) {
        return rows.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRow(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyDsViewHolder holder = null;
        if (convertView == null) {
            holder = new ApplyDsViewHolder();
            convertView = inflater.inflate(R.layout.item_bill_apply_ds, null);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.apply_ds_item_content_layout);
            convertView.setTag(holder);
        } else {
            holder = (ApplyDsViewHolder) convertView.getTag();
        }
        ApplyDsListBean data = getRow(position);
        // A recycled card still holds the previous row's label views, so they are dropped before
        // the columns are added again.
        holder.contentLayout.removeAllViews();
        if (cols != null && cols.size() > 0) {
            for (Map<String, String> m : cols) {
                LinearLayout cLayout = (LinearLayout) inflater.inflate(R.layout.item_apply_ds_item, null);
                TextView keyView = (TextView) cLayout.findViewById(R.id.apply_ds_item_key_txt);
                TextView valueView = (TextView) cLayout.findViewById(R.id.apply_ds_item_value_txt);
                keyView.setText(StringUtils2.asString(m.get("name")));
                // For example, a column {name: Amount, id: amt} yields a line labelled Amount that
                // shows this row's value for key amt.
                valueView.setText(data.getValueByKey(StringUtils2.asString(m.get("id"))));
                holder.contentLayout.addView(cLayout);
            }
        }

        // 设置选中状态
        if (isCurrent(data)) {
            // The tag is chosen before applySkinToViews runs below, so the helper sees the tag for
            // the current selection state.
            holder.contentLayout.setTag("skin:d#skin_shape_a6_5_bg:bg");
        } else {
            holder.contentLayout.setTag("skin:d#skin_shape_c21_5_bg:bg");
        }
        SkinHelper.applySkinToViews(holder.contentLayout);

        return convertView;
    }

    /**
     * A null currentId or a null row never matches, so in that case no card is highlighted.
     */
    private boolean isCurrent(ApplyDsListBean data) {
        return currentId != null &&
                data != null &&
                currentId.equals(data.getId());
    }
}
