/*
 * Shows the unlock screen when the app comes back to the foreground. Started and stopped
 * activities are counted; when the count drops to zero the stop time is recorded and the check is
 * re-armed. The next start with a current user checks once whether fingerprint or lock-view
 * unlocking is on and, if the elapsed minutes qualify, launches UnlockSetActivity in verify mode.
 */
package com.sylarel.enplus.ui.common.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.base.CacheKeys;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.more.activity.UnlockSetActivity;

import java.util.Date;

public class ScreenLockCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities between onStart and onStop; zero means none is visible.
     */
    private int startedCount = 0;
    /**
     * Set by the first check of a foreground period so later activity starts do not relaunch the
     * lock screen.
     */
    private boolean lockChecked = false;
    /**
     * Null until the first time the count reaches zero.
     */
    private Date lastStopTime;
    private long lockTimeout = 10l;//10分钟后进入锁屏

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount > 0 && !lockChecked && SessionHolder.hasCurrentUser()) {
            lockChecked = true;

            boolean fungureStatus = SharedPrefsUtil.getFlag(CacheKeys.getFingerprintKey());
            boolean randomStatus = SharedPrefsUtil.getFlag(CacheKeys.getLockViewKey());
            if(!fungureStatus && !randomStatus){
                return;
            }

            long diff = DateUtils.minutesBetween(lastStopTime, new Date());
            // Locks when the gap reaches lockTimeout, e.g. restarted 12 minutes after the last
            // stop, or when minutesBetween returns 0.
            if(diff >= lockTimeout || diff == 0){
                // An UnlockSetActivity reported second from top is finished before a new one is
                // launched.
                if(ActivityStack.getInstance().isSecondFromTop(UnlockSetActivity.class)){
                    ActivityStack.getInstance().finishActivityByClass(UnlockSetActivity.class);
                }
                UnlockSetActivity.launchVerify(BaseApplication.getContext(), true);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0){
            lockChecked = false;
            lastStopTime = new Date();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
