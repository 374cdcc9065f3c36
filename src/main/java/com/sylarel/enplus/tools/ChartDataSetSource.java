/*
 * Thin wrappers that load a Glide model, such as a URL, file path or resource, into an ImageView
 * with preset options: fit-center or center-crop, circle or rounded crops, and placeholder or
 * error drawables. The avatar methods skip Glide when no path is given and use letter images built
 * by AvatarGenerator, which also replace failed loads. displayDensity is cached the first time a
 * rounded image is loaded. Each call starts a request bound to the given context and view and
 * returns at once.
 */
package com.sylarel.enplus.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * <b> 图片加载工具类（Glide） </b>
 */
public class ChartDataSetSource {

    private static final String LOG_TAG = ChartDataSetSource.class.getSimpleName();

    /**
     * Screen density read once from the system resources; 0 means it has not been read yet.
     */
    private static float displayDensity ;

    public static void loadImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().fitCenter())
                .into(imageView);
    }

    public static void loadImageSized(Context context, Object path, int width, int height, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().override(width, height).fitCenter())
                .into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, Object path, int resourceId, ImageView imageView) {
        // Logs the model at error level on every call. resourceId is shown only when the load
        // fails; no placeholder is set.
        Log.e(LOG_TAG, "show: "+path );
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().fitCenter().error(resourceId))
                .into(imageView);
    }

    public static void loadImageCenterCrop(Context context, Object path, int resourceId, ImageView imageView) {
        // resourceId serves as both placeholder and error image. Center-crop fills the view and
        // trims the overflow, and dontAnimate skips Glide's transition.
        RequestOptions options = new RequestOptions().dontAnimate().centerCrop()
                .error(resourceId)
                .placeholder(resourceId);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static void loadImageDefault(Context context, Object path, ImageView imageView) {
        // The fitted image is cut to a circle. No placeholder or error image is set, so a failed
        // load leaves no image from this request.
        RequestOptions options = new RequestOptions().dontAnimate().fitCenter().circleCrop();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static void loadImageWithTag(Context context, Object path, int resourceId, ImageView imageView) {
        // Clears any object another component stored in the view's tag. Glide keeps its request in
        // that tag and rejects a view whose tag holds something else.
        imageView.setTag(null);
        RequestOptions options = new RequestOptions().dontAnimate().fitCenter()
                .error(resourceId)
                .placeholder(resourceId)
                .circleCrop();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static void loadPlaceholderImage(Context context, Object path, int resourceId, ImageView imageView) {
        // Same options as loadImageWithTag, without touching the view's tag.
        RequestOptions options = new RequestOptions().dontAnimate().fitCenter()
                .error(resourceId)
                .placeholder(resourceId)
                .circleCrop();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }


    public static void loadRoundedImage(Context context, Object path, int resourceId, ImageView imageView, int round) {
        // round is in dp and is turned into pixels with the cached density, so round 8 at density
        // 3.0 gives RoundedCorners(24). The int cast drops any fraction.
        if (displayDensity == 0) {
            displayDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        // 圆角半径按屏幕密度由dp换算为px
        RequestOptions options = new RequestOptions().dontAnimate().centerCrop()
                .placeholder(resourceId)
                .error(resourceId)
                .transform(new RoundedCorners((int) (round * displayDensity)));
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static void loadAvatarByName(Context context, String path , final String realname, final ImageView imageView){
        // Only the first character of realname goes into the text avatar, so "Anna" becomes "A".
        // Null or one-character names are passed on unchanged.
        if (realname != null && realname.length() > 1) {
            String name = realname.substring(0, 1);
            loadAvatarOrText(context, path, name, imageView);
        }else{
            loadAvatarOrText(context, path, realname, imageView);
        }
    }

    public static void loadAvatarOrText(Context context, String path , final String realname, final ImageView imageView){
        // A null or empty path sets the circular letter avatar directly and starts no request.
        if(path == null || "".equals(path)){
            if (imageView != null) {
                imageView.setImageBitmap(AvatarGenerator.getInstance().createCircleAvatar(realname));
            }
            return;
        }
        RequestOptions options = new RequestOptions().dontAnimate().fitCenter().circleCrop();
        Glide.with(context)
                .load(path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (imageView != null) {
                            imageView.setImageBitmap(AvatarGenerator.getInstance().createCircleAvatar(realname));
                        }
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own failure drawable and the letter avatar stays.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide place the loaded image into the view as
                        // usual.
                        return false;
                    }
                })
                .apply(options)
                .into(imageView);
    }


    public static void loadLocalImage(Context context, String path, int resourceId, ImageView imageView) {
        // Same as loadImageWithPlaceholder but without logging, and with dontAnimate applied.
        RequestOptions options = new RequestOptions().dontAnimate().error(resourceId).fitCenter();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

    public static void loadNameAvatar(Context context, String path , final String realname, final ImageView imageView){
        // Same flow as loadAvatarOrText, but it uses the square generated avatar and applies no
        // circle crop to loaded images.
        if(path == null || "".equals(path)){
            if (imageView != null) {
                imageView.setImageBitmap(AvatarGenerator.getInstance().createSquareAvatar(realname));
            }
            return;
        }
        RequestOptions options = new RequestOptions().dontAnimate().fitCenter();
        Glide.with(context)
                .load(path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (imageView != null) {
                            imageView.setImageBitmap(AvatarGenerator.getInstance().createSquareAvatar(realname));
                        }
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(options)
                .into(imageView);
    }

    public static void loadImageOrText(Context context, String path , int resourceId, String text, ImageView imageView){
        // text is used only when the path is empty. A failed load shows resourceId rather than a
        // generated avatar.
        if(path == null || "".equals(path)){
            imageView.setImageBitmap(AvatarGenerator.getInstance().createCircleAvatar(text));
            return;
        }
        RequestOptions options = new RequestOptions().dontAnimate().fitCenter()
                .error(resourceId)
                .placeholder(resourceId)
                .circleCrop();
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageView);
    }

}
