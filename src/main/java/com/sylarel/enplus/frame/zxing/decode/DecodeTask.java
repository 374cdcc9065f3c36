/*
 * Decodes a QR code from an image file and reports to the callback on the thread that runs the
 * task.
 */
package com.sylarel.enplus.frame.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sylarel.enplus.R;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

/**
 * 识别本地图片中的二维码
 */
public class DecodeTask implements Runnable {

    /** 解码时图片的最大边长 */
    private static final int MAX_SIZE = 1024;

    private final String imagePath;
    private final DecodeCallback callback;

    public DecodeTask(String imagePath, DecodeCallback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits MAX_SIZE. For 4000x3000, sample 2
        // gives 2000 and sample 4 gives 1000, so the bitmap loads at about 1000x750. If the bounds
        // can't be read, the size is not positive and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            callback.onDecodeError(R.string.qr_code_decode_failed, "图片读取失败");
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied, so the bitmap's memory is released before the slower
        // decode.
        bitmap.recycle();
        Result result = new QrDecoder().decode(new RGBLuminanceSource(width, height, pixels));
        if (result != null) {
            callback.onDecodeResult(result);
        } else {
            callback.onDecodeError(R.string.qr_code_decode_failed, "未识别到二维码");
        }
    }
}
