/*
 * Video message holder that relies on MsgViewHolderThumbBase for the thumbnail, its size and the
 * progress display; tapping it opens the player for this message.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.activity.VideoPlayActivity;
import com.sylarel.enplus.ui.chat.ui.tools.BitmapDecoder;

/**
 *  视频消息展示界面
 *
 */
public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_video;
    }

    @Override
    protected void onItemClick() {
        VideoPlayActivity.start(context, message);
    }

    /**
     * Extracts a frame from the video at path into the message's thumb path, and returns that path
     * only when extraction succeeds.
     */
    @Override
    protected String thumbFromSourceFile(String path) {
        String thumb = message.getThumbPath();
        if (!BitmapDecoder.extractThumbnail(path, thumb)) {
            return null;
        }

        return thumb;
    }
}
