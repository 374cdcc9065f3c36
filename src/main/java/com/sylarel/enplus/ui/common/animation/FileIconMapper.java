/*
 * Turns a file name into two icon resource IDs, a session icon and a detail icon, by looking up
 * its extension in one of two static tables. Both tables are filled once when the class loads and
 * are only read afterwards. Each lookup method gets the extension through FileUtil, lowercases it,
 * and falls back to an unknown-file icon when the table has no entry. The two tables list the same
 * 19 extensions, so a new file type must be added to both, or one of the views will show the
 * unknown icon for it.
 */
package com.sylarel.enplus.ui.common.animation;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.tools.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件类型图标映射工具类
 */
public class FileIconMapper {

    // 文件类型到会话图标的映射
    private static final Map<String, Integer> SESSION_ICON_MAP = new HashMap<>();

    // 文件类型到详情图标的映射
    private static final Map<String, Integer> DETAIL_ICON_MAP = new HashMap<>();

    static {
        // 初始化会话图标映射
        SESSION_ICON_MAP.put("xls", R.mipmap.file_ic_session_excel);
        SESSION_ICON_MAP.put("ppt", R.mipmap.file_ic_session_ppt);
        SESSION_ICON_MAP.put("doc", R.mipmap.file_ic_session_word);
        // xlsx, pptx and docx reuse the icons of xls, ppt and doc, so old and new Office formats
        // get the same picture.
        SESSION_ICON_MAP.put("xlsx", R.mipmap.file_ic_session_excel);
        SESSION_ICON_MAP.put("pptx", R.mipmap.file_ic_session_ppt);
        SESSION_ICON_MAP.put("docx", R.mipmap.file_ic_session_word);
        SESSION_ICON_MAP.put("pdf", R.mipmap.file_ic_session_pdf);
        SESSION_ICON_MAP.put("html", R.mipmap.file_ic_session_html);
        // htm shares the html icon, so both spellings of the extension look alike.
        SESSION_ICON_MAP.put("htm", R.mipmap.file_ic_session_html);
        SESSION_ICON_MAP.put("txt", R.mipmap.file_ic_session_txt);
        SESSION_ICON_MAP.put("rar", R.mipmap.file_ic_session_rar);
        SESSION_ICON_MAP.put("zip", R.mipmap.file_ic_session_zip);
        // 7z has no icon of its own and reuses the zip icon.
        SESSION_ICON_MAP.put("7z", R.mipmap.file_ic_session_zip);
        SESSION_ICON_MAP.put("mp4", R.mipmap.file_ic_session_mp4);
        SESSION_ICON_MAP.put("mp3", R.mipmap.file_ic_session_mp3);
        SESSION_ICON_MAP.put("png", R.mipmap.file_ic_session_png);
        SESSION_ICON_MAP.put("gif", R.mipmap.file_ic_session_gif);
        SESSION_ICON_MAP.put("jpg", R.mipmap.file_ic_session_jpg);
        // jpeg and jpg map to one icon, matching the pairing used for htm and html.
        SESSION_ICON_MAP.put("jpeg", R.mipmap.file_ic_session_jpg);

        // 初始化详情图标映射
        DETAIL_ICON_MAP.put("xls", R.mipmap.file_ic_detail_excel);
        // This table mirrors the session table key for key, and every key is lowercase so the
        // lowercased lookup below can find it.
        DETAIL_ICON_MAP.put("ppt", R.mipmap.file_ic_detail_ppt);
        DETAIL_ICON_MAP.put("doc", R.mipmap.file_ic_detail_word);
        DETAIL_ICON_MAP.put("xlsx", R.mipmap.file_ic_detail_excel);
        DETAIL_ICON_MAP.put("pptx", R.mipmap.file_ic_detail_ppt);
        DETAIL_ICON_MAP.put("docx", R.mipmap.file_ic_detail_word);
        DETAIL_ICON_MAP.put("pdf", R.mipmap.file_ic_detail_pdf);
        DETAIL_ICON_MAP.put("html", R.mipmap.file_ic_detail_html);
        DETAIL_ICON_MAP.put("htm", R.mipmap.file_ic_detail_html);
        DETAIL_ICON_MAP.put("txt", R.mipmap.file_ic_detail_txt);
        DETAIL_ICON_MAP.put("rar", R.mipmap.file_ic_detail_rar);
        DETAIL_ICON_MAP.put("zip", R.mipmap.file_ic_detail_zip);
        DETAIL_ICON_MAP.put("7z", R.mipmap.file_ic_detail_zip);
        DETAIL_ICON_MAP.put("mp4", R.mipmap.file_ic_detail_mp4);
        DETAIL_ICON_MAP.put("mp3", R.mipmap.file_ic_detail_mp3);
        DETAIL_ICON_MAP.put("png", R.mipmap.file_ic_detail_png);
        DETAIL_ICON_MAP.put("gif", R.mipmap.file_ic_detail_gif);
        DETAIL_ICON_MAP.put("jpg", R.mipmap.file_ic_detail_jpg);
        DETAIL_ICON_MAP.put("jpeg", R.mipmap.file_ic_detail_jpg);
    }

    /**
     * 根据文件名获取会话图标
     *
     * @param fileName 文件名
     * @return 图标资源ID
     */
    public static int getSessionFileIcon(String fileName) {
        // Lowercasing lets an extension such as "PDF" find the "pdf" key. Any extension not in the
        // table yields null and reaches the fallback below.
        String extension = FileUtil.getExtensionName(fileName).toLowerCase();
        Integer iconRes = SESSION_ICON_MAP.get(extension);

        // 如果找不到映射，返回未知文件图标
        return (iconRes != null) ? iconRes : R.mipmap.file_ic_session_unknow;
    }

    /**
     * 根据文件名获取详情图标
     *
     * @param fileName 文件名
     * @return 图标资源ID
     */
    public static int getDetailFileIcon(String fileName) {
        // The steps match getSessionFileIcon but use the detail table, so one file name resolves
        // to the same kind of icon in both places.
        String extension = FileUtil.getExtensionName(fileName).toLowerCase();
        Integer iconRes = DETAIL_ICON_MAP.get(extension);

        // 如果找不到映射，返回未知文件图标
        return (iconRes != null) ? iconRes : R.mipmap.file_ic_detail_unknow;
    }

}
