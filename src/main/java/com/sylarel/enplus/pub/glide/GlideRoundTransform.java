/*
 * Glide transformation that center-crops to the target size and then rounds the corners. The
 * radius is converted from dp to pixels once in the constructor, and equals, hashCode and the disk
 * cache key all include it, so results with different radii are cached separately.
 */
package com.sylarel.enplus.pub.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角图片（居中裁剪后加圆角），圆角半径单位 dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.sylarel.enplus.pub.glide.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Converted with the device density and truncated to int: 8 dp at density 2.0 gives 16 px,
        // and at 1.5 gives 12 px.
        this.radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, context.getResources().getDisplayMetrics());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Cropping first fixes the output size; Math.max keeps the radius at least 1 px, so a 0 dp
        // radius still passes a positive value.
        return TransformationUtils.roundedCorners(pool, cropped, Math.max(radius, 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Appends the radius as four big-endian bytes after the ID so each radius yields a
        // different digest.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
