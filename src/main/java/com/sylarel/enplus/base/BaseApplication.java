/*
 * Starts the process-wide services in onCreate in a fixed order: hot-patch polling, multidex, the
 * static context, the local database, dependency injection, Bugly crash reporting and the
 * NIMClient messaging SDK. Only in the main process does it then set up chat, stickers, incoming
 * audio/video call handling and a message filter. After that come the image, amount-calculation
 * and speech tools, and a lifecycle callback. The instance is kept in a static field so that
 * getContext and getDaoSession can reach it from anywhere once onCreate has run.
 */
package com.sylarel.enplus.base;

import app.startup.config.AppInitializer;
import app.startup.config.InitConfig;

import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.sylarel.enplus.R;
import com.sylarel.enplus.frame.injor.manager.Injector;
import com.sylarel.enplus.frame.injor.module.base.InjectorModule;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.pub.db.DaoMaster;
import com.sylarel.enplus.pub.db.DaoSession;
import com.sylarel.enplus.pub.db.MigrationOpenHelper;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.ui.chat.cache.ChatSettings;
import com.sylarel.enplus.ui.chat.ui.avchat.AVChatProfile;
import com.sylarel.enplus.ui.chat.ui.avchat.activity.AVChatActivity;
import com.sylarel.enplus.ui.chat.ui.listener.LoginSyncDataStatusObserver;
import com.sylarel.enplus.ui.chat.ui.pub.EUserInfoProvider;
import com.sylarel.enplus.ui.chat.ui.pub.IMOptions;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.AVChatKit;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.TeamAVChatProfile;
import com.sylarel.enplus.ui.chat.ui.pub.avchatkit.config.AVChatOptions;
import com.sylarel.enplus.ui.chat.ui.pub.emoji.StickerManager;
import com.sylarel.enplus.ui.common.callback.ScreenLockCallbacks;
import com.sylarel.enplus.ui.model.tools.CalculateUtils;
import com.iflytek.cloud.SpeechUtility;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.tencent.bugly.Bugly;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;

import java.util.Map;
import com.zxy.tiny.Tiny;

public class BaseApplication extends MultiDexApplication {
    /**
     * This is set in onCreate and is null before that, so getContext and getDaoSession must not be
     * called earlier.
     */
    private static BaseApplication mContext;
    private ScreenLockCallbacks mAppLifeCycle;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private SQLiteDatabase mEnPlusDb;
    private DaoMaster.DropAllOpenHelper mHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        initTinker();
        MultiDex.install(this);
        // It is assigned before setDatabase, so getDaoSession works as soon as the session exists.
        mContext = this;
        SessionHolder.context = this;
        setDatabase();
        Injector.getInstance().init(this).module(new InjectorModule());
        /***** Bugly初始化 *****/
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        InitConfig initConfig = new InitConfig.InitConfigBuilder().build();
        AppInitializer.getInstance().init(initConfig);

        EUserInfoProvider infoProvider = new EUserInfoProvider(mContext);

        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(this, null, IMOptions.getOptions(getBaseContext(), infoProvider));
        // NIMClient.init above runs in every process of the app. The registrations below run only
        // when the process name equals the package name, that is, in the main process.
        if (inMainProcess()) {
            // 设置用户资料提供者
            SessionHolder.setUserInfoProvider(infoProvider);
            LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
            // init tools
            ChatSettings.setEnabled(true);

            // 表情贴图管理模块初始化
            StickerManager.getInstance().init();

            // 注册网络通话来电
            enableAVChat();
            enableTeamAvChat();
            AVChatKit.setContext(this);
            // 注册音视频模块
            AVChatOptions avChatOptions = new AVChatOptions();
            avChatOptions.notificationIconRes = R.mipmap.logo;
            AVChatKit.init(avChatOptions);

            // 忽略群扩展字段（Ext_Server）更新的通知消息
            NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
                @Override
                public boolean shouldIgnore(IMMessage message) {

                    // Returns true, so the message is ignored, only for a team-update notice whose
                    // changed fields include Ext_Server. A notice that changed only other team
                    // fields is kept.
                    if (message.getAttachment() != null) {
                        if (message.getAttachment() instanceof UpdateTeamAttachment) {
                            UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                            for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                                if (field.getKey() == TeamFieldEnum.Ext_Server) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });

        }

        //初始化 com.zxy 组件
        Tiny.getInstance().init(this);
        //计算金额工具类初始化
        CalculateUtils.getInstance().init();
        //初始化讯飞
        initXunFei();
        //添加生命周期监听
        mAppLifeCycle = new ScreenLockCallbacks();
        registerActivityLifecycleCallbacks(mAppLifeCycle);
    }

    public static BaseApplication getContext() {
        return mContext;
    }

    /**
     * 初始化热更新
     *
     */
    private void initTinker(){
        // The patch fetch interval is set to 24 hours, and the call that follows starts polling at
        // that interval.
        TinkerPatch.init(TinkerPatchApplicationLike.getTinkerPatchApplicationLike())
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true)
                .setPatchRestartOnSrceenOff(false)
                .setFetchPatchIntervalByHours(24);
        TinkerPatch.with().fetchPatchUpdateAndPollWithInterval();
    }

    /**
     * An app's default process is named after its package, so any other process, such as a service
     * running in a separate process, gives false.
     */
    public boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = PhoneUtils.getProcessName(this);
        return packageName.equals(processName);
    }

    private void enableAVChat() {
        registerAVChatIncomingCallObserver(true);
    }
    private void enableTeamAvChat(){
        registerTeamAVChatIncomingCallObserver(true);
    }

    private void registerTeamAVChatIncomingCallObserver(boolean register){
        TeamAVChatProfile.sharedInstance().registerObserver(register);
    }

    private void registerAVChatIncomingCallObserver(boolean register) {
        // The observer is registered when register is true and removed when it is false;
        // enableAVChat passes only true.
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                handleIncomingCall(data);
            }

            private void handleIncomingCall(AVChatData data) {
                String extra = data.getExtra();
                // The chatting flag is set before AVChatActivity is launched with the application
                // instance as its context.
                AVChatProfile.getInstance().setAVChatting(true);
                AVChatActivity.launch(BaseApplication.mContext, data, 0);
            }

        }, register);
    }

    private void setDatabase() {

        // Opens or creates the database named enplus_db through MigrationOpenHelper, which is held
        // in the DropAllOpenHelper-typed field.
        mHelper = new MigrationOpenHelper(this , "enplus_db");
        mEnPlusDb = mHelper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        mDaoMaster = new DaoMaster(mEnPlusDb);
        // One session is created here and reused; getDaoSession hands out this same instance.
        mDaoSession = mDaoMaster.newSession();

    }


    /***
     * 初始化讯飞
     */
    private void initXunFei(){
        //初始化识别对象
        SpeechUtility.createUtility(BaseApplication.this , "appid=YOUR_IFLYTEK_APP_ID");
    }



    /**
     * This works only after onCreate, because before then getContext returns null.
     */
    public static DaoSession getDaoSession(){
        return getContext().mDaoSession;
    }


}
