// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): the real SDK sends each image to Baidu's OCR servers,
// which can't be reached here. The error passed to onError.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    /** The OCR service could not be reached (there is no Baidu server here). */
    public static final int SERVICE_UNAVAILABLE = 1;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
