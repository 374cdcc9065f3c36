/*
 * Keeps a list of observers of user profile changes and delivers each change on the main looper of
 * the given context.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料变更的通知者，在主线程通知观察者
 */
public class UserInfoObservable {

    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }

    private final List<UserInfoObserver> observers = new ArrayList<>();
    private final Handler uiHandler;

    public UserInfoObservable(Context context) {
        uiHandler = new Handler(context.getMainLooper());
    }

    public synchronized void registerObserver(UserInfoObserver observer) {
        // Null and duplicate registrations are ignored.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(UserInfoObserver observer) {
        observers.remove(observer);
    }

    public synchronized void notifyObservers(final List<String> accounts) {
        // A snapshot is taken under the lock, so observers registered or removed after this call
        // do not affect this delivery. The callbacks run later on the main thread, outside the
        // lock.
        final List<UserInfoObserver> targets = new ArrayList<>(observers);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UserInfoObserver observer : targets) {
                    observer.onUserInfoChanged(accounts);
                }
            }
        });
    }
}
