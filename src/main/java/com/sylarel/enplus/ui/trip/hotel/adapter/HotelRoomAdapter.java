/*
 * Lists a hotel's room types in a RecyclerView, one row per HotelRateBean, each showing a picture,
 * name, bed-type label, lowest price and a collapsible block of rate plans. The adapter holds the
 * hotel, route id and stay dates shared by every row. bindRate fills a row and builds one child
 * view per rate plan; each plan's order button calls startConfirm, which copies hotel, room, plan
 * and date data into a HotelConfirmBean and opens the confirmation screen. The dates are read when
 * the button is pressed, so updateDates changes what later orders carry.
 */
package com.sylarel.enplus.ui.trip.hotel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import com.sylarel.enplus.ui.common.activity.PreviewImageUI;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelConfirmActivity;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelConfirmBean;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelRateBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类说明：酒店房型列表 适配器
 */

public class HotelRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created once from the activity and reused for both the row views and the rate-plan child
     * views.
     */
    private LayoutInflater inflater;
    /**
     * Used to load images and to launch the preview and confirmation screens.
     */
    private Activity activity;
    /**
     * A null list gives a count of zero; bindRoomHolder reads it by position.
     */
    private List<HotelRateBean> rateList;
    private String routeId;
    private HotelBean hotel;
    /**
     * Read by startConfirm at click time rather than at bind time.
     */
    private Date departureDate;
    private Date arrivalDate;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a RoomViewHolder for every viewType.
        bindRoomHolder((RoomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed along but does not change the holder that is built.
        return createRoomHolder(parent, viewType);
    }

    public HotelRoomAdapter(Activity activity, List<HotelRateBean> rateList, HotelBean hotel, Date arrivalDate, Date departureDate, String routeId) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.rateList = rateList;
        this.hotel = hotel;
        this.arrivalDate = arrivalDate;
        this.departureDate = departureDate;
        this.routeId = routeId;
    }

    /**
     * Replaces the stay dates and marks only position 0 changed; rows show no dates, so the new
     * values reach the order through startConfirm on the next order tap.
     */
    public void updateDates(Date arrivalDate, Date departureDate) {
        this.arrivalDate = arrivalDate;
        this.departureDate = departureDate;
        notifyItemChanged(0);
    }

    public RoomViewHolder createRoomHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_room_list, null);
        // Skin is applied once per created row; the rate-plan children are built at bind time and
        // get their own skin pass in bindRate.
        SkinHelper.applySkinToViews(view);
        return new RoomViewHolder(view);
    }

    public void bindRoomHolder(RoomViewHolder holder, int position) {
        holder.bindRate(rateList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows instead of throwing.
        return rateList == null ? 0 : rateList.size();
    }


    class RoomViewHolder extends RecyclerView.ViewHolder {

        ImageView roomPicture;
        TextView roomName;
        TextView bedType;
        TextView price;
        ImageView arrow;
        RelativeLayout roomLayout;
        LinearLayout ratePlanLayout;

        public RoomViewHolder(View view) {
            super(view);
            roomLayout = (RelativeLayout) view.findViewById(R.id.room_list_layout);
            roomPicture = (ImageView) view.findViewById(R.id.room_list_picture);
            roomName = (TextView) view.findViewById(R.id.room_list_room_name);
            bedType = (TextView) view.findViewById(R.id.room_list_bed_type);
            price = (TextView) view.findViewById(R.id.room_list_price);
            arrow = (ImageView) view.findViewById(R.id.room_list_arrow);
            ratePlanLayout = (LinearLayout) view.findViewById(R.id.room_list_rate_plan_layout);
            // Set once per holder, so the toggle survives rebinding to other rows.
            roomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isShown is read before the change to pick the new visibility and again after
                    // it to pick the arrow: a shown block becomes GONE and gets a00_04_xx, a
                    // hidden one becomes VISIBLE and gets a00_04_xs.
                    ratePlanLayout.setVisibility(ratePlanLayout.isShown() ? View.GONE : View.VISIBLE);
                    arrow.setImageResource(ratePlanLayout.isShown() ? R.mipmap.a00_04_xs : R.mipmap.a00_04_xx);
                }
            });
        }

        private void bindRate(final HotelRateBean bean) {
            try {
                // imageUrl is a comma-separated list: for "a.jpg,b.jpg" the thumbnail is a.jpg and
                // the preview gets both. A null imageUrl throws here and is handled by the catch
                // below.
                final String[] imageUrls = bean.getImageUrl().split(",");
                if(imageUrls != null && imageUrls.length > 0){ // 有图片就传图片
                    GlideImageUtils.loadLocalImage(activity, imageUrls[0], R.mipmap.hotel_default_no_picture, roomPicture, 5);
                    roomPicture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The array is copied into an ArrayList because
                            // putStringArrayListExtra takes an ArrayList.
                            ArrayList<String> list = new ArrayList<>();
                            for(String url : imageUrls){
                                list.add(url);
                            }
                            Intent intent = new Intent(activity, PreviewImageUI.class);
                            intent.putStringArrayListExtra("data", list);
                            intent.putExtra("look", true);
                            activity.startActivity(intent);
                        }
                    });
                }else{
                    roomPicture.setImageResource(R.mipmap.default_no_picture);
                }
            }catch (Exception e){ // 出现异常，说明没有照片
                // The click listener is cleared so a recycled holder does not keep the preview
                // action from an earlier row that had pictures.
                roomPicture.setImageResource(R.mipmap.default_no_picture);
                roomPicture.setOnClickListener(null);
            }
            roomName.setText(bean.getName());
            price.setText(DecimalUtils.formatIntegerString(bean.getRoomLowestRate()));
            // Cleared first so a null or unmatched bed type leaves the label empty rather than
            // showing the previous row's text.
            bedType.setText("");
            // Null is mapped to "" because switching on a null String throws a
            // NullPointerException.
            switch (bean.getBedType() == null ? "" : bean.getBedType()) {
                case "BIG":
                    bedType.setText("大床");
                    break;
                case "DOUBLE":
                    bedType.setText("双床");
                    break;
                case "BIG_DOUBLE":
                    bedType.setText("大/双床");
                    break;
                case "OTHER":
                    bedType.setText("其他");
                    break;
            }
            // Removes the plan views of any row this holder showed before, so they do not pile up
            // on rebinding.
            ratePlanLayout.removeAllViews();
            if (bean.getRatePlans() != null && !bean.getRatePlans().isEmpty()) {
                for (final HotelRateBean.RatePlansBean ratePlan : bean.getRatePlans()) {
                    // Inflated against ratePlanLayout for its layout params but not attached; it
                    // is added explicitly after skinning.
                    View view = inflater.inflate(R.layout.item_room_list_details, ratePlanLayout, false);
                    TextView productNameText = (TextView) view.findViewById(R.id.room_list_product_name_tv);
                    TextView productPriceText = (TextView) view.findViewById(R.id.room_list_product_price_tv);
                    TextView orderText = (TextView) view.findViewById(R.id.room_list_product_order_tv);
                    TextView noRoomText = (TextView) view.findViewById(R.id.room_list_no_available_room_tv);
                    productNameText.setText(ratePlan.getProductName());
                    // The "" concatenation turns the rate value into the String that
                    // formatIntegerString takes.
                    productPriceText.setText(DecimalUtils.formatIntegerString("" + ratePlan.getRatePlanOneRates()));
                    orderText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 跳转到确认页面
                            startConfirm(bean.getName(), bean.getMaxCustomers(), bean, ratePlan);
                        }
                    });

                    // Availability is judged from the first night only: when it has 0 rooms the
                    // no-room label is shown and the order button hidden. Each child is freshly
                    // inflated, so other plans start from the layout's default visibility.
                    if(ratePlan.getNightlyRates() != null && !ratePlan.getNightlyRates().isEmpty()
                            && ratePlan.getNightlyRates().get(0).getAvailableRooms() == 0){
                        noRoomText.setVisibility(View.VISIBLE);
                        orderText.setVisibility(View.GONE);
                    }

                    SkinHelper.applySkinToViews(view);
                    ratePlanLayout.addView(view);
                }
            }
        }

        /**
         * Builds the confirmation data from the adapter's hotel, route id and dates plus the
         * tapped room and plan, then opens HotelConfirmActivity with it.
         */
        private void startConfirm(String roomTypeName, int maxCustomers, HotelRateBean rateBean, HotelRateBean.RatePlansBean ratePlan) {
            HotelConfirmBean confirmBean = new HotelConfirmBean();        // 跳转到确认页面
            confirmBean.setRouteId(routeId);
            confirmBean.setHotelCode(hotel.getCode());
            confirmBean.setHotelName(hotel.getName());
            confirmBean.setRoomTypeName(roomTypeName);
            // The sale price comes from the plan's one-rate value, while the cost below is summed
            // from the nightly entries.
            confirmBean.setTotalSalePrice(ratePlan.getRatePlanOneRates());
            confirmBean.setArrivalDate(arrivalDate);
            confirmBean.setDepartureDate(departureDate);
            confirmBean.setAddress(hotel.getAddress());
            confirmBean.setPhone(hotel.getPhone());
            confirmBean.setRatePlanName(ratePlan.getProductName());
            confirmBean.setBaidulat(hotel.getBaiduLat());
            confirmBean.setBaidulon(hotel.getBaiduLon());
            confirmBean.setCityCode(hotel.getCity());
            confirmBean.setCityName(hotel.getCityName());
            confirmBean.setEnCityCode(hotel.getEnCityCode());
            confirmBean.setMaxCustomers(maxCustomers);
            List<HotelRateBean.RatePlansBean.NightlyRatesBean> nightlyRates = ratePlan.getNightlyRates();
            // Without nightly rates availableRooms is left at whatever HotelConfirmBean holds by
            // default.
            if (nightlyRates != null && !nightlyRates.isEmpty()) {
                confirmBean.setAvailableRooms(nightlyRates.get(0).getAvailableRooms());
            }

            // dayCount is given the departure date first and the arrival date second.
            confirmBean.setDays(TripDateHelper.dayCount(departureDate, arrivalDate));

            confirmBean.setRoomTypeId(rateBean.getRoomTypeId());
            confirmBean.setRatePlanId(ratePlan.getRatePlanId());

            // Sums every nightly cost: nights costing 300 and 320 give 620.0; a null list leaves
            // 0.0.
            double total = 0D;
            if (nightlyRates != null) {
                for(HotelRateBean.RatePlansBean.NightlyRatesBean nightly : nightlyRates){
                    total += nightly.getCost();
                }
            }
            // Concatenation gives Java's double text, so 620.0 is stored as "620.0".
            confirmBean.setCost(total + "");
            HotelConfirmActivity.start(activity, confirmBean);
        }
    }
}
