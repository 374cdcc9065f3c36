/*
 * Collects the keys and fixed codes used to store and look up cached values: code, mode and
 * category strings, int types, guide flags, a multi-level data key pair, and cache directories
 * under external storage. The user-tied keys (lock view, fingerprint, first launch, account id and
 * number) are methods that put the current account in front of a fixed suffix. For account u1 that
 * gives "u1_fingerprint", so values saved while one user is signed in are not read back under
 * another.
 */
package com.sylarel.enplus.base;

import android.os.Environment;

import java.io.File;

import com.sylarel.enplus.pub.app.SessionHolder;

/**
 * 摘要: SharedPreference key 值
 */
public class CacheKeys {

    /**
     * CODE, MODE and CATEGORY values overlap: "001" is CODE_001, MODE_001 and CATEGORY_001 alike.
     * A check against one group therefore also matches the equal constant of another group.
     */
    public static final String CODE_001 = "001";
    public static final String CODE_002 = "002";
    public static final String CODE_003 = "003";
    public static final String CODE_004 = "004";
    public static final String CODE_005 = "005";
    public static final String CODE_006 = "006";
    public static final String CODE_007 = "007";
    public static final String CODE_008 = "008";
    public static final String CODE_009 = "009";
    public static final String CODE_010 = "010";
    public static final String CODE_011 = "011";
    public static final String CODE_012 = "012";
    public static final String CODE_013 = "013";
    public static final String CODE_014 = "014";
    public static final String CODE_015 = "015";
    public static final String EMPTY_CODE = "";

    //计算式 当前详情，上个详情，计算结果,后面手指弹起，点击键盘

    public static String getLockViewKey() { return SessionHolder.getCurrentUserOrEmpty().getAccount() + "_lockview"; }
    /**
     * This key and getLockViewKey, like the account-based keys below, are built on each call from
     * whoever the current user is then. For account u1 the result is "u1_lockview_value"; with no
     * user it is "null_lockview_value".
     */
    public static String getLockViewValueKey() { return SessionHolder.getCurrentUserOrEmpty().getAccount() + "_lockview_value"; }

    public static final String MODE_000 = "000"; //当前详情
    public static final String MODE_001 = "001"; //上个详情
    public static final String MODE_002 = "002"; //计算结果
    public static final String MODE_003 = "003"; //当前编辑

    /**
     * These are aliases with the same values as MODE_000 and MODE_001, so comparing against either
     * name gives the same result.
     */
    public static final String MODE_000_ALT = "000";
    public static final String MODE_001_ALT = "001";
    public static final String MODE_000_ALT2 = "000";
    public static final String MODE_001_ALT2 = "001";


    /**
     * These are instance fields, unlike the rest, so reading them needs a CacheKeys object.
     */
    public String multiLevelDataKey = "multi_level_data";  //多级数据暂存key
    public String multiLevelResultKey = "multi_level_data_result"; //多级数据选择结果


    public static final String GUIDE_MAIN_FRAGMENT = "guide_main_fragment";//首页引导
    public static final String GUIDE_SHOW_MENU = "guide_show_menu";//显示多级菜单
    public static final String GUIDE_COMMON_MENU_SETTING = "guide_common_menu_setting";//常用菜单设置
    public static final String GUIDE_ALL_MENU_SLIDE = "guide_all_menu_slide";//全部菜单索引滑动标签


    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    public static final String CATEGORY_000 = "000";
    public static final String CATEGORY_001 = "001";
    public static final String CATEGORY_002 = "002";
    public static final String CATEGORY_003 = "003";
    public static final String CATEGORY_004 = "004";
    public static final String CATEGORY_005 = "005";
    public static final String CATEGORY_006 = "006";
    public static final String CATEGORY_007 = "007";
    public static final String CATEGORY_008 = "008";
    public static final String CATEGORY_009 = "009";

    /**
     * It has the same value as CATEGORY_000.
     */
    public static final String CATEGORY_000_ALT = "000";

    // 文件路径
    public static final String FILE_DIR = Environment.getExternalStorageDirectory() + File.separator +"data";
    //HTTP缓存文件路径
    public static final String NET_CACHE_DIR = FILE_DIR + "/NetCache";

    //是否支持指纹解锁的KEY，value为0或1，1表示该手机支持指纹解锁，0表示不支持
    public static String getFingerprintKey() { return SessionHolder.getCurrentUserOrEmpty().getAccount()+"_fingerprint"; }
    //是否是第一次使用App
    public static String getFirstLaunchKey() { return SessionHolder.getCurrentUserOrEmpty().getAccount()+"_first"; }
    //用户登录的账号ID（网络访问接口参数中的account_id）
    public static String getAccountIdKey() { return SessionHolder.getCurrentUserOrEmpty().getAccount()+"_id"; }
    //用户真实账号（用户输入的账号）
    public static String getAccountNumberKey() { return SessionHolder.getCurrentUserOrEmpty().getAccount()+"_number"; }

}
