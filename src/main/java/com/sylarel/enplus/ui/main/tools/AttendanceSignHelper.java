/*
 * Runs a one-tap attendance sign-in through one shared instance. startSign stores the context,
 * then reuses the cached sign configuration or loads it from the enterprise API. If the
 * configuration asks for a picture, a remark or a relation flagged "0", SignInActivity is opened
 * instead. Otherwise location and Wi-Fi are collected, the server checks the status, and the
 * request is either submitted or a warning is raised. Warnings go to the VoiceRobotCallback when
 * messages are enabled, or to a confirmation dialog when they are not, and a warned request is
 * kept so retrySignIn can submit it.
 */
package com.sylarel.enplus.ui.main.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.amap.api.location.AMapLocation;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.tools.LocationTools;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.attendance.activity.SignInActivity;
import com.sylarel.enplus.ui.attendance.bean.RelationsBean;
import com.sylarel.enplus.ui.attendance.bean.SignConfigBean;
import com.sylarel.enplus.ui.attendance.bean.SignRequestBean;
import com.sylarel.enplus.ui.attendance.helper.SignConfigUtils;
import com.sylarel.enplus.ui.attendance.helper.WifiHelper;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.common.customview.LoadDialog;
import com.sylarel.enplus.ui.main.callback.VoiceRobotCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

/**
 * 打卡模块工具类
 */

public class AttendanceSignHelper {

    /**
     * Replaced on every startSign; each dialog and helper call in a flow uses the context from the
     * most recent call.
     */
    private Context         context;
    /**
     * Cached configuration; null until fetchSignConfig succeeds, and null again after reset, which
     * makes the next startSign fetch it again.
     */
    private SignConfigBean  signConfig;
    /**
     * The request that produced a confirmable warning, kept so retrySignIn or the dialog can
     * submit it; cleared by startSign and reset.
     */
    private SignRequestBean pendingRequest;

    private VoiceRobotCallback callback;
    /**
     * When true, results go to callback.onMessage and to toasts. When false, showToast and
     * showMessage do nothing and confirmable warnings open a dialog instead.
     */
    private boolean            messageEnabled;


    private AttendanceSignHelper() {
    }

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and JVM class
     * initialisation runs that creation only once.
     */
    private static class InstanceHolder {
        public static AttendanceSignHelper instance = new AttendanceSignHelper();
    }

    public static AttendanceSignHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 开始打卡：没有打卡配置时先获取配置，再决定进入打卡页面还是直接打卡
     */
    public void startSign(Context context) {
        this.context = context;
        // Drops the previous attempt's request so retrySignIn cannot resubmit stale location data.
        this.pendingRequest = null;
        if (this.signConfig != null) {
            if (this.isSignInSkippable()) {
                SignInActivity.start(this.context);
            } else {
                this.fetchLocationAndWifi();
            }
        } else {
            this.fetchSignConfig();
        }
    }

    /**
     * Does nothing when no warned request is stored; otherwise it submits the same location and
     * Wi-Fi data without collecting them again.
     */
    public void retrySignIn() {
        if (this.pendingRequest != null) {
            this.submitSignIn(this.pendingRequest);
        }
    }

