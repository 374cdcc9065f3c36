/*
 * Gets one high-accuracy location fix with address lookup from the AMap location SDK and reports
 * it through LocationCallback. Each requestLocation call builds its own client, and the listener
 * destroys that client on its result before invoking the callback. So concurrent calls share no
 * client, only the stored application context.
 */
package com.sylarel.enplus.tools;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 单次定位：定位一次（含地址）后回调并释放定位客户端
 */
public class LocationTools {

    /** 定位结果回调（主线程） */
    public interface LocationCallback {
        void onLocationSuccess(AMapLocation location);

        void onLocationFailed();
    }

    private final Context context;

    public LocationTools(Context context) {
        // Keeps only the application context, so the helper does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void requestLocation(final LocationCallback callback) {
        final AMapLocationClient client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is destroyed before the callback runs, so the client is already
                // released even if the callback throws.
                client.onDestroy();
                // A null location or any non-success error code goes to onLocationFailed, which
                // carries no error detail.
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    callback.onLocationSuccess(location);
                } else {
                    callback.onLocationFailed();
                }
            }
        });
        client.startLocation();
    }
}
