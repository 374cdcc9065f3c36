/*
 * Persists the user and the trip limit list as Gson JSON strings in SharedPreferences under fixed
 * keys, using SessionHolder.context, which must be set first. Saving null writes an empty string,
 * and loading an empty or missing value returns null, so null round-trips through storage.
 */
package com.sylarel.enplus.pub.app;

import android.text.TextUtils;

import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.ui.common.bean.TripDialogBean;
import com.sylarel.enplus.ui.main.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UserStorage {

    /**
     * 保存用户信息
     * @param UserInfo
     */
    public static void saveUserInfo(UserInfo UserInfo){
        // Null clears the stored user by writing an empty string rather than removing the key.
        if (UserInfo == null){
            SharedPrefsUtil.putValue(SessionHolder.context, "key_user_info", "");
        } else {
            String strContent = new Gson().toJson(UserInfo);
            SharedPrefsUtil.putValue(SessionHolder.context, "key_user_info", strContent);
        }
    }

    /**
     * 加载用户信息
     * @return 用户基本信息
     */
    public static UserInfo loadUserInfo(){
        String strContent = (String) SharedPrefsUtil.getValue(SessionHolder.context, "key_user_info", "");
        // An empty string covers both a cleared user and a key never written, because it is also
        // the default value.
        if (TextUtils.isEmpty(strContent)){
            return null;
        }
        // Gson builds a new UserInfo from the JSON on each call, so every load returns a separate
        // object.
        return new Gson().fromJson(strContent, UserInfo.class);
    }

    /**
     * 保存差旅各个申请的限制条数和金额
     * @param dialogs  申请列表
     */
    public static void saveTripDialogs(List<TripDialogBean> dialogs){
        if (dialogs == null){
            SharedPrefsUtil.putValue(SessionHolder.context, "key_trip_limit_info", "");
        } else {
            String strContent = new Gson().toJson(dialogs);
            SharedPrefsUtil.putValue(SessionHolder.context, "key_trip_limit_info", strContent);
        }

    }

    /**
     * 加载各个申请的限制条数和金额
     * @return 限制条数和金额列表
     */
    public static List<TripDialogBean> loadTripDialogs(){
        String strContent = (String) SharedPrefsUtil.getValue(SessionHolder.context, "key_trip_limit_info", "");
        if (TextUtils.isEmpty(strContent)){
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds TripDialogBean items rather than
        // generic maps.
        return new Gson().fromJson(strContent, new TypeToken<ArrayList<TripDialogBean>>(){}.getType());
    }
}
