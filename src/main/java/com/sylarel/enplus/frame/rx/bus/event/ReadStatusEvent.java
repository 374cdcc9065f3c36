package com.sylarel.enplus.frame.rx.bus.event;

/**
 * 事件总线事件：ReadStatusEvent
 */
public class ReadStatusEvent {
}
