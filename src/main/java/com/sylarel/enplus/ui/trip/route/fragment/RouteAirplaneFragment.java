/*
 * Shows one booked flight leg of a trip and drives the refund, rebuy, ticket-rule and sharing
 * actions for it. onCreate reads an AirplaneRouteBean from the arguments, and every other method
 * works from that one field. initView copies its data into the bound views and shows or hides
 * sections from its flags. The refund and rebuy buttons open TransformAndRefundMemoActivity, and
 * onActivityResult turns the returned reason and accord choice into either a refund request or a
 * rebuy check. The rules link sends the flight to the server as JSON and opens RefundRulesActivity
 * with the answer. The share hooks build their parameters from the same bean.
 */
package com.sylarel.enplus.ui.trip.route.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ApiUrlUtils;
import com.sylarel.enplus.ui.bill.pub.BillOperaAction;
import com.sylarel.enplus.ui.common.animation.StatusColorMapper;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.trip.airplane.activity.AirplaneBookActivity;
import com.sylarel.enplus.ui.trip.airplane.activity.RefundRulesActivity;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketInfoBean;
import com.sylarel.enplus.ui.trip.airplane.bean.TicketRuleBean;
import com.sylarel.enplus.ui.trip.route.activity.TransformAndRefundMemoActivity;
import com.sylarel.enplus.ui.trip.route.adapter.ChangeInfoAdapter;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteAirplaneFragment extends RouteShareFragment {

    /**
     * Key that newInstance uses to store the route bean in the arguments and that onCreate uses to
     * read it back, so both must use the same string.
     */
    private static final String EXTRA_AIRPLANE_ROUTE_BEAN = "extra_airplane_route_bean";

    @BindView(R.id.route_airplane_contant)
    LinearLayout contentLayout;
    @BindView(R.id.layout_ticket_operation)
    LinearLayout operationLayout;
    @BindView(R.id.iv_airplane_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_airplane_flight)
    TextView tvFlight;
    @BindView(R.id.tv_airplane_date)
    TextView tvDate;
    @BindView(R.id.tv_airplane_week)
    TextView tvWeek;
    @BindView(R.id.tv_airplane_status)
    TextView tvStatus;
    @BindView(R.id.tv_city_go)
    TextView tvCityGo;
    @BindView(R.id.tv_city_arrival)
    TextView tvCityArrival;
    @BindView(R.id.tv_time_go)
    TextView tvTimeGo;
    @BindView(R.id.tv_time_arrival)
    TextView tvTimeArrival;
    @BindView(R.id.airplane_stopcity_tv)
    TextView stopCityTxt;
    @BindView(R.id.airplane_duration_txt)
    TextView durationTxt;
    @BindView(R.id.tv_airplane_go)
    TextView tvAirplaneGo;
    @BindView(R.id.tv_airplane_arrival)
    TextView tvAirplaneArrival;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.order_layout)
    LinearLayout orderIdLayout;
    @BindView(R.id.tv_passenger)
    TextView tvPassenger;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_cabin)
    TextView tvCabin;
    @BindView(R.id.tv_share_person)
    TextView tvShare;
    @BindView(R.id.tv_share_person_tag)
    TextView shareTag;
    @BindView(R.id.tv_more_price_layout)
    LinearLayout ticketPriceLayout;
    @BindView(R.id.tv_img)
    ImageView morePriceImg;
    @BindView(R.id.airplane_memo_iv)
    ImageView memoIcon;
    @BindView(R.id.airplane_card_icon)
    ImageView cardIcon;
    @BindView(R.id.air_order_icon)
    ImageView orderIcon;
    @BindView(R.id.airplane_person_icon)
    ImageView personIcon;
    @BindView(R.id.arrow_right_flight_icon)
    ImageView arrowIcon;
    @BindView(R.id.space_view)
    View spaceView;
    @BindView(R.id.layout_route_node_share)
    LinearLayout layoutShare;
    @BindView(R.id.route_airplane_ticket_price_txt)
    TextView ticketPriceTxt;
    @BindView(R.id.route_airplane_ticket_price_flag)
    TextView ticketFlagTv;
    @BindView(R.id.route_airplane_changeAmount_txt)
    TextView changeAmountTxt;
    @BindView(R.id.route_airplane_dot)
    TextView dotTxt;
    @BindView(R.id.route_airplane_changeAmount_title_txt)
    TextView changeAmountTitleTxt;
    @BindView(R.id.route_airplane_changeAmount_price_flag)
    TextView changePriceFalg;
    @BindView(R.id.route_airplane_changeAmount_layout)
    LinearLayout changeAmountLayout;
    @BindView(R.id.route_airplane_refundAmount_title)
    TextView refundTitleTv;
    @BindView(R.id.route_airplane_refundAmount_txt)
    TextView refundAmountTxt;
    @BindView(R.id.route_airplane_refundAmount_price_flag)
    TextView refundPriceFlag;
    @BindView(R.id.btn_refund)
    Button btnRefund;
    @BindView(R.id.more_than_a_day_txt)
    TextView moreThanADayTxt;
    @BindView(R.id.route_airplane_refundAmount_layout)
    LinearLayout refundAmountLayout;
    @BindView(R.id.cabin_type_tv)
    TextView cabinNameTv;
    @BindView(R.id.cabin_ticket_price_tv)
    TextView ticketPriceTv;
    @BindView(R.id.tv_rules)
    TextView tvChangeRule;
    @BindView(R.id.layout_price_title_tv)
    TextView priceTitleTv;
    @BindView(R.id.layout_price_title_flag)
    TextView priceFlagTv;
    @BindView(R.id.layout_over_proof)
    RelativeLayout layoutOverProof;
    @BindView(R.id.tv_overtime_reason)
    TextView tvOvertime;
    @BindView(R.id.change_info_title_layout)
    RelativeLayout changeInfoTitleLayout;
    @BindView(R.id.change_info_title_iv)
    ImageView changeInfoTitleIv;
    @BindView(R.id.change_info_content_lv)
    ListView changeInfoContentLv;
    @BindView(R.id.change_info_line_view)
    View lineView;
    @BindView(R.id.btn_rebuy)
    Button btnRebuy;

    /**
     * Flight leg shown by this fragment. It is set once in onCreate and read by initView, the
     * request methods, the share hooks and isOperable.
     */
    private AirplaneRouteBean routeBean;
    /**
     * Request codes passed to the memo screen so that onActivityResult can tell a returning rebuy
     * reason (10001) from a refund reason (10002).
     */
    private static final int REBUY_REQUEST_CODE = 10001;
    private static final int REFUND_REQUEST_CODE = 10002;

    @BindView(R.id.change_info_title_name)
    TextView changeTitleName;

    /**
     * Builds the fragment with the bean stored as a Parcelable argument, so the framework can
     * restore it when it recreates the fragment and onCreate finds it again.
     */
    public static RouteAirplaneFragment newInstance(AirplaneRouteBean routeBean) {
        RouteAirplaneFragment fragment = new RouteAirplaneFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_AIRPLANE_ROUTE_BEAN, routeBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments are present, which holds only when the fragment was built through
        // newInstance.
        routeBean = getArguments().getParcelable(EXTRA_AIRPLANE_ROUTE_BEAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent; the fragment machinery attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_route_airplane, null);
        // Views must be bound before the skin is applied and before initView touches any @BindView
        // field.
        ButterKnife.bind(this, view);
        SkinHelper.applySkinToViews(view);
        return view;
    }

    /**
     * Fills every bound view from routeBean. Each block shows or hides its own section from one
     * field, so one block's visibility never depends on another's.
     */
    @Override
    public void initView() {
        // A set standard flag marks the ticket as over the travel standard, and the notice shows
        // the bean's explanation text.
        if (routeBean.isStandardFlag()) {//机票超标
            layoutOverProof.setVisibility(View.VISIBLE);
            tvOvertime.setText(routeBean.getStandardMemo());
        } else {
            layoutOverProof.setVisibility(View.GONE);
        }

        // A null list and an empty list both hide the change-history header. Only a non-empty list
        // gets an adapter.
        if(routeBean.getChangeInfos()!=null&&routeBean.getChangeInfos().size()>0){
            changeInfoTitleLayout.setVisibility(View.VISIBLE);
            ChangeInfoAdapter adapter = new ChangeInfoAdapter(getContext(),routeBean.getChangeInfos());
            changeInfoContentLv.setAdapter(adapter);
        }else{
            changeInfoTitleLayout.setVisibility(View.GONE);
        }

        // The operation row holding the refund and rebuy buttons is shown only when the bean
        // allows rebuy.
        if (routeBean.isShowRebuy()) {//改签操作
            operationLayout.setVisibility(View.VISIBLE);
        } else {
            operationLayout.setVisibility(View.GONE);
        }
        // The logo URL is the image base URL with the bean's logo path appended directly.
        GlideImageUtils.loadImage(SessionHolder.context,ApiUrlUtils.getImageUrl()+routeBean.getLogoStr(),ivLogo);
        tvFlight.setText(routeBean.getCarrierCh() + routeBean.getFlightNo());
        // The date label and the weekday are both taken from the arrival date. The weekday call
        // parses that date with the pattern yyyy-MM-dd.
        String date = DateUtils.formatDate(routeBean.getArrivalDate(), "MM月dd日");
        tvDate.setText(date);
        String week = DateUtils.getWeekDay(routeBean.getArrivalDate(),"yyyy-MM-dd");
        tvWeek.setText(week);
        tvStatus.setText(BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(), routeBean.getApprovalPassFlag(), routeBean.getStatus()));
        // The background is chosen from the status text already set on the label, so this line
        // must stay after the setText call above.
        tvStatus.setBackground(ContextCompat.getDrawable(SessionHolder.context, StatusColorMapper.getStatusBackground(StringUtils2.asString(tvStatus.getText()))));

        tvCityGo.setText(routeBean.getDepCityCh());
        tvCityArrival.setText(routeBean.getArrCityCh());
        // Takeoff and arrival timestamps are parsed, then reduced to hour:minute for the time
        // labels.
        String timeGo = DateUtils.formatDate(DateUtils.parseDate(routeBean.getTakeoffTime()), "HH:mm");
        tvTimeGo.setText(timeGo);
        String timeArrival = DateUtils.formatDate(DateUtils.parseDate(routeBean.getArriveTime()), "HH:mm");
        tvTimeArrival.setText(timeArrival);
        // The terminal is appended only when it is non-empty. A null terminal would otherwise be
        // concatenated as the text "null".
        tvAirplaneGo.setText(routeBean.getDepAirportCh() + (TextUtils.isEmpty(routeBean.getFromTerminal()) ? "" : routeBean.getFromTerminal()));
        tvAirplaneArrival.setText(routeBean.getArrAirportCh() + (TextUtils.isEmpty(routeBean.getArrTerminal()) ? "" : routeBean.getArrTerminal()));

        // Total amount is shown with two decimal places, as are the other money fields below.
        tvPrice.setText(DecimalUtils.formatStringWithDecimals(routeBean.getTotalAmount(), "2"));
        // Without an order id the whole order row is hidden; otherwise it keeps the visibility
        // from the layout.
        if (routeBean.isHasOrderId()) {
            tvOrderId.setText(routeBean.getOrderId());
        } else {
            orderIdLayout.setVisibility(View.GONE);
        }

        tvPassenger.setText(routeBean.getPassengerName());
        // Id type "000" gets ID-card masking, and every other type gets the general certificate
        // masking.
        if ("000".equals(routeBean.getIdType())) {
            tvIdCard.setText(StringUtils2.maskIdCard(routeBean.getIdNumber()));
        } else {
            tvIdCard.setText(StringUtils2.maskCertificateNo(routeBean.getIdNumber()));
        }
        tvCabin.setText(routeBean.getClassTypeCh());

        ticketPriceTxt.setText(DecimalUtils.formatStringWithDecimals(routeBean.getSalePrice(), "2"));
        // Three cases share one row. A non-zero change amount is shown as is. With a zero amount
        // and endorse flag "001", the row, its title and its dot are hidden. Otherwise the row is
        // relabelled as the airport-construction and fuel fee and shows the other price. For
        // example, change amount 0 with endorse flag "002" shows the other price.
        if (routeBean.getChangeAmount() != 0.0f) {//改签金额
            changeAmountTxt.setText(DecimalUtils.formatWithDecimals(routeBean.getChangeAmount(), "2"));
        } else if ("001".equals(routeBean.getEndorseFlag())) {
            dotTxt.setVisibility(View.GONE);
            changeAmountTitleTxt.setVisibility(View.GONE);
            changeAmountLayout.setVisibility(View.GONE);
        } else {
            changeAmountTitleTxt.setText("机建燃油");
            changeAmountTxt.setText(DecimalUtils.formatStringWithDecimals(routeBean.getOtherPrice(), "2"));
        }
        // The refund amount row is made visible only for status "008"; for any other status it
        // keeps its layout default.
        if ("008".equals(routeBean.getStatus())) {//退款金额
            refundAmountTxt.setText(DecimalUtils.formatWithDecimals(routeBean.getRefundAmount(), "2"));
            refundAmountLayout.setVisibility(View.VISIBLE);
        }

        // Only an exact empty string hides the stop-over label; any other value is shown after the
        // stop-over prefix.
        if (!"".equals(routeBean.getStopCityCh())) {//经停
            stopCityTxt.setText("经停 " + routeBean.getStopCityCh());
            stopCityTxt.setVisibility(View.VISIBLE);
        } else {
            stopCityTxt.setVisibility(View.GONE);
        }

        // Duration is computed by the trip date helper, with the arrival time passed first and the
        // takeoff time second.
        durationTxt.setText(TripDateHelper.durationBetween(routeBean.getArriveTime(), routeBean.getTakeoffTime()));
        // When the day difference from takeoff to arrival is positive, the next-day marker is
        // shown. It is never hidden here, so it keeps its layout default otherwise.
        if (DateUtils.getDayDiff(routeBean.getTakeoffTime(), routeBean.getArriveTime()) > 0) {
            moreThanADayTxt.setVisibility(View.VISIBLE);
        }

        // Builds the share text as the prefix, then the names joined by the Chinese enumeration
        // comma, then the suffix. The separator goes between names and not after the last one, so
        // names A and B give "由A、B共享".
        if(routeBean.hasSharePerson()){
            layoutShare.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append("由");
            for (int i = 0; i < routeBean.getShareUserList().size(); i++) {
                builder.append(routeBean.getShareUserList().get(i).getName());
                if (i != (routeBean.getShareUserList().size() - 1)) {
                    builder.append("、");
                }
            }

            builder.append("共享");
            tvShare.setText(builder.toString());
        }else {
            layoutShare.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all five bound click targets, dispatched by view id.
     */
    @OnClick({R.id.layout_price, R.id.tv_rules, R.id.change_info_title_layout, R.id.btn_refund, R.id.btn_rebuy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_price:
                // Toggles the fare breakdown and swaps the arrow icon to match the new state.
                if (ticketPriceLayout.getVisibility() == View.VISIBLE) {
                    ticketPriceLayout.setVisibility(View.GONE);
                    morePriceImg.setBackgroundResource(R.mipmap.a00_04_xxx);
                } else {
                    ticketPriceLayout.setVisibility(View.VISIBLE);
                    morePriceImg.setBackgroundResource(R.mipmap.a00_04_xsx);
                }
                break;
            case R.id.tv_rules:
                showTicketRules();
                break;
            case R.id.change_info_title_layout:
                // isShown is also false when an ancestor is hidden, so the first tap then expands
                // the list.
                if(changeInfoContentLv.isShown()){
                    changeInfoContentLv.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    changeInfoTitleIv.setImageResource(R.mipmap.a00_04_xx);
                }else {
                    changeInfoContentLv.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    changeInfoTitleIv.setImageResource(R.mipmap.a00_04_xs);
                }
                break;
            case R.id.btn_refund:
                // Both buttons open the same memo screen. The boolean selects refund (false) or
                // rebuy (true), and the request code routes the result in onActivityResult.
                TransformAndRefundMemoActivity.start(this, false, REFUND_REQUEST_CODE);
                break;
            case R.id.btn_rebuy:
                TransformAndRefundMemoActivity.start(this, true, REBUY_REQUEST_CODE);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a single-element list describing this flight with voyage type "1" and the ticket
     * price turned into a string by concatenation. It sends the list as JSON and shows the loading
     * dialog before the request; the success path dismisses it.
     */
    public void showTicketRules() {

        TicketInfoBean infoBean = new TicketInfoBean();
        infoBean.setCarrier(routeBean.getAirCode());
        infoBean.setFlightNo(routeBean.getFlightNo());
        infoBean.setCabin(routeBean.getCabin());
        infoBean.setDepAirport(routeBean.getDepAirport());
        infoBean.setArrAirport(routeBean.getArrAirport());
        infoBean.setTakeoffTime(routeBean.getTakeoffTime());
        infoBean.setTicketParPrice("" + routeBean.getTicketPrice());
        infoBean.setPolicySource(routeBean.getPolicySource());
        infoBean.setVoyageType("1");

        List<TicketInfoBean> list = new ArrayList<>();
        list.add(infoBean);
        loadDialog.show();

        String ticketInfoJson = JsonUtils.toJson(list);

        ApiClient.getModuleApi().getTicketRules(ticketInfoJson)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The result data is cast to a list of ticket rules before the next screen
                        // opens.
                        openRefundRules((List<TicketRuleBean>) data);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    // Dismisses the loading dialog and opens the rules screen with the first rule
                    // from the list. The remaining three arguments are passed as null.
                    public void openRefundRules(List<TicketRuleBean> list) {
                        loadDialog.dismiss();
                        RefundRulesActivity.start(getActivity(), list.get(0), null, null, null);
                    }

                }));

    }

    /**
     * Builds and shows a centred rebuy-reason dialog. Cancel only closes it. Confirm closes it and
     * then shows a toast when the entered reason is empty.
     */
    private void showRebuyDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_flight_rebuy, null);
        LinearLayout cancelLayout = (LinearLayout) v.findViewById(R.id.rebuy_dialog_cancel_layout);
        LinearLayout sureLayout = (LinearLayout) v.findViewById(R.id.rebuy_dialog_sure_layout);
        final EditText contentEdit = (EditText) v.findViewById(R.id.rebuy_dialog_content_edit);
        showCenterDialog(dialog, v);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);

                String content=contentEdit.getText().toString();
                if("".equals(content)){
                    showToast("请输入改签事由");
                }

            }
        });

    }


    /**
     * Same structure as the rebuy dialog, using the refund layout and the refund-reason toast
     * text.
     */
    private void showRefundDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_flight_refund, null);
        LinearLayout cancelLayout = (LinearLayout) v.findViewById(R.id.refund_dialog_cancel_layout);
        LinearLayout sureLayout = (LinearLayout) v.findViewById(R.id.refund_dialog_sure_layout);
        final EditText contentEdit = (EditText) v.findViewById(R.id.refund_dialog_content_edit);
        showCenterDialog(dialog, v);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                String content=contentEdit.getText().toString();
                if("".equals(content)){
                    showToast("请输入退票事由");
                }
            }
        });
    }

    /**
     * Sets the window animation and centre gravity, writes the window attributes back, and then
     * sets the content and shows the dialog. The dialog can also be closed by touching outside it.
     */
    private void showCenterDialog(Dialog dialog, View view) {
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(windowLayoutParams);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Guards against a null dialog or one that is no longer showing, so a repeated dismiss does
     * nothing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a loading message, then sends the bean's id, carrier, flight, cabin, airports, takeoff
     * time, ticket price as a string, trip id, the user's reason and the accord flag to the rebuy
     * check.
     */
    private void checkRebuyAllowed(String memo,String accordFlag){
        loadDialog.showDialog("正在检测是否可改签");
        ApiClient.getModuleApi().checkRebuy(routeBean.getId(),routeBean.getAirCode(),routeBean.getFlightNo(),routeBean.getCabin(),
                routeBean.getDepAirport(),routeBean.getArrAirport(),routeBean.getTakeoffTime(),""+routeBean.getTicketPrice(),memo,routeBean.getTripId(),accordFlag)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        handleRebuyResult((Map<String,String>)data);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    // Closes the loading dialog first. Rebuy goes ahead only when the map's "flag"
                    // entry is exactly "true". In that case AirplaneBookActivity opens with the
                    // route bean under "rebuy" and the returned "reasonId". A null map or any
                    // other flag value shows the not-allowed toast.
                    public void handleRebuyResult(Map<String,String> map){
                        closeLoadDialog();
                        if(map!=null){
                            String flag=map.get("flag");
                            String reasonId=map.get("reasonId");
                            if("true".equals(flag)){
                                //可以改签
                                Intent intent=new Intent();
                                intent.putExtra("rebuy",routeBean);
                                intent.putExtra("reasonId",reasonId);
                                goActivity(AirplaneBookActivity.class,intent);
                            }else{
                                showToast("不可改签");

                            }
                        }else{
                            showToast("不可改签");
                        }
                    }
                }));
    }

    /**
     * Shows a refund progress message and sends the route id, accord flag and reason to the refund
     * call.
     */
    private void submitRefund(String memo,String accordFlag){
        loadDialog.showDialog("正在退票...");
        ApiClient.getModuleApi().refund(routeBean.getId(),accordFlag,memo)
                .compose(new ResultTransformer<>())
                .subscribe(getSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleRefundResult((String) data);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable e) {

                    }

                    // On success the loading dialog closes, a submitted toast is shown, and a
                    // TRIP_BOOK menu event is posted on the event bus so subscribers can react to
                    // the changed trip.
                    public void handleRefundResult(String data){
                        closeLoadDialog();
                        showToast("退票申请已提交");
                        EventBus.getDefault().post(new EventMessage(MainMenuType.TRIP_BOOK));
                    }
                }));
    }

    /**
     * Tells the share base class that sharing is not limited to chat.
     */
    @Override
    protected boolean isChatShareOnly() {
        return false;
    }

    /**
     * Shares this route to the persons chosen in the base class, with type code "000".
     */
    @Override
    protected void onSharePersonsSelected() {
        share(routeBean.getId(),"000",selectedPersonIds);
    }

    /**
     * Builds the share payload with share type "2" and the ticket label. The status sent is "1000"
     * when the displayed status text is the in-approval label; otherwise it is the bean's own
     * status code.
     */
    @Override
    protected Map<String, String> getShareParams() {
        Map<String,String> params = new HashMap<>();
        params.put("shareType","2");
        params.put("id",routeBean.getId());
        params.put("nodeType",routeBean.getTripNodeType());
        params.put("name","机票");
        params.put("tenantId",routeBean.getTenantId());
        String statusName=BillOperaAction.getNodeStatusCh(routeBean.getTripStatus(),routeBean.getApprovalPassFlag(),routeBean.getStatus());
        params.put("statusName",statusName);
        if("审批中".equals(statusName)){
            params.put("status","1000");
        }else{
            params.put("status",routeBean.getStatus());
        }
        return params;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * No bean, or status "000", means the leg cannot be operated on; any other status allows it.
     */
    public boolean isOperable(){
        if(routeBean==null){
            return false;
        }
        return !"000".equals(routeBean.getStatus());
    }

    /**
     * Handles only RESULT_OK. The memo screen's isAccordOrNo extra defaults to true and maps to
     * accord flag "000", while false maps to "001". For example, a refund reason returned with
     * isAccordOrNo false leads to submitRefund(memo, "001").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==getActivity().RESULT_OK){
            String memo=data.getStringExtra("memo");
            String accordFlag="";
            if(data.getBooleanExtra("isAccordOrNo",true)){
                accordFlag="000";
            }else{
                accordFlag="001";
            }
            if(requestCode==REFUND_REQUEST_CODE){
                submitRefund(memo,accordFlag);
            }else if(requestCode==REBUY_REQUEST_CODE){
                checkRebuyAllowed(memo,accordFlag);
            }
        }


        // The superclass receives every result, including cancelled ones and those this fragment
        // handled.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
