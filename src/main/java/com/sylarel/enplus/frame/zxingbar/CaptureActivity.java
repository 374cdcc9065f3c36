/*
 * Contract between the scanning code and its screen: the scan frame's visibility and bounds as
 * plain properties, the handler for result messages, and delivery of the decoded text.
 */
package com.sylarel.enplus.frame.zxingbar;

import android.os.Handler;

/**
 * 扫码页面：提供扫描框（相机分辨率坐标）、消息处理器，并接收解码结果
 */
public interface CaptureActivity {

    /** 扫码成功时是否保存扫描框内的图片 */
    boolean isFinderVisible();

    void setFinderVisible(boolean finderVisible);

    int getFinderLeft();

    void setFinderLeft(int finderLeft);

    int getFinderTop();

    void setFinderTop(int finderTop);

    int getFinderWidth();

    void setFinderWidth(int finderWidth);

    int getFinderHeight();

    void setFinderHeight(int finderHeight);

    /** 接收解码结果消息的处理器（CaptureHandler） */
    Handler getCaptureHandler();

    /** 解码成功 */
    void handleDecodeResult(String result);
}
