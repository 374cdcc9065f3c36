/*
 * Filename helper that returns the text after the last dot.
 */
package com.sylarel.enplus.ui.chat.ui.tools;

/**
 * 文件名工具
 */
public class FileUtil {

    /**
     * 文件扩展名（不含点），没有扩展名时为 ""
     */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            // "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "file." or "file" gives "".
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }
}
