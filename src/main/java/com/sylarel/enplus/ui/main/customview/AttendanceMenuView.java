/*
 * Renders the attendance card on the main menu and drives one-tap check-in from it. loadData
 * fetches today's sign records and fills either the latest-record panel or the empty state, under
 * a header built from the date and the same record. Tapping the sign button runs a chain: it
 * fetches the sign config if none is cached, gathers location and Wi-Fi together, asks the server
 * whether signing is allowed, and then submits. The result then opens a detail screen or a bill,
 * or reloads the records. The cached signConfig and signRecord fields are shared by these steps.
 */
package com.sylarel.enplus.ui.main.customview;

import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.attendance.activity.SignDetailActivity;
import com.sylarel.enplus.ui.attendance.activity.SignInActivity;
import com.sylarel.enplus.ui.attendance.bean.ProcessedScheduleInfo;
import com.sylarel.enplus.ui.attendance.bean.RelationsBean;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean;
import com.sylarel.enplus.ui.attendance.bean.SignRequestBean;
import com.sylarel.enplus.ui.attendance.helper.SignConfigUtils;
import com.sylarel.enplus.ui.attendance.helper.WifiHelper;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.LoadDialog;
import com.sylarel.enplus.ui.main.menu.MainMenuCallback;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;
import com.sylarel.enplus.ui.main.bean.MainMenuDataBean;

import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

/**
 *  考勤
 *
 *
 */

public class AttendanceMenuView  extends MenuItemView implements View.OnClickListener{

    private static final String TAG = AttendanceMenuView.class.getSimpleName();

    private ImageView       signInImage;            //打卡
    private ImageView       noRecordsImage;         //无记录

    private LinearLayout     signInfoLayout;
    private LinearLayout     recordsInfoLayout;
    private TextView         scheduleInfoText;
    private TextView         latestSignTimeText;
    private TextView         signTimesText;
    private TextView         latestSignAddressText;

    private SignConfigBean   signConfig;            //仅用于签到，当前使用最新获取的配置
    /**
     * Holds the last successful response from getSignRecords, and getSignSchedulesInfo reads it
     * for the schedule part of the header. A failed or unsuccessful later load does not clear it,
     * so the header keeps showing the earlier schedule.
     */
    private SignRecordBean   signRecord;

    /**
     * Refreshed by getSignRecords on every load. The header date and the queried date both come
     * from this value.
     */
    private Date             currentDate = DateUtils.now();

    /**
     * Only sets the layout id here; the view lookups and the first load happen in the initViews
     * and loadData overrides.
     */
    public AttendanceMenuView( BaseActivity activity, MainMenuDataBean  dataBean, MainMenuCallback listener ) {
        super( activity, MainMenuType.ATTENDANCE,dataBean,listener);
        setContentRid(R.layout.view_main_attendance);
    }

    @Override
    void initViews() {
        signInImage             = (ImageView) findViewById(R.id.main_view_sign_in_iv);
        noRecordsImage          = (ImageView) findViewById(R.id.main_view_no_sign_records_status_iv);
        signInfoLayout          = (LinearLayout) findViewById(R.id.main_view_sign_info_layout);
        recordsInfoLayout       = (LinearLayout) findViewById(R.id.main_view_sign_records_info_layout);
        scheduleInfoText        = (TextView) findViewById(R.id.main_view_sign_schedule_info_tv);
        latestSignTimeText      = (TextView) findViewById(R.id.main_view_latest_sign_time_tv);
        signTimesText           = (TextView) findViewById(R.id.main_view_sign_times_tv);
        latestSignAddressText   = (TextView) findViewById(R.id.main_view_latest_sign_address_tv);
        // The sign button and the info area share onClick below, which tells them apart by view
        // id.
        signInImage.setOnClickListener(this);
        signInfoLayout.setOnClickListener(this);
    }

    @Override
    void loadData() {
        // Each reload re-reads the clock inside getSignRecords, so a card left open past midnight
        // shows the new day on its next load.
        getSignRecords();
    }

    /*
     ***********************************************************************************************
                                            widgetAction
      ***********************************************************************************************
     */

