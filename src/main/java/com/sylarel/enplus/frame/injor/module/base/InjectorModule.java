/*
 * Applies one parsed skin attribute to a view through a ResourceManager. textColor sets a
 * ColorStateList on a TextView, src sets a drawable on an ImageView, and bg or background sets
 * either a plain color or a drawable. A view of the wrong type, an unknown attribute or a missing
 * resource leaves the view unchanged.
 */
package com.sylarel.enplus.frame.injor.module.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarel.enplus.frame.injor.entity.SkinItem;
import com.sylarel.enplus.frame.injor.manager.ResourceManager;

/**
 * des: 换肤属性的应用方式。控件的 tag 形如 "skin:资源名:属性|skin:资源名:属性"，
 * 属性为 textColor、src、bg；资源名带 "d#" 前缀时取 drawable，否则依次取 color、mipmap、drawable
 */
public class InjectorModule {

    public static final String DRAWABLE_PREFIX = "d#";

    /** 把一个皮肤属性应用到控件上，资源不存在时不处理 */
    public void apply(View view, SkinItem item, ResourceManager rm) {
        String name = item.resName;
        String attr = item.resType;
        // A missing name or attribute is skipped before any lookup.
        if (name == null || name.isEmpty() || attr == null) {
            return;
        }
        try {
            if ("textColor".equals(attr)) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(rm.getColorStateList(name));
                }
            } else if ("src".equals(attr)) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable(name, rm));
                }
            } else if ("bg".equals(attr) || "background".equals(attr)) {
                // "main_bg" with a color resource becomes a background color, while "d#main_bg" or
                // a name with no color resource goes through drawable().
                if (!name.startsWith(DRAWABLE_PREFIX) && rm.has(name, "color")) {
                    view.setBackgroundColor(rm.getColor(name));
                } else {
                    view.setBackground(drawable(name, rm));
                }
            }
        } catch (Exception e) {
            // 皮肤中没有该资源时保持控件原样
        }
    }

    private Drawable drawable(String name, ResourceManager rm) {
        // "d#card" loads the drawable "card". Without the prefix, a mipmap of that name is
        // preferred over a drawable.
        if (name.startsWith(DRAWABLE_PREFIX)) {
            return rm.getDrawable(name.substring(DRAWABLE_PREFIX.length()));
        }
        return rm.has(name, "mipmap") ? rm.getMipmapDrawable(name) : rm.getDrawable(name);
    }
}
