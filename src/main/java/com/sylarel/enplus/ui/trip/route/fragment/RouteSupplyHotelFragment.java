/*
 * Shows one hotel supplement-request entry from a SupplyRouteBean and builds the parameters for
 * sharing it to chat. newInstance puts the bean in the fragment arguments, and onCreate reads it
 * back into routeBean. onCreateView inflates the layout and binds the annotated views, and
 * initView then fills those views from routeBean, so it depends on both earlier steps.
 * getShareParams derives the same status label that initView shows and adds ids and types from the
 * bean.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc : 申请行程补单 - 酒店
 * </pre>
 */
public class RouteSupplyHotelFragment extends RouteShareFragment {

    /**
     * Each annotated field is filled by ButterKnife.bind in onCreateView; if an id is missing from
     * fragment_route_supply_hotel, binding throws rather than leaving the field null.
     */
    @BindView(R.id.supply_hotel_name_txt)
    TextView hotelNameTxt;

    @BindView(R.id.supply_hotel_status_txt)
    TextView statusTxt;

    @BindView(R.id.supply_hotel_arrival_date_txt)
    TextView arrivalDateTxt;

    @BindView(R.id.supply_hotel_duration_txt)
    TextView durationTxt;

    @BindView(R.id.supply_hotel_departure_date_txt)
    TextView departureDateTxt;

    @BindView(R.id.supply_hotel_price_txt)
    TextView priceTxt;

    @BindView(R.id.supply_hotel_person_txt)
    TextView personTxt;

    @BindView(R.id.supply_hotel_city_txt)
    TextView cityTxt;

    @BindView(R.id.supply_hotel_memo_txt)
    TextView memoTxt;

    @BindView(R.id.supply_hotel_out_memo_txt)
    TextView outMemoTxt;

    @BindView(R.id.supply_hotel_out_memo_layout)
    RelativeLayout memoLayout;

    @BindView(R.id.supply_hotel_arrival_name_txt)
    TextView arrivalNameTv;

    @BindView(R.id.supply_hotel_departure_name_txt)
    TextView departureNameTv;
    @BindView(R.id.layout_price_title_tv)
    TextView priceTitleTv;
    @BindView(R.id.layout_price_title_flag)
    TextView priceFlagTv;
    @BindView(R.id.space_view)
    View spaceView;

    @BindView(R.id.supply_hotel_person_icon)
    ImageView personIv;

    @BindView(R.id.supply_hotel_city_icon)
    ImageView cityIcon;

    @BindView(R.id.supply_hotel_memo_icon)
    ImageView memoIcon;

    @BindView(R.id.airplane_memo_iv)
    ImageView outMemoIv;

    @BindView(R.id.view_line1)
    View line1;
    @BindView(R.id.view_line2)
    View line2;
    @BindView(R.id.view_line3)
    View line3;
    @BindView(R.id.view_line4)
    View line4;
    @BindView(R.id.view_line5)
    View line5;

    /**
     * Set once in onCreate from the arguments and read by initView and getShareParams; it is null
     * until onCreate runs.
     */
    private SupplyRouteBean routeBean;

    /**
     * newInstance and onCreate both use this key, so the bean can be stored in and read back from
     * the arguments Bundle.
     */
    private static final String EXTRA_SUPPLY_HOTEL_ROUTE_BEAN = "extra_supply_hotel_route_bean";

    public RouteSupplyHotelFragment() {
    }

    /**
     * Create the fragment through this factory, not the empty constructor. onCreate calls
     * getArguments() with no null check, and the arguments Bundle is what survives when the system
     * recreates the fragment.
     */
    public static RouteSupplyHotelFragment newInstance(SupplyRouteBean routeBean) {
        RouteSupplyHotelFragment fragment = new RouteSupplyHotelFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_SUPPLY_HOTEL_ROUTE_BEAN, routeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeBean = getArguments().getParcelable(EXTRA_SUPPLY_HOTEL_ROUTE_BEAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and returned for the framework to attach; binding on this tree
        // is what makes the view fields usable in initView.
        View rootView = inflater.inflate(R.layout.fragment_route_supply_hotel, null);
        ButterKnife.bind(this,rootView);
        SkinHelper.applySkinToViews(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        hotelNameTxt.setText(routeBean.getName());
        // The status text is set first because the next line picks the background drawable from
        // that displayed text, so the label and its colour match.
        statusTxt.setText(BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(),routeBean.getApprovalPassFlag(),routeBean.getStatus()));
        statusTxt.setBackground(ContextCompat.getDrawable(SessionHolder.context, StatusColorMapper.getStatusBackground(StringUtils2.asString(statusTxt.getText()))));
        // The display dates use a month-day pattern, but the night count below parses the same
        // bean strings as yyyy-MM-dd, so the bean dates are expected in that full form.
        String arrivalDateText = DateUtils.formatDate(routeBean.getArrivalDate(),"MM月dd日");
        arrivalDateTxt.setText(arrivalDateText);
        String departureDateText = DateUtils.formatDate(routeBean.getDepartureDate(),"MM月dd日");
        departureDateTxt.setText(departureDateText);
        Date arrivalDate = DateUtils.parseDate(routeBean.getArrivalDate(),"yyyy-MM-dd");
        Date departureDate = DateUtils.parseDate(routeBean.getDepartureDate(),"yyyy-MM-dd");
        // Night count computed from the two parsed dates, followed by the nights unit.
        durationTxt.setText(TripDateHelper.dayCount(arrivalDate,departureDate) + "晚");
        priceTxt.setText(DecimalUtils.formatAmountString(routeBean.getTotalAmount()));
        personTxt.setText(routeBean.getUserNames());
        cityTxt.setText(routeBean.getArrivalCity());
        // When the standard flag equals "001", the standard memo row is shown with its text. Any
        // other value hides the row, and GONE also removes the space it took.
        if(routeBean.getStandardFlag().equals("001")){
            memoLayout.setVisibility(View.VISIBLE);
            outMemoTxt.setText(routeBean.getStandardMemo());
        } else {
            memoLayout.setVisibility(View.GONE);
        }
        memoTxt.setText(routeBean.getExplain());
    }

    @Override
    protected boolean isChatShareOnly() {
        return true;
    }

    @Override
    protected void onSharePersonsSelected() {

    }

    @Override
    protected Map<String, String> getShareParams() {
        Map<String,String> map = new HashMap<>();
        map.put("shareType","2");
        map.put("id",routeBean.getId());//主键ID
        map.put("nodeType",routeBean.getTripNodeType());//单据类型
        map.put("supplementType",routeBean.getType());//补单类型
        map.put("name","酒店补单");//消息名称
        map.put("tenantId", routeBean.getTenantId());//租户ID
        String statusName = BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(),routeBean.getApprovalPassFlag(),routeBean.getStatus());//状态名称
        map.put("statusName",statusName);
        if("审批中".equals(statusName)){
            map.put("status","1000");
        } else {
            map.put("status",routeBean.getStatus());//状态
        }
        return map;
    }
}
