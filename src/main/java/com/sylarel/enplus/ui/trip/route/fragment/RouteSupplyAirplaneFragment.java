/*
 * Shows one supplementary flight route record and builds the parameters for sharing it to chat.
 * The route bean goes in through the argument bundle in newInstance, and onCreate reads it back.
 * initView then copies the bean's fields into views that the binding class filled during
 * onCreateView, so it needs both of those steps done first. getShareParams builds its map from the
 * same bean and computes the status label again instead of reading it from a view.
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

public class RouteSupplyAirplaneFragment extends RouteShareFragment {
    /**
     * Argument bundle key, written by newInstance and read back in onCreate; it differs from the
     * car fragment's key.
     */
    private static final String extraRouteBeanKey = "extra_supply_airplane_route_bean";
    /**
     * The bound fields are package-private so the binding class in this package can assign them
     * after inflation and clear them on unbind; they are null before onCreateView and after
     * unbinding.
     */
    @BindView(R.id.supply_airplane_cabin_icon)
    ImageView cabinIcon;
    @BindView(R.id.supply_airplane_cabin_txt)
    TextView cabinTxt;
    @BindView(R.id.supply_airplane_date_txt)
    TextView dateTxt;
    @BindView(R.id.supply_airplane_destination_city_txt)
    TextView destinationCityTxt;
    @BindView(R.id.arrow_right_flight_icon)
    ImageView flightIcon;
    @BindView(R.id.supply_airplane_flight_txt)
    TextView flightTxt;
    @BindView(R.id.supply_airplane_go_city_txt)
    TextView goCityTxt;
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
    @BindView(R.id.supply_airplane_memo_icon)
    ImageView memoIcon;
    @BindView(R.id.supply_airplane_memo_txt)
    TextView memoTxt;
    @BindView(R.id.airplane_memo_iv)
    ImageView memoIv;
    @BindView(R.id.supply_airplane_out_memo_layout)
    RelativeLayout memoLayout;
    @BindView(R.id.supply_airplane_out_memo_txt)
    TextView outMemoTxt;
    @BindView(R.id.supply_airplane_person_icon)
    ImageView personIcon;
    @BindView(R.id.supply_airplane_person_txt)
    TextView personTxt;
    @BindView(R.id.layout_price_title_flag)
    TextView priceFlagTv;
    @BindView(R.id.layout_price_title_tv)
    TextView priceTitleTv;
    @BindView(R.id.supply_airplane_price_txt)
    TextView priceTxt;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.supply_airplane_status_txt)
    TextView statusTxt;
    @BindView(R.id.supply_airplane_week_txt)
    TextView weekTxt;
    /**
     * The route shown and shared; set once in onCreate from the arguments, then read by initView
     * and getShareParams.
     */
    private SupplyRouteBean routeBean;

    /**
     * Putting the route in the arguments bundle, not a constructor parameter, lets the platform
     * rebuild the fragment with the same bean; putParcelable requires the bean to be Parcelable.
     */
    public static RouteSupplyAirplaneFragment newInstance(SupplyRouteBean route) {
        RouteSupplyAirplaneFragment airplaneFragment = new RouteSupplyAirplaneFragment();
        Bundle args = new Bundle();
        args.putParcelable(extraRouteBeanKey, route);
        airplaneFragment.setArguments(args);
        return airplaneFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for fragments built through newInstance or restored by
        // the system, so an instance made with the bare constructor fails here.
        this.routeBean = getArguments().getParcelable(extraRouteBeanKey);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must follow inflation because the binding class finds each view by id inside
        // this tree.
        View view = inflater.inflate(R.layout.fragment_route_supply_airplane, null);
        ButterKnife.bind(this, view);
        SkinHelper.applySkinToViews(view);
        return view;
    }

    @Override
    public void initView() {
        this.flightTxt.setText(this.routeBean.getCode());
        // The same departure value is shown as month and day here, and the next line parses it
        // with a year-month-day pattern to get the weekday.
        String date = DateUtils.formatDate(this.routeBean.getDepartureDate(), "MM月dd日");
        this.dateTxt.setText(date);
        this.weekTxt.setText(DateUtils.weekdayOf(this.routeBean.getDepartureDate(), "yyyy-MM-dd"));
        this.statusTxt.setText(BillOperaAction.getNodeStatusCh(this.routeBean.getTripStatus(), this.routeBean.getApprovalPassFlag(), this.routeBean.getStatus()));
        // The background is chosen from the label just set on statusTxt, so this line must stay
        // after that setText.
        this.statusTxt.setBackground(ContextCompat.getDrawable(SessionHolder.context, StatusColorMapper.getStatusBackground(StringUtils2.asString(this.statusTxt.getText()))));
        this.goCityTxt.setText(this.routeBean.getStartCity());
        this.destinationCityTxt.setText(this.routeBean.getArrivalCity());
        this.personTxt.setText(this.routeBean.getUserNames());
        // A null or unrecognised class code gives an empty cabin label.
        String cabin = getCabinName(this.routeBean.getClassType());
        this.cabinTxt.setText(cabin);
        this.priceTxt.setText(DecimalUtils.formatAmountString(this.routeBean.getTotalAmount()));
        // equals is called on the flag itself, so the bean must carry a non-null standard flag.
        // Only "001" shows the memo row; any other value hides it with GONE, so it takes no space.
        if (this.routeBean.getStandardFlag().equals("001")) {
            this.memoLayout.setVisibility(View.VISIBLE);
            this.outMemoTxt.setText(this.routeBean.getStandardMemo());
        } else {
            this.memoLayout.setVisibility(View.GONE);
        }
        this.memoTxt.setText(this.routeBean.getExplain());
    }

    /**
     * Matches by exact string: "000" gives economy class, "001" business class and "002" first
     * class. Each comparison is called on the literal, so a null code falls through to the empty
     * string instead of throwing.
     */
    public String getCabinName(String cabinCode) {
        return "000".equals(cabinCode) ? "经济舱" : "001".equals(cabinCode) ? "公务舱" : "002".equals(cabinCode) ? "头等舱" : "";
    }

    @Override
    protected boolean isChatShareOnly() {
        return true;
    }

    @Override
    protected void onSharePersonsSelected() {
    }

    /**
     * Reads only the bean, so it works whether or not initView has filled the views. shareType is
     * fixed at "2", and name carries the flight supplement label.
     */
    @Override
    protected Map<String, String> getShareParams() {
        Map<String, String> params = new HashMap<>();
        params.put("shareType", "2");
        params.put("id", this.routeBean.getId());
        params.put("nodeType", this.routeBean.getTripNodeType());
        params.put("supplementType", this.routeBean.getType());
        params.put("name", "机票补单");
        params.put("tenantId", this.routeBean.getTenantId());
        // Called with the same arguments as in initView, so the shared label matches what
        // statusTxt shows.
        String statusName = BillOperaAction.getNodeStatusCh(this.routeBean.getTripStatus(), this.routeBean.getApprovalPassFlag(), this.routeBean.getStatus());
        params.put("statusName", statusName);
        // A route still in approval is shared with status code 1000
        if ("审批中".equals(statusName)) {
            params.put("status", "1000");
        } else {
            // Any other label sends the bean's own status string unchanged.
            params.put("status", this.routeBean.getStatus());
        }
        return params;
    }
}