    private void fetchSignConfig() {
        // On success the configuration is cached and the same skippable check as startSign decides
        // the next step; a failed response shows the server message as a toast even when messages
        // are disabled.
        ApiClient.getEnterpriseApi().getSignConfig().compose(new ResultTransformer<SignConfigBean>()).subscribe(new Subscriber<BaseData<SignConfigBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network errors are reported only through showMessage, so nothing is shown while
                // messages are disabled.
                reportSignFailure();
            }

            @Override
            public void onNext(BaseData<SignConfigBean> data) {
                if (data.isSuccess()) {
                    signConfig = data.getRspData();
                    if (isSignInSkippable()) {
                        SignInActivity.start(context);
                    } else {
                        fetchLocationAndWifi();
                    }
                } else {
                    ToastUtils.showShort(data.getRspMsg());
                }
            }
        });
    }

    private void fetchLocationAndWifi() {
        final LoadDialog loadDialog = new LoadDialog(this.context);
        loadDialog.show();

        // zip emits once each source has produced an item: the location arrives asynchronously and
        // the Wi-Fi info synchronously. A failed location emits null so the pair still forms, and
        // the request is built without location fields.
        Observable.zip(Observable.create(new Observable.OnSubscribe<AMapLocation>() {
            @Override
            public void call(final Subscriber<? super AMapLocation> subscriber) {
                new LocationTools(context).requestLocation(new LocationTools.LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation amapLocation) {
                        subscriber.onNext(amapLocation);
                    }

                    @Override
                    public void onLocationFailed() {
                        subscriber.onNext(null);
                    }
                });
            }
        }), Observable.create(new Observable.OnSubscribe<WifiInfo>() {
            @Override
            public void call(Subscriber<? super WifiInfo> subscriber) {
                subscriber.onNext(WifiHelper.getWifiInfo(context));
            }
        }), new Func2<AMapLocation, WifiInfo, SignRequestBean>() {
            @Override
            public SignRequestBean call(AMapLocation location, WifiInfo wifiInfo) {
                SignRequestBean request = new SignRequestBean();
                if (location != null) {
                    request.setAddrName(location.getAoiName());
                    request.setAddress(location.getAddress());
                    request.setLat(location.getLatitude());
                    request.setLon(location.getLongitude());
                }
                if (wifiInfo != null) {
                    // Android commonly returns the SSID wrapped in double quotes; every quote is
                    // removed, so "\"Office\"" becomes "Office".
                    request.setWifiName(wifiInfo.getSSID().replaceAll("\"", ""));
                    request.setMac(wifiInfo.getBSSID());
                }
                return request;
            }
        }).subscribe(new Subscriber<SignRequestBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                reportSignFailure();
            }

            @Override
            public void onNext(SignRequestBean signRequest) {
                // This loading dialog is closed before checkSignStatus opens its own.
                loadDialog.dismiss();
                checkSignStatus(signRequest);
            }
        });

    }

    private void checkSignStatus(final SignRequestBean request) {
        final LoadDialog loadDialog = new LoadDialog(this.context);
        loadDialog.show();
        ApiClient.getEnterpriseApi().checkSignStatus(request.getMac(), request.getLon(), request.getLat()).compose(new ResultTransformer<Map<String, String>>
                ()).subscribe(new Subscriber<BaseData<Map<String, String>>>() {
            @Override
            public void onCompleted() {
                loadDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadDialog.dismiss();
                reportSignFailure();
            }

            @Override
            public void onNext(BaseData<Map<String, String>> data) {
                if (data.isSuccess()) {
                    String status = data.getRspData().get("status");
                    // Status "1" submits without any prompt; every other value, null included,
                    // goes to handleSignResult.
                    if ("1".equals(status)) {
                        submitSignIn(request);
                    } else {
                        handleSignResult(request, status);
                    }
                } else {
                    ToastUtils.showShort(data.getRspMsg());
                }
            }
        });
    }

    private void reportSignFailure() {
        showMessage("打卡失败", true);
    }

    private void showToast(String toast) {
        if (this.messageEnabled) {
            ToastUtils.showToast(toast);
        }
    }

    /**
     * The error flag separates blocking results (true) from warnings the user may confirm (false).
     */
    private void showMessage(String answer, boolean error) {
        if (this.messageEnabled) {
            this.callback.onMessage(answer, error);
        }
    }

    /**
     * Groups the statuses into three outcomes: "2" submits at once; "5", "6", "8", "9" and "10"
     * end the attempt with an error message; "3", "4", "7" and any unlisted status fall through to
     * storing the request and asking for confirmation.
     */
    private void handleSignResult(final SignRequestBean request, String status) {
        String warnMessage = "";

        // Null is mapped to "" because a switch on a null String throws NullPointerException; ""
        // matches no case and falls through with an empty warning.
        switch (status == null ? "" : status) {
            case "2": //直接提交打卡
                this.submitSignIn(request);
                return;

            case "3": //早退
                warnMessage = "当前为早退，是否继续?";
                showMessage(warnMessage, false);
                break;
            case "4": //代表打卡地址不在考勤范围内
                warnMessage = "当前不在指定考勤区域，是否继续?";
                showMessage(warnMessage, false);
                break;
            case "5": //代表WIFI不在考勤范围内
                // The toast includes a suffix taken from the configuration, while the callback
                // message leaves it out.
                warnMessage = "当前没有连接指定网络,请切换到指定网络" + SignConfigUtils.getModelRefSuffix(this.signConfig);
                showToast(warnMessage);
                showMessage("当前没有连接指定网络,请切换到指定网络", true);
                return;
            case "6": //代表打卡时间不在指定时间内
                warnMessage = "当前不在允许打卡的时间范围内";
                showToast(warnMessage);
                showMessage(warnMessage, true);
                return;
            case "7": //代表打卡日期在非工作日内
                warnMessage = "当前为非工作日，是否继续?";
                showMessage(warnMessage, false);
                break;
            case "8": //代表IP不在考勤范围内
                warnMessage = "当前不在指定ip段，请连接到指定网络";
                showToast(warnMessage);
                showMessage(warnMessage, true);
                return;
            case "9":
                warnMessage = "已经签退";
                showToast(warnMessage);
                showMessage(warnMessage, true);
                return;

            case "10":
                warnMessage = "当前配置不能打卡，请联系管理员";
                showToast(warnMessage);
                showMessage(warnMessage, true);
                return;
        }

        // The request is stored in both modes; in message mode the caller confirms by calling
        // retrySignIn.
        this.pendingRequest = request;
        if (!messageEnabled) {
            final BaseCommonDialog dialog = new BaseCommonDialog(this.context);
            dialog.show();
            dialog.canceledOnTouchOutside(false);
            dialog.setText(warnMessage, "取消", "确定");
            dialog.setCancelListener(null, false);
            dialog.setSureListener(null, false);
            // Only cancelDialogAction submits the stored request; sureDialogAction has an empty
            // body.
            dialog.setCommonDialogListener(new BaseCommonDialog.CommonDialogListener() {
                @Override
                public void sureDialogAction(Object result) {
                }

                @Override
                public void cancelDialogAction(Object cancel) {
                    submitSignIn(request);
                }
            });
        }
    }

    private void submitSignIn(SignRequestBean req) {
        final LoadDialog loadDialog = new LoadDialog(this.context);
        loadDialog.show();
        // The picture, remark and modify flags come from the request, and three other arguments
        // are passed as null.
        ApiClient.getEnterpriseApi().submitSign(req.getWifiName(), req.getMac(), req.getAddrName(), req.getAddress(), req.getLon(), req.getLat(), null, req
                .getIsPicture(), req.getIsRemark(), req.getIsModify(), null, null).compose(new ResultTransformer<Map<String,
                String>>()).subscribe(new Subscriber<BaseData<Map<String, String>>>() {
            @Override
            public void onCompleted() {
                loadDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadDialog.dismiss();
                reportSignFailure();
            }

            @Override
            public void onNext(BaseData<Map<String, String>> data) {
                // A result of "0" counts as success and notifies the callback if one is set. Any
                // other result shows a toast regardless of messageEnabled, and an unsuccessful
                // response shows nothing.
                if (data.isSuccess()) {
                    String result = data.getRspData().get("result");
                    if ("0".equals(result)) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } else {
                        ToastUtils.showToast("考勤失败！");
                    }
                }
            }
        });
    }

    /**
     * Returns true at the first requirement it finds. Example: no picture, no remark, relations
     * with isRequired "1" then "0" returns true on the second relation. No requirements at all
     * returns false, which means direct signing.
     */
    private boolean isSignInSkippable() {
        if (SignConfigUtils.isPictureRequired(this.signConfig)) {
            return true;
        }

        if (SignConfigUtils.isRemarkRequired(this.signConfig)) {
            return true;
        }

        List<RelationsBean> relations = SignConfigUtils.getRelations(this.signConfig);
        if (relations != null && !relations.isEmpty()) {
            for (RelationsBean relation : relations) {
                if ("0".equals(relation.getIsRequired())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 重置
     */
    public void reset(){
        // The callback and message flag are kept; only the cached state is cleared, so the next
        // startSign refetches the configuration.
        pendingRequest=null;
        signConfig=null;
    }


    /**
     * 设置打卡模块回调（打卡成功回调及提示消息回调）
     */
    public void setCallback(VoiceRobotCallback callback){
        this.callback=callback;
    }

    /**
     * 设置是否通过回调和提示输出打卡消息，开启时不弹出确认框
     */
    public void setMessageEnabled(boolean isMessageEnabled){
        messageEnabled=isMessageEnabled;
    }
}
