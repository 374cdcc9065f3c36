/*
 * Process-wide event bus: post pushes any object into one shared subject, and each subscriber gets
 * a stream filtered to one class through toObservable or its alias observe.
 */
package com.sylarel.enplus.frame.rx.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：post 发送事件，toObservable/observe 按事件类型订阅
 */
public class EventBus {

    private static volatile EventBus instance;

    /**
     * Serialized so that post may be called from several threads at once; a PublishSubject
     * delivers only the events posted after subscription, with no replay.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    /** 发送事件 */
    public void post(Object event) {
        bus.onNext(event);
    }

    /** 订阅 eventType 类型的事件 */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType keeps instances of eventType and of its subclasses, and casts them.
        return bus.ofType(eventType);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return toObservable(eventType);
    }
}
