/*
 * Keeps an in-memory map of chat user profiles keyed by account and turns accounts into display
 * names for chat screens. The map is filled by loadAllUserInfo from the SDK's local store, and by
 * userInfoObserver once observeUserInfoUpdate2(true) has registered it for SDK profile updates.
 * Single-account requests are merged: the first call for an account creates a pending callback
 * list and starts one fetch, and later calls join that list until the result arrives. Names
 * resolve from the friend alias, then the profile name, then the raw account. A missing profile
 * also starts a background request while the account is returned at once.
 */
package com.sylarel.enplus.ui.chat.cache;

import android.text.TextUtils;

import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.ui.chat.ui.pub.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoCache {


    /**
     * Account to profile. A ConcurrentHashMap rejects null keys and values, so a profile with a
     * null account would throw on put.
     */
    private Map<String, NimUserInfo> userInfoMap = new ConcurrentHashMap<>();

    /**
     * The presence of a key means a fetch for that account is in flight. The list can be empty
     * when every caller passed a null callback.
     */
    private Map<String, List<RequestCallback<NimUserInfo>>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Stays null until the first addUserInfoObserver, so notifications sent before then are
     * dropped.
     */
    private UserInfoObservable observable;

    /**
     * The holder class is initialised on first access, and the JVM runs that initialisation once,
     * so every caller gets the same instance.
     */
    public static UserInfoCache getInstance() {
        return UserInfoCache.SingletonHolder.instance;
    }

    /**
     * Reset
     */

    public void reset() {
        // Clears only the profile map; pending callbacks and registered observers stay.
        clearCache();
    }

    /**
     * 加载所有用户的用户信息，不包括黑名单（初始化调用）
     */
    public void loadAllUserInfo() {
        // Reads the SDK's local profile store synchronously. isNotify is false, so observers are
        // not told about this bulk load.
        cacheUserInfos(NIMClient.getService(UserService.class).getAllUserInfo(), false);
    }

    /**
     * 请求用户资料
     *
     * @param account
     */
    public void requestUserInfo(final String account, final RequestCallback<NimUserInfo> callback) {
        // A null or empty account returns without ever invoking the callback.
        if (TextUtils.isEmpty(account)) {
            return;
        }


        // 已在请求，添加callback等待结果通知
        if (pendingCallbacks.containsKey(account)) {
            // A null callback still returns here, so no second fetch starts for the same account.
            if (callback != null) {
                pendingCallbacks.get(account).add(callback);
            }
            return;
        }

        // 未请求过，先添加到pending列表，而后再发起请求
        List<RequestCallback<NimUserInfo>> pendings = new ArrayList<>();
        if (callback != null) {
            pendings.add(callback);
        }
        // Registered before the fetch starts, so a call arriving before the result joins this list
        // instead of fetching again.
        pendingCallbacks.put(account, pendings);
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);

        // The wrapper routes success, failure and exception all into onResult, so each outcome
        // must be told apart by code and exception.
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                if (exception != null) {
                    // Removing the list first means a request that comes in during dispatch starts
                    // a fresh fetch.
                    List<RequestCallback<NimUserInfo>> waiting = pendingCallbacks.remove(account);
                    if (waiting != null) {
                        for (RequestCallback<NimUserInfo> cb : waiting) {
                            cb.onException(exception);
                        }
                    }
                    return;
                }

                // check whether any callback is waiting
                boolean callbackFound = pendingCallbacks.get(account).size() > 0;

                // User stays null when the code is success but the list is null or empty, so
                // callbacks can get onSuccess(null).
                NimUserInfo user = null;
                if (code == ResponseCode.RES_SUCCESS && users != null && !users.isEmpty()) {
                    user = users.get(0);
                }

                if (callbackFound) {
                    for (RequestCallback<NimUserInfo> cb : pendingCallbacks.get(account)) {
                        // Any code other than RES_SUCCESS goes to onFailed with that code.
                        if (code == ResponseCode.RES_SUCCESS) {
                            cb.onSuccess(user);
                        } else {
                            cb.onFailed(code);
                        }
                    }
                }
                // Only the callbacks receive the profile here; userInfoMap is written by
                // cacheUserInfos. After removal, the next request for this account fetches again.
                pendingCallbacks.remove(account);


            }
        });

    }



    ///////////////////////// 好友资料变更监听 ///////////////////////////////////////////
    /**
     * 注册/注销用户资料变更的监听，变更通过 Observable/Observer 通知
     * @param observe
     */
    @SuppressWarnings("deprecation")
    public void observeUserInfoUpdate2(boolean observe) {
        // Pass true to register userInfoObserver with the SDK and false to unregister it. Without
        // registration, cached profiles never refresh from updates.
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, observe);
    }

    public void addUserInfoObserver(UserInfoObservable.UserInfoObserver observer) {
        // Created lazily with the app context from SessionHolder; this check is not synchronised.
        if (observable == null) {
            observable = new UserInfoObservable(SessionHolder.context);
        }
        observable.registerObserver(observer);
    }

    public void removeUserInfoObserver(UserInfoObservable.UserInfoObserver observer) {
        if (observable != null) {
            observable.unregisterObserver(observer);
        }
    }

    /**
     * Does nothing until at least one observer has been added.
     */
    public void notifyUserInfoChanged(List<String> accounts) {
        if (observable != null) {
            observable.notifyObservers(accounts);
        }
    }



    /**
     * ***************************************** 从网云信拉取 ****************************************
     */
    public void fetchUserInfos(List<String> accounts, final RequestCallback<List<NimUserInfo>>callback) {
        // Passes results straight through to the optional callback without writing them into
        // userInfoMap.
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> userInfos) {

                if(callback != null){
                    callback.onSuccess(userInfos);
                }
            }
            @Override
            public void onFailed(int code) {
                if(callback != null){
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if(callback != null){
                    callback.onException(exception);
                }
            }
        });
    }



    /**
     * 获取最近联系人用户资料
     *
     * @return
     */
    public List<NimUserInfo> getRecentUserInfos() {
        // Returns only the profiles already cached. Example: five contacts with three cached
        // returns three profiles and fetches the other two in one batch.
        List<String> accounts = ContactCache.getInstance().getContactAccounts();
        List<NimUserInfo> users = new ArrayList<>();
        final List<String> unknownUsers = new ArrayList<>();
        for (String account : accounts) {
            if (hasUserInfo(account)) {
                users.add(getUserInfo(account));
            } else {
                unknownUsers.add(account);
            }
        }

        // 批量请求
        if (!unknownUsers.isEmpty()) {
            // The callback is null, so the batch result is not used here.
            fetchUserInfos(unknownUsers,null);
        }

        return users;
    }


    /**
     * ****************************************** 数据源处理 *********************************************
     */
    static class SingletonHolder {
        static final UserInfoCache instance = new UserInfoCache();
    }

    /**
     * 获取对方USER
     */
    public NimUserInfo getUserInfo(String account) {
        // The empty check also guards null, which ConcurrentHashMap.get would reject with an
        // exception.
        if (!TextUtils.isEmpty(account) && userInfoMap != null) {
            return userInfoMap.get(account);
        } else {
            return null;
        }
    }


    public boolean hasUserInfo(String account) {
        return (!TextUtils.isEmpty(account)) && userInfoMap != null && userInfoMap.containsKey(account);
    }

    /**
     * Own P2P id gives a fixed label, other P2P ids give getDisplayName, Team ids give the team
     * name, and any other session type returns the id unchanged.
     */
    public String getSessionDisplayName(String id, SessionTypeEnum sessionTypeEnum) {
        String display = id;
        if (sessionTypeEnum == SessionTypeEnum.P2P) {
            if (SessionHolder.getCurrentUserOrEmpty().getUserId().equals(id)) {
                display = "我的电脑";
            } else {
                display = getDisplayName(id);
            }
        } else if (sessionTypeEnum == SessionTypeEnum.Team) {
            display = TeamCache.getInstance().getTeamName(id);
        }

        return display;
    }

    /**
     * 获取用户展示昵称，不存在/获取用户userName为空则返回id。
     */
    public String getDisplayName(String account) {
        String friendAlias = getFriendAlias(account);
        // Example: alias "Ann" gives "Ann"; no alias but profile name "Bob" gives "Bob"; neither
        // gives the account itself.
        return TextUtils.isEmpty(friendAlias) ? getUserName(account) : friendAlias;
    }

    /**
     * 获取好友的备注
     */
    public String getFriendAlias(String account) {
        Friend friend = ContactCache.getInstance().getFriendByAccount(account);
        // An empty alias counts as no alias.
        if (friend != null && !TextUtils.isEmpty(friend.getAlias())) {
            return friend.getAlias();
        }
        return null;
    }

    /**
     * 获取用户名，无用户资料时返回id
     */
    public String getUserName(String account) {
        String nameSt = account;
        NimUserInfo userInfo = getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            nameSt = userInfo.getName();
        } else {
            // Fires an asynchronous request with no callback; repeated misses for the same account
            // merge through pendingCallbacks.
            requestUserInfo(account, null);
        }
        return nameSt;
    }

    /**
     * 当id为当前登录人时返回"我"，否则getDisplayName
     */
    public String getSelfOrDisplayName(String id) {
        // id must be non-null, since equals is called on it.
        return id.equals(SessionHolder.getCurrentUserOrEmpty().getUserId()) ? "我" : getDisplayName(id);
    }

    /**
     *  当id为当前登录人时返回"你"，否则getDisplayName
     */
    public String getSelfOrYou(String id) {
        return id.equals(SessionHolder.getCurrentUserOrEmpty().getUserId()) ? "你" : getDisplayName(id);
    }


    private void clearCache() {
        userInfoMap.clear();
    }

    /**
     * A later entry for the same account overwrites an earlier one. Observers hear of the change
     * only when isNotify is true.
     */
    private void cacheUserInfos(List<NimUserInfo> data, boolean isNotify) {
        if (data != null && !data.isEmpty()) {
            for (NimUserInfo user : data) {
                userInfoMap.put(user.getAccount(), user);
            }

            List<String> accounts = extractAccounts(data);
            if (isNotify && accounts != null && !accounts.isEmpty()) {
                notifyUserInfoChanged(accounts);
            }
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input.
     */
    private List<String> extractAccounts(List<NimUserInfo> data) {
        List<String> accounts = null;
        if (data != null && !data.isEmpty()) {
            accounts = new ArrayList<>(data.size());
            for (NimUserInfo user : data) {
                accounts.add(user.getAccount());
            }
        }

        return accounts;
    }



    /**
     * Receives SDK profile updates once registered. It caches them and always notifies observers,
     * skipping null or empty batches.
     */
    private Observer<List<NimUserInfo>> userInfoObserver = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> users) {
            onUserInfoChanged(users);
        }

        public void onUserInfoChanged(List<NimUserInfo> users) {
            if (users != null && !users.isEmpty()) {
                cacheUserInfos(users, true);

            }

        }
    };

}
