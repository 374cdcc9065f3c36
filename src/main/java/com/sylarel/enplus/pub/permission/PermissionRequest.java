/*
 * Requests Android runtime permissions for an Activity or support Fragment and reports the outcome
 * by calling the host's methods marked PermissionGranted, PermissionDenied or PermissionRationale
 * with the same request code. Every request goes through requestPermissionsFor: below Marshmallow,
 * or when all permissions are already held, the granted handler runs at once; otherwise only the
 * missing permissions are asked for. The host has to pass its own onRequestPermissionsResult call
 * to the matching static method here, which sorts the answer into one of the three handlers. The
 * static getters only inspect state and start no request.
 */
package com.sylarel.enplus.pub.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.sylarel.enplus.pub.permission.annotation.PermissionDenied;
import com.sylarel.enplus.pub.permission.annotation.PermissionGranted;
import com.sylarel.enplus.pub.permission.annotation.PermissionRationale;
import com.sylarel.enplus.pub.permission.util.PermissionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行权限请求，请求，回调处理，原理类似EventBus实现，通过注解，寻找对应回调
 */

public class PermissionRequest {

    /**
     * Activity or Fragment that both issues the request and declares the annotated handler
     * methods.
     */
    private Object target;
    /**
     * Stays 0 when requestCode is never called, so the handlers must then be annotated with
     * request code 0.
     */
    private int requestCode;
    private String[] permissions;

