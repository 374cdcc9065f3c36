/*
 * Builds the app's server addresses from values saved in shared preferences (read through
 * SessionHolder.context) and tidies web addresses entered by users.
 */
package com.sylarel.enplus.tools;

import com.sylarel.enplus.pub.app.SessionHolder;

/**
 * <b> api的协议头放这里</b>
 */
public class ApiUrlUtils {

    public static String getBaseUrl() {
        String scheme = StringUtils2.asString(SharedPrefsUtil.getValue(SessionHolder.context, "http", "https")) + "://";
        String ip = StringUtils2.asString(SharedPrefsUtil.getValue(SessionHolder.context, "ip", ""));
        String port = StringUtils2.asString(SharedPrefsUtil.getValue(SessionHolder.context, "port", ""));
        StringBuffer sb = new StringBuffer();
        sb.append(scheme);
        if (!"".equals(ip)) {
            sb.append(ip);
            if (!"".equals(port)) {
                sb.append(":" + port);
            }
        }else {
            sb.append("g.host.example");
        }
        sb.append("/g/");
        return sb.toString();
    }

    public static String getImageUrl() {
        return getBaseUrl() + "img/";
    }


    public static String normalizeUrl(String url) {
        if(url == null || "".equals(url)){
            url = "";
        }else{
            if(!url.contains("www") && !url.contains("http")){
                url = "http://www."+url;
            }else if(!url.contains("http")){
                url = "http://"+url;
            }
        }
        return url;
    }

    public static String getIp() {
        return StringUtils2.asString(SharedPrefsUtil.getValue(SessionHolder.context, "ip", ""));
    }

}
