/*
 * Fills the paging list of BaseListActivity with trip orders. getData requests the current page
 * using the base class's paging and search fields, then hands the records, or the error code, to
 * processDataAndLayout. Every row is drawn by OrderViewHolder. A tap reads the order at that
 * position, records its tenant, and picks the detail screen by whether the order has a trip id.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.content.Context;
import android.content.Intent;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.activity.BaseListActivity;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.bean.OrderBean;
import com.sylarel.enplus.ui.main.bean.OrderData;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.viewholder.OrderViewHolder;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarOrderDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单：分页列表（下拉刷新、加载更多、搜索）。点击订单：没有行程的用车订单打开用车订单详情，
 * 其它打开该行程节点的详情
 */
public class OrderListActivity extends BaseListActivity<OrderBean> {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a Context that is not an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        titlebar.setTitle("我的订单");
    }

    @Override
    protected void getData() {
        // The loading dialog appears only when neither a refresh nor a load-more is in progress,
        // as on the first load.
        if (!isHasRefresh && !isHasLoadMore) {
            showLoadDialog(OperationState.LOAD);
        }
        // pageNo, pageSize, searchFlag and searchStr come from the base list and choose the page
        // and the filter.
        ApiClient.getFileApi().getTripOrderList(pageNo, pageSize, searchFlag, searchStr)
                .compose(new ResultTransformer<OrderData>())
                .subscribe(getSubscriber(new ResultCallback<OrderData>() {
                    @Override
                    public void onSuccess(OrderData orderData) {
                        dataErrorView.hide();
                        // A null response or null records becomes an empty list, so
                        // processDataAndLayout always receives a list.
                        List<OrderBean> list = orderData == null || orderData.getRecords() == null
                                ? new ArrayList<OrderBean>() : orderData.getRecords();
                        processDataAndLayout(list);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures and errors both go to the overload that takes a code instead of
                        // data.
                        processDataAndLayout(code);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        processDataAndLayout(code);
                    }
                }, 2));
    }

    @Override
    protected void onListItemClick(int position, int type) {
        OrderBean order = getItemData(position, type);
        // The order's tenant id is stored before either detail screen is started.
        setNextTenantId(order.getTenantId());
        // An order whose trip id is null or empty opens the car order detail by refId, with an
        // empty second argument.
        if (order.getTripId() == null || order.getTripId().equals("")) {
            CarOrderDetailActivity.start(this, order.getRefId(), "");
            return;
        }
        String title = "";
        // Type 000 gives the flight title, 001 the hotel title and 003 the car title. Any other
        // code leaves the title empty.
        if ("000".equals(order.getType())) {
            title = "机票详情";
        } else if ("001".equals(order.getType())) {
            title = "酒店详情";
        } else if ("003".equals(order.getType())) {
            title = "用车详情";
        }
        // RouteDetailActivity takes a list of node maps. Here the list holds one node, keyed by id
        // and tripNodeType.
        ArrayList<Map<String, String>> nodes = new ArrayList<>();
        Map<String, String> node = new HashMap<>();
        node.put("id", order.getRefId());
        node.put("tripNodeType", order.getType());
        nodes.add(node);
        RouteDetailActivity.startWithTitle(this, nodes, title);
    }

    @Override
    protected Class<? extends SweepViewHolder> getItemViewHolder(int position, int type) {
        // Every row uses the same holder, whatever its position or type.
        return OrderViewHolder.class;
    }

    @Override
    protected void refreshItemView(SweepViewHolder holder, int position, int type) {
        holder.refreshView(getItemData(position, type));
    }

    /**
     * 订单行没有滑动操作
     */
    @Override
    protected void onMoveAction(SlideAction action, int position, int type) {
    }
}
