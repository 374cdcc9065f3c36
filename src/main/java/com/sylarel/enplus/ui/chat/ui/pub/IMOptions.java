/*
 * Builds the SDKOptions the NetEase SDK is started with. These hold a status-bar notification
 * config, a storage directory under the app directory, attachment preloading, the thumbnail size
 * and the supplied user info provider. Each call returns a new object.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import android.content.Context;
import android.graphics.Color;

import com.sylarel.enplus.base.AppConfig;
import com.sylarel.enplus.ui.chat.ui.holder.MsgViewHolderThumbBase;
import com.sylarel.enplus.ui.main.activity.WelcomeActivity;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * SDK Option配置
 */
public class IMOptions {

    public static SDKOptions getOptions(Context context, UserInfoProvider userInfoProvider) {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        // 点击状态栏跳转入口
        statusBarNotificationConfig.notificationEntrance = WelcomeActivity.class;
        // Custom sound from the app's raw resources, addressed by package name.
        statusBarNotificationConfig.notificationSound = "android.resource://com.sylarel.enplus/raw/msg";
        // The notification LED blinks green, 1000 ms on and 1500 ms off.
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = AppConfig.APP_DIR + "im";

        // 通知栏配置
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        // 数据库加密 key
        options.databaseEncryptKey = "<database-encrypt-key>";

        // 如果开启此开关，当收到一条有附件的消息，不用调用下载附件就能获得附件
        options.preloadAttach = true;

        // 图片缩略图大小
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();


        // 用户信息提供者
        options.userInfoProvider = userInfoProvider;
        return options;
    }
}
