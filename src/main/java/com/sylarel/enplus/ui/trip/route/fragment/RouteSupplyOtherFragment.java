/*
 * Shows one "other" supplement-request entry from a SupplyRouteBean and builds its chat-share
 * parameters. It follows the same flow as the hotel screen: newInstance stores the bean in the
 * arguments, onCreate reads it into routeBean, onCreateView inflates and binds the views, and
 * initView fills them. It shows a single date with its weekday instead of a stay range. When the
 * standard memo is hidden, it also hides the extra spacing views.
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
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.trip.route.bean.SupplyRouteBean;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc : 申请行程补单 - 其他
 * </pre>
 */
public class RouteSupplyOtherFragment extends RouteShareFragment {

    /**
     * Bound by ButterKnife.bind in onCreateView; each id must exist in
     * fragment_route_supply_other, or binding throws.
     */
    @BindView(R.id.supply_other_date_txt)
    TextView dateTxt;

    @BindView(R.id.supply_other_week_txt)
    TextView weekTxt;

    @BindView(R.id.supply_other_status_txt)
    TextView statusTxt;

    @BindView(R.id.supply_other_memo_txt)
    TextView memoTxt;

    @BindView(R.id.supply_other_price_txt)
    TextView priceTxt;

    @BindView(R.id.supply_other_out_memo_txt)
    TextView outMemoTxt;

    @BindView(R.id.supply_other_out_memo_layout)
    LinearLayout memoLayout;

    @BindView(R.id.supple_other_space)
    View spaceV;

    @BindView(R.id.supple_other_botton_line)
    View bottonLine;

    @BindView(R.id.supply_other_name_txt)
    TextView nameTv;

    @BindView(R.id.layout_price_title_tv)
    TextView priceTitleTv;
    @BindView(R.id.layout_price_title_flag)
    TextView priceFlagTv;
    @BindView(R.id.airplane_memo_iv)
    ImageView outPriceIv;
    @BindView(R.id.view_line1)
    View line1;

    /**
     * Null until onCreate reads it from the arguments; initView and getShareParams dereference it.
     */
    private SupplyRouteBean routeBean;
    private static final String EXTRA_ROUTE_SUPPLY_OTHER_BEAN = "extra_route_supply_other_bean";

    public RouteSupplyOtherFragment(){
    }

    /**
     * Use this factory, not the bare constructor, because onCreate reads the bean from
     * getArguments() with no null check.
     */
    public static RouteSupplyOtherFragment newInstance(SupplyRouteBean supplyRouteBean){
        RouteSupplyOtherFragment fragment = new RouteSupplyOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ROUTE_SUPPLY_OTHER_BEAN,supplyRouteBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeBean = getArguments().getParcelable(EXTRA_ROUTE_SUPPLY_OTHER_BEAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_route_supply_other, null);
        ButterKnife.bind(this, rootView);
        SkinHelper.applySkinToViews(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        // Both the date and the weekday come from the arrival date. The weekday lookup parses it
        // as yyyy-MM-dd, so the bean string is expected in that form.
        String dateText = DateUtils.convertDate(routeBean.getArrivalDate(),"MM月dd日");
        dateTxt.setText(dateText);
        weekTxt.setText(DateUtils.getWeekName(routeBean.getArrivalDate(),"yyyy-MM-dd"));
        // The text is set before the background because the background drawable is chosen from the
        // text now on screen.
        statusTxt.setText(BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(),routeBean.getApprovalPassFlag(),routeBean.getStatus()));
        statusTxt.setBackground(ContextCompat.getDrawable(SessionHolder.context, StatusColorMapper.getStatusBackground(StringUtils2.asString(statusTxt.getText()))));
        priceTxt.setText(DecimalUtils.formatAmountString(routeBean.getTotalAmount()));
        // Only the flag value "001" shows the standard memo. Any other value sets the memo row,
        // the spacer and the bottom line to GONE, so no empty gap or divider is left.
        if(routeBean.getStandardFlag().equals("001")){
            memoLayout.setVisibility(View.VISIBLE);
            outMemoTxt.setText(routeBean.getStandardMemo());
        } else {
            memoLayout.setVisibility(View.GONE);
            spaceV.setVisibility(View.GONE);
            bottonLine.setVisibility(View.GONE);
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
        map.put("name","其他补单");//消息名称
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
