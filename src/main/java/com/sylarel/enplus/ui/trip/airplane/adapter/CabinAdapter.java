/*
 * Fills a ListView with one row per CabinBean, showing the cabin class name and the sale price
 * formatted by DecimalUtils. Rows are recycled through a CabinViewHolder kept in the view tag. The
 * skin is reapplied on every bind. On each bind, refund and confirm click listeners are attached
 * that hand the row's current CabinBean to the CabinListener.
 */
package com.sylarel.enplus.ui.trip.airplane.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinBean;

import java.util.List;

/**
 * @Description 机票舱位列表适配
 */

public class CabinAdapter extends BaseAdapter {

    /**
     * Kept only to build the inflater in the constructor.
     */
    private Context             context;
    private LayoutInflater      inflater;
    /**
     * Held by reference; getCount, getCabin and getView all read this list directly.
     */
    private List<CabinBean>     cabins;
    private int                 mode;       //模式

    /**
     * May be null; both click handlers then do nothing.
     */
    private CabinListener listener;

    public CabinAdapter(Context context, List<CabinBean> cabins, int mode, CabinListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.cabins = cabins;
        this.mode = mode;
        this.listener = listener;
    }

    public int getCount() {
        // A null list gives a count of 0, so no getView call reaches cabins.get.
        return cabins == null ? 0 : cabins.size();
    }

    @Override
    public Object getItem(int position) {
        return getCabin(position);
    }

    public CabinBean getCabin(int position) {
        // No bounds check: an out-of-range position throws IndexOutOfBoundsException.
        return cabins.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        // Inflates and looks up the four views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_flight_space_price, null);
            holder = new CabinViewHolder();
            holder.classType = (TextView) convertView.findViewById(R.id.airplane_price_cabin_type_tv);
            holder.refundText = (TextView) convertView.findViewById(R.id.airplane_price_refund_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.airplane_price_cabin_price_tv);
            holder.confirmText = (TextView) convertView.findViewById(R.id.airplane_price_cabin_confirm_tv);
            convertView.setTag(holder);
        } else {
            holder = (CabinViewHolder) convertView.getTag();
        }

        // Runs on every bind, including recycled rows, so the skin stays current.
        SkinHelper.applySkinToViews(convertView);
        final CabinBean cabin = cabins.get(position);
        bindView(cabin, holder);

        return convertView;
    }

    private void bindView(final CabinBean cabin, CabinViewHolder holder) {
        holder.classType.setText(cabin.getClassTypeCh());
        holder.priceText.setText(DecimalUtils.formatIntegerString(cabin.getSalePrice()));
        // Listeners are replaced on each bind, so a recycled row reports the cabin it shows now,
        // not the one it showed before.
        holder.refundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefund(cabin);
                }
            }
        });
        holder.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(cabin);
                }
            }
        });
    }

    /**
     * Callbacks for the two tappable texts in a row, each given the bound cabin.
     */
    public interface CabinListener {
        void onRefund(CabinBean cabin);
        void onConfirm(CabinBean cabin);
    }

    static class CabinViewHolder {
        TextView classType;         //舱位类型
        TextView refundText;        //退改签类别
        TextView priceText;         //价格类别
        TextView confirmText;       //确定按钮
    }
}
