/*
 * Caches the device's display metrics in static fields and converts between dp, sp and pixels with
 * them. The static block loads the metrics from SessionHolder.context when the class is first
 * used; if that context is null, every field stays 0. Only getScreenWidth and getScreenHeight
 * retry the load later, through loadFullDisplayMetrics. The converters and getDialogWidth read the
 * fields as they are, so their results depend on a load having happened.
 */
package com.sylarel.enplus.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.lang.reflect.Field;

public class ScreenUtil2 {
    /**
     * 屏幕宽
     */
    public static int screenWidth;
    /**
     * 屏幕高
     */
    public static int screenHeight;
    /**
     * 屏幕短边尺寸
     */
    public static int minScreenSize;
    /**
     * 屏幕长边尺寸
     */
    public static int maxScreenSize;
    /**
     * 屏幕像素密度
     */
    public static float density;
    /**
     * 屏幕刻度密度
     */
    public static float scaledDensity;
    /**
     * 屏幕水平像素密度
     */
    public static float xdpi;
    /**
     * 屏幕垂直像素密度
     */
    public static float ydpi;
    /**
     * 屏幕密度dpi
     */
    public static int densityDpi;
    /**
     * 弹窗宽度
     */
    public static int dialogWidth;
    /**
     * 状态栏高度
     */
    public static int statusBarHeight;
    /**
     * 导航栏高度
     */
    public static int navigationBarHeight;

    private static double sizeRatio = 0.85; // 弹窗大小的比例

    static {
        Context context = SessionHolder.context;
        loadDisplayMetrics(context);
    }

    /**
     * 加载屏幕参数
     * @param context
     */
    public static void loadDisplayMetrics(Context context){
        // Unlike loadFullDisplayMetrics, this leaves maxScreenSize, statusBarHeight and
        // navigationBarHeight as they were; a null context changes nothing.
        if(context != null){
            Resources resources = context.getApplicationContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            minScreenSize = Math.min(screenWidth, screenHeight);
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            xdpi = dm.xdpi;
            ydpi = dm.ydpi;
            densityDpi = dm.densityDpi;
        }
    }

    /**
     * 加载屏幕参数
     * @param context
     */
    public static void loadFullDisplayMetrics(Context context){
        if(context != null){
            Resources resources = context.getApplicationContext().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            minScreenSize = Math.min(screenWidth, screenHeight);
            maxScreenSize = Math.max(screenWidth, screenHeight);
            density = dm.density;
            scaledDensity = dm.scaledDensity;
            xdpi = dm.xdpi;
            ydpi = dm.ydpi;
            densityDpi = dm.densityDpi;
            // Both bar heights are recomputed on every full load and come from resources.
            statusBarHeight = getStatusBarHeight(context);
            navigationBarHeight = getNavigationBarHeight(context);
        }
    }
    /**
     * dp转px像素
     * @param dpValue
     * @return
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // is 27.5 + 0.5 → 28. Before any load, density is 0, so every input gives 0.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * px像素转dp
     * @param pxValue 像素尺寸
     * @return
     */
    public static int pxToDp(float pxValue) {
        // Inverse of dpToPx with the same rounding: 28px at density 2.75 → 10.18 + 0.5 → 10. With
        // density still 0, a positive input divides to infinity, which the cast turns into
        // Integer.MAX_VALUE.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * sp转px像素
     * @param spValue
     * @return
     */
    public static int spToPx(float spValue) {
        // Scaled by scaledDensity, so the user's font-size setting is applied:
        // 14sp at scaledDensity 3 → 42.
        return (int) (spValue * scaledDensity + 0.5f);
    }


    /**
     * 自动获得全局弹窗宽度
     * @return 弹窗宽度
     */
    public static int getDialogWidth(){
        // Also caches the result in dialogWidth. minScreenSize is read without loading: 1080 ×
        // 0.85 → 918, or 0 if metrics were never loaded.
        dialogWidth = (int) (minScreenSize * sizeRatio);
        return dialogWidth;
    }

    /**
     * 获取屏幕宽度
     * @return
     */
    public static int getScreenWidth(){
        // 0 means not yet loaded, so the first call triggers a full load that also fills the bar
        // heights.
        if(screenWidth == 0){
            loadFullDisplayMetrics(SessionHolder.context);
        }
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     * @return
     */
    public static int getScreenHeight(){
        if(screenHeight == 0){
            loadFullDisplayMetrics(SessionHolder.context);
        }
        return screenHeight;
    }

    /**
     * 反射获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        try {
            // Reads the status_bar_height dimen id from the platform's internal R class by
            // reflection. The instance only serves as a receiver for Field.get, which ignores it
            // for a static field. Any failure along the way, including a null context, is caught
            // and 0 is returned.
            Class<?> aClass = Class.forName("com.android.internal.R$dimen");
            Object o = aClass.newInstance();
            Field statusBarHeight = aClass.getField("status_bar_height");
            Object value = statusBarHeight.get(o);
            int integer = NumberParser.toInt(value.toString());
            result = context.getResources().getDimensionPixelSize(integer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getNavigationBarHeight(Context context){
        Resources resources = context.getResources();

        // getIdentifier returns 0 when the platform has no such dimen, giving a height of 0.
        // Unlike getStatusBarHeight, a null context throws here.
        int resourceId=resources.getIdentifier("navigation_bar_height","dimen","android");

        //获取NavigationBar的高度
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

}
