/*
 * Binds BillOverBean rows into list items, each with a select mark, a key/value table built from
 * the bean's value list, and an arrow that expands the entries beyond the first three. The adapter
 * only reads the bean flags (select, hasList, expend, over) and reports taps through
 * OnBillOverClickListener with the row position. It never changes a bean itself, so for a tap to
 * show, the owner has to update the bean and refresh the list. Rows reuse views through
 * BillOverHolder, so each bind resets every visual property it touches.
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
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.bean.BillOverBean;

import java.util.List;
import java.util.Map;

public class BillOverAdapter extends BaseAdapter {

    //------------------------------- 成员变量 ------------------------------//
    private LayoutInflater inflater;
    /**
     * Held by reference. getCount treats null as an empty list, but getBill assumes the list is
     * non-null and the position is in range.
     */
    private List<BillOverBean> beans;
    /**
     * May be null; both click paths check it before calling.
     */
    private OnBillOverClickListener listener;

    //------------------------------- 成员方法 ------------------------------//
    public BillOverAdapter(Context context, List<BillOverBean> beans, OnBillOverClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.beans = beans;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return beans == null ? 0:beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBill(position);
    }

    /**
     * Typed accessor used by getItem and getView; it throws if the position is outside the list.
     */
    public BillOverBean getBill(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BillOverHolder holder;
        // The first use of a row inflates the layout and caches its child views in a holder stored
        // as the view's tag. Later binds of a recycled row read them back instead of searching the
        // tree again.
        if(convertView == null) {
            holder = new BillOverHolder();
            convertView = inflater.inflate(R.layout.item_bill_over,null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.bill_over_item_root_layout);
            holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.bill_over_item_select_layout);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.bill_over_item_content_layout);
            holder.fixLayout = (LinearLayout) convertView.findViewById(R.id.bill_over_item_fix_layout);
            holder.hideLayout = (LinearLayout) convertView.findViewById(R.id.bill_over_item_hide_layout);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.bill_over_item_select_img);
            holder.arrowImg = (ImageView) convertView.findViewById(R.id.bill_over_item_arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (BillOverHolder) convertView.getTag();
        }

        BillOverBean bean = getBill(position);
        if(bean.isSelect()) {
            holder.selectImg.setBackgroundResource(R.mipmap.a00_04_duox2);
        } else {
            holder.selectImg.setBackgroundResource(R.mipmap.a00_04_duox1);
        }

        // Only rows with more than three value entries get a tap target on the content area and an
        // arrow whose image follows the expend flag. With three or fewer, the listener is removed
        // and the arrow hidden, because a recycled row may still carry them from an earlier bean.
        if(bean.isHasList()) {
            if(bean.getValList().size() > 3) {
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onExpand(position);
                        }
                    }
                });
                holder.arrowImg.setVisibility(View.VISIBLE);
                if(bean.isExpend()) {
                    holder.hideLayout.setVisibility(View.VISIBLE);
                    holder.arrowImg.setBackgroundResource(R.mipmap.a00_04_xs);
                } else {
                    holder.hideLayout.setVisibility(View.GONE);
                    holder.arrowImg.setBackgroundResource(R.mipmap.a00_04_xx);
                }
            } else {
                holder.contentLayout.setOnClickListener(null);
                holder.arrowImg.setVisibility(View.GONE);
            }

            //布局
            holder.fixLayout.removeAllViews();
            // Both containers are emptied before refilling; otherwise a recycled row would keep
            // the entries of the bean it showed before.
            holder.hideLayout.removeAllViews();
            // Entries 0 to 2 go to the always-shown fixLayout and the rest to hideLayout. For
            // example, five entries give three fixed rows and two that appear only while
            // hideLayout is visible.
            for(int i=0;i< bean.getValList().size();i++) {
                Map<String,String> item = bean.getValList().get(i);
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.item_bill_over_item,null);
                TextView nameTxt = (TextView) itemView.findViewById(R.id.bill_over_item_key_txt);
                TextView valTxt = (TextView) itemView.findViewById(R.id.bill_over_item_value_txt);
                // Each entry is a map read by the keys fieldName and value, and both are passed
                // through StringUtils2.toStr before display.
                nameTxt.setText(StringUtils2.toStr(item.get("fieldName")));
                valTxt.setText(StringUtils2.toStr(item.get("value")));
                if(i < 3) {
                    holder.fixLayout.addView(itemView);
                } else {
                    holder.hideLayout.addView(itemView);
                }
            }
        } else {
            holder.contentLayout.setOnClickListener(null);
            holder.arrowImg.setVisibility(View.GONE);
            holder.fixLayout.removeAllViews();
            holder.hideLayout.removeAllViews();
        }

        // Finished rows hide the select control and use the other background. Only unfinished rows
        // get a select listener, which reports the position to the owner.
        if(bean.isOver()) {
            holder.selectLayout.setVisibility(View.GONE);
            holder.rootLayout.setBackgroundResource(R.drawable.shape_over_glad_rect);
        } else {
            holder.selectLayout.setVisibility(View.VISIBLE);
            holder.rootLayout.setBackgroundResource(R.drawable.shape_common_white_rect);
            holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onSelect(position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Callbacks receive the adapter position, which the owner can resolve with getBill.
     */
    public interface OnBillOverClickListener {
        void onSelect(int position);
        void onExpand(int position);
    }

    //------------------------------- 内部类 ------------------------------//
    class BillOverHolder {
        private LinearLayout rootLayout;
        private LinearLayout selectLayout;
        private LinearLayout contentLayout;
        private LinearLayout fixLayout;
        private LinearLayout hideLayout;
        private ImageView selectImg;
        private ImageView arrowImg;
    }

}
