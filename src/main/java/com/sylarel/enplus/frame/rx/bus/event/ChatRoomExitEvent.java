/*
 * Immutable carrier for the exited room's name, fixed at construction.
 */
package com.sylarel.enplus.frame.rx.bus.event;

/**
 * 聊天室退出事件
 */
public class ChatRoomExitEvent {

    private String roomName;

    public ChatRoomExitEvent(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }
}
