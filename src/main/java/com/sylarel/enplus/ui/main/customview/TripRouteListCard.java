/*
 * A main-screen card that lists at most three travel routes from the module API. The header icon
 * and the empty-state layout both open BillRouteActivity with the same argument. initViews binds a
 * sweep adapter to the shared list routes and must run before loadData. Swipe actions delete or
 * withdraw a route through the API and, on success, update that list in place. shouldRefresh
 * reports whether a refresh string mentions any of the first three route ids.
 */
package com.sylarel.enplus.ui.main.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.ScrollListView;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.ComEditAction;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;
import com.sylarel.enplus.ui.trip.route.activity.BillRouteActivity;
import com.sylarel.enplus.ui.trip.route.activity.RouteListActivity;
import com.sylarel.enplus.ui.trip.route.bean.RouteListBean;
import com.sylarel.enplus.ui.trip.route.holder.RouteListHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TripRouteListCard extends MenuItemView implements SweepMoveDelegate {

    private ScrollListView listView;
    private BaseSweepAdapter<RouteListBean> adapter;
    private List<RouteListBean> routes;
    private LinearLayout noDataLayout;
    private ImageView noDataIcon;
    private TextView noDataText;
    private ImageView rightIcon;

    public TripRouteListCard(BaseActivity activity, MainMenuDataBean dataBean, MainMenuCallback listener) {
        super(activity, MainMenuType.TRIP_LIST, dataBean, listener);
        setContentRid(R.layout.view_main_list);
    }

    @Override
    void initViews() {
        listView = (ScrollListView) contentView.findViewById(R.id.main_view_slideLv);
        rightIcon = (ImageView) contentView.findViewById(R.id.main_view_right_iv);
        noDataLayout = (LinearLayout) contentView.findViewById(R.id.main_view_nodata);
        noDataIcon = (ImageView) contentView.findViewById(R.id.main_no_data_icon);
        noDataText = (TextView) contentView.findViewById(R.id.main_no_data_text);
        routes = new ArrayList<>();
        // The adapter holds this same list instance, so every change below mutates routes in place
        // instead of replacing it.
        adapter = new BaseSweepAdapter<>(activity, routes, new RouteAdapterDelegate());
        adapter.setSweepMoveDelegate(this);
        listView.setAdapter(adapter);

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillRouteActivity.start(activity, "EMPAY_ROUTE");
            }
        });
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BillRouteActivity.start(activity, "EMPAY_ROUTE");
            }
        });
    }

    @Override
    void loadData() {
        titleLine.setVisibility(View.GONE);
        // The right icon stays hidden while loading and is shown again on both completion and
        // error.
        rightIcon.setVisibility(View.GONE);
        showLoading();
        ApiClient.getModuleApi().getRouteList(1, 10, null, null)
                .compose(new ResultTransformer<List<RouteListBean>>())
                .subscribe(new Subscriber<BaseData<List<RouteListBean>>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                        rightIcon.setVisibility(View.VISIBLE);
                        if (listener != null)
                            listener.onLoadFinished();
                    }

                    // An error leaves the rows and the data tag as they were and does not notify
                    // the listener.
                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        rightIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(BaseData<List<RouteListBean>> data) {
                        handleData(data);
                    }

                    private void handleData(BaseData<List<RouteListBean>> data) {
                        if (data.isSuccess() && data.getRspData() != null) {
                            titleLine.setVisibility(View.VISIBLE);
                            List<RouteListBean> routeList = data.getRspData();
                            routes.clear();
                            routes.addAll(routeList);
                            adapter.notifyDataSetChanged();
                            // The list is made visible again in case an earlier empty result had
                            // hidden it.
                            listView.setVisibility(View.VISIBLE);
                            if (routeList.size() > 0) {
                                setDataTag(true);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                showNoData();
                            }
                        } else {
                            // Clears the backing list on failure; showNoData then hides the list
                            // view.
                            routes.clear();
                            showNoData();
                        }
                    }
                });
    }

    /**
     * An empty result still sets the data tag to true, so the card stays counted as having data
     * and shows an empty-state prompt that can be tapped to open the add screen.
     */
    private void showNoData() {
        noDataIcon.setImageResource(R.mipmap.a02_01_shouywdxc);
        noDataText.setText("当前无数据，请点击添加");
        noDataLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        setDataTag(true);
    }

    @Override
    void onItemClicked() {
        RouteListActivity.start(activity);
    }

    @Override
    public void onItemClick(int position) {
        RouteListBean route = routes.get(position);
        ActivityStack.getInstance().currentActivity().setNextTenantId(route.getTenantId());
        // Routes whose defaultPage is "2" open the bill detail by business key. All other routes
        // open the route screen by route id.
        if ("2".equals(route.getDefaultPage())) {
            BillActivity.startDetail(activity, route.getBusinessKey());
        } else {
            BillRouteActivity.start(activity, route.getId());
        }
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {
        // The position comes from the adapter, which shows at most three rows, so it indexes the
        // start of routes.
        RouteListBean route = routes.get(position);

        // Action codes other than DELETE and STOP are ignored here.
        switch (action.getAction()) {
            case ComEditAction.DELETE:
                deleteRoute(route.getId(), position);
                break;

            case ComEditAction.STOP:
                withdrawRoute(route.getId(), position);
                break;
        }

    }

    /**
     * Removes the route at the captured position once the server reports success. If fewer than
     * three routes are left, the card reloads to fill the empty slots. For example, deleting from
     * 3 routes leaves 2 and triggers a reload, while deleting from 5 leaves 4 and does not.
     */
    private void deleteRoute(String id, final int position) {
        activity.getLoadDialog().show();
        ApiClient.getModuleApi().deleteRoute(id)
                .compose(new ResultTransformer<String>())
                .subscribe(new Subscriber<BaseData<String>>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is closed on both completion and error, so it never stays
                        // open after the request ends.
                        if (activity.getLoadDialog() != null)
                            activity.closeLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity.getLoadDialog() != null)
                            activity.closeLoadDialog();
                    }

                    @Override
                    public void onNext(BaseData<String> data) {
                        if (data.isSuccess()) {
                            routes.remove(position);
                            adapter.notifyDataSetChanged();
                            if (routes.size() < 3)
                                loadData();
                        }
                    }
                });
    }

    /**
     * On success, the route's status is set to "007" locally and the row is redrawn, without
     * reloading from the server.
     */
    private void withdrawRoute(String id, final int position) {
        activity.getLoadDialog().show();
        ApiClient.getModuleApi().closeTrip(id)
                .compose(new ResultTransformer<String>())
                .subscribe(new Subscriber<BaseData<String>>() {
                    @Override
                    public void onCompleted() {
                        if (activity.getLoadDialog() != null)
                            activity.closeLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity.getLoadDialog() != null)
                            activity.closeLoadDialog();
                    }

                    @Override
                    public void onNext(BaseData<String> data) {
                        if (data.isSuccess()) {
                            routes.get(position).setTripStatus("007");
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected boolean shouldRefresh(String refreshString) {
        // Only the first three ids are checked, matching the rows on screen, and a match is plain
        // substring containment. For example, with routes A, B, C and D, a string that mentions
        // only D returns false.
        if (routes != null && routes.size() > 0 && refreshString != null) {
            int forCount = 0;
            for (RouteListBean bean : routes) {
                if (refreshString.contains(bean.getId())) {
                    return true;
                }
                forCount++;
                if (forCount == 3) break;
            }
        }
        return false;
    }

    class RouteAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int position) {
            return RouteListHolder.class;
        }

        @Override
        public int getDataCount() {
            // The count is the smaller of the list size and three: a null list gives 0, 2 routes
            // give 2, and 7 give 3.
            int count = 3;
            if (routes == null) {
                count = 0;
            } else if (routes.size() <= 3) {
                count = routes.size();
            }
            return count;
        }

        @Override
        public void refreshView(int position, SweepViewHolder sweepViewHolder) {
            // The holder also receives the row position and the visible row count.
            if (routes != null)
                sweepViewHolder.refreshView(routes.get(position), position, getDataCount());
        }
    }
}
