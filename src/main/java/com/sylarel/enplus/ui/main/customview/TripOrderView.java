/*
 * Shows a main-menu card with up to three trip orders fetched from the file API, built on the same
 * sweep-list adapter pattern as the notice card. initViews binds the adapter to orderList, and
 * loadData refills that list from the first response and sets the data tag from its total. A row
 * tap opens either a car order detail or a route detail, depending on whether the order has a trip
 * id. Tapping the card itself opens the full order list, while swipe actions and long presses do
 * nothing.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.View;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.main.bean.OrderBean;
import com.sylarel.enplus.ui.main.bean.OrderData;
import com.sylarel.enplus.ui.main.viewholder.OrderViewHolder;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;
import com.sylarel.enplus.ui.trip.route.activity.OrderListActivity;
import com.sylarel.enplus.ui.trip.route.activity.RouteDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 行程订单
 */
public class TripOrderView extends MenuItemView implements SweepMoveDelegate {
    
    private ScrollListView listView;
    private BaseSweepAdapter adapter;
    /**
     * Shared by reference with the adapter, so loadData clears and refills it; up to ten records
     * are held but three are shown.
     */
    private List<OrderBean> orderList;

    public TripOrderView(BaseActivity activity, MainMenuDataBean dataBean,MainMenuCallback listener) {
        super(activity, MainMenuType.TRIP_ORDER,dataBean,listener);
        // Uses the generic list layout; only the list view is looked up from it.
        setContentRid(R.layout.view_main_list);
    }

    @Override
    void onItemClicked() {
        OrderListActivity.start(activity);
    }

    @Override
    void initViews() {
        listView = (ScrollListView) contentView.findViewById(R.id.main_view_slideLv);
        
        orderList = new ArrayList<>();
        adapter = new BaseSweepAdapter<>(activity,orderList,new OrderAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);
    }

    @Override
    void loadData() {
        // The title line stays hidden until a successful payload arrives.
        titleLine.setVisibility(View.GONE);
        showLoading();
        // Fetches with fixed arguments 1 and 10 and null for the rest; ResultTransformer is
        // applied before onNext.
        ApiClient.getFileApi()
                .getTripOrderList(1,10,null,null)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber() {

                    @Override
                    public void onError(Throwable e) {
                        // Failure only hides the loading state: the data tag is left unchanged and
                        // onLoadFinished is not called.
                        hideLoading();
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                        if (listener != null) {
                            listener.onLoadFinished();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData<OrderData>) o);
                    }

                    private void handleResult(BaseData<OrderData> data) {
                        // The data tag is true only with success, a non-null payload and a
                        // positive total. A null records list keeps the previous rows, while the
                        // tag still follows the total.
                        if (data.isSuccess()) {
                            if (data.getRspData() != null) {
                                titleLine.setVisibility(View.VISIBLE);
                                List<OrderBean> list = data.getRspData().getRecords();
                                if(list != null){
                                    orderList.clear();
                                    orderList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                                
                                if(data.getRspData().getTotal()>0){
                                    setDataTag(true);
                                }else{
                                    setDataTag(false);
                                }
                            }else{
                                setDataTag(false);
                            }
                        }else{
                            setDataTag(false);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        OrderBean b = orderList.get(position);
        // Type "000" gives the flight title, "001" the hotel title and "003" the car title; any
        // other type leaves the title empty. type must be non-null, since equals is called on it.
        String title = "";
        String type = b.getType();
        if(type.equals("000")){
            title = "机票详情";
        }else if(type.equals("001")){
            title = "酒店详情";
        }else if(type.equals("003")){
            title = "用车详情";
        }
        com.sylarel.enplus.base.ActivityStack.getInstance().currentActivity().setNextTenantId( b.getTenantId());
        // A null or empty trip id opens CarOrderDetailActivity by ref id with an empty second
        // argument. Otherwise, a one-node list goes to RouteDetailActivity with the title.
        if(b.getTripId() == null || b.getTripId().equals("")){
            CarOrderDetailActivity.start(activity,b.getRefId(),"");
        }else {
            RouteDetailActivity.startWithTitle(activity, buildTripNodes(b), title);
        }
    }

    /**
     * Wraps the order as a single map, with the ref id under "id" and the order type under
     * "tripNodeType".
     */
    private ArrayList<Map<String, String>> buildTripNodes(OrderBean b) {
        ArrayList<Map<String, String>> nodes = new ArrayList<>();
        Map<String,String> node = new HashMap<>();
        node.put("id", b.getRefId());
        node.put("tripNodeType", b.getType());
        nodes.add(node);
        return nodes;
    }

    @Override
    public void onItemLong(int position) {
        
    }

    class OrderAdapterDelegate implements SweepAdapterDelegate{

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return OrderViewHolder.class;
        }

        @Override
        public int getDataCount() {
            // Caps the rows at three: ten orders show three, and one order shows one.
            return orderList == null ? 0 : orderList.size() > 3 ? 3 : orderList.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder holder) {
            if(orderList != null){
                // Passes the capped count along with the position to the holder.
                holder.refreshView(orderList.get(position),position,getDataCount());
            }
        }
    }

    /**
     * No swipe action is handled for orders.
     */
    @Override
    public void operationAction(SlideAction action, int position) {

    }
}
