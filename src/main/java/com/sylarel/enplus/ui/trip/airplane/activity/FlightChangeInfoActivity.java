/*
 * Shows a flight change screen that compares the originally booked flight with the newly chosen
 * flight and cabin, then submits the change. initView fills both panels from the FilghtIntent
 * passed under "data". Tapping submit builds one map per passenger of the original booking,
 * encodes the maps, and sends them to an excess check. If no one exceeds the standard,
 * saveTripNode is called directly. Otherwise the returned standard mode either blocks the change
 * with a toast or opens a dialog that collects a reason, writes it into the matching passenger
 * maps, and then saves. passengerMaps and passengerJson are shared between these steps, so
 * buildPassengerList must run before markStandardReason and submitChange.
 */
package com.sylarel.enplus.ui.trip.airplane.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.bus.event.RouteIdEvent;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ApiUrlUtils;
import com.sylarel.enplus.tools.BitmapUtils2;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.DecimalUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.trip.airplane.bean.CabinChangeBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FilghtIntent;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightListBean;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightOverProofBean;
import com.sylarel.enplus.ui.trip.airplane.bean.OverProofPerson;
import com.sylarel.enplus.ui.trip.airplane.bean.PassengerBean;
import com.sylarel.enplus.ui.trip.route.FlightChangeCallback;
import com.sylarel.enplus.ui.trip.route.activity.RouteDetailActivity;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;
import com.sylarel.enplus.ui.trip.route.date.TripDateHelper;
import com.sylarel.enplus.ui.trip.route.util.RouteRequestBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * FlightChangeInfoActivity
 * 机票改签信息
 */

public class FlightChangeInfoActivity extends BaseActivity implements FlightChangeCallback {


    @BindView(R.id.tv_flight_no_before)
    TextView tvFlightNoBefore;                  // 航班号 原航班
    @BindView(R.id.tv_flight_date_before)
    TextView tvFlightDateBefore;                // 航班日期 原航班
    @BindView(R.id.tv_week_before)
    TextView tvWeekBefore;                      // 星期 原航班
    @BindView(R.id.tv_gotime_before)
    TextView tvGotimeBefore;                    // 起飞时间 原航班
    @BindView(R.id.tv_backtime_before)
    TextView tvBacktimeBefore;                  // 到达时间 原航班
    @BindView(R.id.tv_goport_before)
    TextView tvGoportBefore;                    // 起飞场站 原航班
    @BindView(R.id.tv_backport_before)
    TextView tvBackportBefore;                  // 到达场站 原航班
    @BindView(R.id.tv_duration_before)
    TextView tvDurationBefore;                  // 飞行时间 原航班
    @BindView(R.id.tv_berth_before)
    TextView tvBerthBefore;                     // 舱位 原航班
    @BindView(R.id.tv_price_before)
    TextView tvPriceBefore;                     // 价格 原航班
    @BindView(R.id.layout_price_info_before)
    LinearLayout layoutPriceInfoBefore;         // 价格详情 原航班
    @BindView(R.id.tv_tprice_before)
    TextView tvTpriceBefore;                    // 机票 原航班
    @BindView(R.id.tv_oprice_before_title)
    TextView tvOpriceBeforeTitle;               // 改签费用标题 原航班
    @BindView(R.id.tv_oprice_before)
    TextView tvOpriceBefore;                    // 改签费用 原航班
    @BindView(R.id.tv_tprice_num_before)
    TextView tvTpriceNumBefore;                 // 机票价格 原航班
    @BindView(R.id.tv_oprice_num_before)
    TextView tvOpriceNumBefore;                 // 改签费 原航班
    @BindView(R.id.iv_price_tag_before)
    ImageView ivPriceTagBefore;                 // 详情图标 原航班
    @BindView(R.id.iv_logo_before)
    ImageView ivLogoBefore;                     // 航司logo 原航班

