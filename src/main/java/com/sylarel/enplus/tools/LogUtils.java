package com.sylarel.enplus.tools;

/**
 * Logging facade whose methods all have empty bodies, so calls compile but write nothing; the
 * overloads that take a tag ignore it too.
 */
public class LogUtils
{
    private static final String LOG_TAG = "en+";

    public static void logVerbose(String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logError(String msg) {
    }

    public static void logVerbose(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logError(String tag, String msg) {
    }
	
}
