/*
 * Process-wide list of chat cache observers: register adds an observer once, ignoring duplicates
 * by equals, unregister removes it, and post delivers an event with its data to each registered
 * observer on the calling thread.
 */
package com.sylarel.enplus.frame.observer;

import com.sylarel.enplus.ui.chat.im.manager.listener.ImOperationListener2;
import com.sylarel.enplus.ui.chat.im.manager.type.ChatCacheEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天缓存事件的观察者登记处：登记的观察者收到 post 的每个事件
 */
public class ObserverRegistry {

    private static final ObserverRegistry INSTANCE = new ObserverRegistry();

    private final List<ImOperationListener2> observers = new ArrayList<>();

    private ObserverRegistry() {
    }

    public static ObserverRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ImOperationListener2 observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregister(ImOperationListener2 observer) {
        observers.remove(observer);
    }

    /** 把事件分发给所有登记的观察者 */
    public void post(ChatCacheEvent event, Object data) {
        // Snapshot under the lock, then call out without holding it, so an observer may register
        // or unregister during dispatch without breaking the loop; such changes apply from the
        // next post.
        List<ImOperationListener2> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (ImOperationListener2 observer : copy) {
            observer.observerCallback(event, data);
        }
    }
}
