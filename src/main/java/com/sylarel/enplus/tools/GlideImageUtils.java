/*
 * Hands an image model (URL, path, File or resource id) to Glide for an ImageView. Loads can add a
 * placeholder shown while loading and on error, center cropping, rounded corners, or a circular
 * crop. Many public methods are alias entry points that forward to loadImage, loadRoundedImage or
 * loadAvatarOrText, so changing those three changes every caller. Avatar loads build a text
 * drawable from a name through AvatarGenerator and use it as both placeholder and error image. The
 * local-file helpers route a path through localModel first.
 */
package com.sylarel.enplus.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide 图片加载工具：网络/本地/资源图片、圆角图片、头像（无头像时显示文字头像）
 */
public final class GlideImageUtils {

    /**
     * Private constructor, since the class only holds static methods.
     */
    private GlideImageUtils() {
    }

    /** 加载图片，model 可为 url、本地路径、资源 id */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, and into() replaces
        // any earlier request on the same view.
        Glide.with(context).load(model).into(imageView);
    }

    /** 加载图片，加载中及失败时显示 placeholder */
    public static void loadImage(Context context, Object model, int placeholder, ImageView imageView) {
        // The same resource id is used for the placeholder and the error image, so a failed load
        // looks the same as one still in progress.
        Glide.with(context).load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** 加载圆角图片，radius 单位 dp */
    public static void loadImage(Context context, Object model, int placeholder, ImageView imageView, int radius) {
        // Delegates to loadRoundedImage, so this overload also center-crops before rounding.
        loadRoundedImage(context, model, placeholder, imageView, radius);
    }

    public static void loadImageDefault(Context context, Object model, ImageView imageView) {
        loadImage(context, model, imageView);
    }

    public static void loadImageWithPlaceholder(Context context, Object model, int placeholder, ImageView imageView) {
        loadImage(context, model, placeholder, imageView);
    }

    public static void loadImageWithTag(Context context, Object model, int placeholder, ImageView imageView) {
        loadImage(context, model, placeholder, imageView);
    }

    public static void loadImageCenterCrop(Context context, Object model, int placeholder, ImageView imageView) {
        Glide.with(context).load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).centerCrop())
                .into(imageView);
    }

    /** 加载本地文件图片 */
    public static void loadLocalImage(Context context, String path, int placeholder, ImageView imageView) {
        loadImage(context, localModel(path), placeholder, imageView);
    }

    public static void loadLocalImage(Context context, String path, int placeholder, ImageView imageView, int radius) {
        loadRoundedImage(context, localModel(path), placeholder, imageView, radius);
    }

    /** 加载圆角图片（裁剪居中），radius 单位 dp */
    public static void loadRoundedImage(Context context, Object model, int placeholder, ImageView imageView, int radius) {
        // Converts dp to pixels with the display density, and the cast truncates; for example,
        // radius 8 on a density-2.0 screen gives 16 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image. The
        // radius is clamped to at least 1 px because Glide's RoundedCorners rejects a radius that
        // is not positive, as radius 0 would give.
        Glide.with(context).load(model)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)
                        .transforms(new CenterCrop(), new RoundedCorners(Math.max(px, 1))))
                .into(imageView);
    }

    public static void displayImage(Context context, Object model, int placeholder, ImageView imageView, int radius) {
        loadRoundedImage(context, model, placeholder, imageView, radius);
    }

    /** 加载头像，url 为空或加载失败时显示 name 生成的文字头像 */
    public static void loadAvatarOrText(Context context, String url, String name, ImageView imageView) {
        // The text avatar is built before the URL check because it serves three roles: the image
        // itself when there is no URL, the placeholder while loading, and the error image. A null
        // name becomes an empty string first.
        Drawable textAvatar = AvatarGenerator.getInstance().createDrawable(name == null ? "" : name);
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any pending Glide load for this view, so a slower earlier request
            // cannot later overwrite the text avatar, for example in a reused list row.
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(textAvatar);
            return;
        }
        // circleCrop applies to the downloaded image only; the placeholder and error drawables are
        // shown as generated.
        Glide.with(context).load(url)
                .apply(new RequestOptions().circleCrop().placeholder(textAvatar).error(textAvatar))
                .into(imageView);
    }

    public static void loadAvatar(Context context, String url, String name, ImageView imageView) {
        loadAvatarOrText(context, url, name, imageView);
    }

    public static void loadHeadImage(Context context, String url, String name, ImageView imageView) {
        loadAvatarOrText(context, url, name, imageView);
    }

    public static void loadAvatarByName(Context context, String url, String name, ImageView imageView) {
        loadAvatarOrText(context, url, name, imageView);
    }

    /** url 为空时：name 不为空显示文字头像，否则显示 placeholder */
    public static void loadImageOrText(Context context, String url, int placeholder, String name, ImageView imageView) {
        // Only when both url and name are empty does the plain placeholder resource show. For
        // example, url "" with name "Li" shows a text avatar, and a set url with an empty name
        // loads the URL.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(name)) {
            imageView.setImageResource(placeholder);
        } else {
            loadAvatarOrText(context, url, name, imageView);
        }
    }

    private static Object localModel(String path) {
        // Strings starting with "http" pass through unchanged so Glide loads them as URLs.
        // Anything else becomes a File, with null mapped to an empty path.
        return path != null && path.startsWith("http") ? path : new File(path == null ? "" : path);
    }
}
