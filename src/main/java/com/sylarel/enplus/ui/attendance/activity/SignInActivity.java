/*
 * Runs the attendance sign-in screen. It shows today's date, loads the sign configuration and
 * today's records from the enterprise API, and lets the user sign in. Signing merges a location
 * fix and the current Wi-Fi into a SignRequestBean and asks the server through checkSignStatus
 * whether the sign is allowed. Depending on the answer it submits with submitSign, shows a
 * message, or asks for confirmation. The submit result then decides whether a bill, the sign
 * detail screen or a success prompt comes next. Callbacks share state through fields: date fixes
 * the queried day, signConfig gates signing and record clicks, and signRecord feeds both the
 * schedule line and the record list.
 */
package com.sylarel.enplus.ui.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.rx.bus.EventBus;
import com.sylarel.enplus.frame.rx.bus.event.EventMessage;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.attendance.adapter.SignRecordAdapter;
import com.sylarel.enplus.ui.attendance.bean.ProcessedScheduleInfo;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.bean.SignRecordBean;
import com.sylarel.enplus.ui.attendance.bean.SignRequestBean;
import com.sylarel.enplus.ui.attendance.helper.SignConfigUtils;
import com.sylarel.enplus.ui.attendance.helper.WifiHelper;
import com.sylarel.enplus.ui.attendance.widget.ArrangeListDialog;
import com.sylarel.enplus.ui.bill.activity.BillActivity;
import com.sylarel.enplus.ui.common.activity.BaseScreenActivity;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.recyclerview.DividerItemDecoration;
import com.sylarel.enplus.ui.main.menu.type.MainMenuType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

/**
 * 考勤签到
 */
