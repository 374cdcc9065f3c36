/*
 * Reflection helpers that call a public method by name, or read and write a field by name, on an
 * object. On a missing target or failed access they return null or do nothing instead of throwing.
 */
package com.sylarel.enplus.tools;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static Object invokeMethod(Object object, String methodName, Object[] args) {
        Object result = null;
        if (object == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        Class clazz = object.getClass();
        try {
            Method method;
            // 获取参数类型
            Class[] paramterType = null;
            if (args != null) {
                paramterType = new Class[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Parameter types come from the arguments' runtime classes, so lookup needs an
                    // exact match: an Integer argument finds foo(Integer) but not foo(int) or
                    // foo(Number). A null element throws NullPointerException, which is caught
                    // below, and null is returned.
                    paramterType[i] = args[i].getClass();
                }
            }

            // getMethod finds public methods only, inherited ones included; a null type array
            // matches a no-argument method.
            method = clazz.getMethod(methodName, paramterType);
            method.setAccessible(true);
            result = method.invoke(object, args);
        } catch (NoSuchMethodException e) {
            LogUtils.logVerbose("method " + methodName + " not found in " + object.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object getFieldValue(Object object, String name) {
        if (object == null || TextUtils.isEmpty(name)) {
            return null;
        }

        Class clazz = object.getClass();
        // Searches from the runtime class up to, but not including, Object, so private fields are
        // found and a subclass field hides a same-named superclass field. null is returned both
        // for a missing field and for a field holding null.
        while (clazz != Object.class) {
            try {
                Field declaredField = clazz.getDeclaredField(name);
                declaredField.setAccessible(true);
                return declaredField.get(object);
            } catch (Exception e) {
                // ignore
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }


    public static void setFieldValue(Object object, String name, Object value) {
        if (object == null || TextUtils.isEmpty(name)) {
            return;
        }

        Class clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                Field declaredField = clazz.getDeclaredField(name);
                declaredField.setAccessible(true);
                // If set fails, e.g. on a value of the wrong type, the exception is swallowed and
                // the search goes on to the superclass.
                declaredField.set(object, value);
                return;
            } catch (Exception e) {
                // ignore
            }
            clazz = clazz.getSuperclass();
        }
    }

}
