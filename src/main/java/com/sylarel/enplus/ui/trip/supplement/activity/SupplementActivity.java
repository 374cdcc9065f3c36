/*
 * Hosts five supplement-order pages in a pager, one fragment per page, with a row of tab icons
 * above that follows the pager position. The route bean arrives as a parcelable extra. When the
 * bean carries a user list, initView first fetches node details from the server and stores the
 * passengers in the bean before building the pages; otherwise the pages are built at once. Every
 * tab change goes through selectTab, which turns a type code into a pager index, a title and a
 * highlighted icon. Page swipes feed it, and so do icon taps, but only while the bean is null or
 * empty. The title-bar action submits the visible fragment, and activity results are forwarded to
 * the fragment on the current page.
 */
package com.sylarel.enplus.ui.trip.supplement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.customview.ScrollViewPager;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.supplement.adapter.SupplementPagerAdapter;
import com.sylarel.enplus.ui.trip.supplement.fragment.AirTicketSupplementFragment;
import com.sylarel.enplus.ui.trip.supplement.fragment.BaseSupplyRouteFragment;
import com.sylarel.enplus.ui.trip.supplement.fragment.HotelSupplementFragment;
import com.sylarel.enplus.ui.trip.supplement.fragment.OtherSupplementFragment;
import com.sylarel.enplus.ui.trip.supplement.fragment.RentCarSupplementFragment;
import com.sylarel.enplus.ui.trip.supplement.fragment.TrainTicketSupplementFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supplementary order page with tabs for air ticket, hotel, rent car, train ticket and other.
 */

public class SupplementActivity extends BaseActivity {



    /**
     * Key under which start stores the route bean and readRouteBean looks it up.
     */
    public static final String EXTRA_SUPPLY_ROUTE_BEAN = "extra_supply_route_bean";


    private static final String TAG = SupplementActivity.class.getSimpleName();
    @BindView(R.id.supplement_top_layout)
    LinearLayout topLayout;
    @BindView(R.id.supplement_air_ticket_iv)
    ImageView airTicketIv;
    @BindView(R.id.supplement_hotel_iv)
    ImageView hotelIv;
    @BindView(R.id.supplement_train_ticket_iv)
    ImageView trainTicketIv;
    @BindView(R.id.supplement_rent_car_iv)
    ImageView rentCarIv;
    @BindView(R.id.supplement_other_iv)
    ImageView otherIv;
    @BindView(R.id.supplement_content_vp)
    ScrollViewPager contentVp;


    private SupplementPagerAdapter pagerAdapter;
    /**
     * The five page fragments in pager order. This stays null until setupPages runs, which on the
     * user-list path happens only after the server reply, so the submit action must check it.
     */
    private List<BaseSupplyRouteFragment> fragments;

    private String supplyType;
    private String supplyId;
    private SupplyRouteBean routeBean;
    /**
     * Per-page references that onActivityResult uses to route results by pager index. They are
     * null until setupPages has run.
     */
    private BaseSupplyRouteFragment airTicketFragment;
    private BaseSupplyRouteFragment hotelFragment;
    private BaseSupplyRouteFragment trainTicketFragment;
    private BaseSupplyRouteFragment rentCarFragment;
    private BaseSupplyRouteFragment otherFragment;

    /**
     * The icon currently marked selected. selectTab clears it before picking a new one, so at most
     * one icon is highlighted.
     */
    private ImageView selectedTabView;

    /**
     * Callers pass the route bean to show; readRouteBean reads it back from the same extra key.
     */
    public static void start(Context context, SupplyRouteBean routeBean){
        Intent starter = new Intent(context, SupplementActivity.class);
        starter.putExtra(EXTRA_SUPPLY_ROUTE_BEAN, routeBean);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // routeBean must be set before initView runs, because initView branches on it.
        readRouteBean();
        setContentViewId(R.layout.activity_supplement);
    }

