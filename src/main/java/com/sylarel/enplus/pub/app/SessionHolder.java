/*
 * Holds the signed-in session as static fields shared by the whole app: the current user, IM
 * account and token, model and menu data, and app state flags. The user is loaded lazily from
 * UserStorage on first read and written back through it whenever it changes. The IM account and
 * skin names live in SharedPreferences, and the main menu lives in a JSON cache file. The static
 * context must be set before any method that reads preferences or screen metrics, since those use
 * it directly.
 */
package com.sylarel.enplus.pub.app;

import android.content.Context;

import com.sylarel.enplus.base.ActivityStack;
import com.sylarel.enplus.base.AppConfig;
import com.sylarel.enplus.frame.calendarview.CalendarDate;
import com.sylarel.enplus.tools.FileUtils;
import com.sylarel.enplus.tools.JsonUtils;
import com.sylarel.enplus.tools.ScreenUtil2;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.chat.ui.pub.EUserInfoProvider;
import com.sylarel.enplus.ui.common.bean.CityBean;
import com.sylarel.enplus.ui.common.bean.TripDialogBean;
import com.sylarel.enplus.ui.main.bean.BankBean;
import com.sylarel.enplus.ui.main.bean.DepartmentBean;
import com.sylarel.enplus.ui.main.bean.MainMenuClassifyBean;
import com.sylarel.enplus.ui.main.bean.OrgBean;
import com.sylarel.enplus.ui.main.bean.TenantBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.sylarel.enplus.ui.model.bean.BModelViewInfo;
import com.sylarel.enplus.ui.model.bean.ModelBean;
import com.sylarel.enplus.ui.model.bean.ModelInfo;
import com.sylarel.enplus.ui.model.bean.ModelViewInfo;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 当前用户的Session保持对象
 */
public final class SessionHolder {

    /**
     * Used directly by the preference helpers and by UserStorage, so it must be set before either
     * is used.
     */
    public static Context context;

    /**
     * Written together with the menu cache, so isSameUser can tell whether that cache belongs to
     * the signed-in user.
     */
    private static String cachedUserId; // 上次留存数据对应的用户ID
    private static final String TAG = SessionHolder.class.getSimpleName();

    private static UserInfo currentUser;

    /** IM账号 */
    private static String imAccount;

    /** IM SessionToken*/
    private static String sessionToken;

    /** Session的附加内容 */
    private static Map<String, Object> sessionExtras;

    /** IM所需的UserInfoProvider */
    private static UserInfoProvider userInfoProvider;

    /** 状态栏加标题栏的高度 */
    private static int statusBarTotalHeight = 0;

    private static boolean enabled;

    private static boolean busy = false;

    /** 用于Session的长id */
    private static Long currentLongId = 0L;

    /** 用于图表的日期选择 */
    private static CalendarDate dateListener;

    private static boolean loaded = false;

    /** 是否在做注销 */
    private static boolean loggingOut = false;

    /** 是否首次登录 */
    private static boolean firstLaunch = false;

    /** APP是否已经初始化完成 */
    private static boolean ready;

    public static List<MainMenuClassifyBean> mainMenuClassifies;

    private static ModelBean modelBean;
    private static ModelInfo modelInfo;
    private static ModelViewInfo modelViewInfo;
    private static BModelViewInfo bModelViewInfo;
    public static CityBean cityBean;//交通当前地址实例

    public static int getToolbarHeight() {
        // Zero means not yet measured; the sum is computed once and then cached. If the status bar
        // is 72 px and 44 dp converts to 132 px, the result is 204.
        if (statusBarTotalHeight == 0) {
            int statusBarHeight = ScreenUtil2.getStatusBarHeight(SessionHolder.context);
            int contentViewHeight = ScreenUtil2.dpToPx(44.0F);
            statusBarTotalHeight = statusBarHeight + contentViewHeight;
        }
        return statusBarTotalHeight;
    }

    public static CityBean getCityBean() {
        return cityBean;
    }

    public static void setCityBean(CityBean cityBean) {
        SessionHolder.cityBean = cityBean;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SessionHolder.enabled = enabled;
    }

    public static List<MainMenuClassifyBean> getMainMenuClassifies() {
        if (mainMenuClassifies == null) {
            // The cache file is read only when nothing is in memory; without the file the result
            // stays null and the file is checked again on the next call.
            String file_path = AppConfig.MAIN_BEAN_DIR + "cache";
            File cacheFile = new File(file_path);
            if (cacheFile.exists()){
                String jsonBeanStr = FileUtils.readFileToString(cacheFile, "utf-8");
                mainMenuClassifies = JsonUtils.parseToList(jsonBeanStr, MainMenuClassifyBean.class);
            }
        }
        return mainMenuClassifies;
    }

