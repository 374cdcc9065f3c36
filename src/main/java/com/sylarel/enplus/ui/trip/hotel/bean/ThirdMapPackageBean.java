/*
 * Opens external map apps, either by building a URI intent with a place or a walking route, or by
 * starting the app's launch intent. It also checks whether those apps are installed and converts
 * coordinate pairs between the gcj-02 and bd-09 systems. One instance is created lazily through
 * getInstance and has no state. The two converters are static. openBaiduMap and openGaoDeMap guard
 * their launches with a directory-based install check. getThirdMapName lists the installed apps by
 * scanning all installed packages.
 */
package com.sylarel.enplus.ui.trip.hotel.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sylarel.enplus.tools.ToastUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ThirdMapPackageBean {

    // sg 搜狗地图的包名
    public static final String SOGOU_PACKAGEMAME = "com.sogou.map.android.maps";
    // bd 百度地图的包名
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap" ;
    // baiduuri 百度地图URI
    public static final String BAIDUMAP_URI = "baidumap://map/direction?";
    // baiduuriWalk 百度地图路径导航URI
    public static final String BAIDUWALKMAP_URI = "intent://map/walknavi?";
    // gd 高德地图的包名
    public static final String AMAP_PACKAGENAME = "com.autonavi.minimap";
    // gdUri 高德地图的URL
    public static final String AMAP_URI = "URL: //uri.amap.com/navigation?";
    // google 谷歌地图的包名
    public static final String GOOGLE_PACKAGEMANE = "com.google.android.apps.maps";
    // tencent 腾讯地图的包名
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";
    // tencentUri 腾讯地图的URI
    public static final String TENCENT_URI = "http://apis.map.qq.com/uri/v1/routeplan?";


    /**
     * Created on the first getInstance call. The private constructor leaves getInstance as the
     * only way to obtain an instance.
     */
    private static ThirdMapPackageBean thridMapBean = null;
    private ThirdMapPackageBean(){

    }

    // 获取一个单例
    public static ThirdMapPackageBean getInstance(){
        if(thridMapBean == null){
            thridMapBean = new ThirdMapPackageBean();
        }
        return thridMapBean;
    }

    /**
     * 通过判断/data/data下是否存在该包名目录来判断应用是否已安装
     */
    public boolean isInstallByread(String packagename) {
        // True only when a directory named after the package exists under /data/data. openBaiduMap
        // and openGaoDeMap use this to decide between launching and showing a toast.
        return new File("/data/data/" + packagename).exists();
    }

    /**
     * 百度uri
     */
    public void openBaiduMap(Activity activity,String cname,String address,String lat,String lng) {

        // The lat and lng are joined with a comma into the location parameter. The title and
        // content are inserted exactly as given, with no encoding.
        String url = "intent://map/marker?" +
                "coord_type=gcj02&" +
                "location="+lat+","+lng+"&" +
                "title="+cname+"&" +
                "content="+address+"&" +
                "src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        try {
            // When the app is missing, a toast is shown instead of launching. A URISyntaxException
            // from Intent.getIntent is only printed, so nothing opens.
            if(isInstallByread(BAIDUMAP_PACKAGENAME)) {
                activity.startActivity(Intent.getIntent(url));
            } else {
                ToastUtils.showToast("请先安装地图应用");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * 两个点步行规划百度URI导航
     * @param originName 起点名称
     * @param destinationName 终点名称
     * @param city 所在城市
     */
    public void startUriBaiduMap(Activity activity, String origin, String destination,
                                 String originName,String destinationName,String city){
        // 定义Intent,android内部各组件的跳转通过意图完成
        Intent intent = new Intent();
        // 步行路线
        intent.setData(Uri.parse(BAIDUMAP_URI + "origin="+origin+"&destination="+destination+"&mode=walking"));
        // Unlike openBaiduMap, this makes no install check. If no app handles the URI,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(intent); // 打开百度地图步行导航

    }

    /**
     * 单个点步行规划导航
     */
    public void startUriBaiduMap(Activity activity, String origin, String destination,String address){
        // 定义Intent,android内部各组件的跳转通过意图完成
        Intent intent = new Intent();
        // 步行路线
        intent.setData(Uri.parse(BAIDUMAP_URI + "origin="+""+"&destination=name:"+address+"|latlng:"+destination+"&mode=walking"));
        // The origin is left empty. The destination is built from the address and the destination
        // coordinates, in the form name:address|latlng:destination.
        activity.startActivity(intent); // 打开百度地图步行导航
    }


    /**
     * 高德地图
     */
    public void startUriGaoDeMap(Activity activity,String origin,String endlat,String endlon,String endname){
        // 定义Intent,android内部各组件的跳转通过意图完成
        Intent intent = new Intent();
        // 路线规划
        intent.setData(Uri.parse("androidamap://route?sourceApplication=en+&slat=&slon=&sname=&dlat="+endlat+"&dlon="+endlon+"&dname="+endname+"&dev=0&m=0&t=0&showType=1"));
        // The source coordinates and name are sent empty, so only the destination latitude,
        // longitude and name decide the route.
        activity.startActivity(intent); // 打开高德地图导航

    }

    /**
     * 利用intent启动第三方应用
     */
    public void startSogouMap(Context context) {
        // getLaunchIntentForPackage gives null when the package is missing or has no launcher
        // activity, so call this only once the app is known to be installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(SOGOU_PACKAGEMAME);
        context.startActivity(intent);
    }

    /**
     * 利用intent启动第三方应用
     */
    public void startGoogleMap(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(GOOGLE_PACKAGEMANE);
        context.startActivity(intent);
    }

    /**
     * 通过腾讯URL路径导航
     */
    public void startTencentUriMap(Activity activity,String stlat,String stlon,String stname,String endcoord,String endname){
        //type（驾车：drive，公交：bus，步行：walk）
        try {
            // Requests a walking route with empty from and fromcoord fields, so only endname and
            // endcoord shape the request.
            activity.startActivity(Intent.getIntent(TENCENT_URI+"type=walk&from="+""+"&fromcoord="+""+"&to="+endname+"&tocoord="+endcoord+"&policy=1&referer=myapp"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过高德URI打开地图
     */
    public void openGaoDeMap(Activity activity,String stname,String stlat,String stlon) {

        // Shows a single point with the given name, lat and lon, behind the same install check and
        // toast as openBaiduMap.
        String url = "androidamap://viewMap?sourceApplication=全球旅拍" + "&poiname="+stname+"&lat="+stlat+"&lon="+stlon+"&dev=0";
        try {
            if(isInstallByread(AMAP_PACKAGENAME)) {
                activity.startActivity(Intent.getIntent(url));
            } else {
                ToastUtils.showToast("请先安装地图应用");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断该第三方地图是否安装
     */
    private boolean isAvilible(Context context, String packagesName) {
        // 获取PackageManager,该类提供了Android包管理的各种功能 管理应用程序的安装删除等功能。
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // 获取所有已安装程序的包信息 flag=0-表示取默认配置
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 用于存储已经安装的安装包名字
        List<String> packageNames = new ArrayList<>();
        // 从pinfo中取得所有已经安装的包名
        if (pinfo != null) {
            // Collects every installed package name and then looks for an exact match. Each call
            // scans the full package list, and getThirdMapName makes five such calls.
            for (int i = 0; i < pinfo.size(); i++) {
                packageNames.add(pinfo.get(i).packageName); // 包名
            }
        }
        // 通过list集合的contains()方法来判断packagesName该包名是否在其中
        boolean isContains = packageNames.contains(packagesName);
        return isContains;
    }

    /**
     * 将获取的第三方地图保存在list中
     */
    public List<String> getThirdMapName(Context context){
        // Labels are added in a fixed order (Baidu, Gaode, Tencent, Sogou, Google), and only for
        // installed apps. The list is empty when none are found.
        List<String> mapName = new ArrayList<>();
        // 设置包名
        String baidumap_package = "com.baidu.BaiduMap";
        String gaodemap_package = "com.autonavi.minimap";
        String tencentmap_package = "com.tencent.map";
        String sougoumap_package = "com.sogou.map.android.maps";
        String googlemap_package = "com.google.android.apps.maps";
        // 百度地图包名
        if(isAvilible(context, baidumap_package))
            mapName.add("百度地图");
        // 高德地图包名
        if(isAvilible(context, gaodemap_package))
            mapName.add("高德地图");
        // 腾讯地图包名
        if(isAvilible(context, tencentmap_package))
            mapName.add("腾讯地图");
        // 搜狗地图包名
        if(isAvilible(context, sougoumap_package))
            mapName.add("搜狗地图");
        // 谷歌地图包名
        if(isAvilible(context, googlemap_package))
            mapName.add("谷歌地图");
        return mapName;
    }


    /**
     * gcj-02坐标系 转 bd-09坐标系
     * @param lati 高德lat
     * @param lngi 高德lng
     */
    public static String map_hx2bd(double lati,double lngi){
        // Converts the point to polar form, nudges the radius and angle by small sine and cosine
        // terms, then adds fixed offsets. Worked example: for (0, 0), z is 0 and theta is
        // 0.000003, so the result is "0.006,0.0065".
        double x = lngi, y = lati;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        // Prints both results to standard output on every call.
        System.out.println("bd_lat:" + bd_lat);
        System.out.println("bd_lon:" + bd_lon);
        // Returns latitude first, then longitude, as one comma-separated string. Callers must
        // split it themselves.
        return bd_lat+","+bd_lon;
    }


    /**
     *  bd-09坐标系 转 gcj-02坐标系
     * @param bd_lati bd_lat
     * @param bd_lngi bd_lon
     */
    public static String map_bd2hx(double bd_lati,double bd_lngi){

        // Runs the steps of map_hx2bd in reverse order: it removes the offsets first, then
        // subtracts the sine and cosine nudges from the radius and angle.
        double x = bd_lngi - 0.0065, y = bd_lati - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        // Also returns "lat,lng", in the same order as map_hx2bd.
        return gg_lat+","+gg_lng;

    }
}
