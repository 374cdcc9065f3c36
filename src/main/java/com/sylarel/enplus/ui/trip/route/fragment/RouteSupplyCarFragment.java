/*
 * Shows one supplementary car route record and builds its chat share parameters. The route bean
 * goes in through the argument bundle in newInstance, and onCreate reads it back. initView needs
 * both that bean and the views bound in onCreateView; it fills in dates, time, places, price,
 * passengers, status and memo. getShareParams builds its map from the bean alone and applies the
 * same status rule as the flight fragment.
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
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;

import java.util.HashMap;
import java.util.Map;

public class RouteSupplyCarFragment extends RouteShareFragment {
    /**
     * Argument bundle key used by newInstance and onCreate; it differs from the airplane
     * fragment's key.
     */
    private static final String extraRouteBeanKey = "extra_supply_car_route_bean";
    /**
     * The bound fields are package-private so the binding class can set them after inflation and
     * clear them on unbind; they are null outside that span.
     */
    @BindView(R.id.arrow_right_flight_icon)
    ImageView arrowIcon;
    @BindView(R.id.supply_car_back_text)
    TextView backTxt;
    /**
     * The route shown and shared; assigned in onCreate and read later by initView and
     * getShareParams.
     */
    private SupplyRouteBean routeBean;
    @BindView(R.id.supply_car_date_txt)
    TextView dateTxt;
    @BindView(R.id.supply_car_destination_txt)
    TextView destinationTxt;
    @BindView(R.id.supply_car_go_city_txt)
    TextView goCityTxt;
    @BindView(R.id.supply_car_go_place_txt)
    TextView goPlaceTxt;
    @BindView(R.id.view_line1)
    View line1;
    @BindView(R.id.view_line2)
    View line2;
    @BindView(R.id.view_line3)
    View line3;
    @BindView(R.id.supply_car_memo_icon)
    ImageView memoIcon;
    @BindView(R.id.supply_car_memo_txt)
    TextView memoTxt;
    @BindView(R.id.supply_car_name_txt)
    TextView nameTxt;
    @BindView(R.id.supply_car_out_memo_layout)
    RelativeLayout memoLayout;
    @BindView(R.id.airplane_memo_iv)
    ImageView outMemoIv;
    @BindView(R.id.supply_car_out_memo_txt)
    TextView outMemoTxt;
    @BindView(R.id.supply_car_person_icon)
    ImageView personIcon;
    @BindView(R.id.supply_car_person_txt)
    TextView personTxt;
    @BindView(R.id.layout_price_title_flag)
    TextView priceFlagTv;
    @BindView(R.id.layout_price_title_tv)
    TextView priceTitleTv;
    @BindView(R.id.supply_car_price_txt)
    TextView priceTxt;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.supply_car_start_date_tv)
    TextView startDateTv;
    @BindView(R.id.supply_car_status_txt)
    TextView statusTxt;
    @BindView(R.id.supply_car_week_txt)
    TextView weekTxt;

    /**
     * Passes the route through the arguments bundle so the platform can recreate the fragment with
     * it; putParcelable requires the bean to be Parcelable.
     */
    public static RouteSupplyCarFragment newInstance(SupplyRouteBean route) {
        RouteSupplyCarFragment carFragment = new RouteSupplyCarFragment();
        Bundle args = new Bundle();
        args.putParcelable(extraRouteBeanKey, route);
        carFragment.setArguments(args);
        return carFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only for instances made by newInstance or restored by the system; the
        // bare constructor leaves getArguments() null and this line fails.
        this.routeBean = getArguments().getParcelable(extraRouteBeanKey);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must follow inflation because the binding class finds each view by id
        // in this tree.
        View view = inflater.inflate(R.layout.fragment_route_supply_car, null);
        ButterKnife.bind(this, view);
        SkinHelper.applySkinToViews(view);
        return view;
    }

    @Override
    public void initView() {
        // All three date views here come from the arrival date: this one as month-day, the next as
        // the weekday parsed with a year-month-day pattern, and startDateTv as 24-hour
        // hour:minute.
        this.dateTxt.setText(DateUtils.formatDate(this.routeBean.getArrivalDate(), "MM-dd"));
        this.weekTxt.setText(DateUtils.weekdayOf(this.routeBean.getArrivalDate(), "yyyy-MM-dd"));
        this.startDateTv.setText(DateUtils.formatDate(this.routeBean.getArrivalDate(), "HH:mm"));
        this.statusTxt.setText(BillOperaAction.getNodeStatusCh(this.routeBean.getTripStatus(), this.routeBean.getApprovalPassFlag(), this.routeBean.getStatus()));
        // The background is picked from the label set one line earlier, so the two lines must keep
        // their order.
        this.statusTxt.setBackground(ContextCompat.getDrawable(SessionHolder.context, StatusColorMapper.getStatusBackground(StringUtils2.asString(this.statusTxt.getText()))));
        // The start city goes into goPlaceTxt, and the arrival city into destinationTxt.
        this.goPlaceTxt.setText(this.routeBean.getStartCity());
        this.destinationTxt.setText(this.routeBean.getArrivalCity());
        this.priceTxt.setText(DecimalUtils.formatAmountString(this.routeBean.getTotalAmount()));
        this.personTxt.setText(this.routeBean.getUserNames());
        // equals is called on the flag, so the bean must carry a non-null standard flag. Only
        // "001" shows the memo row; any other value collapses it with GONE.
        if (this.routeBean.getStandardFlag().equals("001")) {
            this.memoLayout.setVisibility(View.VISIBLE);
            this.outMemoTxt.setText(this.routeBean.getStandardMemo());
        } else {
            this.memoLayout.setVisibility(View.GONE);
        }
        this.memoTxt.setText(this.routeBean.getExplain());
    }

    @Override
    protected boolean isChatShareOnly() {
        return true;
    }

    @Override
    protected void onSharePersonsSelected() {
    }

    /**
     * Uses only the bean, so it does not depend on initView having run. shareType is fixed at "2",
     * and name holds the car supplement label.
     */
    @Override
    protected Map<String, String> getShareParams() {
        Map<String, String> params = new HashMap<>();
        params.put("shareType", "2");
        params.put("id", this.routeBean.getId());
        params.put("nodeType", this.routeBean.getTripNodeType());
        params.put("supplementType", this.routeBean.getType());
        params.put("name", "用车补单");
        params.put("tenantId", this.routeBean.getTenantId());
        // Called with the same arguments as in initView, so the shared label equals the one on
        // screen.
        String statusName = BillOperaAction.getNodeStatusCh(this.routeBean.getTripStatus(), this.routeBean.getApprovalPassFlag(), this.routeBean.getStatus());
        params.put("statusName", statusName);
        // A route still in approval is shared with status code 1000
        if ("审批中".equals(statusName)) {
            params.put("status", "1000");
        } else {
            // Any other label sends the bean's status string unchanged.
            params.put("status", this.routeBean.getStatus());
        }
        return params;
    }
}
