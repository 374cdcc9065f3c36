/*
 * RecyclerView adapter that shows each address's display name and detail text and reports a tapped
 * row to an optional listener. It keeps the caller's list by reference, so changes to that list
 * appear only after the caller notifies the adapter.
 */
package com.sylarel.enplus.ui.trip.car_rental.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.ui.trip.car_rental.bean.AddressBean;

import java.util.List;

/**
 * 用车地址搜索结果：名称与详细地址，点击选中
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private Context context;
    private List<AddressBean> addresses;
    private AddressItemListener listener;

    public AddressAdapter(Context context, List<AddressBean> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setAddressItemListener(AddressItemListener listener) {
        this.listener = listener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_address, parent, false);
        // The skin is applied once per inflated row, when the holder is created, not on each
        // rebind.
        SkinHelper.applySkinToViews(view);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        // The bean is captured at each bind, so a recycled row always reports the address it
        // currently shows.
        final AddressBean address = addresses.get(position);
        holder.nameText.setText(address.getDisplayname());
        holder.addressText.setText(address.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after binding; with none
                // set, taps are ignored.
                if (listener != null) {
                    listener.onAddressPicked(address);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return addresses == null ? 0 : addresses.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;

        AddressViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_car_address_name_tv);
            addressText = itemView.findViewById(R.id.item_car_address_detail_tv);
        }
    }

    public interface AddressItemListener {
        void onAddressPicked(AddressBean address);
    }
}
