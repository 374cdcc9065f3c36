/*
 * Runtime-retained method annotation marking the method to call when a permission request with the
 * matching requestCode is granted.
 */
package com.sylarel.enplus.pub.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注权限被授予时调用的方法，requestCode 与请求权限时的请求码对应
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionGranted {
    int requestCode();
}
