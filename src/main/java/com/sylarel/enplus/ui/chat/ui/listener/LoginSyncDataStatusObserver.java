/*
 * Tracks the NetEase login data-sync status and lets callers wait for it to finish.
 * registerLoginSyncDataStatus hooks an SDK observer that stores each status it is given. On
 * SYNC_COMPLETED, that observer loads all user info and notifies the waiting observers.
 * observeSyncDataCompletedEvent either answers true at once or queues the observer and arms a
 * 10-second timeout on the main looper. Both completion paths notify the queue and then clear it
 * and the status through reset.
 */
package com.sylarel.enplus.ui.chat.ui.listener;

import android.os.Handler;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

public class LoginSyncDataStatusObserver {

	/**
	 * Holder idiom: the single instance is created when getInstance first touches this class.
	 */
	static class InstanceHolder {
		final static LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();
	}

	public static LoginSyncDataStatusObserver getInstance() {
		return InstanceHolder.instance;
	}

	private static final String TAG = LoginSyncDataStatusObserver.class
			.getSimpleName();

	private static final int TIME_OUT_SECONDS = 10;

	private Handler uiHandler;
	private Runnable timeoutRunnable;

	/**
	 * observeSyncDataCompletedEvent treats NO_BEGIN the same as SYNC_COMPLETED, so callers do not
	 * wait in either state.
	 */
	private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;

	private List<Observer<Void>> observers = new ArrayList<>();

	public void reset() {
		syncStatus = LoginSyncStatus.NO_BEGIN;
		observers.clear();
	}

	public void registerLoginSyncDataStatus(boolean register) {
		NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(loginSyncStatusObserver, register);
	}

	// 同步状态变化观察者
	Observer<LoginSyncStatus> loginSyncStatusObserver = new Observer<LoginSyncStatus>() {
		@Override
		public void onEvent(LoginSyncStatus status) {
			syncStatus = status;
			// Only SYNC_COMPLETED triggers completion; any other status is just stored for the
			// timeout check.
			if (status != LoginSyncStatus.BEGIN_SYNC && status == LoginSyncStatus.SYNC_COMPLETED) {
				UserInfoCache.getInstance().loadAllUserInfo();
				onLoginSyncDataCompleted(false);
			}
		}
	};

	/**
	 * 资料同步完成监听
	 *
	 * @param observer 观察者
	 */
	public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
		if (syncStatus == LoginSyncStatus.NO_BEGIN
				|| syncStatus == LoginSyncStatus.SYNC_COMPLETED) {
			// 同步状态还未开始或者已经被告知结束，直接断定同步已经结束
			return true;
		}

		if (!observers.contains(observer)) {
			observers.add(observer);
		}

		// 增加超时机制防止一直卡住
		if (uiHandler == null) {
			uiHandler = new Handler(SessionHolder.context.getMainLooper());
		}

		if (timeoutRunnable == null) {
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					// Completes as a timeout only while sync is still in progress; in any other
					// state the timer does nothing.
					if (syncStatus == LoginSyncStatus.BEGIN_SYNC) {
						onLoginSyncDataCompleted(true);
					}
				}
			};
		}
		// Removing before posting restarts the 10 s window on each registration, so the timeout
		// counts from the last call.
		uiHandler.removeCallbacks(timeoutRunnable);
		uiHandler.postDelayed(timeoutRunnable, TIME_OUT_SECONDS * 1000);
		return false;
	}

	private void onLoginSyncDataCompleted(boolean isTimeout) {
		if (timeoutRunnable != null) {
			uiHandler.removeCallbacks(timeoutRunnable);
		}

		for (Observer<Void> observer : observers) {
			observer.onEvent(null);
		}
		// Once observers are notified they are dropped and the status returns to NO_BEGIN, so
		// later registrations return true at once.
		reset();
	}

}
