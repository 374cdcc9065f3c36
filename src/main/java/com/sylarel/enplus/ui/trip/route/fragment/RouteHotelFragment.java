/*
 * Shows one hotel stay from a trip route and handles its phone, map, car-hire and share actions.
 * The route bean travels from newInstance through the fragment arguments and is read back in
 * onCreate. onCreateView then inflates and binds the views, and initView fills them from that
 * bean. Click handlers and the share overrides all read the same stored bean. The Unbinder kept
 * from onCreateView is released in onDestroyView, so the bound view fields are only usable between
 * those two callbacks.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.bill.pub.TripType;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.common.bean.TripDialogBean;
import com.sylarel.enplus.ui.trip.car_rental.activity.CarRentalActivity;
import com.sylarel.enplus.ui.trip.car_rental.bean.RequestInfoBean;
import com.sylarel.enplus.ui.trip.hotel.activity.HotelMapActivity;
import com.sylarel.enplus.ui.trip.hotel.bean.HotelBean;
import com.sylarel.enplus.ui.trip.route.adapter.ChangeInfoAdapter;
import com.sylarel.enplus.ui.trip.route.bean.HotelRouteBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteHotelFragment extends RouteShareFragment {
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key or onCreate reads
     * null.
     */
    private final static String EXTRA_ROUTE_BEAN_KEY = "extra_hotel_route_bean";

    @BindView(R.id.route_hotel_node_name_txt)
    TextView          hotelNameTxt;
    @BindView(R.id.route_hotel_node_status_txt)
    TextView          statusTxt;
    @BindView(R.id.route_hotel_node_arrival_date_txt)
    TextView          arrivalDateTxt;
    @BindView(R.id.route_hotel_node_arrival_week_txt)
    TextView          arrivalWeekTxt;
    @BindView(R.id.route_hotel_node_duration_txt)
    TextView          durationTxt;
    @BindView(R.id.route_hotel_node_departure_date_txt)
    TextView          departureDateTxt;
    @BindView(R.id.route_hotel_node_departure_week_txt)
    TextView          departureWeekTxt;
    @BindView(R.id.route_hotel_node_price_txt)
    TextView          priceTxt;
    @BindView(R.id.route_hotel_node_address_txt)
    TextView          addressTxt;
    @BindView(R.id.route_hotel_node_person_txt)
    TextView          personTxt;
    @BindView(R.id.route_hotel_node_phone_txt)
    TextView          phoneTxt;
    @BindView(R.id.route_hotel_node_room_type_txt)
    TextView          roomTypeTxt;
    @BindView(R.id.route_hotel_node_latest_arrive_time_txt)
    TextView          latestArriveTimeTxt;
    @BindView(R.id.route_hotel_node_memo_txt)
    TextView          memoTxt;
    @BindView(R.id.route_hotel_node_standard_layout)
    RelativeLayout    standardLayout;
    @BindView(R.id.layout_route_node_share)
    LinearLayout      layoutShare;
    @BindView(R.id.tv_share_person)
    TextView          tvShare;
    @BindView(R.id.change_info_title_layout)
    RelativeLayout    changeInfoTitleLayout;
    @BindView(R.id.change_info_title_iv)
    ImageView         changeInfoTitleIv;
    @BindView(R.id.change_info_line_view)
    View              lineView;
    @BindView(R.id.change_info_content_lv)
    ListView          changeInfoContentLv;
    @BindView(R.id.route_hotel_node_car_icon)
    ImageView carIcon;
    @BindView(R.id.route_hotel_node_departure_date_title)
    TextView departureTitle;
    @BindView(R.id.route_hotel_node_arrival_date_title)
    TextView arrivalTitle;
    @BindView(R.id.route_hotel_node_totalmoney_title)
    TextView totalMoneyTitle;
    @BindView(R.id.route_hotel_node_totalmoney_title_tag)
    TextView totalMoneyTitleTag;
    @BindView(R.id.route_hotel_node_address_icon)
    ImageView addressIcon;
    @BindView(R.id.route_hotel_node_person_icon)
    ImageView personIcon;
    @BindView(R.id.route_hotel_node_room_icon)
    ImageView roomIcon;
    @BindView(R.id.route_hotel_node_phone_icon)
    ImageView phoneIcon;
    @BindView(R.id.route_hotel_node_latest_arrive_time_icon)
    ImageView arriveIcon;
    @BindView(R.id.airplane_memo_iv)
    ImageView memoIcon;
    @BindView(R.id.change_info_title_name)
    TextView changeInfoTv;
    @BindView(R.id.tv_share_person_tag)
    TextView sharePersonTag;
    @BindView(R.id.route_hotel_contant)
    LinearLayout contentLayout;

    /**
     * Set once in onCreate from the arguments and read by every later method, so those methods
     * rely on onCreate having run; only hasValidStatus guards against null.
     */
    private HotelRouteBean routeBean;

    /**
     * Held from onCreateView until onDestroyView, where it releases the bound views and is set
     * back to null.
     */
    private Unbinder unbinder;


    /**
     * The bean goes into the arguments rather than a field because Android restores a recreated
     * fragment's arguments, so onCreate can read it again.
     */
    public static RouteHotelFragment newInstance(HotelRouteBean bean) {
        RouteHotelFragment fragment = new RouteHotelFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ROUTE_BEAN_KEY, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments exist, so the fragment must be created through newInstance.
        routeBean = getArguments().getParcelable(EXTRA_ROUTE_BEAN_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not resolved
        // against a container.
        View rootView = inflater.inflate(R.layout.fragment_route_hotel, null);
        // Assigns every annotated field and click method to views in this tree; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        SkinHelper.applySkinToViews(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        // The standard memo row is shown only when the flag is exactly "001"; any other value
        // hides it.
        if (routeBean.getStandardFlag().equals("001")) {
            standardLayout.setVisibility(View.VISIBLE);
            memoTxt.setText(routeBean.getStandardMemo());
        } else {
            standardLayout.setVisibility(View.GONE);
        }
        LogUtils.logInfo(routeBean.toString());
        // 名称
        hotelNameTxt.setText(routeBean.getHotelName());
        // The status label is derived from trip status, approval flag and status together, the
        // same way getShareParams derives its label.
        statusTxt.setText(BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(),routeBean.getApprovalPassFlag(),routeBean.getStatus()));
        // Reads the label just set back from the view to choose its background, so it must run
        // after setText.
        statusTxt.setBackground(ContextCompat.getDrawable(SessionHolder.context, StatusColorMapper.getStatusBackground(StringUtils2.asString(statusTxt.getText()))));
        // 入住日期
        String arrivalDate = DateUtils.reformatDay(routeBean.getArrivalDate(), "MM月dd日");
        arrivalDateTxt.setText(arrivalDate);
        // The weekday is computed from the raw arrival string parsed as "yyyy-MM-dd",
        // independently of the reformatted text above.
        String arrivalW = DateUtils.weekdayOf(routeBean.getArrivalDate(), "yyyy-MM-dd");
        arrivalWeekTxt.setText(arrivalW);
        // 离店日期
        String departureDate = DateUtils.reformatDay(routeBean.getDepartureDate(), "MM月dd日");
        departureDateTxt.setText(departureDate);
        // Same as arrival: the departure weekday comes from the raw departure string parsed as
        // "yyyy-MM-dd".
        String departureW = DateUtils.weekdayOf(routeBean.getDepartureDate(), "yyyy-MM-dd");
        departureWeekTxt.setText(departureW);
        // 时长
        durationTxt.setText(routeBean.getTotalDays() + "晚");
        // 价格
        priceTxt.setText(DecimalUtils.formatAmountString(routeBean.getTotalAmount()));
        // 地址
        addressTxt.setText(routeBean.getAddress());
        // 联系人
        personTxt.setText(routeBean.getStayName());
        // 电话
        phoneTxt.setText(routeBean.getPhone());

        // 房型
        roomTypeTxt.setText(routeBean.getRoomTypeName());
        // 最晚到达时间
        latestArriveTimeTxt.setText(routeBean.getLatestArrivalTime());

        // 变更信息
        if (routeBean.getChangeInfos() != null && routeBean.getChangeInfos().size() > 0) {
            // The change section appears only with at least one entry; a null list and an empty
            // list both hide it.
            changeInfoTitleLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on each initView call from the bean's current change list.
            ChangeInfoAdapter adapter = new ChangeInfoAdapter(getContext(), routeBean.getChangeInfos());
            changeInfoContentLv.setAdapter(adapter);
        } else {
            changeInfoTitleLayout.setVisibility(View.GONE);
        }

        if (routeBean.hasSharePerson()) {
            layoutShare.setVisibility(View.VISIBLE);
            // Joins share user names with "、" between them, e.g. users A, B, C give "由A、B、C共享" and
            // a single user A gives "由A共享".
            StringBuilder builder = new StringBuilder();
            builder.append("由");
            for (int i = 0; i < routeBean.getShareUserList().size(); i++) {
                builder.append(routeBean.getShareUserList().get(i).getName());
                if (i != routeBean.getShareUserList().size() - 1) {
                    builder.append("、");
                }
            }
            builder.append("共享");
            tvShare.setText(builder.toString());
        } else {
            layoutShare.setVisibility(View.GONE);
        }

        // The car icon is the entry point for the car branch in onClick, so hiding it also hides
        // car hire.
        if(routeBean.isShowCarEntrance()){
            carIcon.setVisibility(View.VISIBLE);
        } else {
            carIcon.setVisibility(View.GONE);
        }

    }

    /**
     * One handler serves three views; the switch on the view id picks the action.
     */
    @OnClick({R.id.route_hotel_node_address_layout, R.id.route_hotel_node_car_icon, R.id.route_hotel_node_phone_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.route_hotel_node_phone_txt:
                PhoneUtils.call(getActivity(), routeBean.getPhone());
                break;
            case R.id.route_hotel_node_address_layout:
                HotelMapActivity.start(getActivity(), buildHotelBean());
                break;
            case R.id.route_hotel_node_car_icon:
                // Car hire is allowed only if some session trip dialog has type CAR; a null or
                // empty list leaves this false.
                boolean hasTaxi = false;
                List<TripDialogBean> obtainData = SessionHolder.getTripDialogs();
                if (obtainData != null && !obtainData.isEmpty()) {
                    for (TripDialogBean dialogBean : obtainData) {
                        if (dialogBean.getTripType() == TripType.CAR) {
                            hasTaxi = true;
                            break;
                        }

                    }
                }
                // 判断用车资源是否启用
                if (hasTaxi) {
                    // Even with the resource enabled, the hotel's city must pass isAppointCity
                    // before location is requested.
                    if(routeBean.isAppointCity()){
                        locateAndRentCar();
                    } else{
                        showToast("酒店所在城市暂不支持用车功能");
                    }
                } else {
                    showToast("当前未启用资源，无法直接打车，请联系企业管理员。");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows a loading dialog, fills the bean's car request with the current position, then opens
     * CarRentalActivity. On location failure the activity still opens, but without the position
     * fields this method would set. carInfo is final so both callbacks can write to it.
     */
    private void locateAndRentCar() {
        loadDialog.showDialog("正在定位...");
        final RequestInfoBean carInfo = routeBean.getCarInfo();
        new LocationTools(getActivity()).requestLocation(new LocationTools.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                closeLoadDialog();
                // Coordinates become strings by concatenation, e.g. latitude 31.23 becomes
                // "31.23".
                carInfo.setFlat(aMapLocation.getLatitude()+"");
                carInfo.setFlng(aMapLocation.getLongitude()+"");
                // The located address is used both as the start address and as the start name.
                carInfo.setStartAddress(aMapLocation.getAddress());
                carInfo.setStartName(aMapLocation.getAddress());
                carInfo.setCityName(aMapLocation.getCity());
                if(routeBean.hasSharePerson()){
                    // 有共享人时不传行程ID
                    CarRentalActivity.start(getActivity(),null,carInfo);
                } else {
                    CarRentalActivity.start(getActivity(),routeBean.getTripId(),carInfo);
                }
            }

            @Override
            public void onLocationFailed() {
                // The dialog is closed before navigating on both success and failure.
                closeLoadDialog();
                if(routeBean.hasSharePerson()){
                    // 有共享人时不传行程ID
                    CarRentalActivity.start(getActivity(),null,carInfo);
                } else {
                    CarRentalActivity.start(getActivity(),routeBean.getTripId(),carInfo);
                }
            }
        });
    }

    /**
     * 生成HotelBean 用以跳转显示地图
     * @return 酒店信息
     */
    private HotelBean buildHotelBean() {
        // Copies name and address for the map screen. Each coordinate is parsed only when its
        // string is not "", so an empty value leaves that HotelBean field unset.
        HotelBean temp = new HotelBean();
        temp.setName(routeBean.getHotelName());
        temp.setAddress(routeBean.getAddress());
        if (!"".equals(routeBean.getBaiduLat())) {
            temp.setBaiduLat(NumberParser.toDouble(routeBean.getBaiduLat()));
        }
        if (!"".equals(routeBean.getBaiduLon())) {
            temp.setBaiduLon(NumberParser.toDouble(routeBean.getBaiduLon()));
        }
        return temp;
    }

    @Override
    protected boolean isChatShareOnly() {
        return false;
    }

    @Override
    protected void onSharePersonsSelected() {
        // Shares this node by its id with type "001" and the inherited selectedPersonIds.
        share(routeBean.getId(), "001", selectedPersonIds);
    }

    @Override
    protected Map<String, String> getShareParams() {
        // Fixed share fields: type "2", the node id, node type, the label "酒店" and the tenant id.
        Map<String, String> temp = new HashMap<>();
        temp.put("shareType", "2");
        temp.put("id", routeBean.getId());
        temp.put("nodeType", routeBean.getTripNodeType());
        temp.put("name", "酒店");
        temp.put("tenantId", routeBean.getTenantId());

        // The label is computed the same way as in initView. When it is "审批中", status is sent as
        // "1000"; otherwise the bean's own status is sent.
        String tag = BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(), routeBean.getApprovalPassFlag(), routeBean.getStatus());
        temp.put("statusName", tag);
        if ("审批中".equals(tag)) {
            temp.put("status", "1000");
        } else {
            temp.put("status", routeBean.getStatus());
        }
        return temp;
    }

    /**
     * 检测当前单据状态
     * @return true = 有效
     */
    public boolean hasValidStatus() {
        // Returns false for a missing bean or for status "000"; any other status, including null,
        // counts as valid.
        return routeBean != null && !"000".equals(routeBean.getStatus());
    }

    @Override
    public void onDestroyView() {
        // unbind throws if called twice, so the reference is cleared after use and the null check
        // makes a repeat call do nothing.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @OnClick(R.id.change_info_title_layout)
    public void onViewClicked() {
        // isShown is true only if the list and all its ancestors are visible. The list and its
        // divider are toggled together, and the arrow icon is swapped to match.
        if (changeInfoContentLv.isShown()) {
            changeInfoContentLv.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            changeInfoTitleIv.setImageResource(R.mipmap.a00_04_xx);
        } else {
            changeInfoContentLv.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            changeInfoTitleIv.setImageResource(R.mipmap.a00_04_xs);
        }
    }
}
