/*
 * Backs a ListView of ModelDsBean rows, each with a check image, an arrow on rows that have
 * children, and a separator above every row but the first. A row counts as checked when its id is
 * a key in the shared selectedMap or its own select flag is true. While clickable is on, taps on
 * the check area are reported through OnItemSelectListener. The adapter never changes the
 * selection itself, so the listener's owner must update the beans or the map and then refresh the
 * list.
 */
package com.sylarel.enplus.ui.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.model.bean.ModelDsBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelDsAdapter extends BaseAdapter {

    /**
     * Set through setSelectMode; decides whether each row's check area gets a click listener.
     */
    private boolean clickable;
    private LayoutInflater inflater;
    private boolean selectAllEnabled;
    private List<ModelDsBean> items;
    /**
     * Shared with the caller and read on every getView, so changes show after the next refresh;
     * its keys are item ids.
     */
    private Map<String , ModelDsBean> selectedMap;
    private boolean selectMode = false;
    /**
     * A value of "0" hides the check image on rows that have children; see isCheckEnabled.
     */
    private String typeCode;
    private String filterKey;

    public ModelDsAdapter(Context context , List<ModelDsBean> items , Map<String , ModelDsBean> selectedMap, String typeCode) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedMap = selectedMap;
        this.typeCode = typeCode;
    }

    private boolean isCheckEnabled() {
        return !"0".equals(typeCode);
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setItems(List<ModelDsBean> items){
        this.items = items;
    }

    /**
     * 判断是否已全选
     * @return true 全选    false 未全选
     */
    public boolean isAllSelected() {
        // A null or empty list counts as not all selected.
        if (items == null || items.isEmpty()) {
            return false;
        }
        Iterator<ModelDsBean> iterator = items.iterator();
        // Looks only at each bean's own flag, not at selectedMap, so an item whose id is only in
        // the map counts as unselected here.
        while (iterator.hasNext()) {
            if (!iterator.next().isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the three flags and redraws the visible rows, so the click handling follows the new
     * clickable value at once.
     */
    public void setSelectMode(boolean selectMode , boolean selectAll , boolean clickable) {
        this.selectMode = selectMode;
        this.selectAllEnabled = selectAll;
        this.clickable = clickable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // Inflates and looks up the views only for a new row; recycled rows reuse the holder kept
        // in the tag, so the skin is applied only when a row is inflated.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.item_bill_common_ds , null);
            holder.selectImage = convertView.findViewById(R.id.bill_common_ds_item_select_img);
            holder.moreImage = convertView.findViewById(R.id.bill_common_ds_item_more_img);
            holder.contentText = convertView.findViewById(R.id.bill_common_ds_item_content_txt);
            holder.topLine = convertView.findViewById(R.id.bill_common_ds_item_top_line);
            holder.selectLayout = convertView.findViewById(R.id.bill_common_ds_item_select_layout);
            SkinHelper.applySkinToViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final ModelDsBean item = items.get(position);
        holder.contentText.setText(item.getName());

        // Both branches are needed because a recycled row may come from position 0 with the
        // separator hidden.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (item.isHasChildren()) {
            holder.moreImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_xyd"));
            holder.moreImage.setVisibility(View.VISIBLE);
            // Rows with children show a check image only when typeCode is not "0"; rows without
            // children always show one.
            if (isCheckEnabled()) {
                holder.selectImage.setVisibility(View.VISIBLE);
                if (isInSelectedMap(item) || item.isSelect()) {
                    holder.selectImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox2"));
                } else {
                    holder.selectImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox1"));
                }
            } else {
                holder.selectImage.setVisibility(View.GONE);
            }
        } else {
            holder.moreImage.setVisibility(View.GONE);
            if (isInSelectedMap(item) || item.isSelect()) {
                holder.selectImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox2"));
            } else {
                holder.selectImage.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox1"));
            }
            holder.selectImage.setVisibility(View.VISIBLE);
        }

        // Sets or clears the listener on every bind so a recycled row never reports the item it
        // showed before.
        if (clickable) {
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after the rows are drawn;
                    // while it is null, taps do nothing.
                    if (listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            });
        } else {
            holder.selectLayout.setOnClickListener(null);
        }
        return convertView;
    }

    private boolean isInSelectedMap(ModelDsBean item) {
        // Returns false for a null or empty map or a null item before looking up the item's id.
        return selectedMap != null && !selectedMap.isEmpty() && item != null && selectedMap.containsKey(item.getId());
    }

    class ItemHolder {
        private ImageView selectImage;
        private ImageView moreImage;
        private TextView contentText;
        private View topLine;
        private LinearLayout selectLayout;
    }

    public interface OnItemSelectListener {
        void onItemSelected(ModelDsBean data);
    }
    public OnItemSelectListener listener;

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
