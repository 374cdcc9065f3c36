/*
 * Starts a Tinker patch download only when the hot-update version in an UpdateBean differs from
 * the one stored in shared preferences under "hot_update_version". setUpdateBean stores the bean
 * and checks at once, and this object registers itself as the patch result callback. On any result
 * it switches fetching off and unregisters. A successful patch records the new version and asks
 * Tinker to restart when the screen turns off.
 */
package com.sylarel.enplus.ui.main.tools;

import android.content.Context;

import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.main.bean.UpdateBean;
import com.tencent.tinker.lib.service.PatchResult;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

/**
 * Tinker热更新工具
 */

public class HotUpdateHelper implements ResultCallBack {

    private Context context;
    private UpdateBean updateBean;


    public HotUpdateHelper(Context context) {
        this.context=context;
    }

    /**
     * A null bean, or a null context from the constructor, skips the check.
     */
    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
        checkHotUpdate();
    }


    private void checkHotUpdate() {
        if(updateBean!=null && context!=null){
            if(isVersionChanged(context)){ //新版本才进行
                // Fetching is switched on before this object registers for the result.
                TinkerPatch.with().fetchPatchUpdate(true);
                TinkerPatch.with().setPatchResultCallback(this);
            }
        }
    }

    @Override
    public void onPatchResult(PatchResult patchResult) {
        // Runs on failure too. A failed patch leaves the stored version unchanged, so the next
        // setUpdateBean with the same version tries again.
        TinkerPatch.with().fetchPatchUpdate(false);
        TinkerPatch.with().setPatchResultCallback(null);
        if(patchResult.isSuccess){ //申请重启
            if(updateBean!=null && context!=null){
                SharedPrefsUtil.putValue(context,"hot_update_version",updateBean.getHotUpdateVersion()+"");
            }
            TinkerPatch.with().setPatchRestartOnSrceenOff(true);
        }
    }


    /**
     * 检测新的热更新版本
     * @return true 新版本；false 没版本或者以前的版本
     */
    private boolean isVersionChanged(Context context){
        boolean isChanged=false;
        String hotUpdateVersion= StringUtils2.toSafeString(SharedPrefsUtil.getValue(context,"hot_update_version",""));
        // Versions compare as strings. Example: stored "3", bean reports 4: true is returned and "4"
        // is stored once the patch succeeds; stored "" stores "4" and returns false.
        if(hotUpdateVersion.isEmpty()){ //如果 为空，则需要保存新版本号
            SharedPrefsUtil.putValue(context,"hot_update_version",updateBean.getHotUpdateVersion()+"");
        }else if(!hotUpdateVersion.equals(updateBean.getHotUpdateVersion()+"")){ //版本变化了
            isChanged=true;
        }

        return isChanged;
    }
}
