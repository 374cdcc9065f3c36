// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): the real SDK sends each image to Baidu's OCR servers,
// which can't be reached here. The callback of a token request or a recognition.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
