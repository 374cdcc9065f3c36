/*
 * Base for presenters that make RxJava requests for a BaseActivity. getSubscriber builds one
 * Subscriber that unwraps BaseData: success goes to the ResultCallback, while an expired session,
 * a changed password or a login elsewhere shows a toast and opens LoginActivity. Transport errors
 * become toasts. Each UI step first checks that the activity is set and not finishing. showDialog
 * opens the loading dialog that closeLoading later dismisses.
 */
package com.sylarel.enplus.ui.common.request;

import android.content.Intent;

import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.net.NoNetworkException;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.callback.Callback;
import com.sylarel.enplus.ui.common.customview.BaseCommonDialog;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 请求presenter基类
 */

public abstract class RequestPresenter {

    /**
     * Delegate for subclasses to pass results upward; set by setDelegate and may be null.
     */
    protected Callback listener;
    private BaseActivity mActivity;

    public RequestPresenter(BaseActivity activity){
        mActivity = activity;
    }

    public void setDelegate(Callback listener){
        this.listener = listener;
    }

    /**
     * 获取统一订阅者，统一处理回调问题
     */
    protected  <T> Subscriber getSubscriber(final ResultCallback<? super T> callback, final boolean doToast, final boolean closeLoading){
        // Raw Subscriber: the caller's Observable must emit BaseData<T>.
        return new Subscriber<BaseData<T>>() {
            @Override
            public void onCompleted() {
                // RxJava 1 ends a stream with either onCompleted or onError, and both close the
                // loading dialog when closeLoading is set.
                if(closeLoading){
                    closeDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                // doToast only silences these error toasts; the session and login toasts in
                // handleData always show.
                if (e instanceof SocketTimeoutException) {
                    if(doToast)
                        showToast("请求超时");
                } else if (e instanceof ConnectException) {
                    if(doToast)
                        showToast("网络连接异常");
                } else if (e instanceof JsonSyntaxException) {
                    if(doToast)
                        showToast(e.getMessage() != null ? e.getMessage() : "");
                } else if (e instanceof NoNetworkException){
                    if(doToast)
                        showToast("无网络连接");
                } else {
                    if(doToast)
                        showToast("系统异常");
                }

                if(closeLoading){
                    closeDialog();
                }
            }

            @Override
            public void onNext(BaseData<T> baseData) {
                handleData(baseData);
            }

            public void handleData(BaseData<T> baseData) {
                // Checks run in order and the first match wins; callback.onSuccess runs only on
                // success, so failure codes never reach the callback.
                if(baseData.isSuccess()){
                    callback.onSuccess(baseData.getRspData());
                } else if(baseData.isSessionOverdue()){
                    showToast(baseData.getRspMsg());
                    loginOut();
                } else if(baseData.isUpdatePassword()) {
                    showToast("密码已修改，请重新登录");
                    loginOut();
                } else if(baseData.isOtherClientLogin()){
                    showToast("该账户在另一台设备登录，请重新登录");
                    loginOut();
                } else {
                    // Other failures show a hint dialog only when isBtnHint is set and are
                    // otherwise silent.
                    if(baseData.isBtnHint()){
                        showBtnHint(baseData.getRspMsg());
                    }
                }
            }
        };
    }

    private void loginOut(){
        // Clears the session with logout2 before opening LoginActivity; the current activity is
        // not finished here.
        if(mActivity != null){
            LoginSessionHelper.logout2(mActivity);
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }

    private void showToast(String text){
        if(mActivity != null && !mActivity.isFinishing())
        ToastUtils.showShort(text);
    }

    private void showBtnHint(String text){
        if(mActivity != null && !mActivity.isFinishing()){
            BaseCommonDialog commonDialog = new BaseCommonDialog(mActivity);
            commonDialog.show();
            commonDialog.canceledOnTouchOutside(true);
            commonDialog.setHtmlText(text);
            commonDialog.showTitle("提示");
            commonDialog.hideOperaBtn();
        }
    }

    private void closeDialog(){
        if(mActivity != null && !mActivity.isFinishing())
            mActivity.getLoadDialog().dismiss();
    }

    protected void showDialog(){
        if(mActivity != null && !mActivity.isFinishing())
            mActivity.getLoadDialog().show();
    }

}
