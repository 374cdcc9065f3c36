// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): the real SDK sends each image to Baidu's OCR servers,
// which can't be reached here. The access token answered by the token request.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
