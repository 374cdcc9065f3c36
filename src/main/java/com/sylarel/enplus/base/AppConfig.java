/*
 * Holds fixed app settings read elsewhere: platform and host names, version code and name, image
 * size and quality limits, and directories under external storage.
 */
package com.sylarel.enplus.base;

import android.os.Environment;

import java.io.File;

/**
 * 摘要:  软件配置信息
 */
public class AppConfig {

    /**
     * This is a compile-time constant, so the compiler can drop code guarded by it while it is
     * false.
     */
    public static final boolean DEBUG = false;



    public static final String PLATFORM = "ANDROID";
    public static final String BRAND = "sampleco";
    public static final String HOST = "g.company.example";
    public static final String TEST_SERVER_URL = "http://192.168.1.33";

    /**
     * It is declared as Integer, not int, so unlike VERSION_NAME it is not inlined into callers at
     * compile time.
     */
    public static final Integer VERSION_CODE = 617; // 版本号
    public static final String VERSION_NAME = "2.8.26"; // 版本名
    public static final String UPDATE_URL = "https://www.pgyer.com";

    public static final int THUMB_SIZE = 150;

    public static final int MAX_IMAGE_WIDTH = 1280;          // 图片最大的长度
    public static final int MAX_IMAGE_HEIGHT = 1920;         // 图片最大的高度
    public static final int IMAGE_QUALITY = 60;           // 图片质量

    /**
     * These paths are computed once, when the class loads, from the external storage directory at
     * that moment.
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/.en/";
    public static final String SKIN_DIR = Environment.getExternalStorageDirectory() + "/.enskin/";
    public static final String MAIN_BEAN_DIR = Environment.getExternalStorageDirectory() + File.separator + "data/enplus/mainbean/";



}
