/*
 * Helpers behind the permission request flow: an API level check, resolving a Fragment or Activity
 * to its Activity, splitting permissions by grant and rationale state, finding annotated handler
 * methods by request code, and formatting permission names. The grant checks use
 * Activity.checkSelfPermission and shouldShowRequestPermissionRationale, which exist only from
 * Marshmallow on, so those helpers need at least that API level. All methods are static and keep
 * no state.
 */
package com.sylarel.enplus.pub.permission.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

import com.sylarel.enplus.pub.permission.annotation.PermissionDenied;
import com.sylarel.enplus.pub.permission.annotation.PermissionGranted;
import com.sylarel.enplus.pub.permission.annotation.PermissionRationale;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 权限工具类
 */
public final class PermissionUtils {

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 从Fragment或者Activity中获取Activity
     * @param target
     * @return
     */
    public static Activity getActivity(Object target) {
        // A Fragment resolves to its host Activity, which is null while the fragment is not
        // attached; any other type gives null.
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        } else if (target instanceof Activity) {
            return (Activity) target;
        }

        return null;
    }

    /**
     * 根据权限判断权限是否已被拒绝
     * @param activity
     * @param permissions 如：Manifest.permission.CAMERA
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getDeniedPermissions(Activity activity, String...permissions) {
        // Keeps input order and duplicates; an empty input gives an empty list, never null.
        List<String> deniedPermissions = new ArrayList<>();
        for(String permission : permissions) {
            if(isPermissionDenied(activity, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * 获取所有被拒绝的权限中选择了不再提示的权限
     * @param activity
     * @param permissions
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getNeverAskPermissions(Activity activity, String...permissions) {
        // Selects denied permissions that show no rationale, while getRationalePermissions selects
        // the denied ones that do, so each denied permission lands in exactly one of the two
        // lists.
        List<String> deniedPermissions = new ArrayList<>();
        for(String permission : permissions) {
            if (isPermissionDenied(activity, permission)) {
                // 如果返回false,则表示用户选择了拒绝且不再提示或者该权限设备上不存在
                boolean never = !activity.shouldShowRequestPermissionRationale(permission);
                if(never) {
                    deniedPermissions.add(permission);
                }
            }
        }
        return deniedPermissions;
    }

    /**
     * 获取所有被拒绝的权限中需要向用户说明原因的权限
     * @param activity
     * @param permissions
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> getRationalePermissions(Activity activity, String...permissions) {
        List<String> rationalePermissions = new ArrayList<>();
        for(String permission : permissions) {
            if (isPermissionDenied(activity, permission)) {
                // 如果返回true,则表示用户拒绝过但未勾选不再提示,需要告诉用户为什么需要这个权限
                boolean never = activity.shouldShowRequestPermissionRationale(permission);
                if(never) {
                    rationalePermissions.add(permission);
                }
            }
        }
        return rationalePermissions;
    }

    /**
     * 判断所有被拒绝的权限中是否存在不再提示选项
     * @param activity
     * @param list
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasDeniedPermission(Activity activity, List<String> list) {
        // Stops at the first denied permission that shows no rationale; an empty list gives false.
        boolean hasDenied = false;
        for(String permission : list) {
            if(isPermissionDenied(activity, permission)) {
                // 如果返回false,则表示用户选择了拒绝且不再提示或者该权限设备上不存在
                boolean never = !activity.shouldShowRequestPermissionRationale(permission);
                if(never) {
                    hasDenied = true;
                    break;
                }
            }
        }

        return  hasDenied;
    }

    /******************注解扫描代码**************************/

    /**
     * 注解扫描，查找标记了该注解的方法，并判断是否按照指定的请求码进行标记
     * @param clazz
     * @param annotation
     * @param requestCode
     * @return
     */
    public static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class <A> annotation, int requestCode) {
        // getDeclaredMethods covers the class itself, not its superclasses, and returns methods in
        // no fixed order, so if two methods carry the same annotation and request code either may
        // be picked.
        final Method[] methods = clazz.getDeclaredMethods();
        final int methodsN = methods.length;

        Method ret = null;

        for(int i=0; i<methodsN; i++) {
            final Method method = methods[i];
            // isAnnotationPresent is checked first because matchesAnnotation reads the annotation
            // without a null check.
            if(method.isAnnotationPresent(annotation) && matchesAnnotation(method, annotation, requestCode)) {
                ret = method;
                break;
            }
        }
        return ret;
    }

    /**
     * 判断该方法是否能够处理这种类型请求,并判断是否按照指定的请求码进行标记
     * @param method
     * @param annotation
     * @return
     */
    public static boolean matchesAnnotation(Method method, Class annotation, int requestCode) {
        // Compares the request code stored in whichever of the three annotations is asked for; any
        // other annotation class gives false.
        boolean matches = false;
        if(annotation.equals(PermissionDenied.class)) {
            PermissionDenied denied = method.getAnnotation(PermissionDenied.class);
            if(requestCode == denied.requestCode()) {
                matches = true;
            }
        } else if(annotation.equals(PermissionGranted.class)) {
            PermissionGranted granted = method.getAnnotation(PermissionGranted.class);
            if(requestCode == granted.requestCode()) {
                matches = true;
            }
        } else if (annotation.equals(PermissionRationale.class)) {
            PermissionRationale rationale = method.getAnnotation(PermissionRationale.class);
            if(requestCode == rationale.requestCode()) {
                matches = true;
            }
        }

        return matches;
    }

    /**
     * 检查是否对此权限的访问被拒绝,只检查，不请求
     * @param permission 如：Manifest.permission.CAMERA
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean isPermissionDenied(Activity activity, String permission) {
        // Any result other than PERMISSION_GRANTED counts as denied.
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查相机权限
     *
     * @param context
     * @return
     */
    public static boolean hasCameraPermission(Context context) {
        // Goes through PackageManager for the app's own package, so only a Context is needed
        // rather than an Activity.
        PackageManager pm = context.getPackageManager();
        boolean hasPermission = (pm.checkPermission(Manifest.permission.CAMERA, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        return hasPermission;
    }

    /**
     * 连接批量权限到字符串中
     * @param permissions
     * @return
     */
    public static String joinPermissions(List<String> permissions) {
        // A null or empty list gives an empty string; otherwise the array form does the joining.
        return permissions != null && !permissions.isEmpty()
               ? joinPermissions(permissions.toArray(new String[permissions.size()]))
               : "";
    }

    /**
     * 连接批量权限到字符串中
     * @param permissions
     * @return
     */
    public static String joinPermissions(String[] permissions) {
        String permissionsStr = "";
        if(permissions != null && permissions.length > 0) {
            StringBuilder builder = new StringBuilder();
            for(String permission : permissions) {
                // The first "android.permission." prefix is removed and a comma appended to each
                // name; for CAMERA and READ_CONTACTS the builder holds "CAMERA,READ_CONTACTS," at
                // this point.
                builder.append(permission.replaceFirst("android.permission.", ""));
                builder.append(",");
            }
            // The length check above guarantees at least one name, so the last character is always
            // the trailing comma.
            builder.deleteCharAt(builder.length() - 1);
            permissionsStr = builder.toString();
        }
        return permissionsStr;
    }
}