    /**
     * If the extra is absent, routeBean stays null, and setupPages then opens page 0 through the
     * default code "000".
     */
    private void readRouteBean(){
        if (getIntent().hasExtra(EXTRA_SUPPLY_ROUTE_BEAN)){
            routeBean = getIntent().getParcelableExtra(EXTRA_SUPPLY_ROUTE_BEAN);
        }

    }

    @Override
    public void initView() {


        // The list index of the fragments matches the pager position, so the current item picks
        // the visible page's fragment to submit.
        titlebar.setAction1("a00_01_yc_qd",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // fragments is still null while the user list is loading, or when the reply list
                // was null or empty, so a tap then does nothing.
                if (fragments == null) {
                    return;
                }
                BaseSupplyRouteFragment fragment = fragments.get(contentVp.getCurrentItem());
                fragment.submit();
            }
        });

        // Only a bean that reports a user list waits for the network call; every other case builds
        // the pages immediately.
        if(routeBean != null && routeBean.isUserList()) {
            loadUserList();
        }else{
            setupPages();
        }




        SkinHelper.applySkinToViews(topLayout);
    }

    /**
     * Builds the fragments in a fixed order, each from the same routeBean: air ticket, hotel, rent
     * car, train ticket, other. Index 2 is rent car and index 3 is train, and selectTab,
     * onPageSelected and onActivityResult all rely on that order.
     */
    private void setupPages() {
        fragments = new ArrayList<>();

        airTicketFragment = AirTicketSupplementFragment.newInstance(routeBean);
        fragments.add(airTicketFragment);
        hotelFragment = HotelSupplementFragment.newInstance(routeBean);
        fragments.add(hotelFragment);
        rentCarFragment = RentCarSupplementFragment.newInstance(routeBean);
        fragments.add(rentCarFragment);
        trainTicketFragment = TrainTicketSupplementFragment.newInstance(routeBean);
        fragments.add(trainTicketFragment);
        otherFragment = OtherSupplementFragment.newInstance(routeBean);
        fragments.add(otherFragment);

        pagerAdapter = new SupplementPagerAdapter(getSupportFragmentManager(),fragments);
        contentVp.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every other page alive next to the current one, so
        // no page fragment is torn down while swiping.
        contentVp.setOffscreenPageLimit(4);

        // A non-empty type from the bean opens that tab; a null bean or a missing type falls back
        // to "000", which is page 0.
        if(routeBean != null && routeBean.getType() != null && !"".equals(routeBean.getType())) {
            selectTab(routeBean.getType());
        }else{
            selectTab("000");
        }

        // The listener is added after the first selectTab, so the initial setCurrentItem raises no
        // page event. When selectTab is later called from here, the page it sets is already
        // current, which produces no second event.
        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG,"  onPageSelected:   "+position);
                String type = null;
                // Turns a page index back into a type code, the reverse of selectTab. Position 2
                // gives "003" and position 3 gives "002", matching the rent car and train order in
                // setupPages.
                switch (position){
                    case 0:
                        type = "000";
                        break;

                    case 1:
                        type = "001";
                        break;

                    case 2:
                        type = "003";
                        break;

                    case 3:
                        type = "002";
                        break;

                    case 4:
                        type = "004";
                        break;
                }

                selectTab(type);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends a one-element JSON list holding the bean's id and tripNodeType, and shows the load
     * dialog until the reply is handled. routeBean is non-null here, because initView calls this
     * only after checking it.
     */
    private void loadUserList(){

        List<Map<String,Object>> requestList = new ArrayList<>();
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("id", routeBean.getId());
        requestMap.put("tripNodeType", routeBean.getTripNodeType());
        requestList.add(requestMap);
        loadDialog.show();
        ApiClient.getModuleApi().getNodeDetails(JsonUtils.toJson(requestList))
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast directly to a list of JsonObject, so the reply must
                        // be a JSON array of objects.
                        handleUserList((List<JsonObject>) result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    // Dismisses the dialog, reads the "userList" array of the first element, and
                    // deserializes it into PassengerBeans. The TypeToken keeps the generic element
                    // type for Gson. The list is stored on the bean before setupPages, so each
                    // fragment is created with the passengers already in place. For a null or
                    // empty reply the pages are never built.
                    public void handleUserList(List<JsonObject> jsonList){

                        loadDialog.dismiss();
                        if(jsonList != null && jsonList.size() > 0){
                            JsonObject jobj = jsonList.get(0);
                            JsonArray faresObj = jobj.getAsJsonArray("userList");
                            Gson g = new Gson();

                            List<PassengerBean> list = g.fromJson(faresObj,new TypeToken<List<PassengerBean>>(){}.getType());
                            routeBean.setUserList(list);
                            setupPages();

                        }

                    }
                }));

    }

    @OnClick({R.id.supplement_air_ticket_iv,
            R.id.supplement_hotel_iv,
            R.id.supplement_rent_car_iv,
            R.id.supplement_train_ticket_iv,
            R.id.supplement_other_iv
    })
    public void onClick(View view) {
        // Icon taps switch pages only for a null or empty bean; for any other bean they are
        // ignored.
        if(routeBean == null || routeBean.isEmpty()) {
            // "000" is the starting value, but each of the five bound ids has its own case. Rent
            // car gives "003" and train gives "002", the same codes selectTab expects.
            String type = "000";
            switch (view.getId()) {

                case R.id.supplement_air_ticket_iv:
                    type = "000";
                    break;

                case R.id.supplement_hotel_iv:
                    type = "001";
                    break;

                case R.id.supplement_rent_car_iv:
                    type = "003";
                    break;

                case R.id.supplement_train_ticket_iv:
                    type = "002";
                    break;

                case R.id.supplement_other_iv:
                    type = "004";
                    break;
            }

            selectTab(type);
        }

    }

    /**
     * Clears the old icon, then sets the title, the pager page and the new icon for the code. For
     * example, "002" sets page 3 and trainTicketIv, and "003" sets page 2 and rentCarIv.
     */
    private void selectTab(String type) {
        if(selectedTabView != null) {
            selectedTabView.setSelected(false);
        }
        switch (type){
            case "000":
                titlebar.setTitleText("机票补单");
                contentVp.setCurrentItem(0);
                selectedTabView = airTicketIv;
                break;

            case "001":
                titlebar.setTitleText("酒店补单");
                contentVp.setCurrentItem(1);
                selectedTabView = hotelIv;
                break;

            case "002":
                titlebar.setTitleText("火车补单");
                contentVp.setCurrentItem(3);
                selectedTabView = trainTicketIv;
                break;

            case "003":
                titlebar.setTitleText("用车补单");
                contentVp.setCurrentItem(2);
                selectedTabView = rentCarIv;
                break;

            case "004":
                titlebar.setTitleText("其他补单");
                contentVp.setCurrentItem(4);
                selectedTabView = otherIv;
                break;
        }

        selectedTabView.setSelected(true);
        // The skin is reapplied to all five icons after the selected state changes, so both the
        // old and the new icon are redrawn in their new state.
        SkinHelper.applySkinToViews(airTicketIv, hotelIv, trainTicketIv, rentCarIv, otherIv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pager index picks the receiver in the same order as setupPages, so a result reaches
        // only the fragment that is visible when it arrives.
        switch (contentVp.getCurrentItem()){
            case 0:
                airTicketFragment.onActivityResult(requestCode,resultCode,data);
                break;

            case 1:
                hotelFragment.onActivityResult(requestCode,resultCode,data);
                break;

            case 2:
                rentCarFragment.onActivityResult(requestCode,resultCode,data);
                break;

            case 3:
                trainTicketFragment.onActivityResult(requestCode,resultCode,data);
                break;

            case 4:
                otherFragment.onActivityResult(requestCode,resultCode,data);
                break;
        }
    }
}
