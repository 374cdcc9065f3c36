/*
 * A main-screen card with quick-booking buttons for flights, hotels, car hire and other trips,
 * above a list of at most three recent trip orders. initViews looks up and skins the views and
 * must run before loadData. loadData fetches a MainTripBean and passes it to showTrip. showTrip
 * reveals the booking buttons named in the type list and rebuilds the order rows through
 * addOrderItem. Each row gets an OrderClickListener that opens its detail screen. The type codes
 * "000", "001" and "003" are matched the same way in showTrip, addOrderItem and OrderClickListener
 * (flight, hotel and car), so a new code must be added in all three.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.MainTripBean;
import com.sylarel.enplus.ui.main.bean.MainTripOrderBean;
import com.sylarel.enplus.ui.main.bean.MainTripTypeBean;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;
import com.sylarel.enplus.ui.trip.route.activity.RouteDetailActivity;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class TripBookCard extends MenuItemView implements View.OnClickListener {

    //机票、酒店、用车、其他
    private TextView airText, carText, hotelText, otherText;
    private LinearLayout typeLayout;
    private LinearLayout orderLayout;

    public TripBookCard(BaseActivity activity, MainMenuDataBean dataBean, MainMenuCallback listener) {
        super(activity, MainMenuType.TRIP_BOOK, dataBean, listener);
        setContentRid(R.layout.view_main_trip_book);
    }

    @Override
    void initViews() {
        // The skin is applied to the whole inflated content before the individual views are looked
        // up.
        SkinHelper.applySkinToViews(contentView);
        airText = (TextView) contentView.findViewById(R.id.main_view_trip_air);
        carText = (TextView) contentView.findViewById(R.id.main_view_trip_car);
        hotelText = (TextView) contentView.findViewById(R.id.main_view_trip_hotel);
        otherText = (TextView) contentView.findViewById(R.id.main_view_trip_other);
        orderLayout = (LinearLayout) contentView.findViewById(R.id.main_view_order_layout);
        typeLayout = (LinearLayout) contentView.findViewById(R.id.main_view_type_layout);
        // All four buttons share this card's onClick, which tells them apart by view id.
        airText.setOnClickListener(this);
        carText.setOnClickListener(this);
        hotelText.setOnClickListener(this);
        otherText.setOnClickListener(this);
    }

    @Override
    void loadData() {
        // The title is hidden here and shown again only by showTrip when the response has type or
        // order data.
        titleLine.setVisibility(View.GONE);
        showLoading();
        ApiClient.getFileApi().getMainTripData()
                .compose(new ResultTransformer<MainTripBean>())
                .subscribe(new Subscriber<BaseData<MainTripBean>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    // Unlike normal completion, an error also marks the card as having no data.
                    // Both paths notify the listener.
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        setDataTag(false);
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onNext(BaseData<MainTripBean> data) {
                        handleData(data);
                    }

                    private void handleData(BaseData<MainTripBean> data) {
                        if (data.isSuccess() && data.getRspData() != null) {
                            showTrip(data.getRspData());
                        } else {
                            setDataTag(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id are ignored. Car hire and "other" start with null arguments.
        switch (v.getId()) {
            case R.id.main_view_trip_air:
                AirplaneBookActivity.start(activity);
                break;
            case R.id.main_view_trip_hotel:
                HotelBookActivity.start(activity);
                break;
            case R.id.main_view_trip_car:
                CarRentalActivity.start(activity, null, null);
                break;
            case R.id.main_view_trip_other:
                SupplementActivity.start(activity, null);
                break;
        }
    }

    /**
     * 机票、酒店、用车订单信息显示处理
     */
    private void showTrip(MainTripBean tripBean) {
        // The card counts as having data when either flag is set. Otherwise it is marked empty,
        // and the views keep whatever visibility they had before.
        if (tripBean.isHasTypeData() || tripBean.isHasOrderData()) {
            setDataTag(true);
            titleLine.setVisibility(View.VISIBLE);
            // The "other" button is shown whenever there is any data, whatever the type list
            // holds.
            otherText.setVisibility(View.VISIBLE);

            if (tripBean.isHasTypeData()) {
                typeLayout.setVisibility(View.VISIBLE);
                List<MainTripTypeBean> typeList = tripBean.getTypeList();
                // Buttons are only ever switched to visible here and never hidden, so a button
                // revealed by an earlier load stays visible. Codes other than the three listed are
                // skipped.
                for (MainTripTypeBean typeBean : typeList) {
                    switch (typeBean.getTripplanType()) {
                        case "000":
                            airText.setVisibility(View.VISIBLE);
                            break;
                        case "001":
                            hotelText.setVisibility(View.VISIBLE);
                            break;
                        case "003":
                            carText.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else {
                typeLayout.setVisibility(View.GONE);
            }

            if (tripBean.isHasOrderData()) {
                orderLayout.setVisibility(View.VISIBLE);
                // Existing rows are removed first, so a reload replaces the order list instead of
                // adding to it.
                orderLayout.removeAllViews();

                // The number of rows is the smaller of the order count and three: 5 orders give 3
                // rows, 2 orders give 2.
                int maxCount = 3;
                List<MainTripOrderBean> orderList = tripBean.getDataList();
                if (orderList.size() <= 3)
                    maxCount = orderList.size();
                for (int i = 0; i < maxCount; i++)
                    addOrderItem(orderList.get(i));
            } else {
                orderLayout.setVisibility(View.GONE);
            }

        } else {
            setDataTag(false);
        }
    }

    private void addOrderItem(MainTripOrderBean order) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_main_trip_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.main_view_trip_item_iv);
        TextView textView = (TextView) view.findViewById(R.id.main_view_trip_item_tv);
        SkinHelper.applySkinToViews(view);
        // The type code is mapped first to an index and then to an icon. Unknown codes stay at -1
        // and get the flight icon by default.
        int typeFlag = -1;
        switch (order.getType()) {
            case "000":
                typeFlag = 0;
                break;
            case "001":
                typeFlag = 1;
                break;
            case "003":
                typeFlag = 2;
                break;
        }
        switch (typeFlag) {
            case 0:
                imageView.setImageResource(R.mipmap.icon_main_trip_air);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.icon_main_trip_hotel);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.icon_main_trip_car);
                break;
            default:
                imageView.setImageResource(R.mipmap.icon_main_trip_air);
                break;
        }

        textView.setText(order.getAbstractDesc());
        // Each row gets its own listener holding that row's order.
        view.setOnClickListener(new OrderClickListener(order));
        orderLayout.addView(view);
    }

    /**
     * Opens the detail screen for a single order row, choosing the screen from the order's trip id
     * and the title from its type code.
     */
    class OrderClickListener implements View.OnClickListener {

        private MainTripOrderBean order;

        public OrderClickListener(MainTripOrderBean order) {
            this.order = order;
        }

        @Override
        public void onClick(View view) {
            // Unknown type codes leave the title empty.
            String title = "";
            if (order.getType().equals("000")) {
                title = "机票详情";
            } else if (order.getType().equals("001")) {
                title = "酒店详情";
            } else if (order.getType().equals("003")) {
                title = "用车详情";
            }
            // Like the rule list card, it sets the order's tenant on the top activity before
            // starting the next screen.
            ActivityStack.getInstance().currentActivity().setNextTenantId(order.getTenantId());
            // An order without a trip id (null or empty) opens the car order detail by its ref id.
            // Any other order opens the route detail with a one-entry parameter list.
            if (order.getTripId() == null || order.getTripId().equals("")) {
                CarOrderDetailActivity.start(activity, order.getRefId(), "");
            } else {
                RouteDetailActivity.startWithTitle(activity, buildParams(order), title);
            }

        }

    }

    /**
     * Builds a list holding a single map, with "id" set to the order's ref id and "tripNodeType"
     * set to its type code.
     */
    private ArrayList<Map<String, String>> buildParams(MainTripOrderBean order) {
        ArrayList<Map<String, String>> mapList = new ArrayList<>();
        Map<String, String> map = new HashMap();
        map.put("id", order.getRefId());
        map.put("tripNodeType", order.getType());
        mapList.add(map);
        return mapList;
    }

    /**
     * Tapping the card header does nothing; only the buttons and order rows respond.
     */
    @Override
    void onItemClicked() {
    }

}
