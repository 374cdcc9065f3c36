/*
 * Image helpers for chat. They rotate a decoded bitmap to its EXIF orientation, read a drawable
 * resource, scale image bounds to a fixed width or height, and fit thumbnail display sizes between
 * a maximum and a minimum edge. Resource access goes through SessionHolder.context, which must be
 * set first.
 */
package com.sylarel.enplus.ui.chat.ui.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.io.IOException;

/**
 * 聊天图片的尺寸计算和旋转
 */
public class ImageUtil {

    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 按照片的 EXIF 方向旋转图片
     */
    public static Bitmap rotateBitmapInNeeded(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Only the 90, 180 and 270 rotations are handled; mirrored or transposed orientations keep
        // 0 and return the input unchanged.
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, the bitmap is returned unrotated.
            return bitmap;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new bitmap and does not recycle the input, so the caller owns both.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getBitmapFromDrawableRes(int res) {
        return BitmapFactory.decodeResource(SessionHolder.context.getResources(), res);
    }

    /**
     * 把图片资源的宽高按比例缩放，使 (isWidth 为 true 时宽，否则高) 等于 length
     */
    public static int[] getBoundWithLength(int length, Object imageRes, boolean isWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (imageRes instanceof Integer) {
            BitmapFactory.decodeResource(SessionHolder.context.getResources(), (Integer) imageRes, options);
        } else if (imageRes instanceof String) {
            BitmapFactory.decodeFile((String) imageRes, options);
        }
        // If the bounds cannot be read, the missing side is taken as length, giving a square
        // result.
        int width = options.outWidth > 0 ? options.outWidth : length;
        int height = options.outHeight > 0 ? options.outHeight : length;
        if (isWidth) {
            // Example: 800x600 with length 400 and isWidth gives {400, 600*400/800 = 300}. The
            // long product avoids int overflow for large images.
            return new int[]{length, (int) ((long) height * length / width)};
        }
        return new int[]{(int) ((long) width * length / height), length};
    }

    /**
     * 缩略图显示的大小：长边不超过 maxEdge，短边不小于 minEdge
     */
    public static ImageSize getThumbnailDisplaySize(float srcWidth, float srcHeight, float maxEdge, float minEdge) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            // Invalid source sizes give a square of minEdge.
            return new ImageSize((int) minEdge, (int) minEdge);
        }
        // The scale is capped at 1, so images already within maxEdge are not enlarged at this
        // step.
        float scale = Math.min(1f, maxEdge / Math.max(srcWidth, srcHeight));
        float width = srcWidth * scale;
        float height = srcHeight * scale;
        float shortEdge = Math.min(width, height);
        // Example: 2000x100 with maxEdge 300 and minEdge 60 scales by 0.15 to 300x15. The short
        // side 15 is below 60, so both sides are multiplied by 4 and then capped at maxEdge,
        // giving 300x60. The cap can change the aspect ratio.
        if (shortEdge < minEdge) {
            float up = minEdge / shortEdge;
            width = Math.min(width * up, maxEdge);
            height = Math.min(height * up, maxEdge);
        }
        return new ImageSize((int) width, (int) height);
    }
}
