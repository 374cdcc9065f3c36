/*
 * Shows one supplementary train route taken from a SupplyRouteBean and lets it be shared through
 * chat. newInstance puts the bean in the arguments, and onCreate reads it back into routeBean.
 * onCreateView inflates the layout, binds the annotated views and applies the skin, and initView
 * then fills those views from the bean. Because isChatShareOnly returns true, the inherited share
 * dialog always opens the contact picker with the map from getShareParams, and
 * onSharePersonsSelected stays empty.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * <pre>
 *     desc   : 火车补单路线
 * </pre>
 */
public class RouteSupplyTrainFragment extends RouteShareFragment {

    /**
     * Argument key under which newInstance stores the bean and from which onCreate reads it.
     */
    private static final String EXTRA_ROUTE_BEAN = "extra_supply_train_route_bean";

    @BindView(R.id.supply_train_date_txt)
    TextView dateTxt;
    @BindView(R.id.supply_train_week_txt)
    TextView weekTxt;
    @BindView(R.id.supply_train_status_txt)
    TextView statusTxt;
    @BindView(R.id.supply_train_go_city_txt)
    TextView goCityTxt;
    @BindView(R.id.supply_train_destination_city_txt)
    TextView destinationCityTxt;
    @BindView(R.id.supply_train_price_txt)
    TextView priceTxt;
    @BindView(R.id.supply_train_person_txt)
    TextView personTxt;
    @BindView(R.id.supply_train_cabin_txt)
    TextView cabinTxt;
    @BindView(R.id.supply_train_memo_txt)
    TextView memoTxt;
    @BindView(R.id.supply_train_out_memo_txt)
    TextView outMemoTxt;
    @BindView(R.id.supply_train_out_memo_layout)
    LinearLayout memoLayout;
    @BindView(R.id.supply_train_txt)
    TextView trainTv;
    @BindView(R.id.supply_train_arrow_icon)
    ImageView arrowIcon;
    @BindView(R.id.layout_price_title_tv)
    TextView priceTitleTxt;
    @BindView(R.id.layout_price_title_flag)
    TextView priceFlagTxt;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.supply_train_person_icon)
    ImageView personIcon;
    @BindView(R.id.supply_train_cabin_icon)
    ImageView cabinIcon;
    @BindView(R.id.supply_train_memo_icon)
    ImageView memoIcon;
    @BindView(R.id.airplane_memo_iv)
    ImageView outMemoIcon;
    @BindView(R.id.view_line1)
    View line1;
    @BindView(R.id.view_line2)
    View line2;
    @BindView(R.id.view_line3)
    View line3;
    @BindView(R.id.view_line4)
    View line4;

    /**
     * Null until onCreate runs; initView and getShareParams both read it, so both need the
     * fragment to have been created through newInstance.
     */
    private SupplyRouteBean routeBean;

    public static RouteSupplyTrainFragment newInstance(SupplyRouteBean bean) {
        RouteSupplyTrainFragment fragment = new RouteSupplyTrainFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ROUTE_BEAN, bean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment came from newInstance; a fragment built
        // with the plain constructor would throw on this line.
        routeBean = getArguments().getParcelable(EXTRA_ROUTE_BEAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout parameters are not applied;
        // ButterKnife binds the fields before the skin is applied to the same view tree.
        View view = inflater.inflate(R.layout.fragment_route_supply_train, null);
        ButterKnife.bind(this, view);
        SkinHelper.applySkinToViews(view);
        return view;
    }

    @Override
    public void initView() {
        // Date and weekday both come from the arrival date; the weekday call assumes that date is
        // in yyyy-MM-dd form.
        dateTxt.setText(DateUtils.reformatDateAuto(routeBean.getArrivalDate(), "MM月dd日"));
        weekTxt.setText(DateUtils.weekdayOf(routeBean.getArrivalDate(), "yyyy-MM-dd"));
        statusTxt.setText(BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(), routeBean.getApprovalPassFlag(), routeBean.getStatus()));
        // The background is chosen from the status text set just above, so this line must stay
        // after that setText.
        statusTxt.setBackground(ContextCompat.getDrawable(SessionHolder.context, StatusColorMapper.getStatusBackground(StringUtils2.toStr(statusTxt.getText()))));
        goCityTxt.setText(routeBean.getStartCity());
        destinationCityTxt.setText(routeBean.getArrivalCity());
        priceTxt.setText(DecimalUtils.formatAmountString(routeBean.getTotalAmount()));
        personTxt.setText(routeBean.getUserNames());
        cabinTxt.setText(getCabinName(routeBean.getClassType()));
        // Only a flag of "001" shows the standard memo row and its fourth divider; any other value
        // hides both. The flag must be non-null, since equals is called on it.
        if (routeBean.getStandardFlag().equals("001")) {
            memoLayout.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
            outMemoTxt.setText(routeBean.getStandardMemo());
        } else {
            line4.setVisibility(View.GONE);
            memoLayout.setVisibility(View.GONE);
        }
        memoTxt.setText(routeBean.getExplain());

    }

    @Override
    protected boolean isChatShareOnly() {
        // Always true, so the share dialog offers only chat sharing with request code 1006, and
        // the 1005 path that calls onSharePersonsSelected is never reached from it.
        return true;
    }

    /**
     * Maps a class code to a seat name, so "013" gives 一等座 (first class). Codes not listed, such
     * as "017", give null and leave cabinTxt empty, and a null code throws because a switch on a
     * String dereferences it.
     */
    private String getCabinName(String classType) {
        String cabinName = null;
        switch (classType) {
            case "011":
                cabinName = "商务座";
                break;
            case "012":
                cabinName = "特等座";
                break;
            case "013":
                cabinName = "一等座";
                break;
            case "014":
                cabinName = "二等座";
                break;
            case "015":
                cabinName = "软卧";
                break;
            case "016":
                cabinName = "硬卧";
                break;
            case "018":
                cabinName = "软座";
                break;
            case "019":
                cabinName = "硬座";
                break;
        }
        return cabinName;
    }

    /**
     * Left empty because chat-only sharing never leads to the 1005 result that calls it.
     */
    @Override
    protected void onSharePersonsSelected() {

    }

    @Override
    protected Map<String, String> getShareParams() {
        // Parameters passed to the contact picker; shareType "2" and the name 火车补单 (train
        // supplement) are fixed, and the rest come from routeBean.
        Map<String, String> map = new HashMap<>();
        map.put("shareType", "2");
        map.put("id", routeBean.getId());
        map.put("nodeType", routeBean.getTripNodeType());
        map.put("supplementType", routeBean.getType());
        map.put("name", "火车补单");
        map.put("tenantId", routeBean.getTenantId());
        // Uses the same status text as initView, so the shared statusName matches the one
        // displayed.
        String nodeStatusCh = BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(), routeBean.getApprovalPassFlag(), routeBean.getStatus());
        map.put("statusName", nodeStatusCh);
        // When the status text is 审批中 (under approval), the status sent is "1000"; in every other
        // case the bean's own status is sent unchanged.
        if ("审批中".equals(nodeStatusCh)) {
            map.put("status", "1000");
        } else {
            map.put("status", routeBean.getStatus());
        }
        return map;
    }
}
