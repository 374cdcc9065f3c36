/*
 * Looks up resources by name and type inside one package's Resources. The same name can therefore
 * point into a skin file or into the app itself, depending on which Resources and package name the
 * manager was built with. The typed getters throw Resources.NotFoundException for unknown names;
 * has lets callers check first.
 */
package com.sylarel.enplus.frame.injor.manager;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * des: 按资源名称从皮肤包（或应用自身）资源中取颜色、图片、尺寸
 */
public class ResourceManager {

    private final Resources resources;
    private final String packageName;

    public ResourceManager(Resources resources, String packageName) {
        this.resources = resources;
        this.packageName = packageName;
    }

    private int id(String name, String type) {
        // getIdentifier returns 0 for an unknown name. Turning that into an exception keeps 0 from
        // reaching the typed getters.
        int id = resources.getIdentifier(name, type, packageName);
        if (id == 0) {
            throw new Resources.NotFoundException(type + "/" + name);
        }
        return id;
    }

    /** 资源是否存在 */
    public boolean has(String name, String type) {
        return resources.getIdentifier(name, type, packageName) != 0;
    }

    public int getColor(String name) {
        return resources.getColor(id(name, "color"));
    }

    public ColorStateList getColorStateList(String name) {
        return resources.getColorStateList(id(name, "color"));
    }

    public Drawable getDrawable(String name) {
        return resources.getDrawable(id(name, "drawable"));
    }

    public Drawable getMipmapDrawable(String name) {
        return resources.getDrawable(id(name, "mipmap"));
    }

    public int getDimension(String name) {
        // Converted to whole pixels by getDimensionPixelSize.
        return resources.getDimensionPixelSize(id(name, "dimen"));
    }
}
