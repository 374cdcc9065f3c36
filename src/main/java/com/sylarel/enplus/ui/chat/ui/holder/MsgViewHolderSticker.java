/*
 * Row for sticker messages. Binding shows the attachment's catalog and chartlet in brackets. It
 * falls back to a generic label when there is no IM message or the attachment is not a
 * StickerAttachment.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.pub.session.StickerAttachment;

/**
 * 贴图消息：显示贴图所在的分类和名称
 */
public class MsgViewHolderSticker extends MsgViewHolderBase {

    private TextView stickerLabel;

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_sticker;
    }

    @Override
    protected void inflateContentView() {
        stickerLabel = (TextView) findViewById(R.id.message_item_sticker_name);
    }

    @Override
    protected void bindContentView() {
        if (message.isHasIMMessage() && message.getImMessage().getAttachment() instanceof StickerAttachment) {
            StickerAttachment attachment = (StickerAttachment) message.getImMessage().getAttachment();
            // For catalog "a" and chartlet "b", the label reads "[a/b]".
            stickerLabel.setText("[" + attachment.getCatalog() + "/" + attachment.getChartlet() + "]");
        } else {
            stickerLabel.setText("[贴图]");
        }
    }
}
