/*
 * Keeps the sticker category names, which are the entries directly under the "sticker" assets
 * directory. init clears the list and refills it under the instance lock, so calling it again
 * reloads rather than appends. SessionHolder.context must be set before init runs.
 */
package com.sylarel.enplus.ui.chat.ui.pub.emoji;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 贴图管理：贴图分类是 assets/sticker 下的文件夹
 */
public class StickerManager {

    private static final String STICKER_DIR = "sticker";

    private final List<String> catalogs = new ArrayList<>();

    public static StickerManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final StickerManager instance = new StickerManager();
    }

    /**
     * 读取贴图分类
     */
    public synchronized void init() {
        catalogs.clear();
        try {
            // If the listing throws IOException, the list stays empty because it was already
            // cleared above.
            String[] names = SessionHolder.context.getAssets().list(STICKER_DIR);
            if (names != null) {
                Collections.addAll(catalogs, names);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
