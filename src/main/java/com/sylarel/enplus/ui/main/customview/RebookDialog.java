/*
 * An activity shown as a dialog that presents a rebooked flight and lets the user confirm it or
 * inspect it. start passes a rebook id and a message id as extras. onCreate binds the views and
 * calls loadRouteDetail, whose success stores the route, fills the card through showRouteInfo and
 * marks the message as read. The confirm button submits the rebooking, first asking for a reason
 * through showOverproofDialog when the route carries the over-standard flag without a memo. The
 * other button opens the route detail page. submitRebook closes the activity unless the server
 * replies with the error code.
 */
package com.sylarel.enplus.ui.main.customview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ApiUrlUtils;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.GlideImageUtils;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.trip.airplane.bean.FlightOverProofBean;
import com.sylarel.enplus.ui.trip.route.activity.RouteDetailActivity;
import com.sylarel.enplus.ui.trip.route.bean.AirplaneRouteBean;
import com.sylarel.enplus.ui.trip.route.customview.TextInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 改签确认dialog
 */
public class RebookDialog extends BaseActivity implements View.OnClickListener{
    private LinearLayout sureLayout;
    private LinearLayout cancelLayout;
    private LinearLayout bottomLayout;
    private LinearLayout mainLayout;

    private TextView tipText;
    private TextView sureText;
    private TextView cancelText;
    private ImageView airlineLogo;
    private ImageView rebookIcon;
    private TextView flightText;
    private TextView dateText;
    private TextView weekText;
    private TextView cityGoText;
    private TextView timeGoText;
    private TextView airportGoText;
    private TextView cityArrivalText;
    private TextView timeArrivalText;
    private TextView airportArrivalText;
    private TextView rebookSureText;
    private TextView moreThanDayText;

    private LinearLayout.LayoutParams centerLineParams;
    private View centerLine;

    /**
     * Both ids come from the launching intent and together select the route fetched in
     * loadRouteDetail.
     */
    private String rebookId;
    private String messageId;
    /**
     * Null until loadRouteDetail succeeds. The submit path checks it, and submitRebook reads its
     * id.
     */
    private AirplaneRouteBean routeBean;
    private String reasonText;

