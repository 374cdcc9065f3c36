/*
 * Wraps one MultiFormatReader, with its hints set once to UTF-8 text and TRY_HARDER, and turns
 * luminance data into a Result, or into null when nothing is found.
 */
package com.sylarel.enplus.frame.zxing.decode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用 zxing 从亮度数据中识别二维码/条码，识别不到返回 null
 */
final class QrDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();

    QrDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Reset after every attempt, found or not, so no state carries over into the next
            // decode.
            reader.reset();
        }
    }
}
