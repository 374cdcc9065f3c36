/*
 * Switches the app's skin by name, either resetting to the built-in "default" skin or applying a
 * skin package file stored at the path FileUtils.getSkinPath gives. If that file is missing, it is
 * first copied from the "skin" assets folder on an IO thread and then applied on the main thread.
 * Applying goes through Injector; once it succeeds, the skin name, the title bar color cache and
 * the status icon color preference are updated. A single shared SkinLoadCallback, set through
 * setListener, is told about each load and apply stage. restoreSkin runs at startup and uses a
 * stored version stamp to choose between re-copying and re-applying.
 */
package com.sylarel.enplus.frame.injor.manager;

import android.content.Context;

import com.sylarel.enplus.frame.injor.callback.SkinChangeCallback;
import com.sylarel.enplus.frame.injor.skin.SkinHelper;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des: 换肤管理
 *
 */
public class SkinManager {

    /**
     * Eagerly created singleton, so every caller shares the one listener field below.
     */
    private static final SkinManager INSTANCE = new SkinManager();
    private final String DEFAULT_SKIN = "default";
    /**
     * Only one listener is kept: each setListener or restoreSkin call replaces the one before it,
     * and all later callbacks go to the newest one.
     */
    private SkinLoadCallback listener;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Chooses the cheapest path: "default" needs no file, an existing package file is applied
     * directly, and a missing one is copied from assets first.
     */
    public void applySkin(Context context, String skinName) {
        if (DEFAULT_SKIN.equals(skinName)) {
            applyPackage(context, skinName);
        } else {
            String fullName = FileUtils.getSkinPath(skinName);
            if (FileUtils.fileExists(fullName)) {
                applyPackage(context, skinName);
            } else {
                // loadSkin calls applyPackage itself once the copy succeeds, so the skin is still
                // applied in the end.
                loadSkin(context, skinName);
            }
        }
    }

    /**
     * 加载皮肤资源
     *
     * @param context
     * @param skinName
     */
    public void loadSkin(Context context, String skinName) {
        // The same path is used as the copy target here and as the plugin path in applyPackage, so
        // a successful copy is found when the skin is applied.
        final String path = FileUtils.getSkinPath(skinName);
        if (listener != null) {
            listener.onBeforeLoad();
        }
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Copies the asset matching skinName from the "skin" assets folder to path; no
                // onNext is emitted, so the subscriber only sees completion or an error.
                if (FileUtils.copyAssetMatching(context, "skin", path, skinName)) {
                    subscriber.onCompleted();
                } else {
                    // On failure, onLoadFailed is reported and the skin is not applied.
                    subscriber.onError(new Throwable());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        if (listener != null) {
                            listener.onLoadComplete();
                        }
                        // Runs on the main thread because of observeOn, after onLoadComplete has
                        // been reported.
                        applyPackage(context, skinName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        onProgress(s);
                    }

                    public void onProgress(String progress) {
                    }
                });
    }

    /**
     * 加载皮肤包
     *
     * @param context
     * @param skinName
     */
    public void applyPackage(final Context context, final String skinName) {
        // The default skin clears the plugin with an empty path and null callback, so onApplyStart
        // is never reported for it.
        if (DEFAULT_SKIN.equals(skinName)) {
            Injector.getInstance().changeSkin("", null);
            SessionHolder.setLastSkin("default");
            SessionHolder.setSkinForAccount("default");
            SkinHelper.resetTitlebarColorCache();
            // Dark status bar icons are turned off for the default skin; only "white" turns them
            // on below.
            SharedPrefsUtil.putValue(context, "skin_status_icon_color", false);
            if (listener != null) {
                listener.onApplyComplete();
            }
        } else {
            String path = FileUtils.getSkinPath(skinName);
            // The skin's session records change only in onComplete, so if applying fails, the last
            // successful skin stays recorded and restoreSkin can retry it later.
            Injector.getInstance().loadSkinPlugin(path, context.getPackageName(), new SkinChangeCallback() {
                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onApplyStart();
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (listener != null) {
                        listener.onApplyFailed();
                    }
                }

                @Override
                public void onComplete() {
                    // An empty name is recorded as "default", so the session never holds an empty
                    // skin name.
                    String SkinStr = "".equals(skinName) ? DEFAULT_SKIN : skinName;
                    SessionHolder.setLastSkin(SkinStr);
                    SessionHolder.setSkinForAccount(SkinStr);
                    SkinHelper.resetTitlebarColorCache();
                    if ("white".equals(skinName)) {
                        SharedPrefsUtil.putValue(context, "skin_status_icon_color",true);
                    } else {
                        SharedPrefsUtil.putValue(context, "skin_status_icon_color",false);
                    }

                    if (listener != null) {
                        listener.onApplyComplete();
                    }
                }
            });
        }
    }

    public SkinManager setListener(SkinLoadCallback listener) {
        this.listener = listener;
        // Returns the singleton so a call can be chained, as in setListener(l).loadSkin(...).
        return INSTANCE;
    }

    /**
     * 恢复皮肤
     * 1、若保存的版本不为空且与当前版本不同，则重新加载非默认皮肤的资源
     * 2、否则若当前皮肤与上次成功应用的皮肤不同，则重新应用当前皮肤
     *
     * @param context
     */
    public void restoreSkin(final Context context, final SkinLoadCallback listener) {
        String currentSkin = SessionHolder.getCurrentSkin();//当前使用的皮肤
        // An empty stored version means no version stamp has been saved yet.
        String lastVersion = StringUtils2.asString(SharedPrefsUtil.getValue(context, "skin_version", ""));
        // Example: with a stored "2.8.26" or an empty value, the else branch runs; with any other
        // stored value, a non-default skin is copied from assets again, replacing the file kept
        // from the earlier version.
        if (!"".equals(lastVersion) && !"2.8.26".equals(lastVersion)) {//版本变化时重新加载皮肤资源
            if (!DEFAULT_SKIN.equals(currentSkin)) {
                // The application context is used because the IO work and the Injector callbacks
                // can finish after the caller's context is gone.
                this.setListener(listener).loadSkin(context.getApplicationContext(), currentSkin);
            }
        }else {//上次版本为空或与当前版本一致时，重新应用未成功应用的皮肤
            String lastSuccessTheme = SessionHolder.getLastSkin();//上次成功换肤名称
            // Example: if the current skin is "white" but the last successful one is "default",
            // applySkin is called for "white"; if the two names match, nothing is done.
            if(!currentSkin.equals(lastSuccessTheme)){
                this.setListener(listener).applySkin(context.getApplicationContext(), currentSkin);
            }
        }
        // Written on every call, so the next start finds a matching version and only re-applies
        // skins that did not succeed.
        SharedPrefsUtil.putValue(context, "skin_version", "2.8.26");
    }

    /**
     * Load callbacks come only from loadSkin, and apply callbacks come from applyPackage.
     */
    public interface SkinLoadCallback {
        void onBeforeLoad();

        void onLoadComplete();

        void onLoadFailed();

        void onApplyStart();

        void onApplyComplete();

        void onApplyFailed();

    }
}