    /**
     * The extra keys "id" and "messageId" must match those read in loadIntentExtras.
     */
    public static void start(Context context,String id,String messageId){
        Intent intent=new Intent(context,RebookDialog.class);
        intent.putExtra("id",id);
        intent.putExtra("messageId",messageId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Intent intent=getIntent();
        rebookId=intent.getStringExtra("id");
        messageId=intent.getStringExtra("messageId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window's content is set, so it comes
        // ahead of super.onCreate and setContentViewId.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.dialog_rebook_layout);
        mainLayout= (LinearLayout) findViewById(R.id.rebook_main_layout);
        sureLayout= (LinearLayout) findViewById(R.id.common_dialog_sure_layout);
        cancelLayout=(LinearLayout) findViewById(R.id.common_dialog_cancel_layout);
        bottomLayout= (LinearLayout) findViewById(R.id.common_dialog_bottom_layout);
        sureText= (TextView) findViewById(R.id.common_dialog_sure_txt);
        cancelText= (TextView) findViewById(R.id.common_dialog_cancel_txt);
        centerLine=findViewById(R.id.common_dialog_center_line);
        airlineLogo= (ImageView) findViewById(R.id.iv_airplane_logo);
        flightText= (TextView) findViewById(R.id.tv_airplane_flight);
        dateText= (TextView) findViewById(R.id.tv_airplane_date);
        weekText= (TextView) findViewById(R.id.tv_airplane_week);
        cityGoText= (TextView) findViewById(R.id.tv_city_go);
        timeGoText= (TextView) findViewById(R.id.tv_time_go);
        airportGoText= (TextView) findViewById(R.id.tv_airplane_go);
        cityArrivalText= (TextView) findViewById(R.id.tv_city_arrival);
        timeArrivalText= (TextView) findViewById(R.id.tv_time_arrival);
        airportArrivalText= (TextView) findViewById(R.id.tv_airplane_arrival);
        rebookSureText= (TextView) findViewById(R.id.rebook_sure_text);
        moreThanDayText= (TextView) findViewById(R.id.more_than_a_day_txt);
        rebookIcon= (ImageView) findViewById(R.id.rebook_icon);
        cancelLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
        // Touching outside the dialog-styled window finishes the activity.
        setFinishOnTouchOutside(true);
        // The request uses rebookId and messageId, which are assigned only in loadIntentExtras,
        // called from initView.
        loadRouteDetail();
    }

    /**
     * Does nothing while routeBean is null. mainLayout is made visible only at the end, so the
     * card stays hidden until a route has loaded.
     */
    private void showRouteInfo(){
        if(routeBean!=null){
            rebookSureText.setText(routeBean.getConfirmMsg());
            GlideImageUtils.loadImage(SessionHolder.context,ApiUrlUtils.getImageUrl()+routeBean.getLogoStr(),airlineLogo);
            flightText.setText(routeBean.getCarrierCh()+routeBean.getFlightNo());
            // The date line is formatted from the arrival date, and the weekday is derived from
            // the same value parsed as yyyy-MM-dd.
            String date=DateUtils.formatDate(routeBean.getArrivalDate(),"yyyy年MM月dd日");
            dateText.setText(date);
            weekText.setText(DateUtils.getWeekOfDate(routeBean.getArrivalDate(),"yyyy-MM-dd"));
            cityGoText.setText(routeBean.getDepCityCh());
            cityArrivalText.setText(routeBean.getArrCityCh());
            // Takeoff and arrival values are first converted to a date-time string, then reduced
            // to HH:mm for display.
            String takeDate=DateUtils.toDateTime(routeBean.getTakeoffTime());
            String takeTime = DateUtils.formatDate(takeDate,"HH:mm");
            timeGoText.setText(takeTime);
            String arrivalDate=DateUtils.toDateTime(routeBean.getArriveTime());
            String arrivalTime = DateUtils.formatDate(arrivalDate,"HH:mm");
            timeArrivalText.setText(arrivalTime);
            // The terminal is appended to the airport name only when non-empty, so a null terminal
            // leaves the bare name instead of appending the text "null".
            airportGoText.setText(routeBean.getDepAirportCh()+(TextUtils.isEmpty(routeBean.getFromTerminal())?"":routeBean.getFromTerminal()));
            airportArrivalText.setText(routeBean.getArrAirportCh()+(TextUtils.isEmpty(routeBean.getArrTerminal())?"":routeBean.getArrTerminal()));
            //如果是跨天了显示
            int dayMinus=DateUtils.getDayDiff(routeBean.getTakeoffTime(),routeBean.getArriveTime());
            if(dayMinus>0){
                moreThanDayText.setVisibility(View.VISIBLE);
            }
            //显示确定按钮
            if("000".equals(routeBean.getHasConfirmBtn())){
                sureText.setText("确认预订");
                sureLayout.setVisibility(View.VISIBLE);
                centerLine.setVisibility(View.VISIBLE);
                cancelLayout.setVisibility(View.VISIBLE);
            }else{
                sureLayout.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
            }
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadRouteDetail() {
        loadDialog.showDialog(OperationState.LOAD.getSuccessMessage());
        ApiClient.getFileApi().getRebookDetail(rebookId,messageId)
                .compose(new ResultTransformer<AirplaneRouteBean>())
                .subscribe(this.getSubscriber(new ResultCallback<AirplaneRouteBean>() {
                    @Override
                    public void onSuccess(AirplaneRouteBean result) {
                        onRouteLoaded(result);
                    }

                    // The route is stored before showRouteInfo reads it, and the read-status
                    // update is sent only after a successful load.
                    public void onRouteLoaded(AirplaneRouteBean detail){
                        routeBean=detail;
                        showRouteInfo();
                        checkRebook(messageId);
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int reasonCode, Throwable e) {

                    }
                }));
    }

    /**
     * Reports the message as read on the server. onResult has no body, so the reply has no effect
     * on the screen.
     */
    public void checkRebook(String messageId){
        ApiClient.getFileApi().updateReadStatus(messageId,0,"1")
                .compose(new ResultTransformer())
                .subscribe(new Subscriber<BaseData<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseData<String> baseData) {
                        onResult(baseData);
                    }

                    public void onResult(BaseData<String> result){

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Opens the route detail for the route's originating node, passed as a single-entry
            // page list with index 0, then closes this dialog.
            case R.id.common_dialog_cancel_layout:
                //点击查看详情
                ArrayList<Map<String,String>> pageSource=new ArrayList<>();
                Map<String,String> index=new HashMap<>();
                index.put("id",routeBean.getOrgNodeId());
                index.put("tripNodeType","000");
                index.put("entryType","000");
                pageSource.add(index);
                RouteDetailActivity.start(this,pageSource, 0);
                finish();
                break;
            // While routeBean is still null, the tap does nothing.
            case R.id.common_dialog_sure_layout:
                //超标标志 001超标/其他不超标
                if(routeBean!=null){
                    if("001".equals(routeBean.getStandardFlag())){
                        // A reason is asked for only when the memo is null or "". A filled memo
                        // submits with an empty reason.
                        if(TextUtils.isEmpty(routeBean.getStandardMemo())){
                            showOverproofDialog();
                        }else{
                            //直接提交改签
                            submitRebook("");
                        }
                    }else{
                        //直接提交改签
                        submitRebook("");
                    }
                }
                break;
        }
    }

    /**
     * 检查是否超标
     */
    public void checkOverproof(String trip, String takeoffTime, String flight){
        ApiClient.getModuleApi().getCheckSupplementFlights(trip,takeoffTime,flight)
                .compose(new ResultTransformer<List<FlightOverProofBean>>())
                .subscribe(getSubscriber(new ResultCallback<List<FlightOverProofBean>>() {
                    @Override
                    public void onSuccess(List<FlightOverProofBean> result) {
                        onOverproofChecked(result);
                    }

                    // The first entry whose isExcess equals "000" decides the outcome and ends the
                    // loop. With standardMode "000" the user is told to pick another ticket;
                    // otherwise the reason dialog opens. If no entry matches, the rebooking is
                    // submitted with an empty reason. A null or empty list leads to no action. For
                    // example, entries with isExcess "001", then "000" with standardMode "001",
                    // open the reason dialog at the second entry.
                    public void onOverproofChecked(List<FlightOverProofBean> datas){
                        boolean isOverproof=false;
                        if(datas==null || datas.size()==0){

                        }else{
                            for(final FlightOverProofBean data:datas) {
                                final String isExcess = data.getIsExcess();
                                String standardMode = data.getStandardMode();
                                if(isExcess.equals("000")){
                                    isOverproof=true;
                                    if(standardMode.equals("000")){
                                        ToastUtils.showToast("金额超标，请重新选择机票");
                                    }else{
                                        showOverproofDialog();
                                    }
                                    break;
                                }
                            }
                            if(!isOverproof){
                                //直接提交改签
                                submitRebook("");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int reasonCode, Throwable e) {

                    }
                }));
    }

    /**
     * Opens a common dialog holding a text input for the over-standard reason. The input view is
     * registered as the cancel listener's callback, so its text reaches cancelDialogAction, where
     * the reason is validated and submitted. sureDialogAction does nothing.
     */
    private void showOverproofDialog(){
        BaseCommonDialog commonDialog=new BaseCommonDialog(this);
        commonDialog.show();
        commonDialog.showTitle("超标事由");
        commonDialog.setText("超标事由","取消","确定");

        TextInputView textInputView=new TextInputView(this,"超标事由");
        commonDialog.showSpecialLayout(textInputView);
        commonDialog.setSureListener(null,false);
        commonDialog.setCancelListener(textInputView,true);
        commonDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object callback) {

            }

            @Override
            public void cancelDialogAction(Object callback) {
                String text= StringUtils2.objToText(callback);
                // An empty reason is rejected, and so is one longer than 100 characters: 100
                // characters are submitted, while 101 show the length toast.
                if("".equals(text)){
                    ToastUtils.showToast("请输入超标事由");
                }else if(text.length()>100){
                    ToastUtils.showToast("输入文字超过100");
                }else{
                    submitRebook(text);
                }
            }
        });
    }

    /**
     * Sends routeBean's id with the reason text, which is empty when no reason was asked for.
     */
    private void submitRebook(String text){
        loadDialog.showDialog(OperationState.PROCESS.getTipMessage());
        ApiClient.getFileApi().confirmBookingPlane(routeBean.getId(),text)
                .compose(new ResultTransformer<Map<String,String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String,String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        onSubmitted(result);
                    }

                    public void onSubmitted(Map<String,String> result){
                        // A reply code of "001" shows the server's message and keeps the dialog
                        // open. Any other value counts as success, shows the resubmitted toast and
                        // finishes the activity. A null map does nothing.
                        if(result!=null){
                            String code=StringUtils2.objToString(result.get("code"));
                            String msg=StringUtils2.objToString(result.get("msg"));
                            if("001".equals(code)){
                                ToastUtils.showToast(msg);
                            }else{
                                ToastUtils.showToast("已重新提交了预订");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onError(int reasonCode, Throwable e) {

                    }
                }));
    }
}
