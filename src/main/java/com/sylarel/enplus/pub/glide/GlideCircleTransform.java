/*
 * Glide bitmap transformation that circle-crops images through TransformationUtils.circleCrop. It
 * holds no state, so all instances count as equal and share one cache key built from the ID
 * constant.
 */
package com.sylarel.enplus.pub.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆形图片
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.sylarel.enplus.pub.glide.GlideCircleTransform";

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any instance equals any other, consistent with hashCode and updateDiskCacheKey, which
        // depend only on ID.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // CHARSET is the string encoding inherited from Glide's Key interface.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
