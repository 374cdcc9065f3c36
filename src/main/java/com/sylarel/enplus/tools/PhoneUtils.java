/*
 * Starts system screens from any context: dialer, mail chooser, file viewer and package installer.
 * It also reads the app's version and names the current process. It builds request values: a
 * device id and a check string. Every intent started here adds FLAG_ACTIVITY_NEW_TASK, so a
 * non-Activity context such as the application context can launch it. Skin loading goes to the
 * Injector singleton, and openFile reports a missing handler through ToastUtils.
 */
package com.sylarel.enplus.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.sylarel.enplus.frame.injor.manager.Injector;

import java.io.File;

/**
 * 手机相关工具：拨号、发邮件、打开文件、安装 apk、版本信息、进程名、请求公共参数
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /** 打开拨号界面 */
    public static void callPhone(Context context, String phone) {
        // Null or empty numbers do nothing; otherwise the number is only trimmed before going into
        // the tel: URI.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void dial(Context context, String phone) {
        callPhone(context, phone);
    }

    public static void call(Context context, String phone) {
        callPhone(context, phone);
    }

    /** 打开写邮件界面 */
    public static void sendEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is the intent actually started, so it needs NEW_TASK too.
        context.startActivity(Intent.createChooser(intent, "发送邮件").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** 用系统中能打开该类型文件的应用打开本地文件 */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        // The extension comes from the file name; for example, "Report.PDF" gives "PDF", which is
        // lower-cased to "pdf" for the MIME lookup.
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.showToast("没有可以打开该文件的应用");
        }
    }

    /** 安装 apk */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the file to the system installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** 应用下载好的皮肤文件 */
    public static void applySkinFile(Context context, String path) {
        // The skin file is loaded for this app's own package name.
        Injector.getInstance().loadSkinPlugin(path, context.getPackageName(), null);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for basic package info. A NameNotFoundException maps to null,
            // which the version getters turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * 手机信息
     * @param type 1：手机型号 2：应用版本 3：系统版本
     */
    public static String getPhoneInfo(Context context, int type) {
        // Any type other than 1 or 2, including 3, returns the OS release string.
        switch (type) {
            case 1:
                return Build.MODEL;
            case 2:
                return getVersionName(context);
            default:
                return Build.VERSION.RELEASE;
        }
    }

    /** 设备标识 */
    public static String getMachineCode(Context context) {
        String id = PhoneInfoUtil.getAndroidId(context);
        // A null id becomes "", so callers get a string back.
        return id == null ? "" : id;
    }

    /** 请求校验串：curTime 加固定前缀的 MD5 */
    public static String buildCheckStr(String curTime) {
        // For example, curTime "123" yields the MD5 hex of "ANDROID123".
        return Md5Utils.getMd5Hex("ANDROID" + curTime);
    }

    /** 当前进程名 */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks this process up by pid. If the list is null or lacks it, the package name is
        // returned, which is Android's default process name.
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
