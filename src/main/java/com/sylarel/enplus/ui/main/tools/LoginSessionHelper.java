/*
 * Static helpers that set up and clear a user session. recordLogin saves a login record through
 * the DAO, marks guides as read, stores the user through SessionHolder and refreshes MainActivity
 * if it is open. logout2 clears notifications, resets the unread widget, logs out of the NIM
 * service, clears the stored user, and finishes all activities unless this is the first launch.
 */
package com.sylarel.enplus.ui.main.tools;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarel.enplus.R;
import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.BaseApplication;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.GuideUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.main.activity.MainActivity;
import com.sylarel.enplus.ui.main.bean.LoginRecordBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.widget.UnreadWidgetProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 登录管理器
 */

public class LoginSessionHelper {

    /**
     * 记录登录
     */
    public static void recordLogin(String deviceInfo, String loginData, UserInfo userInfo){

        // The timestamp is saved with the login record.
        long time = System.currentTimeMillis();

        //保存登录信息
        LoginRecordBean loginRecordBean=new LoginRecordBean(deviceInfo,loginData,time,userInfo.getUserLogo());
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        BaseApplication.getDaoSession().getLoginRecordBeanDao().insertOrReplace(loginRecordBean);

        GuideUtils.markGuidesRead(userInfo.getLoadAppMap());  //标记已读引导信息

		//保存登录信息
        SessionHolder.saveLoginUser(userInfo,deviceInfo,loginData);


        // findActivity returns null when MainActivity is not on the stack; the refresh is then
        // skipped.
        MainActivity mainActivity=(MainActivity) ActivityStack.getInstance().findActivity(MainActivity.class);
        if(mainActivity!=null){
            mainActivity.refreshFragments();
        }

    }

    public static void logout2(Context context){

        //清空系统通知
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        manager.cancelAll();

        //清空widget信息
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.unread_widget);
        // The count is set to "0" and hidden, so the badge disappears.
        remoteViews.setTextViewText(R.id.unread_widget_num_txt, "0");
        remoteViews.setViewVisibility(R.id.unread_widget_num_txt, View.INVISIBLE);

        ComponentName me=new ComponentName(context, UnreadWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // Updating through a ComponentName applies these views to every placed instance of
        // UnreadWidgetProvider.
        widgetManager.updateAppWidget(me, remoteViews);


        //退出云信账号
        NIMClient.getService(AuthService.class).logout();

        //清空用户信息
        SessionHolder.clearCurrentUser();
        // The red-point flag is reset so the next user starts without it.
        SharedPrefsUtil.putValue(context,"redPoint", false);

        if(!SessionHolder.isFirstLaunch()){
            ActivityStack.getInstance().finishAllActivities(); //退出所有的界面
        }

    }
}
