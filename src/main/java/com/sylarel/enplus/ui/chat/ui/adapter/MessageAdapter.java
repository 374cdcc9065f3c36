/*
 * Adds to ImAdapter the grouping of time stamps, the tracking of transfer progress per message and
 * a listener for view holder events. timedItems holds the ids of the messages that should show a
 * time header. updateShowTimeItem walks a batch and flags a message when it is at least five
 * minutes after the current anchor. deleteItem removes a message and can pass its time header on
 * to the neighbouring message. lastShowTimeItem carries the latest flagged message across batches,
 * so later batches continue from it.
 */
package com.sylarel.enplus.ui.chat.ui.adapter;

import android.content.Context;
import android.view.View;

import com.sylarel.enplus.ui.chat.ui.bean.EnMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends ImAdapter {

    public interface ViewHolderEventListener {
        void onFailedBtnClick(EnMessage emMessage);

        void onItemClick(View view, View anchor, EnMessage emMessage);

        boolean onViewHolderLongClick(View view, View anchor, EnMessage emMessage);
    }

    private ViewHolderEventListener mEventListener;

    /**
     * This is the anchor that updateShowTimeItem uses when fromStart is false.
     */
    private EnMessage lastShowTimeItem;

    /**
     * 聊天记录中需要显示时间的item
     */
    private Set<String> timedItems = new HashSet<>();
    private String mMessageId;
    /**
     * Progress is keyed by message id.
     */
    private Map<String, Float> mProgresses = new HashMap<>();

    public MessageAdapter(Context context, List<EnMessage> items) {
        super(context, items);
    }

    public void setEventListener(ViewHolderEventListener listener) {
        this.mEventListener = listener;
    }

    public ViewHolderEventListener getEventListener() {
        return this.mEventListener;
    }

    // 从聊天界面删除一条消息
    public void deleteItem(EnMessage messageItem, boolean isRelocateTime) {
        if (messageItem == null) {
            return;
        }
        // The search is linear and uses isTheSame. If nothing matches, index ends up equal to the
        // size, so the check below skips the removal.
        int index = 0;
        for (EnMessage item : getItems()) {
            if (item.isTheSame(messageItem)) {
                break;
            }
            index++;
        }
        if (index < getCount()) {
            getItems().remove(index);

            // reCalc the show time item
            if (isRelocateTime) {
                // This is called after the removal, so index now points at the message that
                // followed the deleted one.
                relocateShowTimeItemAfterDelete(messageItem, index);
            }

            // refresh
            notifyDataSetChanged();
        }


    }

    public float getProgress(EnMessage message) {
        Float progress = mProgresses.get(message.getMsgid());

        // A message with no recorded progress reports 0.
        return progress == null ? 0 : progress;
    }

    public void putProgress(EnMessage message, float progress) {
        mProgresses.put(message.getMsgid(), progress);
    }

    public boolean needShowTime(EnMessage message) {
        return timedItems.contains(message.getMsgid());
    }

    public void updateShowTimeItem(List<EnMessage> items, boolean fromStart, boolean needScrollToBottom) {
        // With fromStart the anchor begins empty, so the first message in the batch that may show
        // a time is flagged.
        EnMessage anchor = fromStart ? null : lastShowTimeItem;
        for (EnMessage message : items) {
            if (setShowTimeFlag(message, anchor)) {
                anchor = message;
            }
        }
        // The final anchor is stored only when needScrollToBottom is set. setShowTimeFlag can
        // still update lastShowTimeItem itself when two times are equal.
        if (needScrollToBottom) {
            lastShowTimeItem = anchor;
        }
    }

    /**
     * Example with the anchor at 10:00:00: a message at 10:03:00 differs by 180000 ms, which is
     * under 300000, so it is hidden and the anchor stays. A message at 10:06:00 differs by 360000
     * ms, so it is shown and becomes the anchor. A message earlier than the anchor gives a
     * negative difference and is hidden.
     */
    private boolean setShowTimeFlag(EnMessage current, EnMessage anchor) {
        if (hideTimeAlways(current)) {
            setShowTime(current, false);

            return false;
        } else if (anchor == null) {
            setShowTime(current, true);

            return true;
        }

        long lastTime = anchor.getTimeForLong();
        long curTime = current.getTimeForLong();
        // An exactly equal time shows the header and also becomes lastShowTimeItem directly.
        if (curTime - lastTime == 0) {
            setShowTime(current, true);
            lastShowTimeItem = current;

            return true;
        } else if (curTime - lastTime < 5 * 60 * 1000) {  // 5分钟内的消息不显示时间
            setShowTime(current, false);

            return false;
        } else {
            setShowTime(current, true);

            return true;
        }
    }

    private void setShowTime(EnMessage message, boolean show) {
        if (show) {
            timedItems.add(message.getMsgid());
        } else {
            timedItems.remove(message.getMsgid());
        }
    }

    // 重新组织ShowTime的消息列表
    private void relocateShowTimeItemAfterDelete(EnMessage messageItem, int index) {
        // Nothing needs moving unless the deleted message carried a time header.
        if (!needShowTime(messageItem)) {
            return;
        }
        // remove this time item
        setShowTime(messageItem, false);

        // An empty list leaves no anchor.
        if (getCount() <= 0) {
            lastShowTimeItem = null;

            return;
        }

        // find next item
        EnMessage nextItem;
        // If the deleted message was the last one, the new last message is used; otherwise it is
        // the message that moved into its slot.
        if (index == getCount()) {
            nextItem = getItem(index - 1);
        } else {
            nextItem = getItem(index);
        }

        // When the next message can never show a time, the anchor moves only if the deleted
        // message was the anchor. The search then runs back from the end to find the latest
        // message that is still flagged.
        if (hideTimeAlways(nextItem)) {
            setShowTime(nextItem, false);

            if (lastShowTimeItem == null || lastShowTimeItem == null || !lastShowTimeItem.isTheSame(messageItem)) {
                return;
            }

            // find pre item
            lastShowTimeItem = null;
            for (int i = getCount() - 1; i >= 0; i--) {
                EnMessage item = getItem(i);
                if (needShowTime(item)) {
                    lastShowTimeItem = item;

                    return;
                }
            }


            return;
        }

        // Otherwise the next message takes over the time header, and it becomes the anchor if
        // there was none or if the deleted message was the anchor.
        setShowTime(nextItem, true);
        if (lastShowTimeItem == null || (lastShowTimeItem != null && lastShowTimeItem.isTheSame(messageItem))) {
            lastShowTimeItem = nextItem;
        }
    }

    /**
     * Chat room and notification messages never get a time header.
     */
    private boolean hideTimeAlways(EnMessage item) {
        return item.isChatRoomType() || item.isNotificationType();
    }

    public void setUuid(String mMessageId) {
        this.mMessageId = mMessageId;
    }

    public String getUuid() {
        return mMessageId;
    }


}
