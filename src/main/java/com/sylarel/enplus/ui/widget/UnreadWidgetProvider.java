package com.sylarel.enplus.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.main.activity.WelcomeActivity;

/**
 * 桌面的未读消息小部件：显示聊天的未读总数（未登录或没有未读时隐藏数字），点击打开应用。
 * 退出登录时LoginSessionHelper把数字清零隐藏。
 */
public class UnreadWidgetProvider extends AppWidgetProvider {

    /** 数字最多显示到99 */
    private static final int MAX_SHOW_COUNT = 99;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.unread_widget);
        int unread = 0;
        if (SessionHolder.hasCurrentUser()) {
            unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        }
        remoteViews.setTextViewText(R.id.unread_widget_num_txt, unread > MAX_SHOW_COUNT ? MAX_SHOW_COUNT + "+" : String.valueOf(unread));
        remoteViews.setViewVisibility(R.id.unread_widget_num_txt, unread > 0 ? View.VISIBLE : View.INVISIBLE);

        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.unread_widget_layout, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