    public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        return getDeniedPermissions((Object) activity, permissions);
    }

    /**
     * 获取被拒绝的权限
     */
    public static List<String> getDeniedPermissions(Fragment fragment, String[] permissions) {
        return getDeniedPermissions((Object) fragment, permissions);
    }

    /**
     * Returns null, not an empty list, when permissions is null or empty; otherwise the names not
     * yet granted, in input order.
     */
    private static List<String> getDeniedPermissions(Object target, String[] permissions) {
        if(permissions != null && permissions.length > 0) {
            Activity act = PermissionUtils.getActivity(target);
            return PermissionUtils.getDeniedPermissions(act, permissions);
        }

        return null;
    }

    public static List<String> getNeverAskPermissions(Activity activity, String[] permissions) {
        return getNeverAskPermissions((Object)activity, permissions);
    }

    public static List<String> getNeverAskPermissions(Fragment fragment, String[] permissions) {
        return getNeverAskPermissions((Object)fragment, permissions);
    }

    private static List<String> getNeverAskPermissions(Object target, String[] permissions) {
        if(permissions != null && permissions.length > 0) {
            Activity act = PermissionUtils.getActivity(target);
            return PermissionUtils.getNeverAskPermissions(act, permissions);
        }

        return null;
    }

    public static List<String> getRationalePermissions(Activity activity, String[] permissions) {
        return getRationalePermissions((Object)activity, permissions);
    }

    public static List<String> getRationalePermissions(Fragment fragment, String[] permissions) {
        return getRationalePermissions((Object)fragment, permissions);
    }

    private static List<String> getRationalePermissions(Object target, String[] permissions) {
        if(permissions != null && permissions.length > 0) {
            Activity act = PermissionUtils.getActivity(target);
            return PermissionUtils.getRationalePermissions(act, permissions);
        }

        return null;
    }

    private PermissionRequest(Object target) {
        this.target = target;
    }

    /**
     * Start of the builder chain: with(host).permissions(...).requestCode(...).request().
     */
    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest with(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public PermissionRequest permissions(String...permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 执行发起运行权限请求
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void request() {
        requestPermissionsFor(target, requestCode, permissions);
    }

    /**
     *
     * @param activity
     * @param requestCode
     * @param permissions 权限可传递多个权限，如Manifest.permission.ACCESS_COARSE_LOCATION,
     *                    Manifest.permission.ACCESS_FINE_LOCATION
     */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        requestPermissionsFor(activity, requestCode, permissions);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String[] permissions) {
        requestPermissionsFor(fragment, requestCode, permissions);
    }

    /**
     * 请求运行权限,单个权限版本，如
     * Manifest.permission.ACCESS_COARSE_LOCATION,
     * @param activity
     * @param permission
     * @param requestCode
     */
    public static void requestPermissions(Activity activity, int requestCode, String permission) {
        requestPermissions(activity, requestCode, new String[] {permission});
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String permission) {
        requestPermissions(fragment, requestCode, new String[] {permission});
    }

    /**
     * 请求权限
     * @param target
     * @param requestCode
     * @param permissions
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissionsFor(Object target, int requestCode, String[] permissions) {
        // Runtime permissions exist only from Marshmallow on, so on older systems the granted
        // handler is called without asking.
        if(!PermissionUtils.isOverMarshmallow()) {
            invokeGranted(target, requestCode);
            return;
        }

        Activity activity= PermissionUtils.getActivity(target);
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(activity, permissions);
        // Only missing permissions reach the system dialog: with CAMERA granted and READ_CONTACTS
        // not, only READ_CONTACTS is asked for, and the answer later arrives through
        // onRequestPermissionsResult with the same request code.
        if(deniedPermissions.size() > 0) {
            if(target instanceof Activity) {
                ((Activity)target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if(target instanceof Fragment) {
                ((Fragment)target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                // Reached for a host that is neither an Activity nor a support Fragment.
                throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
            }
        } else {
            // 所有权限都已经被授予
            invokeGranted(target, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(fragment, requestCode, permissions, grantResults);
    }

    private static void handlePermissionResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // grantResults and permissions are parallel arrays, so a non-granted result at index i
        // names permissions[i].
        List<String> deniedPermissions = new ArrayList<>();
        for (int i=0; i<grantResults.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }

        // 判断被拒绝的权限个数
        if(deniedPermissions.size() > 0) {
            // 判断被拒绝的权限中是否有不再提醒选项
            Activity activity = PermissionUtils.getActivity(target);
            // If any refused permission now shows no rationale, the rationale handler runs; if
            // every refused one still shows a rationale, the denied handler runs. For example,
            // results GRANTED and DENIED for CAMERA and LOCATION leave LOCATION, and its
            // shouldShowRequestPermissionRationale value picks the handler.
            if (PermissionUtils.hasDeniedPermission(activity, deniedPermissions)) {
                // 存在不再提示选项，调用PermissionRationale选项
                invokeRationale(target, requestCode);
            } else {
                // 调用PermissionDenied选项
                invokeDenied(target, requestCode);
            }
        } else {
            invokeGranted(target, requestCode);
        }
    }

    /**
     * 调用授权成功注解
     * @param target
     * @param requestCode
     */
    private static void invokeGranted(Object target, int requestCode) {
        // Only methods declared in the target's own class are searched; when none carries the
        // annotation with this request code, nothing is called.
        Method granted = PermissionUtils.findAnnotatedMethod(target.getClass(), PermissionGranted.class, requestCode);
        invokeMethod(target, granted);
    }

    /**
     * 调用拒绝授权注解
     * @param target
     * @param requestCode
     */
    private static void invokeDenied(Object target, int requestCode) {
        Method granted = PermissionUtils.findAnnotatedMethod(target.getClass(), PermissionDenied.class, requestCode);
        invokeMethod(target, granted);
    }

    /**
     * 调用权限请求原因注解
     * @param target
     * @param requestCode
     */
    private static void invokeRationale(Object target, int requestCode) {
        Method granted = PermissionUtils.findAnnotatedMethod(target.getClass(), PermissionRationale.class, requestCode);
        invokeMethod(target, granted);
    }

    private static void invokeMethod(Object target, Method method) {
        // Handlers are invoked with no arguments, so an annotated method must take no parameters.
        invokeMethod(target, method, new Object[0]);
    }

    /**
     * 调用目标中标记的注解方法
     * @param target
     * @param method
     */
    private static void invokeMethod(Object target, Method method, Object...args) {
        if(method != null) {
            try {
                // Making the method accessible lets private handler methods be called
                // reflectively.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                // An exception thrown inside the handler arrives wrapped in
                // InvocationTargetException and is only printed, so it does not reach the caller
                // of request or onRequestPermissionsResult.
                method.invoke(target, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
