/*
 * DecodeTask calls exactly one of these per run: result or error.
 */
package com.sylarel.enplus.frame.zxing.decode;

import com.google.zxing.Result;

/**
 * 图片解码回调（在解码线程中回调）
 */
public interface DecodeCallback {

    void onDecodeResult(Result result);

    void onDecodeError(int errorResId, String errorMessage);
}
