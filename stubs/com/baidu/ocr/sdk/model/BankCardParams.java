// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): the real SDK sends each image to Baidu's OCR servers,
// which can't be reached here. Parameters of a recognition: the image file.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
