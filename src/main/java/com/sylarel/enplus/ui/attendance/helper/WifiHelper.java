/*
 * Returns the current Wi-Fi connection info from the system WifiManager, or null when the service
 * or its scan result list is unavailable.
 */
package com.sylarel.enplus.ui.attendance.helper;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Description :Wifi辅助类
 * Project : enplus
 * PackageName : com.sylarel.enplus.ui.attendance.helper
 */

public class WifiHelper {

    /**
     * 获取Wifi连接信息
     * @param context
     * @return
     */
    public static WifiInfo getWifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(manager == null) {
            return null;
        }
        // A null scan list makes the method return null without asking for connection info, so
        // callers must handle null.
        List<ScanResult> scanResults = manager.getScanResults();
        if(scanResults == null) {
            return null;
        }
        return manager.getConnectionInfo();
    }
}
