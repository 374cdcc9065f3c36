/*
 * Routes a back press through a FragmentManager: its fragments get the first chance, then the
 * manager's back stack is popped. Wrappers apply this to an activity's manager or to a fragment's
 * child manager, and a true result means the press was consumed.
 */
package com.sylarel.enplus.ui.task.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 功能描述：Fragment回退栈
 */

public class BackPressHelper {

    /**
     * 回退栈处理优先顺序
     * 当前显示的fragment --> 当前fragmentManager的回退栈
     */
    public static boolean handleBackPress(FragmentManager fragmentManager){

        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null){
            // Walks from the last fragment in the list back to the first; the first one that
            // handles the press stops the walk.
            for (int i = fragmentList.size() - 1;i >= 0;i--){
                Fragment childFragment = fragmentList.get(i);
                if (isBackHandled(childFragment)){
                    return true;
                }
            }

            if (fragmentManager.getBackStackEntryCount() > 0){
                fragmentManager.popBackStack();
                return true;
            }
        }

        // Also reached when getFragments returns null, in which case the back stack is not popped.
        return false;
    }

    public static boolean handleChildBackPress(Fragment fragment){
        return handleBackPress(fragment.getChildFragmentManager());
    }

    public static boolean handleActivityBackPress(FragmentActivity activity){
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * 当前Fragment是否自行处理了回退
     */
    public static boolean isBackHandled(Fragment fragment){
        //fragment处于可见状态、fragment的用户可见性为true、Fragment实现了接口FragmentBackHandler
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint() && fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed();
    }
}