    public static void setMainMenuClassifies(List<MainMenuClassifyBean> mainMenuClassifies) {
        String file_path = AppConfig.MAIN_BEAN_DIR + "cache";
        // Saves to the file first, then to memory, and records the current user's id for
        // isSameUser.
        FileUtils.writeStringToFile(JsonUtils.toJson(mainMenuClassifies),file_path);
        SessionHolder.mainMenuClassifies = mainMenuClassifies;
        cachedUserId = SessionHolder.getCurrentUser().getUserId();
    }

    public static boolean isSameUser() {
        try {
            // Any exception, such as no cached id or no current user, is treated as a different
            // user.
            return cachedUserId.equals(SessionHolder.getCurrentUser().getUserId());
        } catch (Exception e) {
            // 获取用户ID失败时视为不同用户
        }
        return false;
    }

    public static CalendarDate getDateListener() {
        return dateListener;
    }

    public static void setDateListener(CalendarDate dateListener) {
        SessionHolder.dateListener = dateListener;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        SessionHolder.ready = ready;
    }

    public static Long getCurrentLongId() {
        return currentLongId;
    }

    public static void setCurrentLongId(Long currentLongId) {
        SessionHolder.currentLongId = currentLongId;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean loaded) {
        SessionHolder.loaded = loaded;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setBusy(boolean busy) {
        SessionHolder.busy = busy;
    }

    public static Context getContext(){
        // Falls back to the top activity from ActivityStack when no context was set.
        return SessionHolder.context != null ? SessionHolder.context : ActivityStack.getInstance().currentActivity();
    }

    public static boolean hasCurrentUser() {
        return getCurrentUser() != null;
    }

    public static void saveLoginUser(UserInfo loginUser, String account, String password) {
        // A null user is ignored; otherwise the account and password are stored on it before it
        // becomes current and is persisted.
        if(loginUser != null) {
            loginUser.setAccount(account);
            loginUser.setPassword(password);
            SessionHolder.currentUser = loginUser;
            UserStorage.saveUserInfo(currentUser);
        }
    }

    /** 清除当前用户 */
    public static void clearCurrentUser() {
        currentUser = null;
        // Saving null stores an empty string, which loadUserInfo reads back as no user.
        UserStorage.saveUserInfo((UserInfo) null);
    }

    public static UserInfo getCurrentUserOrEmpty() {
        if (currentUser == null) {
            currentUser = UserStorage.loadUserInfo();
        }
        // The empty UserInfo is not cached, so a later call tries loading from storage again.
        return currentUser == null ? new UserInfo() : currentUser; // 如果当前用户为null，返回一个new UserInfo()
    }

    /**
     *
     * 获得当前用户的IM账号
     */
    public static String getImAccount() {
        if (imAccount == null || "".equals(imAccount)) {
            // A missing or empty in-memory account falls back to preferences, and the value read
            // there is returned without being cached.
            return StringUtils2.valueOf(SharedPrefsUtil.getValue(context, "im_account", ""));
        }
        return imAccount;
    }

    public static void setImAccount(String account) {
        // Preferences are written before memory, so the account is still available after the
        // in-memory field is lost.
        SharedPrefsUtil.putValue(context, "im_account", account);
        imAccount = account;
    }

    /**
     * 获得会话的长id
     */
    public static String getSessionToken() {
        return sessionToken;
    }

    /**
     * 设置会话的长id
     */
    public static void setSessionToken(String sessionToken) {
        SessionHolder.sessionToken = sessionToken;
    }

    /**
     * 获得会话的扩展内容
     */
    public static Map<String, Object> getSessionExtras() {
        return sessionExtras;
    }

    /**
     * 设置会话的扩展内容
     */
    public static void setSessionExtras(Map<String, Object> extras) {
        SessionHolder.sessionExtras = extras;
    }

    /**
     * 清除会话
     */
    public static void clearSession() {
        SessionHolder.sessionToken = null;
        SessionHolder.sessionExtras = null;
    }

    /**
     * 获得NIMEUserInfoProvider提供给 IM寻找UserInfo所需信息
     */
    public static UserInfoProvider getUserInfoProvider() {
        if(userInfoProvider == null) {
            // Created once on first request from the stored context, and reused after that.
            userInfoProvider = new EUserInfoProvider(context);
        }
        return userInfoProvider;
    }

    public static void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        SessionHolder.userInfoProvider = userInfoProvider;
    }

    public static List<TripDialogBean> getTripDialogs() {
        // Read from storage on every call; there is no in-memory copy.
        return UserStorage.loadTripDialogs();
    }

    public static void setTripDialogs(List<TripDialogBean> dialogs) {
        UserStorage.saveTripDialogs(dialogs);
    }

    public static ModelInfo getModelInfo() {
        return modelInfo;
    }

    public static void setModelInfo(ModelInfo modelBean) {
        SessionHolder.modelInfo = modelBean;
    }


    public static ModelBean getModelBean() {
        return modelBean;
    }