    @BindView(R.id.tv_flight_no_new)
    TextView tvFlightNoNew;                     // 航班号 新航班
    @BindView(R.id.tv_flight_date_new)
    TextView tvFlightDateNew;                   // 航班日期 新航班
    @BindView(R.id.tv_week_new)
    TextView tvWeekNew;                         // 星期 新航班
    @BindView(R.id.tv_gotime_new)
    TextView tvGotimeNew;                       // 起飞时间 新航班
    @BindView(R.id.tv_backtime_new)
    TextView tvBacktimeNew;                     // 到达时间 新航班
    @BindView(R.id.tv_duration_new)
    TextView tvDurationNew;                     // 飞行时间 新航班
    @BindView(R.id.tv_goport_new)
    TextView tvGoportNew;                       // 起飞场站 新航班
    @BindView(R.id.tv_backport_new)
    TextView tvBackportNew;                     // 到达场站 新航班
    @BindView(R.id.tv_berth_new)
    TextView tvBerthNew;                        // 舱位 新航班
    @BindView(R.id.tv_price_new)
    TextView tvPriceNew;                        // 价格 新航班
    @BindView(R.id.layout_price_info_new)
    LinearLayout layoutPriceInfoNew;            // 价格详情 新航班
    @BindView(R.id.tv_tprice_new)
    TextView tvTpriceNew;                       // 机票 新航班
    @BindView(R.id.tv_oprice_new_title)
    TextView tvOpriceNewTitle;                  // 改签费用标题 新航班
    @BindView(R.id.tv_oprice_new)
    TextView tvOpriceNew;                       // 改签费用 新航班
    @BindView(R.id.tv_oprice_num_new)
    TextView tvOpriceNumNew;                    // 改签费 新航班
    @BindView(R.id.tv_tprice_num_new)
    TextView tvTpriceNumNew;                    // 机票价格 新航班
    @BindView(R.id.iv_price_tag_new)
    ImageView ivPriceTagNew;                    // 详情图标 新航班
    @BindView(R.id.iv_logo_new)
    ImageView ivLogoNew;                        // 航司logo 新航班
    @BindView(R.id.airplane_back_stopcity_tv)
    TextView backStopCityTxt;                   // 经停信息 新航班
    @BindView(R.id.airplane_go_stopcity_tv)
    TextView goStopCityTxt;                     // 经停信息 原航班
    @BindView(R.id.flight_info_go_more_than_a_day)
    TextView goMoreThanAdayTxt;                 // 跨天信息 原航班
    @BindView(R.id.flight_info_back_more_than_a_day)
    TextView backMoreThanAdayTxt;               // 跨天信息 新航班
    @BindView(R.id.btn_submit)
    Button btnSubmit;                           // 提交


