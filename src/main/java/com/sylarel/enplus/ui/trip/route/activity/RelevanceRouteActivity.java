/*
 * Lets the user attach trip nodes to an existing related route. initData asks the server for
 * candidate routes, passing the car type from the intent, and lists them. Tapping a row calls
 * saveTripNode with that route's id and the nodes string. On a non-null reply it closes the
 * booking screens that match the node type, opens BillRouteActivity with the returned id, and
 * finishes. The extras written by start or startCarRoute are read back in initView, and the
 * requests use the fields set there.
 */
package com.sylarel.enplus.ui.trip.route.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneConfirmActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.CabinListActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.FlightListActivity;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelBookActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelConfirmActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelListActivity;
import com.sylarel.enplus.ui.trip.hotel.activity.RoomListActivity;
import com.sylarel.enplus.ui.trip.route.adapter.RelationRouteAdapter;
import com.sylarel.enplus.ui.trip.route.bean.NodeType;
import com.sylarel.enplus.ui.trip.route.bean.RelationRouteBean;
import com.sylarel.enplus.ui.trip.supplement.activity.SupplementActivity;

import java.util.List;
import java.util.Map;

public class RelevanceRouteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Keys shared by both start methods and initView; a key written under one name and read under
     * another yields null.
     */
    private static final String EXTRA_NODES  = "extra_nodes";
    private static final String EXTRA_TYPE   = "extra_type";
    private static final String EXTRA_CAR_TYPE = "extra_car_type";

    @BindView(R.id.relevance_route_listview)
    ListView listview;

    /**
     * The AIR default is replaced in initView by whatever the launching intent carries, which may
     * be null.
     */
    private NodeType nodeType = NodeType.AIR;
    /**
     * Opaque string from the launcher, passed unchanged as the second argument of saveTripNode.
     */
    private String nodes;
    /**
     * Only startCarRoute sets this extra; after start it reads back as null, and null is what
     * getRelationRoutes receives.
     */
    private String carType;
    /**
     * The list the adapter was built from, so a row position in onItemClick indexes straight into
     * it.
     */
    private List<RelationRouteBean> relationRoutes;
    private RelationRouteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_relevance_route);
    }

    /**
     * Non-car launch: stores the nodes and the node type, with no car type.
     */
    public static void start(Context context, String nodes, NodeType type) {
        Intent intent = new Intent(context, RelevanceRouteActivity.class);
        intent.putExtra(EXTRA_NODES, nodes);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Car launch: the type is fixed to CAR and the car type travels as its own extra.
     */
    public static void startCarRoute(Context context, String nodes, String carType) {
        Intent intent = new Intent(context, RelevanceRouteActivity.class);
        intent.putExtra(EXTRA_NODES, nodes);
        intent.putExtra(EXTRA_TYPE, NodeType.CAR);
        intent.putExtra(EXTRA_CAR_TYPE, carType);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("关联行程");
        Intent intent = getIntent();
        // With no type extra this is null, which matches none of the AIR, HOTEL or CAR branches in
        // onBillLoaded and so falls to the SupplementActivity branch.
        nodeType = (NodeType) intent.getSerializableExtra(EXTRA_TYPE);
        nodes = intent.getStringExtra(EXTRA_NODES);
        carType = intent.getStringExtra(EXTRA_CAR_TYPE);
    }

    @Override
    public void initData() {
        super.initData();
        loadDialog.show();
        // ResultTransformer unwraps the response into the route list, and getSubscriber delivers
        // it to the callback below.
        ApiClient.getModuleApi().getRelationRoutes(carType).compose(new ResultTransformer<List<RelationRouteBean>>()).
                subscribe(getSubscriber(new ResultCallback<List<RelationRouteBean>>() {
                    @Override
                    public void onSuccess(List<RelationRouteBean> data) {
                        showRoutes(data);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // A failure hides the list only when nothing was loaded earlier, so routes
                        // already on screen stay visible.
                        if(relationRoutes == null || relationRoutes.size() == 0 ){
                            listview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(int code, Throwable error) {

                    }

                    // Null and empty replies are handled alike: the no-data view shows and the
                    // list hides. The click listener is attached only for a non-empty list, so
                    // onItemClick never runs on an empty one.
                    void  showRoutes(List<RelationRouteBean> data){
                        closeLoadDialog();
                        relationRoutes = data;
                        if(relationRoutes != null && relationRoutes.size() >0 ){
                            adapter = new RelationRouteAdapter(RelevanceRouteActivity.this,relationRoutes);
                            listview.setAdapter(adapter);
                            listview.setOnItemClickListener(RelevanceRouteActivity.this);
                        }
                        else{
                            dataErrorView.setNodata();
                            listview.setVisibility(View.GONE);
                        }

                    }
                }, 2));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The adapter was built from this same list, so position lines up with the tapped row.
        RelationRouteBean bean = relationRoutes.get(position);
        showLoadDialog(OperationState.PROCESS);
        // The reply map is expected to hold the new bill's id under "id".
        ApiClient.getModuleApi().saveTripNode(bean.getId(),nodes).compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        onBillLoaded(data);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable error) {

                    }

                    void onBillLoaded(Map<String, String> data){
                        closeLoadDialog();
                        if(data!=null){
                            String billId = StringUtils2.toStringValue(data.get("id"));
                            // leave the booking screens of this node type before opening the bill
                            if(nodeType == NodeType.AIR){
                                ActivityStack.getInstance().finishActivityByClass(AirplaneBookActivity.class);
                                ActivityStack.getInstance().finishActivityByClass(FlightListActivity.class);
                                ActivityStack.getInstance().finishActivityByClass(CabinListActivity.class);
                                ActivityStack.getInstance().finishActivityByClass(AirplaneConfirmActivity.class);
                            }else if(nodeType == NodeType.HOTEL){
                                ActivityStack.getInstance().finishActivityByClass(HotelBookActivity.class);
                                ActivityStack.getInstance().finishActivityByClass(HotelListActivity.class);
                                ActivityStack.getInstance().finishActivityByClass(RoomListActivity.class);
                                ActivityStack.getInstance().finishActivityByClass(HotelConfirmActivity.class);
                            }else if(nodeType == NodeType.CAR){
                                ActivityStack.getInstance().finishActivityByClass(CarRentalActivity.class);
                            }else{
                                ActivityStack.getInstance().finishActivityByClass(SupplementActivity.class);
                            }
                            // The bill screen is started before this screen finishes, so Back from
                            // the bill skips this selection list.
                            BillRouteActivity.start(RelevanceRouteActivity.this,billId);
                            finish();
                        }else {
                            // A null reply shows a failure prompt and leaves this screen open, so
                            // the user can pick again.
                            promptDialog.fail();
                        }
                    }
                }));
    }

}
