/*
 * Stores and reads values in one private preferences file through the application context. The
 * editor call is chosen from the runtime class of the value. getValue reads through getAll and
 * returns a stored value only when it is an instance of the default's class. The flag methods use
 * SessionHolder.context, which must be set before they are called.
 */
package com.sylarel.enplus.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylarel.enplus.pub.app.SessionHolder;

/**
 * SharedPreferences 工具：按值的类型（String/Integer/Long/Float/Boolean）存取，
 * 以及不带 Context 的布尔标记（使用应用 Context）
 */
public final class SharedPrefsUtil {

    private static final String PREFS_NAME = "enplus_prefs";

    private SharedPrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 按 value 的类型保存 */
    public static void putValue(Context context, String key, Object value) {
        // Each call writes one key and saves with apply(), which writes to disk asynchronously.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // A null value removes the key, so a later getValue returns the default.
            editor.remove(key);
        } else {
            // Any other type, String included, is stored as String.valueOf text. For example, a
            // Double 1.5 is stored as "1.5" and reads back as a String.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** 读取 key 的值；没有保存过或保存的类型与 defValue 不同时返回 defValue */
    public static Object getValue(Context context, String key, Object defValue) {
        Object value = prefs(context).getAll().get(key);
        // For example, a stored Integer 3 with defValue 0L returns 0L, because an Integer is not a
        // Long. A null defValue skips the type check.
        if (value == null || (defValue != null && !defValue.getClass().isInstance(value))) {
            return defValue;
        }
        return value;
    }

    public static boolean getFlag(String key) {
        // The unboxing cannot meet null: either a stored Boolean or the default false comes back.
        return (Boolean) getValue(SessionHolder.context, key, false);
    }

    public static void putFlag(String key, boolean flag) {
        putValue(SessionHolder.context, key, flag);
    }

    /** 标记置为 true */
    public static void setFlag(String key) {
        putFlag(key, true);
    }
}
