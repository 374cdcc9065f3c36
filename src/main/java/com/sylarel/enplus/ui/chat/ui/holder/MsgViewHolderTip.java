/*
 * Shows a tip message as a centered notification line. Empty content is replaced with a fixed
 * fallback text before the text is run through MoonUtil for emoji and URL parsing and its links
 * are made clickable.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.pub.emoji.MoonUtil;

/**
 * tip 提示消息
 */
public class MsgViewHolderTip extends MsgViewHolderBase {
    protected TextView notificationTextView;

    public MsgViewHolderTip() {
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_chat_message_notification;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = (TextView) view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        String text = "";
        // TextUtils.isEmpty treats both null and "" as empty, so either one gets the fallback
        // text.
        if (TextUtils.isEmpty(message.getContent())) {
            text = "未知通知提醒";
        } else {
            text = message.getContent();
        }

        handleTextNotification(text);
    }

    /**
     * Returning true marks this item as a middle item to the base class.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    private void handleTextNotification(String text) {
        MoonUtil.identifyFaceExpressionAndUrlTags(context, notificationTextView, message.getDirectionEnum(), text, 0);
        notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
