/*
 * Carries the map given at construction by reference, so later changes to that map are visible to
 * subscribers.
 */
package com.sylarel.enplus.frame.rx.bus.event;

import java.util.Map;

/**
 * 常用菜单变化事件，refIdMap 为设为常用的菜单 refId
 */
public class CommonMenuChangeEvent {

    private Map<String, String> refIdMap;

    public CommonMenuChangeEvent(Map<String, String> refIdMap) {
        this.refIdMap = refIdMap;
    }

    public Map<String, String> getRefIdMap() {
        return refIdMap;
    }
}
