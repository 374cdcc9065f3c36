/*
 * Lets the user pick one route of a trip and returns it to the caller as an activity result.
 * initData loads the trip's routes (trip id from the "tripId" extra) into a list the adapter
 * shares. A tap then asks the server for bill relation detail for that route and the "itemMoney"
 * extra. The answer decides the result: no budget data or no rows returns just the route; one row
 * also returns that row's id; several rows open a multi-choice BudgetDialog, whose onMultiSelect
 * callback returns the chosen row's id. Every result carries the route under "bean" and, when a
 * budget row applies, its id under "targetDetailId".
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ClearableEditText;
import com.sylarel.enplus.ui.common.customview.slide_listview.action.SlideAction;
import com.sylarel.enplus.ui.common.customview.sweep_slide.BaseSweepAdapter;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepAdapterDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepMoveDelegate;
import com.sylarel.enplus.ui.common.customview.sweep_slide.SweepViewHolder;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.route.bean.RouteListBean;
import com.sylarel.enplus.ui.trip.route.customview.BudgetDialog;
import com.sylarel.enplus.ui.trip.route.holder.RouteListHolder;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectRouteActivity extends BaseActivity implements SweepMoveDelegate, BudgetDialog.BudgetItemListener{

    @BindView(R.id.route_list_listview)
    ListView listView;
    @BindView(R.id.common_search_edit)
    ClearableEditText searchEdit;
    @BindView(R.id.route_list_search)
    LinearLayout searchLayout;

    /**
     * Built over the same routes instance that handleRoutes clears and refills, so routes must
     * stay that object for the adapter to see new data.
     */
    private BaseSweepAdapter routeAdapter;
    private List<RouteListBean> routes;
    /**
     * Set on tap and read again in onMultiSelect after the dialog closes, so it carries the choice
     * across the asynchronous steps.
     */
    private RouteListBean selectedRoute;
    /**
     * Read from the "itemMoney" extra in initView and sent with every relation-detail request.
     */
    private String itemMoney;

    @Override
    public void initView() {
        titlebar.applyStatusBarPadding();
        routes = new ArrayList<>();
        routeAdapter = new BaseSweepAdapter<>(this, routes, new RouteAdapterDelegate());
        // Makes taps on rows arrive in onItemClick below.
        routeAdapter.setSweepMoveDelegate(this);
        listView.setAdapter(routeAdapter);
        itemMoney = getIntent().getStringExtra("itemMoney");
    }

    @Override
    public void initData() {
        super.initData();
        // The trip id comes from the starting intent and is passed to the request as is.
        final  String tripId = getIntent().getStringExtra("tripId");
        showLoadDialog(OperationState.LOAD);
        ApiClient.getModuleApi().getTripRoutes(tripId).compose(new ResultTransformer<List<RouteListBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<RouteListBean>>() {
                    @Override
                    public void onSuccess(List<RouteListBean> routeListBeanList) {
                        handleRoutes(routeListBeanList);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure or error the list is hidden.
                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int code, Throwable e) {
                        listView.setVisibility(View.GONE);
                    }

                    private void handleRoutes(List<RouteListBean> routeListBeanList) {
                        closeLoadDialog();
                        // A null response shows warning 1006 only when nothing has been loaded
                        // yet, so an earlier list stays visible; an empty list always shows the
                        // warning and hides the list.
                        if (routeListBeanList == null){
                            if (routes == null || routes.size() == 0){
                                dataErrorView.setRetryWarn(1006);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            if (routeListBeanList.size() == 0){
                                dataErrorView.setRetryWarn(1006);
                                listView.setVisibility(View.GONE);
                            } else{
                                dataErrorView.hide();
                                listView.setVisibility(View.VISIBLE);
                                if (routes != null){
                                    // Clears and refills in place instead of assigning a new list,
                                    // because the adapter holds this instance.
                                    routes.clear();
                                    routes.addAll(routeListBeanList);
                                }
                                routeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, 2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_select_route);
    }

    @Override
    public void onItemClick(int position) {
        // Stored before the request so both the response handler and the dialog callback refer to
        // the same route.
        selectedRoute  =  routes.get(position);
        ApiClient.getModuleApi().getRelationBillDetail(selectedRoute.getId(),itemMoney).compose(new ResultTransformer<Map<String,List<Map<String, String>>>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String,List<Map<String, String>>>>() {
                    @Override
                    public void onSuccess(Map<String,List<Map<String, String>>> map) {
                        handleBudget(map);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    public void handleBudget(Map<String,List<Map<String, String>>> map){
                        if (null == map){//当不使用预算时,直接返回
                            Intent intent = new Intent();
                            // The cast needs RouteListBean to implement Parcelable, otherwise it
                            // throws ClassCastException.
                            intent.putExtra("bean", (Parcelable) selectedRoute);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else{//如果使用了预算,判断rows列表中预算条数,没有直接返回,1条直接返回,多条弹出选择框
                            List<Map<String, String>> rows = map.get("rows");
                            if (null != rows && !rows.isEmpty()){
                                // Exactly one row returns its "id" without asking. An empty rows
                                // list returns the route directly; two or more rows open the
                                // dialog.
                                if (rows.size() == 1) {
                                    Intent intent = new Intent();
                                    intent.putExtra("bean", (Parcelable) selectedRoute);
                                    // The single row's "id" value is converted to a String through
                                    // StringUtils2.valueOf before it is returned.
                                    intent.putExtra("targetDetailId", StringUtils2.valueOf(rows.get(0).get("id")));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }else{
                                    // The dialog receives the whole response map and the title bar
                                    // height, and in multi-choice mode hands the picked row to
                                    // this activity's onMultiSelect.
                                    BudgetDialog budgetDialog = new BudgetDialog(SelectRouteActivity.this, titlebar.getTitleBarHeight(), map, "预算占用");
                                    budgetDialog.setListener(SelectRouteActivity.this);
                                    budgetDialog.setMultiChoice( true );
                                    budgetDialog.show();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("bean", (Parcelable) selectedRoute);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                }));
    }

    @Override
    public void onItemLong(int position) {

    }

    @Override
    public void operationAction(SlideAction action, int position) {

    }

    @Override
    public void onSelect(Map<String, String> map) {

    }

    /**
     * Returns the route together with the "id" of the budget row chosen in the dialog, the same
     * extras as the single-row case.
     */
    @Override
    public void onMultiSelect(Map<String, String> map) {
        //如果使用了预算,并且弹出了选择框,选择预算后返回
        Intent intent = new Intent();
        intent.putExtra("bean", (Parcelable) selectedRoute);
        intent.putExtra("targetDetailId", StringUtils2.valueOf(map.get("id")));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adapter callbacks that read the activity's routes list: one view type, one holder class, and
     * a count of 0 when routes is null.
     */
    class RouteAdapterDelegate implements SweepAdapterDelegate {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public Class<? extends SweepViewHolder> viewHolderAtPosition(int i) {
            return RouteListHolder.class;
        }

        @Override
        public int getDataCount() {
            return routes == null ? 0 : routes.size();
        }

        @Override
        public void refreshView(int position, SweepViewHolder sweepViewHolder) {
            // Binds the bean at this position to the recycled holder.
            sweepViewHolder.refreshView(routes.get(position));
        }
    }
}
