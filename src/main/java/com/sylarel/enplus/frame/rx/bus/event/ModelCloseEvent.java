/*
 * shouldFinish returns the flag given to setFinish, which is false until it is set.
 */
package com.sylarel.enplus.frame.rx.bus.event;

/**
 * 模型页面关闭事件
 */
public class ModelCloseEvent {

    private boolean finish;

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean shouldFinish() {
        return finish;
    }
}
