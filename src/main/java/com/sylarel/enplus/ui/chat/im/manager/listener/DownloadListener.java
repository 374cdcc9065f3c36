/*
 * Callback interface receiving an attachment download's url and uuid.
 */
package com.sylarel.enplus.ui.chat.im.manager.listener;

/**
 * 消息附件下载完成的回调
 */
public interface DownloadListener {
    void onDownloadFinish(String url, String uuid);
}
