/*
 * Decodes image files with size control. decodeBound reads only the header to get width and
 * height. decodeSampledForDisplay uses that to pick a power-of-two sample size that brings the
 * longer side within the screen's longer side, or within twice it. extractThumbnail saves a JPEG
 * frame from a video and does nothing when a file already exists at the target path.
 */
package com.sylarel.enplus.ui.chat.ui.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.sylarel.enplus.tools.ScreenUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的解码
 */
public class BitmapDecoder {

    /**
     * 图片的宽高，不能解码时为 null
     */
    public static int[] decodeBound(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // inJustDecodeBounds decodes no pixels; a file BitmapFactory cannot read leaves
        // non-positive sizes, which map to null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 按屏幕大小采样解码
     */
    public static Bitmap decodeSampledForDisplay(String path) {
        return decodeSampledForDisplay(path, true);
    }

    /**
     * @param withinMaxTexture 为 true 时边长不超过屏幕较长边
     */
    public static Bitmap decodeSampledForDisplay(String path, boolean withinMaxTexture) {
        int[] bound = decodeBound(new File(path));
        if (bound == null) {
            return null;
        }
        int maxEdge = Math.max(ScreenUtil2.getScreenWidth(), ScreenUtil2.getScreenHeight());
        // The floor of 1 keeps the loop below finite even if the screen size reads as 0.
        int limit = withinMaxTexture ? Math.max(maxEdge, 1) : Math.max(maxEdge * 2, 1);
        int sample = 1;
        // Example: 4000x3000 with a limit of 1920 gives 4000 > 1920, then 2000 > 1920, then 1000,
        // so the sample is 4 and the result is about 1000x750.
        while (Math.max(bound[0], bound[1]) / sample > limit) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 从视频文件取一帧作为缩略图保存到 thumbPath
     */
    public static boolean extractThumbnail(String videoPath, String thumbPath) {
        if (new File(thumbPath).exists()) {
            // Any existing file at thumbPath counts as done; it is neither regenerated nor
            // checked.
            return true;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        File file = new File(thumbPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 80, returning compress's result. The finally block recycles
            // the bitmap either way, so it must not be used afterwards.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
