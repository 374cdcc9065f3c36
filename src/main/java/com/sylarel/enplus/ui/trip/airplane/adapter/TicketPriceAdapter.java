/*
 * Lists the fare lines of an air ticket order, one row per TicketPriceBean. getView inflates a row
 * once and caches its text views in a ViewHolder stored as the view's tag. It then refills those
 * views from the bean at each position.
 */
package com.sylarel.enplus.ui.trip.airplane.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketPriceBean;

import java.util.List;

/**
 * 机票价格列表适配器
 */
public class TicketPriceAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;
    private List<TicketPriceBean> tickets;

    /**
     * The list is kept by reference, so changes to it show after the adapter is refreshed.
     */
    public TicketPriceAdapter(Context context, List<TicketPriceBean> tickets) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.tickets = tickets;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return tickets == null ? 0 : tickets.size();
    }

    public TicketPriceBean getTicket(int position){
        return tickets.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTicket(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay tied to a ticket when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Only a new row is inflated and looked up. A recycled row reuses the holder from its tag,
        // which avoids repeated findViewById calls.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_air_ticket_price, parent, false);
            holder = new ViewHolder();
            holder.cabinTypeTv = (TextView) convertView.findViewById(R.id.cabin_type_tv);
            holder.goBackStateTv = (TextView) convertView.findViewById(R.id.go_back_state_tv);
            holder.ticketTypeTv = (TextView) convertView.findViewById(R.id.ticket_type_tv);
            holder.ticketTypeTv = (TextView) convertView.findViewById(R.id.ticket_type_tv);
            holder.ticketPriceTv = (TextView) convertView.findViewById(R.id.ticket_price_tv);
            holder.ticketPriceMultipleTv = (TextView) convertView.findViewById(R.id.ticket_price_multiple_tv);
            holder.ticketFeeTv = (TextView) convertView.findViewById(R.id.ticket_fee_tv);
            holder.ticketFeeMultipleTv = (TextView) convertView.findViewById(R.id.ticket_fee_multiple_tv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        TicketPriceBean ticket = getTicket(position);
        holder.cabinTypeTv.setText(ticket.getCabinType());
        holder.goBackStateTv.setText(ticket.getGoBackFlag());
        // INVISIBLE rather than GONE keeps the flag's space, so the other columns stay in place
        // across rows.
        if(ticket.isGoBackVisible()) {
            holder.goBackStateTv.setVisibility(View.VISIBLE);
        } else {
            holder.goBackStateTv.setVisibility(View.INVISIBLE);
        }
        holder.ticketTypeTv.setText(ticket.getTicketType());
        // Price and fee are each shown per ticket alongside the ticket count. For example, a sale
        // price of 800, a fee of 50 and a count of 2 read "¥800" "X2," and "¥50" "X2".
        holder.ticketPriceTv.setText("¥" + ticket.getSalePrice());
        holder.ticketPriceMultipleTv.setText("X" + ticket.getTicketNum() + ",");
        holder.ticketFeeTv.setText("¥" + ticket.getTicketFee());
        holder.ticketFeeMultipleTv.setText("X" + ticket.getTicketNum());

        return convertView;
    }

    static class ViewHolder{
        TextView cabinTypeTv;
        TextView goBackStateTv;
        TextView ticketPriceTv;
        TextView ticketPriceMultipleTv;
        TextView ticketFeeTv;
        TextView ticketFeeMultipleTv;
        TextView ticketTypeTv;
    }
}
