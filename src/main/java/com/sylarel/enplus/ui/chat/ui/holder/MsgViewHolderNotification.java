/*
 * Displays a team notification as a middle item. When the message carries an IM message, the text
 * comes from TeamNotificationHelper and is passed through MoonUtil for face and URL tags.
 * Otherwise the label is hidden.
 */
package com.sylarel.enplus.ui.chat.ui.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.sylarel.enplus.R;
import com.sylarel.enplus.ui.chat.ui.pub.TeamNotificationHelper;
import com.sylarel.enplus.ui.chat.ui.pub.emoji.MoonUtil;

public class MsgViewHolderNotification extends MsgViewHolderBase {

    protected TextView notificationTextView;

    @Override
    protected boolean isMiddleItem() {
        return true;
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
        // This visibility is provisional, because handleTextNotification below sets it again from
        // the resulting text.
        if (message.isHasIMMessage()) {
            notificationTextView.setVisibility(View.VISIBLE);
        } else {
            notificationTextView.setVisibility(View.GONE);
        }
        handleTextNotification(getDisplayText());
    }


    protected String getDisplayText() {
        // Returns an empty string when there is no IM message, which handleTextNotification treats
        // as hidden; subclasses can override it to supply other text.
        return message.isHasIMMessage() ? TeamNotificationHelper.getTeamNotificationText(message.getImMessage()) : "";
    }

    // 显示文字通知消息
    private void handleTextNotification(String text) {
        if (!"".equals(text)) {
            notificationTextView.setVisibility(View.VISIBLE);
            MoonUtil.identifyFaceExpressionAndUrlTags(context, notificationTextView, message.getDirectionEnum(), text, 0);
            // LinkMovementMethod makes any clickable spans in the text respond to taps.
            notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            notificationTextView.setVisibility(View.GONE);
        }
    }
}
