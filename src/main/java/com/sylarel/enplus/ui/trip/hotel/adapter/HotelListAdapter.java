/*
 * Binds hotel beans to list rows showing a thumbnail, name, category label, lowest price, a
 * formatted distance and a full-house state that swaps the price block for a full-house label.
 * Tapping a row passes its bean to the OnHotelClickListener given at construction. formatDistance
 * turns the bean's distance string into display text, and setDistanceFromUser picks which of its
 * two prefixes it uses. The flag is read at bind time, so rows already on screen keep their old
 * prefix until they are rebound.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;

import java.text.DecimalFormat;
import java.util.List;

public class HotelListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HotelBean> hotels;
    private OnHotelClickListener listener;
    /**
     * True by default, so distances carry the from-the-user prefix until
     * setDistanceFromUser(false) is called.
     */
    private boolean distanceFromUser = true;
    
    public HotelListAdapter(Context context, List<HotelBean> hotels, OnHotelClickListener listener) {
        this.context = context;
        this.hotels = hotels;
        this.listener = listener;
    }
    
    public void setDistanceFromUser(boolean distanceFromUser) {
        this.distanceFromUser = distanceFromUser;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_list, parent, false);
        HotelViewHolder holder = new HotelViewHolder(view);
        SkinHelper.applySkinToViews(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HotelViewHolder hvh = (HotelViewHolder) holder;
        final HotelBean hotel = this.hotels.get(position);
        //显示图片
        GlideImageUtils.loadRoundedImage(context, hotel.getThumbnailId(), R.mipmap.hotel_default_no_picture,
                hvh.pictureView, 5);
        //显示标题信息
        hvh.nameText.setText(hotel.getName());
        //显示酒店类型
        switch (hotel.getCategory()) {
            // Category codes 1 to 5 map to fixed labels; any other code, including 0 or a negative
            // value, falls through to the default label.
            case 1://经济型
                hvh.typeText.setText("经济型");
                break;
            case 2://其它
                hvh.typeText.setText("二星及其他");
                break;
            case 3://舒适性
                hvh.typeText.setText("三星及舒适");
                break;
            case 4://高档
                hvh.typeText.setText("四星及高档");
                break;
            case 5://豪华
                hvh.typeText.setText("五星及豪华");
                break;
            default:
                hvh.typeText.setText("其他");
        }
        //显示价格
        hvh.priceText.setText(DecimalUtils.formatIntegerString(hotel.getLowerPrice()+""));
        //显示距离
        String distance = formatDistance(hotel.getDistance());
        // An empty result from formatDistance hides the label with INVISIBLE, keeping its space in
        // the row.
        if (TextUtils.isEmpty(distance)) {
            hvh.distanceText.setVisibility(View.INVISIBLE);
        } else {
            hvh.distanceText.setVisibility(View.VISIBLE);
            hvh.distanceText.setText(distance);
        }
        //显示满房状态
        if ("000".equals(hotel.getFullHouse())) {
            // Only a full-house value of exactly "000" hides the price block; any other value,
            // null included, shows the price.
            hvh.priceLayout.setVisibility(View.INVISIBLE);
            hvh.fullHouseText.setVisibility(View.VISIBLE);
        } else {
            // Both branches set both views, since a recycled holder may still carry the other
            // state from a previous row.
            hvh.fullHouseText.setVisibility(View.INVISIBLE);
            hvh.priceLayout.setVisibility(View.VISIBLE);
        }
        //设置监听器
        hvh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the bean captured for this bind, not one looked up again at tap time.
                    listener.onHotelClick(hotel);
                }
            }
        });
    }
    
    /**
     * Treats the parsed value as kilometres. Below 0.1 it gives a fixed under-100-metres text,
     * from 0.1 up to 1 it gives whole metres, and from 1 upward it gives kilometres with one
     * decimal. Each text starts with a prefix for the user or for the destination. Null or empty
     * input yields an empty string, which onBindViewHolder takes as the signal to hide the label.
     */
    private String formatDistance(String distance) {
        String center;
        if (TextUtils.isEmpty(distance)) {
            center = "";
        } else {
            if (distanceFromUser) {
                center = "距您";
            } else {
                center = "距目的地";
            }
            // Double.valueOf throws NumberFormatException for a non-numeric string, so a non-empty
            // distance must parse as a number.
            double meters = Double.valueOf(distance);
            if (meters < 0.1) {
                center += "<100米";
            } else if (meters >= 0.1 && meters < 1) {
                // The cast truncates, so 0.3456 gives 345 metres.
                center += (int) (meters * 1000) + "米";
            } else {
                // The pattern always prints one decimal place: 2.46 gives 2.5 and 12 gives 12.0.
                DecimalFormat formatter = new DecimalFormat("0.0");
                center += formatter.format(meters) + "公里";
            }
        }
        return center;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return hotels == null ? 0 : hotels.size();
    }
    
    public static class HotelViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private ImageView pictureView;
        private TextView nameText;
        private TextView typeText;
        private TextView distanceText;
        private LinearLayout priceLayout;
        private TextView priceText;
        private TextView fullHouseText;

        public HotelViewHolder(View itemView) {
            super(itemView);
            // The root of item_hotel_list must be a RelativeLayout, or this cast throws
            // ClassCastException.
            root = (RelativeLayout) itemView;
            pictureView = itemView.findViewById(R.id.hotel_list_picture_iv);
            nameText = itemView.findViewById(R.id.hotel_list_name_tv);
            typeText = itemView.findViewById(R.id.hotel_list_hotel_type_tv);
            distanceText = itemView.findViewById(R.id.hotel_list_distance);
            priceLayout = itemView.findViewById(R.id.hotel_list_price_layout);
            priceText = itemView.findViewById(R.id.hotel_list_price_tv);
            fullHouseText = itemView.findViewById(R.id.hotel_list_full_house_tv);
        }
    }
    
    public interface OnHotelClickListener {
        void onHotelClick(HotelBean hotel);
    }
}
