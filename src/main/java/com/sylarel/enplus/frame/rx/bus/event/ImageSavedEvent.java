/*
 * Immutable carrier for the saved image's path, fixed at construction.
 */
package com.sylarel.enplus.frame.rx.bus.event;

/**
 * 图片保存完成事件
 */
public class ImageSavedEvent {

    private String path;

    public ImageSavedEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
