/*
 * Fills a ListView with one row per CabinChangeBean for the ticket-change cabin list, reusing the
 * item_flight_space_price row layout. Each row shows the original cabin message and the ticket
 * price formatted by DecimalUtils. Rows are recycled through a holder kept in the view tag, and no
 * skin is applied. On each bind, the refund-rule and confirm texts get listeners that pass the
 * row's current bean to CabinChangeListener.
 */
package com.sylarel.enplus.ui.trip.airplane.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinChangeBean;

import java.util.List;

/**
 * @Description 机票改签舱位列表适配
 */

public class CabinChangeAdapter extends BaseAdapter {

    /**
     * Kept only to create the inflater.
     */
    private Context                     context;
    private LayoutInflater              inflater;
    /**
     * Held by reference; count, lookup and binding all read this list directly.
     */
    private List<CabinChangeBean>       changes;

    /**
     * May be null; taps on refund or confirm then do nothing.
     */
    private CabinChangeListener listener;

    public CabinChangeAdapter(Context context, List<CabinChangeBean> changes, CabinChangeListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.changes = changes;
        this.listener = listener;
    }

    public int getCount() {
        // A null list reports 0 rows, so getView never indexes a null list.
        return changes == null ? 0 : changes.size();
    }

    @Override
    public Object getItem(int position) {
        return getChange(position);
    }

    public CabinChangeBean getChange(int position) {
        // No bounds check: an out-of-range position throws IndexOutOfBoundsException.
        return changes.get(position);
    }

    public long getItemId(int position) {
        // The row position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinChangeViewHolder holder;
        // The view lookups happen once per inflated row; recycled rows take the holder from their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_flight_space_price, null);
            holder = new CabinChangeViewHolder();
            holder.classType = (TextView) convertView.findViewById(R.id.airplane_price_cabin_type_tv);
            holder.refundText = (TextView) convertView.findViewById(R.id.airplane_price_refund_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.airplane_price_cabin_price_tv);
            holder.confirmText = (TextView) convertView.findViewById(R.id.airplane_price_cabin_confirm_tv);
            convertView.setTag(holder);
        } else {
            holder = (CabinChangeViewHolder) convertView.getTag();
        }

        final CabinChangeBean change = changes.get(position);
        bindView(change, holder);

        return convertView;
    }

    private void bindView(final CabinChangeBean change, CabinChangeViewHolder holder) {
        // The class slot shows the original cabin message, and the price slot shows the ticket
        // price.
        holder.classType.setText(change.getOriginalCabinMsg());
        holder.priceText.setText(DecimalUtils.formatIntegerString(change.getTicketPrice()));
        // New listeners are set on every bind, so a recycled row never reports the bean it held
        // before.
        holder.refundText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeRefund(change);
                }
            }
        });
        holder.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangeConfirm(change);
                }
            }
        });
    }

    /**
     * Row callbacks for the refund-rule and confirm taps, each given the bound change.
     */
    public interface CabinChangeListener {
        void onChangeRefund(CabinChangeBean change);
        void onChangeConfirm(CabinChangeBean change);
    }

    static class CabinChangeViewHolder {
        TextView classType;         //舱位类型
        TextView refundText;        //退改签类别
        TextView priceText;         //价格类别
        TextView confirmText;       //确定按钮
    }

}
