/*
 * Reports window heights in pixels.
 */
package com.sylarel.enplus.frame.zxing.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 窗口尺寸工具
 */
public final class QrCodeUtil {

    private QrCodeUtil() {
    }

    /** 屏幕高度（像素） */
    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** 窗口可见区域高度（去掉状态栏等），非 Activity 时为屏幕高度 */
    public static int getWindowScrollHeight(Context context) {
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The visible frame is empty before the window is laid out, so a zero height falls
            // back to the full screen height.
            if (rect.height() > 0) {
                return rect.height();
            }
        }
        return getWindowHeight(context);
    }
}
