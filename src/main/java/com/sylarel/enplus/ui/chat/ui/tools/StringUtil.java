/*
 * Small static string helpers: a whole-number percent label, a random hex UUID without hyphens,
 * and an empty check handed to Android's TextUtils.
 */
package com.sylarel.enplus.ui.chat.ui.tools;

import android.text.TextUtils;

import java.util.UUID;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 0~1 的进度显示为百分数，例如 0.35 为 "35%"
     */
    public static String getPercentString(float percent) {
        // Multiplies by 100 and truncates toward zero, so 0.999 becomes 99 and the label "99%".
        // Locale.US keeps the digits ASCII.
        return String.format(java.util.Locale.US, "%d%%", (int) (percent * 100));
    }

    /**
     * 32 位无横线的 UUID
     */
    public static String get32UUID() {
        // The usual 36-character UUID text has four hyphens, and removing them leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