    public static void setModelBean(ModelBean modelBean) {
        SessionHolder.modelBean = modelBean;
    }

    public static ModelViewInfo getModelViewInfo() {
        return modelViewInfo;
    }

    public static void setModelViewInfo(ModelViewInfo modelViewInfo) {
        SessionHolder.modelViewInfo = modelViewInfo;
    }

    public static BModelViewInfo getBModelViewInfo() {
        return bModelViewInfo;
    }

    public static void setBModelViewInfo(BModelViewInfo bModelViewInfo) {
        SessionHolder.bModelViewInfo = bModelViewInfo;
    }

    public static UserInfo getCurrentUser() {
        // Loaded from storage on first use; stays null while nothing is stored.
        if (currentUser == null){
            currentUser = UserStorage.loadUserInfo();
        }
        return currentUser;
    }

    /** 当前用户是否设置了账号 */
    public static boolean isAccountSet() {
        if (currentUser == null){
            currentUser = UserStorage.loadUserInfo();
        }
        // Loads the user the same way as getCurrentUser, then requires an account other than the
        // empty string.
        return currentUser != null && !"".equals(currentUser.getAccount());
    }

    public static List<BankBean> getBankList2() {

        if (currentUser == null){
            getCurrentUserOrEmpty();
        }
        // Goes through getCurrentUserOrEmpty, so a missing user yields the bank list of an empty
        // UserInfo rather than a null user.
        return getCurrentUserOrEmpty().getBankList();
    }

    public static void updateBank(BankBean bankBean) {
        List <BankBean> bankBeanList = getCurrentUser().getBankList();
        // Replaces the bank whose id matches by removing it and appending the new one, so the
        // updated entry moves to the end. Breaking right after the change stops the loop from
        // stepping over the list it just changed.
        for (BankBean b: bankBeanList) {
            if(b.getId().equals(bankBean.getId())){
                SessionHolder.currentUser.getBankList().remove(b);
                SessionHolder.currentUser.getBankList().add(bankBean);
                break;
            }
        }

        // The user is saved even when no id matched.
        UserStorage.saveUserInfo(currentUser);
    }

    public static void removeBank(BankBean bankBean) {
        List <BankBean> bankBeanList = getCurrentUser().getBankList();
        for (BankBean b: bankBeanList) {
            if(b.getId().equals(bankBean.getId())){
                // Only the first match is removed; the break ends iteration over the list that was
                // just changed.
                SessionHolder.currentUser.getBankList().remove(b);
                break;
            }
        }

        UserStorage.saveUserInfo(currentUser);
    }

    /**
     * 当前登陆者公司列表
     */
    public static List<OrgBean> getOrgList() {
        // These list getters read through getCurrentUser, so they also trigger the lazy load.
        return getCurrentUser().getCompanyList();
    }

    public static List<TenantBean> getTenantList() {
        return getCurrentUser().getTenantList();
    }

    /**
     * 当前登录者部门列表
     */
    public static List<DepartmentBean> getDepartmentList() {
        return getCurrentUser().getDepatementList();
    }

    public static void setLoggingOut(boolean loggingOut) {
        SessionHolder.loggingOut = loggingOut;
    }

    public static boolean isLoggingOut() {
        return loggingOut;
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        SessionHolder.firstLaunch = firstLaunch;
    }

    /**
     * 当前皮肤的名称
     */
    public static String getCurrentSkin() {
        String account = "";
        // With no user the account part is empty, so the key is just cur_skin, the same key
        // getDefaultSkin reads; with account abc the key is cur_skinabc.
        if (currentUser != null){
            account = currentUser.getAccount();
        }

        return StringUtils2.valueOf( SharedPrefsUtil.getValue(context, "cur_skin" + account, "default") );
    }

    /**
     * 设置当前皮肤的名称
     */
    public static void setSkinForAccount(String newSkin) {
        String account = "";
        if (currentUser != null){
            account = currentUser.getAccount();
        }

        SharedPrefsUtil.putValue(context, "cur_skin" + account, newSkin); // 把当前皮肤与账号对应存储
    }

    public static String getDefaultSkin() {
        return StringUtils2.valueOf( SharedPrefsUtil.getValue(context, "cur_skin", "default") );
    }

    public static void setSkin(String newSkin) {
        // Writes the skin under the current account's key and under the shared cur_skin key, so it
        // also becomes the default for accounts without their own skin.
        setSkinForAccount(newSkin);
        SharedPrefsUtil.putValue(context, "cur_skin", newSkin);
    }

    /**
     * 上次成功应用的皮肤名称
     */
    public static String getLastSkin() {
        // Returns default when no last skin was saved.
        return StringUtils2.valueOf(SharedPrefsUtil.getValue(context, "last_skin", "default"));
    }

    public static void setLastSkin(String skinName) {
        SharedPrefsUtil.putValue(context, "last_skin", skinName);
    }

}
