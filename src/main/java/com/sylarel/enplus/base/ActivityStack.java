/*
 * Tracks the app's open BaseActivity screens in one shared stack so any code can get the top
 * screen, look screens up by exact class, and finish one, several or all of them. The class is a
 * lazily created singleton, and the first push creates the static stack itself, so every lookup
 * and finish method except currentActivity expects push to have run. Index 0 holds the oldest
 * screen and the last element is the top. finishActivity removes a screen and then finishes it,
 * and exitApp finishes every screen before ending the process.
 */
package com.sylarel.enplus.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.sylarel.enplus.ui.common.activity.BaseActivity;
import com.sylarel.enplus.ui.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private ActivityStack() { }

    public static ActivityStack getInstance() {
        if(instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    private static Stack<BaseActivity> activities;

    public void push(BaseActivity activity) {
        if(activities == null) {
            activities = new Stack<BaseActivity>();
        }
        // add appends at the end, which Stack treats as the top, so the newest screen is what
        // currentActivity returns.
        activities.add(activity);
    }

    public BaseActivity currentActivity() {
        BaseActivity activity = null;
        if(activities != null && !activities.isEmpty()) {
            // Gives null when nothing has been pushed or the stack is empty.
            activity = activities.lastElement();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    public BaseActivity findActivity(Class<?> clazz) {
        BaseActivity baseActivity = null;
        for (BaseActivity activity : activities) {
            // This is an exact class match, so a subclass of clazz is not found. The scan runs
            // bottom-up, so when there are duplicates the oldest one is returned.
            if(activity.getClass().equals(clazz)) {
                baseActivity = activity;
                break;
            }
        }

        return baseActivity;
    }

    @SuppressWarnings("unchecked")
    public List<BaseActivity> findActivities(Class<?> clazz){
        List<BaseActivity> list = new ArrayList<BaseActivity>();
        for (BaseActivity activity : activities) {
            if(activity.getClass().equals(clazz)) {
                list.add(activity);
            }
        }

        return list ;
    }


    @SuppressWarnings("unchecked")
    public boolean isSecondFromTop(Class<?> clazz) {
        // This looks at the second element from the top. For [A, B, C] the index is 1, so B is
        // checked; with fewer than two screens the result is false.
        int index = activities.size() - 2;

        if(index < 0) {
            return false;
        } else {
            BaseActivity activity = activities.get(index);
            if(clazz == activity.getClass()) {
                return true;
            }

            return false;
        }

    }

    public void finishTop() {
        BaseActivity activity = activities.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        try {
            if(null != activity) {
                // The screen is removed from the stack before it is finished. Any exception from
                // either step is swallowed and not reported to the caller.
                activities.remove(activity);
                activity.finish();
            }
        } catch(Exception e) {}
    }

    @SuppressWarnings("unchecked")
    public void finishActivityByClass(Class<?> clazz) {
        for (BaseActivity activity : activities) {
            if(activity.getClass().equals(clazz)) {
                finishActivity(activity);
                // The break is required because finishActivity removes from the stack being
                // iterated, and going on with the for-each would throw
                // ConcurrentModificationException. Only the oldest matching screen is finished.
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void finishNonMainActivity() {
        for (BaseActivity activity : activities) {

            if(!activity.getClass().equals(MainActivity.class)) {

                finishActivity(activity);
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void finishActivitiesAbove(Class<?> clazz) {
        int i = 0;
        while(i < activities.size() && !clazz.equals(activities.get(i).getClass())) {
            i++;
        }
        i++;
        int count = activities.size();
        // For stack [Main, A, B, C] and clazz A, i becomes 2, so B and C are finished. If clazz is
        // the top, i equals the size; if it is absent, i is the size plus one. Both cases return
        // without finishing anything.
        if(i >= activities.size() || count < i) {
            return;
        }

        List<BaseActivity> list = activities.subList(i, count);

        if(list == null || list.isEmpty()) {
            return;
        }

        for (BaseActivity activity : list) {
            activity.finish();
        }
    }

    public void finishAllActivities() {
        int len = activities.size();

        for(int i = 0; i < len; i++) {
            if(activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    public void exitApp(Context context) {
        try {
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            // Background processes for the package are killed and then the VM exits. If anything
            // throws, the catch still calls System.exit(0), so the process ends either way.
            System.exit(0);
        } catch(Exception ignore) {
            System.exit(0);
        }
    }
}
