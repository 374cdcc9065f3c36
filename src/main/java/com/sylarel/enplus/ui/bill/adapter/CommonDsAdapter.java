/*
 * Lists selectable data-source items, each with a text, a selection mark, and an arrow for items
 * that have children. Selection is only displayed here. In the default mode the mark reflects the
 * single selectedId; in the other mode it reflects membership in the selectedIds map. A tap on the
 * select area is passed to OnCommonDsSelectListener unless the item is under approval. The adapter
 * keeps the selection values it was given at construction and never updates them, so the owner
 * decides what a tap changes.
 */
package com.sylarel.enplus.ui.bill.adapter;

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
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.bill.bean.CommonDsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 通用的dataSource adapter
 */

public class CommonDsAdapter extends BaseAdapter {

    //---------------------------------------- field ----------------------------------------------------
    private LayoutInflater inflater;
    /**
     * Used only by getCount, getItem and getView; a null list shows no rows.
     */
    private List<CommonDsBean> items;
    /**
     * Compared with item ids by isSelected; null or empty means no item is marked.
     */
    private String selectedId;
    private boolean hideChildren = false;//是否隐藏下级

    /**
     * Keys are item ids. Only the keys are checked; the values are never read.
     */
    private Map<String,String> selectedIds = new HashMap<>();//多选样式下的选中id
    private boolean multiSelect  = true;//为true时按selectedId单选显示，false时按selectedIds显示

    /**
     * Keeps the defaults: single-id display, an empty selectedIds map, and children arrows shown.
     */
    public CommonDsAdapter(Context context,List<CommonDsBean> items,String selectedId) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedId = selectedId;
    }

    public CommonDsAdapter(Context context,List<CommonDsBean> items,String selectedId,
                           Map<String,String> selectedIds,boolean multiSelect) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.selectedId = selectedId;
        this.selectedIds = selectedIds;
        this.multiSelect = multiSelect;
    }

    //---------------------------------------- method ----------------------------------------------------
    /**
     * 描述 设置数据源
     */
    public void setItems(List<CommonDsBean> items) {
        // Does not refresh the list, so the caller has to call notifyDataSetChanged afterwards.
        this.items = items;
    }

    /**
     * 描述 设置是否隐藏下级功能
     */
    public void setHideChildren(boolean hideChildren) {
        // Refreshes immediately so every row re-evaluates its children arrow.
        this.hideChildren = hideChildren;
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
        CommonDsHolder holder;
        if(convertView == null) {
            holder = new CommonDsHolder();
            convertView = inflater.inflate(R.layout.item_bill_common_ds,null);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.bill_common_ds_item_select_img);
            holder.moreImg = (ImageView) convertView.findViewById(R.id.bill_common_ds_item_more_img);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.bill_common_ds_item_content_txt);
            holder.topLine = convertView.findViewById(R.id.bill_common_ds_item_top_line);
            holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.bill_common_ds_item_select_layout);
            holder.leftEmpty = convertView.findViewById(R.id.bill_common_ds_left_empty);
            convertView.setTag(holder);
        } else {
            holder = (CommonDsHolder) convertView.getTag();
        }

        final CommonDsBean item = items.get(position);
        holder.contentTxt.setText(item.getText());
        // The divider above a row is hidden for the first row only.
        if(position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        // In the single-id mode, items that are not selectable lose the select area and show the
        // leftEmpty view instead. In the map mode every row shows the select area regardless of
        // isSelectAble.
        if(multiSelect) {
            if(item.isSelectAble()) {
                if(isSelected(item)) {
                    holder.selectImg.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox2"));
                } else {
                    holder.selectImg.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox1"));
                }
                holder.selectLayout.setVisibility(View.VISIBLE);
                holder.leftEmpty.setVisibility(View.GONE);
            } else {
                holder.selectLayout.setVisibility(View.GONE);
                holder.leftEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.leftEmpty.setVisibility(View.GONE);
            if(selectedIds.containsKey(item.getId())) {
                holder.selectImg.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox2"));
            } else {
                holder.selectImg.setBackground(SkinHelper.getMipmapDrawable("a00_04_duox1"));
            }
        }

        // The arrow appears only when the item has children and hiding is off.
        if(item.isHasChildren() && !hideChildren) {
            holder.moreImg.setBackground(SkinHelper.getMipmapDrawable("a00_04_xyd"));
            holder.moreImg.setVisibility(View.VISIBLE);
        } else {
            holder.moreImg.setVisibility(View.GONE);
        }
        // The item is captured at bind time. Items under approval show a toast and never reach the
        // listener, and a null listener makes taps do nothing.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.isApproval()) {
                    ToastUtils.showToast("当前数据正在审批中,暂无法使用");
                } else {
                    if(listener != null) {
                        listener.onItemSelected(item);
                    }
                }
            }
        });

        // Skin is re-applied on every bind, after the drawables above have been set.
        SkinHelper.applySkinToViews(convertView);
        return convertView;
    }

    /**
     * True only when selectedId is non-empty and equal to the bean's id.
     */
    private boolean isSelected(CommonDsBean bean) {
        if(selectedId != null && !"".equals(selectedId) && bean != null && selectedId.equals(bean.getId())) {
            return true;
        } else {
            return false;
        }
    }

    //---------------------------------------- interface ----------------------------------------------------
    public OnCommonDsSelectListener listener;
    /**
     * Replaces the public listener field read by the select-area click handler.
     */
    public void setOnItemSelectListener(OnCommonDsSelectListener listener) {
        this.listener = listener;
    }
    public interface OnCommonDsSelectListener {
        void onItemSelected(CommonDsBean bean);
    }

    //---------------------------------------- Holder ----------------------------------------------------
    class CommonDsHolder {
        private ImageView selectImg;
        private ImageView moreImg;
        private TextView contentTxt;
        private View topLine;
        private View leftEmpty;
        private LinearLayout selectLayout;
    }

}