    @Override
    void onItemClicked() {
        // Tapping the card itself opens the same sign-in screen as tapping the info area.
        SignInActivity.start( activity );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_view_sign_in_iv:         //去打卡
                // A config cached by an earlier tap is reused as is. Only the first tap, or a tap
                // after a fetch that stored nothing, goes to the server first, and getSignConfig
                // then continues into startSign on success.
                if (signConfig != null) {
                    startSign();
                } else {
                    getSignConfig();
                }
                break;

            case R.id.main_view_sign_info_layout:   //查看签到记录
                SignInActivity.start( activity );
                break;
        }
    }

    /**
     * Queries a one-day range by passing today's yyyy-MM-dd string as both the start and the end.
     * The loading state is hidden on either terminal event, but the menu listener is told the load
     * finished only in onCompleted, not in onError.
     */
    private void getSignRecords(){
        currentDate = DateUtils.now();
        String dateStr = DateUtils.formatDate(currentDate, "yyyy-MM-dd");
        showLoading();
        ApiClient.getEnterpriseApi().getSignRecords(dateStr,dateStr)
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<SignRecordBean>>() {
                    @Override public void onCompleted() {
                        hideLoading();
                        if(listener!=null)
                            listener.onLoadFinished();
                    }

                    @Override public void onError( Throwable e ) {
                        hideLoading();
                        showNoSignRecord();
                    }
                    @Override public void onNext( BaseData<SignRecordBean>  response ) {
                        handleSignRecords(response);
                    }
                    private void handleSignRecords(BaseData<SignRecordBean> data){
                        // setDataTag(true) is set for any successful non-null response, even one
                        // with no records, so the card can count as having data while it still
                        // shows the empty state.
                        if(data.isSuccess()&&data.getRspData()!=null){
                            setDataTag(true);
                            signRecord = data.getRspData();
                            List<SignRecordBean.AttInfoBean> list = signRecord.getAttInfo();
                            if(list!=null&&list.size()>0) {
                                // Only the first AttInfo entry is read, and its first record is
                                // shown as the latest, so the server's ordering decides which
                                // record appears. The list size becomes the sign count: for
                                // example, 3 records show 已签到3次.
                                List<SignRecordBean.AttInfoBean.RecordsBean> records = list.get(0).getRecords();
                                if (records != null && !records.isEmpty()) {
                                    SignRecordBean.AttInfoBean.RecordsBean latest = records.get(0);
                                    showLatestRecord(records.size(), latest);
                                } else {
                                    showNoSignRecord();
                                }
                            }
                            else
                                showNoSignRecord();
                        } else {
                            showNoSignRecord();
                        }
                    }
                });
    }

    /**
     * Rebuilds the header here too, so a failed load still shows the weekday and date. The address
     * line doubles as the empty-state message.
     */
    private void showNoSignRecord() {
        scheduleInfoText.setText(getSignSchedulesInfo());
        recordsInfoLayout.setVisibility(View.GONE);
        noRecordsImage.setVisibility(View.VISIBLE);
        latestSignAddressText.setText("您今天还没有签到");
    }

    /**
     * Sets the address first as the default, then lets the record type choose the bottom line: the
     * address for "0" and "1", the Wi-Fi name for "2" and the IP for "3". Any other type keeps the
     * address. The record time is cut down to HH:mm.
     */
    private void showLatestRecord(int signTimes, SignRecordBean.AttInfoBean.RecordsBean latestSign) {
        recordsInfoLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the image's space in the layout, whereas showNoSignRecord hides the
        // whole records layout with GONE.
        noRecordsImage.setVisibility(View.INVISIBLE);
        scheduleInfoText.setText(getSignSchedulesInfo());
        latestSignAddressText.setText(latestSign.getAddress());
        latestSignTimeText.setText(DateUtils.reformatDateList(latestSign.getRecordTime(),"HH:mm"));
        signTimesText.setText("已签到" + signTimes +"次");
        if ("0".equals(latestSign.getRecordType())) {
            latestSignAddressText.setText(latestSign.getAddress());
        }else if ("1".equals(latestSign.getRecordType())) {
            latestSignAddressText.setText(latestSign.getAddress());
        }else if ("2".equals(latestSign.getRecordType())) {
            latestSignAddressText.setText(latestSign.getWifiName());
        }else if ("3".equals(latestSign.getRecordType())) {
            latestSignAddressText.setText(latestSign.getIpAddress());
        }
    }

    /**
     * Builds the header as the weekday, two spaces, MM月dd日, two spaces, and then the first
     * processed schedule as its name, two spaces and start-end. Before any records have loaded, or
     * when no schedule comes back, the text ends right after the date and its two trailing spaces.
     */
    private String getSignSchedulesInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(DateUtils.weekdayName(currentDate));
        builder.append("  ");
        builder.append(DateUtils.formatDate(currentDate,"MM月dd日"));
        builder.append("  ");
        if (signRecord != null) {
            //获取处理后的排班考勤数据
            String startTime = DateUtils.formatDate(currentDate,"yyyy-MM-dd");
            List<ProcessedScheduleInfo> list = SignConfigUtils.getProcessedSchedules(startTime, signRecord);
            if (list == null || list.isEmpty()) return builder.toString();
            ProcessedScheduleInfo f = list.get(0);
            builder.append(f.getScheduleName())
                   .append("  ")
                   .append(f.getWorkStartTime())
                   .append("-")
                   .append(f.getWorkEndTime());
        }
        return builder.toString();
    }

    /**
     * On a successful response the config is stored, even if its data is null, and startSign runs
     * at once. An unsuccessful response only toasts the server message.
     */
    private void getSignConfig() {
        ApiClient.getEnterpriseApi().getSignConfig()
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<SignConfigBean>>() {
                    @Override public void onCompleted() {}
                    @Override public void onError( Throwable e ) {}
                    @Override public void onNext( BaseData<SignConfigBean>  response ) {
                        handleSignConfig(response);
                    }
                    private void handleSignConfig(BaseData<SignConfigBean> data){
                        if(data.isSuccess()){
                            signConfig = data.getRspData();
                            startSign();
                        } else{
                            activity.showToast(data.getRspMsg());
                        }
                    }
                });
    }

    private boolean canSkipLocation() {
        boolean skipLocation = false;
        if (SignConfigUtils.isModifyAllowed(signConfig)) {
            //允许修改考勤信息
            skipLocation = true;
        } else if (SignConfigUtils.isPictureRequired(signConfig)) {
            //必须拍照
            skipLocation = true;
        } else {
            List<RelationsBean> relations = SignConfigUtils.getRelations(signConfig);
            if (relations != null && !relations.isEmpty()) {
                for (RelationsBean relationsBean : relations) {
                    if ("0".equals(relationsBean.getIsRequired())) {
                        //外勤活动校验必填
                        return true;
                    }
                }
            }
        }
        return skipLocation;
    }

    /**
     * Runs the location lookup and the Wi-Fi lookup as two Observables and zips them, so the
     * request is built once, after both have emitted their first value. The LoadDialog covers this
     * gathering step and is dismissed only when the zipped request arrives.
     */
    private void startSign() {
        final LoadDialog loadDialog = new LoadDialog(getContext());
        loadDialog.show();

        //定位任务
        Observable<AMapLocation> locatingTask = Observable.create(new Observable.OnSubscribe<AMapLocation>() {
            @Override
            public void call(Subscriber<? super AMapLocation> subscriber) {
                locate(subscriber);
            }
            private void locate(final Subscriber<? super AMapLocation> subscriber){
                LocationTools locationTools = new LocationTools(getContext());
                locationTools.requestLocation(new LocationTools.LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation location) {
                        subscriber.onNext(location);
                    }
                    @Override
                    public void onLocationFailed() {
                        // Emitting null instead of an error keeps zip from failing, so signing
                        // goes ahead without coordinates and buildRequest leaves the location
                        // fields unset.
                        subscriber.onNext(null);
                    }
                });
            }
        });

        //获取wifi任务
        Observable<WifiInfo> wifiTask = Observable.create(new Observable.OnSubscribe<WifiInfo>() {
            @Override
            public void call(Subscriber<? super WifiInfo> subscriber) {
                readWifi(subscriber);
            }
            private void readWifi(Subscriber<? super WifiInfo> subscriber){
                // Read synchronously when subscribed. A null WifiInfo also flows through and
                // leaves the Wi-Fi name and MAC unset.
                WifiInfo info = WifiHelper.getWifiInfo(getContext());
                subscriber.onNext(info);
            }
        });

        //join
        Func2<AMapLocation, WifiInfo, ? extends SignRequestBean> request = new Func2<AMapLocation, WifiInfo, SignRequestBean>() {
            @Override
            public SignRequestBean call(AMapLocation l, WifiInfo w) {
                return buildRequest(l, w);
            }

            private SignRequestBean buildRequest(AMapLocation l, WifiInfo w){
                SignRequestBean signRequest = new SignRequestBean();
                if (l != null){
                    signRequest.setAddrName(l.getAoiName());
                    signRequest.setAddress(l.getAddress());
                    signRequest.setLat(l.getLatitude());
                    signRequest.setLon(l.getLongitude());
                }
                if (w != null) {
                    // Android reports an SSID wrapped in double quotes when it decodes as UTF-8,
                    // so every quote character is stripped: for example, "Office" in quotes
                    // becomes Office.
                    String wifiName = w.getSSID().replaceAll("\"", "");
                    signRequest.setWifiName(wifiName);
                    signRequest.setMac(w.getBSSID());
                }
                return signRequest;
            }
        };

        //执行
        Observable.zip(locatingTask,wifiTask,request)
                .subscribe(new Subscriber<SignRequestBean>() {
                    @Override public void onCompleted() {}
                    @Override public void onError( Throwable e ) {}
                    @Override public void onNext( SignRequestBean s ) {
                        handleRequest(s);
                    }
                    private void handleRequest(SignRequestBean s){
                        // Each stage of the chain owns its own LoadDialog; this one closes before
                        // doSign shows the next.
                        loadDialog.dismiss();
                        doSign(s);
                    }
                });
    }

    /**
     * Asks the server whether this MAC and these coordinates may sign now, before anything is
     * submitted. Status "1" submits straight away and every other status goes to handleSignStatus.
     * An unsuccessful response toasts the server message and submits nothing.
     */
    private void doSign(final SignRequestBean signRequest) {
        final LoadDialog loadDialog = new LoadDialog(getContext());
        loadDialog.show();
        ApiClient.getEnterpriseApi().checkSignStatus(
                signRequest.getMac(),
                signRequest.getLon(),
                signRequest.getLat()
        )
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<Map<String,String>>>() {
                    @Override public void onCompleted() {
                        loadDialog.dismiss();
                    }
                    @Override public void onError( Throwable e ) {
                        loadDialog.dismiss();
                        ToastUtils.showToast("考勤失败！");
                    }
                    @Override public void onNext( BaseData<Map<String,String>>  response ) {
                        handleResult(response);
                    }
                    private void handleResult(BaseData<Map<String,String>> data){
                        if(data.isSuccess()){
                            Map<String,String> map = data.getRspData();
                            String status = map.get("status");
                            if ("1".equals(status)){
                                //正常情况直接执行打卡
                                submitSign(signRequest);
                            }else {
                                //各种异常处理
                                handleSignStatus(signRequest,status);
                            }
                        } else {
                            activity.showToast(data.getRspMsg());
                        }
                    }
                });
    }

    /**
     * Statuses "2", "3" and "7" still submit, the same as "1". Statuses "4", "5", "6", "8", "9"
     * and "10" only toast a reason and end the flow, and any other value opens a confirmation
     * dialog.
     */
    private void handleSignStatus(final SignRequestBean signRequest, String status) {
        if ("2".equals(status)){
            submitSign(signRequest);
        }else if ("3".equals(status)){
            submitSign(signRequest);
        }else if ("4".equals(status)){
            ToastUtils.showToast("当前不在指定考勤区域");
        }else if ("5".equals(status)){
            // The wrong-network hint appends a suffix taken from the cached sign config.
            ToastUtils.showToast("当前没有连接指定网络,请切换到指定网络" + SignConfigUtils.getModelRefSuffix(signConfig));
        }else if ("6".equals(status)){
            ToastUtils.showToast("当前不在允许打卡的时间范围内");
        }else if ("7".equals(status)){
            submitSign(signRequest);
        }else if ("8".equals(status)){
            ToastUtils.showToast("当前不在指定ip段，请连接到指定网络");
        }else if ("9".equals(status)){
            ToastUtils.showToast("已经签退");
        }else if ("10".equals(status)){
            ToastUtils.showToast("当前配置不能打卡，请联系管理员");
        }else {

            BaseCommonDialog mCommDialog = new BaseCommonDialog(getContext());
            mCommDialog.show();
            mCommDialog.canceledOnTouchOutside(false);
            mCommDialog.setText("","取消", "确定");
            mCommDialog.setCancelListener(null,false);
            mCommDialog.setSureListener(null,false);
            mCommDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override public void sureDialogAction( Object obj ) {

                }
                @Override public void cancelDialogAction( Object type ) {
                    submitSign(signRequest);
                }
            });
        }
    }

    /**
     * Sends the collected Wi-Fi, location and picture, remark and modify flags, always passing
     * null for three of the arguments. In the reply map, result must be "0" for success; status
     * and isLegWork then choose the follow-up.
     */
    private void submitSign(final SignRequestBean signRequest) {
        final LoadDialog loadDialog = new LoadDialog(getContext());
        loadDialog.show();
        ApiClient.getEnterpriseApi().submitSign(
                signRequest.getWifiName(),
                signRequest.getMac(),
                signRequest.getAddrName(),
                signRequest.getAddress(),
                signRequest.getLon(),
                signRequest.getLat(),
                null,
                signRequest.getIsPicture(),
                signRequest.getIsRemark(),
                signRequest.getIsModify(),
                null,
                null )
                .compose(new ResultTransformer<>())
                .subscribe(new Subscriber<BaseData<Map<String,String>>>() {
                    @Override public void onCompleted() {
                        loadDialog.dismiss();
                    }
                    @Override public void onError( Throwable e ) {
                        loadDialog.dismiss();
                        ToastUtils.showToast("考勤失败！");
                    }
                    @Override public void onNext( BaseData<Map<String,String>> d ) {
                        handleResult(d);
                    }
                    private void handleResult(BaseData<Map<String,String>> data){
                        if(data.isSuccess()){
                            Map<String,String> map = data.getRspData();
                            String result   = map.get("result");
                            if(!"0".equals(result)){                      //打卡失败
                                ToastUtils.showToast("考勤失败！");
                                return;
                            }else{                                        //打卡成功
                                String status   = map.get("status"); //2 迟到 3 早退 7 非工作日
                                String isLegwork = map.get("isLegWork");
                                // Late, early-leave and non-working-day results go to
                                // openSignDetail and do not reload the card here.
                                if("2".equals(status)||"3".equals(status)||"7".equals(status)) {//异常情况
                                    openSignDetail(signRequest,map);
                                }else{  //正常情况
                                    // A normal result still opens SignDetailActivity when
                                    // isLegWork is "0" and the config asks for extra info. Only
                                    // the remaining case toasts success and reloads today's
                                    // records.
                                    if("0".equals(isLegwork)&& SignConfigUtils.isExtraInfoRequired(signConfig)){//非外勤活动、并且需要补充信息
                                        SignDetailActivity.startForResult(activity,signConfig, buildSignRecord(signRequest,map),false,0);
                                    }else{//不需要补充信息的
                                        ToastUtils.showToast("考勤成功！");
                                        getSignRecords();
                                    }
                                }
                            }
                        } else {
                            activity.showToast(data.getRspMsg());
                        }
                    }
                });

    }

    /**
     * A null or empty formId opens SignDetailActivity with a record built from the reply, because
     * "".endsWith(x) is true only when x is empty. Any other formId starts a new bill in
     * BillActivity with the attRecordId attached.
     */
    private void openSignDetail(final SignRequestBean signRequest, Map<String, String> result) {
        if (result.get("formId") == null || "".endsWith(result.get("formId"))) {
            SignDetailActivity.startForResult(activity, signConfig, buildSignRecord(signRequest, result), false, 0);
        } else {
            String attRecordId = result.get("attRecordId");
            String formId = result.get("formId");
            BillActivity.startCreateWithAttachment(activity, formId, attRecordId);
        }
    }



    /**
     * Converts the reply map to a RecordsBean by serializing it to JSON and parsing it back, so
     * keys that match field names fill those fields. The id is then copied explicitly from the
     * attRecordId entry.
     */
    private SignRecordBean.AttInfoBean.RecordsBean buildSignRecord(SignRequestBean signRequest, Map<String, String> result) {
        SignRecordBean.AttInfoBean.RecordsBean record = JsonUtils.fromJson(JsonUtils.toJson(result),SignRecordBean.AttInfoBean.RecordsBean.class);
        record.setId(result.get("attRecordId"));
        return record;
    }

    private void showExceptionDialog(Map<String, String> result, String status) {
        String tag = null;
        if ("2".equals(status)) {
            tag = "当前为迟到,是否继续打卡";
        }else if ("3".equals(status)) {
            tag = "当前为早退,是否继续打卡";
        }else if ("7".equals(status)) {
            tag = "当前非工作日,是否继续打卡";
        }

        final String formId = result.get("formId");
        final String attRecordId = result.get("attRecordId");
        final String formType = result.get("formType");
        final BaseCommonDialog mCommDialog = new BaseCommonDialog(activity);
        mCommDialog.show();
        mCommDialog.canceledOnTouchOutside(false);
        mCommDialog.setText(tag,"异常说明");
        mCommDialog.setSureListener(null,false);
        mCommDialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override public void sureDialogAction( Object obj ) {
                ToastUtils.showToast("考勤成功！");
                getSignRecords();
                BillActivity.startCreateWithAttachment(activity, formId, attRecordId);
            }

            @Override public void cancelDialogAction( Object type ) {}
        });
    }
}
