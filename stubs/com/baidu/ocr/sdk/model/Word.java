// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): the real SDK sends each image to Baidu's OCR servers,
// which can't be reached here. One recognised word with its position.
package com.baidu.ocr.sdk.model;

public class Word extends WordSimple {
}
