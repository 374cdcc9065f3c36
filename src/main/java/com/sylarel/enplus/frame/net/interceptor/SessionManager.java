/*
 * Re-authenticates the current user with a blocking login call after the server reports an expired
 * session, and from the login result either stores the new session, sends the user to the login
 * screen, or shows a dialog that forces a logout. One process-wide instance holds a
 * sessionRefreshed flag: once a call has handled the expiry, later calls return false without
 * logging in again until resetSessionRefreshed clears it. The work runs under a lock on the class,
 * so concurrent callers take turns. The login runs on the caller's thread, while dialogs are
 * created and shown on the main thread through a Handler.
 */
package com.sylarel.enplus.frame.net.interceptor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.ToastUtils;
import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.common.bean.BaseData;
import com.sylarel.enplus.ui.common.customview.LoginAlertDialog;
import com.sylarel.enplus.ui.main.activity.LoginActivity;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.main.tools.LoginSessionHelper;

import java.io.IOException;

/**
 * session管理
 */

public class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and shared for the life of the process.
     */
    private static SessionManager instance;

    private SessionManager() {}

    /**
     * The lock is taken only while instance is still null; the second null check stops two threads
     * that both passed the first check from creating two instances.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }
    /**
     * Set true by every branch that handles the login result and left true until
     * resetSessionRefreshed, which blocks any further refresh.
     */
    private boolean sessionRefreshed = false;
    /**
     * Used only for the log line; it grows on every call, including calls that do nothing.
     */
    private int refreshCount;
    /**
     * Shared by the other-login and authorize-logout branches and touched only inside the
     * Runnables posted to the main thread.
     */
    private LoginAlertDialog loginAlertDialog = null;

    /**
     * 刷新session
     * @return 是否已处理
     */
    public boolean refreshSession() {
        // Same monitor as getInstance. Returns true only when this call handled the expiry; it
        // returns false when the flag is already set, no user is stored, the login throws
        // IOException, the body is null, or a normal result carries no rspData.
        synchronized (SessionManager.class) {
            // refreshCount++ is post-increment, so the first call logs 0.
            Log.e(TAG, "refreshSession: "+sessionRefreshed+ "  count :"+refreshCount++);
            if (!sessionRefreshed) {
                // With no stored user nothing is attempted and the method returns false with the
                // flag unchanged.
                UserInfo userInfo = SessionHolder.getCurrentUser();
                if (userInfo != null) {
                    String account = userInfo.getAccount();
                    String password = userInfo.getPassword();
                    try {
                        // execute() is synchronous, so the calling thread, and any other thread
                        // waiting on the lock, blocks until the login returns.
                        BaseData<UserInfo> baseData = ApiClient.getFileApi().loginCall(password, "0").execute().body();
                        if (baseData != null) {
                            // Password-expired branch: show a toast, open the login screen and
                            // cancel all calls.
                            if (baseData.isUpdatePassword()) {
                                ToastUtils.showShort(SessionHolder.context.getResources().getString(R.string.password_expired));
                                Intent intent = new Intent(SessionHolder.context, LoginActivity.class);
                                ActivityStack.getInstance().currentActivity().startActivity(intent);
                                //取消invalidate
                                ApiClient.getInstance().getHttpClient().dispatcher().cancelAll();
                                sessionRefreshed = true;
                                return true;
                            } else if(baseData.isOtherClientLogin()) {
                                //取消invalidate
                                ApiClient.getInstance().getHttpClient().dispatcher().cancelAll();
                                // The dialog is created and shown on the main thread, so this
                                // thread returns at once and releases the lock.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog is reused for both the other-login and the
                                        // authorize-logout cases until it is confirmed. Its message is
                                        // set on each show.
                                        if(loginAlertDialog == null) {
                                            // The dialog is bound to whichever activity is on top
                                            // when it is first created.
                                            loginAlertDialog = new LoginAlertDialog(ActivityStack.getInstance().currentActivity(), new LoginAlertDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // logout2 finishes the dialog's activity, so the next show needs a new dialog
                                                    loginAlertDialog = null;
                                                    // The activity is looked up again at confirm time
                                                    // rather than taken from when the dialog was built.
                                                    BaseActivity activity = ActivityStack.getInstance().currentActivity();
                                                    LoginSessionHelper.logout2(activity);
                                                    Intent intent = new Intent(SessionHolder.context, LoginActivity.class);
                                                    activity.startActivity(intent);
                                                }
                                            });
                                        }
                                        // Called on every show, so a reused dialog always displays
                                        // this branch's message.
                                        loginAlertDialog.showDialog(SessionHolder.getContext().getResources().getString(R.string.other_land_reland));
                                    }
                                });
                                // Set on the caller's thread right after posting, before the
                                // dialog actually appears.
                                sessionRefreshed = true;
                                return true;
                            } else if(baseData.isAuthorizeLoginOut()) {
                                //取消invalidate
                                ApiClient.getInstance().getHttpClient().dispatcher().cancelAll();
                                // Same flow as the other-login branch; only the message shown
                                // differs.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(loginAlertDialog == null) {
                                            loginAlertDialog = new LoginAlertDialog(ActivityStack.getInstance().currentActivity(), new LoginAlertDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // logout2 finishes the dialog's activity, so the next show needs a new dialog
                                                    loginAlertDialog = null;
                                                    BaseActivity activity = ActivityStack.getInstance().currentActivity();
                                                    LoginSessionHelper.logout2(activity);
                                                    Intent intent = new Intent(SessionHolder.context, LoginActivity.class);
                                                    activity.startActivity(intent);
                                                }
                                            });
                                        }
                                        loginAlertDialog.showDialog(SessionHolder.getContext().getResources().getString(R.string.outhorize_land_reland));
                                    }
                                });
                                sessionRefreshed = true;
                                return true;
                            } else {
                                // Normal login: the response carries a fresh session for the same
                                // user.
                                UserInfo rspData = baseData.getRspData();
                                // A null rspData falls through to return false with the flag still
                                // clear, so the next expiry tries the login again.
                                if(rspData!=null){
                                    // Stores the new session; SessionOverdueInterceptor reads its
                                    // appSessionId right after this returns to rebuild the retried
                                    // request.
                                    SessionHolder.saveLoginUser(rspData, account, password);
                                    GuideUtils.markGuidesRead(rspData.getLoadAppMap());
                                    sessionRefreshed = true;
                                    return true;
                                }
                            }
                        }
                    } catch (IOException e) {
                        // A failed login is only logged; the flag stays false, so a later call
                        // tries again.
                        e.printStackTrace();
                    }
                }
                return false;
            }
            // Reached when the expiry was already handled and the flag has not been reset.
            return false;
        }
    }

    /**
     * Read without taking the lock used by refreshSession.
     */
    public boolean isSessionRefreshed() {
        return sessionRefreshed;
    }

    /**
     * Clearing the flag lets the next refreshSession call log in again; until then every call
     * returns false.
     */
    public void resetSessionRefreshed() {
        this.sessionRefreshed = false;
    }
}
