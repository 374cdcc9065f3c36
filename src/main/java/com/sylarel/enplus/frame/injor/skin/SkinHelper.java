/*
 * Static entry point that sends skin work to the Injector singleton. Activities are registered and
 * unregistered there, single views get the skin injected, and lookups by resource name go through
 * its resource manager. Each lookup returns a default (0 or null) when the name is null or the
 * manager throws. A caller therefore cannot tell a missing resource from a real zero value. The
 * titlebar color is kept in a static cache until resetTitlebarColorCache clears it, and the next
 * getTitlebarColor call then reads it again.
 */
package com.sylarel.enplus.frame.injor.skin;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sylarel.enplus.frame.injor.manager.Injector;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.LogUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.activity.BaseActivity;

/**
 * 换肤辅助类
 */
public class SkinHelper {

    /**
     * Zero means "not loaded yet". If the lookup fails, or the color really is 0, the cache never
     * fills and every call repeats the lookup.
     */
    private static int titlebarColorCache = 0;

    /**
     * removeSkin undoes this by calling unregister on the same Injector singleton.
     */
    public static void applySkin(BaseActivity context) {
        Injector.getInstance().register(context);
    }

    public static void removeSkin(BaseActivity context) {
        Injector.getInstance().unregister(context);
    }

    /**
     * 单独的给View应用皮肤
     */
    public static void applySkinToViews(View... views) {
        // A null or empty argument list does nothing. A null element inside the list is passed to
        // injectSkin as it is.
        if (views != null && views.length > 0) {
            for (View view : views) {
                Injector.getInstance().injectSkin(view);
            }
        }
    }

    public static int getTitlebarColor() {
        // Example: the first call stores the looked-up value, say 0xFF3366CC, and later calls
        // return it until resetTitlebarColorCache sets the field back to 0.
        if (titlebarColorCache == 0) {
            titlebarColorCache = getColor("skin_titlebar_color");
        }
        return titlebarColorCache;
    }

    public static void resetTitlebarColorCache() {
        titlebarColorCache = 0;
    }

    public static boolean isStatusIconColor(){
        boolean isDark = false;
        try {
            // The cast and unboxing are inside the try. A non-Boolean stored value or a null
            // result becomes an exception that is dropped, so the method returns false.
            isDark = (Boolean) SharedPrefsUtil.getValue(SessionHolder.context, "skin_status_icon_color", false);
        } catch (Exception e) {
        }
        return isDark;
    }

    /**
     * 获取颜色值，根据资源名称
     *
     * @param name   资源名称，如 skin_app_theme_color
     * @return 颜色值 int 类型
     */
    public static int getColor(String name) {
        int color = 0;
        if (name != null) {
            try {
                // Any exception from the resource manager is dropped without logging, and 0 is
                // returned.
                color = Injector.getInstance().getResourceManager().getColor(name);
            } catch (Exception e) {
            }
        }
        return color;
    }

    /**
     * 获取ColorStateList 颜色值（TextView设置文字颜色用）
     *
     * @param name 资源名称，如 skin_app_theme_color
     * @return ColorStateList颜色值
     */
    public static ColorStateList getColorStateList(String name) {
        ColorStateList cl = null;
        if (name != null) {
            try {
                // Unlike getColor, a failure here is logged at verbose level before null is
                // returned.
                cl = Injector.getInstance().getResourceManager().getColorStateList(name);
            } catch (Exception e) {
                LogUtils.logVerbose("==" + e.getMessage());
            }
        }
        return cl;
    }

    /**
     * 获取Drawable值，图片用，或者自定义的shape之类的
     *
     * @param name   资源名称
     * @return Drawable
     */
    public static Drawable getDrawable(String name) {
        Drawable drawable = null;
        if (name != null) {
            try {
                drawable = Injector.getInstance().getResourceManager().getDrawable(name);
            } catch (Exception e) {
                LogUtils.logVerbose("==" + e.getMessage());
            }
        }
        return drawable;
    }

    public static Drawable getMipmapDrawable(String name) {
        Drawable drawable = null;
        if (name != null) {
            try {
                drawable = Injector.getInstance().getResourceManager().getMipmapDrawable(name);
            } catch (Exception e) {

            }
        }
        return drawable;
    }

    /**
     * 根据资源名称，获取dimens值
     *
     * @param name 资源名称
     * @return dimens对应的像素数值
     */
    public static int getDimension(String name) {
        int size = 0;
        if (name != null) {
            try {
                // The result is the pixel size the resource manager reports. Failures are dropped
                // silently and give 0.
                size = Injector.getInstance().getResourceManager().getDimension(name);
            } catch (Exception e) {
            }
        }
        return size;
    }
}
