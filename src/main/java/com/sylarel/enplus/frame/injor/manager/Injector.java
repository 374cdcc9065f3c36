/*
 * Keeps one process-wide skin state and repaints registered activities with it. init stores the
 * application context and builds a ResourceManager over the app's own resources; if a saved skin
 * file still exists, it replaces that manager with one over the file. loadSkinPlugin and
 * changeSkin swap the ResourceManager and then post a repaint to the main thread. There,
 * injectSkin walks each registered window's view tree and hands every tagged view's SkinItems to
 * the InjectorModule. init must run before changeSkin, loadSkinPlugin or any saved-state access,
 * since those read the stored context.
 */
package com.sylarel.enplus.frame.injor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sylarel.enplus.frame.injor.callback.SkinChangeCallback;
import com.sylarel.enplus.frame.injor.config.SkinConfig;
import com.sylarel.enplus.frame.injor.entity.SkinItem;
import com.sylarel.enplus.frame.injor.module.base.InjectorModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * des: 换肤注入器。加载皮肤包（apk 格式的 .skin 文件）的资源，
 * 把 tag 以 "skin:" 开头的控件按皮肤资源重新着色；已注册的页面在换肤后全部刷新
 */
public class Injector {

    private static final Injector INSTANCE = new Injector();

    /**
     * Activities to repaint on a skin change; each one stays here until unregister is called.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Repaints and callback results are posted through this main-looper handler so views are
     * touched on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private InjectorModule module = new InjectorModule();
    private ResourceManager resourceManager;
    /**
     * An empty string means the app's own resources are in use.
     */
    private String skinName = "";

    private Injector() {
    }

    public static Injector getInstance() {
        return INSTANCE;
    }

    /** 初始化，恢复上次使用的皮肤包 */
    public Injector init(Context context) {
        this.context = context.getApplicationContext();
        // Starts from the app's own resources, so a missing or failing skin file still leaves a
        // usable manager.
        resourceManager = new ResourceManager(this.context.getResources(), this.context.getPackageName());
        String path = prefs().getString(SkinConfig.KEY_SKIN_PATH, "");
        String pkg = prefs().getString(SkinConfig.KEY_SKIN_PACKAGE, "");
        // A saved path is reused only when skinning is enabled and the file still exists. If
        // loading fails, the saved entry is dropped and the app resources are kept.
        if (SkinConfig.SKIN_ENABLED && !path.isEmpty() && new File(path).exists()) {
            try {
                resourceManager = new ResourceManager(loadResources(path), pkg);
                skinName = nameOf(path);
            } catch (Exception e) {
                clearSaved();
            }
        }
        return this;
    }

    public Injector module(InjectorModule module) {
        this.module = module;
        return this;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** 当前皮肤名称，默认皮肤为 "" */
    public String getSkinName() {
        return skinName;
    }

    public void register(Activity activity) {
        // Duplicates are not added again, but the window is re-skinned on every call.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        injectSkin(activity.getWindow().getDecorView());
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** 对 view 及其子控件应用皮肤 */
    public void injectSkin(View view) {
        if (view == null || resourceManager == null) {
            return;
        }
        Object tag = view.getTag();
        // Only String tags starting with the skin prefix are parsed; views with other tags are
        // left alone, though their children are still visited.
        if (tag instanceof String && ((String) tag).startsWith(SkinConfig.SKIN_PREFIX)) {
            for (SkinItem item : parse((String) tag)) {
                module.apply(view, item, resourceManager);
            }
        }
        // Walks depth-first through every child, so nested tagged views are reached as well.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }

    /** 切回应用自带资源（默认皮肤） */
    public void changeSkin(String suffix, SkinChangeCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // clearSaved resets skinName to "", so the new name has to be assigned after it.
        clearSaved();
        skinName = suffix == null ? "" : suffix;
        // The suffix only sets the reported name; the resources always go back to the app's own.
        resourceManager = new ResourceManager(context.getResources(), context.getPackageName());
        notifyChanged(callback);
    }

    /** 加载皮肤包并应用到所有已注册页面 */
    public void loadSkinPlugin(String path, String pkg, SkinChangeCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        try {
            // A missing file or a failed load throws before resourceManager, skinName or the
            // preferences change, so the current skin stays in place.
            if (!new File(path).exists()) {
                throw new IllegalArgumentException("skin file not found: " + path);
            }
            resourceManager = new ResourceManager(loadResources(path), pkg);
            skinName = nameOf(path);
            // Persisted so that init restores this skin on the next start.
            prefs().edit().putString(SkinConfig.KEY_SKIN_PATH, path).putString(SkinConfig.KEY_SKIN_PACKAGE, pkg).apply();
        } catch (final Exception e) {
            if (callback != null) {
                // onStart ran on the caller's thread, but onError, like onComplete, is delivered
                // on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
            return;
        }
        notifyChanged(callback);
    }

    private void notifyChanged(final SkinChangeCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so register or unregister during the repaint cannot
                // disturb the loop.
                for (Activity activity : new ArrayList<>(activities)) {
                    injectSkin(activity.getWindow().getDecorView());
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    private Resources loadResources(String path) throws Exception {
        // Builds an AssetManager over the skin file by reflection. It is wrapped in Resources that
        // use the app's display metrics and configuration, so lookups resolve for the same screen
        // and locale.
        AssetManager assetManager = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assetManager, path);
        Resources base = context.getResources();
        return new Resources(assetManager, base.getDisplayMetrics(), base.getConfiguration());
    }

    /** "skin:名称:属性|skin:名称:属性" */
    private static List<SkinItem> parse(String tag) {
        List<SkinItem> items = new ArrayList<>();
        // Each '|' part that starts with the prefix is cut after it and split on ':'. Exactly two
        // fields give a SkinItem in that order, so "name:textColor" gives ("name", "textColor"). A
        // part with any other number of fields is dropped.
        for (String part : tag.split("\\|")) {
            if (!part.startsWith(SkinConfig.SKIN_PREFIX)) {
                continue;
            }
            String[] kv = part.substring(SkinConfig.SKIN_PREFIX.length()).split(":");
            if (kv.length == 2) {
                items.add(new SkinItem(kv[0], kv[1]));
            }
        }
        return items;
    }

    /** 皮肤文件名 enplus_名称_版本.skin 中的名称 */
    private static String nameOf(String path) {
        String file = new File(path).getName();
        // The name is the text between the first and last '_': "x_blue_2.skin" has them at 1 and 6
        // and gives "blue". With fewer than two underscores, the whole file name is returned.
        int start = file.indexOf('_');
        int end = file.lastIndexOf('_');
        return start >= 0 && end > start ? file.substring(start + 1, end) : file;
    }

    /**
     * Looked up on each call from the stored context, so init must have run.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(SkinConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void clearSaved() {
        prefs().edit().remove(SkinConfig.KEY_SKIN_PATH).remove(SkinConfig.KEY_SKIN_PACKAGE).apply();
        skinName = "";
    }
}
