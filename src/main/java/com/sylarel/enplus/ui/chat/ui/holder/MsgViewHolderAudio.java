/*
 * Row for audio messages. Binding shows the attachment's duration in whole seconds, and tapping
 * the content plays the file at the message's path through the shared MessageAudioControl.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.text.TextUtils;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.pub.audio.MessageAudioControl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

/**
 * 语音消息：显示时长，点击播放
 */
public class MsgViewHolderAudio extends MsgViewHolderBase {

    private TextView durationLabel;

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_audio;
    }

    @Override
    protected void inflateContentView() {
        durationLabel = (TextView) findViewById(R.id.message_item_audio_duration);
    }

    @Override
    protected void bindContentView() {
        // The duration stays zero when there is no IM message or its attachment is not audio.
        // Milliseconds are truncated, so 2999 ms shows as 2.
        long duration = 0;
        if (message.isHasIMMessage() && message.getImMessage().getAttachment() instanceof AudioAttachment) {
            duration = ((AudioAttachment) message.getImMessage().getAttachment()).getDuration();
        }
        durationLabel.setText(context.getString(R.string.chat_audio_duration, (int) (duration / 1000)));
    }

    @Override
    protected void onItemClick() {
        String path = message.getPath();
        // A null or empty path is ignored and nothing plays.
        if (!TextUtils.isEmpty(path)) {
            MessageAudioControl.getInstance(context).startPlayAudio(path);
        }
    }
}
