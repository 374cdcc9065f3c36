/*
 * Keeps feature-guide flags in shared preferences in step with values keyed by guide name.
 * getGuideKeys defines the seven known keys. markGuidesRead clears all of them, then sets those
 * the map marks "1". fetchUserGuides requests a user's guide status from the file API and hands
 * each emitted item to handleData.
 */
package com.sylarel.enplus.tools;

import com.sylarel.enplus.frame.net.ApiClient;
import com.sylarel.enplus.frame.rx.transformer.ResultTransformer;
import com.sylarel.enplus.ui.common.bean.BaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class GuideUtils {


    /**
     * 从服务端获取
     */
    public static void fetchUserGuides(String userId) {
        // The second argument is a fixed "1". Responses pass through ResultTransformer before
        // reaching the subscriber.
        ApiClient.getFileApi().getGuideStatus(userId,"1")
                .compose(new ResultTransformer())
                .subscribe(new Subscriber<BaseData<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseData<String> data) {
                        handleData(data);
                    }

                    public void handleData(BaseData<String> data) {
                    }

                });
    }

    public static void markGuidesRead(Map<String ,String> map) {
        // The reset runs before the null check, so a null or empty map still clears every known
        // flag. Example: {"home_page_guide":"1", "model_chat_guide":"0", "x":"1"} leaves only
        // home_page_guide set. "x" is skipped because it is not a known key.
        List<String> keys = getGuideKeys();
        resetGuides(keys);
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry<String,String> entry : map.entrySet()) {
            for (String key : keys) {
                if (key.equals(entry.getKey()) && "1".equals(entry.getValue())) {
                    SharedPrefsUtil.setFlag(key);
                }
            }
        }
    }

    public static void resetGuides(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            SharedPrefsUtil.putFlag(key, false);
        }
    }

    public static List<String> getGuideKeys() {
        // Builds a new list on each call, so callers may change it without affecting other
        // callers.
        List<String> keys = new ArrayList<>();
        keys.add("home_page_guide");
        keys.add("home_pend_guide");
        keys.add("send_theme_guide");
        keys.add("menu_page_guide");
        keys.add("menu_common_guide");
        keys.add("bill_operate_guide");
        keys.add("model_chat_guide");
        return keys;
    }
}
