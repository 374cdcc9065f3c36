/*
 * Immutable pair of an unread category, TASK or NOTICE, and its count, both fixed at construction.
 */
package com.sylarel.enplus.frame.rx.bus.event;

/**
 * 未读数量变化事件
 */
public class UnreadCountEvent {

    public enum UnreadEventType {
        TASK, NOTICE
    }

    private UnreadEventType type;
    private int count;

    public UnreadCountEvent(UnreadEventType type, int count) {
        this.type = type;
        this.count = count;
    }

    public UnreadEventType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
