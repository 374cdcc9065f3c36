/*
 * Static getters for device, SIM, Wi-Fi, app and location details, each reading a platform service
 * or Build field directly. Several wrap their call in try/catch and return null, 0 or an empty
 * string on failure. Location is cached in static longitude and latitude strings. getLongitude may
 * register a listener that fills both later, so a first call can return empty. Per-SIM lookups go
 * through reflection: getMethodParameterTypes finds a TelephonyManager overload by name, and
 * invokeTelephonyMethod calls it with a subscription id.
 */
package com.sylarel.enplus.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * 获取Android手机信息
 *
 */
public class PhoneInfoUtil {
    protected static final String DEVICE_ID_FILE = "device_id.xml";
    protected static final String DEVICE_ID_KEY = "device_id";
    protected static UUID deviceUuid;
    private static final String TAG = "PhoneInfoUtil";

    public static boolean hasStoragePermission(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        boolean permission =
                (PackageManager.PERMISSION_GRANTED ==
                        pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName));
        LogUtils.logInfo("initialJarEnvironment-0-permission" + permission);
        // Returns true only when write-storage permission is granted and SDK_INT is below 25. From
        // API 25 on it returns false even when the permission is granted.
        return permission && Build.VERSION.SDK_INT < 25;
    }

    public static boolean hasOverlayPermission(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        Log.d(TAG, "packagename---" + packageName);
        boolean permission =
                (PackageManager.PERMISSION_GRANTED ==
                        pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName));
        LogUtils.logInfo("checkAlertPermision-0-permission" + permission);
        return permission;
    }

    /**
     * 获取悬浮窗类型，小米机型单独处理
     *
     * @param context 可为null
     * @return
     */
    public static int getWindowType(Context context, boolean isApp) {
        // TYPE_SYSTEM_ALERT is kept on SDK 19 and below for other manufacturers. Above 19, or for
        // the manufacturer matched by name: a null context with isApp returns -5; a context from
        // that manufacturer keeps TYPE_SYSTEM_ALERT after logging the overlay permission state;
        // every other case uses TYPE_TOAST.
        int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        if (Build.VERSION.SDK_INT > 19 || Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            if (context == null) {
                if (isApp) {
                    return -5;
                }
            } else if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {

                if (hasOverlayPermission(context)) {
                    LogUtils.logDebug("", "getWindowLayoutType-xiaomi-have");
                } else {
                    LogUtils.logDebug("", "getWindowLayoutType-xiaomi-no");
                }

                return windowType;

            }

            windowType = WindowManager.LayoutParams.TYPE_TOAST;

        }
        return windowType;
    }

    /**
     * 获取运营商
     *
     * @return 0：未知  1：移动   2：联通  3：电信
     */
    public static int getCarrierCode(Context context) {

        // Compares the SIM's operator code against the fixed lists in the comments below and
        // returns 1, 2 or 3 as in the doc comment. An unlisted code, a null operator or any
        // exception leaves 0.
        int carrierCode = 0;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            String operator = telephonyManager.getSimOperator();

            if (operator != null) {
                //移动 ：46000 46002 46007
                //电信：46003
                //联通：46001
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                    return 1;
                } else if (operator.equals("46001")) {
                    return 2;
                } else if (operator.equals("46003")) {
                    return 3;
                }
            }
        } catch (Exception e) {
        }
        return carrierCode;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getProductCode() {

        return "100066";
    }


    /**
     * Cached coordinates, where empty means not yet known. They are filled by either getter or by
     * the listener, and nothing here clears them.
     */
    private static String longitude = "";
    private static String latitude = "";
    private static LocationListener locationListener;

    public static String getLongitude(final Context ctx) {
        if (!TextUtils.isEmpty(longitude)) {
            return longitude;
        }
        final LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = locationManager.getProviders(true);
        LogUtils.logInfo("--providers--" + providers.toString());
        String locationProvider;
        // Among enabled providers, the network provider is preferred over GPS. With neither
        // enabled, the method returns an empty string.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;// 网络定位
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;// 卫星定位
        } else {
            return "";
        }

        LogUtils.logInfo("----locationProvider：  " + locationProvider.toString());
        LogUtils.logInfo("    checkPerminsson   ");

        // With a last known fix, both values are cached and longitude is returned at once. Without
        // one, any earlier listener is removed so only one stays registered, and a new one is
        // registered with a 1000 ms / 1 m minimum. That listener caches both values on its first
        // non-null fix and then unregisters itself. Without location permission these calls throw
        // SecurityException, which is not caught here.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location == null) {
            // 监视地理位置变化，第二个和第三个参数分别为更新的最短时间 minTime和最短距离minDistace
            LogUtils.logInfo("location null");

            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        LogUtils.logInfo(" longtitude: " + location.getLongitude() + "   lantitude:  " + location.getLatitude());
                        longitude = "" + location.getLongitude();
                        latitude = "" + location.getLatitude();
                        locationManager.removeUpdates(locationListener);

                    }
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };
            // This requestLocationUpdates overload needs a thread with a Looper, such as the main
            // thread.
            locationManager.requestLocationUpdates(locationProvider, 1000, 1, locationListener);
            return "";
        } else {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
        return longitude;
    }


    public static String getLatitude(final Context ctx) {

        // Uses the same provider choice as getLongitude but never registers a listener. Without a
        // last known fix it returns empty until getLongitude's listener or a later fix fills the
        // cache.
        if (!TextUtils.isEmpty(latitude)) {
            return latitude;
        }


        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = locationManager.getProviders(true);
        String locationProvider;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;// 网络定位
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;// 卫星定位
        } else {
            return "";
        }
        LogUtils.logInfo("----locationProvider：  getLatitude:     " + locationProvider.toString());


        LogUtils.logInfo("    checkPerminsson   getLatitude");


        {
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location == null) {
                LogUtils.logInfo("location null");
                return "";
            } else {
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                latitude = String.valueOf(location.getLatitude());
            }
        }
        return latitude;

    }

    public static String getAndroidId(Context ctx) {
        return Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取MAC地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        // Null when the Wi-Fi service or connection info is unavailable or the call throws.
        // Otherwise it is whatever WifiInfo reports.
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (wifiManager == null) ? null : wifiManager
                    .getConnectionInfo();
            macAddress = (wifiInfo == null) ? null : wifiInfo.getMacAddress();
        } catch (Exception e) {
        }
        return macAddress;
    }


    /**
     * 获取IMSI号 获取Sim卡的IMSI号
     *
     * @return String
     */
    public static String getSubscriberId2(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // This call needs phone-state permission. A SecurityException or other failure is
            // caught and yields null.
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Returns the parameter types of the first method found with this name that takes at least one
     * parameter. If only zero-argument matches exist, it returns the last one's empty array; if
     * the name is absent, it returns null.
     */
    public static Class[] getMethodParameterTypes(String methodName) {
        Method[] methods;
        Class[] parameterTypes = null;

        try {
            methods = TelephonyManager.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methodName.equals(methods[i].getName())) {


                    parameterTypes = methods[i].getParameterTypes();
                    if (parameterTypes.length >= 1) {
                        LogUtils.logInfo("TAG:", parameterTypes.length + "");
                        return parameterTypes;
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.logInfo(e.toString());
        }
        return parameterTypes;
    }

    public static Object invokeTelephonyMethod(int subId, String methodName, Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // getMethod treats a null type array as no parameters. subId is passed as the
                // single argument, so the call succeeds only when the found overload takes one
                // int-compatible parameter; any mismatch is caught and null is returned. SDK below
                // 21 or a negative subId returns null without a call.
                Method method = tm.getClass().getMethod(methodName, getMethodParameterTypes(methodName));
                if (subId >= 0) {
                    return method.invoke(tm, subId);
                }
            }

        } catch (Exception e) {
            LogUtils.logDebug("", e.toString());
        }
        return null;
    }

    public static String getSubscriberIdForSim(int sim, Context context) {

        String subscriberId = null;

        // A null from the reflective call passes through as null. The cast expects the method to
        // return a String.
        String ret = (String) invokeTelephonyMethod(sim, "getSubscriberId", context);
        if (ret != null) {
            subscriberId = ret;
            return subscriberId;
        }
        return subscriberId;
    }


    /**
     * 获取设备ID 获取手机的IMEI号（pda、平板类为设备唯一标识）或获取TD卡的手机串号
     *
     * @return String
     */
    public static String getDeviceId2(Context context) {
        String imeiCode = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Null when the call throws, for example without phone-state permission.
            imeiCode = tm.getDeviceId();
        } catch (Exception e) {
        }
        return imeiCode;
    }

    public static String getAppName(Context mContext) {
        String appName = null;
        if (mContext == null) {
            return appName;
        }
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        try {

            packageManager = mContext.getPackageManager();
            packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            // loadLabel returns a CharSequence. A label that is not a plain String makes the cast
            // throw, which is caught and yields null, as does any failed lookup.
            appName = (String) packageInfo.applicationInfo
                    .loadLabel(packageManager);
        } catch (Exception e) {


        }

        return appName;

    }

}