    /**
     * Set once in initView from the launching intent; every later step, including the passenger
     * builder and the save call, reads the route and flight data from it.
     */
    private FilghtIntent flightIntent;
    /**
     * URL-encoded JSON of passengerMaps. buildPassengerList rebuilds it on every submit,
     * markStandardReason rebuilds it after adding reasons, and submitChange sends it.
     */
    private String passengerJson;
    /**
     * One map per passenger of the original booking. It is replaced with a new list on each
     * submit, so repeated taps do not pile up entries.
     */
    private List<Map<String, String>> passengerMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_airplane_change_info);
    }

    @Override
    public void initView() {
        titlebar.setTitleText("改签信息");
        SkinHelper.applySkinToViews(btnSubmit);
        // Precondition: the intent must carry a parcelable under "data", because
        // getRebuyFlightData is called on it straight away.
        flightIntent = getIntent().getParcelableExtra("data");
        // routeBean holds the original booking. When it is null, both panels stay unfilled,
        // because the new-flight section is nested inside this block.
        AirplaneRouteBean routeBean = flightIntent.getRebuyFlightData();
        if (routeBean != null) {
            GlideImageUtils.loadImageDefault(SessionHolder.context, ApiUrlUtils.getImageUrl() + routeBean.getLogoStr(), ivLogoBefore);
            tvFlightNoBefore.setText(routeBean.getCarrierCh() + routeBean.getFlightNo());
            String chinese = DateUtils.formatDate(routeBean.getArrivalDate(), "MM月dd日");
            tvFlightDateBefore.setText(chinese);
            // The weekday is parsed from the same arrival date using the pattern "yyyy-MM-dd", so
            // getArrivalDate is read in that form here.
            String week = DateUtils.weekdayOf(routeBean.getArrivalDate(), "yyyy-MM-dd");
            tvWeekBefore.setText(week);
            Date takeoffTime = DateUtils.parseDateTime(routeBean.getTakeoffTime());
            tvGotimeBefore.setText(DateUtils.formatDate(takeoffTime, "HH:mm"));
            Date arriveTime = DateUtils.parseDateTime(routeBean.getArriveTime());
            tvBacktimeBefore.setText(DateUtils.formatDate(arriveTime, "HH:mm"));
            tvGoportBefore.setText(routeBean.getDepAirportCh() + routeBean.getFromTerminal());
            tvBackportBefore.setText(routeBean.getArrAirportCh() + routeBean.getArrTerminal());
            tvDurationBefore.setText(TripDateHelper.durationBetween(routeBean.getArriveTime(), routeBean.getTakeoffTime()));
            tvPriceBefore.setText(routeBean.getTotalAmount()+ "");
            tvBerthBefore.setText(routeBean.getClassTypeCh());
            tvTpriceBefore.setText("¥" + routeBean.getSalePrice());
            // The stop-over label is shown only when the stop city is not an empty string; with ""
            // the view is hidden.
            if (!"".equals(routeBean.getStopCityCh())) {
                goStopCityTxt.setText("经停 " + routeBean.getStopCityCh());
                goStopCityTxt.setVisibility(View.VISIBLE);
            } else {
                goStopCityTxt.setVisibility(View.GONE);
            }
            // Change-fee row for the original flight. A nonzero changeAmount is shown formatted
            // under the title "改签费用". At zero, endorse flag "001" hides both the value and its
            // title, and any other flag shows otherPrice with a ¥ prefix.
            if (routeBean.getChangeAmount() != 0f) {
                tvOpriceBefore.setText(DecimalUtils.formatAmount(routeBean.getChangeAmount()) + "");
                tvOpriceBeforeTitle.setText("改签费用");
            } else {
                if ("001".equals(routeBean.getEndorseFlag())) {
                    tvOpriceBefore.setVisibility(View.GONE);
                    tvOpriceBeforeTitle.setVisibility(View.GONE);
                } else {
                    tvOpriceBefore.setText("¥" + routeBean.getOtherPrice());
                }
            }

            // A positive day count between takeoff and arrival reveals the cross-day marker. This
            // code only ever makes it visible, so its starting visibility comes from the layout.
            int difference = DateUtils.daysBetween(routeBean.getTakeoffTime(), routeBean.getArriveTime());
            if (difference > 0) {
                goMoreThanAdayTxt.setVisibility(View.VISIBLE);
            }
            if (flightIntent != null) {
                // The new-flight panel takes its flight from getGoFlight and its date from
                // getGoDate. The berth text comes from the intent rather than from the flight
                // bean.
                FlightListBean goFlight = flightIntent.getGoFlight();
                if (goFlight != null) {
                    // The new flight's logo is a local mipmap looked up by icon string. The
                    // original flight's logo is instead loaded from the image server base URL plus
                    // the logo path.
                    ivLogoNew.setImageResource(BitmapUtils2.getMipmapId(this, goFlight.getIconStr()));
                    tvFlightNoNew.setText(goFlight.getCarrierName() + goFlight.getFlightNo());
                    tvFlightDateNew.setText(DateUtils.formatDate(flightIntent.getGoDate(), "MM月dd日"));
                    tvWeekNew.setText(DateUtils.weekdayName(flightIntent.getGoDate()));
                    tvGotimeNew.setText(goFlight.getTakeoffTimeStr());
                    tvBacktimeNew.setText(goFlight.getArriveTimeStr());
                    tvDurationNew.setText(TripDateHelper.durationBetween(goFlight.getArriveTime(), goFlight.getTakeoffTime()));
                    tvGoportNew.setText(goFlight.getDepAirportCh() + goFlight.getFromTerminal());
                    tvBackportNew.setText(goFlight.getArrAirportCh() + goFlight.getArrTerminal());
                    tvBerthNew.setText(flightIntent.getBerth());

                    // The views named "back" belong to the new-flight panel, as their field
                    // comments show. They use the same empty-string stop-over rule and day-count
                    // rule as the original panel.
                    if (!"".equals(goFlight.getStopCityCh())) {
                        backStopCityTxt.setText("经停 " + goFlight.getStopCityCh());
                        backStopCityTxt.setVisibility(View.VISIBLE);
                    } else {
                        backStopCityTxt.setVisibility(View.GONE);
                    }

                    int differenceBack = DateUtils.daysBetween(goFlight.getTakeoffTime(), goFlight.getArriveTime());
                    if (differenceBack > 0) {
                        backMoreThanAdayTxt.setVisibility(View.VISIBLE);
                    }
                }
                // Price rows for the new flight need both the chosen cabin and the flight. The
                // ticket price comes from the cabin bean.
                CabinChangeBean changeBean = flightIntent.getChangeCabin();
                if (changeBean != null && goFlight != null) {
                    tvTpriceNew.setText("¥" + changeBean.getTicketPrice());
                    // The total is the flight's build fee plus its price, both converted to double
                    // and added by DecimalUtils.add2; for example, 50 and 800 give 850.
                    tvPriceNew.setText(DecimalUtils.add2(DecimalUtils.toDouble(goFlight.getBuildFee()),DecimalUtils.toDouble(goFlight.getPrice()))+"");
                    // The same endorse flag of the original routeBean decides here. "001" hides
                    // the new fee row and its title; otherwise the row shows the new flight's
                    // build fee.
                    if ("001".equals(routeBean.getEndorseFlag())) {
                        tvOpriceNew.setVisibility(View.GONE);
                        tvOpriceNewTitle.setVisibility(View.GONE);
                    } else {
                        tvOpriceNew.setText("¥" + goFlight.getBuildFee());
                    }
                }
            }
        }
    }

    /**
     * Submit rebuilds passengerMaps and passengerJson, then checks them against the standard.
     */
    @OnClick({R.id.layout_price_before, R.id.layout_price_new, R.id.btn_submit})
    public void onClick(View v) {
        // The two price headers each toggle their own detail section and arrow. Submit starts the
        // change flow.
        switch (v.getId()) {
            case R.id.layout_price_before:
                toggleLayout(layoutPriceInfoBefore, ivPriceTagBefore);
                break;
            case R.id.layout_price_new:
                toggleLayout(layoutPriceInfoNew, ivPriceTagNew);
                break;
            case R.id.btn_submit:
                // The passenger list is rebuilt first so the check receives fresh JSON. The two
                // type arguments are passed as the fixed value "000".
                buildPassengerList();
                checkOverProof(passengerJson, "000", "000");
                break;
        }
    }

    /**
     * The layout's current visibility is the only state this method uses, so two taps return the
     * section and the icon to where they started. The icon swaps between two mipmaps to match the
     * section.
     */
    private void toggleLayout(LinearLayout layout, ImageView view) {
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            view.setBackgroundResource(R.mipmap.a00_04_xxx);
        } else {
            layout.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.mipmap.a00_04_xsx);
        }
    }

    private void buildPassengerList() {
        passengerMaps = new ArrayList<>();
        // Passengers come from the original booking's user list. RouteRequestBuilder receives the
        // whole intent together with each passenger to build that passenger's map.
        List<PassengerBean> bookbeans = flightIntent.getRebuyFlightData().getUserList();
        for (PassengerBean bean : bookbeans) {
            Map<String, String> map = RouteRequestBuilder.buildPassengerMap(flightIntent, bean);
            passengerMaps.add(map);
        }
        // The JSON is encoded here from the fresh maps. Any later change to the maps needs a
        // re-encode, which markStandardReason does.
        passengerJson = JsonUtils.toUrlEncodedJson(passengerMaps);
    }

    private void submitChange() {
        // The save call sends the route id with the passenger JSON. ResultTransformer turns the
        // response into the callbacks below, which receive the result as a map.
        ApiClient.getModuleApi().saveTripNode(flightIntent.getRouteId(), passengerJson).compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> data) {
                        // The loading dialog is closed before the data check, so it also closes
                        // when data is null.
                        closeLoadDialog();
                        if (data != null) {
                            // These four screens of the booking and change flow are finished so
                            // that going back does not reach them. The events that follow tell
                            // subscribers to refresh: a RouteIdEvent with null, and an
                            // EventMessage carrying three menu types.
                            ActivityStack.getInstance().finishActivityByClass(AirplaneBookActivity.class);
                            ActivityStack.getInstance().finishActivityByClass(FlightChangeListActivity.class);
                            ActivityStack.getInstance().finishActivityByClass(CabinChangeActivity.class);
                            ActivityStack.getInstance().finishActivityByClass(RouteDetailActivity.class);
                            EventBus.getInstance().post(new RouteIdEvent(null));
                            EventBus.getInstance().post(new EventMessage(MainMenuType.TRIP_ORDER, MainMenuType.UNREAD_NOTICES, MainMenuType.TRIP_BOOK));
                            // promptDialog.successActivity runs only after a non-null result, once
                            // the screens are closed and the events are posted.
                            promptDialog.successActivity();
                        }
                    }

                    @Override
                    public void onFailed(int statecode, String msg) {

                    }

                    @Override
                    public void onError(int statecode, Throwable error) {

                    }
                }));
    }

    // 申请改签
    @Override
    public void checkOverProof(String passengerJson, String type, String tripNodeType) {
        // The loading dialog shown here is closed on an empty result or when an excess entry is
        // found. When there is no excess, it stays open through submitChange until that call
        // succeeds.
        loadDialog.showDialog("正在改签...");
        ApiClient.getModuleApi().getCheckSupplementFlights(passengerJson, type, tripNodeType).compose(new ResultTransformer<List<FlightOverProofBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<FlightOverProofBean>>() {
                    @Override
                    public void onSuccess(List<FlightOverProofBean> list) {
                        // A null or empty result closes the dialog and submits nothing.
                        if (list == null || list.size() == 0) {
                            closeLoadDialog();
                            return;
                        } else {
                            boolean haveOverProof = false;
                            // The scan stops at the first entry flagged "000", and that entry's
                            // standard mode decides the outcome for the whole list. For example,
                            // with A flagged "001" and B flagged "000" with mode "001", the dialog
                            // opens with persons collected from both A and B.
                            for (FlightOverProofBean bean : list) {
                                String flag = bean.getIsExcess();
                                String mode = bean.getStandardMode();
                                // 判断是否是超标人员 000 为超标
                                if (flag.equals("000")) {
                                    closeLoadDialog();
                                    // 标准模式 000 不允许超标改签
                                    if (mode.equals("000")) {
                                        showToast("金额超标! 请重新选择机票");
                                    } else {
                                        List<String> overPersons = collectExcessPersons(list);
                                        showOverproofDialog(overPersons);
                                    }
                                    haveOverProof = true;
                                    break;
                                }
                            }
                            // 如果没有超标人员,直接提交
                            if (!haveOverProof) {
                                submitChange();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int statecode, String msg) {
                    }

                    @Override
                    public void onError(int statecode, Throwable error) {
                    }
                }));
    }

    // 收集超标且需填写超标理由的人员, 格式为 "人员id,航班号"
    private List<String> collectExcessPersons(List<FlightOverProofBean> list) {
        List<String> overproofPersons = new ArrayList<>();
        for (FlightOverProofBean bean : list) {
            List<OverProofPerson> persons = bean.getPerson();
            for (OverProofPerson person : persons) {
                String flag = person.getIsExcess();
                String mode = person.getStandardMode();
                if (flag.equals("000") && mode.equals("001")) {
                    overproofPersons.add(person.getId() + "," + bean.getFlightNo());
                }
            }
        }
        return overproofPersons;
    }

    // 标记超标人员填写的超标理由
    private void markStandardReason(List<String> personFlightIds, String content) {
        // Each passenger map is matched against every "id,flightNo" pair by both passengerId and
        // flightNo. The null checks skip maps that lack either key. A match gets the reason and
        // standardFlag "001"; a second matching pair writes the same values again.
        for (Map<String, String> map : passengerMaps) {
            String passengerId = map.get("passengerId");
            String flightNo = map.get("flightNo");
            for (String idFlightId : personFlightIds) {
                String[] temp = idFlightId.split(",");
                String personId = temp[0];
                String personFlightId = temp[1];
                if (passengerId != null && flightNo != null && personId != null && personFlightId != null) {
                    if (passengerId.equals(personId) && flightNo.equals(personFlightId)) {
                        map.put("standardMemo", content);
                        map.put("standardFlag", "001");
                    }
                }
            }
        }
        // The JSON is re-encoded so that submitChange sends the added reasons and flags.
        passengerJson = JsonUtils.toUrlEncodedJson(passengerMaps);
    }

    /**
     * Cancel only dismisses the dialog; the loading dialog was already closed, so nothing is
     * submitted. Confirm keeps the dialog open on an empty reason or one over 100 characters. A
     * valid reason dismisses the dialog, marks the passengers, shows loading and saves without
     * running the excess check again.
     */
    private void showOverproofDialog(final List<String> personFlightIds) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        View v = getLayoutInflater().inflate(R.layout.dialog_trip_overproof, null);
        LinearLayout cancel = (LinearLayout) v.findViewById(R.id.dialog_cancel_layout);
        LinearLayout sure = (LinearLayout) v.findViewById(R.id.dialog_sure_layout);
        final EditText contentEdit = v.findViewById(R.id.overproof_dialog_content_edit);
        showCenterDialog(dialog, v);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(dialog);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentEdit.getText().toString();
                if ("".equals(content)) {
                    showToast("请输入超标事由");
                } else if (content.length() > 100) {
                    showToast("输入文字超过100");
                } else {
                    dismissDialog(dialog);
                    markStandardReason(personFlightIds, content);
                    loadDialog.showDialog("正在改签...");
                    submitChange();
                }
            }
        });
    }

    /**
     * Centers the dialog, applies the CommonDialogWindow animation and lets an outside touch
     * cancel it. The content view is set before show.
     */
    private void showCenterDialog(Dialog dialog, View v) {
        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.CommonDialogWindow);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A null dialog or one that is not showing is ignored, so a repeated dismiss does nothing.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
