/*
 * Constant names for skin switching: the preferences file name, the skin resource prefix,
 * preference keys for the current skin path, package, file suffix and async-load switch, and a
 * master switch fixed on.
 */
package com.sylarel.enplus.frame.injor.config;

/**
 * des:换肤配置
 *
 */
public class SkinConfig {
    public static final String PREFS_NAME = "skin_plugin_pref";//配置文件名称
    public static final String SKIN_PREFIX = "skin:";//皮肤资源前缀
    public static final String KEY_SKIN_PATH = "key_current_skin_path";//当前使用皮肤包的路径
    public static final String KEY_SKIN_PACKAGE = "key_current_skin_pkg";//当前使用皮肤包的package
    public static final String KEY_PLUGIN_FILE_SUFFIX = "key_skin_plugin_file_suffix";//皮肤后缀
    public static final String KEY_ASYNC_LOAD_SWITCH = "key_async_load_skin_switch";//资源异步加载开关
    public static final boolean SKIN_ENABLED = true;//主开关
}