public class SignInActivity extends BaseScreenActivity implements SignRecordAdapter.SignRecordListener {
    /**
     * Made visible by refreshArrangeInfo only when more than one schedule exists, and clicking it
     * then opens the full schedule dialog.
     */
    @BindView(R.id.sign_in_all_arrange_iv)
    ImageView allArrangeIv;
    @BindView(R.id.sign_in_arrange_tv)
    TextView arrangeTv;
    /**
     * Set once in initView. The header text, the record query and the schedule lookup all use this
     * same day until the activity is recreated.
     */
    private Date date;
    /**
     * Rebuilt on every record load. When it is null or empty the arrangement text is cleared and
     * the expand icon is hidden.
     */
    private List<ProcessedScheduleInfo> scheduleList;
    private ArrangeListDialog arrangeDialog;
    /**
     * Last record response as received, possibly null. Both refreshArrangeInfo and
     * refreshRecordList read it.
     */
    private SignRecordBean signRecord;
    @BindView(R.id.title_back_iv)
    ImageView backIv;
    @BindView(R.id.sign_in_date_tv)
    TextView dateTv;
    @BindView(R.id.sign_in_nodata_layout)
    LinearLayout nodataLayout;
    @BindView(R.id.sign_in_record_rv)
    RecyclerView recordRv;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.sign_in_scroll)
    NestedScrollView scrollView;
    @BindView(R.id.sign_in_btn)
    ImageView signInBtn;
    @BindView(R.id.title_sure_iv)
    ImageView sureIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.sign_in_week_tv)
    TextView weekTv;
    /**
     * Passed only by onRecordClick when opening the detail screen; onActivityResult reloads
     * records only for results carrying this code.
     */
    private final int requestCode = 10002;
    /**
     * Created lazily on the first non-empty record load and reused afterwards through setRecords.
     */
    private SignRecordAdapter adapter;
    /**
     * Stays null until the config request succeeds with a non-null body. The sign button and
     * onRecordClick do nothing useful while it is null.
     */
    private SignConfigBean signConfig;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as an
     * application context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SignInActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_sign_in);
    }

    @Override
    public void initView() {
        recordRv.addItemDecoration(new DividerItemDecoration(this));
        titleTv.setText("考勤签到");
        // Captured once, so a screen left open across midnight keeps showing and querying the day
        // it was opened.
        date = DateUtils.now();
        weekTv.setText(DateUtils.weekdayName(date));
        dateTv.setText(DateUtils.formatDate(date, "yyyy年MM月dd日"));

        recordRv.setLayoutManager(new LinearLayoutManager(this));
        // Disabling nested scrolling makes the list scroll together with the enclosing
        // NestedScrollView instead of on its own.
        recordRv.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        // Both requests are started without ordering, so records may arrive before signConfig is
        // set.
        loadSignConfig();
        loadSignRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads records whenever the screen comes back to the foreground, for example after
        // returning from the bill or detail screens.
        loadSignRecords();
    }

    /**
     * 获取签到配置
     */
    private void loadSignConfig() {
        // On error or failure the sign button and content are hidden, so no sign can start without
        // a config.
        loadDialog.show();
        ApiClient.getEnterpriseApi()
                .getSignConfig()
                .compose(new ResultTransformer<SignConfigBean>())
                .subscribe(getSubscriber(new ResultCallback<SignConfigBean>() {
                    @Override
                    public void onSuccess(SignConfigBean result) {
                        handleConfig(result);
                    }

                    @Override
                    public void onError(int code, Throwable error) {
                        signInBtn.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        signInBtn.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                    }

                    // A null body counts as a config error and shows the retry view. A non-null
                    // body reveals the sign button and content, stores the config and reskins the
                    // history icon.
                    private void handleConfig(SignConfigBean result) {
                        if (result != null) {
                            dataErrorView.hide();
                            signInBtn.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);

                            signConfig = result;
                            // Tags the history icon with a skin key and then applies the current
                            // skin to that single view.
                            sureIv.setTag("skin:a00_01_yc_rl:src");
                            SkinHelper.applySkinToViews(sureIv);
                        } else {
                            dataErrorView.setRetryWarn(1005);
                            dataErrorView.setErrorStr("考勤配置异常", "请重试");
                            signInBtn.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                }, 2));
    }

    /**
     * 获取签到记录
     */
    private void loadSignRecords() {
        loadDialog.show();
        ApiClient.getEnterpriseApi()
                .getSignRecords(DateUtils.formatDate(date, "yyyy-MM-dd"), DateUtils.formatDate(date, "yyyy-MM-dd"))
                .compose(new ResultTransformer<SignRecordBean>())
                .subscribe(getSubscriber(new ResultCallback<SignRecordBean>() {
                    @Override
                    public void onSuccess(SignRecordBean result) {
                        handleRecords(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable error) {

                    }

                    // Stores the result even when it is null; both refresh methods then fall back
                    // to their empty states.
                    private void handleRecords(SignRecordBean result) {
                        signRecord = result;
                        refreshArrangeInfo();
                        refreshRecordList();
                    }
                }, 2));
    }

    /**
     * Shows only the first schedule as "（ name start~end ）". For example, name "Day", start
     * "09:00" and end "18:00" give "（ Day 09:00~18:00 ）". INVISIBLE keeps the icon's layout space
     * when it is hidden.
     */
    private void refreshArrangeInfo() {
        scheduleList = SignConfigUtils.getProcessedSchedules(
                DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd"), signRecord);
        if (scheduleList == null || scheduleList.isEmpty()) {
            arrangeTv.setText("");
            allArrangeIv.setVisibility(View.INVISIBLE);
        } else {
            ProcessedScheduleInfo firstSchedule = scheduleList.get(0);
            StringBuilder builder = new StringBuilder();
            builder.append("（ ").append(firstSchedule.getScheduleName()).append(" ");
            builder.append(firstSchedule.getWorkStartTime()).append("~");
            builder.append(firstSchedule.getWorkEndTime()).append(" ）");
            arrangeTv.setText(builder.toString());

            if (scheduleList.size() > 1) {
                allArrangeIv.setVisibility(View.VISIBLE);
            } else {
                allArrangeIv.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Shows only the records of the first AttInfo entry; a null record, null list or empty list
     * shows the no-data layout instead.
     */
    private void refreshRecordList() {
        if (signRecord == null || signRecord.getAttInfo() == null ||
                signRecord.getAttInfo().isEmpty()) {
            nodataLayout.setVisibility(View.VISIBLE);
            recordRv.setVisibility(View.GONE);
        } else {
            List<SignRecordBean.AttInfoBean> list = signRecord.getAttInfo();
            nodataLayout.setVisibility(View.GONE);
            recordRv.setVisibility(View.VISIBLE);

            List<SignRecordBean.AttInfoBean.RecordsBean> records =
                    list.get(0).getRecords();
            if (adapter == null) {
                // The activity registers itself as listener, so record taps arrive at
                // onRecordClick.
                adapter = new SignRecordAdapter(this, records);
                adapter.setListener(this);
                recordRv.setAdapter(adapter);
            } else {
                adapter.setRecords(records);
            }
        }
    }

    @OnClick({R.id.title_back_iv, R.id.title_sure_iv, R.id.sign_in_all_arrange_iv, R.id.sign_in_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_sure_iv:
                // Passes signConfig as it is, which is still null if the config request has not
                // succeeded.
                SignHistoryActivity.start(this, signConfig);
                break;
            case R.id.sign_in_all_arrange_iv:
                // Repeats the visibility rule of refreshArrangeInfo, so a click while the icon is
                // hidden or the list has one entry does nothing.
                if (scheduleList != null && scheduleList.size() > 1) {
                    showArrangeDialog();
                }
                break;
            case R.id.sign_in_btn:
                // Signing needs the config because doSign copies its picture, remark and modify
                // flags into the request.
                if (signConfig == null) {
                    promptDialog.fail("获取考勤配置失败");
                } else {
                    doSign();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从签到详情返回后刷新列表
        if (resultCode != RESULT_OK || requestCode != this.requestCode) {
            return;
        }
        loadSignRecords();
    }

    private void showArrangeDialog() {
        // The dialog reads its list only when first created, so every call builds a new one with
        // the current list.
        arrangeDialog = new ArrangeListDialog(this);
        arrangeDialog.setScheduleList(scheduleList);
        arrangeDialog.show();
    }

    /**
     * Zip pairs the first location emission with the first Wi-Fi emission. The Wi-Fi source emits
     * at once on subscribe, and the location source emits when the location callback fires, so
     * exactly one request is built per sign attempt.
     */
    private void doSign() {
        loadDialog.show();
        Observable<AMapLocation> locationObservable = Observable.create(new Observable.OnSubscribe<AMapLocation>() {
            @Override
            public void call(final Subscriber<? super AMapLocation> subscriber) {
                // 定位
                LocationTools tools = new LocationTools(SignInActivity.this);
                tools.requestLocation(new LocationTools.LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation location) {
                        subscriber.onNext(location);
                    }

                    @Override
                    public void onLocationFailed() {
                        // Emits null instead of an error, so a failed fix still yields a request,
                        // just without address or coordinates.
                        subscriber.onNext(null);
                    }
                });
            }
        });
        Observable<WifiInfo> wifiObservable = Observable.create(new Observable.OnSubscribe<WifiInfo>() {
            @Override
            public void call(Subscriber<? super WifiInfo> subscriber) {
                // 获取当前连接的Wifi
                subscriber.onNext(WifiHelper.getWifiInfo(SignInActivity.this));
            }
        });
        Observable
                .zip(locationObservable, wifiObservable, new Func2<AMapLocation, WifiInfo, SignRequestBean>() {

                    @Override
                    public SignRequestBean call(AMapLocation location, WifiInfo wifiInfo) {
                        SignRequestBean ret = new SignRequestBean();
                        if (location != null) {
                            ret.setAddrName(location.getAoiName());
                            ret.setAddress(location.getAddress());
                            ret.setLat(location.getLatitude());
                            ret.setLon(location.getLongitude());
                        }
                        if (wifiInfo != null) {
                            // Android reports SSIDs wrapped in double quotes, so "\"Office\""
                            // becomes "Office" before sending.
                            ret.setWifiName(wifiInfo.getSSID().replaceAll("\"", ""));
                            ret.setMac(wifiInfo.getBSSID());
                        }

                        // Each flag is sent as "0" when the config helper returns true and "1"
                        // when it returns false; for example a required picture gives isPicture
                        // "0". All three stay unset when there is no config.
                        if (signConfig != null) {
                            // 是否必须拍照
                            ret.setIsPicture(SignConfigUtils.isPictureRequired(signConfig) ?
                                    "0" : "1");
                            // 是否必须填写备注
                            ret.setIsRemark(SignConfigUtils.isRemarkRequired(signConfig) ?
                                    "0" : "1");
                            // 是否允许修正
                            ret.setIsModify(SignConfigUtils.isModifyAllowed(signConfig) ?
                                    "0" : "1");
                        }

                        return ret;
                    }
                })
                .subscribe(new Subscriber<SignRequestBean>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                        closeLoadDialog();
                    }

                    @Override
                    public void onNext(SignRequestBean requestBean) {
                        // Each built request goes to the server status check before anything is
                        // submitted.
                        checkSignStatus(requestBean);
                    }
                });
    }

    /**
     * Sends only the BSSID and coordinates; the server's "status" value decides whether submitSign
     * runs.
     */
    private void checkSignStatus(final SignRequestBean request) {
        loadDialog.show();
        ApiClient.getEnterpriseApi()
                .checkSignStatus(request.getMac(), request.getLon(), request.getLat())
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        onStatusResult(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable error) {

                    }

					/*
                     * Status:判断考勤状态结果
					 * 1:考勤正常(直接提交考勤)
					 * 2:迟到(直接提交考勤)
					 * 3:早退(直接提交考勤)
					 * 4:当前不在考勤区域(不能打卡)
					 * 5: 当前网络不在可打卡的wifi列表中(不能打卡)
					 * 6:当前不在打卡时间范围内(不能打卡)
					 * 7:非工作日考勤(直接提交考勤)
					 * 8:当前不在指定ip地址段中，请连接到指定网络
					 */

                    private void onStatusResult(Map<String, String> ret) {
                        // Status "1" submits directly. Every other value, including a missing key,
                        // is passed on to handleSignStatus.
                        String status = ret.get("status");
                        if ("1".equals(status)) {
                            // 考勤正常
                            submitSign(request);
                        } else {
                            handleSignStatus(request, status);
                        }
                    }
                }));
    }

    /**
     * Statuses 2, 3 and 7 submit just like 1. Statuses 4, 5, 6, 8, 9 and 10 only show a message
     * and never submit. Any other value, including null, opens a confirmation dialog.
     */
    private void handleSignStatus(final SignRequestBean request, String status) {
        if ("2".equals(status)) {
            // 迟到
            submitSign(request);
        } else if ("3".equals(status)) {
            // 早退
            submitSign(request);
        } else if ("4".equals(status)) {
            // 4:当前不在考勤区域
            ToastUtils.showToast("当前不在指定考勤区域");
        } else if ("5".equals(status)) {
            // 5: 当前网络不在可打卡的wifi列表中
            showToast("当前没有连接指定网络\n请切换到指定网络" + SignConfigUtils.getModelRefSuffix(signConfig));
        } else if ("6".equals(status)) {
            // 6:当前不在打卡时间范围内
            showToast("当前不在允许打卡的时间范围内");
        } else if ("7".equals(status)) {
            // 非工作日
            submitSign(request);
        } else if ("8".equals(status)) {
            showToast("当前不在指定ip段\n请连接到指定网络");
        } else if ("9".equals(status)) {
            // 您已经签退
            showToast("已经签退");
        } else if ("10".equals(status)) {
            showToast("当前配置不能打卡\n请联系管理员");
        } else {
            // 未获取到考勤状态,显示对话框，询问是否继续考勤
            BaseCommonDialog dialog = new BaseCommonDialog(this);
            dialog.show();
            // Outside touches cannot dismiss it, so the user must press one of the two buttons.
            dialog.canceledOnTouchOutside(false);
            dialog.setText("", "取消", "确定");
            dialog.setCancelListener(null, false);
            dialog.setSureListener(null, false);
            dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object data) {

                }

                @Override
                public void cancelDialogAction(Object data) {
                    submitSign(request);
                }
            });
        }
    }


    /**
     * 提交考勤数据
     */
    private void submitSign(final SignRequestBean request) {
        // The request fields are sent in the server's argument order, with empty strings in the
        // three remaining positions.
        loadDialog.show();
        ApiClient.getEnterpriseApi()
                .submitSign(
                        request.getWifiName(),
                        request.getMac(),
                        request.getAddrName(),
                        request.getAddress(),
                        request.getLon(),
                        request.getLat(),
                        "",
                        request.getIsPicture(),
                        request.getIsRemark(),
                        request.getIsModify(),
                        "",
                        "")
                .compose(new ResultTransformer<Map<String, String>>())
                .subscribe(getSubscriber(new ResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        onSubmitResult(result);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onError(int code, Throwable error) {

                    }

                    /*
					  * status考勤状态<br> 1:考勤正常<br> 2:迟到<br> 3:早退<br> 4:当前不在考勤区域
					 * 5:当前网络不在可打卡的wifi列表中 6:当前不在打卡时间范围内<br>
					 */
                    private void onSubmitResult(Map<String, String> ret) {
                        // Only a "result" of "0" counts as success; any other value, including a
                        // missing key, shows the failure prompt.
                        String retval = ret.get("result");
                        if (!"0".equals(retval)) {
                            // 签到失败
                            promptDialog.fail("考勤失败");
                        } else {
                            String status = ret.get("status");
                            String isLegWork = ret.get("isLegWork");
                            // Statuses 2, 3 and 7 go to openBillOrDetail. Otherwise the detail
                            // screen opens only when isLegWork is "0" and the config requires
                            // extra info. For example, status "1", isLegWork "0" and extra info
                            // required opens the detail screen; any other case posts the
                            // attendance event and shows success.
                            if ("2".equals(status) || "3".equals(status) || "7".equals(status)) {
                                // 迟到、早退或非工作日：打开关联单据或签到详情
                                openBillOrDetail(request, ret);
                            } else if ("0".equals(isLegWork) && SignConfigUtils.isExtraInfoRequired(signConfig)) {
                                // 按配置进入签到详情页
                                SignDetailActivity.startForResult(
                                        SignInActivity.this,
                                        signConfig,
                                        buildRecord(request, ret),
                                        false,
                                        0
                                );
                            } else {
                                // 前往签到记录页面
                                EventBus.getInstance().post(new EventMessage(MainMenuType.ATTENDANCE));
                                // The attendance event is posted before the success prompt, so
                                // listeners for MainMenuType.ATTENDANCE can refresh.
                                promptDialog.successActivity();
                            }
                        }
                    }
                }));
    }

    /**
     * 首先判断是否有关联单据，没有则弹出签到成功界面
     */
    private void openBillOrDetail(SignRequestBean request, Map<String, String> ret) {
        // "".endsWith(formId) is true only for an empty formId, so a null or empty formId opens
        // the detail screen. Any other formId opens a new bill that carries attRecordId.
        String formId = ret.get("formId");
        if (formId == null || "".endsWith(formId)) {
            // 签到成功界面
            SignDetailActivity.startForResult(
                    this,
                    signConfig,
                    buildRecord(request, ret),
                    false,
                    0);
        } else {
            // 跳转到单据
            BillActivity.startCreateWithAttachment(this, formId, ret.get("attRecordId"));
        }
    }

    /**
     * Round-trips the response map through JSON so that matching keys fill the RecordsBean fields,
     * then sets the id from attRecordId.
     */
    private SignRecordBean.AttInfoBean.RecordsBean buildRecord(SignRequestBean request,
                                                               Map<String, String> ret) {
        String json = JsonUtils.toJson(ret);
        SignRecordBean.AttInfoBean.RecordsBean record = JsonUtils.fromJson(
                json,
                SignRecordBean.AttInfoBean.RecordsBean.class
        );
        record.setId(ret.get("attRecordId"));
        return record;
    }

    private void showAbnormalDialog(Map<String, String> ret, String status) {
        String failReason = null;
        if ("2".equals(status)) {
            failReason = "当前为迟到,是否继续打卡";
        } else if ("3".equals(status)) {
            failReason = "当前为早退,是否继续打卡";
        } else if ("7".equals(status)) {
            failReason = "当前非工作日,是否继续打卡";
        }
        final String formId = ret.get("formId");
        final String attRecordId = ret.get("attRecordId");
        final String formType = ret.get("formType");
        BaseCommonDialog dialog = new BaseCommonDialog(this);
        dialog.show();
        dialog.canceledOnTouchOutside(false);
        dialog.setText(failReason, "异常说明");
        dialog.setSureListener(null, false);
        dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
            @Override
            public void sureDialogAction(Object data) {
                EventBus.getInstance().post(new EventMessage(MainMenuType.ATTENDANCE));
                promptDialog.successActivity();
                BillActivity.startCreateWithAttachment(
                        SignInActivity.this,
                        formId,
                        attRecordId
                );
            }

            @Override
            public void cancelDialogAction(Object data) {
            }
        });
    }

    /**
     * Does nothing until the config is loaded. With an empty config formId, or a record whose
     * status is "1", it opens the detail screen for a result. Otherwise it opens the bill: a new
     * one when the record has no bill or the bill status is empty, else the existing bill's
     * detail.
     */
    @Override
    public void onRecordClick(int position) {
        if (signConfig == null) {
            return;
        }
        SignRecordBean.AttInfoBean.RecordsBean record = adapter.getRecord(position);
        if (TextUtils.isEmpty(signConfig.getFormId()) ||
                "1".equals(record.getStatus())) {
            SignDetailActivity.startForResult(
                    this,
                    signConfig,
                    record,
                    true,
                    requestCode
            );
        } else {
            // formId 不为空，且当前记录状态非正常
            if (record.getBill() == null ||
                    TextUtils.isEmpty(record.getBill().getBillStatus())) {
                BillActivity.startCreateWithAttachment(
                        this,
                        signConfig.getFormId(),
                        record.getId()
                );
            } else {
                BillActivity.startDetailForAttachment(
                        this,
                        signConfig.getFormId(),
                        record.getId(),
                        record.getBill().getId()
                );
            }
        }
    }

    @Override
    public void onRecordAction(String action) {
        // 啥也不干
    }
}
