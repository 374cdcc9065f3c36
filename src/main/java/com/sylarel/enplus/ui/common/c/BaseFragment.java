/*
 * Base fragment that runs a fixed setup order and turns Rx network results into callbacks and
 * on-screen errors. onCreate creates the subscription holder and loading dialog. Once the view
 * exists, the subclass's initView runs, then the optional DataErrorView is wired so a retry click
 * re-runs initData, then initData runs. getSubscriber builds subscribers that map exceptions and
 * server response flags to numeric codes for a ResultCallback, and show the message as a prompt or
 * in the page. Those subscribers drop all results once onDestroy has unsubscribed the holder. The
 * rest are helpers for child fragment transactions, guarded delayed runnables, the soft keyboard
 * and back handling.
 */
package com.sylarel.enplus.ui.common.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.net.NoNetworkException;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.net.interceptor.SessionManager;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.chat.ui.customview.InputPanel;
import com.sylarel.enplus.ui.chat.ui.customview.MessageListPanel;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.LoadDialog;
import com.sylarel.enplus.ui.common.customview.LoginAlertDialog;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    /**
     * One static Handler shared by every instance, built with the no-arg constructor, so it uses
     * the Looper of the thread that first loads this class; posted work can outlive a fragment,
     * which is why postRunnable and postDelayed check isAdded.
     */
    private static final Handler handler = new Handler();
    static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Id of the view a parent places this fragment into through switchContent; it is 0 until
     * setContainerId is called.
     */
    private int containerId;
    protected LoadDialog loadDialog;
    protected DataErrorView dataErrorView;
    /**
     * Subscribers from getSubscriber test isUnsubscribed on this holder to tell whether the
     * fragment is still alive.
     */
    protected CompositeSubscription mCompositeSubscription;

    /**
     * False by default, reset to false in onActivityCreated and set to true in onDestroy.
     */
    private boolean isDestroyed;
    /**
     * Subclass hook, called after initView when the view is created and again on every retry click
     * from the DataErrorView; it does nothing by default.
     */
    public void initData(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any subscriber from getSubscriber receives a result, because all their
        // callbacks read it.
        mCompositeSubscription = new CompositeSubscription();
        initSuperView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: subclass views are looked up first, then the retry view is wired, and
        // initData runs last, so a load started there can already report into dataErrorView.
        initView();
        setSuperView();
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isDestroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // From here on, every subscriber built by getSubscriber sees the holder as unsubscribed
        // and ignores later results, including the callback calls.
        mCompositeSubscription.unsubscribe();
    }

    /**
     * 初始化
     */
    public abstract void initView();

    private void initSuperView() {
        loadDialog = new LoadDialog(getActivity());
    }

    private void setSuperView(){
        // Layouts without a data_error_layout view leave dataErrorView null, and error mode 2 then
        // falls back to the prompt dialog.
        View view = getView();
        if(view != null) {
            dataErrorView = (DataErrorView) view.findViewById(R.id.data_error_layout);
            if(dataErrorView != null){
                dataErrorView.setDataRetryListener(new RetryListener());
            }
        }
    }

    /**
     * Runs initData again from the error view's retry button, so initData must be safe to call
     * more than once.
     */
    class RetryListener implements DataErrorView.OnDataRetryListener{

        @Override
        public void onClickRetry() {
            initData();
        }
    }

    protected void closeLoadDialog() {
        // The isAdded check skips the dismiss once the fragment is detached from its activity.
        if (isAdded() && loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    protected final boolean isDestroyed() {
        return isDestroyed;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    protected final Handler getHandler() {
        return handler;
    }

    protected void goActivity(Class<?> toClass) {
        this.goActivity(toClass, null);
    }

    /**
     * When extras is given, its extras bundle is merged into the new Intent through
     * putExtras(Intent).
     */
    protected void goActivity(Class<?> toClass, Intent extras) {
        Intent i = new Intent();
        i.setClass(getActivity(), toClass);
        if(extras != null) {
            i.putExtras(extras);
        }
        startActivity(i);
    }
    /**
     * @param errorMode 无网络，接口响应不成功等的错误处理方式
     *                  1:toast 错误信息
     *                  2:错误信息展示在页面上
     */
    protected <T> Subscriber getSubscriber(final ResultCallback<? super T> callback, final int errorMode,final boolean showLoading) {
        // onNext casts every item to BaseData, so T must be a BaseData type or onNext throws
        // ClassCastException; showLoading only decides whether the dialog is closed at the end,
        // because nothing here shows it.
        return new Subscriber<T>() {
            // Per-subscriber state: -1 means no code has been assigned yet, and the message starts
            // empty.
            private int statusCode = -1;
            private String message = "";

            @Override
            public void onNext(T t) {
                handleResponse((BaseData) t);
            }

            @Override
            public void onCompleted() {
                // Clears the session-refreshed flag after each completed request.
                if(SessionManager.getInstance().isSessionRefreshed()){
                    SessionManager.getInstance().resetSessionRefreshed();
                }
                if (null != mCompositeSubscription &&!mCompositeSubscription.isUnsubscribed() && showLoading) {
                    closeLoadDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError: "+e.getMessage());
                // A result arriving after onDestroy is dropped without calling the callback.
                if (null == mCompositeSubscription || mCompositeSubscription.isUnsubscribed()) {
                    return;
                }
                // For example, a JsonSyntaxException sets 1005 but leaves message empty, so error
                // mode 1 shows no prompt, while error mode 2 calls setRetryWarn(1005); a timeout
                // gives 1002 with its own message.
                if (e instanceof SocketTimeoutException) {
                    statusCode = 1002;
                    callback.onError(statusCode,e);
                    message ="请求超时";
                } else if (e instanceof ConnectException) {
                    statusCode = 1003;
                    callback.onError(statusCode,e);
                    message = "网络连接异常";
                } else if (e instanceof JsonSyntaxException) {
                    statusCode = 1005;
                    callback.onError(statusCode,e);
                } else if(e instanceof NoNetworkException){
                    statusCode = 1003;
                    callback.onError(statusCode,e);
                    message = "无网络连接";
                }else {// 其他
                    statusCode = 1001;
                    callback.onError(statusCode,e);
                    message = "系统异常";
                }
                // Error mode 1 shows the message in the activity's prompt dialog, and error mode 2
                // shows the code in the page view; any other mode only informs the callback. Every
                // branch above sets statusCode, so the mode-2 check always passes here.
                if (errorMode == 1&&message!=null&&!message.isEmpty()) {//toast 错误信息
                    getBaseActivity().getPromptDialog().fail(message);
                } else if (errorMode == 2&&statusCode!=-1) {//错误信息展示在页面上
                        if(dataErrorView != null) {
                            dataErrorView.setRetryWarn(statusCode);
                        } else {
                            getBaseActivity().getPromptDialog().fail(message);
                        }
                }
                if (null != mCompositeSubscription && !mCompositeSubscription.isUnsubscribed() && showLoading) {
                    closeLoadDialog();
                }
            }
            // The response flags are checked in a fixed order: success, login on another client,
            // authorization logout, password changed, button hint, and then any other failure. The
            // first flag that matches decides the outcome.
            public void handleResponse(final BaseData data) {
                if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {
                    return;
                }
                if (data.isSuccess()) {
                    // Unchecked cast of the response payload to the callback's type.
                    callback.onSuccess((T) data.getRspData());
                }else if (data.isOtherClientLogin()) {
                    // The dialog is rebuilt for each response, replacing any shown one, so its
                    // confirm listener uses the data and callback of this branch and subscriber.
                    if (mLoginAlertDialog != null) {
                        mLoginAlertDialog.dismiss();
                        mLoginAlertDialog = null;
                    }
                    if (mLoginAlertDialog == null) {
                        mLoginAlertDialog = new LoginAlertDialog(getContext(), new LoginAlertDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // If the top activity exists and is not the login screen, every
                                // activity is finished and login is opened; otherwise the callback
                                // gets failure 1004 with the server message.
                                BaseActivity baseActivity = ActivityStack.getInstance().currentActivity();
                                if(!(baseActivity instanceof LoginActivity) && baseActivity != null) {
                                    ActivityStack.getInstance().finishAllActivities();
                                    goActivity(LoginActivity.class);
                                } else {
                                    statusCode = 1004;
                                    message = data.getRspMsg();
                                    callback.onFailed(statusCode, message);
                                }
                            }
                        });
                    }
                    mLoginAlertDialog.showDialog("该账户在另一台设备登录，请重新登录");
                }else if (data.isAuthorizeLoginOut()) {
                    if (mLoginAlertDialog != null) {
                        mLoginAlertDialog.dismiss();
                        mLoginAlertDialog = null;
                    }
                    if (mLoginAlertDialog == null) {
                        mLoginAlertDialog = new LoginAlertDialog(getContext(), new LoginAlertDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                BaseActivity baseActivity = ActivityStack.getInstance().currentActivity();
                                if(!(baseActivity instanceof LoginActivity) && baseActivity != null) {
                                    // This branch logs out through LoginSessionHelper instead of
                                    // finishing all activities.
                                    LoginSessionHelper.logout2(getContext());
                                    goActivity(LoginActivity.class);
                                }else {
                                    statusCode = 1004;
                                    message = data.getRspMsg();
                                    callback.onFailed(statusCode, message);
                                }

                            }
                        });
                    }
                    if(SessionHolder.hasCurrentUser()) {
                        mLoginAlertDialog.showDialog("登录授权已失效，请重新登录");
                    } else {
                        showToast("用户名或密码错误，请重新登录");
                        statusCode = 1004;
                        message = data.getRspMsg();
                        callback.onFailed(statusCode, message);
                    }
                }else if(data.isUpdatePassword()){
                    if (mLoginAlertDialog != null) {
                        mLoginAlertDialog.dismiss();
                        mLoginAlertDialog = null;
                    }
                    if (mLoginAlertDialog == null) {
                        mLoginAlertDialog = new LoginAlertDialog(getContext(), new LoginAlertDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                BaseActivity baseActivity = ActivityStack.getInstance().currentActivity();
                                if(!(baseActivity instanceof LoginActivity) && baseActivity != null) {
                                    LoginSessionHelper.logout2(getContext());
                                    goActivity(LoginActivity.class);
                                }else {
                                    statusCode = 1004;
                                    message = data.getRspMsg();
                                    callback.onFailed(statusCode, message);
                                }

                            }
                        });
                    }
                    if(SessionHolder.hasCurrentUser()) {
                        mLoginAlertDialog.showDialog("账号或者密码已修改,请重新登录");
                    } else {
                        statusCode = 1004;
                        message = data.getRspMsg();
                        showToast(message);
                        callback.onFailed(statusCode, message);
                    }
                }else if(data.isBtnHint()){
                    // Code 908 goes to the callback with no prompt, leaving it to the caller how
                    // to show the hint.
                    statusCode = 908;
                    message = data.getRspMsg();
                    callback.onFailed(statusCode,message);
                } else {
                    // In this branch statusCode holds 1004 while the callback receives 1007, and
                    // error mode 2 shows the server message through setNoData rather than a retry
                    // warning.
                    statusCode = 1004;
                    message = data.getRspMsg();
                    if (errorMode == 1) {
                        getBaseActivity().getPromptDialog().fail(message);
                    } else if (errorMode == 2&&statusCode!=-1) {
                            if(dataErrorView != null) {
                                dataErrorView.setNoData(data.getRspMsg());
                            } else {
                                getBaseActivity().getPromptDialog().fail(message);
                            }
                    }
                    callback.onFailed(1007, message);
                }
            }
        };
    }
    /**
     * One field shared by every subscriber of this fragment, so a later login-related response
     * dismisses and replaces the dialog opened by an earlier one.
     */
    LoginAlertDialog mLoginAlertDialog;
    /**
     * Defaults to error mode 1 (prompt dialog) with the loading dialog closed at the end.
     */
    protected <T> Subscriber getSubscriber(final ResultCallback<? super T> callback) {
        return getSubscriber(callback, 1,true);
    }

    protected <T> Subscriber getSubscriber(final ResultCallback<? super T> callback, final int errorMode) {
        return getSubscriber(callback, errorMode,true);
    }
    /*
        code格式
                1001 系统异常
                1002 网络超时
                1003 网络异常
                1004 登录异常
                1005 数据解析失败
                1007 接口错误
    */

    protected <T extends View> T findView(int id) {
        // Throws NullPointerException when getView() is null, for example before the view is
        // created.
        return getView().findViewById(id);
    }

    protected void showToast(String toast) {
        ToastUtils.showToast(toast);
    }

    public BaseFragment switchContent(BaseFragment fragment) {
        return switchContent(fragment, false);
    }

    /**
     * Falls back to the top of ActivityStack when the host is not a BaseActivity, including when
     * getActivity() is null, since instanceof is then false.
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity currentActivity = getActivity();
        if (currentActivity instanceof BaseActivity) {
            return (BaseActivity) currentActivity;
        }
        return ActivityStack.getInstance().currentActivity();
    }

    protected BaseFragment switchContent(BaseFragment fragment, boolean addToBackStack) {
        // Uses the child manager, so the fragment's containerId must name a view inside this
        // fragment's layout.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(fragment.getContainerId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        try {
            // The commit may run after state is saved, so the change can be lost on restore; any
            // exception is swallowed and the fragment is returned even if nothing was committed.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // 忽略提交异常
        }
        return fragment;
    }

    protected void showContent(BaseFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(fragment);
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // 忽略提交异常
        }
    }

    protected void hideContent(BaseFragment fragment) {
        // Uses the manager that holds this fragment, unlike showContent, which uses the child
        // manager; with no manager it does nothing.
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                // 忽略提交异常
            }
        }
    }

    protected final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             // isAdded is checked when the runnable runs, not when it is posted,
                             // so work queued before a detach is skipped.
                             if (isAdded()) {
                                 runnable.run();
                             }
                         }
                     }
        );
    }

    protected final void postDelayed(final Runnable runnable, final long delay) {
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Same run-time isAdded check as postRunnable, applied after
                                    // the delay.
                                    if (isAdded()) {
                                        runnable.run();
                                    }
                                }
                            }
                , delay);
    }

    protected void showKeyboard(boolean isShow) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With no focused view the keyboard is force-toggled, otherwise it is requested for the
        // focused view; hiding only happens when some view has focus.
        if (isShow) {
            if (activity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // view must be non-null; its window token selects which window's keyboard to hide.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected InputPanel inputPanel; // 输入面板控制模块

    protected MessageListPanel messageListPanel; // 消息列表

    public boolean onBackPressed() {
        // The message panel is asked only when the input panel did not collapse; true means the
        // back press was consumed here.
        return (inputPanel != null && inputPanel.collapse(true))
                || (messageListPanel != null && messageListPanel.onBackPressed());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the loading dialog when the fragment pauses.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
