/*
 * Base screen for the app's activities: onCreate applies the skin, copies the next-tenant value
 * from the activity on top of ActivityStack, pushes itself there and creates a
 * CompositeSubscription whose unsubscribed state gates every network callback. A subclass calls
 * setContentViewId, whose init step binds views, builds the dialogs and title bar, then runs
 * initScreenView, initView, the skin pass and initData, in that order. getSubscriber builds Rx
 * subscribers that route each BaseData response or error to a ResultCallback, the prompt or error
 * view, or a login redirect. onResume starts screenshot listening and checks stored fingerprint
 * data, onPause stops listening, and onDestroy dismisses dialogs, leaves the stack and
 * unsubscribes.
 */
package com.sylarel.enplus.ui.common.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.CacheKeys;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.frame.net.NoNetworkException;
import com.sylarel.enplus.frame.net.ResultCallback;
import com.sylarel.enplus.frame.net.interceptor.SessionManager;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.ReflectUtil;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.bug.CallBack.ISnapShotCallBack;
import com.sylarel.enplus.ui.common.bug.CallBack.SnapShotTakeCallBack;
import com.sylarel.enplus.ui.common.bug.CustomView.BugsDialog;
import com.sylarel.enplus.ui.common.bug.Utils.ScreenShotListenManager;
import com.sylarel.enplus.ui.common.c.BaseFragment;
import com.sylarel.enplus.ui.common.customview.DataErrorView;
import com.sylarel.enplus.ui.common.customview.LoadDialog;
import com.sylarel.enplus.ui.common.customview.LoginAlertDialog;
import com.sylarel.enplus.ui.common.customview.PromptDialog;
import com.sylarel.enplus.ui.common.customview.voice.VoiceDialog;
import com.sylarel.enplus.ui.common.request.TitleBar;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.callback.VoiceCallback;
import com.sylarel.enplus.ui.main.bean.VoiceResult;
import com.sylarel.enplus.ui.main.operation.OperationState;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity implements ScreenShotListenManager.OnScreenShotListener , VoiceCallback {
    /**
     * Static, so one Handler on the main looper is shared by every instance; getHandler creates it
     * lazily, and delayed dialog closing and delayed keyboard showing post to it.
     */
    private static Handler handler;
    protected LoadDialog loadDialog;
    protected PromptDialog promptDialog;
    protected DataErrorView dataErrorView;
    protected TitleBar titlebar;
    /**
     * Both are filled in onCreate from the previous page's nextTenantId; the getters turn null
     * into "".
     */
    private String tenantId, nextTenantId;  //切换服务器
    /**
     * Set only in onDestroy and read by isDestroyed below API 17.
     */
    private boolean destroyed = false ;
    // 处理自动关闭load
    protected long delayedDialogClose = 0;
    // 提交到服务器的校验标记
    public String submitToken;
    // 管理截屏事件
    public ScreenShotListenManager listenManager;
    /**
     * Static, so it holds the callback from whichever activity last built a screenshot listener;
     * requestPermissions replaces it and hands it to ScreenShotListenManager.
     */
    public static ISnapShotCallBack snapShotCallBack;
    /**
     * Each login-related response dismisses any shown instance and builds a new one, so at most
     * one of these dialogs is shown at a time.
     */
    LoginAlertDialog mLoginAlertDialog;
    /**
     * Used as a liveness flag: created in onCreate and unsubscribed in onDestroy, and every
     * subscriber callback checks isUnsubscribed, so results that arrive after destroy are dropped.
     */
    protected CompositeSubscription mCompositeSubscription;

    /**
     * Created lazily by getVoiceDialog with this activity as its result listener.
     */
    protected VoiceDialog voiceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinHelper.applySkin(this);
        // Read before push, so this is the previous page, or null when the stack is empty; both
        // tenant fields take that page's next tenant value.
        BaseActivity baseActivity = ActivityStack.getInstance().currentActivity();
        if(baseActivity != null){
            setTenantId(baseActivity.getNextTenantId());
            setNextTenantId(baseActivity.getNextTenantId());
        }
        ActivityStack.getInstance().push(this);

        // Must exist before any subscriber from getSubscriber delivers, or every callback would be
        // skipped by the null check.
        mCompositeSubscription =new CompositeSubscription();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        super.onResume();
        // Despite its name, this starts screenshot listening; onPause clears listenManager, so
        // each resume builds a fresh listener.
        requestPermissions();  // 前台页面监听截屏，截屏后可提交Bug
        boolean supportFingerPrint = false;
        if(SessionHolder.hasCurrentUser()){
            supportFingerPrint = true;
        }
        // isHasChange clears stored fingerprint keys when it returns true, and the short-circuit
        // here means it only runs while a user is logged in.
        if(supportFingerPrint &&
                isHasChange()){
            showToast("指纹信息有变动，请使用密码登录");
            // The first-launch flag is cleared before logout2, and the user is then sent to
            // LoginActivity to sign in with the password.
            SharedPrefsUtil.putFlag(CacheKeys.getFirstLaunchKey(), false);

            LoginSessionHelper.logout2(this);
            goActivity(LoginActivity.class);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isHasChange(){
        boolean hasChange = true;
        // The stored account id goes through StringUtils2.decode, and an empty default means no
        // fingerprint id was saved.
        String my = StringUtils2.decode(SharedPrefsUtil.getValue(this,CacheKeys.getAccountIdKey(),""));
        Object fpCountO = SharedPrefsUtil.getValue(this,CacheKeys.getAccountNumberKey(),0);
        // A missing count reads as 0, which later counts as "no count stored" and skips the count
        // comparison.
        int fpCount = fpCountO!= null ? (int)fpCountO :0;

        //获取当前是否开启指纹
        boolean isfp = SharedPrefsUtil.getFlag(CacheKeys.getFingerprintKey());
        if(isfp){
            // getFingerprintInfo never returns null, so the size() and loop below cannot meet a
            // null list.
            List<String> fpInfo = getFingerprintInfo();
            // && binds tighter than ||, so this reads (list non-empty) or (no stored id); an empty
            // list with a stored id skips the block and keeps hasChange true.
            if(fpInfo != null && !fpInfo.isEmpty() || "".equals(my)){
                if(fpCount <= 0 || fpCount ==fpInfo.size()){
                    if(!"".equals(my)){
                        hasChange = true;
                        for(String ay:fpInfo){
                            if(ay.equals(my)){
                                hasChange = false;
                                break;
                            }
                        }
                    }else{
                        hasChange = false;
                    }
                }

            }
        }else{
            hasChange = false;
        }
        // Clearing the flag makes the next check take the else branch and return false until
        // fingerprint login is set up again.
        if(hasChange){
            SharedPrefsUtil.putFlag(CacheKeys.getFingerprintKey(),false);
            SharedPrefsUtil.putValue(this,CacheKeys.getAccountIdKey(),"");
            SharedPrefsUtil.putValue(this,CacheKeys.getAccountNumberKey(),"");
        }
        return hasChange;
    }


    /**
     * Hook run inside init after the system bar colors are set and before initView; empty by
     * default.
     */
    protected void initScreenView(){

    }

    /**
     * Called from init after ButterKnife binding and after the title bar and dialogs exist, so
     * subclasses may use them here.
     */
    public abstract void initView();

    /**
     * Runs last in init, after the skin is applied to the views, and again each time the data
     * error view's retry is tapped.
     */
    public void initData() {

    }

    /**
     * Sets the bar colors here and again inside init; the int overload below relies on init alone.
     */
    public void setContentViewId(View decoView) {
        this.setContentView(decoView);
        setSystemBarAndIconColor();
        init(decoView);
    }

    /**
     * The null check keeps repeated resumes without a pause from registering a second listener.
     */
    private void requestPermissions(){
        if(listenManager == null){
            listenManager = ScreenShotListenManager.newInstance(this);
            listenManager.setListener(this);
            snapShotCallBack = new SnapShotTakeCallBack(this);

            ScreenShotListenManager.setSnapShotCallBack(snapShotCallBack);
            listenManager.startListen();
        }
    }

    public void setContentViewId(int contentViewId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View decoView = inflater.inflate(contentViewId, null);
        this.setContentView(decoView);
        init(decoView);
    }

    /**
     * Must follow setContentView: ButterKnife.bind(this) looks up views in the content already
     * set, and a new submitToken is made for each call.
     */
    protected void init(View decoView) {
        submitToken = StringUtils2.createToken();
        ButterKnife.bind(this);  //ButterKnife 在Activity的绑定
        setSuperView(decoView);
        setSystemBarAndIconColor();
        initScreenView();
        initView();
        SkinHelper.applySkinToViews(decoView);
        initData();
        // 双击页面标题打开语音对话框：页面自带的标题，否则标题栏的标题
        View titleView = findViewById(R.id.tv_title) != null ? findViewById(R.id.tv_title) : findViewById(R.id.base_title_maintitle_txt);
        if (titleView != null) {
            titleView.setOnTouchListener(getTitleClickListener());
        }
    }

    /**
     * Builds new TitleBar, LoadDialog and PromptDialog instances; dataErrorView stays null when
     * the layout has no data_error_layout, and error mode 2 then falls back to promptDialog.
     */
    private void setSuperView(View decoView) {
        titlebar = new TitleBar(this);
        loadDialog = new LoadDialog(this);
        promptDialog = new PromptDialog(this);

        dataErrorView = decoView.findViewById(R.id.data_error_layout);
        if (dataErrorView != null){
            dataErrorView.setDataRetryListener(new DataRetryListener());
        }
    }

    /** 设置顶部状态颜色和背景色 **/
    public void setSystemBarAndIconColor() {
        // Only API 23 and up set a status bar color, using the skin's title bar color and icon
        // tone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                StatusBarCompat.setStatusBarColor(this, SkinHelper.getTitlebarColor(), SkinHelper.isStatusIconColor());
            }
		}
        /* 安卓5.0导航栏颜色处理 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The "default" skin gets a black navigation bar, and any other skin gets a
            // transparent one, on API 21 and up.
            if (SessionHolder.getCurrentSkin().equals("default")) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
            }else{
                getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Calls the support FragmentManager's noteStateNotSaved through ReflectUtil, which clears
        // its state-saved mark so the back-stack pop in super.onBackPressed is not refused after
        // onSaveInstanceState.
        invokeFragmentManagerNoteStateNotSaved();
        ActivityStack.getInstance().finishActivity(this);
        super.onBackPressed();
    }

    /**
     * Returns a raw Subscriber<BaseData>; the response payload is cast unchecked to T. errorMode 1
     * reports failures in promptDialog and 2 in dataErrorView; closeLoad decides whether
     * completion or error closes the load dialog.
     */
    protected  <T> Subscriber getSubscriber(final ResultCallback<? super T> callback, final int errorMode, final boolean closeLoad){//errorMode =1  为提示框处理方式   errorMode = 2 为页面完成错误处理方式
        return  new Subscriber<BaseData>() {

            // Per-subscriber state shared by all branches and by the confirm listeners built
            // below, which write to it when they run.
            int errorCode = -1; // 如果对后台请求成功 但是访问数据操作异常  客户端需要提示数据错误
            String errorMsg = "";
            public void handleResponse(BaseData baseData) {
                // Branches are tried in order: success, login on another device, authorization
                // expired, password changed, button hint, then any other failure.
                if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
                    //返回的对象成功
                    if (baseData.isSuccess()) {
                        callback.onSuccess((T) baseData.getRspData());
                    } else if (baseData.isOtherClientLogin()) {    //客户端被挤
                        // Rebuilt for each response, replacing any shown one, so the confirm
                        // listener uses the callback and response of this branch and subscriber.
                        if (mLoginAlertDialog != null) {
                            mLoginAlertDialog.dismiss();
                            mLoginAlertDialog = null;
                        }
                        if (mLoginAlertDialog == null) {
                            mLoginAlertDialog = new LoginAlertDialog(BaseActivity.this, new LoginAlertDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // 当前页面为空或是LoginActivity时回调失败
                                    BaseActivity currentActivity = ActivityStack.getInstance().currentActivity();
                                    // With no current page, or with the login page already on top,
                                    // confirming reports 1004 and the response message instead of
                                    // logging out again; otherwise it logs out and opens
                                    // LoginActivity.
                                    if (currentActivity instanceof LoginActivity || currentActivity == null) {
                                        errorCode = 1004;
                                        errorMsg = baseData.getRspMsg();
                                        callback.onFailed(errorCode, errorMsg);
                                        return;
                                    }
                                    LoginSessionHelper.logout2(BaseActivity.this);
                                    goActivity(LoginActivity.class);
                                }
                            });
                        }
                        // This case always shows the dialog, with or without a current user.
                        mLoginAlertDialog.showDialog("该账户在另一台设备登录，请重新登录");
                    } else if (baseData.isAuthorizeLoginOut()) {  //登录授权失效
                        if (mLoginAlertDialog != null) {
                            mLoginAlertDialog.dismiss();
                            mLoginAlertDialog = null;
                        }
                        if (mLoginAlertDialog == null) {
                            mLoginAlertDialog = new LoginAlertDialog(BaseActivity.this, new LoginAlertDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    BaseActivity currentActivity = ActivityStack.getInstance().currentActivity();
                                    if (currentActivity instanceof LoginActivity || currentActivity == null) {
                                        errorCode = 1004;
                                        errorMsg = baseData.getRspMsg();
                                        callback.onFailed(errorCode, errorMsg);
                                        return;
                                    }
                                    LoginSessionHelper.logout2(BaseActivity.this);
                                    goActivity(LoginActivity.class);
                                }
                            });
                        }
                        // Without a logged-in user, no dialog is shown: a toast appears and the
                        // caller gets 1004 at once.
                        if (SessionHolder.hasCurrentUser()) {
                            mLoginAlertDialog.showDialog("登录授权已失效，请重新登录");
                        } else {
                            showToast("用户名或密码错误，请重新登录");
                            errorCode = 1004;
                            errorMsg = baseData.getRspMsg();
                            callback.onFailed(errorCode, errorMsg);
                        }
                    } else if (baseData.isUpdatePassword()) {
                        if (mLoginAlertDialog != null) {
                            mLoginAlertDialog.dismiss();
                            mLoginAlertDialog = null;
                        }
                        if (mLoginAlertDialog == null) {
                            mLoginAlertDialog = new LoginAlertDialog(BaseActivity.this, new LoginAlertDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // 当前页面为空或是LoginActivity时回调失败
                                    BaseActivity currentActivity = ActivityStack.getInstance().currentActivity();
                                    if (currentActivity instanceof LoginActivity || currentActivity == null) {
                                        errorCode = 1004;
                                        errorMsg = baseData.getRspMsg();
                                        callback.onFailed(errorCode, errorMsg);
                                        return;
                                    }
                                    LoginSessionHelper.logout2(BaseActivity.this);
                                    goActivity(LoginActivity.class);
                                }
                            });
                        }
                        // Same pattern as above, but with no user the server's own message is
                        // shown as the toast.
                        if (SessionHolder.hasCurrentUser()) {
                            mLoginAlertDialog.showDialog("账号或者密码已修改,请重新登录");
                        } else {
                            errorCode = 1004;
                            errorMsg = baseData.getRspMsg();
                            showToast(errorMsg);
                            callback.onFailed(errorCode, errorMsg);
                        }

                    } else if (baseData.isBtnHint()){
                            // Code 908 goes to the callback with no dialog or toast, leaving any
                            // display to the caller.
                            errorCode = 908;
                            errorMsg = baseData.getRspMsg();
                            callback.onFailed(errorCode, errorMsg);


                    }else {//错误文案提示
                        // Shows the failure by errorMode, then calls onFailed with 1007 even
                        // though errorCode holds 1004; callers branch on 1007 for plain business
                        // errors.
                        errorCode = 1004;
                        errorMsg = baseData.getRspMsg();

                        if (errorMode == 1) {
                            promptDialog.fail(errorMsg);

                        } else if (errorMode == 2) {
                            if (errorCode != -1) {
                                if (dataErrorView != null) {
                                    dataErrorView.setNoData(baseData.getRspMsg());
                                } else {
                                    promptDialog.fail(errorMsg);
                                }
                            }
                        }

                        callback.onFailed(1007, baseData.getRspMsg());

                    }
                }
            }



            @Override
            public void onCompleted() {
                // Each finished request clears SessionManager's refreshed mark if it was set.
                if(SessionManager.getInstance().isSessionRefreshed()){
                    SessionManager.getInstance().resetSessionRefreshed();
                }
                if(mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()){
                    // With closeLoad false, the load dialog stays open for the caller to close.
                    if (closeLoad) closeLoadDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()){
                    // Mapping: timeout 1002, connect failure 1003, JSON parse 1005, no network
                    // 1003, anything else 1001; callback.onError runs before any dialog is shown.
                    if (e instanceof SocketTimeoutException){
                        errorCode = 1002;
                        errorMsg = "请求超时";
                        callback.onError(errorCode, e);
                    } else if (e instanceof ConnectException) {
                        errorCode = 1003;
                        errorMsg = "网络连接异常";
                        callback.onError(errorCode, e);
                    } else if( e instanceof JsonSyntaxException){
                        // errorMsg is left as it was, empty unless a response set it, so error
                        // mode 1 shows no prompt for a parse error.
                        errorCode = 1005;
                        callback.onError(errorCode, e);
                    }else if (e instanceof NoNetworkException){
                        errorCode = 1003;
                        errorMsg = "无网络连接";
                        callback.onError(errorCode, e);
                    } else {
                        errorCode = 1001;
                        callback.onError(errorCode, e);
                        errorMsg = "系统异常";
                    }
                    if (errorMode == 1 && errorMsg != null && !errorMsg.isEmpty()){
                        promptDialog.fail(errorMsg);
                    } else if (errorMode == 2 && errorCode != -1){
                        if (dataErrorView != null){
                            dataErrorView.setRetryWarn(errorCode);
                        } else {
                            promptDialog.fail(errorMsg);
                        }

                    }
                    if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()){
                        if (closeLoad){
                            closeLoadDialog();
                        }}

                }
            }

            @Override
            public void onNext(BaseData baseData) {
                // All response handling goes through handleResponse; nothing is kept between
                // items.
                handleResponse(baseData);

            }
        };
    }

    /**
     * Defaults: errors shown in promptDialog, and the load dialog closed on completion or error.
     */
    public  <T> Subscriber getSubscriber(final ResultCallback<? super T> callback) {
        return getSubscriber(callback, 1, true);
    }

    protected  <T> Subscriber getSubscriber(final ResultCallback<? super T> callback, final int errorMode){
        return getSubscriber(callback, errorMode, true);
    }


    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        // Unchecked cast; a wrong target type fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(viewId);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId, View.OnClickListener listener) {
        // An id missing from the layout gives null here and a NullPointerException on the next
        // line.
        View view = findViewById(viewId);
        view.setOnClickListener(listener);
        return (T) view;
    }



    /** 获取上个页面的切换服务器污点 */
    public String getNextTenantId() {
        return nextTenantId == null ? "" : nextTenantId;
    }

    public void setNextTenantId(String nextTenantId) {
        this.nextTenantId = nextTenantId;
    }

    /** 设置当前页面的切换服务器污点*/
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /** 获取当前页面的切换服务器污点*/
    public String getTenantId() {
        return tenantId == null ? "" : tenantId;
    }


    /**
     * Built once per activity; onVoiceResult and onVoiceProcess here do nothing, so subclasses
     * override them to use results.
     */
    public VoiceDialog getVoiceDialog(){
        if (voiceDialog == null) {
            voiceDialog = new VoiceDialog(this);
            voiceDialog.setVoiceResultListener(this);
        }
        return voiceDialog;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public void showShortToast(String msg){
        ToastUtils.showShort(msg);
    }

    public LoadDialog getLoadDialog() {
        return loadDialog;
    }

    public void showLoadDialog(OperationState state) {
        String text = state.getTipMessage();

        // loadDialog exists only after setContentViewId has run init; calling earlier throws
        // NullPointerException.
        loadDialog.showDialog(text);
    }

    public PromptDialog getPromptDialog() {
        return promptDialog;
    }

    /**
     * 是否让load自动关闭
     */
    public void setDelayedDialogClose(long delayedDialogClose) {
        this.delayedDialogClose = delayedDialogClose;
    }

    public void closeLoadDialog() {
        // Example: with delayedDialogClose at 500 the dialog is dismissed 500 ms later on the
        // shared handler; 0 or less dismisses it now.
        if (delayedDialogClose > 0){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoadDialog();
                }
            }, delayedDialogClose);
        } else {
            finishLoadDialog();
        }
    }

    public void finishLoadDialog(){
        // The isShowing check makes repeated or late calls do nothing once the dialog is gone.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Dismisses only promptDialog; loadDialog is handled by finishLoadDialog.
     */
    public void finishOtherDialog() {
        if (promptDialog != null && promptDialog.isShowing()){
            promptDialog.dismiss();
        }


    }

    private void invokeFragmentManagerNoteStateNotSaved() {
        ReflectUtil.invokeMethod(getSupportFragmentManager(),"noteStateNotSaved",null);
    }

    protected final Handler getHandler() {
        // Lazily created on the main looper so posted runnables run on the UI thread whichever
        // instance created it.
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }

        return handler;
    }

    public void goActivity(Class cls) {
        goActivity(cls, null);
    }

    protected void goActivity(Class cls, Intent intent) {
        // A new Intent is built each time; putExtras copies only the given intent's extras, so its
        // action, data and flags are not carried over.
        Intent wIntent = new Intent();
        wIntent.setClass(this, cls);
        if (intent != null) {
            wIntent.putExtras(intent);
        }
        startActivity(wIntent);
    }

    protected void goActivityForResult(Class cls, int code) {
        goActivityForResult(cls, null, code);
    }

    protected void goActivityForResult(Class cls, Intent intent, int code) {
        // Same extras-only copy as goActivity, started for a result under the given request code.
        Intent wIntent = new Intent();
        wIntent.setClass(this, cls);
        if (intent != null) {
            wIntent.putExtras(intent);
        }
        startActivityForResult(wIntent, code);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button takes the same path as the back key, through
            // onNavigateUpClicked.
            case android.R.id.home:
                onNavigateUpClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onNavigateUpClicked() {
        onBackPressed();
    }

    /**
     * Only re-applies the title bar's status bar padding; colors are set by
     * setSystemBarAndIconColor.
     */
    public void refreshSkin() {
        if (titlebar != null) {
            titlebar.applyStatusBarPadding();
        }
    }

    public BaseFragment addFragment(BaseFragment fragment) {
        List<BaseFragment> list = new ArrayList<>(1);
        list.add(fragment);
        // Returns the fragment that ends up in the container, which is an existing one when the
        // container was already filled.
        return addFragments(list).get(0);
    }

    /**
     * One transaction for the whole list: a container that already holds a fragment keeps it, and
     * that fragment is returned in place of the one passed. Example: [A, B] where B's container
     * holds X returns [A, X] and adds only A. The commit happens only when something was added,
     * and its exceptions are ignored.
     */
    public List<BaseFragment> addFragments(List<BaseFragment> fragments) {
        List<BaseFragment> list = new ArrayList<>(fragments.size());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        boolean transact = false;

        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment toAdd = fragments.get(i);
            int containerID = toAdd.getContainerId();
            // Looks only at committed fragments, so two entries sharing an empty container are
            // both added in this transaction.
            BaseFragment current = (BaseFragment) fragmentManager.findFragmentById(containerID);

            if (current == null) {
                current = toAdd;
                fragmentTransaction.add(containerID, toAdd);
                transact = true;
            }
            list.add(i, current);
        }

        if (transact) {
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                // 提交失败时忽略
            }
        }

        return list;
    }

    public BaseFragment switchContent(BaseFragment fragment) {
        return switchContent(fragment, false);
    }

    /**
     * Replaces whatever is in the fragment's container; with backToStack the change joins the back
     * stack under a null name so back undoes it. A failed commit is only logged, and the argument
     * is returned either way.
     */
    protected BaseFragment switchContent(BaseFragment fragment, boolean backToStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(fragment.getContainerId(), fragment);
        if (backToStack) {
            fragmentTransaction.addToBackStack(null);
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.logVerbose(e.toString() + e.getMessage());
        }
        return fragment;
    }

    public void showKeyboard(boolean isShow){
        InputMethodManager manager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view, SHOW_FORCED toggles the keyboard on; hiding needs a focused view
        // and does nothing otherwise.
        if(isShow){
            if (getCurrentFocus()==null){
                //打开软键盘
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }else{
                manager.showSoftInput(getCurrentFocus(), 0);
            }
        }else{
            if(getCurrentFocus() != null){
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void hideKeyboard(View view) {
        // Hides using the given view's window token, so the view must be attached for this to take
        // effect.
        InputMethodManager headerImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (headerImm != null) {
            headerImm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // Uses the decor view's token, so it works when no view has focus; onPause relies on this.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    protected void showKeyboardDelayed(final View target) {
        // Focus is requested first, then after 200 ms the keyboard is shown only if the target is
        // still focused or no target was given.
        if (target != null) {
            target.requestFocus();
        }
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (target == null || target.isFocused()) {
                    showKeyboard(true);
                }
            }

        }, 200);
    }

    public boolean finishActivity(){
        return false;
    }


    @Override
    public void onShot(String imagePath) {
        BugsDialog bugsDialog = new BugsDialog(this);
        bugsDialog.setImgPath(imagePath);
        bugsDialog.showDialog();
    }



    @Override
    public void onVoiceResult(VoiceResult frequent) {
    }

    @Override
    public Object onVoiceProcess(Object process) {
        return null;
    }

    public View.OnTouchListener getTitleClickListener(){

        // A new listener per call, so each title view keeps its own tap count.
        return  new TitleDoubleClickListener();
    }

    /**
     * Counts ACTION_DOWN events; each one posts a check 400 ms later. The first check to run opens
     * the voice dialog when the count is exactly 2, then clears all pending checks and resets the
     * count. Example: taps at 0 and 150 ms give 2 at 400 ms and open the dialog; three quick taps
     * do nothing.
     */
    class TitleDoubleClickListener implements View.OnTouchListener{
        private int interval = 400;
        private int clickCount = 0;
        /**
         * Bound to the looper of the thread that builds the listener, the UI thread when it comes
         * from init.
         */
        private Handler handler = new Handler();
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                clickCount++;
                final Runnable run=new Runnable() {
                    public void run() {
                        if(clickCount==1){

                        }else if(clickCount==2){
                            //二次点击事件;
                            getVoiceDialog().showDialog();
                        }
                        handler.removeCallbacksAndMessages(null);
                        clickCount=0;
                    }
                };
                handler.postDelayed(run, interval);
            }
            // Returning false leaves the touch unconsumed, so other handlers on the view still get
            // it.
            return false;

        }
    }

    class DataRetryListener implements DataErrorView.OnDataRetryListener{

        @Override
        public void onClickRetry() {
            // A retry tap reloads the page by running initData again.
            initData();
        }
    }

    @Override
    public boolean isDestroyed() {
        // API 17 and up use the framework's answer; older versions use the local flag or
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the page hides the keyboard, closes the load dialog, after the configured
        // delay if one is set, and stops listening for screenshots.
        hideKeyboard();
        closeLoadDialog();
        // Nulling the manager lets the next onResume build and start a new one.
        if (listenManager != null) {
            listenManager.stopListen();
            listenManager = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before the activity goes away, then the skin is removed and the
        // activity leaves the stack.
        finishLoadDialog();  //关闭loadDialog
        finishOtherDialog();//关闭promptDialog
        SkinHelper.removeSkin(this);
        ActivityStack.getInstance().finishActivity(this);
        this.destroyed = true ;
        // From here on, every subscriber callback sees the unsubscribed state and does nothing,
        // not even closing the load dialog.
        mCompositeSubscription.unsubscribe();

    }

    /**
     * 获取指纹信息
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public  List<String> getFingerprintInfo(){
        List<String> fingerPrints = new ArrayList<String>();
        try {
            FingerprintManager mFingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            Method mFMethod = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");
            Object object = mFMethod.invoke(mFingerprintManager);
            if(object != null){
                Method getFPId = Class.forName("android.hardware.fingerprint.Fingerprint").getDeclaredMethod("getFingerId");
                List objectList = (List) object;
                for(int i = 0;i<objectList.size();i++){
                    Object args = objectList.get(i);
                    if(args != null){
                        fingerPrints.add(String.valueOf(getFPId.invoke(args)));
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fingerPrints;
    }
}
