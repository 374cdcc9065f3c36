// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): the real SDK sends each image to Baidu's OCR servers,
// which can't be reached here. The result of an ID card recognition.
package com.baidu.ocr.sdk.model;

public class IDCardResult extends OcrResponseResult {

    private Word idNumber;

    public Word getIdNumber() {
        return idNumber;
    }
}
