// Stand-in for com.zbar.lib.ZbarManager, the JNI wrapper of the ZBar barcode library that apps copy in with its
// native library (never published). Decodes for real through the served ZXing core instead: the grey (Y) plane of
// the frame, cropped to the scan box when asked, is read by ZXing's MultiFormatReader (QR codes and 1D/2D
// barcodes). Returns the text, or null when nothing is found.
package com.zbar.lib;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZbarManager {

    public String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cropWidth,
                         int cropHeight) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        int left = 0;
        int top = 0;
        int w = width;
        int h = height;
        if (isCrop && cropWidth > 0 && cropHeight > 0) {
            left = Math.max(0, x);
            top = Math.max(0, y);
            w = Math.min(cropWidth, width - left);
            h = Math.min(cropHeight, height - top);
            if (w <= 0 || h <= 0) {
                return null;
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
