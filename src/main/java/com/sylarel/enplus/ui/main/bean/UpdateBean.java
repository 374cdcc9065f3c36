/*
 * Describes an app update offer. title packs a version name and a hot-update number as
 * "name&number", and getTitle and getHotUpdateVersion split it apart. The isForceUp code drives
 * the checks: "000" is a forced upgrade, "002" an optional one. For an optional upgrade,
 * isVersionUpdateForDate also reads the last cancel date from SharedPrefsUtil to decide whether to
 * prompt again.
 */
package com.sylarel.enplus.ui.main.bean;

import android.content.Context;

import com.sylarel.enplus.tools.DateUtils;
import com.sylarel.enplus.tools.NumberParser;
import com.sylarel.enplus.tools.PhoneUtils;
import com.sylarel.enplus.tools.SharedPrefsUtil;
import com.sylarel.enplus.tools.StringUtils2;
import com.sylarel.enplus.ui.common.bean.BaseBean;

/**
 * App升级实体
 */

public class UpdateBean extends BaseBean {

    private String title;               //版本名 & 热更新版本号
    private String sysVersion;
    private String packageSize;
    private String packageUrl;
    private String upDesc;
    private String isForceUp;           //000 强制升级 002为可选升级

    /**
     * For "2.3.1&15" this returns "2.3.1", and a title without "&" is returned whole. If splitting
     * gives no first piece, as with a title of just "&", the indexing exception is caught and ""
     * is returned.
     */
    public String getTitle() {
        if(title != null){
            if(title.contains("&")){
                try{
                    return title.split("&")[0];
                }catch (Exception e){
                }
            }else{
                return title;
            }
        }
        return "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSysVersion() {
        return sysVersion==null?"":sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getPackageUrl() {
        return packageUrl==null?"":packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getUpDesc() {
        return upDesc==null?"":upDesc;
    }

    public void setUpDesc(String upDesc) {
        this.upDesc = upDesc;
    }

    public String getIsForceUp() {
        return isForceUp==null?"":isForceUp;
    }

    public void setIsForceUp(String isForceUp) {
        this.isForceUp = isForceUp;
    }

    /**
     * 是否需要提示升级, 可选升级时距上次取消超过6天才提示
     * @return
     */
    public boolean isVersionUpdateForDate(Context con){

        boolean flag = false;
        if("000".equals(getIsForceUp())){

            flag = true;

        }else if("002".equals(getIsForceUp())){

            // The preference key includes the current version name, so each app version starts
            // with no saved cancel date.
            String cancelDate = StringUtils2.asString(SharedPrefsUtil.getValue(con, "update_cancel_date" + PhoneUtils.getVersionName(con), ""));

            // No saved date means the user never cancelled on this version, so the prompt shows.
            if(cancelDate!=null&&!"".equals(cancelDate)){

                // Compares the saved date with today formatted as yyyy-MM-dd. If
                // DateUtils.daysBetween gives 7 the prompt shows again; if it gives 6 it does not.
                if(DateUtils.daysBetween(cancelDate,DateUtils.formatMillis(System.currentTimeMillis(),"yyyy-MM-dd"))>6){
                    flag = true;
                }

            }else{
                flag = true;
            }

        }
        return flag;
    }

    /**
     * 是否升级
     * @return
     */
    public boolean isVersionUpdate(){

        boolean flag = false;
        // True for both the forced ("000") and optional ("002") codes. Unlike
        // isVersionUpdateForDate, it ignores the saved cancel date.
        if("000".equals(getIsForceUp())||"002".equals(getIsForceUp())){
            flag = true;
        }
        return flag;
    }
    /**
     * 是否强制升级
     * @return
     */
    public boolean isForceUpdate(){
        boolean flag = false;
        if("000".equals(getIsForceUp())){
            flag = true;
        }
        return flag;
    }

    /**
     * 获取热更新新版本号
     * @return
     */
    public int getHotUpdateVersion(){
        // Stays -1 when title is null or has no "&". For "2.3.1&15" the second piece "15" goes to
        // NumberParser.toInt. For "2.3.1&" there is no second piece, so the exception is caught
        // and -1 is kept.
        int version = -1;
        if(title != null){
            if(title.contains("&")){
                try{
                    version = NumberParser.toInt(title.split("&")[1]);
                }catch (Exception e){
                }
            }
        }
        return version;
    }
}
